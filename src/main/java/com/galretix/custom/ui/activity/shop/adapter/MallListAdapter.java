/*
 * Binds MallListModel entries to recycled list rows and opens a destination on tap, with the same
 * typeCode split as the paged mall cards. Each Holder picks its layout mode once, from whether the
 * hosting Activity is a ShopListActivity. In that mode a row shows a strip of shop thumbnails and
 * the shopping count; elsewhere it shows per-category counts and their sum. setData resets every
 * text it sets, so a reused row shows none of the previous item's data.
 */
package com.galretix.custom.ui.activity.shop.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.model.MallListModel;
import com.galretix.custom.model.MetroInfo;
import com.galretix.custom.ui.activity.shop.ShopListActivity;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.GlideUtil;
import com.galretix.custom.util.constant.Constants;
import com.galretix.custom.util.event.ActivityToActivity;

import java.util.List;

/**
 * 商圈列
 */

public class MallListAdapter extends RecyclerView.Adapter<MallListAdapter.Holder> {

    Activity context;
    List<MallListModel> list;

    public MallListAdapter(Activity context, List<MallListModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder is built for one row layout and then reused across positions by
        // RecyclerView.
        Holder holder = new Holder(View.inflate(context, R.layout.item_attention_area, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The listener is replaced on every bind, so a reused row always acts for the position it
        // was last bound to.
        holder.setData(list.get(position));
        holder.click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The entry is read again at click time, so the target follows the list's current
                // content at that index.
                MallListModel model = list.get(position);
                if ("T003".equals(list.get(position).typeCode)) {
                    ActivityToActivity.toActivity(context, 20004, model.name,
                            model.shopId + "", CommonUtil.isEmpty(model.keywords) ? model.district : model.keywords.replace(",", "  "));
                } else {
                    ActivityToActivity.toActivity(context, 10002, Constants.FILE_WEB_MARKET +
                            list.get(position).shopId +
                            "/" + CommonUtil.cnToUnicode(list.get(position).name), CommonUtil.getKM(list.get(position).distance));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of failing.
        return list == null ? 0 : list.size();
    }

    /**
     * Caches the row's child views and applies the layout mode that depends on the host Activity.
     */
    public class Holder extends RecyclerView.ViewHolder {

        ImageView img;
        ImageView typeTag;
        ImageView collect;
        TextView name;
        TextView distance;
        TextView info;
        TextView way;
        TextView more;
        TextView food;
        TextView shopping;
        TextView total;
        LinearLayout linImg;
        LinearLayout click;

        public Holder(View itemView) {
            super(itemView);

            img = (ImageView) itemView.findViewById(R.id.attention_img);
            typeTag = (ImageView) itemView.findViewById(R.id.attention_tag);
            name = (TextView) itemView.findViewById(R.id.iaa_name);
            info = (TextView) itemView.findViewById(R.id.iaa_info);
            distance = (TextView) itemView.findViewById(R.id.iaa_distance);
            way = (TextView) itemView.findViewById(R.id.iaa_way);
            more = (TextView) itemView.findViewById(R.id.iaa_more);
            food = (TextView) itemView.findViewById(R.id.iaa_food);
            total = (TextView) itemView.findViewById(R.id.iaa_total);
            shopping = (TextView) itemView.findViewById(R.id.iaa_shopping);
            collect = (ImageView) itemView.findViewById(R.id.iaa_collect);
            linImg = (LinearLayout) itemView.findViewById(R.id.iaa_lin_img);
            click = (LinearLayout) itemView.findViewById(R.id.iaa_click);

            // The host Activity is fixed for the adapter, so every holder gets the same mode;
            // shop-list rows show the thumbnail strip and transport line and hide the "more" row,
            // and other rows do the opposite.
            if (context instanceof ShopListActivity) {
                way.setVisibility(View.VISIBLE);
                linImg.setVisibility(View.VISIBLE);
                itemView.findViewById(R.id.iaa_lin_more).setVisibility(View.GONE);
            } else {
                linImg.setVisibility(View.GONE);
                itemView.findViewById(R.id.iaa_lin_more).setVisibility(View.VISIBLE);
            }

        }

        //设置数据
        public void setData(MallListModel model) {

            GlideUtil.loadRound(context, img, model.img,
                    "T003".equals(model.typeCode) ? R.drawable.ic_malls_load : R.drawable.ic_mall_load);

            name.setText(model.name);
            distance.setText(CommonUtil.getKM(model.distance));//距离
            distance.setVisibility(CommonUtil.isEmpty(model.distance) ? View.GONE : View.VISIBLE);

            //是否收藏
            collect.setVisibility(!model.user2Collect ? View.GONE : View.VISIBLE);

            //信息
            if (context instanceof ShopListActivity) {

                // Clearing first stops thumbnails piling up when a recycled row is bound again;
                // imgList must not be null in this mode.
                linImg.removeAllViews();

                for (int i = 0; i < model.imgList.size(); i++) {
                    linImg.addView(getView(model.imgList.get(i).img));
                }

                // This mode counts shopping shops only; the other mode sums all three, so cateNum
                // 3, shoppingNum 5 and otherNum 2 show as "等10商户".
                total.setText("等" + model.shoppingNum + "商户");

            } else {
                food.setText("(" + model.cateNum + ")");
                shopping.setText("(" + model.shoppingNum + ")");
                more.setText("(" + model.otherNum + ")");
                total.setText("等" + (model.cateNum + model.shoppingNum + model.otherNum) + "商户");
            }

            //交通
            if (!CommonUtil.isEmpty(model.metroInfo)) {
                way.setText(settextInfo(model.metroInfo));
            } else {
                // Empty text here and below wipes whatever a previous item left in the reused row.
                way.setText("");
            }

            if (!CommonUtil.isEmpty(model.keywords)) {
                info.setText(model.keywords.replace(",", "  "));
            } else if (!CommonUtil.isEmpty(model.district)) {
                info.setText(model.district);
            } else {
                info.setText("");
            }

            // T003 entries get the first tag image and every other type, null included, gets the
            // second.
            typeTag.setImageResource("T003".equals(model.typeCode) ? R.drawable.ic_mall_tag1 : R.drawable.ic_mall_tag);
        }

        /**
         * Joins the metro line ids with "号" and "、", so ids 1 and 4 give "地铁：1号、4号线". With no
         * lines it returns the bus label when bus is set, and otherwise a single space.
         */
        String settextInfo(MetroInfo metroInfo) {

            if (metroInfo != null && metroInfo.metro != null && metroInfo.metro.size() > 0) {

                StringBuffer sb = new StringBuffer();

                for (int i = 0; i < metroInfo.metro.size(); i++) {
                    sb.append(i == 0 ? metroInfo.metro.get(i).id + "号" : "、" + metroInfo.metro.get(i).id + "号");
                }

                return "地铁：" + sb.toString() + "线";
            } else
                return metroInfo != null && !TextUtils.isEmpty(metroInfo.bus) ? "公交线路：" + metroInfo.bus : " ";
        }

        /**
         * Builds one rounded thumbnail view for the shop-list image strip, with a generic
         * placeholder while it loads.
         */
        View getView(String pic) {

            View v = View.inflate(context, R.layout.layout_img, null);
            ImageView img = (ImageView) v.findViewById(R.id.li_img);
            GlideUtil.loadRound(context, img, pic, R.drawable.ic_other_load);
            return v;
        }

    }

}
