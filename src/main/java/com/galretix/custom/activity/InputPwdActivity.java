/*
 * Collects a five-character code typed into a single EditText, mirrors each character into its own
 * TextView, and posts the code with the shop id once all five are entered. On success it opens a
 * web page built from the response's "title" object and closes itself. On failure it re-enables
 * and clears the input.
 */
package com.galretix.custom.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.common.BaseActivity;
import com.galretix.custom.common.WebViewActivity;
import com.galretix.custom.constant.Constants;
import com.galretix.custom.net.MyRequestHandler;
import com.galretix.custom.net.RequestTaskManager;
import com.galretix.custom.util.JsonUtil;
import com.galretix.custom.view.MyToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class InputPwdActivity extends BaseActivity {
	EditText input;
	String shopId;
	TextView input1, input2, input3, input4, input5;
	String temp;
	TextWatcher tw = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			getTemp();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_input_pwd);
		initview();

	}

	/**
	 * Runs on every text change. Each box shows the character at its index or nothing, so "12a"
	 * fills the first three boxes and blanks the last two. The request fires only when the trimmed
	 * text has exactly five characters.
	 */
	void getTemp() {
		String i = input.getText().toString().trim();
		if (!TextUtils.isEmpty(i)) {
			input1.setText((i.length() > 0) ? i.substring(0, 1) : "");
			input2.setText((i.length() > 1) ? i.substring(1, 2) : "");
			input3.setText((i.length() > 2) ? i.substring(2, 3) : "");
			input4.setText((i.length() > 3) ? i.substring(3, 4) : "");
			input5.setText((i.length() > 4) ? i.substring(4, 5) : "");
			if (i.length() == 5) {
				request();
			}
		} else {
			input1.setText("");
			input2.setText("");
			input3.setText("");
			input4.setText("");
			input5.setText("");
		}

	}

	void initview() {
		input1 = findView(R.id.input_pwd1);
		input2 = findView(R.id.input_pwd2);
		input3 = findView(R.id.input_pwd3);
		input4 = findView(R.id.input_pwd4);
		input5 = findView(R.id.input_pwd5);
		input = findView(R.id.input_pwd);
		input.addTextChangedListener(tw);
		setTitle("多人点餐");
		setThreeBackgroundColor();
		shopId = getIntent().getStringExtra("shopId");
	}

	@Override
	public void rightNavClick() {

	}

	void request() {
		temp = input.getText().toString().trim();
		// Disabled while the request is pending, so further typing cannot fire another request;
		// onFailure and response re-enable it.
		input.setEnabled(false);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("type", "dinnershare");
		map.put("shopId", shopId);
		map.put("temp", temp);
		new RequestTaskManager().requestDataByPost(context, true, Constants.FLOWS_CARTLIST, "tag", map, mHandler);
	}

	MyRequestHandler mHandler = new MyRequestHandler() {

		@Override
		public void onSuccess(Object resultObj, String tag) {
			response(resultObj.toString());

		}

		@Override
		public void onFailure(Object msg) {
			input.setEnabled(true);
			// Clearing the text and refreshing blanks all five boxes so the code can be typed
			// again.
			input.setText("");
			getTemp();
			MyToast.showToast(context, msg.toString());

		}
	};

	/**
	 * When the response has no "title" object, the input is re-enabled, the entered code stays in
	 * place and no page opens.
	 */
	void response(String json) {
		input.setEnabled(true);
		JSONObject jo = JsonUtil.getJsonObject(json);
		JSONObject job = jo.optJSONObject("title");
		if (job == null) {
			return;
		}
		startActivty(job.optString("temp"), job.optString("extendsionCode"), job.optString("table"),
				job.optString("name"), "");

	}

	/**
	 * dinnerId comes from the response's "extendsionCode". temp, dinnerId, table and name are
	 * URI-encoded, while shopId and sex are added as they are, and sex is passed as "". The
	 * activity finishes after opening the page.
	 */
	private void startActivty(String temp, String dinnerId, String table, String name, String sex) {
		String url = Constants.SHOP_RESTAURANT_DINNER_NEW + "?shopId=" + shopId + "&dinnerId=" + Uri.encode(dinnerId) + "&temp="
				+ Uri.encode(temp) + "&table=" + Uri.encode(table) + "&name=" + Uri.encode(name) + "&sex=" + sex + "&fromPageKey=local";
		WebViewActivity.openLink(context, url, "", true);
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}
}
