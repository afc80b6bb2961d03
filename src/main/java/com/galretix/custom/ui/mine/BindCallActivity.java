/*
 * Replaces the account's phone number in two steps: the user requests a verification code for the
 * new number, then submits the number together with that code. doFetchCode checks the format and
 * rejects the number already stored under "login_phone", and on success starts the code button's
 * countdown. doUpdate posts the number and code behind a progress dialog. On status 0, saveAccount
 * rewrites the stored login data, re-keys the saved password from the old phone to the new one,
 * updates Constants.loginUser and posts a ModifyEvent, and then the screen closes.
 */
package com.galretix.custom.ui.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.galretix.custom.R;
import com.galretix.custom.app.AppManager;
import com.galretix.custom.callback.AsyncRequestCallback;
import com.galretix.custom.common.BaseActivity;
import com.galretix.custom.constant.Constants;
import com.galretix.custom.event.ModifyEvent;
import com.galretix.custom.model.User;
import com.galretix.custom.util.AsyncRequestUtil;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.CryptUtil;
import com.galretix.custom.util.SharedPreferencesUtil;
import com.galretix.custom.view.MyToast;
import com.galretix.custom.view.VerifyCodeButton;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import javax.crypto.Cipher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定新手机号
 */
public class BindCallActivity extends BaseActivity implements View.OnClickListener {
	
	/** 新手机号 */
	private EditText etMobile;
	/** 验证码 */
	private EditText etVerfyCode;
	
	/** 重新获取验证码控件 */
    private VerifyCodeButton btnFetchCode;
    
    /**
     * Set by doUpdate and read again inside its response callback, so the number that gets saved
     * is the one from the latest submit, even if the field is edited while the request is pending.
     */
    private String mobile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_bind_call);
		setTitle("新手机号");
		hidebtn_right();
		AppManager.getInstance().addActivity(this);
		
		findView(R.id.btnComfirm).setOnClickListener(this);
		etMobile = (EditText) findView(R.id.etMobile);
		etVerfyCode = (EditText) findView(R.id.etVerfyCode);
		btnFetchCode = (VerifyCodeButton) findView(R.id.btnFetchCode);
		btnFetchCode.setOnClickListener(this);
	}

	@Override
	public void rightNavClick() {
	}
	
	/**
	 * 获取验证码
	 */
	private void doFetchCode() {
		// This local shadows the field, so fetching a code never changes the number that doUpdate
		// later saves.
		String mobile = etMobile.getText().toString().trim();
		String phone = (String) SharedPreferencesUtil.getData("login_phone",
                "");
		
		if (!CommonUtil.isMobile(mobile)) {
			MyToast.showToast(this, "请输入正确的手机号码格式");
		} else if (CommonUtil.isNull(phone).equals(mobile)){
			MyToast.showToast(this, "新手机号不能与原手机号相同");
		} else {
			HashMap<String, String> requestParams = new HashMap<String, String>();
			requestParams.put("newMobile", mobile);
			AsyncRequestUtil.getInstance().doAsyncRequest(Constants.WEB_UPDATE_GET_CODE, requestParams,
					new AsyncRequestCallback() {
						public void requestResult(int retcode,
								String responstr) {
							// A retcode of 0 means a response body arrived, and its "status" then
							// decides the outcome; any other retcode shows responstr itself as the
							// message. With retcode 0, an empty body gives no feedback, and a JSON
							// error is only printed.
							if (retcode == 0) {
								if (!responstr.equals("")) {
									try {
										JSONObject resultJson = new JSONObject(responstr);
										String msg = resultJson.getString("msg");
										int status = resultJson.getInt("status");
										if (status == 0) {
											// Disabled before msgSend so that further taps cannot
											// send another code request while the countdown runs.
											btnFetchCode.setEnabled(false);
											btnFetchCode.msgSend();
											MyToast.showToast(getApplicationContext(), "发送成功");
										} else {
											MyToast.showToast(getApplicationContext(), msg);
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							} else {
								MyToast.showToast(getApplicationContext(), responstr);
							}
						}
					});
		}
	}
	
	/**
	 * 提交修改
	 */
	private void doUpdate() {
		mobile = etMobile.getText().toString().trim();
		
		// Only emptiness is checked here; the format check lives in doFetchCode, so a number for
		// which no code was ever fetched is still sent.
		if (TextUtils.isEmpty(mobile)) {
			MyToast.showToast(this, "手机号不能为空");
		} else {
			String code = etVerfyCode.getText().toString().trim();
			
			if (TextUtils.isEmpty(code)) {
				MyToast.showToast(this, "验证码不能为空");
			} else {
				HashMap<String,String> requestParams = new HashMap<String,String>();
		        
				requestParams.put("newMobile", mobile);
				requestParams.put("code", code);
				
				// The callback cancels the dialog before any other step, so it closes on every
				// response path.
				dialog.show();
				AsyncRequestUtil.getInstance().doAsyncRequest(Constants.WEB_UPDATE_MOBILE, requestParams, new AsyncRequestCallback() {
		            public void requestResult(int retcode, String responstr) {
		            	dialog.cancel();
		                if (retcode == 0) {
		                    if (!responstr.equals("")) {
		                        try {
		                            JSONObject resultJson = new JSONObject(responstr);
		                            String msg = resultJson.getString("msg");
		                            int status = resultJson.getInt("status");

		                            if (status == 0) {
		                            	// Runs before finish so the stored credentials and the
		                            	// posted event are updated before the screen goes away.
		                            	saveAccount(mobile);
		                            	finish();
		                            	MyToast.showToast(getApplicationContext(), "修改成功");
		                            } else {
		                                MyToast.showToast(getApplicationContext(), msg);
		                            }
		                        } catch (JSONException e) {
		                            e.printStackTrace();
		                        }
		                    }
		                } else {
		                    MyToast.showToast(getApplicationContext(), responstr);
		                }
		            }
		        });
			}
		}
	}
	
	/**
	 * 保存登录信息到SharedPreferences
	 * 
	 * @param account 新手机号
	 */
	private void saveAccount(String account) {
		// Must be read before saveData overwrites "login_phone", because it is the key needed to
		// decrypt the stored password.
		String oldPhone = (String) SharedPreferencesUtil.getData("login_phone", "");
		SharedPreferencesUtil.saveData("login_phone", account);
		
		String password = (String) SharedPreferencesUtil.getData("login_password", "");
		// Decrypt takes the previous phone as key and encrypt takes the new account. What is stored,
		// and what is put into Constants.loginUser, is the output of the encrypt step.
		password = CryptUtil.enOrDecrypt(this, password, oldPhone,
				Cipher.DECRYPT_MODE);
		password = CryptUtil.enOrDecrypt(this, password, account,
				Cipher.ENCRYPT_MODE);
		SharedPreferencesUtil.saveData("login_password", password);

		Constants.loginUser = new User(account, password,
				Constants.TOKEN);
		
		// Posted on the default EventBus with the new number, so any ModifyEvent subscriber
		// receives it.
		ModifyEvent goodsEvent = new ModifyEvent("1", account);
        EventBus.getDefault().post(goodsEvent);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.btnFetchCode:
			//获取验证码
			doFetchCode();
			break;
		case R.id.btnComfirm:
			//确认
			doUpdate();
			break;
		default:
			break;
		}
	}
}
