/*
 * Screen for booking a table at a shop, either as a new booking or as an edit of an existing one,
 * chosen by the integer "type" extra read in onCreate. A new booking (type 3) starts from the
 * current time and the passed shop id; otherwise a FoodBooking from the intent fills every field
 * through showView. The form state lives partly in the views and partly in the fields time, sex
 * and isBox, which the click handlers update. On confirm, isComfirm validates the inputs, comfirm
 * posts either an update or a create request, and mHandler reacts to the reply by its tag.
 */
package com.galretix.custom.activity.restaurant;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.app.MyApplication;
import com.galretix.custom.common.BaseActivity;
import com.galretix.custom.common.BlankActivity;
import com.galretix.custom.common.viewholder.AutomaticViewHolderUtil;
import com.galretix.custom.common.viewholder.Res;
import com.galretix.custom.constant.Constants;
import com.galretix.custom.model.FoodBooking;
import com.galretix.custom.net.MyRequestHandler;
import com.galretix.custom.net.RequestTaskManager;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.DateSelectCallBack;
import com.galretix.custom.util.DateUtils;
import com.galretix.custom.view.MyToast;
import com.galretix.custom.view.SpecialButton;

import java.util.Date;
import java.util.HashMap;

public class OnLineBookingActivity extends BaseActivity implements
		View.OnClickListener {

	@Res(R.id.et_num)
	private EditText et_num;// 就餐人数

	@Res(R.id.tv_time)
	private TextView tv_time;// 就餐时间

	@Res(R.id.tv_time_show)
	private TextView tv_time_show;

	@Res(R.id.ll_time)
	private LinearLayout ll_time;

	@Res(R.id.img_box)
	private ImageView img_box;

	@Res(R.id.btn_comfirm)
	private SpecialButton btn_comfirm;

	@Res(R.id.rg_sex)
	private RadioGroup rg_sex;

	@Res(R.id.rb_woman)
	private RadioButton rb_woman;

	@Res(R.id.rb_man)
	private RadioButton rb_man;

	@Res(R.id.et_name)
	private EditText et_name;

	@Res(R.id.et_phone)
	private EditText et_phone;

	@Res(R.id.et_remarks)
	private EditText et_remarks;

	/**
	 * Whether a private room is wanted; it is sent as "1" or "0" and mirrored by the switch image
	 * on img_box.
	 */
	private boolean isBox = false;

	/**
	 * 1 for the woman option and 2 for the man option; it picks the honorific appended to the name
	 * on submit, and defaults to 2.
	 */
	private int sex = 2;

	/**
	 * Chosen booking time as text; showTime appends ":00" to it, and this extended value is what
	 * the request sends.
	 */
	private String time = "";

	private String shopId = "";

	/**
	 * 3 creates a new booking for shopId; comfirm treats 4 as an update of foodBooking.
	 */
	private int type = 3;

	private FoodBooking foodBooking = new FoodBooking();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_online_booking);
		setThreeBackgroundColor();
		setTitle("在线预订");
		AutomaticViewHolderUtil.findAllViews(this, getWindow().getDecorView());
		// getExtras() must be non-null here, so every caller has to supply the type extra.
		type = getIntent().getExtras().getInt("type");
		if (type == 3) {
			shopId = getIntent().getStringExtra("shopId");
			time = CommonUtil.dateFormat4().format(new Date());
			showTime();
		} else {
			// Any type other than 3 expects a serialized FoodBooking extra to prefill the form.
			foodBooking = (FoodBooking) getIntent().getSerializableExtra(
					"foodBooking");
			showView();
		}

		onClick();
	}

	private void onClick() {
		ll_time.setOnClickListener(this);
		img_box.setOnClickListener(this);
		btn_comfirm.setOnClickListener(this);

		// Keeps sex in step with the radio group, so the honorific sent matches the checked
		// button.
		rg_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == rb_woman.getId()) {
					sex = 1;
				} else if (checkedId == rb_man.getId()) {
					sex = 2;
				}
			}
		});
	}

	private void showView() {
		et_num.setText(CommonUtil.isNull(foodBooking.dinnerNum));
		// A non-empty dinnerTime is parsed as a long through Long.valueOf; if no time results, the
		// current time is used instead.
		if (!TextUtils.isEmpty(foodBooking.dinnerTime)) {
			time = CommonUtil.getDateString1(Long
					.valueOf(foodBooking.dinnerTime));
		}
		if (TextUtils.isEmpty(time)) {
			time = CommonUtil.dateFormat4().format(new Date());
		}
		showTime();
		if ("1".equals(foodBooking.isBox)) {
			isBox = true;
			img_box.setImageResource(R.drawable.switch_on);
		} else {
			isBox = false;
			img_box.setImageResource(R.drawable.switch_off);
		}
		// The stored name carries the honorific that comfirm appends: "王先生" checks the man button
		// and leaves "王" in the field once the last two characters are cut.
		String name = foodBooking.dinnerName;
		if (name.contains("先生")) {
			sex = 2;
			rb_man.setChecked(true);
		} else {
			sex = 1;
			rb_woman.setChecked(true);
		}
		et_name.setText(name.substring(0, name.length() - 2));
		et_phone.setText(CommonUtil.isNull(foodBooking.mobile));
		et_remarks.setText(CommonUtil.isNull(foodBooking.dinnerDesc));
	}

	private void showTime() {
		// Shows the relative-day label from the time before seconds are appended, then writes the
		// extended value back into time and tv_time.
		tv_time_show.setText(CommonUtil.toDayTomorrow(time));
		time = time + ":00";
		tv_time.setText(time);
	}

	@Override
	public void rightNavClick() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_time:
			DateUtils.ydDataHourMinute(this, tv_time,
					new DateSelectCallBack() {

						@Override
						public void setDate(String date) {
							// A picked time earlier than now is refused with a toast, and the
							// previous time is kept.
							if (CommonUtil.getTimeLong(date) < System
									.currentTimeMillis()) {
								MyToast.showToast(OnLineBookingActivity.this,
										"预订时间不能小于当前时间");
							} else {
								time = date;
								showTime();
							}
						}

						@Override
						public void cancle() {
						}
					});
			break;
		case R.id.img_box:
			if (isBox) {
				isBox = false;
				img_box.setImageResource(R.drawable.switch_off);
			} else {
				isBox = true;
				img_box.setImageResource(R.drawable.switch_on);
			}
			break;
		case R.id.btn_comfirm:
			if (isComfirm()) {
				comfirm();
			}
			break;

		}
	}

	private void comfirm() {
		HashMap<String, Object> reqMap = new HashMap<>();
		String url;
		// Update and create use different field names for the same inputs; for example, name "王"
		// with sex 1 is sent as "王女士" under dinnerName or under name.
		if (type == 4) {
			reqMap.put("orderId", foodBooking.orderId + "");
			url = Constants.UPDATEOREDERDINNER;
			reqMap.put("dinnerName", CommonUtil.getEdit(et_name)
					+ (sex == 1 ? "女士" : "先生"));

			reqMap.put("dinnerNum", CommonUtil.getEdit(et_num));
			reqMap.put("dinnerTime", time);
			reqMap.put("mobile", CommonUtil.getEdit(et_phone));
			reqMap.put("isBox", isBox ? "1" : "0");
			reqMap.put("dinnerDesc", CommonUtil.getEdit(et_remarks));
		} else {
			reqMap.put("type", "nodish");
			reqMap.put("shopId", shopId);
			reqMap.put("table", "");
			reqMap.put("callback", "");
			url = Constants.CREATEDINNER;
			reqMap.put("name", CommonUtil.getEdit(et_name)
					+ (sex == 1 ? "女士" : "先生"));
			reqMap.put("num", CommonUtil.getEdit(et_num));
			reqMap.put("orderTime", time);
			reqMap.put("mobile", CommonUtil.getEdit(et_phone));
			reqMap.put("isBox", isBox ? "1" : "0");
			reqMap.put("toBuyer", CommonUtil.getEdit(et_remarks));
		}
		// The url doubles as the request tag, which lets mHandler tell an update reply from a
		// create reply.
		new RequestTaskManager().requestDataByPost(this, true, url, url,
				reqMap, mHandler);
	}

	private boolean isComfirm() {
		// Checks run in order and only the first failure shows a toast; result stays false unless
		// every check passes.
		boolean result = false;
		if (CommonUtil.getEdit(et_num).equals("")) {
			MyToast.showToast(this, "请输入预订人数");
		} else if (CommonUtil.getText(tv_time).equals("")) {
			MyToast.showToast(this, "请选择预订时间");
		} else if (CommonUtil.getTimeLong1(time) < CommonUtil.getTimeLong(CommonUtil.dateFormat4().format(new Date()))) {
			MyToast.showToast(this, "预订时间不能小于当前时间");
		} else if (CommonUtil.getEdit(et_name).equals("")) {
			MyToast.showToast(this, "请输入贵姓");
		} else if (CommonUtil.getEdit(et_phone).equals("")) {
			MyToast.showToast(this, "请输入您的手机号码");
		} else {
			result = true;
		}
		return result;
	}

	MyRequestHandler mHandler = new MyRequestHandler() {

		@Override
		public void onSuccess(Object result, String value, String tag) {
			// An update just closes the screen; a create sets MyApplication.foodorderPosition to 1
			// and opens BlankActivity with the my-foods layout and its title hidden.
			if (tag.equals(Constants.UPDATEOREDERDINNER)) {
				MyToast.showToast(OnLineBookingActivity.this, "修改预订成功");
				finish();
			} else {
				MyToast.showToast(OnLineBookingActivity.this, "预订成功");
				MyApplication.foodorderPosition = 1;
				Intent intent = new Intent(OnLineBookingActivity.this,
						BlankActivity.class);
				intent.putExtra("title", "我的点菜");
				intent.putExtra("isHideTitle", true);
				intent.putExtra("layoutId", R.layout.activity_my_foods);
				startBaseActivity(intent, true);
			}

		}

		@Override
		public void onFailure(Object result) {
			// The failure object's text is shown as is.
			MyToast.showToast(OnLineBookingActivity.this, result.toString());
		}
	};
}
