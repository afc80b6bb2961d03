/*
 * Signs a user in with a mobile number and password through two chained asynchronous requests: a
 * login request whose reply supplies a token, then a configuration request sent with that token.
 * The progress dialog stays up across both requests until one fails or the second succeeds.
 * Success stores the account in shared preferences and in the static fields of Constants, then
 * finishes with a result code and posts an event. The register and forgot-password screens are
 * opened for a result with request code 1000, and their returned mobile and password prefill the
 * fields.
 */
package com.galretix.custom.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.app.AppManager;
import com.galretix.custom.callback.AsyncRequestCallback;
import com.galretix.custom.common.BaseActivity;
import com.galretix.custom.constant.Constants;
import com.galretix.custom.event.MessageEvent;
import com.galretix.custom.model.ConfigModel;
import com.galretix.custom.model.User;
import com.galretix.custom.model.UserConfig;
import com.galretix.custom.ui.main.HomeActivity;
import com.galretix.custom.util.AsyncRequestUtil;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.CryptUtil;
import com.galretix.custom.util.GsonUtils;
import com.galretix.custom.util.SharedPreferencesUtil;
import com.galretix.custom.view.MyToast;
import com.galretix.custom.view.SpecialButton;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	EditText etAccount, etPwd;
	SpecialButton btnLogin;
	TextView tvForgetPwd, tvRegister;
	/**
	 * May be null when the launching intent has no such extra; onBackPressed compares it through
	 * CommonUtil.isNull rather than directly.
	 */
	private String startActivity = "";

	/**
	 * Public so a caller can compare the resultCode it receives against it; saveAccount sets it
	 * after a successful login.
	 */
	public static final int RESULT_CODE_LOGEDIN = Constants.getAutoAccResultCode();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_login);
		initTitleBar();
		initView();
		AppManager.getInstance().addActivity(this);

		// A non-empty value makes Back reopen HomeActivity with a LOGOUT action instead of only
		// closing this screen.
		startActivity = this.getIntent().getStringExtra("startActivity");
	}

	private void initTitleBar() {

		setTitle(R.string.title_login_name);

		setTv_left("取消");
	}

	private void initView() {
		etAccount = (EditText) findView(R.id.et_login_account);
		// Both fields share one watcher, so the button flag is recomputed whenever either one
		// changes.
		etAccount.addTextChangedListener(tw);
		etPwd = (EditText) findView(R.id.et_login_pwd);
		etPwd.addTextChangedListener(tw);
		btnLogin = (SpecialButton) findView(R.id.btn_login);
		tvForgetPwd = (TextView) findView(R.id.tv_login_forget);
		tvRegister = (TextView) findView(R.id.tv_register);
		btnLogin.setOnClickListener(this);
		tvForgetPwd.setOnClickListener(this);
		tvRegister.setOnClickListener(this);
	}

	@Override
	public void rightNavClick() {

	}

	// 手机号11位且密码至少6位时才允许点击登录
	TextWatcher tw = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {

			// Both values are trimmed, so spaces do not count toward the lengths checked below.
			String mobile = etAccount.getText().toString().trim();
			String pwd = etPwd.getText().toString().trim();

			if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(pwd)) {

				// Every branch except one sets the flag to true. For example, an 11-character
				// mobile with password "abcdef" (6 characters, > 5) sets it to false, while
				// "abcde" or a 10-character mobile leaves it true.
				if (mobile.length() == 11) {
					if (pwd.length() > 5) {
						btnLogin.setIsNeedCheck(false);
					} else {
						btnLogin.setIsNeedCheck(true);
					}
				} else {
					btnLogin.setIsNeedCheck(true);
				}

			} else {
				btnLogin.setIsNeedCheck(true);
			}
		}
	};

	@Override
	public void onClick(View v) {
		Intent intent;
		String account, password;
		switch (v.getId()) {
		case R.id.btn_login:
			account = etAccount.getText().toString().trim();
			password = etPwd.getText().toString().trim();
			// The click validates on its own, without reading the watcher's flag:
			// CommonUtil.isMobile checks the number and a non-empty check covers the password, so
			// a password of 1 to 5 characters still reaches the server.
			if (!CommonUtil.isMobile(account)) {
				MyToast.showToast(this, "请输入正确的手机号格式");
			} else if (CommonUtil.isNull(password).equals("")) {
				MyToast.showToast(this, "密码不能为空");
			} else {
				// The dialog shown here stays up across both requests; each failure path and the
				// final success in connConfigService cancel it.
				if (dialog != null)
					dialog.show();
				connLoginService();
			}
			break;

		case R.id.tv_login_forget:
			// 跳转到重置密码
			intent = new Intent(this, ForgetPasswordActivity.class);
			// Request code 1000 is what onActivityResult checks before prefilling the fields.
			startActivityForResult(intent, 1000);
			this.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			break;

		case R.id.tv_register:
			// 跳转到注册
			intent = new Intent(this, RegisterActivity.class);
			startActivityForResult(intent, 1000);
			this.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);

			break;

		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// All three conditions must hold; a cancelled or data-less return leaves the fields
		// unchanged. RegisterActivity returns RESULT_OK with "mobile" and "pwd" extras after
		// registering.
		if (resultCode == RESULT_OK && requestCode == 1000 && data != null) {

			etAccount.setText(data.getStringExtra("mobile"));
			etPwd.setText(data.getStringExtra("pwd"));
			etPwd.setFocusable(true);
		}
	}


	/**
	 * Handles the login reply. State 0 means the request completed, and a non-empty body is parsed
	 * as JSON with type, data, msg and status keys. The token must be in Constants.TOKEN before
	 * connConfigService runs, because that method reads it from there. A missing key throws
	 * JSONException, which shows the generic failure toast.
	 */
	private void connLoginService(HashMap<String, String> params, String url) {

		AsyncRequestUtil.getInstance().doAsyncRequest(url, params, new AsyncRequestCallback() {

			@Override
			public void requestResult(int state, String message) {
				if (state == 0) {
					if (!message.equals("")) {
						try {
							JSONObject json = new JSONObject(message);
							String type = json.getString("type");
							if (type.equals("object")) {
								JSONObject dataJson = json.getJSONObject("data");
								// When type is "object", data.t holds the token used by the config
								// request and saved by saveAccount.
								Constants.TOKEN = dataJson.getString("t");
							} else if (type.equals("string")) {
								json.getString("data");
							}
							String msg = json.getString("msg");
							int status = json.getInt("status");
							// Status 0 moves on to the config request with the dialog still
							// showing; any other status shows the server's msg.
							if (status == 0) {
								connConfigService();
							} else {
								if (dialog != null)
									dialog.cancel();
								MyToast.showToast(getApplicationContext(), msg);
							}
						} catch (JSONException e) {
							if (dialog != null)
								dialog.cancel();
							MyToast.showToast(LoginActivity.this, "登录失败，请稍后重试");
							e.printStackTrace();
						}
					} else {
						if (dialog != null)
							dialog.cancel();
						MyToast.showToast(LoginActivity.this, "登录失败，请稍后重试");
					}
				} else {
					// 网络请求发送失败
					if (dialog != null)
						dialog.cancel();
					// On a failed request, message carries the error text that is shown.
					MyToast.showToast(LoginActivity.this, message);
				}

			}
		});
	}

	/**
	 * Parses the same reply envelope as connLoginService. On status 0 the dialog is cancelled,
	 * then saveConfig, saveAccount and the ConfigModel parse run in that order. saveAccount calls
	 * finish(), so the Gson parse runs after finishing has been requested.
	 */
	private void connConfigService(HashMap<String, String> params, String url) {

		AsyncRequestUtil.getInstance().doAsyncRequest(url, params, new AsyncRequestCallback() {

			@Override
			public void requestResult(int state, String message) {
				if (state == 0) {
					if (!message.equals("")) {
						try {
							JSONObject dataJson = null;
							JSONObject json = new JSONObject(message);
							String type = json.getString("type");
							if (type.equals("object")) {
								dataJson = json.getJSONObject("data");
							} else if (type.equals("string")) {
								json.getString("data");
							}

							String msg = json.getString("msg");
							int status = json.getInt("status");
							if (status == 0) {
								if (dialog != null)
									dialog.cancel();
								saveConfig(dataJson);
								saveAccount();
								Gson gson = new Gson();
								String config = json.getString("data");
								// The same data payload is parsed twice: into UserConfig through
								// saveConfig, and here into ConfigModel.
								Constants.configModel = gson.fromJson(config, ConfigModel.class);
							} else {
								if (dialog != null)
									dialog.cancel();
								MyToast.showToast(getApplicationContext(), msg);
							}
						} catch (JSONException e) {
							if (dialog != null)
								dialog.cancel();
							MyToast.showToast(LoginActivity.this, "登录失败，请稍后重试");
							e.printStackTrace();
						}
					} else {
						if (dialog != null)
							dialog.cancel();
						MyToast.showToast(LoginActivity.this, "登录失败，请稍后重试");
					}
				} else {
					// 网络请求发送失败
					if (dialog != null)
						dialog.cancel();
					MyToast.showToast(LoginActivity.this, message);
				}

			}
		});
	}

	/**
	 * Sends the token stored by the login callback as parameter t.
	 */
	private void connConfigService() {
		HashMap<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("t", Constants.TOKEN);
		connConfigService(requestParams, Constants.WEB_CONFIG_URL);
	}

	private void connLoginService() {
		String phone = etAccount.getText().toString().trim();
		String password = etPwd.getText().toString().trim();
		HashMap<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("mobile", phone);
		// The password goes out as the digest from CommonUtil.getMD5 rather than as typed.
		requestParams.put("password", CommonUtil.getMD5(password));
		connLoginService(requestParams, Constants.WEB_LOGIN_URL);
	}

	/**
	 * Converts the config data object to a UserConfig through its JSON text and keeps it in
	 * Constants.loginConfig.
	 */
	private void saveConfig(JSONObject json) {
		UserConfig userConfig = GsonUtils.fromJson(json.toString(), UserConfig.class);
		Constants.loginConfig = userConfig;
	}

	private void saveAccount() {
		// Reads the fields untrimmed, unlike connLoginService. The password passes through
		// CryptUtil.enOrDecrypt, with the phone and 1 as arguments, before it is saved and put
		// into the User.
		String phone = etAccount.getText().toString();
		String password = etPwd.getText().toString();
		password = CryptUtil.enOrDecrypt(this, password, phone, 1);
		SharedPreferencesUtil.saveData("login_phone", phone);
		SharedPreferencesUtil.saveData("login_password",
				password);
		SharedPreferencesUtil.saveData("login_token",
				Constants.TOKEN);
		User user = new User(phone, password, Constants.TOKEN);
		Constants.loginUser = user;

		// The result is set before finish() so the caller receives RESULT_CODE_LOGEDIN; the event
		// is posted afterwards with two empty strings.
		LoginActivity.this.setResult(RESULT_CODE_LOGEDIN);
		finish();
		this.overridePendingTransition(R.anim.alpha, R.anim.login_exit);

		EventBus.getDefault().post(new MessageEvent("", ""));

	}

	@Override
	public void onBackPressed() {
		// With a non-empty startActivity extra, HomeActivity is brought back with
		// FLAG_ACTIVITY_CLEAR_TOP and action LOGOUT. In either case this screen finishes with the
		// same exit animation as a successful login.
		if (!CommonUtil.isNull(startActivity).equals("")) {
			Intent intent = new Intent(this, HomeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setAction("LOGOUT");
			startActivity(intent);
		}

		finish();

		this.overridePendingTransition(R.anim.alpha, R.anim.login_exit);
	}
}
