/*
 * Lists shops from an InsuranceShopList, with each row showing a name, a formatted time, an
 * address and an image. Every getView call looks up insuranceShopList.getData() by position for
 * each field it shows. The data list must stay non-null and keep its size while the list view
 * shows it. A createTime string is turned into a date through CommonUtil.getDateString.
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
import com.galretix.custom.model.InsuranceShopList;
import com.galretix.custom.util.CommonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class InsuranceShopListAdapter  extends BaseAdapter{
	private LayoutInflater inflater;
	private InsuranceShopList insuranceShopList;
	private Context context;

	public InsuranceShopListAdapter(Context context, InsuranceShopList insuranceShopList) {
		this.insuranceShopList=insuranceShopList;
		this.context=context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Row count is the current size of the data list, read fresh on each call.
		return insuranceShopList.getData().size();
	}

	@Override
	public Object getItem(int position) {
		return insuranceShopList.getData().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child views are found once per inflated row and reused from the tag on recycled rows.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_insuranceshoplist, null);
			holder.img_insurance_shop = (ImageView) convertView.findViewById(R.id.img_insurance_shop);
			holder.tv_insurance_shopname = (TextView) convertView.findViewById(R.id.tv_insurance_shopname);
			holder.tv_insurance_shoptime = (TextView) convertView.findViewById(R.id.tv_insurance_shoptime);
			holder.tv_insurance_shopaddress=(TextView) convertView.findViewById(R.id.tv_insurance_shopaddress);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_insurance_shopname.setText(insuranceShopList.getData().get(position).getShopName());
		// When CommonUtil.isNull gives "" that result is shown as is; otherwise the text is parsed
		// as a long and formatted, e.g. "1700" becomes 1700L before getDateString.
		String time=insuranceShopList.getData().get(position).getCreateTime();
		if(CommonUtil.isNull(time).equals("")){
			holder.tv_insurance_shoptime.setText(CommonUtil.isNull(time));
		}else{
			 // Long.valueOf throws NumberFormatException on non-numeric text, so any non-empty
			 // createTime must be digits.
			 long  times  =Long.valueOf(time)  ; 
			holder.tv_insurance_shoptime.setText(CommonUtil.getDateString(times));
		}
		
		holder.tv_insurance_shopaddress.setText(insuranceShopList.getData().get(position).getShopAddress());
		// The shop image loads asynchronously with the shared image options 0.
		ImageLoader.getInstance().displayImage(insuranceShopList.getData().get(position).getImgStandardUrl(), 
				holder.img_insurance_shop, MyApplication.getImageOptions(0));
		return convertView;
	}
 
	/*
	 * ViewHolder当数据源太大的时候，这样就会在getView方法里面不停的创建布局文件了，这样的话内存会溢出的，
	 * 所以在这个时候就有ViewHolder来处理了 ViewHolder:顾名思义，就是容纳view的盒子
	 */
	private class ViewHolder {
		private ImageView img_insurance_shop;
		private TextView tv_insurance_shopname;
		private TextView tv_insurance_shoptime;
		private TextView tv_insurance_shopaddress;
	}
}
