package com.galretix.custom.util;

/**
 * UIL 圆形显示，用 UIL 自带的圆形 BitmapDisplayer。
 */
public class CircleBitmapDisplayer extends com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer {
}
