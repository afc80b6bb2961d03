/*
 * Lists three fixed categories and highlights the row whose label equals the name given at
 * construction, reusing row views through ChooseCatAdapter's ViewHolder stored as the view tag.
 */
package com.galretix.custom.ui.view.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galretix.custom.R;

public class ChooseTypeAdapter extends BaseAdapter {

	Context context;
	String[] sortName = {"全部","商圈","商场"};
	String name;
	
	/**
	 * name is compared with each label by equals; a name that matches none leaves every row
	 * unhighlighted.
	 */
	public ChooseTypeAdapter(Context context, String name) {
		this.context = context;
		this.name = name;
	}

	@Override
	public int getCount() {
		return sortName.length;
	}

	@Override
	public Object getItem(int arg0) {
		return sortName[arg0];
	}
	
	public String getTitle(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		ChooseCatAdapter.ViewHolder holder = null;
		
		// A new row is inflated and its views are looked up once; recycled rows take them from the
		// tag.
		if(view == null){
			view = View.inflate(context, R.layout.item_kind_groud, null);
			holder = new ChooseCatAdapter.ViewHolder();
			holder.title = (TextView) view.findViewById(R.id.ikg_title);
			holder.line =view.findViewById(R.id.v_line);
			holder.ikg_tab=view.findViewById(R.id.ikg_tab);
			holder.ikg_type = (ImageView) view.findViewById(R.id.ikg_type);
			view.setTag(holder);
		}else{
			holder = (ChooseCatAdapter.ViewHolder) view.getTag();
		}
		boolean b = sortName[position].equals(name);
		// The selected row shows the tab and the type icon; other rows remove the tab from layout
		// but keep the icon's space.
		holder.ikg_tab.setVisibility(b?View.VISIBLE:View.GONE);
		holder.ikg_type.setVisibility(b?View.VISIBLE:View.INVISIBLE);
		holder.title.setTextColor(ContextCompat.getColor(context, b?R.color.tv_col2:R.color.tv_color));
		
		holder.title.setText(sortName[position]);
		holder.line.setVisibility(View.INVISIBLE);
		// The text color is settled here: tv_col2 for the selected row, the hint color for the
		// rest.
		if(b){
			holder.title.setTextColor(ContextCompat.getColor(context, R.color.tv_col2));
			holder.line.setVisibility(position==3?View.VISIBLE:View.INVISIBLE);
		}else{
			holder.title.setTextColor(ContextCompat.getColor(context, R.color.tv_color_hint));
		}
		return view;
	}
	
	static class ViewHolder{
		TextView title;
		View line,ikg_tab;
		ImageView ikg_type;
	}
}
