/*
 * Shows the names of GoodsSelModel entries, one per row of layout_listitem_goodssel. getView
 * inflates a row once and keeps its name TextView in a ViewHolder tag. On each bind it sets the
 * text from the model at that position. The list is held by the reference given to the
 * constructor.
 */
package com.galretix.custom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.model.GoodsSelModel;

import java.util.ArrayList;

public class GoodsSelAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	private ArrayList<GoodsSelModel> listGoodsSel = new ArrayList<GoodsSelModel>();

	private class ViewHolder {
		private TextView tvName;
	}

	public GoodsSelAdapter(Context context, ArrayList<GoodsSelModel> listGoodsSel) {
		this.mContext = context;
		this.listGoodsSel = listGoodsSel;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return listGoodsSel.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the model, so callers must look up the entry in their
		// own list.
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
			convertView = inflater.inflate(R.layout.layout_listitem_goodssel, null);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_listitem_goodssel_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		GoodsSelModel goodsSel = listGoodsSel.get(position);
		String name = goodsSel.getName();
		
		holder.tvName.setText(name);
		return convertView;
	}

}
