/*
 * Supplies the cells of a fixed grid of management entries, each an icon over a label. The
 * constructor picks one of two label sets from the stored auth code. getView then pairs
 * data[position] with imgs[position], so the label and icon arrays are read by the same index.
 */
package com.galretix.custom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.constant.Constants;
import com.galretix.custom.util.SharedPreferencesUtil;

public class ManagerAdapter extends BaseAdapter {

	private Context mContext;

	String authCode;
	
	/**
	 * Both label sets hold nine entries that differ only in the first; the last two are blank and
	 * pair with plain white icons in imgs.
	 */
	public String[] img_text1 = { "商品管理", "订单管理", "店铺装修", "客户管理", "促销管理",
			"优惠券","评价管理", "", "" };
	public String[] img_text2 = { "菜品管理", "订单管理", "店铺装修", "客户管理", "促销管理",
			"优惠券","评价管理", "", "" };

	/**
	 * Stays empty when Constants.loginConfig is null, which makes getCount return zero and the
	 * grid show no cells.
	 */
	public String[] data = new String[] {};

	/**
	 * Must have at least as many entries as data, since getView indexes both with the same
	 * position.
	 */
	public int[] imgs = { R.drawable.ic_first_goods,
			R.drawable.ic_first_order, R.drawable.ic_first_shop,
			R.drawable.ic_first_custom, R.drawable.ic_first_group,
			R.drawable.ic_first_coupons, R.drawable.ic_first_comment,
			android.R.color.white, android.R.color.white };

	public ManagerAdapter(Context context) {
		mContext = context;
		
		if(Constants.loginConfig!=null){
			// A stored value of "Veco-dinner" selects img_text2; any other value, including an
			// empty one, selects img_text1.
			authCode = (String) SharedPreferencesUtil.getData("authCode", "Veco-good");
			if(!TextUtils.isEmpty(authCode)){
				if(authCode.equals("Veco-dinner")){
					data  = img_text2;
				}else{
					data = img_text1;
				}
			}else{
				data = img_text1;
			}
		}
	}

	@Override
	public int getCount() {
		return data.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.layout_griditem_manager, parent, false);
			holder.ivIcon = (ImageView) convertView
					.findViewById(R.id.iv_first_gvitem_icon);
			holder.tvName = (TextView) convertView
					.findViewById(R.id.tv_first_gvitem_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.ivIcon.setImageResource(imgs[position]);
		holder.tvName.setText(data[position]);
		return convertView;
	}

	private class ViewHolder {
		ImageView ivIcon;
		TextView tvName;
	}
}
