/*
 * Static front for one app-wide preferences file named by Constants.SP_NAME. initInstance, called
 * directly or through the first getInstance, must run before saveData, getData or clear. Those
 * methods use the static util and appContext that it sets.
 */
package com.galretix.custom.util;

import android.content.Context;

import com.galretix.custom.net.SharedPreferenceUtil;
import com.galretix.custom.util.constant.Constants;

/**
 * 全局 SharedPreferences(文件 Constants.SP_NAME)的静态入口，存取交给 net.SharedPreferenceUtil。
 */
public class SharedPreferencesUtil {
    private static SharedPreferencesUtil instance;
    private static SharedPreferenceUtil util;
    private static Context appContext;

    public static void initInstance(Context context) {
        // The application context is preferred so that a passed Activity is not kept in the static
        // field.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        util = new SharedPreferenceUtil();
        util.initSharedPreference(appContext, Constants.SP_NAME);
        instance = new SharedPreferencesUtil();
    }

    public static SharedPreferencesUtil getInstance(Context context) {
        if (instance == null) initInstance(context);
        return instance;
    }

    public static void saveData(String key, Object value) {
        util.saveData(key, value);
    }

    public static Object getData(String key, Object defaultValue) {
        return util.getData(key, defaultValue);
    }

    /** 清空全部保存的数据 */
    public static void clear() {
        // commit writes synchronously, so the file is already empty when this returns.
        appContext.getSharedPreferences(Constants.SP_NAME, Context.MODE_PRIVATE).edit().clear().commit();
    }
}
