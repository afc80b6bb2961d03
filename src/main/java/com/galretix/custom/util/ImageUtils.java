package com.galretix.custom.util;

/**
 * 图片工具，与 util.photo.ImageUtils 同一份：uri 为拍照输出的图片地址；saveFile 把图片存为 png。
 */
public class ImageUtils extends com.galretix.custom.util.photo.ImageUtils {
}
