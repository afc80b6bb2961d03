/*
 * Shows a web page in a WebView and lets the page drive native screens through a JavaScript bridge
 * registered as "BDAction". The launch link comes from the intent, possibly with an addressId
 * query value patched in, and is loaded by GET, or by POST when postData is present. Bridge calls
 * and in-page navigation overwrite the shared link field, and selfJump later reads it to open
 * either a native shop screen or a new instance of this activity. Page state flows through
 * isLoadSuccess (start, error, finish), and backAllSubscribe changes isload and finishNum, which
 * in turn change what the back key and left button do. Subscribe and favourite toggles keep local
 * flags that are flipped only after the server reports status 0.
 */
package com.galretix.custom.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.galretix.custom.R;
import com.galretix.custom.activity.ApplyActivity;
import com.galretix.custom.activity.BuyHistoryActivity;
import com.galretix.custom.activity.ClientApplyActivity;
import com.galretix.custom.activity.FindShopActivity;
import com.galretix.custom.activity.MapActvity;
import com.galretix.custom.app.AppManager;
import com.galretix.custom.app.AppManagerWEB;
import com.galretix.custom.callback.AsyncRequestCallback;
import com.galretix.custom.common.viewholder.Res;
import com.galretix.custom.constant.Constants;
import com.galretix.custom.model.MarketListModel;
import com.galretix.custom.model.TradingArea;
import com.galretix.custom.model.UserConfig;
import com.galretix.custom.ui.account.LoginActivity;
import com.galretix.custom.ui.mine.AddressActivity;
import com.galretix.custom.ui.mine.MyOrdersActivity;
import com.galretix.custom.ui.mine.SettingShareActivity;
import com.galretix.custom.ui.shop.FoodDetailActivity;
import com.galretix.custom.ui.shop.ShopsDetailActivity;
import com.galretix.custom.util.AsyncRequestUtil;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.GsonUtils;
import com.galretix.custom.view.MyToast;
import com.galretix.custom.view.XRefreshLayout;

