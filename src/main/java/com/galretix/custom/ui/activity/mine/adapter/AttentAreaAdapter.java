/*
 * Lists followed or visited areas (FollowMallModel) for either MyAttentionActivity or
 * MyHistoryActivity, and the host's type decides the dialog text and what a delete does.
 * onBindViewHolder fills a Holder through setData and attaches two listeners: the delete icon
 * opens a confirm dialog, and the row opens a screen through ActivityToActivity chosen by whether
 * typeCode is "T003". Confirming calls back into the host, either setting followId and calling
 * request or calling deleteItem, then removes the row from the list and rebinds everything. isEdit
 * turns the delete icon on or off for all rows.
 */
package com.galretix.custom.ui.activity.mine.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.model.FollowMallModel;
import com.galretix.custom.model.MetroInfo;
import com.galretix.custom.ui.activity.mine.MyAttentionActivity;
import com.galretix.custom.ui.activity.mine.MyHistoryActivity;
import com.galretix.custom.ui.view.DialogTips;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.GlideCircleTransform;
import com.galretix.custom.util.GlideUtil;
import com.galretix.custom.util.constant.Constants;
import com.galretix.custom.util.event.ActivityToActivity;
import com.bumptech.glide.Glide;

import java.util.List;

public class AttentAreaAdapter extends RecyclerView.Adapter<AttentAreaAdapter.Holder> {

    /**
     * Held as the same list object the caller passed in, so rows removed in the dialog are removed
     * from that list too.
     */
    List<FollowMallModel> mList;
    /**
     * When true, setData shows the delete icon on each row; it changes only through
     * isEdit(boolean).
     */
    boolean isEdit;
    Activity context;

