/*
 * List adapter that binds each AttrModel to a row showing its name with price and stock edit
 * fields, reusing rows through a ViewHolder kept in the row's tag. setData swaps in a new list and
 * refreshes the list view.
 */
package com.galretix.custom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.model.AttrModel;

import java.util.ArrayList;

public class AttrsAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<AttrModel> listAttr = new ArrayList<AttrModel>();
	private Context mContext;

	public AttrsAdapter(Context context, ArrayList<AttrModel> listAttr) {
		this.mContext = context;
		this.listAttr = listAttr;
		inflater = LayoutInflater.from(context);
	}

	public void setData(ArrayList<AttrModel> listAttr) {
		this.listAttr = listAttr;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return listAttr.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the AttrModel.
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
			convertView = inflater.inflate(R.layout.layout_listitem_attr, null);
			holder.tvName = (TextView) convertView
					.findViewById(R.id.tv_listitem_attr_str);
			holder.etPrice = (EditText) convertView
					.findViewById(R.id.et_listitem_attr_price);
			holder.etStore = (EditText) convertView
					.findViewById(R.id.et_listitem_attr_store);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AttrModel attr = listAttr.get(position);
		String name = attr.getName();
		String price = attr.getPrice();
		String store = attr.getStore();
		holder.tvName.setText(name);
		// The attribute's values are stored on the name view as its tag, so they can be read back
		// from the row's view.
		holder.tvName.setTag(attr.getValues());
		// Both edit fields are reset from the model on every bind, so a recycled row shows the
		// price and stock of its new position.
		holder.etPrice.setText(price);
		holder.etStore.setText(store);
		return convertView;
	}

	private class ViewHolder {
		TextView tvName;
		EditText etPrice;
		EditText etStore;
	}
}