import java.util.HashMap;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class WebFristViewActivity extends BaseActivity implements XRefreshLayout.OnRefreshListener {
	public static final String EXTRA_TITLE_STRING = "title";
	public static final String EXTRA_DESCRIPTION = "description";
	public static final String EXTRA_LINK = "link";
	public static final String EXTRA_SHARE_LINK = "shareLink";
	public static final String EXTRA_SHARE_ICON_URL = "shareIconUrl";
	public static final String EXTRA_POST_DATA = "postData";
	public static final String EXTRA_NEED_LOGIN_STATE = "needLoginState";
	public static final String EXTRA_SHOW_FOOTER_BAR = "showFooterbar";
	public static final String EXTRA_ENABLE_SHARE = "enableShare";
	public static final String EXTRA_SHOULD_CAPTURE_LOGIN_URL = "shouldCaptureLoginUrl";
	public static final String EXTRA_SHOW_ACTION_SHARE_MENU = "showActionShareMenu";

	/**
	 * Both request codes come from the shared generator in Constants; onActivityResult tests
	 * REQUEST_CODE_RELOGIN before REQUEST_ADDRESS and sends anything else to the 10001 branch.
	 */
	private static final int REQUEST_CODE_RELOGIN = Constants.getAutoAccRequestCode();
	private static final int REQUEST_ADDRESS = Constants.getAutoAccRequestCode();
	private static final int FILECHOOSER_RESULTCODE = 1;

	protected static final String TAG = "WebView";

	@Res(R.id.webView)
	protected WebView webview;

	@Res(R.id.progressBar)
	protected ProgressBar progressBar;

	protected boolean needLoginState = false;
	protected boolean showFooterbar = false;
	protected boolean enableShare = false;
	protected boolean shouldCaptureLoginUrl = false;
	protected boolean showActionShareMenu = false;

	protected String title;
	protected String link;
	protected String postData;
	protected String shareTitle;
	protected String shareDescription;
	protected String shareLink;
	protected String shareIconUrl;
	/**
	 * Page to open after a successful login; set by the bridge's login call and read in
	 * onActivityResult.
	 */
	protected String nextUrl;

	// 页面是否加载成功
	boolean isLoadSuccess = true;
	/**
	 * Static, so every instance of this activity writes into the same field.
	 */
	public static String failingUrl;
	private boolean isRefresh = false;// 是否刷新

	private int finishNum = 1;// 关闭当前activity的数量
	/**
	 * Set only by backAllSubscribe; when true, pressing back or the left button first opens the
	 * stored link through selfJump.
	 */
	private boolean isload = false;

	private boolean subStatus; // 是否订阅
	private boolean collectStatus; // 是否收藏

	public ValueCallback<Uri[]> uploadMessage;

	private ValueCallback<Uri> mUploadMessage; // 5.0以下

	public static final int REQUEST_SELECT_FILE = 100;

	/**
	 * The short overloads all funnel into the eight-argument form, passing null as shareLink and
	 * the title as the share description.
	 */
	public static void openLink(Context cxt, String link, String title, boolean showFooterbar) {
		openLink(cxt, link, title, null, title, showFooterbar);
	}

	public static void openLink(Context cxt, String link, String title, boolean showFooterbar, boolean enableShare) {
		openLink(cxt, link, title, null, title, showFooterbar, enableShare);
	}

	public static void openLink(Context cxt, String link, String title, boolean showFooterbar, boolean enableShare, boolean isNeedLoginState) {
		openLink(cxt, link, title, null, title, showFooterbar, enableShare, isNeedLoginState);
	}

	public static void openLink(Context cxt, String link, String title, String shareLink, String shareDescription, boolean showFooterbar) {
		openLink(cxt, link, title, shareLink, shareDescription, showFooterbar, false);
	}

	public static void openLink(Context cxt, String link, String title, String shareLink, String shareDescription, boolean showFooterbar, boolean enableShare) {
		openLink(cxt, link, title, shareLink, shareDescription, showFooterbar, enableShare, false);
	}

	public static void openLink(Context cxt, String link, String title, String shareLink, String shareDescription, boolean showFooterbar, boolean enableShare,
			boolean needLoginState) {
		Intent i = new Intent(cxt, WebFristViewActivity.class);
		i.putExtra(EXTRA_TITLE_STRING, title);
		// The link is resolved by Constants.getAbsoluteURL here; links that selfJump passes to a
		// new instance skip this step.
		i.putExtra(EXTRA_LINK, Constants.getAbsoluteURL(link));
		i.putExtra(EXTRA_SHARE_LINK, shareLink);
		// A null description falls back to the title.
		i.putExtra(EXTRA_DESCRIPTION, shareDescription == null ? title : shareDescription);
		i.putExtra(EXTRA_SHOW_FOOTER_BAR, showFooterbar);
		i.putExtra(EXTRA_ENABLE_SHARE, enableShare);
		i.putExtra(EXTRA_NEED_LOGIN_STATE, needLoginState);
		// The cast after this call requires cxt to be an Activity; any other Context throws
		// ClassCastException.
		cxt.startActivity(i);
		((Activity) cxt).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init, because init looks up the WebView and title views.
		setContentLayout(R.layout.web_display);
		hidebtn_right();
		init(savedInstanceState);
		// Reset so each new page starts by passing 1 to AppManagerWEB.finishActivity until
		// backAllSubscribe raises it to 2.
		finishNum = 1;
		isload = false;
		setFristTitleBackgroundColor();
		// Registered with both managers so AppManagerWEB.finishActivity(finishNum) can act on
		// stacked web screens.
		AppManagerWEB.getInstance().addActivity(this);
		AppManager.getInstance().addActivity(this);
	}

	/** 必须在 ContentView 载入后调用 */
	protected void init(Bundle savedInstanceState) {
		title = getIntent().getStringExtra(EXTRA_TITLE_STRING);
		link = getIntent().getStringExtra(EXTRA_LINK);

		shareTitle = title;
		// openLink always puts EXTRA_SHARE_LINK, even when its value is null, so hasExtra is true
		// and shareLink stays null; only intents without the key, such as those from selfJump,
		// fall back to the page link.
		if (getIntent().hasExtra(EXTRA_SHARE_LINK)) {
			shareLink = getIntent().getStringExtra(EXTRA_SHARE_LINK);
		} else {
			shareLink = link;
		}
		shareDescription = getIntent().getStringExtra(EXTRA_DESCRIPTION);
		shareIconUrl = getIntent().getStringExtra(EXTRA_SHARE_ICON_URL);
		postData = getIntent().getStringExtra(EXTRA_POST_DATA);
		needLoginState = getIntent().getBooleanExtra(EXTRA_NEED_LOGIN_STATE, false);
		showFooterbar = getIntent().getBooleanExtra(EXTRA_SHOW_FOOTER_BAR, false);
		enableShare = getIntent().getBooleanExtra(EXTRA_ENABLE_SHARE, false);
		shouldCaptureLoginUrl = getIntent().getBooleanExtra(EXTRA_SHOULD_CAPTURE_LOGIN_URL, false);
		showActionShareMenu = getIntent().getBooleanExtra(EXTRA_SHOW_ACTION_SHARE_MENU, false);

		webview = findView(R.id.webView);
		// 关闭内置缩放控件
		webview.getSettings().setBuiltInZoomControls(false);
		// 启用JavaScript
		webview.getSettings().setJavaScriptEnabled(true);
		// 设置编码格式
		webview.getSettings().setDefaultTextEncodingName("utf-8");
		// 不使用缓存
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		webview.setWebViewClient(getWebViewClient());
		// JavaScript on the page calls the ShareInterface methods through the global name
		// BDAction.
		webview.addJavascriptInterface(new ShareInterface(), "BDAction");
		webview.setWebChromeClient(getWebChromeClient());

		// Get the "user-agent"
		String userAgent = webview.getSettings().getUserAgentString();
		webview.getSettings().setUserAgentString(userAgent);

		// The left title button repeats the back-key path used when the WebView has no history.
		iv_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (isload) {
					selfJump();
				}
				AppManagerWEB.getInstance().finishActivity(finishNum);
			}
		});

		// This title is only a placeholder; onReceivedTitle replaces it with any non-empty page
		// title.
		setTitle(TextUtils.isEmpty(title) ? "" : title);

		loadPage();
		Log.i(TAG, "link: " + link);
	}

	protected void addJavascriptInterface(WebView webView) {

	}

	@Override
	protected void onDestroy() {
		// The view is hidden and destroyed before super.onDestroy, so no page callbacks reach a
		// torn-down activity.
		webview.getSettings().setBuiltInZoomControls(false);
		webview.setVisibility(View.GONE);
		webview.destroy();
		super.onDestroy();
	}

	/**
	 * Returns false when starting the intent throws, for example when no app handles the scheme;
	 * the exception is swallowed.
	 */
	public boolean startActionView(Context context, String action) {
		boolean result = false;
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(action));
			if (context instanceof Activity) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}

			context.startActivity(intent);

			result = true;
		} catch (Exception ignored) {}
		return result;
	}

	protected WebViewClient getWebViewClient() {
		return new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return WebFristViewActivity.this.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				Log.d(TAG, "onReceivedSslError: noAuthCertificate");
				// The default WebViewClient handler cancels the load, so a page with a certificate
				// error does not open.
				super.onReceivedSslError(view, handler, error);
			}

			// 重写onReceivedError方法
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// Marks the current load as failed so onPageFinished shows the failure view
				// instead of the page.
				isLoadSuccess = false;
				WebFristViewActivity.failingUrl = failingUrl;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				Log.d(TAG, "onPageFinished: " + url);
				if (isLoadSuccess) {
					super.onPageFinished(view, url);
				}
				// Runs on every finish; loadFails(true) clears a failure view left by an earlier
				// load.
				loadFails(isLoadSuccess);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Each new load starts as a success until onReceivedError says otherwise.
				isLoadSuccess = true;
				super.onPageStarted(view, url, favicon);
			}
		};

	}

	/**
	 * Returning true means the activity handled the URL; returning false lets the WebView load it
	 * in place.
	 */
	protected boolean shouldOverrideUrlLoading(WebView view, String url) {
		try {
			Log.e(TAG, "onShouldOverrideUrl: " + url);
			Uri uri = Uri.parse(url);
			String uriStr = uri.getScheme();
			// A URL with no scheme makes uriStr null, throws here, and ends in the catch, so the
			// WebView loads it.
			if (uriStr.equalsIgnoreCase("tel") || uriStr.equalsIgnoreCase("sms") || uriStr.equalsIgnoreCase("mailto")) {
				startActionView(this, url);
				return true;
			}
			// a page of another site than the one opened here goes to the browser, out of reach of the bridge
			if (url.startsWith("http") && !TextUtils.equals(uri.getHost(), Uri.parse(getIntent().getStringExtra(EXTRA_LINK)).getHost())) {
				startActionView(this, url);
				return true;
			}
			// In-site navigation updates link, so a later selfJump or loadPage works on the page
			// now shown.
			link = url;
		} catch (Exception e) {
			Log.e("TAG", e.getMessage());
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// On relogin success the saved nextUrl replaces link, and selfJump opens it as a new
		// screen.
		if (requestCode == REQUEST_CODE_RELOGIN) {
			if (resultCode == LoginActivity.RESULT_CODE_LOGEDIN) {// 登陆成功
				if (!TextUtils.isEmpty(nextUrl)) {
					link = nextUrl;
				}
				selfJump();
			}
		} else if (requestCode == REQUEST_ADDRESS) {
			// Any returned intent reloads the page through loadPage, which rewrites the addressId
			// in link before loading.
			if (intent != null) {
				if (intent.hasExtra("addressId")) {
					addressId = intent.getStringExtra("addressId");
				}
				loadPage();
			}
		} else {
			// 10001 is the request code used by signUpActivity; an empty "url" extra reloads the
			// current page, otherwise the given URL is loaded.
			if (resultCode == RESULT_OK && requestCode == 10001 && intent != null) {
				String string = intent.getStringExtra("url");
				Log.e("url", "" + string);
				if (TextUtils.isEmpty(string)) {
					webview.reload();
				} else {
					webview.loadUrl(string);
				}
			}

			// The superclass only sees results that are not relogin or address requests.
			super.onActivityResult(requestCode, resultCode, intent);
		}
	}

	/**
	 * Bridge methods are called on a WebView background thread, so UI work inside them is posted
	 * with runOnUiThread.
	 */
	private class ShareInterface {
		/**
		 * @param title
		 * @param description
		 * @param iconUrl
		 *            Can be null.
		 * @param link
		 */
		@JavascriptInterface
		public void share(final String title, final String description, final String iconUrl, final String link) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Log.d(TAG, String.format("native share:\n" + "\t\t\ttitle: %1$s\n" + "\t\t\tdes: %2$s\n"
							+ "\t\t\ticonUrl: %3$s\n" + "\t\t\tlink: %4$s", title, description, iconUrl, link));
					// The literal text "null" sent by the page is treated the same as a real null.
					shareTitle = (title == null || title.equals("null")) ? null : title;
					shareDescription = (description == null || description.equals("null")) ? null : description;
					shareLink = (link == null || link.equals("null")) ? null : link;
					shareIconUrl = (iconUrl == null || iconUrl.equals("null")) ? null : iconUrl;
					setShareVisible(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// The click passes the raw arguments, not the normalized share fields,
							// to doShare.
							doShare(title, description, iconUrl, link);
						}
					});
				}
			});

		}

		@JavascriptInterface
		public void share2(final String title, final String description, final String iconUrl, final String link) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Log.d(TAG, String.format("native share2:\n" + "\t\t\ttitle: %1$s\n" + "\t\t\tdes: %2$s\n"
							+ "\t\t\ticonUrl: %3$s\n" + "\t\t\tlink: %4$s", title, description, iconUrl, link));
					// The right-hand text button is used here, while share uses the share icon
					// shown by setShareVisible.
					setTvRight("邀请");
					shareTitle = (title == null || title.equals("null")) ? null : title;
					shareDescription = (description == null || description.equals("null")) ? null : description;
					shareLink = (link == null || link.equals("null")) ? null : link;
					shareIconUrl = (iconUrl == null || iconUrl.equals("null")) ? null : iconUrl;
					tv_right.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							doShare(title, description, iconUrl, link);
						}
					});
				}
			});

		}

		/**
		 * 接收订阅状态并显示订阅按钮
		 */
		@JavascriptInterface
		public void subStatus(final boolean subStatus, final String shopId) {
			Log.d("TAG", "subStatus: = " + subStatus);
			// The flag is stored before the UI post, so the click handler's toggle in setSubStatus
			// starts from the page's reported state.
			WebFristViewActivity.this.subStatus = subStatus;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					setBookVisible(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							setSubStatus(shopId);
						}
					}, subStatus);
				}

			});

		}

		/**
		 * 接收收藏状态并显示收藏按钮
		 */
		@JavascriptInterface
		public void collectStatus(final boolean subStatus, final String shopId) {
			Log.d("TAG", "collectStatus: = " + subStatus);
			// Same flow as subStatus, but for the favourite button and collectStatus.
			WebFristViewActivity.this.collectStatus = subStatus;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {

					setFavoriteVisible(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							setCollectStatus(shopId);
						}
					}, subStatus);
				}

			});
		}

		/**
		 * 正常push跳转
		 * 
		 * @param link
		 */
		@JavascriptInterface
		public void push(String link) {
			WebFristViewActivity.this.link = link;
			selfJump();// 跳转页
		}

		/**
		 * 正常push跳转，是否刷新
		 * 
		 * @param link
		 */
		@JavascriptInterface
		public void push(String link, int flag) {
			// With flag 1, onResume reloads this page once the user returns from the pushed
			// screen; other flags behave like push(link).
			if (flag == 1) {
				isRefresh = true;
			}
			WebFristViewActivity.this.link = link;
			selfJump();// 跳转页
		}

		/**
		 * 跳转支付页
		 * 
		 * @param link
		 */
		@JavascriptInterface
		public void pushPay(String link) {
			// The payment screen receives the link as "url" with type "1".
			WebFristViewActivity.this.link = link;
			Intent intent = new Intent(WebFristViewActivity.this, ApplyActivity.class);
			intent.putExtra("url", link);
			intent.putExtra("type", "1");
			startBaseActivity(intent, true);
		}

		@JavascriptInterface
		public void pop() {
			Log.d("TAG", "pop ");
			// Goes through onKeyDown, so web history is walked back before the activity closes.
			onBackPressed();
		}

		/**
		 * 正常present跳转
		 * 
		 * @param link
		 */
		@JavascriptInterface
		public void present(String link) {
			// Presenting is the same as pushing.
			push(link);// 跳转页
		}

		@JavascriptInterface
		public void dismiss() {
			Log.d("TAG", "dismiss ");
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		}

		@JavascriptInterface
		public void ChangeCity(String city) {
			Log.d("TAG", "ChangeCity ");
			Intent intent = new Intent();
			intent.putExtra("city", city);
			// Returns the chosen city to the caller as the "city" extra with RESULT_OK.
			setResult(RESULT_OK, intent);
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		}

		@JavascriptInterface
		public void addedShortcut() {
			Log.d("TAG", "addedShortcut ");
			// RESULT_OK is set before leaving, so the caller sees it when this screen closes.
			setResult(Activity.RESULT_OK);
			onBackPressed();
		}

		/**
		 * 跳转登录页，记录登录后的地址
		 * 
		 * @param link
		 */
		@JavascriptInterface
		public void login(String link) {
			Log.d("TAG", "login =" + link);
			// Kept until the login result arrives; an empty link makes onActivityResult reopen the
			// current link instead.
			nextUrl = link;
			Intent intent = new Intent(WebFristViewActivity.this, LoginActivity.class);
			startActivityForResult(intent, REQUEST_CODE_RELOGIN);
		}
		@JavascriptInterface
		public void address() {
			Log.d("TAG", "address");
			Intent intent = new Intent(WebFristViewActivity.this, AddressActivity.class);
			intent.putExtra("tag", "webView");
			// The "tag" extra tells the address screen it was opened from a web view; the result
			// carries the chosen addressId.
			startActivityForResult(intent, REQUEST_ADDRESS);
		}

		/**
		 * 关闭软键盘
		 */
		@JavascriptInterface
		public void hideSoft() {
			// peekDecorView returns null if the window has no decor yet, in which case nothing is
			// done.
			View view = getWindow().peekDecorView();
			if (view != null) {
				InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}

		@JavascriptInterface
		public void shopDetail(String link, String id) {
			// The id argument is ignored; selfJump decides the target from the link alone.
			WebFristViewActivity.this.link = link;
			selfJump();
		}

		@JavascriptInterface
		public void shopOrder() {
			Log.d("TAG", "shopOrder");
			// Each order shortcut opens a native screen and finishes this one, so returning does
			// not land on the web page.
			Intent intent = new Intent(WebFristViewActivity.this, BlankActivity.class);
			intent.putExtra("title", "购物");
			intent.putExtra("layoutId", R.layout.activity_orders);
			intent.putExtra("isFrom", "webview");
			startActivity(intent);
			finish();
		}

		@JavascriptInterface
		public void shopGroupOrder() {
			Log.d("TAG", "shopGroupOrder");
			Intent intent = new Intent(WebFristViewActivity.this, MyOrdersActivity.class);
			intent.putExtra("isFrom", "webview");

			startActivity(intent);
			finish();
		}

		@JavascriptInterface
		public void dinnerChooseOrder() {
			Log.d("TAG", "dinnerChooseOrder");
			Intent intent = new Intent(WebFristViewActivity.this, BlankActivity.class);
			intent.putExtra("title", "点菜");
			intent.putExtra("layoutId", R.layout.activity_food_order);
			intent.putExtra("isFrom", "webview");
			startActivity(intent);
			finish();
		}

		@JavascriptInterface
		public void showInMap(String name, int shopId, String lat, String lon) {
			Intent intent = new Intent(WebFristViewActivity.this, MapActvity.class);
			TradingArea bean = new TradingArea();
			bean.shopId = shopId;
			bean.shopName = name;
			// Double.valueOf throws NumberFormatException for text that is not a number.
			bean.lat = Double.valueOf(lat);
			bean.lon = Double.valueOf(lon);
			// The map screen takes a JSON array, so the single shop is wrapped in brackets.
			intent.putExtra("data", "[" + GsonUtils.toJson(bean) + "]");
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		}

		@JavascriptInterface
		public void showGoodsClassify(String shopId, String shopType) {
			Intent intent = new Intent(WebFristViewActivity.this, FindShopActivity.class);
			intent.putExtra("shopId", shopId);
			intent.putExtra("authKey", shopType);
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		}

		@JavascriptInterface
		public void dinnerBookOrder() {
			Log.d("TAG", "dinnerChooseOrder");
			Intent intent = new Intent(WebFristViewActivity.this, BlankActivity.class);
			intent.putExtra("title", "预订");
			intent.putExtra("layoutId", R.layout.activity_yd);
			intent.putExtra("isFrom", "webview");
			startActivity(intent);
			finish();
		}

		@JavascriptInterface
		public void buyOrder() {
			Log.d("TAG", "buyOrder");

			Intent intent = new Intent(WebFristViewActivity.this, BuyHistoryActivity.class);
			startActivity(intent);
		}

		@JavascriptInterface
		public void signUpActivity(String actId, String actSourceid) {
			Intent intent = new Intent(WebFristViewActivity.this, ClientApplyActivity.class);
			MarketListModel bean = new MarketListModel();
			// The sign-up screen opens only when actId is non-empty and
			// CommonUtil.getInteger(actSourceid) is not 0; otherwise the call does nothing.
			if (!TextUtils.isEmpty(actId) && CommonUtil.getInteger(actSourceid) != 0) {
				bean.actId = actId;
				bean.actSourceid = actSourceid;
				intent.putExtra("data", bean);
				startActivityForResult(intent, 10001);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			}
		}
		@JavascriptInterface
		public void backAllSubscribe(String link) {
			// An empty link finishes this screen and posts a reload of its WebView.
			if (TextUtils.isEmpty(link)) {
				finish();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						webview.reload();
					}
				});
			} else {
				// A non-empty link is only stored; the next back or left-button press opens it
				// through selfJump and passes 2 to finishActivity.
				isload = true;
				WebFristViewActivity.this.link = link;
				finishNum = 2;
			}
		}
	}

	// 打开分享页
	protected void doShare(String title, String description, String iconUrl, String link) {
		// Missing values fall back to the page currently shown and the activity title.
		String shareUrl = link == null ? webview.getUrl() : link;
		String shareName = title == null ? this.title : title;
		Intent intent = new Intent(this, SettingShareActivity.class);
		intent.putExtra(EXTRA_TITLE_STRING, shareName);
		intent.putExtra(EXTRA_DESCRIPTION, description);
		intent.putExtra(EXTRA_SHARE_LINK, shareUrl);
		intent.putExtra(EXTRA_SHARE_ICON_URL, iconUrl);
		startActivity(intent);
	}

	/**
	 * Chosen delivery address; set from the address screen result and merged into link by
	 * loadPage.
	 */
	String addressId;

	/**
	 * Example: link "a.html?addressId=5&x=1" with addressId "9": the split gives v[1] = "5&x=1",
	 * v1[0] = "5", and every "addressId=5" becomes "addressId=9".
	 */
	private void loadPage() {
		if (!TextUtils.isEmpty(addressId)) {
			if (link.contains("addressId=")) {
				String[] v = link.split("addressId=");
				if (v.length > 1) {
					if (v[1].contains("&")) {
						String[] v1 = v[1].split("&");
						link = link.replace("addressId=" + v1[0], "addressId=" + addressId);
					} else {
						link = link.replace("addressId=" + v[1], "addressId=" + addressId);
					}
				}
			} else {
				// With no addressId in the link yet, the value is appended with "&" if a query
				// exists, or "?" if not.
				if (link.contains("?")) {
					link += "&addressId=" + addressId;
				} else {
					link += "?addressId=" + addressId;
				}
			}
		}
		// postData, when present, switches the load from GET to POST.
		if (TextUtils.isEmpty(postData)) {
			webview.loadUrl(link);
		} else {
			webview.postUrl(link, EncodingUtils.getBytes(postData, "BASE64"));
		}
		Log.d("html5链接", link);
	}

	/**
	 * 
	 * 自己跳转
	 */
	private void selfJump() {
		Log.d("TAG", "push link: = " + link);
		// Dinner and shopping shop pages open native detail screens, with the shop id taken from
		// the link by CommonUtil.getShopId.
		if (link.contains("shop_dinner.html")) {
			String shopId = CommonUtil.getShopId(link);
			Intent intent = new Intent(WebFristViewActivity.this, FoodDetailActivity.class);
			intent.putExtra("shopId", shopId);
			intent.putExtra("authKey", "dinner");
			startBaseActivity(intent, true);
		} else if (link.contains("shop_shopping.html")) {
			String shopId = CommonUtil.getShopId(link);
			Intent intent = new Intent(WebFristViewActivity.this, ShopsDetailActivity.class);
			intent.putExtra("shopId", shopId);
			intent.putExtra("authKey", "shopping");
			startBaseActivity(intent, true);
		} else {
			// Any other link opens a fresh instance with only link and title, so all flags use
			// their defaults and the page loads by GET.
			Intent intent = new Intent(WebFristViewActivity.this, WebFristViewActivity.class);
			intent.putExtra("link", link);
			intent.putExtra("title", title);
			startBaseActivity(intent, true);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// While the WebView has history, back moves within the page history and the activity stays
		// open.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN) && webview.canGoBack()) {
			webview.goBack();
			result = true;
		} else {

			// Only the back key goes through selfJump and finishActivity; other keys go straight
			// to super.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (isload) {
					selfJump();
				}
				AppManagerWEB.getInstance().finishActivity(finishNum);
			}

			result = super.onKeyDown(keyCode, event);

		}
		return result;
	}

	protected WebChromeClient getWebChromeClient() {
		return new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the load is complete: the keyboard is hidden and the bar removed; values
				// below 100 show the bar and set its progress.
				if (newProgress == 100) {
					View v = getWindow().peekDecorView();
					if (v != null) {
						InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);
					}
					progressBar.setVisibility(View.GONE);
				} else {
					if (progressBar.getVisibility() == View.GONE)
						progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String in_title) {
				super.onReceivedTitle(view, in_title);
				// Empty page titles are ignored, so the launch title stays.
				if (!TextUtils.isEmpty(in_title))
					setTitle(in_title);

			}

			@Override
			public void onShowCustomView(View view, CustomViewCallback callback) {
				super.onShowCustomView(view, callback);
			}
		};
	}

	@Override
	public void rightNavClick() {
	}

	/**
	 * 设置订阅状态
	 */
	private void setSubStatus(final String shopId) {
		// A user who is not logged in is sent to the login screen without making the request.
		UserConfig user = Constants.loginConfig;
		if (user == null || user.getUserId() == null) {
			startActivity(new Intent(WebFristViewActivity.this, LoginActivity.class));
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			return;
		}

		showDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("t", Constants.TOKEN);
		map.put("shopId", shopId);
		AsyncRequestUtil.getInstance().doAsyncRequest(Constants.WEB_HOME_SUB_SHOP, map, new AsyncRequestCallback() {

			@Override
			public void requestResult(int responseCode, String result) {
				Log.e("setSubStatus", responseCode + "/" + result);
				// A non-zero responseCode shows the result text as the error; an empty result on
				// success changes nothing except closing the dialog.
				if (responseCode == 0) { // 请求成功
					if (!result.equals("")) {
						try {
							JSONObject obj = new JSONObject(result);
							String msg = obj.getString("msg");
							int status = obj.getInt("status");
							if (status == 0) {
								ImageView ivBook = findView(R.id.ivBook);
								if (subStatus) {
									ivBook.setImageResource(R.drawable.ic_book);
								} else {
									ivBook.setImageResource(R.drawable.ic_book_s);
								}
								// The icon and flag flip only when the server reports status 0; on
								// true, the icon switches to ic_book and the flag becomes false.
								subStatus = !subStatus;
							} else {
								MyToast.showToast(WebFristViewActivity.this, msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} else {
					MyToast.showToast(WebFristViewActivity.this, result);
				}
				dismissDialog();
			}
		});
	}

	/**
	 * 设置收藏状态
	 */
	private void setCollectStatus(final String shopId) {
		// Same flow as setSubStatus, but for the favourite endpoint, icon and collectStatus.
		UserConfig user = Constants.loginConfig;
		if (user == null || user.getUserId() == null) {
			startActivity(new Intent(WebFristViewActivity.this, LoginActivity.class));
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			return;
		}

		showDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("t", Constants.TOKEN);
		map.put("shopId", shopId);
		AsyncRequestUtil.getInstance().doAsyncRequest(Constants.WEB_HOME_COLLECTION, map, new AsyncRequestCallback() {

			@Override
			public void requestResult(int responseCode, String result) {
				Log.e("setCollectStatus", responseCode + "/" + result);
				if (responseCode == 0) { // 请求成功
					if (!result.equals("")) {
						try {
							JSONObject obj = new JSONObject(result);
							String msg = obj.getString("msg");
							int status = obj.getInt("status");
							if (status == 0) {
								ImageView ivFavorite = findView(R.id.ivFavorite);
								if (collectStatus) {
									ivFavorite.setImageResource(R.drawable.ic_favorite);
								} else {
									ivFavorite.setImageResource(R.drawable.ic_favorite_s);
								}
								collectStatus = !collectStatus;
							} else {
								MyToast.showToast(WebFristViewActivity.this, msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} else {
					MyToast.showToast(WebFristViewActivity.this, result);
				}
				dismissDialog();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// isRefresh is cleared whether or not it was set, so the reload happens once per
		// push(link, 1).
		if (isRefresh) {
			webview.reload();
		}
		isRefresh = false;
	}

	@Override
	public void onRefresh(XRefreshLayout pullToRefreshLayout) {
		// Pull-to-refresh reloads the current page.
		if (null != webview) {
			webview.reload();
		}
	}

	void loadFails(boolean b) {
		// true clears the failure state; false shows it, with a listener that reloads the page on
		// retry.
		if (b) {
			loadFail(false);
		} else {
			loadFail(true, "", 0, new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					webview.reload();
				}
			});
		}
	}
}
