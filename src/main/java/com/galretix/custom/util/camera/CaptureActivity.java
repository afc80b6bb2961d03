/*
 * Scans barcodes from the live camera preview. The camera opens only once the preview surface
 * exists. onResume opens it directly if hasSurface is set; otherwise it registers for
 * surfaceCreated. onPause always closes the camera. Each preview frame goes to onPreviewFrame for
 * a ZXing decode. The first success closes the camera and hands the text to handleDecode, which
 * returns it under "result" and finishes the activity.
 */
package com.galretix.custom.util.camera;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galretix.custom.app.BaseActivity;
import com.galretix.custom.ui.view.MyToast;
import com.galretix.custom.util.event.ActivityToActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫一扫：相机预览，每一帧用 ZXing 识别，识别到后把结果放在 "result" 里返回；
 * 不是 startActivityForResult 打开时，网址用网页打开，其他文字提示出来。
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private SurfaceView surfaceView;
    /**
     * True while the SurfaceView's surface is alive; it is set in surfaceCreated and cleared in
     * surfaceDestroyed.
     */
    private boolean hasSurface;
    private Camera camera;
    /**
     * One reader is reused for every frame; its hints are set in onCreate and it is reset after
     * each attempt.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("扫一扫");
        FrameLayout frame = new FrameLayout(this);
        surfaceView = new SurfaceView(this);
        frame.addView(surfaceView);
        TextView hint = new TextView(this);
        hint.setGravity(Gravity.CENTER);
        hint.setText("将二维码放入框内，即可自动扫描");
        frame.addView(hint, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentLayout(frame);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (hasSurface) {
            openCamera(surfaceView.getHolder());
        } else {
            surfaceView.getHolder().addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        closeCamera();
        super.onPause();
    }

    private void openCamera(SurfaceHolder holder) {
        // Prevents a second open when both onResume and surfaceCreated reach here.
        if (camera != null) return;
        try {
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            closeCamera();
            MyToast.showToast(this, "相机打开失败");
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // The callback is cleared first so that no frame arrives after release.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** 一帧预览画面 (NV21)：亮度部分交给 ZXing */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Only the luminance plane is read, so the source covers the full width-by-height frame
        // with no crop and no mirroring.
        Camera.Size size = camera.getParameters().getPreviewSize();
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false))));
            // Closing the camera here stops further frames, so one code is handled only once.
            closeCamera();
            handleDecode(result.getText());
        } catch (ReaderException e) {
            // 这一帧没有码，等下一帧
        } finally {
            // The reader's state is cleared between frames whether or not decoding succeeded.
            reader.reset();
        }
    }

    private void handleDecode(String text) {
        setResult(RESULT_OK, new Intent().putExtra("result", text));
        // A null calling activity means the screen was not started for a result. In that case,
        // text starting with "http" (which also matches https) goes to ActivityToActivity with
        // code 10001, and any other text is shown as a toast.
        if (getCallingActivity() == null) {
            if (text.startsWith("http")) {
                ActivityToActivity.toActivity(this, 10001, text);
            } else {
                MyToast.showToast(this, text);
            }
        }
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            openCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    @Override
    public void rightNavClick() {
    }
}
