/*
 * Lists a shop's floors by name and highlights one chosen floor. The caller sets the chosen index
 * with setSelectedPosition, which redraws the list. getView then gives that row a check icon and
 * blue text, and every other row a hidden icon and the plain colour.
 */
package com.galretix.custom.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.model.ShopDetailModel;

import java.util.List;

public class FloorsAdapter extends BaseAdapter {

	private Context context;
	private List<ShopDetailModel.Floor> floorsList;
	/**
	 * -1 marks no floor chosen, so no row is highlighted until setSelectedPosition is called.
	 */
	private int selectedPosition = -1;

	public FloorsAdapter(Context context, List<ShopDetailModel.Floor> floorsList) {
		super();
		this.context = context;
		this.floorsList = floorsList;
	}

	@Override
	public int getCount() {
		return floorsList.size();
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
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_left_listview, null);
			holder = new ViewHolder();

			holder.textView = (TextView) convertView.findViewById(R.id.tvName);
			holder.hiliteView = convertView.findViewById(R.id.vHilite);
			holder.tag = (ImageView) convertView.findViewById(R.id.iv_tag);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Both branches set the icon and colour because rows are recycled; without this a reused
		// view would keep the highlight from an earlier row.
		if (selectedPosition == position) {
			holder.tag.setVisibility(View.VISIBLE);
			holder.tag.setImageResource(R.drawable.ic_select_yes);
			holder.textView.setTextColor(context.getResources().getColor(
					R.color.tv_blue));
		} else {
			holder.tag.setVisibility(View.GONE);
			holder.textView.setTextColor(context.getResources().getColor(
					R.color.tv_color3));
		}

		// Gravity is set on every bind so each row's name is left-aligned and vertically centred.
		holder.textView.setGravity(Gravity.CENTER | Gravity.LEFT);
		holder.textView.setText(floorsList.get(position).getFloorName());

		return convertView;
	}

	public static class ViewHolder {
		public TextView textView;
		public View hiliteView;
		public ImageView tag;
	}

	/**
	 * Redraws at once so the new highlight shows without the caller calling notifyDataSetChanged.
	 */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		notifyDataSetChanged();
	}

}
