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
 * 搜索页的历史记录列表（type 0：搜索页，1：地图搜索）
 */
public class LabelSearchHistoryAdapter extends BaseAdapter {

	private Context context;
	private List<String> list;
	private int type;

	public LabelSearchHistoryAdapter(Context context, List<String> list, int type) {
		this.context = context;
		this.list = list;
		this.type = type;
	}

	public void setData(List<String> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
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
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(context);
			int pad = DisplayUtil.dip2px(context, 12);
			tv.setPadding(pad, pad, pad, pad);
			tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			tv.setTextColor(context.getResources().getColor(R.color.tv_color3));
		}
		tv.setText(list.get(position));
		return tv;
	}
}
