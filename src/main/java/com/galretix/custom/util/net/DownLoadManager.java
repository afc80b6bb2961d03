/*
 * Downloads one URL to a file on a background thread that the constructor itself starts, so
 * creating the object begins the transfer. Progress reaches OnProgressListener on the main thread.
 * While bytes arrive it reports 0 to 99, posting only when the percentage changes. It reports 100
 * after both streams are closed, or -1 if an IOException occurs.
 */
package com.galretix.custom.util.net;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件（更新用的 apk）到 filePath，在主线程上回调下载进度（百分比），失败时回调 -1。
 */
public class DownLoadManager {

    public interface OnProgressListener {
        void onProgress(int num);
    }

    public DownLoadManager(final OnProgressListener listener, final String url, final String dirPath, final String filePath) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream in = null;
                OutputStream out = null;
                try {
                    // The result of mkdirs is ignored; an unusable directory shows up as an
                    // IOException when the file is opened.
                    new File(dirPath).mkdirs();
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // getContentLength is -1 when the server sends no length, which keeps progress
                    // at 0 until the final 100.
                    long total = conn.getContentLength();
                    in = conn.getInputStream();
                    out = new FileOutputStream(filePath);
                    byte[] buf = new byte[8192];
                    long done = 0;
                    int last = -1;
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                        done += n;
                        // Capped at 99 so that 100 means finished. For example, 500 of 1000 bytes
                        // gives 500*99/1000 = 49.
                        final int num = total > 0 ? (int) (done * 99 / total) : 0;
                        if (num != last) {
                            last = num;
                            main.post(new Runnable() {
                                public void run() {
                                    listener.onProgress(num);
                                }
                            });
                        }
                    }
                    out.close();
                    in.close();
                    main.post(new Runnable() {
                        public void run() {
                            listener.onProgress(100);
                        }
                    });
                } catch (IOException e) {
                    Log.e("DownLoadManager", "download failed", e);
                    main.post(new Runnable() {
                        public void run() {
                            listener.onProgress(-1);
                        }
                    });
                } finally {
                    // Closes whatever an exception left open; after a successful download the
                    // streams were already closed.
                    closeQuietly(out);
                    closeQuietly(in);
                }
            }
        }).start();
    }

    private static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }
}
