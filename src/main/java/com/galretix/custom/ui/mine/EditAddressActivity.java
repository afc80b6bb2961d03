/*
 * Edits an existing delivery address that arrives in the Intent as a serialized AddressModel.
 * onCreate fills the form from it and starts loading province, city and district data. The picker
 * needs that data in regionModel, and so does submitting, which turns the chosen names into region
 * ids. isShowDialog links the two: it starts true so the first load stays silent, but tapping the
 * area row before the data is ready sets it false, and the load callback then opens the picker.
 * editAddress validates the fields, looks up the three ids by concatenated names, posts the edit,
 * and on success returns RESULT_OK and closes.
 */
package com.galretix.custom.ui.mine;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.app.AppManager;
import com.galretix.custom.callback.AsyncRequestCallback;
import com.galretix.custom.common.BaseActivity;
import com.galretix.custom.constant.Constants;
import com.galretix.custom.model.AddressModel;
import com.galretix.custom.model.RegionModel;
import com.galretix.custom.util.AsyncRequestUtil;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.view.DialogCity;
import com.galretix.custom.view.MyToast;
import com.galretix.custom.view.SpecialButton;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改地址
 *
 */
public class EditAddressActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * This extra is required, because onCreate reads the model from it and dereferences it without
     * a null check.
     */
    public static final String EXTRA_ADDRESS = "address";

    /**
     * 收货人
     */
    private EditText consignee;

    /**
     * 收货人电话
     */
    private EditText mobile;

    /**
     * 收货地址
     */
    private EditText edAddress;

    /**
     * 所在区域
     */
    private TextView tvCity;
    /**
     * 上下文
     */
    private Context context;
    /**
     * 城市修改框
     */
    private LinearLayout lyCityEdit;
    /**
     * 省市区数据
     */
    private RegionModel regionModel;
    /**
     * 添加地址
     */
    private SpecialButton btnAddAddress;
    /**
     * Taken from the incoming model and sent back unchanged, so the server edits the same record.
     */
    private String addressId;

    /**
     * These three names start as a single space and are replaced in onCreate, then by each picker
     * selection; editAddress joins them to build the region lookup keys.
     */
    protected String mCurrentProviceName = " ";
    protected String mCurrentCityName = " ";
    protected String mCurrentDistrictName = " ";
    private String initAddress = " ";
    /**
     * If the province equals one of these entries, the area label leaves out the city part.
     */
    private String[] defaultCity = {"北京", "天津", "上海", "香港", "澳门", "台湾", "重庆"};
    //为false时，地区加载完成后弹出选择框
    private boolean isShowDialog = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_add_address);
        setTitle("地址修改");
        hidebtn_right();
        AppManager.getInstance().addActivity(this);

        loadRegions();
        context = this;
        consignee = (EditText) findView(R.id.tvName);
        mobile = (EditText) findView(R.id.tvMobile);
        tvCity = (TextView) findView(R.id.tvCity);
        edAddress = (EditText) findView(R.id.tvAddress);
        lyCityEdit = (LinearLayout) findView(R.id.lyCityEdit);
        btnAddAddress = (SpecialButton) findViewById(R.id.btnAddAddress);

        lyCityEdit.setOnClickListener(this);
        consignee.setOnClickListener(this);
        mobile.setOnClickListener(this);
        edAddress.setOnClickListener(this);
        btnAddAddress.setOnClickListener(this);
        btnAddAddress.setText("确认修改");

        // Both the model and its consignee must be non-null, since the cursor is placed at the end
        // of the consignee text.
        AddressModel item = (AddressModel) getIntent()
                .getSerializableExtra(EXTRA_ADDRESS);
        consignee.setText(item.getConsignee());
        consignee.setSelection(item.getConsignee().length());
        mobile.setText(item.getMobile());
        edAddress.setText(item.getAddress());
        addressId = item.getAddressId();
        mCurrentProviceName = item.getProvince();
        mCurrentCityName = item.getCity();
        mCurrentDistrictName = item.getDistrict();
        // Example: with province "上海", the third entry matches, the label becomes province plus a
        // space plus district, and the loop breaks. A province matching no entry takes the else
        // branch on all seven passes, so the label ends as province, city and district. A later
        // match overwrites the three-part text from earlier passes.
        for (String city : defaultCity) {
            if (mCurrentProviceName.equals(city.trim())) {
                tvCity.setText(mCurrentProviceName + " " + mCurrentDistrictName);
                initAddress = mCurrentProviceName + mCurrentDistrictName;
                break;
            } else {
                tvCity.setText(mCurrentProviceName + " " + mCurrentCityName + " " + mCurrentDistrictName);
                initAddress = mCurrentProviceName + mCurrentCityName + mCurrentDistrictName;
            }
        }
    }

    @Override
    public void rightNavClick() {

    }

    /**
     * 加载省市区
     */
    private void loadRegions() {
        HashMap<String, String> requestParams = new HashMap<String, String>();
        AsyncRequestUtil.getInstance().doAsyncRequest(Constants.WEB_REGIONS, requestParams,
                new AsyncRequestCallback() {
                    public void requestResult(int retcode, String responstr) {
                        if (retcode == 0) {
                            if (!responstr.equals("")) {
                                try {
                                    JSONObject resultJson = new JSONObject(responstr);
                                    String msg = resultJson.getString("msg");
                                    int status = resultJson.getInt("status");
                                    if (status == 0) {
                                        JSONObject dataObject = resultJson.getJSONObject("data");

                                        regionModel = new RegionModel(dataObject);
                                        // The constructor never yields null, so only isShowDialog
                                        // matters. It is false only after the area row was tapped
                                        // while the data was missing, and resetting it keeps the
                                        // picker from opening on any later load.
                                        if (regionModel != null && !isShowDialog) {
                                            isShowDialog = true;
                                            showChooseCityDialog();
                                        }
                                    } else {
                                        MyToast.showToast(getBaseContext(), msg);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    MyToast.showToast(getBaseContext(), "地区数据加载失败");
                                }
                            }
                        } else {
                            MyToast.showToast(getBaseContext(), responstr);
                        }
                        // Runs on every path, including the load started from onCreate, which
                        // shows no dialog itself, and the paths with a non-zero status.
                        dialog.dismiss();
                    }
                });

    }

    /**
     * 编辑地址
     */
    private void editAddress() {

        // The values are not trimmed, so a field holding only spaces passes the emptiness checks.
        // The checks stop at the first failure: name, phone, phone format, area, detail, then
        // region data.
        String consigneeName = consignee.getText().toString();
        String mobileNumber = mobile.getText().toString();
        String cityText = tvCity.getText().toString();
        String addressText = edAddress.getText().toString();

        if (TextUtils.isEmpty(consigneeName)) {
            MyToast.showToast(getBaseContext(), "请输入收货人姓名");
        } else if (TextUtils.isEmpty(mobileNumber)) {
            MyToast.showToast(getBaseContext(), "请输入联系人电话");
        } else if (!CommonUtil.isMobile(mobileNumber)) {
            MyToast.showToast(this, "联系人电话号码格式有误");
        } else if (TextUtils.isEmpty(cityText)) {
            MyToast.showToast(this, "请选择所在区域");
        } else if (TextUtils.isEmpty(addressText)) {
            MyToast.showToast(getBaseContext(), "请输入详细地址");
        } else if (regionModel == null) {
            MyToast.showToast(this, "地区数据尚未加载，请稍后重试");
        } else {
            dialog.show();
            HashMap<String, String> requestParams = new HashMap<String, String>();
            requestParams.put("addressId", addressId);
            requestParams.put("consignee", consigneeName);
            requestParams.put("mobile", mobileNumber);
            requestParams.put("address", addressText);
            // The keys are the names joined with no separator: province P gives "P", city C gives
            // "PC", and district D gives "PCD". A key that is not in the map puts null as the id.
            requestParams.put("provinceRegionId", regionModel.getZipcodeDatasMap().get(mCurrentProviceName));
            requestParams.put("cityRegionId", regionModel.getZipcodeDatasMap().get(mCurrentProviceName + mCurrentCityName));
            requestParams.put("districtRegionId", regionModel.getZipcodeDatasMap().get(mCurrentProviceName + mCurrentCityName + mCurrentDistrictName));
            requestParams.put("province", mCurrentProviceName);
            requestParams.put("city", mCurrentCityName);
            requestParams.put("district", mCurrentDistrictName);
            AsyncRequestUtil.getInstance().doAsyncRequest(Constants.WEB_EDIT_ADDRESS, requestParams,
                    new AsyncRequestCallback() {
                        public void requestResult(int retcode, String responstr) {
                            if (retcode == 0) {
                                if (!responstr.equals("")) {
                                    try {
                                        JSONObject resultJson = new JSONObject(responstr);
                                        String msg = resultJson.getString("msg");
                                        int status = resultJson.getInt("status");
                                        if (status == 0) {
                                            MyToast.showToast(getBaseContext(), "修改成功");
                                            // Tells the calling screen that the address was
                                            // changed before this one closes.
                                            setResult(Activity.RESULT_OK);
                                            finish();
                                        } else {
                                            MyToast.showToast(getBaseContext(), msg);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        MyToast.showToast(getBaseContext(), "修改失败");
                                    }
                                }
                            } else {
                                MyToast.showToast(getBaseContext(), responstr);
                            }
                            dialog.dismiss();
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks on the three text fields are registered but have no case here, so they do
        // nothing.
        switch (v.getId()) {
            case R.id.lyCityEdit:
                // Cleared before the null check, so that when the data is still missing the
                // reload's callback opens the picker once the data arrives.
                isShowDialog = false;
                if (regionModel == null) {
                    ((BaseActivity) context).showDialog();
                    loadRegions();
                } else {
                    showChooseCityDialog();
                }
                break;
            case R.id.btnAddAddress:
                editAddress();
                break;
        }
    }

    /**
     * The selection callback only updates the three name fields that editAddress uses as keys; the
     * area label itself is handled by DialogCity, which receives tvCity.
     */
    private void showChooseCityDialog() {
        final DialogCity dialogCity = new DialogCity(EditAddressActivity.this, regionModel, tvCity);
        dialogCity.showDialog();
        dialogCity.setOnClickListance(new DialogCity.OnClick() {

            @Override
            public void setOnClick(String province_key, String city_key, String district_key) {
                mCurrentProviceName = province_key;
                mCurrentCityName = city_key;
                mCurrentDistrictName = district_key;
                dialogCity.dismiss();
            }
        });
    }
}
