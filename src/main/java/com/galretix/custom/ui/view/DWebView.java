/*
 * Exposes one bridge object to page script and routes each call by name, via reflection, to a
 * method of the object set with setJavascriptInterface. The call arrives in invoke, which parses
 * the JSON arguments, prefers a two-argument async method over a one-argument sync one, and
 * returns the sync result as a string or an empty string otherwise. Async answers go through
 * answer, which posts a script to the main thread that calls and then deletes the page's callback
 * function. A private WebChromeClient feeds progress and title to the listener before handing each
 * event to the client stored by setWebChromeClient.
 */
package com.galretix.custom.ui.view;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.galretix.custom.util.CompletionHandler;

import org.json.JSONObject;

import java.lang.reflect.Method;

/**
 * WebView with a JS bridge. Page script calls {@code _dsbridge.call(name, JSON.stringify(args))};
 * it reaches the public {@code @JavascriptInterface} method {@code name(JSONObject)} of the object
 * given to setJavascriptInterface, whose return value goes back as a string, or
 * {@code name(JSONObject, CompletionHandler)}, whose answer is passed later to the page function
 * named by {@code args._dscbstub}. Progress and title go to the onProgressListener.
 */
public class DWebView extends WebView {
    private static final String TAG = "DWebView";
    /**
     * Target of bridge calls; while it is null every call returns an empty string.
     */
    private Object jsb;
    private onProgressListener progressListener;
    /**
     * Client passed to setWebChromeClient; it never becomes the WebView's real client and only
     * gets events forwarded from the internal one.
     */
    private WebChromeClient chromeClient;
    /**
     * Bound to the main looper so answer can move script evaluation onto the UI thread from
     * whatever thread completes an async call.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface onProgressListener {
        void progress(int progress);

        void title(String title);
    }

    public DWebView(Context context) {
        super(context);
        init();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        // Bridge methods are called on a WebView background thread, not the UI thread, so invoke
        // and the sync methods it reaches run there too.
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String call(String method, String args) {
                return invoke(method, args);
            }
        }, "_dsbridge");
        // super is needed here: the overridden setWebChromeClient only stores the client and would
        // leave this forwarding client unset.
        super.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressListener != null) progressListener.progress(newProgress);
                if (chromeClient != null) chromeClient.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (progressListener != null) progressListener.title(title);
                if (chromeClient != null) chromeClient.onReceivedTitle(view, title);
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                // Without an outer client the chooser is declined by returning false.
                return chromeClient != null && chromeClient.onShowFileChooser(view, callback, params);
            }
        });
    }

    public void setJavascriptInterface(Object jsb) {
        this.jsb = jsb;
    }

    public void setonProgressListener(onProgressListener listener) {
        this.progressListener = listener;
    }

    /** Kept behind the bridge's own client, which reports progress and title first. */
    @Override
    public void setWebChromeClient(WebChromeClient client) {
        this.chromeClient = client;
    }

    private String invoke(String name, String args) {
        if (jsb == null) {
            return "";
        }
        try {
            // Empty or null args become an empty object; malformed JSON throws and ends in the
            // catch below with an empty result.
            JSONObject arg = new JSONObject(TextUtils.isEmpty(args) ? "{}" : args);
            // The callback name is taken out so the target method never sees it; a non-string
            // value fails the cast and the call returns an empty string.
            final String cb = (String) arg.remove("_dscbstub");
            // The async signature is looked up first, so when both overloads exist the sync one is
            // never called.
            Method async = find(name, JSONObject.class, CompletionHandler.class);
            if (async != null) {
                async.invoke(jsb, arg, new CompletionHandler() {
                    @Override
                    public void complete(String ret) {
                        // Without a callback name the answer is dropped.
                        if (cb != null) {
                            answer(cb, ret);
                        }
                    }
                });
                // The immediate return to the page is empty; the real answer arrives later through
                // answer.
                return "";
            }
            Method sync = find(name, JSONObject.class);
            if (sync == null) {
                Log.e(TAG, "no bridge method " + name);
                return "";
            }
            Object ret = sync.invoke(jsb, arg);
            // A null result becomes an empty string; others use toString, e.g. an Integer 5
            // becomes "5".
            return ret == null ? "" : ret.toString();
        } catch (Exception e) {
            Log.e(TAG, "bridge call " + name + " failed", e);
            return "";
        }
    }

    private Method find(String name, Class<?>... types) {
        try {
            // getMethod finds only public methods, inherited ones included, with exactly these
            // parameter types.
            Method m = jsb.getClass().getMethod(name, types);
            // Public methods lacking the annotation are treated as absent.
            return m.isAnnotationPresent(JavascriptInterface.class) ? m : null;
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    private void answer(String cb, String ret) {
        // Names and value pass through JSONObject.quote, so they land in the script as escaped
        // string literals; deleting the window property after the call means a second complete for
        // the same callback finds no function and does nothing.
        final String script = "(function(){var f=window[" + JSONObject.quote(cb) + "];if(f){f("
                + JSONObject.quote(ret == null ? "" : ret) + ");delete window[" + JSONObject.quote(cb) + "];}})()";
        // evaluateJavascript must run on the UI thread, while complete may be called from any
        // thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, null);
            }
        });
    }
}
