/*
 * Wraps one Android SharedPreferences file. initSharedPreference opens the file and its editor and
 * must run before any other method, because the rest use those two fields. saveData and getData
 * pick the typed put or get call from the runtime class of the value or default, and each write is
 * committed at once.
 */
package com.galretix.custom.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * 存储管理工具(存储公共缓存数据)
 *
 */
public class SharedPreferenceUtil {

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    @SuppressLint("CommitPrefEdits")
    public void initSharedPreference(Context context, String fileKey) {
        preferences = context.getSharedPreferences(fileKey, Context.MODE_PRIVATE);
        // One editor is kept and reused for every write, so all saves and removals go through this
        // single instance.
        editor = preferences.edit();
    }

    public void saveData(String key, Object value) {
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, (String) value);
        }
        // commit writes synchronously on the calling thread, and its boolean result is ignored.
        editor.commit();
    }

    public Object getData(String key, Object defaultValue) {
        Object result = null;
        // The class of defaultValue, not of the stored entry, decides which getter runs; for
        // example, getData("count", 0) reads with getInt, and a null default falls through to
        // getString.
        if (defaultValue instanceof Boolean) {
            result = preferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            result = preferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Float) {
            result = preferences.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            result = preferences.getLong(key, (Long) defaultValue);
        } else {
            result = preferences.getString(key, (String) defaultValue);
        }
        return result;
    }

    public Map<String, ?> getAllData() {
        return preferences.getAll();
    }

    public void removeDataByKey(String key) {
        editor.remove(key).commit();
    }

}
