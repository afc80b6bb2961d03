package com.galretix.custom.util;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片工具：uri 为拍照输出的图片地址；saveFile 把图片存为 png。
 */
public class ImageUtils {
    /** 拍照时图片保存的位置 */
    public static Uri uri;

    /** 存到外部存储 images/ 下，返回文件路径，失败为 null */
    public static String saveFile(Bitmap bitmap, String fileName) {
        try {
            File dir = new File(Environment.getExternalStorageDirectory(), "images");
            dir.mkdirs();
            File file = new File(dir, fileName);
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
