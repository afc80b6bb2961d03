/*
 * Collects a customer's sign-up details for an activity, checks them and posts them to the server.
 * Gender, birthday and region are picked through a radio group, a date picker and a region dialog.
 * Their results are kept in fields that chekContent reads together with the text inputs. Region
 * data is fetched on the first city tap and then cached in regionModel. The activity passed in the
 * intent extra "data" supplies the activity and shop ids, and a successful sign-up returns
 * RESULT_OK with a detail-page url and finishes the screen.
 */
package com.galretix.custom.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.app.AppManager;
import com.galretix.custom.callback.AsyncRequestCallback;
import com.galretix.custom.common.BaseActivity;
import com.galretix.custom.common.viewholder.Res;
import com.galretix.custom.constant.Constants;
import com.galretix.custom.model.MarketListModel;
import com.galretix.custom.model.RegionModel;
import com.galretix.custom.util.AsyncRequestUtil;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.DateSelectCallBack;
import com.galretix.custom.util.DateUtils;
import com.galretix.custom.util.GsonUtils;
import com.galretix.custom.util.JsonUtil;
import com.galretix.custom.util.LogUtils;
import com.galretix.custom.view.DialogCity;
import com.galretix.custom.view.MyToast;
import com.galretix.custom.view.SpecialButton;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientApplyActivity extends BaseActivity implements View.OnClickListener {
    @Res(R.id.et_client_name) EditText etClientName;
    @Res(R.id.et_client_cardid) EditText etClientCardId;
    @Res(R.id.rb_men) RadioButton rb_men;
    @Res(R.id.rb_women) RadioButton rb_women;
    @Res(R.id.tv_choose_birthday) TextView tvChooseBirthday;
    @Res(R.id.et_client_tel) EditText etClientTel;
    @Res(R.id.et_client_email) EditText etClientEmail;
    @Res(R.id.tv_choose_city) TextView tvChooseCity;
    @Res(R.id.et_client_address) EditText etClientAddress;
    @Res(R.id.et_client_address_line) View line;
    @Res(R.id.btn_confirm) SpecialButton btnConfirm;
    @Res(R.id.rl_choose_birthday) RelativeLayout rlChooseBirthday;  // 选择生日
    @Res(R.id.rl_choose_city) RelativeLayout rlChooseCity;  // 选择城市
    @Res(R.id.rg_sex) RadioGroup rgSex;  //性别选择
    Activity context;
    MarketListModel marketList;
    /**
     * Stays null until a radio button is checked, and request then leaves userSex out of the
     * payload.
     */
    private Integer mSex;   // 性别 1 为男 0 为女
    private String mUserId;
    private String mCity = "";  // 城市
    private String mProvince = "";  // 省份
    private String mDistrict = ""; // 区/县
    private String mBirthday = "";    // 生日
    private String[] defaultCity = {"北京", "天津", "上海", "香港", "澳门", "台湾", "重庆"};
    /**
     * Region tree for the city dialog; null until the first successful load in loadRegions, then
     * reused on every later tap.
     */
    private RegionModel regionModel;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_client_apply);
        context = this;
        setTitle("报名参赛");
        hidebtn_right();
        AppManager.getInstance().addActivity(this);
        // Reads the label of the checked button rather than its id: the label "男" maps to 1 and
        // any other label maps to 0.
        rgSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int radioButtonId = group.getCheckedRadioButtonId();
                RadioButton rb = (RadioButton) findViewById(radioButtonId);
                String sex = rb.getText().toString();
                mSex = "男".equals(sex) ? 1 : 0;
            }
        });
        btnConfirm.setOnClickListener(this);
        rlChooseCity.setOnClickListener(this);
        rlChooseBirthday.setOnClickListener(this);
        // The street-address input and its divider stay hidden until a region has been picked;
        // showChooseCityDialog reveals them.
        etClientAddress.setVisibility(View.INVISIBLE);
        line.setVisibility(View.INVISIBLE);
    }

    @Override public void rightNavClick() {
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_choose_birthday:
                final Calendar c = Calendar.getInstance();
                int currentYear = c.get(Calendar.YEAR);
                // The picker gets the current year; the chosen date goes into mBirthday and the
                // label, and chekContent later reads the label text.
                DateUtils.ydData(this, tvChooseBirthday, new DateSelectCallBack() {
                    @Override
                    public void setDate(String date) {
                        mBirthday = date;
                        tvChooseBirthday.setText(mBirthday);
                    }

                    @Override
                    public void cancle() {

                    }
                }, currentYear);
                break;
            case R.id.rl_choose_city:
                // The first tap shows the progress dialog and loads regions, and the city dialog
                // opens from the load callback; later taps open it at once from the cached model.
                if (regionModel == null) {
                    ((BaseActivity) context).showDialog();
                    loadRegions();
                } else {
                    showChooseCityDialog();
                }
                break;
            case R.id.btn_confirm:
                chekContent();
                break;
            default:
                break;
        }
    }

    /**
     * Requests the region list with no parameters, builds regionModel from the response's "data"
     * object and then opens the city dialog.
     */
    private void loadRegions() {
        AsyncRequestUtil.getInstance()
                .doAsyncRequest(Constants.WEB_REGIONS, new HashMap<String, String>(), new AsyncRequestCallback() {
                    @Override public void requestResult(int code, String result) {
                        ((BaseActivity) context).dismissDialog();
                        // JsonUtil.formJson decides whether the response is usable; when it
                        // returns false nothing is parsed and no dialog opens, so the next tap
                        // tries the load again.
                        if (JsonUtil.formJson(context, code, result)) {
                            JSONObject data;
                            try {
                                data = new JSONObject(result).optJSONObject("data");
                                regionModel = new RegionModel(data);
                                if (regionModel != null) {
                                    showChooseCityDialog();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    private void showChooseCityDialog() {
        final DialogCity dialogCity = new DialogCity(ClientApplyActivity.this, regionModel, tvChooseCity);
        dialogCity.showDialog();
        // The callback receives the province, city and district keys, stores them for the request,
        // shows the combined address and closes the dialog.
        dialogCity.setOnClickListance(new DialogCity.OnClick() {
            @Override
            public void setOnClick(String province_key, String city_key, String district_key) {
                mProvince = province_key;
                mCity = city_key;
                mDistrict = district_key;
                tvChooseCity.setText(CommonUtil.getAddress(mProvince, mCity, mDistrict));
                dialogCity.dismiss();
                // The divider is shown first and hidden again only when the formatted address is
                // empty, so the address input appears together with its divider.
                line.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(tvChooseCity.getText().toString())) {
                    etClientAddress.setVisibility(View.INVISIBLE);
                    line.setVisibility(View.INVISIBLE);
                } else {
                    etClientAddress.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 检测输入内容
     */
    private void chekContent() {
        String name = etClientName.getText().toString();
        String cardId = etClientCardId.getText().toString();
        String birthday = tvChooseBirthday.getText().toString();
        String tel = etClientTel.getText().toString();
        String email = etClientEmail.getText().toString();
        // The address sent is the region label followed directly by the typed street address, with
        // no separator between them.
        String address = tvChooseCity.getText().toString() + etClientAddress.getText().toString();

        // Checks run in this order; the first one that fails shows its toast and nothing is sent.
        if (name.isEmpty()) {
            MyToast.showToast(this, "请输入会员姓名");
        } else if (tel.isEmpty()) {
            MyToast.showToast(this, "请输入手机号");
        } else if (!CommonUtil.isMobile(tel)) {
            MyToast.showToast(this, "手机号格式不正确");
        } else if (!email.isEmpty() && !CommonUtil.isEmail(email)) {
            MyToast.showToast(this, "邮箱格式不正确");
        } else if (!TextUtils.isEmpty(cardId) && cardId.length() != 18 && cardId.length() != 15) {
            MyToast.showToast(this, "身份证的长度不合法");
        } else {
            // The intent extra is read only at submit time; actSourceid must hold a decimal
            // integer because Integer.parseInt throws NumberFormatException otherwise.
            marketList = (MarketListModel) this.getIntent().getSerializableExtra("data");
            request(marketList.actId, address, cardId, mCity, mDistrict, mProvince,
                    Integer.parseInt(marketList.actSourceid), birthday, tel, name, mSex, email);
        }
    }

    private void request(String actId, String address, String cardId, String city, String district,
                         String province, int shopId, String birthday, String userMobile, String userName,
                         Integer userSex, String email) {
        // Appending "" turns each value into a String; by Java string conversion a null argument
        // is sent as the text "null".
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userId", Constants.configModel.getUserId() + "");
        params.put("actId", actId + "");
        params.put("address", address+"");
        params.put("cardId", cardId+ "");
        params.put("city", city+ "");
        params.put("district", district+ "");
        params.put("province", province+ "");
        // shopId goes in as an int, so it is serialized as a JSON number, not a string.
        params.put("shopId", shopId);
        // The birthday picked on screen is sent under the key userAge.
        params.put("userAge", birthday+ "");
        params.put("userMobile", userMobile+ "");
        params.put("userName", userName+ "");
        if (userSex != null) {
            params.put("userSex", userSex);
        }
        params.put("email", email+ "");
        HashMap<String, String> infoMap = new HashMap<String, String>();
        // The whole map is serialized to one JSON string and sent as the single form parameter
        // "json".
        String json = GsonUtils.mapToJson(params);
        infoMap.put("json", json);

        ((BaseActivity) context).showDialog();
        AsyncRequestUtil.getInstance()
                .doAsyncRequest(Constants.ACTIVITY_APPLY, infoMap, new AsyncRequestCallback() {
                    @Override

                    public void requestResult(int code, String result) {
                        ((BaseActivity) context).dismissDialog();
                        // Only code 0 with a non-empty body is handled; any other outcome just
                        // closes the dialog.
                        if (code == 0) {
                            if (!result.isEmpty()) {
                                try {
                                    JSONObject resultJson = new JSONObject(result);
                                    String msg = resultJson.optString("msg");
                                    int status = resultJson.getInt("status");
                                    if (status == 0) {
                                        String data = resultJson.getString("data");
                                        JSONObject dataJson = new JSONObject(data);
                                        // The userId returned by the server, not the one sent, is
                                        // the one put into the detail url.
                                        mUserId = dataJson.optString("userId");
                                        //判断是否已经报过名，0为未报名，1为已报名
                                        JSONObject json = JsonUtil.getJsonObject(result.toString());
                                        // A flag of 0 means a new sign-up; any other value means
                                        // the user had signed up already, and both cases go on to
                                        // the detail page.
                                        int flag = json.optInt("flag");
                                        MyToast.showToast(context, flag == 0 ? "报名成功" : "你已报名，查看详情");
                                        // marketList is set in chekContent before request runs, so
                                        // this check passes whenever the request came from the
                                        // confirm button.
                                        if (marketList != null) {
                                            Intent intent = new Intent();
                                            // The detail url carries the returned userId, the
                                            // activity id, its source id and the session token as
                                            // query parameters.
                                            intent.putExtra("url", Constants.H5_BAOM + "?userId="
                                                    + mUserId
                                                    + "&actId=" + marketList.actId + "&actSourceid="
                                                    + marketList.actSourceid + "&t=" + Constants.TOKEN);
                                            setResult(RESULT_OK, intent);
                                            finish();
                                        }
                                    } else {
                                        MyToast.showToast(context, msg);
                                    }
                                } catch (Exception e) {
                                    LogUtils.e("错误信息##########" + result);
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
    }
}
