/*
 * Shop banner adapter that wraps each image URL in a BannerModel with an empty link, then removes
 * click handling from every page the parent adapter builds.
 */
package com.galretix.custom.ui.activity.shop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galretix.custom.model.BannerModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 商场页轮播图：只有图片地址、没有链接，图片不可点击
 */
public class BannerAdapter extends com.galretix.custom.ui.adapter.BannerAdapter {

    public BannerAdapter(Context context, List<String> urls) {
        super(context, toModels(urls));
    }

    /**
     * Keeps the URL order; an empty list yields an empty model list, and a null list throws
     * NullPointerException in the loop.
     */
    private static List<BannerModel> toModels(List<String> urls) {
        List<BannerModel> list = new ArrayList<>();
        for (String url : urls) {
            list.add(new BannerModel(url, ""));
        }
        return list;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = (View) super.instantiateItem(container, position);
        // Both calls are needed: setOnClickListener alone, even with null, leaves the view
        // clickable.
        view.setOnClickListener(null);
        view.setClickable(false);
        return view;
    }
}
