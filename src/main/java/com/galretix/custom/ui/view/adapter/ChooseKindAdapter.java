/*
 * Shows names from either a KindModel list (type 2, set by the two-argument constructor) or a mall
 * list (type 1, the default, set by setMall) as tiles. Each row is inflated from item_kinds and
 * gets its title. setBackground then picks a rounded-corner drawable from the position and the
 * total count, the same way as in ChooseAreaAdapter. ChooseChildAdapter builds one of these for
 * each of its inner grids.
 */
package com.galretix.custom.ui.view.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.model.KindModel;
import com.galretix.custom.model.MallModel;

import java.util.ArrayList;
import java.util.List;

public class ChooseKindAdapter extends BaseAdapter {
    Context context;
    List<KindModel> mList2;
    /**
     * Starts empty, so the one-argument constructor reports zero items until setMall is called.
     */
    List<MallModel> mMall = new ArrayList<>();
    int type = 1;//2:mList2;1:mall
    int index;

    public ChooseKindAdapter(Context context) {
        this.context = context;
    }

    public ChooseKindAdapter(Context context, List<KindModel> mList2) {
        this.context = context;
        this.mList2 = mList2;
        type = 2;
    }

    /**
     * Does not refresh; ChooseChildAdapter calls it before attaching the adapter, and a caller
     * that sets it after attaching must call notifyDataSetChanged.
     */
    public void setMall(List<MallModel> mMall) {
        this.mMall = mMall;
        type = 1;
    }

    public void setIndex(int index) {
        this.index = index;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // In kind mode the list from the constructor must be non-null or this throws.
        return type == 2 ? mList2.size() : mMall.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_kinds, null);
        }
        TextView title = (TextView) convertView.findViewById(R.id.ik_title);
        // There is no holder, so the title is looked up on every bind.
        if (type == 2)
            title.setText(mList2.get(position).name);
        else
            title.setText(mMall.get(position).name);
        setBackground(position, title);
        return convertView;
    }

    /**
     * 按位置设置背景
     */
    void setBackground(int position, View v) {
        // Plain white first, so any position no case below matches keeps a white fill.
        v.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        if (getCount() == 1) {//1个item
            v.setBackgroundResource(R.drawable.bg_white);
        } else if (getCount() == 2) {//2个item
            v.setBackgroundResource(position == 0 ? R.drawable.bg_white_left : R.drawable.bg_white_right);
        } else if (getCount() == 3) {//3个item
            // With three items the middle tile keeps the white fill.
            if (position != 1) {
                v.setBackgroundResource(position == 0 ? R.drawable.bg_white_left : R.drawable.bg_white_right);
            }

        } else if (getCount() <= 6) {

            v.setBackgroundResource(position == 0 ? R.drawable.bg_white_top_left :
                    (position == 2 ? R.drawable.bg_white_top_right :
                            (getCount() == 4 && position == 3 ? R.drawable.bg_white_bottom : position == 3 ?
                                    R.drawable.bg_white_bottom_left : position == getCount() - 1 ?
                                    R.drawable.bg_white_bottom_right : R.drawable.white)));
        } else {
            // For more than six items only the first and last rows get corners. With 12 items: 2
            // gets top_right, 9 bottom_left and 11 bottom_right.
            if (position == 0) {
                v.setBackgroundResource(R.drawable.bg_white_top_left);
            } else if (getCount() % 3 == 0) {
                if (position == 2) {
                    v.setBackgroundResource(R.drawable.bg_white_top_right);
                } else if (position == getCount() - 3) {
                    v.setBackgroundResource(R.drawable.bg_white_bottom_left);
                } else if (position == getCount() - 1) {
                    v.setBackgroundResource(R.drawable.bg_white_bottom_right);
                }
            } else if (getCount() % 3 == 1) {
                // For 10 items (10 % 3 == 1) the last row holds one tile: 8 gets bottom_right and
                // 9 bg_white_bottom.
                if (position == 2) {
                    v.setBackgroundResource(R.drawable.bg_white_top_right);
                } else if (position == getCount() - 2) {
                    v.setBackgroundResource(R.drawable.bg_white_bottom_right);
                } else if (position == getCount() - 1) {
                    v.setBackgroundResource(R.drawable.bg_white_bottom);
                }
            } else if (getCount() % 3 == 2) {
                // For 11 items (11 % 3 == 2): 9 gets bottom_left and 10 bottom_right.
                if (position == 2) {
                    v.setBackgroundResource(R.drawable.bg_white_top_right);
                } else if (position == getCount() - 2) {
                    v.setBackgroundResource(R.drawable.bg_white_bottom_left);
                } else if (position == getCount() - 1) {
                    v.setBackgroundResource(R.drawable.bg_white_bottom_right);
                } else if (position == getCount() - 3) {
                    v.setBackgroundResource(R.drawable.bg_white_bottom_right);
                }
            }
        }
    }

}
