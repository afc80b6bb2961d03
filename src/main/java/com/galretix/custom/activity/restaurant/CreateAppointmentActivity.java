/*
 * Collects a diner's name, form of address, party size or table number, theme and time, checks
 * them, and posts them to the dinner-creation endpoint, then opens the ordering web page with the
 * returned ids. The "type" intent extra selects the mode: "1" is remote ordering with a time, a
 * theme and a numeric party size, and any other non-empty value is on-site ordering with only a
 * table number plus a right nav button that leads to password input. Clicks flow from onClick to
 * onCheck, then onRequestCreate, then startActivty. Along the way, onCheck fills mName and
 * mNumber, which the request and the URL building read later.
 */
package com.galretix.custom.activity.restaurant;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.activity.InputPwdActivity;
import com.galretix.custom.common.BaseActivity;
import com.galretix.custom.common.WebViewActivity;
import com.galretix.custom.common.viewholder.AutomaticViewHolderUtil;
import com.galretix.custom.common.viewholder.Res;
import com.galretix.custom.constant.Constants;
import com.galretix.custom.net.MyRequestHandler;
import com.galretix.custom.net.RequestTaskManager;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.DateSelectCallBack;
import com.galretix.custom.util.DateUtils;
import com.galretix.custom.util.JsonUtil;
import com.galretix.custom.view.MyToast;
import com.galretix.custom.view.SpecialButton;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

// 点餐
public class CreateAppointmentActivity extends BaseActivity implements View.OnClickListener {

