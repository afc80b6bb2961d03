package com.galretix.custom.util.photo;

/**
 * 相关常量（多照片选择）
 */
public class ImageConstants {
    /**
     * 拍摄照片
     */
    public static final int TAKE_PICTURE = 0;
    /**
     * 裁剪图片
     */
    public static final int CROP_PICTURE = 2;

    /**
     * 打开图片
     */
    public static final int OPEN_PICTURE = 2001;
    /**
     * 数据返回
     */
    public static final int RETURN_DATA = 3;

    /**
     * 图片集合 key
     */
    public static final String EXTRA_IMAGE_LIST = "image_list";
    /**
     * 当前位置 key
     */
    public static final String EXTRA_CURRENT_IMG_POSITION = "current_img_position";
    /**
     * 可选多少图的 key
     */
    public static final String EXTRA_CAN_ADD_IMAGE_SIZE = "can_add_image_size";
    /**
     * 标题 key
     */
    public static final String EXTRA_BUCKET_NAME = "buck_name";

    /**
     * bucket 文件 key
     */
    public static final String EXTRA_BUCKET_PATH = "buck_path";
    /**
     * 最多能选多少图
     */
    public static int MAX_IMAGE_SIZE = 1;

    /**
     * 拍摄图片文件路径
     */
    public static String TAKE_PHOTO_PAHT = "";
}
