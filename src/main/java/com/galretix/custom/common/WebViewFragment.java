/*
 * Shows an H5 page in a WebView configured from fragment arguments, and bridges the page's
 * JavaScript to native screens. init reads the link and shop arguments, enables JavaScript,
 * registers ShareInterface as BDAction and loads the link. Navigation to a host other than the
 * starting link's goes to an external app; same-host navigation stays inside and updates link.
 * Bridge calls open the map, the phone, login, booking and shop detail screens. Returning from a
 * screen started for result reloads the page through onReload.
 */
package com.galretix.custom.common;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.galretix.custom.R;
import com.galretix.custom.activity.ApplyActivity;
import com.galretix.custom.activity.FindShopActivity;
import com.galretix.custom.activity.MapActvity;
import com.galretix.custom.activity.restaurant.CreateAppointmentActivity;
import com.galretix.custom.activity.restaurant.OnLineBookingActivity;
import com.galretix.custom.common.viewholder.Res;
import com.galretix.custom.constant.Constants;
import com.galretix.custom.model.TradingArea;
import com.galretix.custom.ui.account.LoginActivity;
import com.galretix.custom.ui.shop.FoodDetailActivity;
import com.galretix.custom.ui.shop.ShopsDetailActivity;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.GsonUtils;
import com.galretix.custom.util.SharedPreferencesUtil;
import com.galretix.custom.view.DialogBottomChoose;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * H5页面使用的WebView
 * 
 * 
 */
public class WebViewFragment extends BaseFragment {

	/**
	 * Argument keys; this class reads title and link through them, and reads shopId and authKey
	 * under literal keys.
	 */
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_LINK = "link";
	public static final String EXTRA_DESCRIPTION = "description";
	public static final String EXTRA_NEED_LOGIN_STATE = "needLoginState";
	public static final String EXTRA_SHOULD_CAPTURE_LOGIN_URL = "shouldCaptureLoginUrl";
	public static final String EXTRA_SHARE_ICON_URL = "shareIconUrl";
	public static final String EXTRA_SHARE_LINK = "shareLink";

	@Res(R.id.webView)
	protected WebView webview;

	@Res(R.id.progressBar)
	protected ProgressBar progressBar;

	protected String title;

	protected String link;

	protected String description;

	protected boolean needLoginState;

	protected boolean shouldCaptureLoginUrl;

	protected String shareIconUrl;

	protected String shareLink;

	/**
	 * Falls back to the app name when no title argument was given; the fragment must have
	 * arguments or this throws.
	 */
	public String getWebTitle() {
		String title = getArguments().getString(EXTRA_TITLE);
		if (title == null) {
			title = getString(R.string.app_name);
		}
		return title;
	}

	@Override
	public void onStart() {
		// Runs on every start, so the title is reset to the argument value each time the fragment
		// returns to the foreground.
		setTitle(getWebTitle());
		super.onStart();
	}

