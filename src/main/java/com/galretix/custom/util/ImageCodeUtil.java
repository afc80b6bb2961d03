/*
 * Encodes text as a square QR code and paints its dark modules in black over either a background
 * stretched to that square or plain white.
 */
package com.galretix.custom.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 生成二维码图片
 */
public class ImageCodeUtil {

    /**
     * @param background 铺在二维码下面的底图(缩放到 size)，可为 null(白底)
     * @param margin     二维码四周留白(模块数)
     * @param size       边长(px)
     */
    public static Bitmap createCode(String content, Bitmap background, int margin, int size) throws WriterException {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.MARGIN, margin);
        // The matrix is requested at size×size, so the x and y below index it directly; margin
        // sets the quiet zone in modules.
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        if (background != null) {
            // A null source rect stretches the whole background to size×size, ignoring its aspect
            // ratio.
            canvas.drawBitmap(background, null, new Rect(0, 0, size, size), null);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Only dark modules are written, so the background stays visible in every light
                // module and in the margin.
                if (matrix.get(x, y)) result.setPixel(x, y, Color.BLACK);
            }
        }
        return result;
    }
}
