/*
 * Static helpers that load images into ImageViews. Most use Glide; the four-argument loadRound
 * uses Universal Image Loader's shared instance with options from MainApplication. String sources
 * pass through getPath, except in loadCircleFile, which uses the string unchanged. The variants
 * differ in placeholder and error drawables and in circle or rounded-corner transforms.
 */
package com.galretix.custom.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.galretix.custom.app.MainApplication;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * glide统一图片加载工具
 */
public class GlideUtil {
    final static String BaseUrl = "https://static.example/";
    final static String small_pic = "?imageMogr2/format/jpg/thumbnail/300x300/size-limit/50k!";
    public static void load(Context context, ImageView img, String pic) {
        Glide.with(context).load(getPath(pic)).into(img);
    }

    public static void load(Context context, ImageView img, int pic) {
        Glide.with(context).load(pic).into(img);
    }

    public static void load(Context context, ImageView img, String pic, int startSrc) {
        Glide.with(context).load(getPath(pic)).placeholder(startSrc).error(startSrc).into(img);
    }

    public static void loadCircle(Context context, ImageView img, String pic, int src) {
        String url = getPath(pic);
        Log.e("loadCircle",url);
        Glide.with(context).load(url).bitmapTransform(new GlideCircleTransform(context))
                .placeholder(src).error(src).into(img);
    }

    public static void loadCircle(Context context, ImageView img, String pic, int src, boolean error) {
        String url = getPath(pic);
        Glide.with(context).load(url).bitmapTransform(new GlideCircleTransform(context)).error(src).into(img);
    }

    public static void loadCircleFile(Context context, ImageView img, String pic, int src) {
        Glide.with(context).load(pic).bitmapTransform(new GlideCircleTransform(context))
                .placeholder(src).error(src).into(img);
    }

    public static void loadCircleFile(Context context, ImageView img, int src) {
        Glide.with(context).load(src).bitmapTransform(new GlideRoundTransform(context, 5)).into(img);
    }

    public static void loadRound(Context context, ImageView img, String pic, int src) {
        DisplayImageOptions options = MainApplication.getDisplayImageOptions(src, true);
        ImageLoader.getInstance().displayImage(getPath(pic), img, options);
    }

    public static void loadRound(Context context, ImageView img, String pic, int src, int round) {
        Glide.with(context).load(getPath(pic)).bitmapTransform(new GlideRoundTransform(context, round))
                .placeholder(src).error(src).into(img);
    }

    /**
     * Strings starting with http or / are returned unchanged as full addresses or file paths. Any
     * other non-empty name becomes BaseUrl, then the name, then the small_pic query. Null or empty
     * input is returned as it is.
     */
    public static String getPath(String path) {
        if ((!TextUtils.isEmpty(path) && (path.startsWith("http") || path.startsWith("/")))) {
            return path;
        }
        if(!TextUtils.isEmpty(path)){
            return BaseUrl + path+small_pic;
        }
        return path;
    }
}