	@Res(R.id.iv_men)
	ImageView iv_men;// 男士
	@Res(R.id.iv_women)
	ImageView iv_women;// 女士
	@Res(R.id.et_name)
	EditText et_name;// 姓名
	@Res(R.id.et_number)
	EditText et_number;// 用餐人数 / 桌号
	@Res(R.id.et_theme)
	EditText et_theme;// 主题
	@Res(R.id.tv_time)
	TextView tv_time;// 时间
	@Res(R.id.v_line)
	View v_line;// 分割线
	@Res(R.id.rl_theme)
	RelativeLayout rl_theme;// 主题
	@Res(R.id.rl_time)
	RelativeLayout rl_time;// 时间
	@Res(R.id.btn_confirm)
	SpecialButton btn_confirm;// 确定
	@Res(R.id.tv_text)
	TextView tv_text;
	/**
	 * Holds the raw formatted time that onCheck compares and submits, while tv_time shows the same
	 * time passed through toDayTomorrow.
	 */
	@Res(R.id.tv_default_time)
	TextView tv_default_time;
	private Context mContext;// 上下文
	private String mShopId;// 商铺对象id
	private String mType;// 点餐类型 (1：远程点餐，其他：现场点餐)
	private String mName;// 姓名
	/**
	 * Appended straight to the name when sending and in the on-site URL, so a name "张" with "女士"
	 * becomes "张女士".
	 */
	private String mSex = "先生";// 称呼后缀
	private String mNumber;// 用餐人数 / 桌号
	/**
	 * Only written by the picker callback; the submitted time is read from tv_default_time
	 * instead.
	 */
	private String mTime;// 用餐时间

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_crater_appointment);
		// Must follow setContentLayout so the layout's views exist when they are looked up.
		AutomaticViewHolderUtil.findAllViews(this, getWindow().getDecorView());
		mContext = this;
		initView();
	}

	private void initView() {
		setThreeBackgroundColor();
		mShopId = getIntent().getStringExtra("shopId");
		mType = getIntent().getStringExtra("type");
		// With an empty type neither branch runs, the layout keeps its defaults, and onCheck
		// treats the form as on-site.
		if (!TextUtils.isEmpty(mType)) {
			if (mType.equals("1")) {// 远程点餐 有时间 有主题
				setTitle("远程点餐");
				hidebtn_right();
				et_number.setInputType(InputType.TYPE_CLASS_NUMBER);
				// A three-character cap on digits limits the party size to 999.
				et_number.setFilters(new InputFilter[] { new InputFilter.LengthFilter(3) });// 限制长度
				String time = CommonUtil.dateFormat4().format(new Date());
				// 默认时间是现在
				tv_default_time.setText(time);
				tv_time.setText(CommonUtil.toDayTomorrow(time));
			} else {// 现场点餐 无时间 无主题
				setTitle("现场点餐");
				tv_text.setText("桌号");
				et_number.setHint("请输入您的桌号");
				et_number.setInputType(InputType.TYPE_CLASS_TEXT);
				rl_time.setVisibility(View.GONE);
				rl_theme.setVisibility(View.GONE);
				v_line.setVisibility(View.GONE);
				setbtn_rightRes(R.drawable.ic_participate_order);// 输密码
				// Sets the right icon's width to wrap content, so the password image is sized by
				// its own drawable.
				ViewGroup.LayoutParams params = iv_right.getLayoutParams();
				params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
				iv_right.setLayoutParams(params);
			}
		}
		/**
		 * 设置监听事件
		 */
		iv_men.setOnClickListener(this);
		iv_women.setOnClickListener(this);
		rl_time.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
	}

	/**
	 * 校验输入并提交
	 */
	private void onCheck() {
		mName = et_name.getText().toString().trim();
		mNumber = et_number.getText().toString().trim();
		String theme = et_theme.getText().toString().trim();// 主题
		String time = tv_default_time.getText().toString().trim();// 时间
		if (TextUtils.isEmpty(mName))
			MyToast.showToast(this, "请输入称呼");// 提示不能为空
		else if (!(TextUtils.isEmpty(mType) || !mType.equals("1"))) {// 远程点餐
			if (TextUtils.isEmpty(mNumber))// 用餐人数
				MyToast.showToast(this, "请输入用餐人数");
			else if (TextUtils.isEmpty(time))// 用餐时间
				MyToast.showToast(this, "请选择用餐时间");
			else if (CommonUtil.getTimeLong(time) < CommonUtil.getTimeLong(CommonUtil.dateFormat4().format(new Date())))// 不能选择以前的时间
				MyToast.showToast(this, "用餐时间不能小于当前时间");
			else// 通过
				onRequestCreate(theme, time);
		} else// 现场点餐
		if (TextUtils.isEmpty(mNumber))// 桌号不能为空
			MyToast.showToast(this, "请输入桌号");
		else
			onRequestCreate(theme, time);
	}

	/**
	 * 请求接口
	 */
	private void onRequestCreate(String theme, String time) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("shopId", mShopId);// 商家id
		map.put("name", mName + mSex);// 姓名
		map.put("type", "dish");// 类型
		// Only remote mode sends time, theme and party size; on-site sends just the table in the
		// same field the number was typed into.
		if (!TextUtils.isEmpty(mType) && mType.equals("1")) {// 远程点餐
			map.put("orderTime", time + ":00");// 用餐时间
			map.put("toBuyer", theme);// 主题
			map.put("num", mNumber);// 用餐人数
		} else // 现场点餐
			map.put("table", mNumber);// 桌号
		// On failure only a generic toast is shown and the form stays filled, so the user can
		// press confirm again.
		new RequestTaskManager().requestDataByPost(context, true, Constants.CREATE_DINNER, "request", map,
				new MyRequestHandler() {

					@Override
					public void onFailure(Object result, String tag, String errorCode) {
						MyToast.showToast(mContext, "预约失败，请稍后再试");
					}

					@Override
					public void onSuccess(Object result, String value, String tag) {
						// optString gives an empty string for a missing key, so a reply without
						// temp or dinnerId still opens the page, with empty parameters.
						JSONObject dataObject = JsonUtil.getJsonObject(result.toString());
						String temp = dataObject.optString("temp");
						String dinnerId = dataObject.optString("dinnerId");// 用餐id
						startActivty(temp, dinnerId);
					}
				});
	}

	/**
	 * 跳转到点餐页面
	 * 
	 * @param temp
	 * @param dinnerId
	 */
	private void startActivty(String temp, String dinnerId) {
		String url;
		if (!TextUtils.isEmpty(mType) && mType.equals("1"))// 远程点餐
			url = Constants.SHOP_RESTAURANT_DINNER_NEW + "?shopId=" + mShopId + "&dinnerId=" + dinnerId + "&temp=" + temp
					+ "&fromPageKey=remote";
		else// 现场点餐
			url = Constants.SHOP_RESTAURANT_DINNER_NEW + "?shopId=" + mShopId + "&dinnerId=" + dinnerId + "&temp=" + temp
					+ "&table=" + Uri.encode(mNumber) + "&name=" + Uri.encode(mName + mSex) + "&fromPageKey=local";
		WebViewActivity.openLink(mContext, url, "", true);
		// Finishing here keeps back navigation from the web page from returning to this form; the
		// transition call sets the slide animation for this switch.
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	/**
	 * 输入密码
	 */
	@Override
	public void rightNavClick() {
		// The right button is hidden in remote mode, so this is reached from on-site mode; it
		// hands the shop id on and closes this form.
		Intent intent = new Intent(context, InputPwdActivity.class);
		intent.putExtra("shopId", mShopId);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_men:// 男士
			mSex = "男士";
			// The two images act as a radio pair: the chosen one gets the down icon and the other
			// the up icon.
			iv_women.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_check_up_red));
			iv_men.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_check_down_red));
			break;
		case R.id.iv_women:// 女士
			mSex = "女士";
			iv_women.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_check_down_red));
			iv_men.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_check_up_red));
			break;
		case R.id.rl_time:// 选择时间
			// The picker receives tv_default_time; on confirm the callback shows the toDayTomorrow
			// form in tv_time and hides tv_default_time, whose text onCheck still reads as the
			// submitted time.
			DateUtils.ydDataHourMinute(mContext, tv_default_time, new DateSelectCallBack() {

				@Override
				public void setDate(String date) {
					mTime = CommonUtil.toDayTomorrow(date);
					tv_time.setText(mTime);
					tv_default_time.setVisibility(View.GONE);
				}

				@Override
				public void cancle() {
				}
			});
			break;
		case R.id.btn_confirm:// 点餐
			onCheck();
			break;
		}
	}

}