    public AttentAreaAdapter(Activity context, List<FollowMallModel> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder holder = new Holder(View.inflate(context, R.layout.item_attention_area, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        // Listeners are set again on every bind because holders are recycled, and each one
        // captures the position of this bind.
        holder.setData(mList.get(position));
        holder.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDelDialog(position);
            }
        });
        holder.click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FollowMallModel cm = mList.get(position);
                // "T003" rows open target 20004 with the name, the shop id as a string, and the
                // keywords with commas shown as two spaces, or the district when keywords are
                // empty. Other rows open target 10002 with FILE_WEB_MARKET plus the shop id, a
                // slash and the name passed through cnToUnicode, and the distance formatted by
                // getKM.
                if("T003".equals(cm.typeCode)) {
                    ActivityToActivity.toActivity(context, 20004, cm.name,
                            "" + cm.shopId, CommonUtil.isEmpty(cm.keywords) ? cm.district : cm.keywords.replace(",", "  "));
                }
                else {
                    ActivityToActivity.toActivity(context, 10002,
                            Constants.FILE_WEB_MARKET +
                                    cm.shopId + "/" + CommonUtil.cnToUnicode(cm.name), CommonUtil.getKM(cm.distance));
                }
            }
        });
    }

    /**弹出取消关注或删除记录提示*/
    void getDelDialog(final int position) {
        // Both strings stay empty when the host is neither activity, and confirming then only
        // dismisses the dialog.
        String content = "";
        String ok = "";
        if(context instanceof MyAttentionActivity) {
            // The question ends with one noun for "T003" rows and another for the rest, the same
            // split setData uses for the type tag.
            content = "是否取消关注该"+("T003".equals(mList.get(position).typeCode) ? "商圈?" : "商城?");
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

                        // On the attention screen the host's followId is assigned before
                        // request(false, "tagFollow") is called. The row is dropped from the list
                        // at once, without waiting for a result.
                        if(context instanceof MyAttentionActivity) {
                            ((MyAttentionActivity)context).followId = mList.get(position).followId;
                            ((MyAttentionActivity)context).request(false, "tagFollow");
                            // Removal uses the position captured at bind time.
                            // notifyDataSetChanged then rebinds every row, so later rows get
                            // listeners that carry their new positions.
                            mList.remove(position);
                            notifyDataSetChanged();
                        }
                        else if(context instanceof MyHistoryActivity) {
                            ((MyHistoryActivity)context).deleteItem(mList.get(position).shopId);
                            mList.remove(position);
                            notifyDataSetChanged();
                        }
                        // Reached after either branch, or on its own when neither host type
                        // matched.
                        DialogTips.dismissDialog();
                    }
                });
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of failing.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Rebinds all rows so that setData shows or hides each delete icon under the new flag.
     */
    public void isEdit(boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }

    public boolean getEdit() {
        return isEdit;
    }

    /**
     * Looks up its views once; setData refills them for each model it is bound to.
     */
    public class Holder extends RecyclerView.ViewHolder {
        ImageView img;
        ImageView del;
        ImageView typeTag;
        TextView name;
        TextView info;
        TextView distance;
        TextView way;
        TextView more;
        TextView food;
        TextView total;
        TextView shopping;
        ImageView collect;
        LinearLayout linImg;
        LinearLayout click;

        public Holder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.attention_img);
            del = (ImageView) itemView.findViewById(R.id.attention_del);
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

            //隐藏商户图片，显示商户数量
            linImg.setVisibility(View.GONE);
            itemView.findViewById(R.id.iaa_lin_more).setVisibility(View.VISIBLE);
        }

        public void setData(FollowMallModel cm) {
            // The placeholder is ic_malls_load for "T003" rows and ic_mall_load for the rest.
            GlideUtil.loadRound(context, img, cm.img, "T003".equals(cm.typeCode) ?
                    R.drawable.ic_malls_load : R.drawable.ic_mall_load);

            name.setText(cm.name);
            distance.setText(CommonUtil.getKM(cm.distance));
            // The text is always set, but the view is hidden when distance is empty.
            distance.setVisibility(CommonUtil.isEmpty(cm.distance) ? View.GONE : View.VISIBLE);
            collect.setVisibility(cm.user2Collect ? View.VISIBLE : View.GONE);
            food.setText("("+cm.cateNum+")");
            shopping.setText("("+cm.shoppingNum+")");
            more.setText("("+cm.otherNum+")");
            // Adds the three counts into a single merchant total after the per-category counts are
            // shown in parentheses.
            total.setText("等"+(cm.cateNum+cm.shoppingNum+cm.otherNum)+"商户");

            // way shows a single space when metroInfo is empty.
            if (!CommonUtil.isEmpty(cm.metroInfo)) {
                way.setText(settextInfo(cm.metroInfo));
            }
            else {
                way.setText(" ");
            }

            // Keywords take precedence over district, with commas shown as two spaces. When both
            // are empty, info is cleared.
            if(!CommonUtil.isEmpty(cm.keywords)) {
                info.setText(cm.keywords.replace(",", "  "));
            }
            else if(!CommonUtil.isEmpty(cm.district)) {
                info.setText(cm.district);
            }
            else {
                info.setText("");
            }

            // The tag icon follows the same "T003" split as the placeholder image.
            typeTag.setImageResource("T003".equals(cm.typeCode) ? R.drawable.ic_mall_tag1 : R.drawable.ic_mall_tag);
            del.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        }

        /**
         * With metro entries, joins their ids as "N号" separated by "、" inside "地铁：…线", so ids 1
         * and 4 give "地铁：1号、4号线". Otherwise it returns "公交线路：" plus bus when bus is non-empty, or
         * a single space, which also covers a null cm.
         */
        String settextInfo(MetroInfo cm) {
            String s;
            if(cm != null && cm.metro != null && cm.metro.size()>0) {
                StringBuffer sb = new StringBuffer();
                for(int i=0; i<cm.metro.size(); i++){
                    sb.append(i==0? cm.metro.get(i).id+"号" : "、"+cm.metro.get(i).id+"号");
                }
                s = "地铁：" + sb.toString() + "线";
            }
            else {
                s = !(cm != null && !TextUtils.isEmpty(cm.bus)) ? " " : "公交线路：" + cm.bus;
            }
            return s;
        }

        /**
         * Inflates layout_img, loads pic into its image with Glide through GlideCircleTransform
         * with ic_other_load as placeholder, and returns the view without attaching it anywhere.
         */
        View getView(String pic) {
            View v = View.inflate(context, R.layout.layout_img, null);
            ImageView img = (ImageView) v.findViewById(R.id.li_img);
            Glide.with(context).
                    load(pic).
                    bitmapTransform(new GlideCircleTransform(context)).
                    placeholder(R.drawable.ic_other_load).
                    into(img);
            return v;
        }
    }

}
