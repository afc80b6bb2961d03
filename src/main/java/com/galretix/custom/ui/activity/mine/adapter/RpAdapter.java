/*
 * Binds a list of RpModer records into rows inflated from item_my_red_packets. The tag given at
 * construction picks one rendering for the whole list. Tag 1 shows active type icons and an expiry
 * date. Any other tag shows greyed icons, a usage date and a status stamp. Tapping a row
 * serialises its record to JSON and passes it, with the order id and the tag, to
 * ActivityToActivity.toActivity under code 11016. The adapter keeps the caller's list reference,
 * so the owner calls notifyDataSetChanged after changing that list.
 */
package com.galretix.custom.ui.activity.mine.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.model.RpModer;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.GlideUtil;
import com.galretix.custom.util.GsonUtils;
import com.galretix.custom.util.event.ActivityToActivity;

import java.util.List;

public class RpAdapter extends RecyclerView.Adapter<RpAdapter.Holder> {

    Activity context;
    List<RpModer> list;
    /**
     * setData treats tag == 1 as the active layout and everything else as inactive. The amount
     * colour tests tag == 2, so any other value gets the inactive layout with a red amount.
     */
    int tag;//1 可用 2 已使用或已过期

    public RpAdapter(Activity context, List<RpModer> list, int tag) {
        this.context = context;
        this.list = list;
        this.tag = tag;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so layout_* attributes on the item's root element are not
        // resolved against the RecyclerView at creation.
        Holder holder = new Holder(View.inflate(parent.getContext(), R.layout.item_my_red_packets, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        holder.setData(list.get(position));
        // A new listener is attached on every bind. It looks up the record at click time, using
        // the position captured when the row was bound.
        holder.rl_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RpModer cm = list.get(position);
                // The title argument is "红包详情" only for orderType 2 and an empty string otherwise.
                // The tag is passed as text, for example "1".
                ActivityToActivity.toActivity(context, 11016, cm.payOrderId, "" + tag, GsonUtils.toJson(cm), cm.orderType == 2 ? "红包详情" : "");

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of throwing.
        return list == null ? 0 : list.size();
    }

    /**
     * Caches the row's view references once per inflated row. setData reads the outer adapter's
     * tag and context.
     */
    public class Holder extends RecyclerView.ViewHolder {

        RelativeLayout rl_layout;
        TextView tv_money, tv_info, tv_desc, tv_shop_name, tv_time;
        ImageView iv_use_tag, iv_type, iv_img;

        public Holder(View itemView) {
            super(itemView);
            rl_layout = (RelativeLayout) itemView.findViewById(R.id.rl_layout);
            tv_money = (TextView) itemView.findViewById(R.id.tv_money);
            tv_info = (TextView) itemView.findViewById(R.id.tv_shop_info);
            tv_desc = (TextView) itemView.findViewById(R.id.tv_shop_desc);
            tv_shop_name = (TextView) itemView.findViewById(R.id.tv_shop_name);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            iv_use_tag = (ImageView) itemView.findViewById(R.id.iv_use_tag);
            iv_type = (ImageView) itemView.findViewById(R.id.iv_type);
            iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
        }

        /**
         * Rows are recycled. Only orderType 2 and 6 set a type icon, so other types keep the icon
         * the row showed before. Only these two show the amount; other types clear it.
         */
        void setData(RpModer cm) {
            // In the tag 1 layout the use stamp's visibility is never changed, so it keeps
            // whatever the inflated layout set.
            if (tag == 1) {
                if (cm.orderType == 2) {
                    iv_type.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_tag_rp));
                } else if (cm.orderType == 6) {
                    iv_type.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_tag_community));
                }
                tv_time.setText("有效期 " + CommonUtil.longTimeToData(cm.dayEnd, 3));
            } else {
                if (cm.orderType == 2) {
                    iv_type.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_tag_rp_no));
                } else if (cm.orderType == 6) {
                    iv_type.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_tag_community_no));
                }
                tv_time.setText("使用日期 " + CommonUtil.longTimeToData(cm.updateTime, 3));
                // The stamp is made visible first and then hidden for any status other than 3 or
                // 4. This resets a recycled row either way.
                iv_use_tag.setVisibility(View.VISIBLE);
                if (cm.status == 3) {
                    iv_use_tag.setImageResource(R.drawable.ic_rp_use);
                } else if (cm.status == 4) {
                    // For status 4 the usage date written above is replaced by the dayEnd expiry
                    // date.
                    tv_time.setText("过期时间 " + CommonUtil.longTimeToData(cm.dayEnd, 3));
                    iv_use_tag.setImageResource(R.drawable.ic_tag_expired);
                } else {
                    iv_use_tag.setVisibility(View.GONE);
                }
            }
            tv_shop_name.setText(cm.orderName);
            tv_info.setText(cm.discountName);
            tv_desc.setText(cm.desc);
            if (cm.orderType == 6 || cm.orderType == 2) {
                // With discountAmount 8, discountType 6 gives "8折". Type 5 or any other type gives
                // "¥8".
                tv_money.setText(cm.discountType == 5 ? "¥" + cm.discountAmount : cm.discountType == 6 ? cm.discountAmount + "折" : "¥" + cm.discountAmount);
            } else {
                tv_money.setText("");
            }
            // Inactive lists (tag 2) show the amount grey. Any other tag shows it red.
            tv_money.setTextColor(ContextCompat.getColor(context, tag == 2 ? R.color.tv_color9 : R.color.red));
            tv_desc.setText(cm.desc);
            GlideUtil.loadRound(context, iv_img, cm.img, R.drawable.ic_other_load);
        }

        /**
         * Trims a price string by cases. "12.50" contains "." and ends in "0" without ".00", so it
         * becomes "12.5". "12.00" skips that case and, being longer than 3 characters, loses its
         * last three to give "12". An empty value gives "".
         */
        private String getPrice(String price) {
            if (CommonUtil.isEmpty(price)) {
                price = "";
            } else if (price.contains(".") && price.endsWith("0") && !price.contains(".00")) {
                price = price.substring(0, price.length() - 1);
            } else if (!price.startsWith(".") && price.length() > 3) {
                price = price.substring(0, price.length() - 3);
            }
            return price;
        }

    }
}
