/*
 * ListView adapter that renders each string of the history list as one padded TextView row built
 * in code; updateList swaps in a new list and redraws.
 */
package com.galretix.custom.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.util.DisplayUtil;

import java.util.List;

/**
 * 搜索历史列表，每行一个关键词
 */
public class SearchHistoryAdapter extends BaseAdapter {

	private Context context;
	private List<String> list;

	public SearchHistoryAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}

	public void updateList(List<String> list) {
		// Keeps the caller's list reference without copying, so later changes to that list appear
		// at the next redraw.
		this.list = list;
		notifyDataSetChanged();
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
		// The recycled view is cast straight to TextView, which holds because this method only
		// returns TextViews.
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(context);
			int pad = DisplayUtil.dip2px(context, 12);
			tv.setPadding(pad, pad, pad, pad);
			// AbsListView.LayoutParams make the row span the list width and wrap its text height.
			tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// The colour is set once on creation, since recycled rows keep it.
			tv.setTextColor(context.getResources().getColor(R.color.tv_color3));
		}
		tv.setText(list.get(position));
		return tv;
	}
}
