/*
 * Runs an SMS check on a phone number before the register screen opens. The "type" intent extra, 1
 * or 2, chooses the title and the pair of endpoints. Tapping the get-code area disables it and
 * starts a background countdown that posts text to mHandler once a second. It also sends the code
 * request. Both requests go through connService, which parses a JSON envelope of type, data, msg
 * and status. A verify request that gets status 0 opens RegisterActivity with the phone and type.
 */
package com.galretix.custom.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.app.AppManager;
import com.galretix.custom.callback.AsyncRequestCallback;
import com.galretix.custom.common.BaseActivity;
import com.galretix.custom.constant.Constants;
import com.galretix.custom.ui.account.RegisterActivity;
import com.galretix.custom.util.AsyncRequestUtil;
import com.galretix.custom.view.MyToast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class VerifyCodeActivity extends BaseActivity implements View.OnClickListener{
	private EditText etPhone,etCode;
	private RelativeLayout rlGetCode;
	private TextView tvSendSMS;
	private Button btnNext;
	/**
	 * Tags passed to connService so the shared callback knows which request answered; only the
	 * verify tag leads on to the next screen.
	 */
	private final int REQUEST_GETCODE_TYPE = 1;
	private final int REQUEST_VERIFYCODE_TYPE = 2;
	/**
	 * Read from the "type" extra in initTitleBar; any value other than 1 or 2 leaves the title
	 * unchanged and both request URLs empty.
	 */
	private int verifyType = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_verifycode);
		initTitleBar();
		initView();
		setOnViewListener();
		AppManager.getInstance().addActivity(this);
	}
	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {
		verifyType = getIntent().getExtras().getInt("type");
		if(verifyType == 1){
			setTitle(R.string.title_register_name);
		}else if(verifyType == 2){
			setTitle(R.string.title_forget_name);
		}
		hidebtn_right();
	}
	private void initView() {
		tvSendSMS = (TextView) findViewById(R.id.tv_sendSMS);
		rlGetCode = (RelativeLayout) findViewById(R.id.rl_verifyCode_getCode);
		btnNext = (Button) findViewById(R.id.btn_verifyCode_next);
		etPhone = (EditText) findViewById(R.id.et_verifyCode_phone);
		etCode = (EditText) findViewById(R.id.et_verifyCode_code);
	}
	private void setOnViewListener() {
		rlGetCode.setOnClickListener(this);
		btnNext.setOnClickListener(this);
	}
	/**
	 * 发送请求并处理返回结果
	 */
	private void connService(final HashMap<String, String> params,final String url,final int requestType) {
		AsyncRequestUtil.getInstance().doAsyncRequest(url, params,new AsyncRequestCallback() {
			@Override
			public void requestResult(int state, String result) {
				// Runs for every response, including get-code ones, for which no dialog was shown
				// in onClick.
				dialog.cancel();
				if (state == 0) {// 请求成功
					String resultInfo = "";
					// A successful transport state with an empty body ends here silently, with no
					// toast.
					if(!result.equals("")) {
						JSONObject jsonObject = null;
						try {
							jsonObject = new JSONObject(result);
							String type = jsonObject.getString("type");
							if(type.equals("object")) {//object类型
								jsonObject.getJSONObject("data");
							}else if(type.equals("string")){//string
								resultInfo = jsonObject.getString("data");
							}
							// Whatever data held, resultInfo is replaced by msg here, so the
							// failure toast always shows msg.
							resultInfo = jsonObject.getString("msg");
							// A missing status or msg key throws JSONException and lands in the
							// parse-failure toast below.
							int status = jsonObject.getInt("status");
							if(status == 0) {//执行成功
								switch(requestType) {
								// Nothing more to do on a sent code, because onClick already
								// started the countdown.
								case REQUEST_GETCODE_TYPE:
									break;
								case REQUEST_VERIFYCODE_TYPE:
									dialog.cancel();
									intentRegister();
									break;
								}
							}else {//执行失败
								MyToast.showToast(getApplicationContext(), resultInfo);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							MyToast.showToast(VerifyCodeActivity.this, "数据解析失败，请重试");
						}
					}
				} else {
					// A non-zero state passes result straight to the toast as its message.
					MyToast.showToast( VerifyCodeActivity.this, result);
				}
			}
		});
	}
	/**
	 * 验证验证码
	 */
	private void connVerifyCodeService() {
		String phone = etPhone.getText().toString().trim();
		String code = etCode.getText().toString().trim();
		HashMap<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("mobile", phone);
		requestParams.put("code", code);
		String requestUrl = "";
		if(verifyType == 1){
			requestUrl = Constants.WEB_VERIFYCODE_URL;
		}else if(verifyType == 2){
			requestUrl = Constants.WEB_FORGET_VERIFYCODE_URL;
		}
		connService(requestParams, requestUrl, REQUEST_VERIFYCODE_TYPE);
	}
	/**
	 * 获取验证码
	 */
	private void connGetCodeService() {
		String phone = etPhone.getText().toString().trim();
		HashMap<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("mobile", phone);
		String requestUrl = "";
		if(verifyType == 1){
			requestUrl = Constants.WEB_SMS_CODE_URL;
		}else if(verifyType == 2){
			requestUrl = Constants.WEB_FORGET_SMS_CODE_URL;
		}
		connService(requestParams, requestUrl, REQUEST_GETCODE_TYPE);
	}
	/**
	 * Countdown start: messages show 59 down to 1, and the time-up text is sent when count reaches
	 * 0, about sixty seconds after the tap.
	 */
	final private int SEND_SMS_TIME = 59;
	final private int SEND_SMS = 1;
	/**
	 * Shared by the countdown thread and startDownTimer; -1 only before the first start.
	 */
	private int count = -1;
	private boolean startTimer = false;
	/**
	 * 开始进行倒计时
	 */
	private void startDownTimer() {
		count = SEND_SMS_TIME;
		startTimer = true;
		new Thread() {
			@Override
			public void run() {
				// Each pass posts one message, sleeps a second, then decrements. Once count is 0
				// it clears startTimer, and the loop ends after that pass.
				while (startTimer) {
					try {
						Message msg = new Message();
						msg.what = SEND_SMS;
						if (count == 0) {
							startTimer = false;
							msg.obj = "时间到！";
						} else {
							// %2d pads to two characters, so 9 becomes " 9" and the label keeps
							// its width.
							msg.obj = String.format("%2d", count) + "秒后可重发";
						}
						mHandler.sendMessage(msg);
						sleep(1000);
						count--;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}
	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may touch the
	 * views posted to by the countdown thread.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SEND_SMS:
				String timer = (String) msg.obj;
				// Matches the exact time-up text sent by startDownTimer; both strings must stay
				// identical or the area is never re-enabled.
				if (timer.equals("时间到！")) {
					rlGetCode.setEnabled(true);
					tvSendSMS.setText("重获验证码");
				}else {
					tvSendSMS.setText(timer);
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 跳转到注册页面
	 */
	private void intentRegister() {
		String phone = etPhone.getText().toString().trim();
		Intent intent = new Intent(this, RegisterActivity.class);
		intent.putExtra("phone", phone);
		intent.putExtra("type", verifyType);
		startActivity(intent);
	}
	@Override
	public void rightNavClick() {
		
	}
	@Override
	public void onClick(View v) {
		int resId = v.getId();
		String phone = etPhone.getText().toString().trim();
		String verifyCode = etCode.getText().toString().trim();
		switch (resId) {
		case R.id.rl_verifyCode_getCode:
			if(phone.equals("")){
				MyToast.showToast(VerifyCodeActivity.this,"手机号不能为空");
			}else{
				// Disabled before the request and re-enabled only by the handler at time-up, so a
				// failed send still waits out the countdown.
				rlGetCode.setEnabled(false);
				startDownTimer();
				connGetCodeService();
			}
			break;
		case R.id.btn_verifyCode_next:
			if(phone.equals("") || verifyCode.equals("")){
				MyToast.showToast(VerifyCodeActivity.this,"手机号或验证码不能为空");
			}else{
				// Cancelled in connService's callback when the verify response arrives.
				dialog.show();
				connVerifyCodeService();
			}
			break;
		default:
			break;
		}
	}
}
