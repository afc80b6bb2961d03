/*
 * Converts between dp, sp and pixels using the context's display density, and sets a view's pixel
 * size through its layout params.
 */
package com.galretix.custom.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 尺寸换算与控件尺寸设置
 */
public class DisplayUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5f before the int cast rounds half up, e.g. 3 dp at density 1.5 gives 4.5 + 0.5
        // = 5.
        return (int) (dpValue * scale + 0.5f);
    }

    public static float px2sp(Context context, float pxValue) {
        return pxValue / context.getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * 设置控件宽高(px)，为 0 的一边保持原值。context 未使用，可为 null。
     */
    public static void setViewSize(Context context, View view, float width, float height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            // A view without params gets wrap_content params first, so a side passed as 0 stays
            // wrap_content.
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (width != 0) lp.width = (int) width;
        if (height != 0) lp.height = (int) height;
        view.setLayoutParams(lp);
    }
}
