/*
 * Shows the centre square of the image named by PhotoActionHelper.EXTRA_INPUT, capped at 800 by
 * 800. The right-hand "确定" button saves it as JPEG and returns its path under "tempFile". The crop
 * runs once in onCreate. If it fails, a toast is shown and the button just finishes without
 * setting a result.
 */
package com.galretix.custom.util.photo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.galretix.custom.app.BaseActivity;
import com.galretix.custom.ui.view.MyToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 裁剪图片（PhotoActionHelper 启动）：取图片中间的正方形，点“确定”保存并返回 "tempFile"
 */
public class ClipImageActivity extends BaseActivity {

    private static final int MAX_SIDE = 800;
    private Bitmap clipped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("裁剪图片");
        set_Tvright("确定");
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentLayout(imageView);
        clipped = clip(getIntent().getStringExtra(PhotoActionHelper.EXTRA_INPUT));
        if (clipped == null) {
            MyToast.showToast(this, "图片读取失败");
        } else {
            imageView.setImageBitmap(clipped);
        }
    }

    private Bitmap clip(String path) {
        if (TextUtils.isEmpty(path)) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample size while the short side stays above 1600. For example, 4000x3000
        // stops at sample 2 and decodes about 2000x1500. An unreadable file reports -1 sizes and
        // leaves the sample at 1.
        while (Math.min(options.outWidth, options.outHeight) / sample > MAX_SIDE * 2) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap src = BitmapFactory.decodeFile(path, options);
        if (src == null) return null;
        int side = Math.min(src.getWidth(), src.getHeight());
        // Continuing the example, side 1500 crops from x=250, y=0, and since 1500 > 800 the square
        // is scaled to 800x800.
        Bitmap square = Bitmap.createBitmap(src, (src.getWidth() - side) / 2, (src.getHeight() - side) / 2, side, side);
        return side > MAX_SIDE ? Bitmap.createScaledBitmap(square, MAX_SIDE, MAX_SIDE, true) : square;
    }

    /**
     * 确定：保存裁剪结果并返回
     */
    @Override
    public void rightNavClick() {
        if (clipped == null) {
            finish();
            return;
        }
        String output = getIntent().getStringExtra(PhotoActionHelper.EXTRA_OUTPUT);
        // Without an output path, the file goes into CompressUtils' shared directory, which
        // getInstant(null) also creates.
        File file = TextUtils.isEmpty(output)
                ? new File(CompressUtils.getInstant(null).path, System.currentTimeMillis() + "clip.jpg") : new File(output);
        try (FileOutputStream out = new FileOutputStream(file)) {
            clipped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            MyToast.showToast(this, "图片保存失败");
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("tempFile", file.getAbsolutePath()));
        finish();
    }
}
