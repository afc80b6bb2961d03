/*
 * Static helpers: getNowPoint draws a row of indicator dots into a new bitmap, and saveFile writes
 * a bitmap as a PNG under external storage and reports where.
 */
package com.galretix.custom.util.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具：轮播指示点、保存图片
 */
public class ImageUtils {

    /**
     * 拍照时写入的图片地址
     */
    public static Uri uri;

    /**
     * 画 size 个圆点，第 select 个为白色，其余半透明
     */
    public static Bitmap getNowPoint(Context context, int select, int size) {
        float density = context.getResources().getDisplayMetrics().density;
        int d = (int) (6 * density), gap = (int) (6 * density);
        int n = Math.max(size, 1);
        // With density 2, d and gap are both 12, so size 5 gives a 108x12 bitmap and dot i is
        // centred at x = i*24+6. Size 0 still gets a 12x12 bitmap, with no dots drawn.
        Bitmap bitmap = Bitmap.createBitmap(n * d + (n - 1) * gap, d, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (int i = 0; i < size; i++) {
            // A select outside 0..size-1 leaves every dot translucent.
            paint.setColor(i == select ? 0xFFFFFFFF : 0x80FFFFFF);
            canvas.drawCircle(i * (d + gap) + d / 2f, d / 2f, d / 2f, paint);
        }
        return bitmap;
    }

    /**
     * 把图片存成 PNG，返回文件路径；失败返回 null
     */
    public static String saveFile(Bitmap bitmap, String fileName) {
        File dir = new File(Environment.getExternalStorageDirectory(), "Images");
        dir.mkdirs();
        File file = new File(dir, fileName);
        // A file of the same name is overwritten; try-with-resources closes the stream on both the
        // success and the failure path.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
