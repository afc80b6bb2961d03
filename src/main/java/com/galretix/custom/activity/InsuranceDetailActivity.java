/*
 * Shows a WebView that loads Constants.INSURANCE. onCreate calls the private no-argument
 * findViewById, which binds the WebView and then loads the URL.
 */
package com.galretix.custom.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.galretix.custom.R;
import com.galretix.custom.common.BaseActivity;
import com.galretix.custom.constant.Constants;

public class InsuranceDetailActivity extends BaseActivity {

	private WebView webView_insurince;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_insurincedetail);
		setTitle("北斗-永诚保真");
		hidebtn_right();
		findViewById();

	}

	private void init() {
		webView_insurince.loadUrl(Constants.INSURANCE);
	}

	private void findViewById() {
		webView_insurince = (WebView) findViewById(R.id.webView_insurince);
		init();

	}

	@Override
	public void rightNavClick() {

	}

}
