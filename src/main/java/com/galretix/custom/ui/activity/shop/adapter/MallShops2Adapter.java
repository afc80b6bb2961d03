/*
 * Lists ShopModel entries as cards and adds one trailing placeholder card while fewer than six
 * shops are present. Binding lays out each shop's promotion tags in two rows: a running width is
 * compared with a budget of screen width minus 100dp, and a second row is used once the total
 * would exceed it. Taps, on shops and on the placeholder alike, go to an optional position
 * callback.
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

/**
 * 商圈店铺
 */

public class MallShops2Adapter extends RecyclerView.Adapter<MallShops2Adapter.Holder> {

    Activity context;
    List<ShopModel> mList;
    /**
     * The width budget for the first tag row, in pixels, fixed when the adapter is constructed.
     */
    int viewW;//宽度

    public MallShops2Adapter(Activity context, List<ShopModel> list) {
        this.context = context;
        this.mList = list;
        viewW = DeviceInfoUtil.getWidth(context) - DisplayUtil.dip2px(context, 100);
    }

    /**
     * Optional; when it is null, taps on cards do nothing.
     */
    MallShopsAdapter.OnItemClick click;

    public void setOnItemClick(MallShopsAdapter.OnItemClick click) {
        this.click = click;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder holder = new Holder(View.inflate(context, R.layout.item_attention, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Positions past the end of the list bind null, which selects the placeholder branch in
        // setDate.
        holder.setDate(position < mList.size() ? mList.get(position) : null, position);
        holder.clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The placeholder also reports its position, which equals the shop count, so the
                // receiver must handle an index with no shop.
                if (click != null) click.onback(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // With 4 shops this gives 5 items, the last being the placeholder; with 0 shops it gives
        // 1, and from 6 shops up there is no extra item.
        return mList.size() < 6 ? mList.size() + 1 : mList.size();
    }

    public class Holder extends RecyclerView.ViewHolder {

        ImageView img, isBao, isTag, isCollect, isFood, isShopping, isLove;
        TextView name, star, price, info, distance, state;
        LinearLayout lins, lin1, lin2;
        LinearLayout right;
        View bg;
        public View clickView;
        View ia_no;

        public Holder(View itemView) {
            super(itemView);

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

        //赋值
        public void setDate(ShopModel shop, int position) {

            if (shop != null) {

                // The placeholder image follows catId: 1 gives the food image, 2 the shop image,
                // and anything else the generic one.
                GlideUtil.loadRound(context, img, shop.img, CommonUtil.getInteger(shop.catId) == 1 ?
                        R.drawable.ic_food_load : CommonUtil.getInteger(shop.catId) == 2 ?
                        R.drawable.ic_shop_load : R.drawable.ic_other_load);
                isBao.setVisibility(shop.hasInsurance ? View.VISIBLE : View.GONE);//保险
                isCollect.setVisibility(shop.user2Follow ? View.VISIBLE : View.GONE);//关注
                // The category marker appears only when user2Collect is true: the food marker for
                // catId "1" and the shopping marker for any other value.
                if (shop.user2Collect) {
                    isFood.setVisibility("1".equals(shop.catId) ? View.VISIBLE : View.GONE);//桌
                    isShopping.setVisibility(!"1".equals(shop.catId) ? View.VISIBLE : View.GONE);//购物
                } else {
                    isFood.setVisibility(View.GONE);//桌
                    isShopping.setVisibility(View.GONE);//购物
                }

                isLove.setVisibility(shop.user2VIP ? View.VISIBLE : View.GONE);//vip

                isTag.setVisibility(CommonUtil.isEmpty(shop.distance) ? View.GONE : View.VISIBLE);//距离标签
                distance.setVisibility(CommonUtil.isEmpty(shop.distance) ? View.GONE : View.VISIBLE);
                //计算距离
                distance.setText(CommonUtil.getKM(shop.distance));

                name.setText(shop.name);//名字
                star.setText(CommonUtil.getMath(shop.score) + "/5.0");//分数
                //人均价格
                price.setText(shop.avgExpense != null && !"0".equals(shop.avgExpense) ? Html.fromHtml("<font color=#ff6767>¥ </font><font color=#242627>" +
                        shop.avgExpense + "</font>") : "");

                info.setText(shop.tradeAreaName);//商圈

                // The right column goes back to 70dp on every bind, because a tag from an earlier
                // item may have raised it to 86dp.
                DisplayUtil.setViewSize(null, right, 0, DisplayUtil.dip2px(context, 70));

                // Both tag rows are emptied before the tags are laid out again, since the row may
                // be reused.
                lin1.removeAllViews();
                lin2.removeAllViews();
                //左边
                int w = 0;
                if (!CommonUtil.isEmpty(shop.activityName)) {//有活动
                    w = getView(shop.hasActivity, R.drawable.ic_shop_item_huo, shop.activityName, w);
                }

                if (!CommonUtil.isEmpty(shop.discount)) {//折
                    w = getView(shop.payAvail, R.drawable.ic_shop_item_fu, shop.discount, w);
                }

                getView(shop.hasMember, R.drawable.ic_shop_item_vip, "会员特享", w);

                bg.setVisibility(View.GONE);
            } else {//添加店铺
                // Placeholder card: the background is shown and sized from the screen width.
                bg.setVisibility(View.VISIBLE);
                DisplayUtil.setViewSize(context, bg, 0, DeviceInfoUtil.getWidth(context));
                // The empty-list notice shows only when the placeholder is the sole item, that is
                // with no shops; INVISIBLE still keeps its space.
                ia_no.setVisibility(getItemCount() == 1 ? View.VISIBLE : View.INVISIBLE);
            }
        }

        //添加view
        int getView(boolean isAdd, int res, String text, int w) {
            if (isAdd && !CommonUtil.isEmpty(text)) {

                View v = View.inflate(context, R.layout.layout_param, null);
                ImageView img = (ImageView) v.findViewById(R.id.lp_img);
                TextView title = (TextView) v.findViewById(R.id.lp_title);
                img.setImageResource(res);
                title.setText(text);

                int width = getWidth(v);
                Log.e("数据", width + "/" + w + "/" + viewW);
                if (w + width > viewW) {
                    lin2.addView(v);
                    DisplayUtil.setViewSize(null, right, 0,
                            DisplayUtil.dip2px(context, 86));
                } else lin1.addView(v);
                w += width;

            }

            return w;
        }

        //添加view 宽度
        int getWidth(View v) {
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

            v.measure(w, h);
            int width = v.getMeasuredWidth();

            return width;
        }
    }

    /**
     * Callback that receives the adapter position of a tapped card.
     */
    public interface OnItemClick {
        void onback(int position);
    }
}
