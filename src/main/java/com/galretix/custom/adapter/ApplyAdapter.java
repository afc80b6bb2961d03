/*
 * List adapter over a fixed list of ApplyType entries that picks a row layout for each item. An
 * entry whose id is "-1" gets the adapter_apply_new layout with only a name and an icon. Every
 * other entry gets the adapter_apply_use layout, which adds the last used date and a check mark
 * shown only at the position chosen at construction.
 */
package com.galretix.custom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.app.MyApplication;
import com.galretix.custom.model.ApplyType;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ApplyAdapter extends BaseAdapter {
	private List<ApplyType> applies = new ArrayList<ApplyType>();

	/**
	 * Row index that shows the check mark; only the constructor sets it.
	 */
	private int selectPosition;

	private LayoutInflater inflater;

	public ApplyAdapter(Context context, List<ApplyType> applies,
			int selectPosition) {
		this.applies = applies;
		this.selectPosition = selectPosition;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return applies.size();
	}

	@Override
	public Object getItem(int position) {
		return applies.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on each call and convertView is not reused, so the id check alone
		// decides the layout.
		View view = null;
		ApplyType apply = applies.get(position);
		// getId() must be non-null, since equals is called on it.
		if (apply.getId().equals("-1")) {
			view = inflater.inflate(R.layout.adapter_apply_new, null);
			TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
			ImageView img_icon = (ImageView) view.findViewById(R.id.img_icon);
			tv_name.setText(apply.getName());
			ImageLoader.getInstance().displayImage(apply.getIcon(), img_icon,
					MyApplication.getImageOptions(R.drawable.ic_empty));
		} else {
			view = inflater.inflate(R.layout.adapter_apply_use, null);
			TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
			TextView tv_last_used_date = (TextView) view
					.findViewById(R.id.tv_last_used_date);
			ImageView img_icon = (ImageView) view.findViewById(R.id.img_icon);
			ImageView img_check = (ImageView) view.findViewById(R.id.img_check);
			tv_name.setText(apply.getName());
			tv_last_used_date.setText("最近使用时间 " + apply.getLastUsedDate());
			ImageLoader.getInstance().displayImage(apply.getIcon(), img_icon,
					MyApplication.getImageOptions(R.drawable.ic_empty));

			if (position == selectPosition) {
				img_check.setVisibility(View.VISIBLE);
			} else {
				img_check.setVisibility(View.GONE);
			}
		}
		return view;
	}
}
