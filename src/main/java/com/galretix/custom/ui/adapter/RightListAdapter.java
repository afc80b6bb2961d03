/*
 * ListView adapter for the child column of a two-level filter; it reuses the parent row layout
 * with the highlight bar and tag image hidden.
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
 * 二级筛选的右侧（子级）列表
 */
public class RightListAdapter extends BaseAdapter {

	private Context context;
	private List<FiltersModel.Item> list;

	public RightListAdapter(Context context, List<FiltersModel.Item> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * 换成另一组子项；调用方随后刷新列表
	 */
	public void resetList(List<FiltersModel.Item> list) {
		// Doesn't call notifyDataSetChanged, so rows stay stale until the caller refreshes the
		// list.
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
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
			// Hidden only when the row is inflated; recycled rows stay hidden, because nothing
			// here shows these views again.
			convertView.findViewById(R.id.vHilite).setVisibility(View.GONE);
			convertView.findViewById(R.id.iv_tag).setVisibility(View.GONE);
		}
		((TextView) convertView.findViewById(R.id.tvName)).setText(list.get(position).getName());
		return convertView;
	}
}
