/*
 * Shows insurance products from an InsuranceList in a list view, one row per entry of its data
 * list, with an image, name, amount and introduction. getCount, getItem and getView all read
 * insuranceList.getData() on each call. The row count therefore follows that list at whatever
 * moment the view asks. The list is never replaced, so new data needs a new adapter.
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
import com.galretix.custom.model.InsuranceList;
import com.galretix.custom.util.CommonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class InsuranceListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private InsuranceList insuranceList;
	private Context context;
	
	public InsuranceListAdapter(Context context, InsuranceList insuranceList) {
		this.insuranceList=insuranceList;
		this.context=context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Requires insuranceList and its data list to be non-null whenever the list view asks for
		// the count.
		return insuranceList.getData().size();
	}

	@Override
	public Object getItem(int position) {
		return insuranceList.getData().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The four child views are looked up once per inflated row; recycled rows reuse the holder
		// from their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_insurancelist, null);
			holder.img_insurance = (ImageView) convertView.findViewById(R.id.img_insurance);
			holder.tv_insurance_name = (TextView) convertView.findViewById(R.id.tv_insurance_name);
			holder.tv_insurance_money = (TextView) convertView.findViewById(R.id.tv_insurance_money);
			holder.tv_insurance_content=(TextView) convertView.findViewById(R.id.tv_insurance_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		InsuranceList.Insurances insurances=new InsuranceList.Insurances();
		// The entry at this position replaces the Insurances object created on the line above.
		insurances=insuranceList.getData().get(position);
		// Loads the product image asynchronously with image options 0 from MyApplication.
		ImageLoader.getInstance().displayImage(insurances.getInsProductUrl(), holder.img_insurance, MyApplication.getImageOptions(0));
		// Each text passes through CommonUtil.isNull before display; the amount gets a fullwidth
		// yuan prefix, e.g. amount "99" shows as ￥99.
		holder.tv_insurance_name.setText(CommonUtil.isNull(insurances.getInsProductName()));
		holder.tv_insurance_money.setText("￥"+CommonUtil.isNull(insurances.getInsProductAmount()));
		holder.tv_insurance_content.setText(CommonUtil.isNull(insurances.getInsProductIntroduc()));
		return convertView;
	}
 
	/*
	 * ViewHolder当数据源太大的时候，这样就会在getView方法里面不停的创建布局文件了，这样的话内存会溢出的，
	 * 所以在这个时候就有ViewHolder来处理了 ViewHolder:顾名思义，就是容纳view的盒子
	 */
	private class ViewHolder {
		private ImageView img_insurance;
		private TextView tv_insurance_name;
		private TextView tv_insurance_money;
		private TextView tv_insurance_content;
	}
}
