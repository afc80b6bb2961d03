/*
 * Shows a row of category names from CategorySel items and marks one of them as selected. getView
 * compares each position with the index given to the constructor: the match gets the check text
 * and background colors, and every other row gets the normal colors. Setting both styles on every
 * bind matters because a recycled row may still carry the selected style. Tapping a row forwards
 * its position to FindShopActivity.setOnClickGv, so the context must be that activity.
 */
package com.galretix.custom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.activity.FindShopActivity;
import com.galretix.custom.model.CategorySel;

import java.util.ArrayList;
import java.util.List;

public class FindShopHeadAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<CategorySel> categorySels = new ArrayList<CategorySel>();
	/**
	 * Index of the highlighted category; nothing in this class changes it after construction.
	 */
	private int mPosition = 0;
	
	public FindShopHeadAdapter(Context context, List<CategorySel> data,int position) {
		this.context = context;
		this.categorySels = data;
		this.mPosition = position;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return categorySels.size() ;
	}

	@Override
	public Object getItem(int position) {
		return categorySels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup arg2) {
		ViewHolder holder;
		if (contentView==null) {
			holder=new ViewHolder();
			contentView=inflater.inflate(R.layout.adapter_shop_find_head, null);
			holder.tv_shop_cotegory=(TextView) contentView.findViewById(R.id.tv_shop_cotegory);
			contentView.setTag(holder);
		}else {
			holder=(ViewHolder) contentView.getTag();
		}
		if (mPosition==position) {
			holder.tv_shop_cotegory.setTextColor(context.getResources().getColor(R.color.find_shop_check));
			holder.tv_shop_cotegory.setBackgroundColor(context.getResources().getColor(R.color.find_shop_check_bg));
		}else {
			holder.tv_shop_cotegory.setTextColor(context.getResources().getColor(R.color.tv_color3));
			holder.tv_shop_cotegory.setBackgroundColor(context.getResources().getColor(R.color.color_bg));
		}
		holder.tv_shop_cotegory.setText(categorySels.get(position).getName());
		// A new listener is set on each bind so a recycled row reports its current position, not
		// the one it was created for; the cast throws ClassCastException if the context is any
		// other type.
		contentView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FindShopActivity findShopActivity=(FindShopActivity) context;
				findShopActivity.setOnClickGv(position);
			}
		});
		
		return contentView;
	}

	private class ViewHolder{
		TextView tv_shop_cotegory;
	}
}
