/*
 * Settings screen that shows the installed version name and opens the message settings, about and
 * feedback pages in an in-app web view with a slide-in transition. The hotline row opens a confirm
 * dialog that places a phone call.
 */
package com.galretix.custom.ui.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.galretix.custom.R;
import com.galretix.custom.app.AppManager;
import com.galretix.custom.common.BaseActivity;
import com.galretix.custom.common.WebFristViewActivity;
import com.galretix.custom.common.views.SettingsItem;
import com.galretix.custom.constant.Constants;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.view.DialogTips;

public class SettingsAtivity extends BaseActivity implements View.OnClickListener{

	private SettingsItem siMsg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_settings);
		setTitle("设置");
		hidebtn_right();
		
		AppManager.getInstance().addActivity(this);
		
		initViews();
	}

	private void initViews() {
		// versionName comes from the installed package info; this row gets no click listener, so
		// its arrow is hidden.
		String version = CommonUtil.getPackageInfo(SettingsAtivity.this).versionName;
		SettingsItem siVersion = (SettingsItem) findView(R.id.siVersion);
		siVersion.setDescription(version);
        siVersion.hideIvArrow();
		
		siMsg = (SettingsItem) findView(R.id.siMsg);
		siMsg.setOnClickListener(this);

		findView(R.id.siAboutUs).setOnClickListener(this);
		findView(R.id.siFeedback).setOnClickListener(this);
		findView(R.id.relationWe).setOnClickListener(this);
	}

	@Override
	public void rightNavClick() {
		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.siMsg:// 消息设置
			// Each page URL is read from Constants.configModel at click time, so that model must
			// be loaded before any of these rows is tapped.
			WebFristViewActivity.openLink(SettingsAtivity.this,	Constants.configModel.getMsgsetting(), "消息设置",false);
			this.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			break;

		case R.id.siAboutUs:// 关于我们
			WebFristViewActivity.openLink(SettingsAtivity.this,	Constants.configModel.getAbout(), "关于我们",false);
			this.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			break;

		case R.id.relationWe:// 官方热线
			// On a device that CommonUtil.isPad reports as a pad, the row does nothing.
			if (!CommonUtil.isPad(context)) {
				DialogTips.showDialog(SettingsAtivity.this, "客服热线","立即拨打：000-00000000","取消","拨打",new DialogTips.OnClickCancelListener() {
					
					@Override
					public void clickCancel(View v) {
						DialogTips.dismissDialog();
					}
				}, new DialogTips.OnClickSureListener() {
					
					@Override
					public void clickSure(View v) {
						// ACTION_CALL dials at once rather than opening the dialer, which Android
						// permits only with the CALL_PHONE permission.
						Intent i = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + "000-00000000"));
						startActivity(i);
						SettingsAtivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
						DialogTips.dismissDialog();
					}
				});
			}
			break;
		case R.id.siFeedback:// 意见反馈
			WebFristViewActivity.openLink(SettingsAtivity.this,	Constants.configModel.getFeedback2c(), "意见反馈",false);
			this.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			break;
		default:
			break;
		}
	}

}
