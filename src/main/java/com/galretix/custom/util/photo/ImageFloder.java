/*
 * Describes one image folder: setDir stores the path and derives the display name from it, while
 * the first image path and the image count are set separately.
 */
package com.galretix.custom.util.photo;

/**
 * 一个图片文件夹：路径、名称、第一张图和图片数
 */
public class ImageFloder {

    private String dir;
    private String firstImagePath;
    private String name;
    private int count;

    public String getDir() {
        return dir;
    }

    /**
     * 名称取路径的最后一段
     */
    public void setDir(String dir) {
        this.dir = dir;
        // "/sdcard/DCIM/Camera" gives "Camera"; a path with no "/" gives lastIndexOf -1, so the
        // whole string becomes the name.
        this.name = dir.substring(dir.lastIndexOf("/") + 1);
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
