/*
 * Binds a list of ShopModel into RecyclerView rows built from item_attention, one row per shop
 * with no placeholder. onBindViewHolder hands each shop to Holder.setDate, which fills the text
 * and badge icons and then places up to three tags. Each tag is measured and moved to lin2 once
 * the running width passes viewW. Clicks reach the OnItemClick set through setOnItemClick, but
 * only when CommonUtil.isClick() returns true.
 */
package com.galretix.custom.ui.activity.shop.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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

public class ShopListAdapter extends RecyclerView.Adapter<ShopListAdapter.Holder> {
    Activity context;
    List<ShopModel> mList;

    /**
     * Pixel budget for the first tag row, taken once in the constructor as the screen width minus
     * 100dp.
     */
    int viewW;

    public ShopListAdapter(Activity context, List<ShopModel> mList) {
        this.context = context;
        this.mList = mList;
        viewW = DeviceInfoUtil.getWidth(context) - DisplayUtil.dip2px(context, 100);

    }

    /**
     * Checked at click time, so setOnItemClick can be called before or after the rows are bound.
     */
    OnItemClick click;

    public interface OnItemClick {
        void onback(int position);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder gets its own inflated item_attention; RecyclerView then reuses holders
        // across positions.
        Holder holder = new Holder(View.inflate(context, R.layout.item_attention, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        // mList.get needs a position below mList.size(), and getItemCount keeps every position in
        // that range by returning exactly that size.
        holder.setDate(mList.get(position), position);
        // Rebinding replaces the listener, so the captured position is the one this holder now
        // shows.
        holder.clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (click != null) {
                    // The callback runs only when a listener is set and CommonUtil.isClick()
                    // returns true.
                    if (CommonUtil.isClick()) {
                        click.onback(position);
                    }
                }
            }
        });
    }

    public void setOnItemClick(OnItemClick click) {
        this.click = click;
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows.
        return mList.size();
    }

    /**
     * Holds the subviews of one row; unlike the placeholder variants it has no bg or ia_no views,
     * because every position maps to a shop.
     */
    public class Holder extends RecyclerView.ViewHolder {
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

        public Holder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.attention_img);
            isBao = (ImageView) itemView.findViewById(R.id.ia_isbao);
            isTag = (ImageView) itemView.findViewById(R.id.ia_distance_tag);
            isCollect = (ImageView) itemView.findViewById(R.id.ia_collect);
            isFood = (ImageView) itemView.findViewById(R.id.ia_food);
            isShopping = (ImageView) itemView.findViewById(R.id.iaa_shopping);
            isLove = (ImageView) itemView.findViewById(R.id.ia_love);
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
        }

        /**
         * Fills every shop field; cm must not be null, since it is dereferenced at once.
         */
        public void setDate(ShopModel cm, final int position) {
            // Picks the loading image by catId: 1 gives food, 2 gives shop, and any other value
            // gives the generic image.
            GlideUtil.loadRound(context, img, cm.img,
                    CommonUtil.getInteger(cm.catId) == 1 ? R.drawable.ic_food_load :
                            (CommonUtil.getInteger(cm.catId) == 2 ? R.drawable.ic_shop_load : R.drawable.ic_other_load));
            isBao.setVisibility(cm.hasInsurance ? View.VISIBLE : View.GONE);
            isCollect.setVisibility(cm.user2Follow ? View.VISIBLE : View.GONE);
            // When user2Collect is set, exactly one of isFood and isShopping shows: isFood for a
            // catId string of "1", isShopping otherwise. Both are hidden when it is not set.
            if (cm.user2Collect) {
                isFood.setVisibility("1".equals(cm.catId) ? View.VISIBLE : View.GONE);
                isShopping.setVisibility(!"1".equals(cm.catId) ? View.VISIBLE : View.GONE);
            } else {
                isFood.setVisibility(View.GONE);
                isShopping.setVisibility(View.GONE);
            }
            isLove.setVisibility(cm.user2VIP ? View.VISIBLE : View.GONE);
            // An empty distance hides the icon and the text together.
            isTag.setVisibility(CommonUtil.isEmpty(cm.distance) ? View.GONE : View.VISIBLE);
            distance.setVisibility(CommonUtil.isEmpty(cm.distance) ? View.GONE : View.VISIBLE);
            distance.setText(CommonUtil.getKM(cm.distance));
            name.setText(cm.name);
            star.setText(CommonUtil.getMath(cm.score) + "/5.0");
            // An avgExpense of null or exactly "0" clears the price. Any other value goes into
            // the HTML by concatenation.
            price.setText(cm.avgExpense != null && !"0".equals(cm.avgExpense) ? Html.fromHtml("<font color=#ff6767>¥ </font><font color=#242627>" + cm.avgExpense + "</font>") : "");
            info.setText(cm.tradeAreaName);
            // Puts right back to the 70dp size before adding tags; getView sets the 86dp size when
            // a tag overflows, and a reused holder may still have it.
            DisplayUtil.setViewSize(null, right, 0, DisplayUtil.dip2px(context, 70));
            // Clears the tags left from the shop this holder showed before.
            lin1.removeAllViews();
            lin2.removeAllViews();
            // Tags are tried in the order activity, discount, member, so earlier tags take the
            // first row.
            int w = 0;
            if (!CommonUtil.isEmpty(cm.activityName)) {
                w = getView(cm.hasActivity, R.drawable.ic_shop_item_huo, cm.activityName, w);
            }
            if (!CommonUtil.isEmpty(cm.discount)) {
                w = getView(cm.payAvail, R.drawable.ic_shop_item_fu, cm.discount, w);
            }
            w = getView(cm.hasMember, R.drawable.ic_shop_item_vip, "会员特享", w);

        }

        /**
         * Returns w plus the new tag's width when the tag is added, or w unchanged when isAdd is
         * false or n is empty.
         */
        int getView(boolean isAdd, int res, String n, int w) {
            if (isAdd && !CommonUtil.isEmpty(n)) {
                View v = View.inflate(context, R.layout.layout_param, null);
                ImageView img = (ImageView) v.findViewById(R.id.lp_img);
                TextView title = (TextView) v.findViewById(R.id.lp_title);
                img.setImageResource(res);
                title.setText(n);

                // The view is not attached, so measuring gives its own content width in pixels.
                int width = getWidth(v);
                Log.e("数据", width + "/" + w + "/" + viewW);
                // With viewW 900, tags of 500 and 300 share lin1 (800); a 200 tag brings the sum
                // to 1000, so it goes to lin2 and right gets the 86dp size. The sum only grows, so
                // once one tag overflows, the rest follow it.
                if (w + width > viewW) {
                    lin2.addView(v);
                    DisplayUtil.setViewSize(null, right, 0, DisplayUtil.dip2px(context, 86));
                } else {
                    lin1.addView(v);
                }
                w += width;
            }
            return w;
        }

        /**
         * UNSPECIFIED specs let the view size itself freely; the result is the measured width.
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