	protected WebChromeClient getWebChromeClient() {
		return new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the bar hides; any lower value shows it again and updates it, so a later
				// navigation in the same WebView brings it back.
				if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);
				} else {
					if (progressBar.getVisibility() == View.GONE)
						progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			};

			public void onShowCustomView(View view, CustomViewCallback callback) {
				super.onShowCustomView(view, callback);
			};
		};
	}

	protected WebViewClient getWebViewClient() {
		return new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return WebViewFragment.this.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, 
					SslError error) {
				// Only logs; super then applies the default WebViewClient handling, which cancels
				// the load.
				Log.e("TAG", "noAuthCertificate");
				super.onReceivedSslError(view, handler, error);
			};
		};
	}

	protected boolean shouldOverrideUrlLoading(WebView webView, String loadUrl) {
		try {
			firstLoad = false;
			Uri uri = Uri.parse(loadUrl);
			uri.getScheme();
			// Compares against the original link argument, not the current link, so the page's
			// starting host decides what stays in-app.
			String startHost = Uri.parse(getArguments().getString(EXTRA_LINK)).getHost();
			// Example: a page opened on host a that links to host b is sent to ACTION_VIEW, and
			// returning true stops the WebView from loading it; a link on host a returns false and
			// loads in place. TextUtils.equals treats two null hosts as equal.
			if (!TextUtils.equals(startHost, uri.getHost())) {
				try {
					// If no app can handle the URI, the exception is only logged; true is still
					// returned, so nothing loads.
					startActivity(new Intent(Intent.ACTION_VIEW, uri));
				} catch (Exception ex) {
					Log.e("TAG", "" + ex.getMessage());
				}
				return true;
			}
			// Tracks the current in-app page; login and pushPay also overwrite it from JavaScript.
			link = loadUrl;
			
	        } catch (Exception e) {
	        		Log.e("TAG", e.getMessage());
	        }
		return false;
	}

	@Override
	protected int getContentViewId() {
		return R.layout.web_display;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		link = getArguments().getString(EXTRA_LINK);
		shopId = getArguments().getString("shopId");
		authKey = getArguments().getString("authKey");
		webview.getSettings().setBuiltInZoomControls(false);
        // JavaScript must be on for the page to reach the BDAction bridge registered next.
        webview.getSettings().setJavaScriptEnabled(true);
    	webview.getSettings().setDefaultTextEncodingName("utf-8");
        // Pages call ShareInterface's @JavascriptInterface methods as BDAction.push(...),
        // BDAction.phone(...) and so on.
        webview.addJavascriptInterface(new ShareInterface(),"BDAction");
        
		webview.setWebViewClient(getWebViewClient());
		webview.setWebChromeClient(getWebChromeClient());
		// 不使用缓存，每次从网络加载
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		String ua = webview.getSettings().getUserAgentString();
		webview.getSettings().setUserAgentString(ua);
		// The link argument is required: loadUrl and Log.i both need a non-null value.
		webview.loadUrl(link);
		Log.i("Link", link);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result reloads the page, including the return from the LoginActivity started by
		// goLogin, whatever the request or result code.
		onReload();
	};

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	protected void onReload() {
		webview.reload();
		super.onReload();
	}

	@Override
	public void onDestroy() {
		// After this the WebView must not be touched; BaseFragment.onDestroy then removes any
		// queued reload that would call webview.reload.
		webview.destroy();
		super.onDestroy();
	}
	
	private static final int REQUEST_CODE_RELOGIN = 1001;
	private static final int REQUEST_CODE_RELOGIN_REFRESH = 1002;
	private boolean firstLoad = true;
	private String shopId;
	private String authKey;
	
	private void goLogin() {
		Log.d("TAG", "login =" + link);
		Intent intent = new Intent(getActivity(), LoginActivity.class);
		// Uses request code 1001, but onActivityResult does not check it and reloads on any
		// return.
		startActivityForResult(intent, REQUEST_CODE_RELOGIN);
	}
	
	private class ShareInterface
	{   
		 /**
		  * Overwritten by each phone call and read later by the dialog's click handler, which
		  * indexes it by the chosen position.
		  */
		 private List<String> list;
	    @JavascriptInterface
	    public void push(String linkUrl){
    			selfJump(linkUrl);
	     } 
	    
	     @JavascriptInterface
	    public void pushPay(String linkUrl){
	    	 	WebViewFragment.this.link = linkUrl;

			Intent intent = new Intent(getActivity(),ApplyActivity.class);
			intent.putExtra("url", linkUrl);
			intent.putExtra("type", "1");
			startActivity(intent); 
			
			getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);

	     } 
	     
	     @JavascriptInterface
	 	public void phone(String tel)
	 	{    
	 		if(!TextUtils.isEmpty(tel)) {
		    	list = new ArrayList<String>();
			// Example: "111,222" gives two entries, and choosing the second dials tel:222. Empty
			// pieces between commas stay in the list, but split drops trailing ones.
			String[] strTel = tel.split(",");
			for (String t : strTel) {
				list.add(t);
			}
	    		DialogBottomChoose.ItemClickListener l = new DialogBottomChoose.ItemClickListener() {

					@Override
					public void onItemClick(int postion) {
						// ACTION_CALL dials straight away without the dialer, which requires the
						// CALL_PHONE permission.
						Intent intent = new Intent(
								Intent.ACTION_CALL,
								Uri.parse("tel:" + list.get(postion)));
						startActivity(intent);
						
						getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
					}
				};
				DialogBottomChoose choose = new DialogBottomChoose(getActivity(), l, list);
				choose.showDialog();
	 		}
	     	} 
	     @JavascriptInterface
	     public void login(String url) {
	     	// The URL is only stored in link; after login, onActivityResult reloads whatever page
	     	// the WebView is currently showing.
	     	WebViewFragment.this.link = url;
	     	goLogin();
	     }
	     
	     /**
	      * 用外部浏览器打开链接
	      */
	     @JavascriptInterface
	     public void goBrowser(String url)
	 	{
	     		Uri uri = Uri.parse(url);  
	     		Intent it = new Intent(Intent.ACTION_VIEW, uri);  
	     		startActivity(it);
	     		
	     		getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	     	} 
	     
	     @JavascriptInterface
	 	public void showInMap(String shopName, int shopId, String lat, String lon) {
	     		Intent intent = new Intent(getActivity(),MapActvity.class);
	     		TradingArea cm = new TradingArea();
	     		cm.shopId = shopId;
	     		cm.shopName = shopName;
	     		// Non-numeric coordinates make Double.valueOf throw NumberFormatException before
	     		// the map opens.
	     		cm.lat = Double.valueOf(lat);
	     		cm.lon = Double.valueOf(lon);
	     		// MapActvity receives a one-element JSON array built from the single TradingArea.
	     		intent.putExtra("data", "[" + GsonUtils.toJson(cm) + "]");
	     		startActivity(intent);
	     		
	     		getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	     	}
	     
	     @JavascriptInterface
	 	public void showGoodsClassify(String shopId, String authKey) {
	     		Intent intent = new Intent(getActivity(),FindShopActivity.class);
	     		intent.putExtra("shopId", shopId);
	     		intent.putExtra("authKey", authKey);
	     		startActivity(intent);
	     		
	     		getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	     	}
	     
	     @JavascriptInterface
	     public void goRestaurant(int position) {
	    	 	// 验证有没有登录
	    	 	String account = (String) SharedPreferencesUtil.getData("login_phone", "");
	    	 	// The user counts as logged in only with a stored login_phone and a loaded
	    	 	// Constants.configModel; otherwise login opens and the method returns.
	    	 	if (TextUtils.isEmpty(account) || Constants.configModel == null) {
	    	 		// 未登录时先去登录
	    	 		goLogin();
	    	 		return;
	    	 	}
	    	 	
	    	 	// shopId here is the fragment argument, not a JavaScript parameter. Positions 1
	    	 	// and 2 open CreateAppointmentActivity with type as the string "1" or "2",
	    	 	// position 3 opens OnLineBookingActivity, and any other value does nothing.
	    	 	if (position == 1) {
				Intent intent = new Intent(getActivity(), CreateAppointmentActivity.class);
				intent.putExtra("shopId", shopId);
				intent.putExtra("type", "1");
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			
			} else if (position == 2) {
				
				Intent intent = new Intent(getActivity(), CreateAppointmentActivity.class);
				intent.putExtra("shopId", shopId);
				intent.putExtra("type", "2");
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			
			} else if (position == 3) {
			
				Intent intent = new Intent(getActivity(), OnLineBookingActivity.class);
				intent.putExtra("shopId", shopId);
				// Unlike the branches above, type is put as an int extra with value 3, so the
				// receiver must read it as an int.
				intent.putExtra("type", position);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			}
	     }
	}
	
	private void selfJump(String linkUrl) {

		// The checks run in order. A URL containing shop_dinner.html opens the food detail screen
		// and one containing shop_shopping.html opens the shop detail screen, each with the shopId
		// parsed from the URL. Any other URL opens a new in-app WebViewActivity.
		Log.d("TAG", "push linkUrl: = " + linkUrl);
		// 美食菜品
		if (linkUrl.contains("shop_dinner.html")) {
			String shopId = CommonUtil.getShopId(linkUrl);
			Intent intent = new Intent(getActivity(), FoodDetailActivity.class);
			intent.putExtra("shopId", shopId);
			intent.putExtra("authKey", "dinner");
			startActivity(intent);
		}else if (linkUrl.contains("shop_shopping.html")){ // 购物商铺
			String shopId = CommonUtil.getShopId(linkUrl);
			Intent intent = new Intent(getActivity(), ShopsDetailActivity.class);
			intent.putExtra("shopId", shopId);
			intent.putExtra("authKey", "shopping");
			startActivity(intent);
		} else { // 跳转到自己的内置浏览器去
			WebViewActivity.openLink(getActivity(), linkUrl, "", false);
		}
		// Applied after whichever of the three branches ran, so every jump uses the same slide
		// animation.
		getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}
}
