/*
 * Thin static wrappers over Android's Log: the one-argument forms use the fixed tag "LogUtils",
 * and String.valueOf makes a null message log as the text "null" instead of throwing.
 */
package com.galretix.custom.util;

import android.util.Log;

/**
 * 日志工具：e/i 走 Log.e/Log.i，error 同 e。
 */
public class LogUtils {
    private static final String TAG = "LogUtils";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        e(msg);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }
}
