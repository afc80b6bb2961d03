/*
 * Shows a WebView page taken from the Intent's url, postData and type extras, loaded by GET or by
 * POST, with Constants.TOKEN set as a cookie and an optional addressId parameter written into the
 * link. When CommonUtil.isNull(type) gives "1", every load happens in onResume. Otherwise onCreate
 * loads once, and onResume loads again only after MainApplication.isUpdateWeb is set to 1. Page
 * scripts report back through the cmbMerchantBridge object, whose initCmbSignNetPay parses JSON on
 * the main thread and shows it in a toast. Reaching backUrl leaves the screen, and every URL is
 * offered to CMBKeyboardFunc.
 */
package com.galretix.custom.ui.activity.pay;

import android.content.Context;
import android.content.Intent;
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
import com.galretix.custom.ui.view.DialogApply;
import com.galretix.custom.ui.view.DialogTips;
import com.galretix.custom.ui.view.MyToast;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.LogUtils;
import com.galretix.custom.util.constant.Constants;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplyActivity extends BaseActivity {

	private static final int REQUEST_CODE_RELOGIN = 1001;

	/**
	 * Compared in onActivityResult; a result with this code never reaches super.onActivityResult.
	 */
	private static final int REQUEST_ADDRESS = Constants.getAutoAccRequestCode();
	
	/**
	 * Set from an address result and written into link by LoadUrl on each later load.
	 */
	String addressId;
	boolean isAdd;
			
	DialogApply apply;

	@Override
	public void rightNavClick() {
	}

	private WebView webview;

	/**
	 * Replaced in onCreate by the url extra.
	 */
	private String link = "file:///android_asset/2.html";

	/**
	 * When non-empty, the next LoadUrl posts it and then clears it, so later loads are plain GETs
	 * of link.
	 */
	protected String postData;

	private String type = "";
	
	public static final String RESURT_PAYING = "0";	//	交易等待
	public static final String RESURT_FAILED = "1";	//交易失败
	public static final String RESURT_SUCCESS = "2";	//交易成功
	public static final String RESURT_KEY = "pay_status";
	/**
	 * URL that ends the page flow; shouldOverrideUrlLoading compares against it ignoring case.
	 */
	private final String backUrl="http://CMBNPRM/";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_apply);
		link = getIntent().getStringExtra("url");
		// Cleared so the first onResume after onCreate does not load the page a second time.
		MainApplication.isUpdateWeb=0;
		postData = getIntent().getStringExtra("postData");
		type = getIntent().getStringExtra("type");
		
		webview = (WebView) findViewById(R.id.webview);
		WebSettings set = webview.getSettings();
					
		set.setJavaScriptEnabled(true);
		set.setSaveFormData(false);
		set.setSavePassword(false);
		set.setSupportZoom(false);
		set.setDefaultTextEncodingName("utf-8");
		webview.addJavascriptInterface(new payCallBack(), "cmbMerchantBridge");
		webview.setWebChromeClient(getWebChromeClient());
		webview.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				LogUtils.e("apply回调",url);
				// On the backUrl match the activity goes back, but the URL still falls through to
				// the keyboard handler check below.
				if (!TextUtils.isEmpty(url) && url.equalsIgnoreCase(backUrl)) {
					isAdd = true;
					onBackPressed();
				}
				CMBKeyboardFunc kbFunc = new CMBKeyboardFunc(ApplyActivity.this);
				// When HandleUrlCall returns true, returning true keeps the WebView from loading
				// the URL itself; otherwise the default decision applies.
				if (!kbFunc.HandleUrlCall(webview,url)) {
					return super.shouldOverrideUrlLoading(view, url);
				}else{
					return true;
				}
			}

		});
		// With type "1" the first load is left to onResume, which runs right after onCreate.
		if(!CommonUtil.isNull(type).equals("1")){
			// Only GET links go through getAbsoluteURL; a link used for POST is kept as given.
			if (TextUtils.isEmpty(postData)) {
				link = Constants.getAbsoluteURL(link);
			}
			LoadUrl();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Loads on every resume when type is "1", or once after isUpdateWeb was set to 1, which is
		// then cleared.
		if(CommonUtil.isNull(type).equals("1") || MainApplication.isUpdateWeb==1){
			if (TextUtils.isEmpty(postData)) {
				link = Constants.getAbsoluteURL(link);
			}
			LoadUrl();
			MainApplication.isUpdateWeb=0;
		}
		// A page titled 购物车列表 (cart list) is reloaded on every resume, on top of any load above.
		if(CommonUtil.getText(tv_title).equals("购物车列表"))
			webview.reload();
	}
	
	private void LoadUrl() {
		try {
			// Constants.TOKEN is set as a cookie on link before loading; an exception here is
			// swallowed and the load still goes ahead.
			CookieSyncManager.createInstance(context);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			cookieManager.setCookie(link, Constants.TOKEN);
			CookieSyncManager.getInstance().sync();
		} catch (Exception e) {
		}
		
		//设置addressId
		if(!TextUtils.isEmpty(addressId)){
			// Example with addressId 9: a?addressId=5&x=1 becomes a?addressId=9&x=1, a?x=1 becomes
			// a?x=1&addressId=9, and a becomes a?addressId=9.
			if(link.contains("addressId=")){
				String[] aStrings=link.split("addressId=");
				if(aStrings.length>1){
					if(aStrings[1].contains("&")){
						// The old value is the text between addressId= and the next &.
						String[] aStrings2=aStrings[1].split("&");
						link=link.replace("addressId="+aStrings2[0], "addressId="+addressId);
					}else{
						link=link.replace("addressId="+aStrings[1],"addressId="+addressId);
					}
				}
			}else{
				if(link.contains("?")){
					link=link+"&addressId="+addressId;
				}else{
					link=link+"?addressId="+addressId;
				}
			}
		}
		
		// Empty postData means a GET of link; otherwise the body is posted once and cleared, so
		// the next call uses GET.
		if (TextUtils.isEmpty(postData)) {
			webview.loadUrl(link);
		} else {
			webview.postUrl(link, EncodingUtils.getBytes(postData, "BASE64"));
			postData = null;
		}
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
	
	/**
	 * Builds and shows a DialogApply for orderId. Its close action dismisses it at once when the
	 * title is 快捷买单; otherwise it asks for confirmation, and confirming dismisses the dialog and
	 * finishes the activity.
	 */
	private void showApplyDialog(String orderId){
		apply=new DialogApply(context,orderId,new DialogApply.OnClickCloseListener() {
			
			@Override
			public void clickCancel(View view) {
				if(apply!=null){
					if(CommonUtil.getText(tv_title).equals("快捷买单")){
						apply.dismiss();
					}else{
						DialogTips.showDialog(ApplyActivity.this, "提示", "您确定要放弃结算吗？", "取消", "确定", new DialogTips.OnClickCancelListener() {
							
							@Override
							public void clickCancel(View view) {
								DialogTips.dismissDialog();
							}
						}, new DialogTips.OnClickSureListener() {
							
							@Override
							public void clickSure(View view) {
								apply.dismiss();
								finish();
							}
						});
					}
				}
			}
		});
		apply.showDialog();
	}
	
	private static final int IMAGE_CAPTURE=10001;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// An address result with data reloads the page, taking a new addressId only when the extra
		// is present; this branch never calls super.
		if (requestCode == REQUEST_ADDRESS) {
			if (data == null) {
				
			}else {
				if (data.hasExtra("addressId"))
					addressId = data.getStringExtra("addressId");
				LoadUrl();
			}
		}else {
			// A successful IMAGE_CAPTURE result loads its url extra, or reloads the current page
			// when that extra is empty.
			if(resultCode==RESULT_OK && requestCode==IMAGE_CAPTURE && data!=null){
                String url = data.getStringExtra("url");
                Log.e("url", ""+url);
				if(TextUtils.isEmpty(url)){
					webview.reload();
				}else{
					webview.loadUrl(url);
				}
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	private class ShareInterface {
		
	}
	
	/**
	 * Exposed to page scripts as cmbMerchantBridge. It is created in onCreate on the main thread,
	 * so its Handler posts parsing and toasts back to that thread.
	 */
	private class payCallBack{
		private Handler handler=new Handler();
		private String resultCode="";
		
		@JavascriptInterface
		public void initCmbSignNetPay(final String payData){
			// Set before parsing, so any call through the bridge sets it, whatever the result.
			isAdd=true;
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
