/*
 * Lists followed or visited shops (FollowShopModel) for MyAttentionActivity or MyHistoryActivity.
 * Binding fills a Holder through setData and sets two listeners. The delete icon opens a confirm
 * dialog whose text and action depend on the host type. The row opens target 10002 with a shop
 * URL. Confirming either sets the host's followId and calls request(false, "tagFollow"), or calls
 * deleteItem with the shop id. It then removes the row from the list given to the constructor and
 * rebinds every row. isEdit shows or hides every delete icon.
 */
package com.galretix.custom.ui.activity.mine.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.model.FollowShopModel;
import com.galretix.custom.ui.activity.mine.MyAttentionActivity;
import com.galretix.custom.ui.activity.mine.MyHistoryActivity;
import com.galretix.custom.ui.view.DialogTips;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.GlideUtil;
import com.galretix.custom.util.constant.Constants;
import com.galretix.custom.util.event.ActivityToActivity;

import java.util.List;

public class AttentionAdapter extends RecyclerView.Adapter<AttentionAdapter.Holder> {

    Activity context;
    boolean isEdit;
    /**
     * The same list object the caller passed in; dialog removals change it directly.
     */
    List<FollowShopModel> list;

    public AttentionAdapter(Activity context, List<FollowShopModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder holder = new Holder(View.inflate(context, R.layout.item_attention, null));

        return holder;
    }

    public void isEdit(boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }

    public boolean getEdit() {
        return isEdit;
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        holder.setData(list.get(position));
        // Listeners are reattached on each bind and capture this bind's position.
        holder.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDelDialog(position);
            }
        });
        holder.clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // catId "1" selects the FILE_WEB_SHOP base and any other value FILE_WEB_SHOPPING.
                // The shop id, a slash and the name passed through cnToUnicode are appended, and
                // the distance is sent formatted by getKM.
                String url = ("1".equals(list.get(position).catId) ? Constants.FILE_WEB_SHOP : Constants.FILE_WEB_SHOPPING) +
                        list.get(position).shopId;
                ActivityToActivity.toActivity(context, 10002, url+"/"+CommonUtil.cnToUnicode(list.get(position).name),
                        CommonUtil.getKM(list.get(position).distance));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        return list == null ? 0 : list.size();
    }

    /**弹出取消关注或删除记录提示*/
    void getDelDialog(final int position) {
        // Both strings stay empty for any other host, and confirming then only dismisses the
        // dialog.
        String content = "";
        String ok = "";
        if(context instanceof MyAttentionActivity) {
            content = "是否取消关注该店铺？";
            ok = "取消";
        }
        else if(context instanceof MyHistoryActivity) {
            content = "是否删除该条记录？";
            ok = "删除";
        }
        DialogTips.showDialog(context, "提示", content,
                "再等等吧", ok, null, new DialogTips.OnClickSureListener() {
                    @Override
                    public void clickSure(View view) {
                        // The host's followId is assigned before request is called. The row is
                        // dropped locally at once, without waiting for a result.
                        if(context instanceof MyAttentionActivity) {
                            ((MyAttentionActivity)context).followId = list.get(position).followId;
                            ((MyAttentionActivity)context).request(false, "tagFollow");
                            // Uses the bind-time position; the following notifyDataSetChanged
                            // rebinds later rows with their shifted positions.
                            list.remove(position);
                            notifyDataSetChanged();
                        }
                        else if(context instanceof MyHistoryActivity) {
                            ((MyHistoryActivity)context).deleteItem(list.get(position).shopId);
                            list.remove(position);
                            notifyDataSetChanged();
                        }
                        DialogTips.dismissDialog();

                    }
                });
    }

    public class Holder extends RecyclerView.ViewHolder {
        ImageView img;
        ImageView del;
        ImageView isBao;
        ImageView isTag;
        ImageView isCollect;
        ImageView isFood;
        ImageView isLove;
        ImageView isShopping;
        TextView name;
        TextView star;
        TextView price;
        TextView info;
        TextView distance;
        TextView state;
        LinearLayout lins;
        public View clickView;

        public Holder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.attention_img);
            del = (ImageView) itemView.findViewById(R.id.attention_del);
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
            clickView = itemView.findViewById(R.id.ia_click);
        }

        void setData(FollowShopModel cm) {
            // catId is read with getInteger. 1 gives the ic_food_load placeholder, 2 gives
            // ic_shop_load, and anything else gives ic_other_load.
            GlideUtil.loadRound(context, img, cm.img,
                    (CommonUtil.getInteger(cm.catId) == 1 ? R.drawable.ic_food_load :
                            (CommonUtil.getInteger(cm.catId) == 2 ? R.drawable.ic_shop_load : R.drawable.ic_other_load)));

            isBao.setVisibility(cm.hasInsurance ? View.VISIBLE : View.GONE);
            isCollect.setVisibility(cm.user2Follow ? View.VISIBLE : View.GONE);

            // When user2Collect is set, catId "1" shows isFood and any other catId shows
            // isShopping. Otherwise both stay hidden.
            if (cm.user2Collect) {
                isFood.setVisibility("1".equals(cm.catId) ? View.VISIBLE : View.GONE);
                isShopping.setVisibility(!"1".equals(cm.catId) ? View.VISIBLE : View.GONE);
            }
            else {
                isFood.setVisibility(View.GONE);
                isShopping.setVisibility(View.GONE);
            }
            isLove.setVisibility(cm.user2VIP ? View.VISIBLE : View.GONE);

            distance.setText(CommonUtil.getKM(cm.distance));
            name.setText(cm.name);
            // The score goes through getMath and then gets "/5.0" appended.
            star.setText(CommonUtil.getMath(cm.score)+"/5.0");
            // An average expense of null or "0" shows nothing. Other values get a ¥ prefix, e.g.
            // "45" becomes "¥45".
            price.setText(cm.avgExpense == null || "0".equals(cm.avgExpense) ? "" : "¥" + cm.avgExpense);

            info.setText(cm.tradeAreaName);

            // Cleared first because holders are recycled; otherwise rows added for a previous
            // model would remain.
            lins.removeAllViews();
            // Adds at most two param rows, both with the ic_buy icon: the activity name when
            // hasActivity is set, then the discount when payAvail is set.
            getView(cm.hasActivity, R.drawable.ic_buy, cm.activityName);
            getView(cm.payAvail, R.drawable.ic_buy, cm.discount);

            del.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        }

        /**添加活动和参数布局*/
        void getView(boolean isAdd, int res, String text) {
            // A false isAdd adds nothing, so lins can stay empty.
            if (isAdd) {
                View v = View.inflate(context, R.layout.layout_param, null);
                ImageView img = (ImageView) v.findViewById(R.id.lp_img);
                TextView title = (TextView) v.findViewById(R.id.lp_title);
                img.setImageResource(res);
                title.setText(text);

                lins.addView(v);
            }
        }


    }


}
