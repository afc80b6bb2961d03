/*
 * Stores Java-serialized objects in app-private files named by the Base64 of a key, and also hands
 * out private SharedPreferences. getObject, putObject and removeObject derive the file name the
 * same way, so they all reach the same file for a given key. A read that fails for any reason
 * deletes the file, so a corrupt entry behaves like a missing one. closeStream quietly closes the
 * streams after each read or write.
 */
package com.galretix.custom.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.galretix.custom.app.MyApplication;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class UserStorageUtils {
    public static SharedPreferences getSharedPreferences(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /**
     * Takes the context from the application singleton and names the preferences file after the
     * package, so callers need no Context.
     */
    public static SharedPreferences getDRPreferences() {
    	MyApplication context =MyApplication.getInstance();
        return getSharedPreferences(context, context.getPackageName());
    }

    @SuppressWarnings("resource")
	public static <T> T getObject(Context context, String key) {
        if (context == null || TextUtils.isEmpty(key)) {
            return null;
        }
        T object = null;
        // The same key always maps to the same file name, which is how putObject and removeObject
        // reach this file.
        String encodedFileName = Base64Utils.encodeToString(key.getBytes());// 以Base64编码的key作为文件名
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            fis = context.openFileInput(encodedFileName);
            ois = new ObjectInputStream(fis);
            // The cast is unchecked, so a wrong T surfaces as a ClassCastException at the caller,
            // not here.
            object = (T) ois.readObject();
        } catch (Exception e) {
            // Any failure, including a missing file or an object that can no longer be
            // deserialized, deletes the file and returns null.
            context.deleteFile(encodedFileName);
        } finally {
            closeStream(ois, fis);
        }
        return object;
    }
    public static void removeObject(Context context, String key) {
        if (context == null || TextUtils.isEmpty(key)) {
            return;
        }
        String encodedFileName = Base64Utils.encodeToString(key.getBytes());
        context.deleteFile(encodedFileName);
    }
    
    @SuppressWarnings("resource")
	public static void putObject(Context context, String key, Object object) {
        if (context == null || TextUtils.isEmpty(key)) {
            return;
        }
        if (object == null) {
            removeObject(context, key);
        }
        String encodedFileName = Base64Utils.encodeToString(key.getBytes());
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            fos = context.openFileOutput(encodedFileName, Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(object);
        } catch (IOException e) {
            // Deletes a partly written file so a later getObject does not read a truncated object.
            context.deleteFile(encodedFileName);
        } finally {
            closeStream(oos, fos);
        }
    }
    /**
     * Callers pass the wrapper first, so it is closed before its underlying file stream; close
     * errors are swallowed so cleanup never throws.
     */
    private static void closeStream(Closeable... streams) {
        if (streams == null) {
            return;
        }
        for (Closeable stream : streams) {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
