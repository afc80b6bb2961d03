/*
 * ListView adapter for the parent column of a two-level filter. Each row shows an item's name. The
 * row at selectedPosition gets a visible highlight bar, a white background and blue text. All
 * other rows get a grey background and the standard text colour.
 */
package com.galretix.custom.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.model.FiltersModel;

import java.util.List;

/**
 * 二级筛选的左侧（父级）列表，选中行高亮
 */
public class LeftListAdapter extends BaseAdapter {

	private Context context;
	private List<FiltersModel.RCData> list;
	/**
	 * -1 means no row is selected, so every row draws unselected until setSelectedPosition is
	 * called.
	 */
	private int selectedPosition = -1;

	public LeftListAdapter(Context context, List<FiltersModel.RCData> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView asks for no rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_left_listview, null);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.tvName);
		View hilite = convertView.findViewById(R.id.vHilite);
		boolean selected = position == selectedPosition;
		// Each style property is set on both branches, because a recycled row keeps whatever its
		// previous position set.
		hilite.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
		convertView.setBackgroundColor(selected ? 0xFFFFFFFF : 0xFFF2F2F2);
		textView.setTextColor(context.getResources().getColor(selected ? R.color.tv_blue : R.color.tv_color3));
		textView.setText(list.get(position).getName());
		return convertView;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		// Redraws the visible rows, so the old selection loses its highlight and the new one gains
		// it.
		notifyDataSetChanged();
	}
}
