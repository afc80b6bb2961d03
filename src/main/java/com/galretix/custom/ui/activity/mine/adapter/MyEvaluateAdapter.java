/*
 * Shows one RecyclerView row per EvaluateModel review. Each row holds the reviewer's avatar and
 * name, the time, a score-and-cost line with colored parts, the review text, a strip of photo
 * thumbnails, view and like counts, and a shop card. Tapping the shop card opens the shop page
 * with the shop id, the Unicode-converted name and the distance passed through CommonUtil.getKM.
 * getTextColor and getTextColor1 build the colored score and price texts from the span fields. The
 * review text is cut to 100 characters unless the item's isAll flag is set.
 */
package com.galretix.custom.ui.activity.mine.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.model.EvaluateModel;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.GlideUtil;
import com.galretix.custom.util.constant.Constants;
import com.galretix.custom.util.event.ActivityToActivity;

import java.util.List;

public class MyEvaluateAdapter extends RecyclerView.Adapter<MyEvaluateAdapter.Holder>{

    Activity context;
    List<EvaluateModel> mList;
    public MyEvaluateAdapter(Activity context, List<EvaluateModel> list) {
        this.context = context;
        mList = list;
    }

    @Override
    public MyEvaluateAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder holder = new Holder(View.inflate(context, R.layout.item_my_evaluate,null));
        return holder;
    }


    /**
     * The red span marks the first range in getTextColor; beack is the grey span used by
     * getTextColor1.
     */
    ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#FF5552"));
    ForegroundColorSpan beack = new ForegroundColorSpan(Color.parseColor("#A9AFB2"));
    @Override
    public void onBindViewHolder(MyEvaluateAdapter.Holder holder, final int position) {
        holder.setData(mList.get(position));
        holder.click.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ActivityToActivity.toActivity(context, 10002, Constants.FILE_WEB_SHOP+mList.get(position).shopId+"/"+CommonUtil.cnToUnicode(mList.get(position).shopName) , CommonUtil.getKM(mList.get(position).distance));
            }
        });
    }

    /**
     * Joins the four parts and colors src1 and src3, leaving src2 and src4 in the view's own
     * color. For example, ("4.5", "/5.0 ", "¥", "80/人") colors 0–3 ("4.5") and 8–9 ("¥").
     */
    SpannableStringBuilder getTextColor(String src1, String src2, String src3, String src4) {
        String text = src1 + src2 + src3+src4;
        SpannableStringBuilder builder = new SpannableStringBuilder(text);

        builder.setSpan(redSpan, 0, src1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // a span object can cover only one range, so the second range gets its own span
        builder.setSpan(new ForegroundColorSpan(redSpan.getForegroundColor()), src1.length() + src2.length(), src1.length() + src2.length() + src3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
    /**
     * Colors only src1, e.g. ("4.0", "/5.0") greys characters 0–3 and leaves "/5.0" plain.
     */
    SpannableStringBuilder getTextColor1(String src1, String src2 ) {
        String text = src1 + src2;
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(beack, 0, src1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
    @Override
    public int getItemCount() {
        return mList==null?0:mList.size();
    }

    public class Holder extends RecyclerView.ViewHolder{
        ImageView icon,img;
        TextView name,time,stars, content, seeNum, likeNum;
        TextView shopName,shopStar,shopPrice,shopInfo;
        LinearLayout lins, click;
        TextView all;
        public Holder(View itemView) {
            super(itemView);
            icon = (ImageView)itemView.findViewById(R.id.me_icon);
            img = (ImageView)itemView.findViewById(R.id.shop_img);
            name = (TextView)itemView.findViewById(R.id.me_name);
            time = (TextView)itemView.findViewById(R.id.me_time);
            stars = (TextView)itemView.findViewById(R.id.me_stars);
            content = (TextView)itemView.findViewById(R.id.me_content);
            seeNum = (TextView)itemView.findViewById(R.id.me_see_num);
            likeNum = (TextView)itemView.findViewById(R.id.me_like_num);
            shopName = (TextView)itemView.findViewById(R.id.shop_name);
            shopStar = (TextView)itemView.findViewById(R.id.shop_star_num);
            shopPrice = (TextView)itemView.findViewById(R.id.shop_price);
            shopInfo = (TextView)itemView.findViewById(R.id.shop_info);
            lins = (LinearLayout)itemView.findViewById(R.id.me_lins);
            click = (LinearLayout)itemView.findViewById(R.id.ime_shop);
            all = (TextView)itemView.findViewById(R.id.me_all);
        }

        void setData(EvaluateModel cm) {
            GlideUtil.loadRound(context, img,cm.img,R.drawable.ic_other_load);
            GlideUtil.loadCircle(context, icon, cm.perImgUrl, R.drawable.ic_head_del);
            name.setText(cm.userName);
            content.setText(cm.content);
            time.setText(CommonUtil.getNowTime(cm.createTime));
            // The score and the per-person cost share one line: the score is red, "/5.0 " plain,
            // "¥" red and the cost plain.
            stars.setText(getTextColor(CommonUtil.convert(""+cm.score),"/5.0 ", "¥", cm.cost+"/人"));
            String[] imgs = new String[0];
            // imgList holds image paths separated by ";", e.g. "a.jpg;b.jpg" gives two thumbnails;
            // an empty or null value leaves zero.
            if (!TextUtils.isEmpty(cm.imgList)) {
                imgs = cm.imgList.split(";");
            }
            // Clears the thumbnails left by an earlier bind of this recycled holder before this
            // item's are added.
            lins.removeAllViews();
            for (int i=0; i<imgs.length; i++) {
                View view = View.inflate(context, R.layout.item_pic,null);
                ImageView imageView = (ImageView) view.findViewById(R.id.item_pic);

                GlideUtil.loadRound(context, imageView,imgs[i], R.drawable.ic_other_load);
                lins.addView(view);
            }
            likeNum.setText(" "+cm.likeNum);
            seeNum.setText("浏览"+cm.viewNum);
            shopName.setText(""+cm.shopName);
            shopStar.setText(getTextColor1(CommonUtil.convert(cm.shopScore),"/5.0"));
            // An empty or "0" avgExpense shows a fixed label instead of a price; otherwise "¥ " is
            // colored and the amount follows in plain color.
            if (CommonUtil.isEmpty(cm.avgExpense) || "0".equals(cm.avgExpense)) {
                shopPrice.setText("到店消费");
            } else {
                shopPrice.setText(getTextColor("¥ ", cm.avgExpense ,"" ,""));
            }
            // The toggle label shows only for reviews longer than 100 characters, e.g. 120
            // characters shows it and exactly 100 does not.
            all.setVisibility(cm.content.length()>100? View.VISIBLE:View.GONE);
            // The filter is installed before the second setText below, which is the call it
            // applies to. With isAll false, at most 100 characters stay; with isAll true,
            // Integer.MAX_VALUE lifts the limit.
            content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(cm.isAll? Integer.MAX_VALUE:100)});
            content.setText(cm.content);
            // The label text follows isAll: one fixed string while the full text is shown and
            // another while it is cut.
            all.setText(cm.isAll?"收起":"全部");

        }
    }
}
