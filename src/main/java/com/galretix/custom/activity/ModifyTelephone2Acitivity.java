/*
 * Second step of changing the account phone number: the user enters the new number, asks for an
 * SMS code and then submits the code. Both requests post the token, the number and isNew set to
 * "1"; verification also sends the code. check and checkTelephone store the trimmed inputs in the
 * telephone and code fields, and sendCode and checkTele read those fields, so validation must run
 * before each request. A successful verification toasts the server's message and closes the
 * screen.
 */
package com.galretix.custom.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galretix.custom.R;
import com.galretix.custom.callback.AsyncRequestCallback;
import com.galretix.custom.common.BaseActivity;
import com.galretix.custom.common.viewholder.AutomaticViewHolderUtil;
import com.galretix.custom.common.viewholder.Res;
import com.galretix.custom.constant.Constants;
import com.galretix.custom.util.AsyncRequestUtil;
import com.galretix.custom.util.TimeCount;
import com.galretix.custom.view.MyToast;
import com.galretix.custom.view.SpecialButton;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyTelephone2Acitivity extends BaseActivity implements
		View.OnClickListener {
	@Res(R.id.et_comfirmNew)
	EditText etComfirmNew;
	@Res(R.id.bn_sure)
	SpecialButton bnSure;
	@Res(R.id.et_telehone)
	EditText etTelehone;
	@Res(R.id.tv_tele)
	TextView tvTele;
	@Res(R.id.tv_sendSMS)
	TextView tvSendSMS;
	TimeCount timeCount;
	/**
	 * Set by check or checkTelephone on each tap. The request methods read these fields, not the
	 * inputs.
	 */
	String telephone,code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.modify_telephone);
		// Fills every @Res-annotated field from the decor view. It has to run after
		// setContentLayout and before any of those fields is used below.
		AutomaticViewHolderUtil.findAllViews(this, getWindow().getDecorView());
		setTitle("修改手机号");
		hidebtn_right();
		// One timer serves every send tap: it is started in onClick and cancelled in onDestroy.
		timeCount = new TimeCount(60000, 1000, tvSendSMS);
		// The shared modify_telephone layout gets its new-number label and button text set here.
		tvTele.setText("新手机号");
		bnSure.setText("确定");
		tvSendSMS.setOnClickListener(this);
		bnSure.setOnClickListener(this);
	}
	private boolean check(){
		boolean result=false;
		telephone=etTelehone.getText().toString().trim();
		code=etComfirmNew.getText().toString().trim();
		if (TextUtils.isEmpty(telephone)) {
			Toast.makeText(this, "请输入手机号", Toast.LENGTH_LONG).show();
		} else if (telephone.length()!=11) {
			Toast.makeText(this, "请输入正确手机号", Toast.LENGTH_LONG).show();
		}else if(TextUtils.isEmpty(code)){
			Toast.makeText(this, "请输入验证码", Toast.LENGTH_LONG).show();
		}else {
				result=true;
		}
		return result;
	}
	private boolean checkTelephone(){
		boolean result=false;
		telephone=etTelehone.getText().toString().trim();
		if (TextUtils.isEmpty(telephone)) {
			Toast.makeText(this, "请输入手机号", Toast.LENGTH_LONG).show();
		} else if (telephone.length()!=11) {
			Toast.makeText(this, "请输入正确手机号", Toast.LENGTH_LONG).show();
		}else {
				result=true;
		}
		return result;
	}
	/**
	 * Relies on telephone having been set by checkTelephone just before the call.
	 */
	private void sendCode() {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("isNew", "1");
		hashMap.put("t", Constants.TOKEN);
		hashMap.put("mobile", telephone);
		dialog.show();
		AsyncRequestUtil.getInstance().doAsyncRequest(Constants.ACCOUNT_SENDCODE,
				hashMap, new AsyncRequestCallback() {

					@Override
					public void requestResult(int falg, String result) {
						dialog.cancel();
						if (falg == 0) {
							if (!result.equals("")) {
								try {
									JSONObject jsonObject = new JSONObject(result);
									String objType = jsonObject.optString("type");
									if (objType.equals("object")) {
										jsonObject.optJSONObject("data");
									} else if (objType.equals("string")) {
										jsonObject.optString("data");
									} else if (objType.equals("array")) {
									}
									String msg = jsonObject.optString("msg");
									int status = jsonObject.optInt("status");
									// Success and failure both just toast the server's msg. The
									// countdown started in onClick keeps running either way.
									if (status == 0) {
										MyToast.showToast(getApplicationContext(), msg);
									} else {
										MyToast.showToast(getApplicationContext(), msg);
									}

								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						} else {
							// A nonzero flag means the request itself failed, and result is shown
							// as the error text.
							MyToast.showToast(ModifyTelephone2Acitivity.this, result);
						}
					}
				});

	}
	/**
	 * Relies on check having set both telephone and code first.
	 */
	private void checkTele() {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("isNew", "1");
		hashMap.put("t", Constants.TOKEN);
		hashMap.put("mobile", telephone);
		hashMap.put("code", code);
		dialog.show();
		AsyncRequestUtil.getInstance().doAsyncRequest(Constants.ACCOUNT_VERIFY,
				hashMap, new AsyncRequestCallback() {

					@Override
					public void requestResult(int falg, String result) {
						dialog.cancel();
						if (falg == 0) {
							if (!result.equals("")) {
								try {
									JSONObject jsonObject = new JSONObject(result);
									String objType = jsonObject.optString("type");
									if (objType.equals("object")) {
										jsonObject.optJSONObject("data");
									} else if (objType.equals("string")) {
										jsonObject.optString("data");
									} else if (objType.equals("array")) {
									}
									String msg = jsonObject.optString("msg");
									int status = jsonObject.optInt("status");
									// Only status 0 closes the screen; any other status leaves the
									// inputs in place so the user can retry.
									if (status == 0) {
										MyToast.showToast(getApplicationContext(), msg);
										finish();
									} else {
										MyToast.showToast(getApplicationContext(), msg);
									}

								} catch (JSONException e) {
									e.printStackTrace();
									// Unlike sendCode, a reply that cannot be parsed here tells
									// the user to try again.
									MyToast.showToast(ModifyTelephone2Acitivity.this, "验证失败，请重试");
								}
							}
						} else {
							MyToast.showToast(ModifyTelephone2Acitivity.this, result);
						}
					}
				});
	}

	@Override
	public void rightNavClick() {

	}

	@Override
	protected void onDestroy() {
		// Cancels the countdown before teardown, since the timer was given tvSendSMS and outlives
		// a single tap.
		timeCount.cancel();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_sendSMS:
			// The countdown starts before the request is sent, so it runs even if sending the code
			// fails.
			if (checkTelephone()) {
				timeCount.start();
				sendCode();
			}
			break;
		case R.id.bn_sure:
			// check validates the number and the code, and only then is verification sent.
			if (check()) {
				checkTele();
			}
			break;
		default:
			break;
		}
	}
}
