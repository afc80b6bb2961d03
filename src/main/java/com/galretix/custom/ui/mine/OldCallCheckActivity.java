/*
 * Asks for the account password before the user may bind a new phone. The screen shows the number
 * passed as the "tel" extra. On confirm it sends the trimmed input as "password" to the password
 * check endpoint. Server status 0 opens BindCallActivity and finishes this screen; any other
 * status, or a failed request, shows the message in a toast.
 */
package com.galretix.custom.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.app.AppManager;
import com.galretix.custom.callback.AsyncRequestCallback;
import com.galretix.custom.common.BaseActivity;
import com.galretix.custom.constant.Constants;
import com.galretix.custom.util.AsyncRequestUtil;
import com.galretix.custom.view.MyToast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 密码验证，通过后进入绑定手机页面
 */
public class OldCallCheckActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView tvTel;
	/**
	 * Takes the password text that doUpdate sends under the key "password".
	 */
	private EditText etVerfyCode;
	private String tel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_bind_pwd);
		setTitle("密码验证");
		hidebtn_right();
		AppManager.getInstance().addActivity(this);
		findView(R.id.btnComfirm).setOnClickListener(this);

		tel = getIntent().getStringExtra("tel");
		tvTel = (TextView) findView(R.id.tv_tel);
		etVerfyCode = (EditText) findView(R.id.etVerfyCode);

		tvTel.setText(tel);
	}

	@Override
	public void rightNavClick() {

	}

	/**
	 * Reads the field when confirm is pressed, so an empty entry is sent as an empty string rather
	 * than being stopped here.
	 */
	private void doUpdate() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("password", etVerfyCode.getText().toString().trim());

		AsyncRequestUtil.getInstance().doAsyncRequest(
				Constants.VERIFYPASSWORD, params, new AsyncRequestCallback() {

					@Override
					public void requestResult(int resultCode, String result) {
						// The body is parsed with no empty check, so an empty body throws
						// JSONException and is only logged, with no toast.
						if (resultCode == 0) {
							try {
								JSONObject resultJson = new JSONObject(result);
								String msg = resultJson.getString("msg");
								int status = resultJson.getInt("status");
								if (status == 0) {
									Intent in = new Intent(
											OldCallCheckActivity.this,
											BindCallActivity.class);
									startActivity(in);
									// Finishing after startActivity removes the check from the
									// back stack, so going back from BindCallActivity does not
									// return here.
									finish();

								} else {
									MyToast.showToast(getApplicationContext(),
											msg);
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							MyToast.showToast(getApplicationContext(), result);
						}
					}

				});

	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		switch (id) {
		case R.id.btnComfirm:
			doUpdate();
			break;
		default:
			break;
		}

	}

}
