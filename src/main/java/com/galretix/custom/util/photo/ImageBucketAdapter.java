/*
 * Feeds a list of image folders to a list view. Each row shows the folder's first image as a
 * Glide-loaded cover, a display name, and the image count in parentheses. Row views are recycled
 * through a ViewHolder kept as the view's tag. Titles are capped at two thirds of the screen
 * width, measured once in the constructor, which casts the context to Activity to read the display
 * metrics.
 */
package com.galretix.custom.util.photo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galretix.custom.R;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 图片集合视图 适配器
 */
public class ImageBucketAdapter extends BaseAdapter {

    /**
     * Kept by reference, so the caller's later changes show after notifyDataSetChanged. A null
     * list counts as empty.
     */
    private List<ImageFloder> mDataList;
    Context context;
    private int width;
    private LayoutInflater inflater;

    public ImageBucketAdapter(Context context, List<ImageFloder> mDataList) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.mDataList = mDataList;
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        // Example: a screen 1080 pixels wide gives a title limit of 720 pixels.
        width = mDisplayMetrics.widthPixels * 2 / 3;
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList == null ? null : mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mDataList == null ? 0 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder mHolder;

        // A row is inflated only when no recycled view is given. The holder caches the three child
        // views, so findViewById runs once per row view.
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.pa_item_bucket_list, null);

            mHolder = new ViewHolder();

            mHolder.coverIv = (ImageView) convertView.findViewById(
                    R.id.cover);
            mHolder.titleTv = (TextView) convertView.findViewById(R.id.title);
            mHolder.countTv = (TextView) convertView.findViewById(R.id.count);


            convertView.setTag(mHolder);

        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        // getView is called only for positions below getCount, so a null list never reaches this
        // line.
        ImageFloder item = mDataList.get(position);
        String picPath = item.getFirstImagePath();

        Glide.with(context)
                .load(picPath).into(mHolder.coverIv);
        mHolder.titleTv.setText(getName(item.getName()));
        mHolder.titleTv.setMaxWidth(width);
        mHolder.countTv.setText("(" + item.getCount() + ")");

        return convertView;
    }

    /**
     * 获取中文名称
     *
     * @param name
     * @return
     */
    String getName(String name) {
        // A null or empty name becomes an empty string. Otherwise three English words are replaced
        // by Chinese labels; for example, "Camera" becomes "相册". Matching is case-sensitive, and
        // every occurrence is replaced.
        if (TextUtils.isEmpty(name)) {
            name = "";
        } else {
            if (name.contains("Weixin")) {
                name = name.replace("Weixin", "微信");
            }
            if (name.contains("sdcard")) {
                name = name.replace("sdcard", "储存卡");
            }
            if (name.contains("Camera")) {
                name = name.replace("Camera", "相册");
            }
        }
        return name;
    }

    class ViewHolder {

        private ImageView coverIv;
        private TextView titleTv;
        private TextView countTv;

    }
}
