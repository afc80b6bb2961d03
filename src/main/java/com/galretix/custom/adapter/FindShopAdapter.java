/*
 * Binds a list of ShopGood items to rows of the adapter_shop_find layout. getView inflates a row
 * once, keeps its three text views and image view in a ViewHolder stored as the row tag, and on
 * every bind fills in the name, the shop price and a struck-through market price from the item at
 * that position. It then hands the image URL to the shared ImageLoader with an ic_empty fallback
 * option. The list passed to the constructor is held by reference, so changes to it appear once
 * the adapter is notified.
 */
package com.galretix.custom.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.app.MyApplication;
import com.galretix.custom.model.ShopGood;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FindShopAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<ShopGood> shopGoods = new ArrayList<ShopGood>();

	
	public FindShopAdapter(Context context, List<ShopGood> data) {
		this.context = context;
		this.shopGoods = data;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return shopGoods.size() ;
	}

	@Override
	public Object getItem(int position) {
		return shopGoods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup arg2) {
		ViewHolder holder;
		// A null contentView means no recycled row is available; otherwise the holder attached at
		// inflation is reused instead of searching the view tree again.
		if (contentView==null) {
			holder=new ViewHolder();
			contentView=inflater.inflate(R.layout.adapter_shop_find, null);
			holder.tv_shop_name=(TextView) contentView.findViewById(R.id.tv_shop_name);
			holder.tv_shop_price=(TextView) contentView.findViewById(R.id.tv_shop_price);
			holder.tv_shop_market=(TextView) contentView.findViewById(R.id.tv_shop_market);
			holder.img_shop=(ImageView) contentView.findViewById(R.id.img_shop);
			contentView.setTag(holder);
		}else {
			holder=(ViewHolder) contentView.getTag();
		}
		ShopGood shopGood=shopGoods.get(position);
		holder.tv_shop_name.setText(shopGood.getGoodsname());
		// The price sits inside a big tag after the escaped prefix character, so Html.fromHtml
		// enlarges only the number; for a price of 12.50 the markup is the prefix followed by
		// <big>12.50</big>.
		holder.tv_shop_price.setText(Html.fromHtml("\uffe5<big>"+shopGood.getShopprice()+"</big>"));
		holder.tv_shop_market.setVisibility(View.VISIBLE);
		holder.tv_shop_market.setText(Html.fromHtml("\uffe5<big>"+shopGood.getMarketprice()+"</big>"));
		// Strike-through is added to the existing paint flags.
		holder.tv_shop_market.setPaintFlags(holder.tv_shop_market.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		ImageLoader.getInstance().displayImage(shopGood.getGoodsimg(), holder.img_shop,MyApplication.getImageOptions(R.drawable.ic_empty));
		return contentView;
	}

	private class ViewHolder{
		TextView tv_shop_name;
		TextView tv_shop_price;
		TextView tv_shop_market;
		ImageView img_shop;
		
	}
}
