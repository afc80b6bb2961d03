/*
 * Hosts a WebView that loads the "url" extra, either as a GET or as a POST of the "postData"
 * extra. Page JavaScript calls into the app through two bridges, "BDAction" and
 * "cmbMerchantBridge". BDAction opens native screens, login, address picking, order dialogs and
 * the external browser. Login and address results come back through onActivityResult and reload
 * the page. Every load goes through LoadUrl, which clears cookies and rewrites the addressId query
 * parameter. A flag set by the payment bridge makes onBackPressed post an UpdataEvent.
 */
package com.galretix.custom.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import com.galretix.custom.common.BaseActivity;
import com.galretix.custom.constant.Constants;
import com.galretix.custom.event.UpdataEvent;
import com.galretix.custom.ui.account.LoginActivity;
import com.galretix.custom.ui.mine.AddressActivity;
import com.galretix.custom.ui.shop.FoodDetailActivity;
import com.galretix.custom.ui.shop.ShopsDetailActivity;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.DialogApply;

import de.greenrobot.event.EventBus;

import org.apache.http.util.EncodingUtils;

public class ApplyActivity extends BaseActivity {
	private WebView webview;
	/**
	 * This default is always overwritten from the "url" extra in onCreate.
	 */
	private String link = "file:///android_asset/2.html";
	/**
	 * Marker URL: when the page navigates to it, the activity backs out.
	 */
	private final String backUrl = "http://CMBNPRM";
	protected String postData;
	private String type = "";
	private static final int REQUEST_CODE_RELOGIN = 1001;
	private final static int REQUEST_ADDRESS = Constants.getAutoAccRequestCode();
	String addressId;
	/**
	 * Set only by the payment bridge. When true, onBackPressed posts UpdataEvent(true) before
	 * leaving.
	 */
	boolean isAdd;

	@Override
	public void rightNavClick() {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_apply_test);
		setThreeBackgroundColor();
		link = getIntent().getStringExtra("url");
		postData = getIntent().getStringExtra("postData");
		type = getIntent().getStringExtra("type");
		webview = (WebView) findViewById(R.id.webview);
		WebSettings set = webview.getSettings();
		set.setJavaScriptEnabled(true);
		set.setSaveFormData(false);
		set.setSavePassword(false);
		set.setSupportZoom(false);
		set.setDefaultTextEncodingName("utf-8");
		// The names given here are the global objects the page's JavaScript uses to reach these
		// bridge classes.
		webview.addJavascriptInterface(new ShareInterface(), "BDAction");
        webview.addJavascriptInterface(new payCallBack(), "cmbMerchantBridge");
		
