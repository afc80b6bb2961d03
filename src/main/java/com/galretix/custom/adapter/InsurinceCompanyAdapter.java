/*
 * Shows insurance company names from an InsurinceCompany in a single-text list that reuses the
 * goods-selection row layout. Each row takes the company at its position from getData() and sets
 * its name and the fixed color_tab_normal text color. Count and items are read from that data list
 * on every call, so it must be non-null while the adapter is attached.
 */
package com.galretix.custom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.model.InsurinceCompany;

/**
 * 保险公司适配器
 * 
 */
public class InsurinceCompanyAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * The default instance is replaced in the constructor by the caller's object.
	 */
	private InsurinceCompany insurinceCompany = new InsurinceCompany();
	private Context mContext;

	public InsurinceCompanyAdapter(Context context, InsurinceCompany insurinceCompany) {
		this.mContext = context;
		this.insurinceCompany = insurinceCompany;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return insurinceCompany.getData().size();
	}

	@Override
	public Object getItem(int position) {
		return insurinceCompany.getData().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The name TextView is looked up only when a row is first inflated; recycled rows reuse
		// the holder from their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_listitem_goodssel, null);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_listitem_goodssel_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		InsurinceCompany.Company company=new InsurinceCompany.Company();
		company=insurinceCompany.getData().get(position);
		String name = company.getInsName();
		holder.tvName.setText(name);
		// The color is set on every bind, so every row shows the same tab-normal color.
		holder.tvName.setTextColor(mContext.getResources().getColor(R.color.color_tab_normal));
		return convertView;
	}

	private class ViewHolder {
		private TextView tvName;
	}
}
