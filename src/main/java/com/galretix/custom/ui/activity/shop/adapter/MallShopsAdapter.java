/*
 * Shows shops as rows of a BaseAdapter list, binding each ShopModel into a recycled item_attention
 * view through the inner Holder. getCount appends a placeholder row when there are fewer than six
 * shops, and Holder.setDate turns that row into a background-only block. For real shops, setDate
 * fills the text and badge icons, then lays out up to three tag views over two rows. Its getView
 * helper measures each tag and moves it to the second row once the running width passes viewW.
 * Item clicks go to the OnItemClick set through setOnItemClick.
 */
package com.galretix.custom.ui.activity.shop.adapter;

import android.app.Activity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.model.ShopModel;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.DeviceInfoUtil;
import com.galretix.custom.util.DisplayUtil;
import com.galretix.custom.util.GlideUtil;

import java.util.List;

public class MallShopsAdapter extends BaseAdapter {
    Activity context;
    List<ShopModel> mList;
    /**
     * Pixel budget for the first tag row: the screen width minus 100dp, taken once in the
     * constructor.
     */
    int viewW;

    public MallShopsAdapter(Activity context, List<ShopModel> mList) {
        this.context = context;
        this.mList = mList;
        viewW = DeviceInfoUtil.getWidth(context) - DisplayUtil.dip2px(context, 100);
    }

    /**
     * Read when a row is clicked, not when it is bound, so a listener set after the list is shown
     * still receives clicks.
     */
    OnItemClick click;

    public interface OnItemClick {
        /**
         * Receives the adapter position; for the placeholder row this equals mList.size(), which
         * has no shop behind it.
         */
        void onback(int position);
    }

    public void setOnItemClick(OnItemClick click) {
        this.click = click;
    }

    /**
     * With 3 shops this returns 4 and row 3 is the placeholder; with 0 shops it returns 1; from 6
     * shops up there is no placeholder.
     */
    @Override
    public int getCount() {
        // short lists get one extra placeholder row
        return mList.size() < 6 ? mList.size() + 1 : mList.size();
    }

