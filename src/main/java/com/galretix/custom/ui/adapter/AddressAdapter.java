/*
 * Lists the user's saved delivery addresses, marks one as selected, and lets each row be chosen,
 * edited or deleted. getView binds each row and records the row whose flag is 1 in selectedIndex.
 * A row tap moves the flag to the tapped model, redraws, then tells the listener through onChoose.
 * Edit starts EditAddressActivity for a result on the hosting Activity, and delete goes through a
 * confirm dialog to a server request that removes the row only when the reply reports status 0.
 * The adapter works on the caller's list directly, so removals and flag changes show up there too.
 */
package com.galretix.custom.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.callback.AsyncRequestCallback;
import com.galretix.custom.constant.Constants;
import com.galretix.custom.model.AddressModel;
import com.galretix.custom.ui.mine.AddressActivity;
import com.galretix.custom.ui.mine.EditAddressActivity;
import com.galretix.custom.util.AsyncRequestUtil;
import com.galretix.custom.view.DialogTips;
import com.galretix.custom.view.MyToast;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressAdapter extends BaseAdapter {
	/**
	 * Receives the position of the row just chosen, after the flags have been moved and the list
	 * redrawn.
	 */
	public interface AddressAdapterCallBackListene {
		void onChoose(int position);
	}

	public static class ViewHolder {
		public TextView tvName;
		public TextView tvCall;
		public TextView tvAddress;
		public TextView tvEdit;
		public TextView tvDelete;
		public ImageView ivStatus;
		public LinearLayout ll_status;
		public LinearLayout ll_item_address;
	}

	private List<AddressModel> list;
	private AddressAdapterCallBackListene callBackListene;
	/**
	 * Position of the row whose model has flag 1, or -1 when none is known. It is set by getView
	 * when it binds a flagged row and by row taps, and adjusted after a delete.
	 */
	private int selectedIndex = -1;

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	/**
	 * Provinces whose row text leaves out the province name and starts at the city.
	 */
	private String defaultCity[] = { "北京", "天津", "上海", "香港", "澳门", "台湾", "重庆" };
	private Activity context;

	public AddressAdapter(Activity context, List<AddressModel> list,
			AddressAdapterCallBackListene listene) {
		super();
		this.context = context;
		this.list = list;
		this.callBackListene = listene;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the AddressModel, so callers needing the model
		// must read it from their own list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_settings_address, null);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvCall = (TextView) convertView.findViewById(R.id.tvCall);
			holder.tvAddress = (TextView) convertView
					.findViewById(R.id.tvAddress);
			holder.tvEdit = (TextView) convertView.findViewById(R.id.tvEdit);
			holder.tvDelete = (TextView) convertView.findViewById(R.id.tvDelete);
			holder.ivStatus = (ImageView) convertView
					.findViewById(R.id.ivStatus);
			holder.ll_status = (LinearLayout) convertView
					.findViewById(R.id.ll_status);
			holder.ll_item_address = (LinearLayout) convertView
					.findViewById(R.id.ll_item_address);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final AddressModel item = list.get(position);

		holder.tvName.setText(item.getConsignee());
		holder.tvCall.setText(item.getMobile());

		// Each pass writes the full province-city-district-address text, so a province not in
		// defaultCity keeps that text. A match overwrites it with the shorter form and breaks, so
		// the shorter one wins; a province equal to the third entry yields "city district
		// address". getProvince must not return null here.
		for (String city : defaultCity) {
			if (item.getProvince().equals(city.trim())) {
				holder.tvAddress.setText(new StringBuilder()
						.append(item.getCity()).append(" ")
						.append(item.getDistrict()).append(" ")
						.append(item.getAddress()).toString());
				break;
			}

			holder.tvAddress.setText(new StringBuilder()
					.append(item.getProvince()).append(" ")
					.append(item.getCity()).append(" ")
					.append(item.getDistrict()).append(" ")
					.append(item.getAddress()).toString());

		}

		if (item.getFlag() == 1) {
			holder.ivStatus.setImageResource(R.drawable.ic_select_press);
			// Binding a flagged row is how selectedIndex learns the default row on first display.
			selectedIndex = position;
		} else {
			holder.ivStatus.setImageResource(R.drawable.ic_select_nor);
		}

		holder.ll_item_address.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears the flag on the previous row first so at most one model carries flag 1.
				if(selectedIndex > -1){
					list.get(selectedIndex).setFlag(0);
				}
				selectedIndex = position;
				list.get(selectedIndex).setFlag(1);
				notifyDataSetChanged();
				callBackListene.onChoose(position);
			}
		});

		holder.tvEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(context, EditAddressActivity.class);
				// The AddressModel goes in as an extra, so it must be Serializable or Parcelable.
				// The result returns to the Activity under AddressActivity.REQUEST_EDIT_ADDRESS.
				intent.putExtra("address", item);

				context.startActivityForResult(intent,
						AddressActivity.REQUEST_EDIT_ADDRESS);
			}
		});

		holder.tvDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDeleteDialog(position);
			}
		});

		return convertView;
	}

	private void setDefaultAddress(int position) {
	}

	/** 显示删除对话框 */
	private void showDeleteDialog(final int position) {
		DialogTips.showDialog(context, "", "确定要删除吗？", "取消", "确定",
				new DialogTips.OnClickCancelListener() {

					@Override
					public void clickCancel(View view) {
						DialogTips.dismissDialog();
					}
				}, new DialogTips.OnClickSureListener() {

					@Override
					public void clickSure(View view) {
						deleteAddress(position);
						DialogTips.dismissDialog();
					}
				});
	}

	/** 删除地址请求 */
	private void deleteAddress(final int position) {
		// The row with flag 1 is treated as the default address and refused with a toast; it is
		// never sent to the server.
		final AddressModel item = list.get(position);

		if (item.getFlag() == 1) {
			MyToast.showToast(context, "默认地址不可以删除");
		} else {

			HashMap<String, String> requestParams = new HashMap<String, String>();
			requestParams.put("addressId", item.getAddressId());
			
			// position was captured when the row was drawn, so the row removed on success is
			// whatever sits at that index when the reply arrives.
			AsyncRequestUtil.getInstance().doAsyncRequest(
					Constants.WEB_DELETE_ADDRESS,
					requestParams, new AsyncRequestCallback() {

						@Override
						public void requestResult(int query_result_code,
								String json) {
							// Code 0 means the request went through; any other code shows the json
							// text itself as a toast. An empty body is ignored, and a body that
							// fails to parse is only logged.
							if (query_result_code == 0) {
								if (!json.equals("")) {
									JSONObject obj;
									try {
										obj = new JSONObject(json);
										String msg = obj.getString("msg");
										int status = obj.getInt("status");

										// Status 0 means the server deleted the address; otherwise
										// the server's msg is shown and the list stays as it was.
										if (status == 0) {
											list.remove(position);

											// Drop the selection if it pointed at the removed row.
											// Shift it down if it lay below the removed row.
											if (selectedIndex == position) {
												selectedIndex = -1;
											} else if (selectedIndex > position) {
												selectedIndex--;
											}

											notifyDataSetChanged();
										} else {
											MyToast.showToast(context, msg);
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							} else {
								MyToast.showToast(context, json);
							}
						}
					});
		}
	}
}
