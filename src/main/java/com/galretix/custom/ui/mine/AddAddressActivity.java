/*
 * Collects a consignee, phone number, region and street address, and posts them to the add-address
 * endpoint. onCreate prefills the region from cached or freshly located province, city and
 * district names, and quietly prefetches regionModel. Tapping the region row opens DialogCity,
 * whose choice overwrites the same three names. addAddress validates the fields, turns the names
 * into region ids through regionModel's zipcode map, and sends them; on success it returns
 * RESULT_OK and finishes.
 */
package com.galretix.custom.ui.mine;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.galretix.custom.R;
import com.galretix.custom.app.AppManager;
import com.galretix.custom.callback.AsyncRequestCallback;
import com.galretix.custom.common.BaseActivity;
import com.galretix.custom.constant.Constants;
import com.galretix.custom.model.RegionModel;
import com.galretix.custom.net.MyRequestHandler;
import com.galretix.custom.net.RequestTaskManager;
import com.galretix.custom.util.AsyncRequestUtil;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.LocationUtils;
import com.galretix.custom.view.DialogCity;
import com.galretix.custom.view.MyToast;
import com.galretix.custom.view.SpecialButton;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @category 新增地址页面
 */
public class AddAddressActivity extends BaseActivity implements View.OnClickListener {

	private EditText consignee;
	private EditText mobile;
	private EditText address;
	private TextView tvCity;
	private LinearLayout lyCityEdit;
	private SpecialButton btnAddAddress;

