/*
 * Pager adapter for trading-area cards that repeats its list without end, like the banner: it
 * reports a near-endless count and maps positions back to items modulo the list size. Each page
 * inflates a card with the area's name, shop count, distance and image, and tapping the card opens
 * MaketDetailActivity for that area.
 */
package com.galretix.custom.ui.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.app.MyApplication;
import com.galretix.custom.model.MarketMapParam;
import com.galretix.custom.util.JsonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TradingAreaAdapter extends PagerAdapter {

    /**
     * The constructor replaces this empty list with the one passed in.
     */
    private List<MarketMapParam> marketMapParams = new ArrayList<MarketMapParam>();
    private Context context;
    private LayoutInflater inflater;

    public TradingAreaAdapter(Context context, List<MarketMapParam> maketList) {
        this.context = context;
        this.marketMapParams = maketList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Integer.MAX_VALUE for a non-empty list; 0 for an empty one keeps instantiateItem from
        // taking a modulo by zero.
        return marketMapParams.size() == 0 ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View convertView, Object arg1) {
        return convertView == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View convertView = new View(context);
        ViewHolder holder = new ViewHolder();
        // A new card is inflated for every page; the ViewHolder is stored as a tag, but pages are
        // not reused here.
        convertView = inflater.inflate(R.layout.item_shops_market, null);
        holder.distance = (TextView) convertView.findViewById(R.id.ism_size);
        holder.name = (TextView) convertView.findViewById(R.id.ism_name); // 商圈名
        holder.info = (TextView) convertView.findViewById(R.id.ism_info);
        holder.ism_img = (ImageView) convertView.findViewById(R.id.ism_img);
        convertView.setTag(holder);
        // With 4 areas, position 9 shows area 9 % 4 = 1.
        final MarketMapParam cm = marketMapParams.get(position
                % marketMapParams.size());
        holder.name.setText(cm.marketName);
        // A shop count of 0 leaves the line blank instead of showing a zero count.
        holder.info.setText(cm.shopsNum == 0 ? "" : "("+ cm.shopsNum + "家商铺入驻)");
        // The distance is converted with JsonUtil.getInteger, then formatted by
        // JsonUtil.getDistance.
        holder.distance.setText(JsonUtil.getDistance(JsonUtil
                .getInteger(cm.distance))); // 距离
        ImageLoader.getInstance().displayImage(cm.imgUrl, holder.ism_img,
                MyApplication.getImageOptions(R.drawable.ic_empty));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(context, MaketDetailActivity.class);
                // marketId goes under the "shopId" key and the raw distance under "url", with the
                // keys used as they stand.
                intent.putExtra("shopId", cm.marketId + "");
                intent.putExtra("url", cm.distance);

                // The context is cast to Activity for the transition below, so this adapter must
                // be given an Activity.
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(
                        R.anim.push_right_in, R.anim.push_left_out);
            }
        });
        container.addView(convertView);
        return convertView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the card; unlike the banner adapter, it does not clear the image first.
        container.removeView((View) object);
    }

    private class ViewHolder {
        TextView distance;// 距离
        TextView name;
        TextView info;
        ImageView ism_img;
    }
}
