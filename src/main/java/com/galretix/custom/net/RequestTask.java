/*
 * Runs one HTTP request on its own thread and delivers the outcome on the main thread. The
 * constructor may show a loading dialog, so it must run on the UI thread. run() builds a
 * URL-encoded query from params and sends it in the URL for GET or as the form body for POST. It
 * reads the whole body and turns it into either a success value or a failure message plus code.
 * The posted callback drops the task from IRequestTask.requestTasks, returns silently if cancel()
 * was called, and otherwise dismisses the dialog and calls both success overloads or all three
 * failure overloads.
 */
package com.galretix.custom.net;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galretix.custom.R;
import com.galretix.custom.ui.view.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 一个请求：在自己的线程上执行，在主线程上回调。返回的外层 {status, msg, type, data} 会被拆开：
 * status 为 "0" 时交出 data，否则以 msg 和 status 回调失败。{@link RequestHandler} 拿到原样的返回体
 * （图片为 byte[]）。
 */
public class RequestTask extends Thread {
    /**
     * Shared handler on the main looper; the callback is posted through it, so handler methods run
     * on the UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final boolean get;
    private final String url, tag;
    private final Map<String, Object> params;
    private final IRequestHandler handler;
    private LoadingDialog dialog;
    /**
     * Written by cancel() and read by the posted callback; volatile makes the write visible
     * whichever thread calls cancel.
     */
    private volatile boolean cancelled;

    public RequestTask(Context context, boolean showDialog, boolean get, String url, String tag,
                       Map<String, Object> params, IRequestHandler handler) {
        this.get = get;
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.handler = handler;
        // The dialog needs an Activity context; with any other Context no dialog exists and
        // dismiss() does nothing.
        if (showDialog && context instanceof Activity) {
            dialog = new LoadingDialog(context, R.layout.layout_dialog_progressbar, R.style.Theme_dialog);
            dialog.show();
        }
    }

    @Override
    public void run() {
        Object result;
        String code;
        HttpURLConnection conn = null;
        try {
            StringBuilder query = new StringBuilder();
            // Example: params {a=1, b=null} give a=1&b=, because null values become empty strings;
            // an empty map gives an empty query.
            for (Map.Entry<String, Object> e : params.entrySet()) {
                if (query.length() > 0) query.append('&');
                query.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue().toString(), "UTF-8"));
            }
            // For GET, the query is joined with & when the URL already has ?, e.g. x?k=1 plus a=1
            // gives x?k=1&a=1; an empty query still leaves a trailing ? or &, and POST keeps the
            // URL bare.
            conn = (HttpURLConnection) new URL(get ? url + (url.contains("?") ? "&" : "?") + query : url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (!get) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(query.toString().getBytes("UTF-8"));
                } finally {
                    out.close();
                }
            }
            // Any status other than 200 is thrown as IOException, so it is reported as a
            // connection failure.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) throw new IOException("HTTP " + conn.getResponseCode());
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try {
                byte[] buf = new byte[8192];
                // read returns -1 at end of stream, and the loop stops at the first value not
                // above 0.
                for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            } finally {
                in.close();
            }
            String type = conn.getContentType();
            // Raw handlers get the body with no status check: bytes when the content type starts
            // with image, otherwise UTF-8 text.
            if (handler instanceof RequestHandler) {
                result = type != null && type.startsWith("image") ? body.toByteArray() : body.toString("UTF-8");
                code = null;
            } else {
                JSONObject json = new JSONObject(body.toString("UTF-8"));
                code = json.optString("status");
                // Status "0" is success, and data becomes its string form, or "" when it is absent
                // or JSON null; e.g. {"status":"0","data":{"a":1}} yields the text {"a":1}.
                if ("0".equals(code)) {
                    Object data = json.opt("data");
                    result = data == null || data == JSONObject.NULL ? "" : data.toString();
                    code = null;
                } else {
                    // Any other status fails with msg as the result and the status as the code,
                    // including a missing status, which optString turns into "".
                    result = json.optString("msg");
                }
            }
        } catch (SocketTimeoutException e) {
            // Timeouts are caught before IOException, which they extend, so they get their own
            // message and code.
            result = "网络连接超时";
            code = String.valueOf(ConstantUtil.REQUEST_FAILTURECODE.NETWORK_CONNT_TIMEOUT);
        } catch (IOException e) {
            result = "网络连接失败";
            code = String.valueOf(ConstantUtil.REQUEST_FAILTURECODE.NETWORK_CONNT_FAIL);
        } catch (JSONException e) {
            // For non-raw handlers, a body that is not a JSON object fails with the data-error
            // code.
            result = "数据出错";
            code = String.valueOf(ConstantUtil.REQUEST_FAILTURECODE.DATA_ERROR);
        } finally {
            // Runs on every path, so the connection is released whether the request succeeded or
            // threw.
            if (conn != null) conn.disconnect();
        }
        // Copied into finals so the anonymous Runnable can capture them; a null code means
        // success.
        final Object res = result;
        final String failure = code;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // Removes the registry entry only while it still points to this task, so a newer
                // task registered under the same tag stays in place.
                if (IRequestTask.requestTasks.get(tag) == RequestTask.this) IRequestTask.requestTasks.remove(tag);
                // A cancelled task still clears its registry entry above but calls no handler
                // method.
                if (cancelled) return;
                dismiss();
                if (failure == null) {
                    handler.onSuccess(res, tag);
                    handler.onSuccess(res, tag, tag);
                } else {
                    handler.onFailure(res);
                    handler.onFailure(res, tag);
                    handler.onFailure(res, tag, failure);
                }
            }
        });
    }

    /** 取消：之后不再回调 */
    public void cancel() {
        // Only suppresses the callback; nothing in run() reads this flag, so the request itself
        // runs to the end.
        cancelled = true;
        dismiss();
    }

    private void dismiss() {
        // Checks for null and isShowing, so a second call from cancel or from the callback has no
        // effect.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }
}