	private RegionModel regionModel;
	private Context context;
	/**
	 * Provinces whose display text is "province district", leaving out the city name; see
	 * setTextCity.
	 */
	private String defaultCity[] = { "北京", "天津", "上海", "香港", "澳门", "台湾",
			"重庆" };
	/**
	 * Set by setTextCity or by the DialogCity choice. addAddress sends these names and also joins
	 * them into the keys for its region-id lookups.
	 */
	protected String mCurrentDistrictName;
	protected String mCurrentCityName;
	protected String mCurrentProviceName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_add_address);

		context = this;

		setTitle("新增地址");
		hidebtn_right();
		AppManager.getInstance().addActivity(this);

		consignee = (EditText) findView(R.id.tvName);
		mobile = (EditText) findView(R.id.tvMobile);
		tvCity = (TextView) findView(R.id.tvCity);
		lyCityEdit = (LinearLayout) findView(R.id.lyCityEdit);
		lyCityEdit.setOnClickListener(this);
		address = (EditText) findView(R.id.tvAddress);
		btnAddAddress = (SpecialButton) findView(R.id.btnAddAddress);

		consignee.setOnClickListener(this);
		mobile.setOnClickListener(this);
		address.setOnClickListener(this);
		btnAddAddress.setOnClickListener(this);

		// Both calls start asynchronous work. loadRegions(false) neither opens the dialog nor
		// reports errors, so regionModel may still be null when the user first taps.
		loadLocation();
		loadRegions(false);
	}

	@Override
	public void rightNavClick() {

	}

	/**
	 * 添加地址
	 */
	private void addAddress() {
		String nameStr = consignee.getText().toString();
		String mobileStr = mobile.getText().toString();
		String city = tvCity.getText().toString();
		String addressStr = address.getText().toString();

		// Checks stop at the first failure, in this order: name, phone present, phone format,
		// region text, street address.
		if (TextUtils.isEmpty(nameStr)) {
			MyToast.showToast(getBaseContext(), "请输入收货人姓名");
		} else if (TextUtils.isEmpty(mobileStr)) {
			MyToast.showToast(getBaseContext(), "请输入联系人电话");
		} else if (!CommonUtil.isMobile(mobileStr)) {
			MyToast.showToast(this, "联系人电话号码格式有误");
		} else if (TextUtils.isEmpty(city)) {
			MyToast.showToast(this, "请选择所在区域");
		} else if (TextUtils.isEmpty(addressStr)) {
			MyToast.showToast(getBaseContext(), "请输入详细地址");
		} else {
			// If regions have not loaded yet, the tap only restarts the silent load and shows no
			// message; the user has to tap again after it finishes.
			if(regionModel==null){
				loadRegions(false);
				// Region ids are not available until the regions have loaded
				return;
			}
			dialog.show();
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("consignee", nameStr);
			params.put("mobile", mobileStr);
			params.put("address", addressStr);
			// Lookup keys are the names joined with no separator: the province alone, province
			// plus city, and all three for the district. A name missing from the map yields a null
			// value in params.
			params.put("provinceRegionId", regionModel.getZipcodeDatasMap().get(
					mCurrentProviceName));
			params.put("cityRegionId", regionModel.getZipcodeDatasMap().get(
					mCurrentProviceName + mCurrentCityName));
			params.put("districtRegionId", regionModel.getZipcodeDatasMap()
					.get(mCurrentProviceName+mCurrentCityName+mCurrentDistrictName));
			params.put("province", mCurrentProviceName);
			params.put("city", mCurrentCityName);
			params.put("district", mCurrentDistrictName);
			AsyncRequestUtil.getInstance().doAsyncRequest(Constants.WEB_ADD_ADDRESS, params,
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
											MyToast.showToast(
													getBaseContext(), "添加成功");
											// AddressActivity reloads its list when it receives
											// RESULT_OK.
											setResult(RESULT_OK);
											finish();
											overridePendingTransition(
													R.anim.push_left_in,
													R.anim.push_right_out);
										} else {
											MyToast.showToast(
													getBaseContext(), msg);
										}
									} catch (JSONException e) {
										e.printStackTrace();
										MyToast.showToast(getBaseContext(), "添加失败");
									}
								}
							} else {
								MyToast.showToast(getBaseContext(), jsonString);
							}
							// Runs for every callback outcome, including an empty body, so the
							// progress dialog closes once the request returns.
							dialog.dismiss();
						}
					});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lyCityEdit:
			// With no region data yet, a progress dialog is shown and the load runs with isShow
			// true, which opens the chooser as soon as the data parses.
			if (regionModel == null){
				((BaseActivity)context).showDialog();
				loadRegions(true);
			}else {
				showChooseCityDialog();
			}

			break;
		case R.id.btnAddAddress:
			addAddress();
			break;
		}
	}

	/**
	 * 加载所有的区域数据
	 */
	private void loadRegions(final boolean isShow) {
		HashMap<String, Object> reqMap = new HashMap<String, Object>();
		RequestTaskManager requestTaskManager = new RequestTaskManager();
		// The endpoint constant also serves as the request tag; the request carries no parameters.
		requestTaskManager.requestDataByPost(this, Constants.WEB_REGIONS,
				Constants.WEB_REGIONS, reqMap, new MyRequestHandler() {
					@Override
					public void onSuccess(Object result, String url) {
						super.onSuccess(result, url);
						try {
							JSONObject data = new JSONObject(result.toString());
							regionModel = new RegionModel(data);
							if(regionModel !=null){
								if(isShow){
									showChooseCityDialog();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// Parse failures are reported only for loads the user started; the
							// silent prefetch just logs them.
							if (isShow) {
								MyToast.showToast(getBaseContext(), "加载区域数据失败");
							}
						}
					}
				});
	}
	/**
	 * 显示选择地区的窗口
	 */
	private void showChooseCityDialog() {
		final DialogCity dialog = new DialogCity(AddAddressActivity.this,
				regionModel, tvCity);
		dialog.showDialog();
		// The chosen names replace the located ones, so the ids sent by addAddress follow the last
		// choice.
		dialog.setOnClickListance(new DialogCity.OnClick() {
			@Override
			public void setOnClick(String province_key, String city_key,
					String district_key) {
				mCurrentProviceName = province_key;
				mCurrentCityName = city_key;
				mCurrentDistrictName = district_key;
				dialog.dismiss();
			}
		});
	}

	// 定位！
	private void loadLocation() {
		// CommonUtil.isNull returns a string here. All three cached names must be non-empty to
		// skip locating.
		if ((!CommonUtil.isNull(Constants.CURRENT_PROVICE).isEmpty()
				&& !CommonUtil.isNull(Constants.CURRENT_CITY).isEmpty() && !CommonUtil
					.isNull(Constants.CURRENT_DISTRICT).isEmpty())) {
			setTextCity();
		} else {
			LocationUtils.getInstance().startLocation(
					new LocationUtils.OnLocationListener() {
						@Override
						public void onLocation(AMapLocation aMapLocation,
								String mResult) {
							// setTextCity reads the names from Constants, so it is called only
							// after initProvinceCityDistrict has processed the fix.
							CommonUtil.initProvinceCityDistrict(aMapLocation);
							setTextCity();
						}
					});
		}
	}

	private void setTextCity() {
		mCurrentProviceName = Constants.CURRENT_PROVICE;
		mCurrentCityName = Constants.CURRENT_CITY;
		mCurrentDistrictName = Constants.CURRENT_DISTRICT;
		// Net effect: a province listed in defaultCity shows "province district", and any other
		// province shows "province city district". For a match at index 3, the full text is
		// written three times and then overwritten before the break.
		for (String city : defaultCity) {
			if (mCurrentProviceName.equals(city.trim())) {
				tvCity.setText(mCurrentProviceName+" "+mCurrentDistrictName);
				break;
			}
			tvCity.setText(mCurrentProviceName + " " + mCurrentCityName + " "
					+ mCurrentDistrictName);
		}
	}
}
