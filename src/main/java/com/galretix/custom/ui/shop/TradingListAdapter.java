/*
 * Turns each market in the list it is given into a row showing name, address, shop count,
 * distance, a notice badge and a cover image. Rows are recycled through a tagged ViewHolder. The
 * list is the caller's own object, so changes made by the caller appear after
 * notifyDataSetChanged.
 */
package com.galretix.custom.ui.shop;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.app.MyApplication;
import com.galretix.custom.model.MarketMapParam;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.JsonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TradingListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<MarketMapParam> marketMapParams = new ArrayList<MarketMapParam>();
	private Context context;

	public TradingListAdapter(Context context,
			List<MarketMapParam> marketMapParams) {
		this.context = context;
		// The reference is kept as is, so the activity's appends are visible to getCount and
		// getView.
		this.marketMapParams = marketMapParams;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return marketMapParams.size();
	}

	@Override
	public Object getItem(int position) {
		return marketMapParams.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it changes when items are reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are looked up only when a row is first inflated; recycled rows reuse the holder
		// stored in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_trading_list, null);
			holder.distance = (TextView) convertView.findViewById(R.id.tv_distance);
			holder.address = (TextView) convertView.findViewById(R.id.tv_address);
			holder.name = (TextView) convertView.findViewById(R.id.ism_name);
			holder.info = (TextView) convertView.findViewById(R.id.ism_info);
			holder.ism_img = (ImageView) convertView.findViewById(R.id.ism_img);
			holder.ism_img1 = (ImageView) convertView.findViewById(R.id.ism_img1);
			holder.img_rent = (ImageView) convertView.findViewById(R.id.img_rent);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MarketMapParam cm = marketMapParams.get(position);
		holder.name.setText(CommonUtil.isNull(cm.marketName));
		holder.address.setText(CommonUtil.isNull(cm.shopAddress));
		// A zero count leaves the text blank; for example, 12 shows as "(12家商铺入驻)".
		holder.info.setText(cm.shopsNum == 0 ? "" : "("+cm.shopsNum+"家商铺入驻)");
		// The distance field is converted to an integer before JsonUtil formats it.
		holder.distance.setText(JsonUtil.getDistance(JsonUtil
				.getInteger(cm.distance)));
		// Visibility is set in both branches because a recycled row keeps the badge state of its
		// previous item.
		if(cm.isNotice) {
			holder.img_rent.setVisibility(View.VISIBLE);
		}else {
			holder.img_rent.setVisibility(View.GONE);
		}
		ImageLoader.getInstance().displayImage(cm.imgUrl, holder.ism_img,
				MyApplication.getImageOptions(R.drawable.ic_empty));

		// image height is 3/5 of the screen width
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		// The context must be an Activity for the window cast above; a screen width of 1080 px
		// gives a height of 648 px.
		int screenWidth = dm.widthPixels;
		android.view.ViewGroup.LayoutParams linearParams = holder.ism_img
				.getLayoutParams();
		linearParams.height = screenWidth * 3 / 5;
		holder.ism_img.setLayoutParams(linearParams);
		// Both images share one LayoutParams object, so they always get the same height.
		holder.ism_img1.setLayoutParams(linearParams);
		return convertView;
	}

	private class ViewHolder {
		TextView distance;
		TextView address;
		TextView name;
		TextView info;
		ImageView ism_img;
		ImageView ism_img1;
		ImageView img_rent;
	}
}