		webview.setWebChromeClient(getWebChromeClient());
		webview.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Matching the marker triggers back navigation, but the URL is still passed to the
				// keyboard handler below.
				if (!TextUtils.isEmpty(url) && url.equals(backUrl)) {
					onBackPressed();
				}
				// A new CMBKeyboardFunc is built for each URL. If HandleUrlCall returns true, the
				// WebView does not load the URL itself.
				CMBKeyboardFunc kbFunc = new CMBKeyboardFunc(ApplyActivity.this);
				return kbFunc.HandleUrlCall(webview, url) ? true : super
						.shouldOverrideUrlLoading(view, url);
			}
		});

		// For type "1", loading is left to onResume, so the page reloads every time the activity
		// returns, for example after login. Other types load once here.
		if (!CommonUtil.isNull(type).equals("1")) {
			// A link is made absolute only when it will be loaded by GET. A POST target is used as
			// given.
			if (TextUtils.isEmpty(postData)) {
				link = Constants.getAbsoluteURL(link);
			}
			LoadUrl();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// 登录时 在onResume 中执行
		if (CommonUtil.isNull(type).equals("1")) {
			if (TextUtils.isEmpty(postData)) {
				link = Constants.getAbsoluteURL(link);
			}
			LoadUrl();
		}
	}

	private void LoadUrl() {
		// 清空所有cookie
		try {
			// Cookies are cleared before every load. Any exception is swallowed so the page still
			// loads.
			CookieSyncManager.createInstance(getApplicationContext());
		CookieManager
				.getInstance().removeAllCookie();
			CookieSyncManager.getInstance().sync();
		}catch (Exception e){

		}

		// Example: with link "a.html?addressId=5&x=1" and addressId "9", the split yields "5", and
		// the link becomes "a.html?addressId=9&x=1". With no addressId present, "a.html" becomes
		// "a.html?addressId=9".
		if (!TextUtils.isEmpty(addressId)) {
			if (link.contains("addressId=")) {
				String[] aStrings=link.split("addressId=");
				if (aStrings.length>1) {
					if (aStrings[1].contains("&")) {
						String[] aStrings2=aStrings[1].split("&");
						link = link.replace("addressId="+aStrings2[0], "addressId="+addressId);
					}else {
						link = link.replace("addressId="+aStrings[1], "addressId="+addressId);
					}
				}
			}else {
				if (link.contains("?")) {
					link=link+"&addressId="+addressId;
				}else {
					link=link+"?addressId="+addressId;
				}
			}
		}
		// postData is cleared after the first POST, so later reloads of this activity fall back to
		// a plain GET of the same link.
		if (TextUtils.isEmpty(postData)) {
			webview.loadUrl(link);
		} else {
			webview.postUrl(link, EncodingUtils.getBytes(postData, "BASE64"));
			postData = null;
		}

	}

	/**
	 * 登陆
	 */
	private void goLogin() {
		// The login screen is started for a result, and the outcome is handled under
		// REQUEST_CODE_RELOGIN in onActivityResult.
		Log.d("TAG", "login =" + link);
		Intent intent = new Intent(this, LoginActivity.class);
		startActivityForResult(intent, REQUEST_CODE_RELOGIN);
	}

	/**
	 * 跳转detil
	 * 
	 * @param linkUrl
	 */
	private void selfJump(String linkUrl) {
		Log.d("TAG", "push linkUrl: = " + linkUrl);
		String shopId;
		// Routing is by substring of the URL. Dinner and shopping shop pages open native detail
		// screens, and anything else opens another ApplyActivity.
		if (linkUrl.contains("shop_dinner.html")) {//跳转餐饮页
			shopId = CommonUtil.getShopId(linkUrl);
			Intent intent = new Intent(this, FoodDetailActivity.class);
			intent.putExtra("shopId", shopId);
			intent.putExtra("authKey", "dinner");
			startActivity(intent);
		} else if (linkUrl.contains("shop_shopping.html")) {//跳转购物页
			shopId = CommonUtil.getShopId(linkUrl);
			Intent intent = new Intent(this, ShopsDetailActivity.class);
			intent.putExtra("shopId", shopId);
			intent.putExtra("authKey", "shopping");
			startActivity(intent);
		} else {//跳转到普通的H5页
			// Only "url" is passed, so the new instance has no type or postData and loads its page
			// in onCreate by GET.
			Intent intent = new Intent(this, ApplyActivity.class);
			intent.putExtra("url", linkUrl);
			startActivity(intent);
		}
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	/**
	 * 给H5提供的接口
	 */
	private class ShareInterface {
		@JavascriptInterface
		public void push(String linkUrl) {
			selfJump(linkUrl);
		}

		@JavascriptInterface
		public void login(String url) {
			// The page's URL is kept in link, and goLogin logs it.
			link = url;
			goLogin();
		}

		@JavascriptInterface
		public void goBrowser(String url) {
			// Opens the URL in whatever external app handles ACTION_VIEW for it.
			Uri uri = Uri.parse(url);    
			Intent it = new Intent(Intent.ACTION_VIEW, uri);  
			startActivity(it);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		}
		@JavascriptInterface
		public void buyOrder(String orderId) {
			// buyOrder and shopOrder behave the same: each shows a DialogApply for the given order
			// id.
			DialogApply apply=new DialogApply(ApplyActivity.this,orderId);
			apply.showDialog();
		}
		@JavascriptInterface
		public void shopOrder(String orderId) {
			DialogApply apply=new DialogApply(ApplyActivity.this,orderId);
			apply.showDialog();
		}

		@JavascriptInterface
		public void address() {
			Log.d("TAG", "address");
			Intent intent = new Intent(ApplyActivity.this,
					AddressActivity.class);
			// The "webView" tag is sent to AddressActivity. The picked address returns under
			// REQUEST_ADDRESS.
			intent.putExtra("tag", "webView");
			startActivityForResult(intent, REQUEST_ADDRESS);
		}

	}


	private class payCallBack{
		@JavascriptInterface
		public  void initCmbSignNetPay(String payData) {
			// payData is not read. The call only records that payment started.
			isAdd=true;
		}
	}
	/**
	 * 自定义Web视图
	 */
	protected WebChromeClient getWebChromeClient() {
		return new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Once the page reports full progress, the soft keyboard is hidden if the window's
				// decor view exists.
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

			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// A non-empty page title replaces the activity title. Empty titles keep the
				// current one.
				if (!TextUtils.isEmpty(title)) {
					ApplyActivity.this.setTitle(title);
				}
			}

			public void onShowCustomView(View view, CustomViewCallback callback) {
				super.onShowCustomView(view, callback);
			}

		};
	}

	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The page reloads whenever address data comes back. addressId changes only if the result
		// carries one, otherwise the previous value is reused.
		if (requestCode == REQUEST_ADDRESS) {
			if (data != null) {
				if (data.hasExtra("addressId")) {
					addressId = data.getStringExtra("addressId");
				}
				LoadUrl();
			}
		} else {
			// After a successful login, the returned "url" is loaded, or the current page is
			// reloaded if none came back.
			if (resultCode == LoginActivity.RESULT_CODE_LOGEDIN && requestCode == REQUEST_CODE_RELOGIN) {
				String url = data == null ? null : data.getStringExtra("url");
				Log.e("url", ""+url);
				if (TextUtils.isEmpty(url)) {
					webview.reload();
				} else {
					webview.loadUrl(url);
				}
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void onBackPressed() {
		// Listeners are told about the payment flow only if the bridge was called during this
		// visit.
		if (isAdd) {
			EventBus.getDefault().post(new UpdataEvent(true));
		}
		super.onBackPressed();

	}
}
