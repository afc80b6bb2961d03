/*
 * Lets the user switch sex between two rows and saves each change to the server at once. A tap on
 * the unselected row updates the check marks and the sex field before the request is sent.
 * doUpdate then either confirms the change, posting a ModifyEvent and setting isModify, or calls
 * restoreSex to flip it back. onBackPressed reports RESULT_OK only if at least one save succeeded.
 */
package com.galretix.custom.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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

// 性别选择修改界面
/**
 * 性别
 *
 */
public class SexActivity extends BaseActivity implements View.OnClickListener {
	
	public static final String EXTRA_SEX = "sex";
	
	private ImageView iv_typeA;// 男性勾选
	private ImageView iv_typeB;// 女性勾选
	private RelativeLayout rl_typeA;
	private RelativeLayout rl_typeB;
	/**
	 * 1 for the first row (male), 0 for the second; starts from the intent extra, which defaults
	 * to 1.
	 */
	private int sex;
	//是否已修改过
	private boolean isModify = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_sex);
		setTitle("修改性别");
		hidebtn_right();
		
		AppManager.getInstance().addActivity(this);
		
		iv_typeA = (ImageView) findView(R.id.iv_typeA);
		iv_typeB = (ImageView) findView(R.id.iv_typeB);

		rl_typeA = (RelativeLayout) findView(R.id.rl_typeA);
		rl_typeB = (RelativeLayout) findView(R.id.rl_typeB);

		rl_typeA.setOnClickListener(this);
		rl_typeB.setOnClickListener(this);
		
		// Any value other than 1 shows the second row checked, while sex keeps that value until a
		// tap replaces it.
		sex = this.getIntent().getIntExtra(EXTRA_SEX, 1);
		if (sex == 1) {
			iv_typeB.setVisibility(View.GONE);
		} else {
			iv_typeA.setVisibility(View.GONE);
		}
	}

	@Override
	public void rightNavClick() {
		onBackPressed();
	}
	
    //发布修改
	private void doUpdate(HashMap<String, String> requestParams, String ficmuri) {
		dialog.show();
		AsyncRequestUtil.getInstance().doAsyncRequest(ficmuri, requestParams,
				new AsyncRequestCallback() {

					@Override
					public void requestResult(int tag, String result) {
						dialog.cancel();
						if (tag == 0) {// 请求成功
							if (!result.equals("")) {
								try {
									JSONObject resultJSO = new JSONObject(result);
									String msg = resultJSO.getString("msg");
									int status = resultJSO.getInt("status");
									if (status == 0) {	
										// Subscribers on EventBus get the new value as a string,
										// for example "0" after the second row is picked.
										ModifyEvent modifyEvent = new ModifyEvent("3", sex + "");
										EventBus.getDefault().post(modifyEvent);
										MyToast.showToast(getApplicationContext(),
												"修改成功");
										isModify = true;
									} else {// 修改数据出错
										restoreSex();
										MyToast.showToast(getApplicationContext(),
												msg);
									}
								} catch (JSONException e) {
									dialog.cancel();
									e.printStackTrace();
								}
							}

						} else {
							restoreSex();
							MyToast.showToast(getApplicationContext(), result);
						}

					}
				});

	}
	
	// 恢复到修改前的性别及勾选状态
	private void restoreSex() {
		// Undoing by flipping works because a request is sent only when the value changes: sex 1,
		// a tap on the second row gives 0, and a failure flips it back to 1 and checks the first
		// row again.
		sex = (sex == 1) ? 0 : 1;
		iv_typeA.setVisibility(sex == 1 ? View.VISIBLE : View.GONE);
		iv_typeB.setVisibility(sex == 1 ? View.GONE : View.VISIBLE);
	}
	
	@Override
	public void onClick(View view) {
		HashMap<String, String> requestParams = new HashMap<String, String>();
		switch (view.getId()) {
		case R.id.rl_typeA:// 男
			// A tap on the row that is already selected sends nothing.
			if(sex != 1){
				iv_typeA.setVisibility(View.VISIBLE);
				iv_typeB.setVisibility(View.GONE);
				sex = 1;
				requestParams.put("sex", "1");
				doUpdate(requestParams, Constants.WEB_UPDATE_SEX);
			}
			break;
		case R.id.rl_typeB:// 女
			if(sex != 0){
				iv_typeA.setVisibility(View.GONE);
				iv_typeB.setVisibility(View.VISIBLE);
				sex = 0;
				requestParams.put("sex", "0");
				doUpdate(requestParams, Constants.WEB_UPDATE_SEX);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// setResult has to come before finish() for the caller to receive the result.
		if(isModify){
			this.setResult(RESULT_OK);
		}
		this.finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}

}