    /**
     * Returns null for every position, so callers must index mList themselves rather than look a
     * shop up through the adapter.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    /**
     * Every row reports id 0.
     */
    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertview, ViewGroup viewGroup) {
        Holder holder = null;
        // A new row inflates item_attention and stores its Holder in the view tag; a recycled row
        // takes the Holder back from the tag instead of searching its views again.
        if (convertview == null) {
            convertview = View.inflate(context, R.layout.item_attention, null);
            holder = new Holder(convertview);
            convertview.setTag(holder);
        } else {
            holder = (Holder) convertview.getTag();
        }
        // Positions past the end of mList bind null, which setDate draws as the placeholder.
        holder.setDate(position < mList.size() ? mList.get(position) : null, position);
        // A fresh listener on every bind replaces the one from the row's earlier position, so the
        // position passed back matches the current binding.
        holder.clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (click != null) {
                    click.onback(position);
                }
            }
        });

        return convertview;
    }

    /**
     * Caches the subviews of one item_attention row and fills them, using the outer adapter's
     * context, viewW and getCount.
     */
    public class Holder {
        public View clickView;
        ImageView img;
        ImageView isBao;
        ImageView isTag;
        ImageView isCollect;
        ImageView isFood;
        ImageView isShopping;
        ImageView isLove;
        TextView name;
        TextView star;
        TextView price;
        TextView info;
        TextView distance;
        TextView state;
        LinearLayout lins;
        LinearLayout right;
        LinearLayout lin1, lin2;
        View bg;
        View ia_no;

        public Holder(View itemView) {
            img = (ImageView) itemView.findViewById(R.id.attention_img);
            isBao = (ImageView) itemView.findViewById(R.id.ia_isbao);
            isTag = (ImageView) itemView.findViewById(R.id.ia_distance_tag);
            isCollect = (ImageView) itemView.findViewById(R.id.ia_collect);
            isFood = (ImageView) itemView.findViewById(R.id.ia_food);
            isLove = (ImageView) itemView.findViewById(R.id.ia_love);
            isShopping = (ImageView) itemView.findViewById(R.id.iaa_shopping);
            name = (TextView) itemView.findViewById(R.id.ia_name);
            star = (TextView) itemView.findViewById(R.id.ia_stars);
            price = (TextView) itemView.findViewById(R.id.ia_price);
            info = (TextView) itemView.findViewById(R.id.ia_info);
            distance = (TextView) itemView.findViewById(R.id.ia_distance);
            state = (TextView) itemView.findViewById(R.id.ia_state);
            lins = (LinearLayout) itemView.findViewById(R.id.ia_lin);
            right = (LinearLayout) itemView.findViewById(R.id.ia_right);
            lin1 = (LinearLayout) itemView.findViewById(R.id.ia_lin1);
            lin2 = (LinearLayout) itemView.findViewById(R.id.ia_lin2);
            clickView = itemView.findViewById(R.id.ia_click);
            bg = itemView.findViewById(R.id.ia_bg);
            ia_no = itemView.findViewById(R.id.ia_no);
        }

        /**
         * Binds one shop, or the placeholder block when cm is null.
         */
        public void setDate(ShopModel cm, int position) {
            if (cm != null) {
                // Chooses the loading drawable from catId: 1 gives the food image, 2 the shop
                // image, anything else the other image.
                GlideUtil.loadRound(context, img, cm.img, CommonUtil.getInteger(cm.catId) == 1 ? R.drawable.ic_food_load : (CommonUtil.getInteger(cm.catId) == 2 ? R.drawable.ic_shop_load : R.drawable.ic_other_load));
                isBao.setVisibility(cm.hasInsurance ? View.VISIBLE : View.GONE);
                isCollect.setVisibility(cm.user2Follow ? View.VISIBLE : View.GONE);
                // The collect icons show only when user2Collect is set; then a catId of exactly
                // "1" shows isFood and any other value shows isShopping.
                if (cm.user2Collect) {
                    isFood.setVisibility("1".equals(cm.catId) ? View.VISIBLE : View.GONE);
                    isShopping.setVisibility(!"1".equals(cm.catId) ? View.VISIBLE : View.GONE);
                } else {
                    isFood.setVisibility(View.GONE);
                    isShopping.setVisibility(View.GONE);
                }
                isLove.setVisibility(cm.user2VIP ? View.VISIBLE : View.GONE);
                // Without a distance, both the tag icon and the distance text are hidden.
                isTag.setVisibility(CommonUtil.isEmpty(cm.distance) ? View.GONE : View.VISIBLE);
                distance.setVisibility(CommonUtil.isEmpty(cm.distance) ? View.GONE : View.VISIBLE);
                distance.setText(CommonUtil.getKM(cm.distance));
                name.setText(cm.name);
                star.setText(CommonUtil.getMath(cm.score) + "/5.0");
                // An avgExpense of null or exactly "0" clears the price. Any other value is put
                // into the HTML by string concatenation.
                price.setText(cm.avgExpense != null && !"0".equals(cm.avgExpense) ? Html.fromHtml("<font color=#ff6767>¥ </font><font color=#242627>" + cm.avgExpense + "</font>") : "");
                info.setText(cm.tradeAreaName);
                // Resets right to the 70dp size before tags are added, because getView sets the
                // 86dp size when a tag overflows to lin2 and a recycled row may still carry it.
                DisplayUtil.setViewSize(null, right, 0, DisplayUtil.dip2px(context, 70));
                // Tag rows are emptied first because a recycled view keeps the tags of the shop
                // bound before.
                lin1.removeAllViews();
                lin2.removeAllViews();
                // Running pixel width of the tags placed so far; the order activity, discount,
                // then member decides which tags land in the first row.
                int w = 0;
                if (!CommonUtil.isEmpty(cm.activityName)) {
                    w = getView(cm.hasActivity, R.drawable.ic_shop_item_huo, cm.activityName, w);
                }
                if (!CommonUtil.isEmpty(cm.discount)) {
                    w = getView(cm.payAvail, R.drawable.ic_shop_item_fu, cm.discount, w);
                }
                // The member tag uses a fixed label and appears only when hasMember is true.
                w = getView(cm.hasMember, R.drawable.ic_shop_item_vip, "会员特享", w);
                bg.setVisibility(View.GONE);
            } else {
                // Placeholder row: the bg block is shown and sized from the screen width.
                bg.setVisibility(View.VISIBLE);
                DisplayUtil.setViewSize(context, bg, 0, DeviceInfoUtil.getWidth(context));
                // ia_no is visible only when the placeholder is the sole row, that is when mList
                // is empty; otherwise it stays INVISIBLE and keeps its space.
                ia_no.setVisibility(getCount() == 1 ? View.VISIBLE : View.INVISIBLE);
            }
        }

        /**
         * Adds one tag when isAdd is true and n is non-empty, and returns the new running width;
         * otherwise returns w unchanged.
         */
        int getView(boolean isAdd, int res, String n, int w) {
            if (isAdd && !CommonUtil.isEmpty(n)) {
                View v = View.inflate(context, R.layout.layout_param, null);
                ImageView img = (ImageView) v.findViewById(R.id.lp_img);
                TextView title = (TextView) v.findViewById(R.id.lp_title);
                img.setImageResource(res);
                title.setText(n);

                // The view is measured before it is attached, so this is its natural width in
                // pixels.
                int width = getWidth(v);
                Log.e("数据", width + "/" + w + "/" + viewW);
                // Example with viewW 980: widths 400 and 350 fit in lin1 (total 750), while a
                // third tag of 300 makes 1050 and goes to lin2. Because w keeps growing, every
                // later tag also goes to lin2.
                if (w + width > viewW) {
                    lin2.addView(v);
                    DisplayUtil.setViewSize(null, right, 0, DisplayUtil.dip2px(context, 86));
                } else {
                    lin1.addView(v);
                }
                // The width is added even for a tag placed in lin2, so the total covers both rows.
                w += width;
            }
            return w;
        }

        /**
         * Measures with both specs UNSPECIFIED and size 0, letting the view take its content size
         * with no parent limit.
         */
        int getWidth(View v) {
            int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            v.measure(w, h);
            int width = v.getMeasuredWidth();
            return width;
        }

    }

}
