/*
 * RecyclerView adapter showing a fixed list of 20 plain text rows labelled 菜单 1 through 菜单 20,
 * built in code with no layout file.
 */
package com.galretix.custom.ui.activity.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galretix.custom.util.DisplayUtil;

/**
 * 菜单列表：固定的 20 行
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.Holder> {

    /**
     * The row count is constant, and no data list backs the adapter.
     */
    private static final int SIZE = 20;
    Context context;

    public MenuAdapter(Context context) {
        this.context = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView tv = new TextView(context);
        // 12dp is converted to pixels for the screen density and applied to all four sides.
        int pad = DisplayUtil.dip2px(context, 12);
        tv.setPadding(pad, pad, pad, pad);
        // RecyclerView.LayoutParams make each row span the list width and wrap its text height.
        tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(tv);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ((TextView) holder.itemView).setText("菜单 " + (position + 1));
    }

    @Override
    public int getItemCount() {
        return SIZE;
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView itemView) {
            super(itemView);
        }
    }
}
