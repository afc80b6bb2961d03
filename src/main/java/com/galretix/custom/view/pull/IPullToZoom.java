package com.galretix.custom.view.pull;

import android.content.res.TypedArray;
import android.view.View;

/**
 * T is the type returned by getPullRootView; the header and zoom views are returned as plain View.
 */
public interface IPullToZoom<T extends View> {

    /**
     * 处理自定义属性
     * 
     * @param array
     */
    public void handleStyledAttributes(TypedArray array);

    /**
     * Header View是否可隐藏
     */
    public boolean isHideHeader();

    /**
     * 是否支持Zooming
     */
    public boolean isPullToZoomEnabled();

    /**
     * 判断是否正在Zooming
     */
    public boolean isZooming();

    /**
     * 是否是视差滚动
     */
    public boolean isParallax();

    /**
     * 获取Root View
     */
    public T getPullRootView();

    /**
     * 获取Header View
     */
    public View getHeaderView();

    /**
     * 获取Zoom View
     */
    public View getZoomView();

}
