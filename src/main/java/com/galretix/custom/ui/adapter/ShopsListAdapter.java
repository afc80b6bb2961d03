/*
 * Lists shops with image, name, category tags, address, distance and up to four feature badges,
 * and passes a tapped row's position back through onClickPositon. getView inflates or reuses a row
 * and hands all binding to the inner ViewHolder, which reads the adapter's list and listener
 * directly.
 */
package com.galretix.custom.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.app.MyApplication;
import com.galretix.custom.model.ShopMapParam;
import com.galretix.custom.util.JsonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ShopsListAdapter extends BaseAdapter{
	List<ShopMapParam> list;
	Context context;
	public ShopsListAdapter(Context context,List<ShopMapParam> list, onClickPositon click) {
		super();
		this.list = list;
		this.context = context;
		this.click = click;
	}
	onClickPositon click;
	@Override
	public int getCount() {
		// A null list is shown as an empty one.
		return list==null?0:list.size();
	}

	@Override
	public Object getItem(int position) {
		// No item objects or ids are exposed; rows are identified only by the position passed to
		// back.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_shops, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.setData(position);
		return convertView;
	}
	/**
	 * An inner, non-static class, so setData can reach list and click of the enclosing adapter.
	 */
	class ViewHolder{
		View lin;
		View tag;
		ImageView img;
		ImageView bao;
		ImageView cu;
		ImageView active;
		ImageView quan;
		TextView title;
		TextView content;
		TextView distance;
		TextView address;
		View line;
		public ViewHolder(View v) {
			lin = v.findViewById(R.id.item_shops_lin);
			tag = v.findViewById(R.id.item_shops_tag);
			img = (ImageView) v.findViewById(R.id.item_shops_img);
			bao = (ImageView) v.findViewById(R.id.item_shops_bao);
			cu = (ImageView) v.findViewById(R.id.item_shops_cu);
			active = (ImageView) v.findViewById(R.id.item_shops_active);
			quan = (ImageView) v.findViewById(R.id.item_shops_quan);
			title = (TextView) v.findViewById(R.id.item_shops_title);
			content = (TextView) v.findViewById(R.id.item_shops_content);
			distance = (TextView) v.findViewById(R.id.item_shops_distance);
			address = (TextView) v.findViewById(R.id.item_shops_address);
			line = v.findViewById(R.id.item_shops_line);
		}
		public void setData(final int position){
			ShopMapParam cm=list.get(position);
			
			boolean isInsureCode = false;
			boolean isNotice = false;
			boolean isQuan = false;
			boolean isTuan = false;
			try {
				// Flags arrive as strings. Boolean.parseBoolean yields true only for "true" in any
				// letter case, and false for anything else, including null.
				isInsureCode = Boolean.parseBoolean(cm.isInsureCode);
				isNotice = Boolean.parseBoolean(cm.isNotice);
				isQuan = Boolean.parseBoolean(cm.isQuan);
				isTuan = Boolean.parseBoolean(cm.isTuan);
			} catch (Exception e) {}

			bao.setVisibility(isInsureCode?View.VISIBLE:View.GONE);
			quan.setVisibility(isQuan?View.VISIBLE:View.GONE);
			cu.setVisibility(isTuan?View.VISIBLE:View.GONE);
			active.setVisibility(isNotice?View.VISIBLE:View.GONE);
			
			// Tag and divider are made visible first because the row may be recycled from one that
			// hid them. They are hidden only when none of the four badges applies.
			line.setVisibility(View.VISIBLE);
			tag.setVisibility(View.VISIBLE);
			if (!isInsureCode && !isNotice && !isQuan && !isTuan) {
				tag.setVisibility(View.GONE);
				line.setVisibility(View.GONE);
			}
			ImageLoader.getInstance().displayImage(cm.imgUrl, img,MyApplication.getDisplayImageOptions(R.drawable.ic_empty_43,true));
			title.setText(cm.shopName);
			
			address.setVisibility(View.GONE);
			// Joins the categories as "#A  #B", with two spaces before each later name; catName
			// must not be null.
			if (cm.catName.size()>0) {
				String name="";
				for (int i = 0; i < cm.catName.size(); i++) {
					if (TextUtils.isEmpty(name)) {
						name="#"+cm.catName.get(i);
					}else{
						name+="  #"+cm.catName.get(i);
					}
				}
				content.setText(name);
				content.setVisibility(View.VISIBLE);
			}else{
				content.setVisibility(View.GONE);
			}
			// Shows "address(doorplate)" when a door plate number exists, for example "Main
			// St(12)", and otherwise the address alone. With no address the field stays hidden
			// from the reset above.
			if (!TextUtils.isEmpty(cm.shopAddress)) {
				address.setVisibility(View.VISIBLE);
				address.setText(TextUtils.isEmpty(cm.doorplateNum)?cm.shopAddress:(cm.shopAddress+"("+cm.doorplateNum+")"));
			}
			distance.setText(JsonUtil.getDistance(JsonUtil.getInteger(cm.distance)));
			// position is the one this holder was last bound with, so a recycled row reports its
			// current item.
			lin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					click.back(position);
				}
			});
		}
	}
	public interface onClickPositon{
		void back(int position);
	}
}
