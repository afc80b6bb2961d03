/*
 * Shows knapsack items as cells sized from a quarter of the screen width, each with a title, an
 * icon and a plus or minus tag. setTag switches newly built cells to a framed style with the tag
 * visible. setEmpty marks one position whose cell shows an empty overlay, and getIndex reports
 * that marked position. isShow is read only when a holder is built and index only when a cell is
 * bound, so each call must come before the cells it should affect.
 */
package com.galretix.custom.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.model.KnapsackParam;
import com.galretix.custom.util.DeviceInfoUtil;
import com.galretix.custom.util.DisplayUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class KnapsackAdapter extends BaseAdapter {
	Activity context;
	List<KnapsackParam> mList;
	public KnapsackAdapter(Activity context, List<KnapsackParam> mList) {
		this.context = context;
		this.mList = mList;
	}
	/**
	 * Read only in the Viewholder constructor; setTag does not refresh the list, so already
	 * inflated cells keep their old style.
	 */
	boolean isShow;
	int type;
	public void setTag(int type){
		this.type = type;
		isShow = true;
	}
	/**
	 * -1 means no cell is marked, since no position equals it.
	 */
	int index = -1;
	public void setEmpty(int postion){
		index = postion;
		notifyDataSetChanged();
	}
	public int getIndex(){
		return index;
	}
	@Override
	public int getCount() {
		// A null list yields zero cells instead of failing.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder holder;
		if(convertView==null){
			convertView = View.inflate(context, R.layout.item_knapsack, null);
			holder = new Viewholder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (Viewholder) convertView.getTag();
		}
		holder.setData(position);
		return convertView;
	}
 
	public class Viewholder {
		TextView title,tag;
		View rela,empty;
		ImageView img;
		public Viewholder(View v) {
			rela = v.findViewById(R.id.knapsack_rela);
			title = (TextView) v.findViewById(R.id.knapsack_title);
			tag = (TextView) v.findViewById(R.id.knapsack_tag);
			img = (ImageView) v.findViewById(R.id.knapsack_img);
			empty = v.findViewById(R.id.knapsack_empty);
			// Four cells share the screen width minus 50dp, and height is width/3*4 with integer
			// division first, e.g. width 1080 and dip2px 150 give w=232, height 77*4=308, and an
			// image side of w minus 10dp.
			int w = (DeviceInfoUtil.getWidth(context)-DisplayUtil.dip2px(context, 50))/4;
			DisplayUtil.setViewSize(context, rela, w, w/3*4);
			DisplayUtil.setViewSize(context, img, w-DisplayUtil.dip2px(context, 10), w-DisplayUtil.dip2px(context, 10));
			if(isShow){
				rela.setBackgroundResource(R.drawable.bg_knapsack);
				tag.setVisibility(View.VISIBLE);
			}
		}
		public void setData(int position){
			// The overlay is cleared first so a recycled cell shows it only when its position
			// equals the marked index.
			empty.setVisibility(View.GONE);
			KnapsackParam cm= mList.get(position);
			title.setText(cm.name);
			ImageLoader.getInstance().displayImage(cm.icon, img);
			// isSet "1" shows a fullwidth minus; any other value, null included, shows a plus.
			tag.setText("1".equals(cm.isSet)?"－":"＋");
			if(position == index){
				empty.setVisibility(View.VISIBLE);
			}
		}		
	}
}
