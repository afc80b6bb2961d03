/*
 * Shows one folder's images as a grid of square cells and keeps the caller's selection list in
 * step with taps. Each cell's full path is built from dirPath and a file name. A tap adds or
 * removes that path in the shared list, capped at availableSize. It then refreshes that cell's
 * tick and tells the listener.
 */
package com.galretix.custom.util.photo;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galretix.custom.ui.view.MyToast;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 图片网格：点击切换选中，最多选 availableSize 张；选中变化后通知 ImgeGridListOnClick
 */
public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.Holder> {

    private Context context;
    private List<String> names;
    private String dirPath;
    private List<String> selected;
    private int availableSize;
    private ImgeGridListOnClick listener;

    /**
     * @param names    文件夹内的图片文件名
     * @param dirPath  文件夹路径
     * @param selected 已选图片的完整路径（与调用方共用）
     * @param extra    调用方传 null，未使用
     */
    public ImageGridAdapter(Context context, List<String> names, String dirPath, List<String> selected, int availableSize, Object extra) {
        this.context = context;
        this.names = names;
        this.dirPath = dirPath;
        this.selected = selected;
        this.availableSize = availableSize;
    }

    public void setOnItemClickLinster(ImgeGridListOnClick listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Four cells per row: a 1080px-wide parent gives side 270. Before the parent is laid out
        // its width is 0, so the screen width is used instead.
        int side = parent.getWidth() > 0 ? parent.getWidth() / 4 : context.getResources().getDisplayMetrics().widthPixels / 4;
        FrameLayout frame = new FrameLayout(context);
        frame.setLayoutParams(new RecyclerView.LayoutParams(side, side));
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The image is 4px smaller than the cell and centred, leaving a 2px gap on each side, e.g.
        // 266x266 inside a 270 cell.
        frame.addView(image, new FrameLayout.LayoutParams(side - 4, side - 4, Gravity.CENTER));
        TextView mark = new TextView(context);
        mark.setText("✓");
        mark.setTextColor(Color.WHITE);
        mark.setGravity(Gravity.CENTER);
        mark.setBackgroundColor(0xFF6DB74D);
        // The tick badge is a quarter of the cell in the top-right corner, e.g. 67x67 for side 270
        // after integer division.
        frame.addView(mark, new FrameLayout.LayoutParams(side / 4, side / 4, Gravity.TOP | Gravity.RIGHT));
        return new Holder(frame, image, mark);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final String path = dirPath + "/" + names.get(position);
        Glide.with(context).load(path).into(holder.image);
        // Holders are reused for other positions, so the tick must be set from the list on every
        // bind, not only on a tap.
        holder.mark.setVisibility(selected.contains(path) ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selected.contains(path)) {
                    selected.remove(path);
                } else if (selected.size() >= availableSize) {
                    MyToast.showToast(context, "最多选择" + availableSize + "张图片");
                    return;
                } else {
                    selected.add(path);
                }
                holder.mark.setVisibility(selected.contains(path) ? View.VISIBLE : View.GONE);
                // The listener hears only of real adds and removes, and only after the list has
                // already changed.
                if (listener != null) {
                    listener.OnChangeSelectCountListener();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list of names counts as an empty grid.
        return names == null ? 0 : names.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView mark;

        Holder(View itemView, ImageView image, TextView mark) {
            super(itemView);
            this.image = image;
            this.mark = mark;
        }
    }

    /**
     * 选中数量变化
     */
    public interface ImgeGridListOnClick {
        void OnChangeSelectCountListener();
    }
}
