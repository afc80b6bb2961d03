package com.galretix.custom.util.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.widget.TextView;

import com.galretix.custom.app.BaseActivity;
import com.galretix.custom.ui.view.MyToast;
import com.galretix.custom.util.event.ActivityToActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫一扫。没有相机时从相册（或启动时给的图片 Uri）读二维码，用 ZXing 识别。
 * 结果放在 "result" 里返回；不是 startActivityForResult 打开时，网址直接用网页打开。
 */
public class CaptureActivity extends BaseActivity {

    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("扫一扫");
        set_Tvright("相册");
        TextView hint = new TextView(this);
        hint.setGravity(Gravity.CENTER);
        hint.setText("将二维码图片从相册中选出即可识别");
        setContentLayout(hint);
        if (getIntent().getData() != null) {
            decodeUri(getIntent().getData());
        }
    }

    /**
     * 相册
     */
    @Override
    public void rightNavClick() {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
            decodeUri(data.getData());
        }
    }

    private void decodeUri(Uri uri) {
        Bitmap bitmap = null;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            bitmap = null;
        }
        String text = bitmap == null ? null : decode(bitmap);
        if (text == null) {
            MyToast.showToast(this, "未识别到二维码");
        } else {
            handleDecode(text);
        }
    }

    /**
     * 用 ZXing 识别图片中的码，识别不到返回 null
     */
    public static String decode(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            Result result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))), hints);
            return result.getText();
        } catch (NotFoundException e) {
            return null;
        }
    }

    private void handleDecode(String text) {
        setResult(RESULT_OK, new Intent().putExtra("result", text));
        if (getCallingActivity() == null) {
            if (text.startsWith("http")) {
                ActivityToActivity.toActivity(this, 10001, text);
            } else {
                MyToast.showToast(this, text);
            }
        }
        finish();
    }
}
