/*
 * Fills a list of navigation entries into rows with an image, a title and a description badge,
 * reading each entry's map by the keys "imgURL", "title" and "desc". Row height is set to one
 * sixth of the screen width when a row view is first inflated, so the context must be an Activity.
 * The badge's text colour and background are picked by position, giving the first six rows
 * distinct styles.
 */
package com.galretix.custom.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.app.MyApplication;
import com.galretix.custom.util.DeviceInfoUtil;
import com.galretix.custom.util.DisplayUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

public class NavigationsAdapter extends BaseAdapter {

	Context context;
	/**
	 * Must not be null, as getCount reads its size directly; map values read by getView must be
	 * Strings or null, since they are cast.
	 */
	List<HashMap<String, Object>> headNavigations;
	
	public NavigationsAdapter(List<HashMap<String, Object>> headNavigations, Context context) {
		super();
		this.headNavigations = headNavigations;
		this.context = context;
	}

	@Override
	public int getCount() {
		return headNavigations.size();
	}

	@Override
	public Object getItem(int position) {
		return headNavigations.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_navigations, parent, false);
			holder.img = (ImageView) convertView.findViewById(R.id.img_navigations);
			holder.tv_navigations = (TextView) convertView.findViewById(R.id.tv_navigations);
			holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
			holder.lin = convertView.findViewById(R.id.lin_navigations);
			// Done only at inflation, since the size stays with the view when it is recycled.
			DisplayUtil.setViewSize((Activity) context, holder.lin, 0, DeviceInfoUtil.getWidth((Activity)context)/6);	
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, Object> itemMap = headNavigations.get(position);
		ImageLoader.getInstance().displayImage((String) itemMap.get("imgURL"), holder.img, MyApplication.getImageOptions(0));
		holder.tv_navigations.setText((String)itemMap.get("title"));
		holder.tv_desc.setText((String)itemMap.get("desc"));
		// Only positions 0 to 5 get a style, matched to resources bottom1 to bottom6; later
		// positions leave colour and background as the layout or the recycled row set them.
		switch (position) {
		case 0:
			holder.tv_desc.setTextColor(context.getResources().getColor(R.color.bottom1));
			holder.tv_desc.setBackgroundResource(R.drawable.bottom1);
			break;
		case 1:
			holder.tv_desc.setTextColor(context.getResources().getColor(R.color.bottom2));
			holder.tv_desc.setBackgroundResource(R.drawable.bottom2);
			break;
		case 2:
			holder.tv_desc.setTextColor(context.getResources().getColor(R.color.bottom3));
			holder.tv_desc.setBackgroundResource(R.drawable.bottom3);
			break;
		case 3:
			holder.tv_desc.setTextColor(context.getResources().getColor(R.color.bottom4));
			holder.tv_desc.setBackgroundResource(R.drawable.bottom4);
			break;
		case 4:
			holder.tv_desc.setTextColor(context.getResources().getColor(R.color.bottom5));
			holder.tv_desc.setBackgroundResource(R.drawable.bottom5);
			break;
		case 5:
			holder.tv_desc.setTextColor(context.getResources().getColor(R.color.bottom6));
			holder.tv_desc.setBackgroundResource(R.drawable.bottom6);
			break;

		default:
			break;
		}
		return convertView;
	}
	
	private class ViewHolder{
		ImageView img;
		View lin;
		TextView tv_navigations,tv_desc;
	}
}
