/*
 * Downscales images by power-of-two sampling and writes them as JPEG at quality 80 into the shared
 * path directory. getInstant can change path for every later caller and creates the directory.
 * compressBitmap reads path at call time, so it uses whatever directory was set last.
 */
package com.galretix.custom.util.photo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩：长边缩到 MAX_SIDE 以内，存成 JPEG 放到 path 目录
 */
public class CompressUtils {

    private static final int MAX_SIDE = 1280;
    private static CompressUtils instant;

    /**
     * 压缩目录
     */
    public static String path = Environment.getExternalStorageDirectory() + "/Images/Compress/";

    /**
     * @param dir 压缩目录，null 时沿用当前目录
     */
    public static synchronized CompressUtils getInstant(String dir) {
        if (dir != null) {
            path = dir;
        }
        if (instant == null) {
            instant = new CompressUtils();
        }
        new File(path).mkdirs();
        return instant;
    }

    /**
     * 压缩一张图片，返回新文件路径；读不到图片时返回 null
     *
     * @param fileName 新文件名，null 时按时间生成
     */
    public String compressBitmap(String srcPath, String fileName) {
        if (srcPath == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int sample = 1;
        // Doubles the sample size until the long side fits. For example, 4000x3000 needs 4 and
        // decodes to about 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return null;
        }
        // A given fileName that already exists is overwritten.
        File file = new File(path, fileName == null ? System.nanoTime() + ".jpg" : fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            // Runs after the path is returned or the write fails, freeing the decoded pixels in
            // either case.
            bitmap.recycle();
        }
    }
}
