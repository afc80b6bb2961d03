/*
 * Lists order items, each with its name, its quantity followed by "件", and a toggle image that
 * shows the item's select field. Tapping the toggle flips select on the item object itself and
 * redraws, so the choice lives in the data and survives row reuse and scrolling. Row views are
 * found by AutomaticViewHolderUtil from the @Res annotations on the holder's fields.
 */
package com.galretix.custom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.common.viewholder.AutomaticViewHolderUtil;
import com.galretix.custom.common.viewholder.Res;
import com.galretix.custom.model.YdFood;

import java.util.ArrayList;
import java.util.List;

public class YdFoodAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Held by reference, so toggles change the select field of the caller's own entries.
     */
    private List<YdFood.OrderItemsEntity> listCategorys = new ArrayList<YdFood.OrderItemsEntity>();

    public YdFoodAdapter(Context context, List<YdFood.OrderItemsEntity> listData) {
        this.listCategorys = listData;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return listCategorys.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * All rows use one layout, so any recycled view fits any position.
     */
    @Override
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * Swaps in a new list and redraws; the selection state comes with the new entries.
     */
    public void setData(List<YdFood.OrderItemsEntity> listData) {
        this.listCategorys = listData;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_listitem_ydfood, null);
            // The constructor fills the holder's annotated fields from the new row.
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final YdFood.OrderItemsEntity c = listCategorys.get(position);

        if (!TextUtils.isEmpty(c.getGoodsname())) {
            holder.tvName.setText(c.getGoodsname());
        } else {
            holder.tvName.setText("");
        }
        // The quantity is joined as is: 3 shows as "3件".
        holder.tvStore.setText(c.getGoodsnumber()+ "件");
        if (c.select == true) {
            holder.ivCheck.setBackgroundResource(R.drawable.ic_switch_comment_on);
        } else {
            holder.ivCheck.setBackgroundResource(R.drawable.ic_switch_comment_off);
        }
        // The tag records the state shown, and the click handler reads it back; since every click
        // redraws and every draw resets the tag, it matches c.select when tapped.
        holder.ivCheck.setTag(c.select);
        // The listener captures c, so a tap flips the item drawn in this row at the moment it was
        // drawn.
        holder.ivCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Boolean select = (Boolean) v.getTag();
                if (select) {
                    c.select = false;
                } else {
                    c.select = true;
                }
                // Redraws the whole list so the toggle image and tag pick up the new value.
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    class ViewHolder {
        @Res(R.id.rl_group_settings_isopen)
        RelativeLayout rlGroupSettingsIsopen;
        @Res(R.id.tv_name)
        TextView tvName;
        @Res(R.id.tv_store)
        TextView tvStore;
        @Res(R.id.iv_check)
        ImageView ivCheck;

        /**
         * Looks up every annotated field from v, so the row must contain all four ids.
         */
        ViewHolder(View v) {
            AutomaticViewHolderUtil.findAllViews(this, v);
        }
    }
}
