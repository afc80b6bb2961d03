/*
 * Shows the user's saved addresses and lets one be made the default. loadAddress fetches the list
 * into listData and builds a new AddressAdapter. The adapter reports a tapped row through
 * onChoose, which stores mPosition and calls setChangeAddress to post that address as the default
 * and update the flags in listData. Adding goes through AddAddressActivity, and any RESULT_OK that
 * comes back triggers a reload.
 */
package com.galretix.custom.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.galretix.custom.R;
import com.galretix.custom.app.AppManager;
import com.galretix.custom.callback.AsyncRequestCallback;
import com.galretix.custom.common.BaseActivity;
import com.galretix.custom.constant.Constants;
import com.galretix.custom.model.AddressModel;
import com.galretix.custom.ui.adapter.AddressAdapter;
import com.galretix.custom.util.AsyncRequestUtil;
import com.galretix.custom.view.MyToast;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressActivity extends BaseActivity implements
		AddressAdapter.AddressAdapterCallBackListene {
	/**
	 * Both request codes come from Constants.getAutoAccResultCode when the class initializes, one
	 * call each.
	 */
	public static final int REQUEST_ADD_ADDRESS = Constants
			.getAutoAccResultCode();// 增加地址
	public static final int REQUEST_EDIT_ADDRESS = Constants
			.getAutoAccResultCode();// 修改地址

	private List<AddressModel> listData;
	private ListView lvAddress;
	private AddressAdapter addressAdapter;
	/**
	 * Intent extra "tag". The value "webView" makes choosing a default also return the chosen
	 * address id and close this screen.
	 */
	private String tag;
	/**
	 * Index into listData of the row last passed to onChoose. setChangeAddress reads it, including
	 * inside its asynchronous callback.
	 */
	public int mPosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_address);
		setTitle("地址管理");

		AppManager.getInstance().addActivity(this);
		tag = getIntent().getStringExtra("tag");

		lvAddress = (ListView) findView(R.id.lvAddress);
		loadAddress();

		findView(R.id.btnAddAddress).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(AddressActivity.this,
								AddAddressActivity.class);
						startActivityForResult(intent,
								REQUEST_ADD_ADDRESS);
						overridePendingTransition(R.anim.push_right_in,
								R.anim.push_left_out);
					}
				});
	}
	// 修改默认地址
	private void setChangeAddress() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("addressId", listData.get(mPosition).getAddressId());
		// Flag "1" asks for this address to become the default.
		params.put("flag", "1");
		AsyncRequestUtil.getInstance().doAsyncRequest(
				Constants.WEB_SET_DEFAULT_ADDRESS, params,
				new AsyncRequestCallback() {
					@Override
					public void requestResult(int type, String jsonString) {
						if (type == 0) {
							if (!jsonString.equals("")) {
								try {
									JSONObject jsonObject = new JSONObject(
											jsonString);
									String msg = jsonObject
											.getString("msg");
									int status = jsonObject
											.getInt("status");
									if (status == 0) {
										//取消以前的默认地址
										if(addressAdapter.getSelectedIndex()!=-1){
											listData.get(addressAdapter.getSelectedIndex()).setFlag(0);
										}
										listData.get(mPosition).setFlag(1);
										addressAdapter.notifyDataSetChanged();
										if (tag != null
												&& tag.equals("webView")) {
											AddressModel entry = listData
													.get(mPosition);
											if (!TextUtils.isEmpty(entry
													.getAddressId())) {
												Intent intent = new Intent();
												intent.putExtra(
														"addressId",
														entry.getAddressId());
												// The id is returned with RESULT_CANCELED, not
												// RESULT_OK.
												setResult(RESULT_CANCELED,
														intent);
												finish();
												overridePendingTransition(
														R.anim.push_left_in,
														R.anim.push_right_out);
											}
										}
									} else {
										MyToast.showToast(
												AddressActivity.this, msg);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						} else {
							MyToast.showToast(AddressActivity.this, jsonString);
						}
					}
				});
	}
	@Override
	public void rightNavClick() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code is not checked: any RESULT_OK reloads the list, and other results go to
		// the superclass.
		if (resultCode == RESULT_OK) {
			loadAddress();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 获取收货地址的列表
	 */
	private void loadAddress() {
		// dialog may be null, so it is checked before both show and dismiss.
		if (dialog != null) {
			dialog.show();
		}
		HashMap<String, String> params = new HashMap<String, String>();
		AsyncRequestUtil.getInstance().doAsyncRequest(Constants.WEB_ADDRESS,
				params, new AsyncRequestCallback() {
					@Override
					public void requestResult(int type, String jsonString) {
						if (type == 0) {
							if (!jsonString.equals("")) {
								try {
									JSONObject jsonObject = new JSONObject(
											jsonString);
									String msg = jsonObject
											.getString("msg");
									int status = jsonObject
											.getInt("status");
									if (status == 0) {
										Gson gson = new Gson();
										JSONObject dataJson = jsonObject.getJSONObject("data");
										String data = dataJson.getString("addressList");
										// Replaces the whole list and the adapter. A failed reload
										// leaves the previous list and adapter in place.
										listData = gson.fromJson(data,new TypeToken<List<AddressModel>>(){}.getType());
										addressAdapter = new AddressAdapter(AddressActivity.this, listData, AddressActivity.this);
										lvAddress.setAdapter(addressAdapter);
									} else {
										MyToast.showToast(getBaseContext(), msg);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						} else {
							MyToast.showToast(getBaseContext(), jsonString);
						}
						// Runs after every outcome. The empty-address message and icon appear only
						// when the request itself succeeded (type 0). A failed request with no
						// list gets an empty message and resource 0.
						if (listData == null || listData.size() == 0) {
							loadFail(true, type == 0 ? "你还没有添加地址"
									: "", type == 0 ? R.drawable.ic_empty_address
									: 0, null);
						} else {
							loadFail(false);
						}
						if (dialog != null)
							dialog.dismiss();
					}
				});
	}

	@Override
	public void onChoose(int position) {
		mPosition = position;
		setChangeAddress();
	}
}
