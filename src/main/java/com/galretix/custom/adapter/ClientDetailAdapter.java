/*
 * List adapter for a customer's orders, where each row shows the order's creation time and status
 * and a nested list of its goods. The row's text views and goods container are cached in a
 * ViewHolder. The goods container is emptied and rebuilt on every bind, with one good_item view
 * inflated per good and its thumbnail loaded through the shared ImageLoader. setData swaps in a
 * new list and refreshes.
 */
package com.galretix.custom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.app.MyApplication;
import com.galretix.custom.model.CustomerDetail;
import com.galretix.custom.util.CommonUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ClientDetailAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<CustomerDetail.ResultEntity> lisDetailOrders = new ArrayList<CustomerDetail.ResultEntity>();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Display options built with 0 as the drawable id, used for every goods thumbnail.
	 */
	private DisplayImageOptions options = MyApplication.getImageOptions(0);
	Context context;

	public ClientDetailAdapter(Context context, List<CustomerDetail.ResultEntity> lisDetailOrders) {
		this.lisDetailOrders = lisDetailOrders;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces the list reference and redraws; the new list is used as given.
	 */
	public void setData(List<CustomerDetail.ResultEntity> lisCustomers) {
		this.lisDetailOrders = lisCustomers;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return lisDetailOrders.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the order entry.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_listitem_client_detail, null);
			holder.ll_goods = (LinearLayout) convertView.findViewById(R.id.ll_goods);
			holder.tvDatetime = (TextView) convertView.findViewById(R.id.tv_listitem_client_detail_datetime);
			holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_listitem_client_detail_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CustomerDetail.ResultEntity detailOrder = lisDetailOrders.get(position);
		// Only a positive createTime is formatted; otherwise the date view is cleared.
		if(detailOrder.getCreateTime() > 0) {
			// The long timestamp is turned into a string before CommonUtil.formatDate formats it.
			holder.tvDatetime.setText(CommonUtil.formatDate(detailOrder.getCreateTime() + ""));
		} else {
			holder.tvDatetime.setText("");
		}
		// An empty status clears the status view.
		if (!TextUtils.isEmpty(detailOrder.getOrderStatus())) {
			holder.tvStatus.setText(detailOrder.getOrderStatus());
		} else {
			holder.tvStatus.setText("");
		}
		// Clears the goods left from the row's previous position before any early return, so a
		// recycled row never shows another order's goods.
		holder.ll_goods.removeAllViews();
		// A null or empty goods list leaves the container empty.
		if(detailOrder.getGoods() == null || detailOrder.getGoods().size() <= 0 ) {
			return convertView;
		}
		for (CustomerDetail.ResultEntity.GoodsEntity good : detailOrder.getGoods()) {
			// Each good gets its own freshly inflated view, so no goods view is reused across
			// binds.
			View view = LayoutInflater.from(context).inflate(R.layout.good_item, null);
			ImageView tvImage = (ImageView) view.findViewById(R.id.iv_image);
			TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
			TextView tvAmount = (TextView) view.findViewById(R.id.tv_amount);
			// An empty thumbnail, name or price leaves that view as the layout inflated it, since
			// the view is new.
			if (!TextUtils.isEmpty(good.getGoodsthumb())) {
				imageLoader.displayImage(good.getGoodsthumb(), tvImage, options);
			}
			if (!TextUtils.isEmpty(good.getGoodsname())) {
				tvTitle.setText(good.getGoodsname());
			}
			if (!TextUtils.isEmpty(good.getGoodsprice())) {
				tvAmount.setText(good.getGoodsprice());
			}
			holder.ll_goods.addView(view);
		}

		return convertView;
	}

	private class ViewHolder {
		TextView tvDatetime;
		TextView tvStatus;
		LinearLayout ll_goods;
	}
}
