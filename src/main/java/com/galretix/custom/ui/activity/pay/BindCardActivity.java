/*
 * Renders HTML passed in the postData extra in a WebView and lets the page report back through a
 * cmbMerchantBridge JavaScript object. LoadUrl runs once from onCreate: it enables cookies, loads
 * postData as UTF-8 HTML with no base URL, then clears it. Reaching backUrl leaves the screen, and
 * every URL is offered to CMBKeyboardFunc. Each back press posts UpdataEvent(true) on the default
 * EventBus before the activity closes. initCmbSignNetPay parses the reported JSON on the main
 * thread and shows it in a toast.
 */
package com.galretix.custom.ui.activity.pay;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cmb.pb.util.CMBKeyboardFunc;

import com.galretix.custom.R;
import com.galretix.custom.app.BaseActivity;
import com.galretix.custom.app.MainApplication;
import com.galretix.custom.ui.view.MyToast;
import com.galretix.custom.util.LogUtils;
import com.galretix.custom.util.event.UpdataEvent;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/** 绑定招行银行卡 */
public class BindCardActivity extends BaseActivity {

	@Override
	public void rightNavClick() {
	}

	private WebView webview;

	/**
	 * Holds the page's HTML itself rather than a request body; set to null once loaded.
	 */
	protected String postData;
	
	public static final String RESURT_PAYING = "0";	//	交易等待
	public static final String RESURT_FAILED = "1";	//交易失败
	public static final String RESURT_SUCCESS = "2";	//交易成功
	public static final String RESURT_KEY = "pay_status";
	
	/**
	 * URL that ends the page flow; compared ignoring case.
	 */
	private final String backUrl="http://CMBNPRM/";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_bind_card);
		MainApplication.isUpdateWeb=0;
		postData = getIntent().getStringExtra("postData");
		
		webview = (WebView) findViewById(R.id.webview);
		WebSettings set = webview.getSettings();
					
		set.setJavaScriptEnabled(true);
		set.setSaveFormData(false);
		set.setSavePassword(false);
		set.setSupportZoom(false);
		set.setDefaultTextEncodingName("UTF-8");
		webview.addJavascriptInterface(new payCallBack(), "cmbMerchantBridge");
		webview.setWebChromeClient(getWebChromeClient());
		webview.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				LogUtils.e("apply回调",url);
				// Going back here also posts the UpdataEvent from onBackPressed, and the URL is
				// still passed to the keyboard handler afterwards.
				if (!TextUtils.isEmpty(url) && url.equalsIgnoreCase(backUrl)) {
					onBackPressed();
				}
				CMBKeyboardFunc kbFunc = new CMBKeyboardFunc(BindCardActivity.this);
				// When HandleUrlCall returns true, returning true keeps the WebView from loading
				// the URL itself.
				if (!kbFunc.HandleUrlCall(webview,url)) {
					return super.shouldOverrideUrlLoading(view, url);
				}else{
					return true;
				}
			}

		});
		LoadUrl();
	}

	protected WebChromeClient getWebChromeClient() {
		return new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {

				// Once a page has fully loaded, the soft keyboard is hidden if the window's decor
				// view exists.
				if (newProgress == 100) {
					View viewWindow = getWindow().peekDecorView();
					if (viewWindow != null) {
						InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						inputmanger.hideSoftInputFromWindow(
								viewWindow.getWindowToken(), 0);
					}
				}
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// The activity title follows the page's title whenever it is non-empty.
				if (!TextUtils.isEmpty(title)) {
					setTitle(title);
				}
			}

			@Override
			public void onShowCustomView(View view,
					CustomViewCallback callback) {
				super.onShowCustomView(view, callback);
			}
		};
	}
	
	private void LoadUrl() {
		try {
			CookieSyncManager.createInstance(context);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			CookieSyncManager.getInstance().sync();
		} catch (Exception e) {
		}
		
		// postData is shown directly as the page's HTML, decoded as UTF-8.
		webview.loadDataWithBaseURL(null, postData, "text/html", "UTF-8", null);
		postData = null;
	}
	
	@Override
	public void onBackPressed() {
		// Posted before super, so it goes out on every back press, including the one triggered by
		// backUrl.
		EventBus.getDefault().post(new UpdataEvent(true));
		super.onBackPressed();
	}

	/**
	 * Exposed to page scripts as cmbMerchantBridge. It is created in onCreate on the main thread,
	 * so its Handler runs parsing and toasts there.
	 */
	private class payCallBack{
		private Handler handler=new Handler();
		private String resultCode="";
		
		@JavascriptInterface
		public void initCmbSignNetPay(final String payData){
			LogUtils.e("绑定卡", payData+"");
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					// Starts at "0" and becomes the pay_status value when the JSON text contains
					// that key.
					resultCode="0";
					if(!TextUtils.isEmpty(payData)){
						JSONObject object;
						try {
							object = new JSONObject(payData);
							if(object!=null && !TextUtils.isEmpty(object.toString()) && object.toString().contains(RESURT_KEY)){	
								resultCode = object.getString("pay_status");		//获取创建是否成功
								if(resultCode.equals(RESURT_SUCCESS)){
									Log.d("创建是否成功","成功");
								}
									// The whole JSON object is shown for every status, not just
									// success.
									MyToast.showToast(getApplicationContext(), object.toString());
							}
						} catch (JSONException e) {
							// Malformed JSON is only logged; no toast is shown.
							e.printStackTrace();
						}
					}
				}
			});
		}
	}
	
}
