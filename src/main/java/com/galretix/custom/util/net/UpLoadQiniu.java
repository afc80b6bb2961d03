/*
 * Uploads one file as a multipart POST, with form fields token, key and file, to UPLOAD_URL under
 * Constants.WEB_ROOT. upload runs the request on a new thread. It then posts one callback to the
 * main thread with a success flag and the parsed JSON response.
 */
package com.galretix.custom.util.net;

import android.os.Handler;
import android.os.Looper;

import com.galretix.custom.util.constant.Constants;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import java.io.File;

/**
 * 上传图片：以表单 (token, key, file) 上传，凭证取自 WEB_QINIU_T。这里连不到云存储本身，所以发到
 * 服务器上代替它的替身，返回 {key, hash}。
 */
public class UpLoadQiniu {
    public static final String UPLOAD_URL = Constants.WEB_ROOT + "/qiniu/upload";

    public interface onSuccess {
        void back(boolean isSuccess, JSONObject jsonObject);
    }

    private final onSuccess listener;

    public UpLoadQiniu(onSuccess listener) {
        this.listener = listener;
    }

    public void upload(final File file, final String key, final String token) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Success needs both a JSON body and status 200; if parsing throws, ok stays false
                // even for a 200 response.
                boolean ok = false;
                JSONObject json = new JSONObject();
                try {
                    HttpPost post = new HttpPost(UPLOAD_URL);
                    MultipartEntity entity = new MultipartEntity();
                    entity.addPart("token", new StringBody(token));
                    entity.addPart("key", new StringBody(key));
                    entity.addPart("file", new FileBody(file));
                    post.setEntity(entity);
                    HttpResponse response = new DefaultHttpClient().execute(post);
                    json = new JSONObject(EntityUtils.toString(response.getEntity(), "UTF-8"));
                    ok = response.getStatusLine().getStatusCode() == 200;
                } catch (Exception e) {
                    json = new JSONObject();
                }
                // Copied into final locals so that the main-thread Runnable can capture them.
                final boolean success = ok;
                final JSONObject result = json;
                main.post(new Runnable() {
                    public void run() {
                        listener.back(success, result);
                    }
                });
            }
        }).start();
    }
}
