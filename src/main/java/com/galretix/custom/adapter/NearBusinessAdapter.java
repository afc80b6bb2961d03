/*
 * Shows NearbyParam entries in a ListView, one row each: the shop name with its distance on the
 * right, and the address in grey underneath. Rows are built in code the first time only and reused
 * afterwards. The ViewHolder stored as the row's tag keeps the three TextViews, so a recycled row
 * just gets new text. CommonUtil.getKM formats the distance text.
 */
package com.galretix.custom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galretix.custom.model.NearbyParam;
import com.galretix.custom.util.CommonUtil;

import java.util.List;

/**
 * Rows of nearby shops: name and distance, address below.
 */
public class NearBusinessAdapter extends BaseAdapter {
	private Context context;
	private List<NearbyParam> list;

	public NearBusinessAdapter(Context context, List<NearbyParam> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids follow list order rather than the shop.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no recycled row, so the whole row tree is built here
		// once.
		if (convertView == null) {
			holder = new ViewHolder();
			float dp = context.getResources().getDisplayMetrics().density;
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.VERTICAL);
			row.setPadding((int) (15 * dp), (int) (10 * dp), (int) (15 * dp), (int) (10 * dp));
			LinearLayout top = new LinearLayout(context);
			holder.tvName = new TextView(context);
			holder.tvName.setTextSize(16);
			holder.tvName.setTextColor(Color.BLACK);
			// Width 0 with weight 1 lets the name take the space the distance leaves, which pushes
			// the distance to the right edge.
			top.addView(holder.tvName, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			holder.tvDistance = new TextView(context);
			top.addView(holder.tvDistance);
			row.addView(top);
			holder.tvAddress = new TextView(context);
			holder.tvAddress.setTextColor(Color.GRAY);
			row.addView(holder.tvAddress);
			convertView = row;
			// The holder is stored as the tag so the else branch can reach the views again without
			// searching the tree.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NearbyParam np = list.get(position);
		holder.tvName.setText(np.shopName);
		holder.tvDistance.setText(CommonUtil.getKM(np.distance));
		holder.tvAddress.setText(np.shopAddress);
		return convertView;
	}

	private class ViewHolder {
		TextView tvName, tvDistance, tvAddress;
	}
}
