/*
 * Shows region names from AreaModel entries as tiles and highlights the entry whose regionName
 * equals the name given at construction. Each row is inflated from item_kinds, and its title gets
 * the region name and a colour. setBackground then picks a drawable for the row from its position
 * and the total count. The adapter has no setter for the list or the selected name, so changing
 * either means building a new adapter.
 */
package com.galretix.custom.ui.view.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.model.AreaModel;

import java.util.List;

public class ChooseAreaAdapter extends BaseAdapter {
    /**
     * Backs every row; getCount and getItem read it directly, so it must be non-null.
     */
    List<AreaModel> mList;
    Context context;
    /**
     * Region to highlight; getView calls equals on it, so it must be non-null.
     */
    String name;

    public ChooseAreaAdapter(Context context, List<AreaModel> mList, String name) {
        this.context = context;
        this.mList = mList;
        this.name = name;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the region name string rather than the AreaModel, so callers cast the item to
        // String.
        return mList.get(position).regionName;
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is passed in; there is no holder, so the title is looked
        // up on every bind.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_kinds, null);
        }
        TextView title = (TextView) convertView.findViewById(R.id.ik_title);
        title.setText(mList.get(position).regionName);
        // The match is an exact, case-sensitive String.equals on the region name.
        title.setTextColor(ContextCompat.getColor(context, name.equals(mList.get(position).regionName)
                ? R.color.tv_color_blue : R.color.tv_color));
        setBackground(position, title);
        return convertView;
    }

    /**
     * Treats items as laid out three per row and rounds the outer corners: position 2 ends the
     * first row, and the last row is found from getCount() % 3. For example, with 5 items position
     * 0 gets top_left, 2 top_right, 3 bottom_left and 4 bottom_right, and position 1 gets plain
     * white.
     */
    void setBackground(int position, View v) {
        // The white fill comes first so that any position not matched below keeps a plain white
        // background; setBackgroundResource replaces it where a case applies.
        v.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        if (getCount() == 1) {//1个item
            v.setBackgroundResource(R.drawable.bg_white);
        } else if (getCount() == 2) {//2个item
            v.setBackgroundResource(position == 0 ? R.drawable.bg_white_left : R.drawable.bg_white_right);
        } else if (getCount() == 3) {//3个item
            // With three items the middle one keeps the white fill from above.
            if (position != 1) {
                v.setBackgroundResource(position == 0 ? R.drawable.bg_white_left : R.drawable.bg_white_right);
            }

        } else if (getCount() <= 6) {

            // Traced for 4 items: 0 top_left, 2 top_right, 3 bg_white_bottom, and 1 falls through
            // to R.drawable.white.
            v.setBackgroundResource(position == 0 ? R.drawable.bg_white_top_left :
                    (position == 2 ? R.drawable.bg_white_top_right :
                            (getCount() == 4 && position == 3 ? R.drawable.bg_white_bottom : position == 3 ?
                                    R.drawable.bg_white_bottom_left : position == getCount() - 1 ?
                                    R.drawable.bg_white_bottom_right : R.drawable.white)));
        } else {
            // Positions not matched in these branches keep the white fill. For 9 items (9 % 3 ==
            // 0): 2 gets top_right, 6 bottom_left and 8 bottom_right.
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
                // For 7 items (7 % 3 == 1) the last row holds one tile: 2 gets top_right, 5
                // bottom_right and 6 bg_white_bottom.
                if (position == 2) {
                    v.setBackgroundResource(R.drawable.bg_white_top_right);
                } else if (position == getCount() - 2) {
                    v.setBackgroundResource(R.drawable.bg_white_bottom_right);
                } else if (position == getCount() - 1) {
                    v.setBackgroundResource(R.drawable.bg_white_bottom);
                }
            } else if (getCount() % 3 == 2) {
                // For 8 items (8 % 3 == 2): 2 gets top_right, 6 bottom_left and 7 bottom_right.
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
