/*
 * Builder that collects an input path, an output path and a request code, then starts
 * ClipImageActivity for a result with the two paths as extras.
 */
package com.galretix.custom.util.photo;

import android.app.Activity;
import android.content.Intent;

/**
 * 图片裁剪的启动器：clipImage(activity).input(path).output(path).requestCode(code).start()；
 * 结果以 "tempFile"（裁剪后的路径）回到 activity 的 onActivityResult
 */
public class PhotoActionHelper {

    /**
     * Extra keys under which start puts the two paths into the Intent.
     */
    public static final String EXTRA_INPUT = "input";
    public static final String EXTRA_OUTPUT = "output";

    private final Activity activity;
    private String input;
    private String output;
    /**
     * Stays 0 unless requestCode is called, and the result then comes back with 0.
     */
    private int requestCode;

    private PhotoActionHelper(Activity activity) {
        this.activity = activity;
    }

    public static PhotoActionHelper clipImage(Activity activity) {
        return new PhotoActionHelper(activity);
    }

    public PhotoActionHelper input(String input) {
        this.input = input;
        return this;
    }

    /**
     * 输出路径，空时存到压缩目录下的新文件
     */
    public PhotoActionHelper output(String output) {
        this.output = output;
        return this;
    }

    public PhotoActionHelper requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public void start() {
        Intent intent = new Intent(activity, ClipImageActivity.class);
        intent.putExtra(EXTRA_INPUT, input);
        // Both paths are passed exactly as given, null included; nothing is checked here.
        intent.putExtra(EXTRA_OUTPUT, output);
        activity.startActivityForResult(intent, requestCode);
    }
}
