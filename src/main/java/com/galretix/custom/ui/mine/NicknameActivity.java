/*
 * Lets the user edit their nickname. The field is prefilled from the "name" intent extra, cut to
 * 14 characters, and the confirm button posts the trimmed text to the nickname update endpoint.
 * When the server returns status 0, the activity posts a ModifyEvent of type "2" with the new
 * name, sets RESULT_OK and closes. Any other status, or a failed request, shows the message in a
 * toast. The field nickname is shared state: onClick overwrites it just before the request, and
 * the success callback reads it back when it builds the event.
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
import com.galretix.custom.util.AsyncRequestUtil;
import com.galretix.custom.view.MyToast;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NicknameActivity extends BaseActivity implements View.OnClickListener {
	private EditText etNickname;
	/**
	 * Holds the prefilled name at first, then the last submitted text. The success callback sends
	 * this value in its event, so it must be set before doUpdate runs.
	 */
	private String nickname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_nickname);
		setTitle("昵称");
		hidebtn_right();
		AppManager.getInstance().addActivity(this);
		nickname = getIntent().getStringExtra("name");

		// Keeps the prefill within 14 characters, the same upper bound the empty-input toast
		// gives; a 20-character name keeps only its first 14.
		if (nickname.length() > 14) {
			nickname = nickname.substring(0, 14);
		}

		etNickname = (EditText) findViewById(R.id.etNickname);

		findView(R.id.btnComfirm).setOnClickListener(this);

		etNickname.setText(nickname);
		// Puts the cursor after the last character, so typing continues the name.
		etNickname.setSelection(nickname.length());
	}

	@Override
	public void rightNavClick() {

	}

	/**
	 * Shows the shared progress dialog, then sends params to url. The callback closes the dialog
	 * before any other step, so it closes on every path.
	 */
	private void doUpdate(HashMap<String, String> params, String url) {
		dialog.show();
		AsyncRequestUtil.getInstance().doAsyncRequest(url, params,
				new AsyncRequestCallback() {

					@Override
					public void requestResult(int resultCode, String result) {
						
						dialog.cancel();
						// A resultCode of 0 means the request itself went through. The body then
						// carries its own status, where 0 means the change was accepted. An empty
						// body ends here with no toast.
						if (resultCode == 0) {

							if (!result.equals("")) {
								try {
									JSONObject resultJson = new JSONObject(
											result);
									String msg = resultJson.getString("msg");
									int status = resultJson.getInt("status");
									if (status == 0) {

										// Type "2" is the kind that ProfileActivity's event
										// handler treats as a new user name.
										ModifyEvent modifyEvent = new ModifyEvent(
												"2", nickname);
										EventBus.getDefault().post(modifyEvent);
										MyToast.showToast(getApplicationContext(),
												"修改成功");
										setResult(RESULT_OK);
										finish();
									} else {
										MyToast.showToast(getApplicationContext(),
												msg);
									}
								} catch (JSONException e) {
									dialog.cancel();
									e.printStackTrace();
								}
							}
						} else {
							MyToast.showToast(NicknameActivity.this, result);
						}

					}

				});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btnComfirm:
			EditText etNickname = (EditText) findView(R.id.etNickname);
			// Trims before the check, so a name of only spaces counts as empty and is rejected
			// without a request.
			nickname = etNickname.getText().toString().trim();
			if (TextUtils.isEmpty(nickname)) {
				MyToast.showToast(this, "请输入1-14个字符的昵称");
				return;
			}
			HashMap<String, String> requestParams = new HashMap<String, String>();
			// 待提交Map参数
			requestParams.put("newUserName", nickname);
			doUpdate(requestParams, Constants.WEB_UPDATE_NICKNAME);
			break;
		default:
			break;
		}
	}

}
