/*
 * Installs itself as the process-wide default uncaught-exception handler. Each crash is logged,
 * its stack trace is written to a timestamped file under the app's files/crash directory, and it
 * is then passed to the handler that was installed before, so the normal crash behaviour still
 * follows. init must run before any crash is to be recorded; until then context is null.
 */
package com.galretix.custom.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常：写入应用目录 crash/ 下的日志文件，再交给系统默认处理。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance;
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        // Keeps the application context so the handler does not hold an Activity for the life of
        // the process.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Log.e("CrashHandler", "uncaught exception", e);
        try {
            File dir = new File(context.getFilesDir(), "crash");
            dir.mkdirs();
            String name = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date()) + ".log";
            PrintWriter pw = new PrintWriter(new FileWriter(new File(dir, name)));
            e.printStackTrace(pw);
            pw.close();
        } catch (Exception ignored) {
        }
        // Any failure while writing the file is ignored above, so the earlier handler still runs
        // and can end the process or report the crash as usual.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }
    }
}
