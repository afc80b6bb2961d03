/*
 * Hosts a web page in a WebView and connects it to native screens. openLink packs the link, title
 * and flags into an Intent, and onCreate/init read them back, configure the WebView and load the
 * page through loadPage. While the page runs, its scripts call the ShareInterface bridge to change
 * toolbar buttons, set share data or record a next link; selfJump then opens that link in a native
 * shop screen or a fresh WebViewActivity. Fields such as link, nextUrl, addressId, isload and
 * finishNum carry state between the bridge, the back handlers and onActivityResult. Pages that
 * fail to load show a retry view through loadFails.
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
import android.view.ViewGroup;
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

import cmb.pb.util.CMBKeyboardFunc;

import com.galretix.custom.R;
import com.galretix.custom.activity.ApplyActivity;
import com.galretix.custom.activity.BuyHistoryActivity;
import com.galretix.custom.activity.ClientApplyActivity;
import com.galretix.custom.activity.FindShopActivity;
import com.galretix.custom.activity.MapActvity;
import com.galretix.custom.activity.restaurant.FindDishActivity;
import com.galretix.custom.app.AppManager;
import com.galretix.custom.app.AppManagerWEB;
import com.galretix.custom.app.MyApplication;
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

/**
 * JavaScript is enabled on purpose, because the page drives native behaviour through the object
 * registered under the name "BDAction".
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity extends BaseActivity implements XRefreshLayout.OnRefreshListener {
    
    protected static final String TAG = "WebView";
    
    /**
     * Intent extra keys read by init; openLink writes most of them, and SettingShareActivity
     * receives the title, description, share link and icon keys from doShare.
     */
    public static final String EXTRA_LINK = "link";
    public static final String EXTRA_TITLE_STRING = "title";
    public static final String EXTRA_POST_DATA = "postData";
    public static final String EXTRA_DESCRIPTION = "description";
    public static final String EXTRA_NEED_LOGIN_STATE = "needLoginState";
    public static final String EXTRA_SHOW_FOOTER_BAR = "showFooterbar";
    public static final String EXTRA_ENABLE_SHARE = "enableShare";
    /**
     * Read into shouldCaptureLoginUrl and showActionShareMenu, but no shown code branches on
     * either flag.
     */
    public static final String EXTRA_SHOULD_CAPTURE_LOGIN_URL = "shouldCaptureLoginUrl";
    public static final String EXTRA_SHOW_ACTION_SHARE_MENU = "showActionShareMenu";
    public static final String EXTRA_SHARE_LINK = "shareLink";
    public static final String EXTRA_SHARE_ICON_URL = "shareIconUrl";
    
    /**
     * Both codes come from Constants.getAutoAccRequestCode() and are matched in onActivityResult,
     * which checks the relogin code before the address code.
     */
    private static final int REQUEST_CODE_RELOGIN = Constants.getAutoAccRequestCode();
    private static final int REQUEST_ADDRESS = Constants.getAutoAccRequestCode();
    
    @Res(R.id.progressBar)
    protected ProgressBar progressBar;
    
    @Res(R.id.webView)
    protected WebView webview;
    
    protected String title;
    protected String link;
    protected String postData;
    protected boolean needLoginState;
    protected boolean showFooterbar;
    protected boolean enableShare;
    protected boolean shouldCaptureLoginUrl;
    protected boolean showActionShareMenu;
    
    protected String shareTitle;
    protected String shareDescription;
    protected String shareIconUrl;
    protected String shareLink;
    protected String nextUrl;
    /**
     * Reset to true in onPageStarted, cleared by onReceivedError and read in onPageFinished, so it
     * reports only on the load that just finished.
     */
    boolean isLoadSuccess = true;
    /**
     * Value handed to AppManagerWEB.finishActivity on back; it is 1 unless backAllSubscribe has
     * set it to 2.
     */
    private int finishNum = 1;
    /**
     * When true, either back path first calls selfJump on link before finishing; only
     * backAllSubscribe sets it.
     */
    private boolean isload = false;
    private boolean subStatus;
    private boolean collectStatus;
    /**
     * Cart link from goToCart; the click listener reads it when clicked, not when it was set.
     */
    private String cUrl = "";
    /**
     * Address chosen in AddressActivity; loadPage merges it into link as the addressId query
     * parameter.
     */
    String addressId;
    
    /**
     * The shorter overloads all feed the last one, filling in null shareLink, title as
     * description, and false for enableShare and needLoginState.
     */
    public static void openLink(Context launchAct, String link, String title, boolean showFooterbar) {
        openLink(launchAct, link, title, null, title, showFooterbar);
    }
    
    public static void openLink(Context launchAct, String link, String title, boolean showFooterbar, boolean enableShare) {
        openLink(launchAct, link, title, null, title, showFooterbar, enableShare);
    }
    
    public static void openLink(Context launchAct, String link, String title, boolean showFooterbar, boolean enableShare, boolean needLoginState) {
        openLink(launchAct, link, title, null, title, showFooterbar, enableShare, needLoginState);
    }
    
    public static void openLink(Context launchAct, String link, String title, String shareLink, String descripton, boolean showFooterbar) {
        openLink(launchAct, link, title, shareLink, descripton, showFooterbar, false);
    }
    
    public static void openLink(Context launchAct, String link, String title, String shareLink, String descripton, boolean showFooterbar, boolean enableShare) {
        openLink(launchAct, link, title, shareLink, descripton, showFooterbar, enableShare, false);
    }
    
    /**
     * launchAct must be an Activity, because it is cast after startActivity to set the slide
     * transition. EXTRA_SHARE_LINK is always put, even as null, so init sees hasExtra true and
     * keeps shareLink null instead of falling back to link. A null description is replaced by the
     * title.
     */
    public static void openLink(Context launchAct, String link, String title, String shareLink, String descripton, boolean showFooterbar, boolean enableShare, boolean needLoginState) {
        Intent intent = new Intent(launchAct, WebViewActivity.class);
        intent.putExtra(WebViewActivity.EXTRA_TITLE_STRING, title);
        intent.putExtra(WebViewActivity.EXTRA_LINK, Constants.getAbsoluteURL(link));
        intent.putExtra(WebViewActivity.EXTRA_SHARE_LINK, shareLink);
        intent.putExtra(WebViewActivity.EXTRA_DESCRIPTION, descripton == null ? title : descripton);
        intent.putExtra(WebViewActivity.EXTRA_SHOW_FOOTER_BAR, showFooterbar);
        intent.putExtra(WebViewActivity.EXTRA_ENABLE_SHARE, enableShare);
        intent.putExtra(WebViewActivity.EXTRA_NEED_LOGIN_STATE, needLoginState);
        launchAct.startActivity(intent);
        ((Activity)launchAct).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }
    
    /**
     * setContentLayout must run before init, because init looks up the WebView and the title-bar
     * views from this layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.web_display);
        hidebtn_right();
        init(savedInstanceState);
        // Start each screen with the plain back behaviour; only a later backAllSubscribe call
        // changes these.
        finishNum = 1;
        isload = false;
        setThreeBackgroundColor();
        // Registered with both managers so that AppManagerWEB.finishActivity, used on back, can
        // close this screen.
        AppManagerWEB.getInstance().addActivity(this);
        AppManager.getInstance().addActivity(this);
    }
    
    /**
     * Reads every extra first, then configures the WebView, wires the back arrow and loads the
     * page; loadPage must come last because it needs link and the configured WebView.
     */
    @SuppressWarnings("deprecation") protected void init(Bundle savedInstanceState) {
        title = getIntent().getStringExtra(EXTRA_TITLE_STRING);
        link = getIntent().getStringExtra(EXTRA_LINK);
        
        shareTitle = title;
        
        // Intents built by selfJump carry no share link, so for them the share link falls back to
        // the page link.
        if (getIntent().hasExtra(EXTRA_SHARE_LINK)) {
            shareLink = getIntent().getStringExtra(EXTRA_SHARE_LINK);
        }
        else {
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
        
        webview.getSettings().setBuiltInZoomControls(false);
        // The bridge methods are only reachable from page script, so JavaScript must be on before
        // the page loads.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDefaultTextEncodingName("UTF-8");
        // No cache, so every load and reload fetches the page again.
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        
        webview.setWebViewClient(getWebViewClient());
        
        // Page script reaches the ShareInterface methods below through the global name BDAction.
        webview.addJavascriptInterface(new ShareInterface(), "BDAction");
        
        webview.setWebChromeClient(getWebChromeClient());
        
        String ua = webview.getSettings().getUserAgentString();
        webview.getSettings().setUserAgentString(ua);
        
        // The title-bar back arrow behaves like the hardware back key when the WebView has no
        // history: an optional jump to link, then finishing through AppManagerWEB.
        iv_left.setOnClickListener(new View.OnClickListener() {
        
            @Override public void onClick(View arg0) {
                if (isload) {
                    selfJump();
                }
                AppManagerWEB.getInstance().finishActivity(finishNum);
            }
        });
        
        setTitle(TextUtils.isEmpty(title) ? "" : title);
        
        loadPage();
        Log.i(TAG, "link: " + link);
    }
    
    /**
     * MyApplication.isUpdateWeb is a process-wide flag; backAllSubscribe sets it to 1 before
     * finishing, so the next WebViewActivity to resume reloads once and clears it.
     */
    @Override public void onResume() {
        super.onResume();
        if (MyApplication.isUpdateWeb == 1) {
            webview.reload();
            MyApplication.isUpdateWeb = 0;
        }
    }
    
    /**
     * Opens link in a new screen chosen from its file name. For example, a link containing
     * shop_dinner.html opens FoodDetailActivity with authKey "dinner" and whatever shop id
     * CommonUtil.getShopId extracts. Any link without either shop page name opens a new
     * WebViewActivity with only link and title, so all its flags default to false. link must be
     * non-null here.
     */
    private void selfJump() {
        Log.d("TAG", "push link: = " + link);
        
        String shopId;
        Intent intent;
        if (link.contains("shop_dinner.html")) {
            shopId = CommonUtil.getShopId(link);
            intent = new Intent(this, FoodDetailActivity.class);
            intent.putExtra("shopId", shopId);
            intent.putExtra("link", link);
            intent.putExtra("authKey", "dinner");
        }
        else if (link.contains("shop_shopping.html")) {
            shopId = CommonUtil.getShopId(link);
            intent = new Intent(this, ShopsDetailActivity.class);
            intent.putExtra("shopId", shopId);
            intent.putExtra("link", link);
            intent.putExtra("authKey", "shopping");
        }
        else {
            intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("link", link);
            intent.putExtra("title", title);
        }
        startBaseActivity(intent, true);
    }
    
    /**
     * Empty hook; init registers the bridge directly instead.
     */
    protected void addJavascriptInterface(WebView webView) {
    
    }
    
    /**
     * The WebView is hidden and destroyed before the activity is torn down, so it stops loading
     * and releases its resources while the window still exists.
     */
    @Override protected void onDestroy() {
        webview.getSettings().setBuiltInZoomControls(false);
        webview.setVisibility(View.GONE);
        webview.destroy();
        super.onDestroy();
    }
    
    /**
     * Returns true only when startActivity does not throw; a URL with no handling app, for
     * example, is swallowed and gives false. None of the shown callers read the result.
     */
    public boolean startActionView(Context context, String url) {
        boolean ret = false;
        try {
            Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            
            // The new-task flag is added when the context is an Activity, exactly as this
            // condition reads.
            if (context instanceof Activity) {
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            
            context.startActivity(it);
            ret = true;
        }
        catch (Exception e) {
        }
        
        return ret;
    }
    
    /**
     * Navigation is offered first to CMBKeyboardFunc and then to the activity's own
     * shouldOverrideUrlLoading. The other callbacks track load failures so that onPageFinished can
     * show or hide the error view.
     */
    protected WebViewClient getWebViewClient() {
        return new WebViewClient()
        
        {
            
            @SuppressWarnings("deprecation") @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A new CMBKeyboardFunc is built for each navigation; when HandleUrlCall claims
                // the URL, returning true keeps the WebView from loading it.
                CMBKeyboardFunc kbFunc = new CMBKeyboardFunc(WebViewActivity.this);
                boolean bIsHandle = kbFunc.HandleUrlCall(webview, url);
                if (!bIsHandle) {
                    return WebViewActivity.this.shouldOverrideUrlLoading(view, url);
                }
                return true;
            }
            
            // Only logs; the base class's default handling cancels the load.
            @Override public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                Log.d(TAG, "onReceivedSslError: noAuthCertificate");
                super.onReceivedSslError(view, handler, error);
            }
            
            // failingUrl is static, so it holds the last failure from any instance of this screen.
            @Override public void onReceivedError(WebView view, int errorCode, String description, String failingUrl1) {
                isLoadSuccess = false;
                failingUrl = failingUrl1;
            }
            
            // onReceivedError fires between onPageStarted and this callback, so isLoadSuccess
            // describes the load that just ended.
            @Override public void onPageFinished(WebView view, String url1) {
                Log.d(TAG, "onPageFinished: " + url1);
                
                if (isLoadSuccess) {
                    super.onPageFinished(view, url1);
                }
                
                // Called on success as well, so a previous error view is cleared when a later load
                // works.
                loadFails(isLoadSuccess);
                
            }
            
            // Clears any earlier failure before the new load begins.
            @Override public void onPageStarted(WebView view, String url1, Bitmap favicon) {
                isLoadSuccess = true;
                super.onPageStarted(view, url1, favicon);
            }
        };
    }
    
    /**
     * Set by onReceivedError and shared across all instances of this screen; no shown code reads
     * it.
     */
    public static String failingUrl;
    
    /**
     * Returns true when the URL was sent elsewhere and false to let the WebView load it itself.
     */
    protected boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            Log.e(TAG, "onShouldOverrideUrl: " + url);
            
            Uri uri = Uri.parse(url);
            
            // A URL with no scheme gives null here; the equalsIgnoreCase call then throws, the
            // catch logs it and the method returns false, so the WebView loads the URL.
            String scheme = uri.getScheme();
            
            // tel, sms and mailto links are handed to the system apps, since the WebView cannot
            // open them.
            if (scheme.equalsIgnoreCase("tel") || scheme.equalsIgnoreCase("sms") || scheme.equalsIgnoreCase("mailto")) {
                startActionView(this, url);
                return true;
            }
            
            // a page of another site than the one opened here goes to the browser, out of reach of the bridge
            if (url.startsWith("http") && !TextUtils.equals(uri.getHost(), Uri.parse(getIntent().getStringExtra(EXTRA_LINK)).getHost())) {
                startActionView(this, url);
                return true;
            }
            // The host is compared with the link from the original intent, not the current link,
            // so the allowed site never changes during the visit. A same-host navigation updates
            // link, which later back handling and selfJump reuse.
            link = url;
        }
        catch (Exception e) {
            // Any failure falls through to false, leaving the load to the WebView.
            Log.e("TAG", e.getMessage());
        }
        
        return false;
    }
    
    /**
     * Each request code is checked in turn; only the final branch passes results on to the
     * superclass.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // After the login started by the bridge's login call, a successful result opens nextUrl,
        // or the current link if none was given, in a fresh screen through selfJump. Other result
        // codes do nothing.
        if (requestCode == REQUEST_CODE_RELOGIN) {
            if (resultCode == LoginActivity.RESULT_CODE_LOGEDIN) {
                if (!TextUtils.isEmpty(nextUrl)) {
                    link = nextUrl;
                }
                selfJump();
            }
        }
        else if (requestCode == REQUEST_ADDRESS) {
            // Any result that carries data reloads the page; the addressId is replaced only if the
            // result includes one.
            if (data != null) {
                if (data.hasExtra("addressId")) {
                    addressId = data.getStringExtra("addressId");
                }
                loadPage();
            }
        }
        else {
            // 10001 is the code signUpActivity uses for ClientApplyActivity; a returned url is
            // loaded, and an empty one reloads the current page.
            if (resultCode == RESULT_OK && requestCode == 10001 && data != null) {
                
                String url = data.getStringExtra("url");
                Log.e("url", "" + url);
                if (TextUtils.isEmpty(url)) {
                    webview.reload();
                }
                else {
                    webview.loadUrl(url);
                }
            }
            
            super.onActivityResult(requestCode, resultCode, data);
        }
        
    }
    
    /**
     * A null link falls back to the WebView's current URL and a null title to this screen's title;
     * description and iconUrl pass through unchanged, even as null.
     */
    protected void doShare(String title, String description, String iconUrl, String link) {
        String url = null;
        if (link != null) {
            url = link;
        }
        else {
            url = webview.getUrl();
        }
        
        String text = null;
        if (title != null) {
            text = title;
        }
        else {
            text = this.title;
        }
        
        Intent intent = new Intent(this, SettingShareActivity.class);
        intent.putExtra(WebViewActivity.EXTRA_TITLE_STRING, text);
        intent.putExtra(WebViewActivity.EXTRA_DESCRIPTION, description);
        intent.putExtra(WebViewActivity.EXTRA_SHARE_LINK, url);
        intent.putExtra(WebViewActivity.EXTRA_SHARE_ICON_URL, iconUrl);
        
        startActivity(intent);
    }
    
    private static final int FILECHOOSER_RESULTCODE = 1;
    
    private ValueCallback<Uri> mUploadMessage;
    
    public static final int REQUEST_SELECT_FILE = 100;
    
    public ValueCallback<Uri[]> uploadMessage;
    
    /**
     * Merges addressId into link and then loads it, by POST when postData is set and by GET
     * otherwise. The updated link is stored, so a later selfJump carries the address too.
     */
    private void loadPage() {
        if (!TextUtils.isEmpty(addressId)) {
            // With link "p?a=1&addressId=5&b=2" and addressId "9", the split gives "5&b=2", the
            // second split gives "5", and every "addressId=5" becomes "addressId=9". A link ending
            // in "addressId=5" takes the else branch with "5" as the old value.
            if (link.contains("addressId=")) {
                String[] aStrings = link.split("addressId=");
                if (aStrings.length > 1) {
                    if (aStrings[1].contains("&")) {
                        String[] aStrings2 = aStrings[1].split("&");
                        link = link.replace("addressId=" + aStrings2[0], "addressId=" + addressId);
                    }
                    else {
                        link = link.replace("addressId=" + aStrings[1], "addressId=" + addressId);
                    }
                }
            }
            else if (link.contains("?")) {
                link += "&addressId=" + addressId;
            }
            else {
                link += "?addressId=" + addressId;
            }
        }
        // Extras from openLink never include postData, so pages opened that way always load by
        // GET.
        if (TextUtils.isEmpty(postData)) {
            webview.loadUrl(link);
            
        }
        else {
            // The post body is postData turned into bytes by EncodingUtils with the charset name
            // "BASE64".
            webview.postUrl(link, EncodingUtils.getBytes(postData, "BASE64"));
        }
        Log.d("html5链接", link);
    }
    
    /**
     * Back first walks the WebView's history; only when there is none does it run the same exit
     * logic as the title-bar arrow.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        else if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isload) {
                selfJump();
            }
            AppManagerWEB.getInstance().finishActivity(finishNum);
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override public void rightNavClick() {
    
    }
    
    /**
     * Drives the progress bar and adopts the page's title; the custom-view callback only defers to
     * the base class.
     */
    protected WebChromeClient getWebChromeClient() {
        return new WebChromeClient() {
        
            @Override public void onProgressChanged(WebView view, int newProgress) {
                // Once the page is fully loaded the soft keyboard is closed and the bar hidden;
                // any lower value shows the bar again, for example when a reload starts.
                if (newProgress == 100) {
                    View view1 = WebViewActivity.this.getWindow().peekDecorView();
                    if (view1 != null) {
                        InputMethodManager inputmanger = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputmanger.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                    }
                    progressBar.setVisibility(View.GONE);
                }
                else {
                    if (progressBar.getVisibility() == View.GONE) progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        
            // A non-empty page title replaces the title taken from the intent.
            @Override public void onReceivedTitle(WebView view, String title1) {
                super.onReceivedTitle(view, title1);
                
                if (!TextUtils.isEmpty(title1)) {
                    setTitle(title1);
                }
            }
        
            @Override public void onShowCustomView(View view, CustomViewCallback callback) {
        
                super.onShowCustomView(view, callback);
            }
        };
    }
    
    /**
     * Needs a logged-in user, meaning Constants.loginConfig with a user id; otherwise it opens
     * LoginActivity without requesting a result, so nothing is retried after login.
     */
    private void setSubStatus(final String shopId) {
        UserConfig user = Constants.loginConfig;
        if (user != null && user.getUserId() != null) {
            showDialog();
            HashMap<String, String> requestParams = new HashMap<String, String>();
            requestParams.put("t", Constants.TOKEN);
            requestParams.put("shopId", shopId);
            // The callback toggles the book icon only when errorCode is 0 and the JSON status is
            // 0. A non-zero errorCode shows the raw data as a toast, and a non-zero status shows
            // msg. The dialog is dismissed on every branch, including the JSON parse failure.
            AsyncRequestUtil.getInstance().doAsyncRequest(Constants.WEB_HOME_SUB_SHOP, requestParams, new AsyncRequestCallback() {
            
                @Override public void requestResult(final int errorCode, final String data) {
                    Log.e("setSubStatus", errorCode + "/" + data);
                    if (errorCode == 0) {
                        if (!data.equals("")) {
                            try {
                                JSONObject object = new JSONObject(data);
                                String msg = object.getString("msg");
                                int status = object.getInt("status");
                                if (status == 0) {
                                    ImageView ivBook = findView(R.id.ivBook);
                                    // The icon is picked from the value before the flip, then
                                    // subStatus is inverted to match the change the server
                                    // accepted.
                                    if (subStatus) {
                                        ivBook.setImageResource(R.drawable.ic_book);
                                    }
                                    else {
                                        ivBook.setImageResource(R.drawable.ic_book_s);
                                    }
                                    subStatus = !subStatus;
                                }
                                else {
                                    MyToast.showToast(WebViewActivity.this, msg);
                                }
                            }
                            catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    else {
                        MyToast.showToast(WebViewActivity.this, data);
                    }
                    dismissDialog();
                }
            });
        }
        else {
            this.startActivity(new Intent(WebViewActivity.this, LoginActivity.class));
            WebViewActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
        }
    }
    
    /**
     * Same flow as setSubStatus, but it posts to WEB_HOME_COLLECTION and toggles the favourite
     * icon and collectStatus.
     */
    private void setCollectStatus(final String shopId) {
        UserConfig user = Constants.loginConfig;
        if (user != null && user.getUserId() != null) {
            showDialog();
            HashMap<String, String> requestParams = new HashMap<String, String>();
            requestParams.put("t", Constants.TOKEN);
            requestParams.put("shopId", shopId);
            AsyncRequestUtil.getInstance().doAsyncRequest(Constants.WEB_HOME_COLLECTION, requestParams, new AsyncRequestCallback() {
            
                @Override public void requestResult(final int errorCode, final String data) {
                    Log.e("setCollectStatus", errorCode + "/" + data);
                    if (errorCode == 0) {
                        if (!data.equals("")) {
                            try {
                                JSONObject object = new JSONObject(data);
                                String msg = object.getString("msg");
                                int status = object.getInt("status");
                                if (status == 0) {
                                    ImageView ivFavorite = findView(R.id.ivFavorite);
                                    if (collectStatus) {
                                        ivFavorite.setImageResource(R.drawable.ic_favorite);
                                    }
                                    else {
                                        ivFavorite.setImageResource(R.drawable.ic_favorite_s);
                                    }
                                    collectStatus = !collectStatus;
                                }
                                else {
                                    MyToast.showToast(WebViewActivity.this, msg);
                                }
                            }
                            catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    else {
                        MyToast.showToast(WebViewActivity.this, data);
                    }
                    dismissDialog();
                }
            });
        }
        else {
            this.startActivity(new Intent(WebViewActivity.this, LoginActivity.class));
            WebViewActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
        }
    }
    
    /**
     * Methods called by page script through BDAction. WebView runs them on its own thread, not the
     * UI thread, so each one that changes views posts that work through runOnUiThread; the ones
     * that only start or finish activities call directly.
     */
    private class ShareInterface {
    
        /**
         * Stores the share fields and shows the share button; the click handler passes the raw
         * arguments to doShare, not the cleaned fields.
         */
        @JavascriptInterface public void share(final String title1, final String description, final String iconUrl, final String link1) {
            runOnUiThread(new Runnable() {
            
                @Override public void run() {
                    Log.d(TAG,
                            String.format(
                                    "native share:\n\t\t\ttitle: %1$s\n\t\t\tdes: %2$s\n\t\t\ticonUrl: %3$s\n\t\t\tlink: %4$s",
                                    title1, description, iconUrl, link1));
                    
                    // A script null may arrive as the text "null", so that text and a real null
                    // are both stored as null.
                    shareTitle = title1 != null && !title1.equals("null") ? title1 : null;
                    shareDescription = description != null && !description.equals("null") ? description : null;
                    shareLink = link1 != null && !link1.equals("null") ? link1 : null;
                    shareIconUrl = iconUrl != null && !iconUrl.equals("null") ? iconUrl : null;

                    setShareVisible(new View.OnClickListener() {
                    
                        @Override public void onClick(View v) {
                            doShare(title1, description, iconUrl, link1);
                        }
                    });
                    
                }
            });
        }
        
        /**
         * Same as share, but it labels the right-hand text button and puts the share action on it
         * instead of the share icon.
         */
        @JavascriptInterface public void share2(final String title1, final String description, final String iconUrl, final String link1) {
            runOnUiThread(new Runnable() {
            
                @Override public void run() {
                    Log.d(TAG,
                            String.format(
                                    "native share2:\n\t\t\ttitle: %1$s\n\t\t\tdes: %2$s\n\t\t\ticonUrl: %3$s\n\t\t\tlink: %4$s",
                                    title1, description, iconUrl, link1));
                    
                    setTvRight("邀请");
                    
                    shareTitle = title1 != null && !title1.equals("null") ? title1 : null;
                    shareDescription = description != null && !description.equals("null") ? description : null;
                    shareLink = link1 != null && !link1.equals("null") ? link1 : null;
                    shareIconUrl = iconUrl != null && !iconUrl.equals("null") ? iconUrl : null;
                    tv_right.setOnClickListener(new View.OnClickListener() {
                    
                        @Override public void onClick(View arg0) {
                            doShare(title1, description, iconUrl, link1);
                        }
                    });
                }
            });
        }
        
        /**
         * The state is written before the UI update is posted, so a click through setSubStatus
         * flips from the value the page reported.
         */
        @JavascriptInterface public void subStatus(final boolean subStatus, final String shopId){
        	Log.d("TAG", "subStatus: = "+subStatus);
        	WebViewActivity.this.subStatus = subStatus;
        	runOnUiThread(new Runnable() {
        		@Override
        		public void run() {
        			setBookVisible(new View.OnClickListener() {
        				@Override
        				public void onClick(View v) {
        					setSubStatus(shopId);
        				}
        			},subStatus);
        		}
        	});
        }
        
        /**
         * The parameter is named subStatus but holds the favourite state, which is stored in
         * collectStatus.
         */
        @JavascriptInterface public void collectStatus(final boolean subStatus, final String shopId){
        	Log.d("TAG", "collectStatus: = "+subStatus);
        	WebViewActivity.this.collectStatus = subStatus;
        	runOnUiThread(new Runnable() {
        		@Override
        		public void run() {
        			setFavoriteVisible(new View.OnClickListener() {
        				@Override
        				public void onClick(View v) {
        					setCollectStatus(shopId);
        				}
        			},subStatus);
        		}
        	});
        }
        
        /**
         * Replaces link and opens it through selfJump from the bridge thread; present uses the
         * same path.
         */
        @JavascriptInterface public void push(String link1) {
            link = link1;
            selfJump();
        }
        
        /**
         * link is updated as well, so a later selfJump or back jump uses this payment link.
         */
        @JavascriptInterface public void pushPay(String link1){
        	link = link1;
            Intent intent = new Intent(WebViewActivity.this, ApplyActivity.class);
            intent.putExtra("url", link1);
            intent.putExtra("type", "1");
            startBaseActivity(intent, true);
        }
        
        /**
         * Each call replaces the share icon's listener, so the most recent page data is what gets
         * shared.
         */
        @JavascriptInterface public void shareCurrentShop(final String title1, final String description, final String iconUrl, final String link1) {
            runOnUiThread(new Runnable() {
            
                @Override public void run() {
                    setRightOne(R.drawable.share);
                    iv_right_one.setOnClickListener(new View.OnClickListener() {
                    
                        @Override public void onClick(View arg0) {
                            doShare(title1, description, iconUrl, link1);
                        }
                    });
                }
            });
        }
        
        /**
         * Wrap-content sizing lets the dinner share drawable show at its own size in the
         * right-hand slot.
         */
        @JavascriptInterface public void shareMenu(final String title, final String description, final String iconUrl, final String link1) {
            runOnUiThread(new Runnable() {
            
                @Override public void run() {
                    ViewGroup.LayoutParams params;
                    setbtn_rightRes(R.drawable.dinner_share);
                    params = iv_right.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    iv_right.setLayoutParams(params);
                    iv_right.setOnClickListener(new View.OnClickListener() {
                    
                        @Override public void onClick(View arg0) {
                            doShare(title, description, iconUrl, link1);
                        }
                    });
                }
            });
        }
        
        /**
         * The search icon passes the page's URL at click time to FindDishActivity with type 3,
         * then finishes this screen.
         */
        @JavascriptInterface public void showSearch() {
            runOnUiThread(new Runnable() {
            
                @Override public void run() {
                    ViewGroup.LayoutParams params;
                    setRightOne(R.drawable.dinner_search);
                    params = iv_right_one.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    iv_right_one.setLayoutParams(params);
                    iv_right_one.setOnClickListener(new View.OnClickListener() {
                    
                        @Override public void onClick(View arg0) {
                            Intent intent = new Intent(WebViewActivity.this, FindDishActivity.class);
                            intent.putExtra("url", webview.getUrl());
                            intent.putExtra("type", 3);
                            startBaseActivity(intent, true);
                            finish();
                        }
                    });
                }
            });
        }
        
        /**
         * The URL is stored on the bridge thread and read when the cart icon is clicked, which
         * then routes it through selfJump.
         */
        @JavascriptInterface public void goToCart(String cartUrl) {
            cUrl = cartUrl;
            runOnUiThread(new Runnable() {
            
                @Override public void run() {
                    setbtn_rightRes(R.drawable.cart);
                    iv_right.setOnClickListener(new View.OnClickListener() {
                    
                        @Override public void onClick(View arg0) {
                            link = cUrl;
                            selfJump();
                        }
                    });
                }
            });
            
        }
        
        @JavascriptInterface public void showGoodsClassify(String shopId, String authKey) {
            Intent intent = new Intent(WebViewActivity.this, FindShopActivity.class);
            intent.putExtra("shopId", shopId);
            intent.putExtra("authKey", authKey);
            startActivity(intent);
            WebViewActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
        }
        
        /**
         * lat and lon must parse as decimal numbers, or Double.valueOf throws. The marker goes to
         * MapActvity as a one-element JSON array.
         */
        @JavascriptInterface public void showInMap(String shopName, int shopId, String lat, String lon) {
            Intent intent = new Intent(WebViewActivity.this, MapActvity.class);
            TradingArea cm = new TradingArea();
            cm.shopId = shopId;
            cm.shopName = shopName;
            cm.lat = Double.valueOf(lat);
            cm.lon = Double.valueOf(lon);
            intent.putExtra("data", "[" + GsonUtils.toJson(cm) + "]");
            startActivity(intent);
            WebViewActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
        }
        
        /**
         * pop and addedShortcut go through onBackPressed, while dismiss and backToOrderDetail
         * finish directly with the reverse slide.
         */
        @JavascriptInterface public void pop() {
            Log.d("TAG", "pop ");
            WebViewActivity.this.onBackPressed();
        }
        
        @JavascriptInterface public void present(String link) {
            push(link);
        }
        
        @JavascriptInterface public void backToOrderDetail() {
            WebViewActivity.this.finish();
            WebViewActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
        }
        
        @JavascriptInterface public void dismiss() {
            Log.d("TAG", "dismiss ");
            WebViewActivity.this.finish();
            WebViewActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
        }
        
        /**
         * Hands the chosen city back to the caller as RESULT_OK and closes the screen.
         */
        @JavascriptInterface public void ChangeCity(String city) {
            Log.d("TAG", "ChangeCity ");
            Intent data = new Intent();
            data.putExtra("city", city);
            WebViewActivity.this.setResult(RESULT_OK, data);
            WebViewActivity.this.finish();
            WebViewActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
        }
        
        @JavascriptInterface public void addedShortcut() {
            Log.d("TAG", "addedShortcut ");
            WebViewActivity.this.setResult(RESULT_OK);
            WebViewActivity.this.onBackPressed();
        }
        
        // 登录跳转
        @JavascriptInterface public void login(String url) {
            // nextUrl is read in onActivityResult after a successful login; an empty one makes
            // selfJump reopen the current link.
            Log.d("TAG", "login =" + url);
            nextUrl = url;
            goLogin();
        }
        
        // 选择地址跳转
        @JavascriptInterface public void address() {
            // The "webView" tag is passed to AddressActivity; the result comes back under
            // REQUEST_ADDRESS and triggers loadPage.
            Log.d("TAG", "address");
            Intent intent = new Intent(WebViewActivity.this, AddressActivity.class);
            intent.putExtra("tag", "webView");
            startActivityForResult(intent, REQUEST_ADDRESS);
        }
        
        // 隐藏键盘
        @JavascriptInterface public void hideSoft() {
            View view = WebViewActivity.this.getWindow().peekDecorView();// 一个Activity只支持一个键盘显示出来,所以获取当前Activity的窗口View即可
            if (view != null) {// 如果view不为null，那么就拿这个view的token来隐藏键盘
                InputMethodManager inputmanger = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
        
        // 自动跳商家详情
        @JavascriptInterface public void shopDetail(String link1, String id) {
            // Routing is decided by link alone through selfJump.
            link = link1;
            selfJump();
        }
        
        // 购物订单列表
        @JavascriptInterface public void shopOrder() {
            Log.d("TAG", "shopOrder");
            // The order lists are shown in BlankActivity with a layout id and title, and the
            // isFrom marker goes along; this screen then closes.
            Intent intent = new Intent(WebViewActivity.this, BlankActivity.class);
            intent.putExtra("title", "购物");
            intent.putExtra("layoutId", R.layout.activity_orders);
            intent.putExtra("isFrom", "webview");
            startActivity(intent);
            finish();
        }
        
        // 团购订单列表
        @JavascriptInterface public void shopGroupOrder() {
            Log.d("TAG", "shopGroupOrder");
            // Unlike the shopping list, group orders open MyOrdersActivity directly.
            Intent intent = new Intent(WebViewActivity.this, MyOrdersActivity.class);
            intent.putExtra("isFrom", "webview");
            startActivity(intent);
            finish();
        }
        
        // 点餐
        @JavascriptInterface public void dinnerChooseOrder() {
            Log.d("TAG", "dinnerChooseOrder");
            Intent intent = new Intent(WebViewActivity.this, BlankActivity.class);
            intent.putExtra("title", "点菜");
            intent.putExtra("layoutId", R.layout.activity_food_order);
            intent.putExtra("isFrom", "webview");
            startActivity(intent);
            finish();
        }
        
        // 预订
        @JavascriptInterface public void dinnerBookOrder() {
            // Same pattern as the dish-ordering entry, with the booking layout.
            Log.d("TAG", "dinnerChooseOrder");
            Intent intent = new Intent(WebViewActivity.this, BlankActivity.class);
            intent.putExtra("title", "预订");
            intent.putExtra("layoutId", R.layout.activity_yd);
            intent.putExtra("isFrom", "webview");
            startActivity(intent);
            finish();
        }
        
        // 我的购买
        @JavascriptInterface public void buyOrder() {
            // This screen stays open underneath.
            Log.d("TAG", "buyOrder");
            Intent intent = new Intent(WebViewActivity.this, BuyHistoryActivity.class);
            startActivity(intent);
        }
        
        // 报名营销活动
        @JavascriptInterface public void signUpActivity(String actId, String actSourceid) {
            
            Intent intent = new Intent(WebViewActivity.this, ClientApplyActivity.class);
            MarketListModel cm = new MarketListModel();
            // Nothing happens unless actId is non-empty and actSourceid converts to a non-zero
            // integer through CommonUtil.getInteger.
            if (!TextUtils.isEmpty(actId) && CommonUtil.getInteger(actSourceid) != 0) {
                cm.actId = actId;
                cm.actSourceid = actSourceid;
                intent.putExtra("data", cm);
                // The 10001 result is handled in onActivityResult, which loads the returned url or
                // reloads the page.
                startActivityForResult(intent, 10001);
                WebViewActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            }
            
        }
        
        // url为空时关闭页面并标记刷新订阅列表，否则记下返回时要跳转的链接
        @JavascriptInterface public void backAllSubscribe(String url) {
            // The flag is set after finish() because onResume of the WebViewActivity that resumes
            // next is what reads it.
            if (TextUtils.isEmpty(url)) {
                finish();
                MyApplication.isUpdateWeb = 1;
            }
            else {
                // The next back press, from the arrow or the hardware key, then opens url through
                // selfJump and passes 2 to AppManagerWEB.finishActivity.
                isload = true;
                link = url;
                finishNum = 2;
            }
        }
    }
    
    /**
     * Pull-to-refresh reloads the current page; the null check covers a refresh that arrives
     * before init has found the WebView.
     */
    @Override public void onRefresh(XRefreshLayout pullToRefreshLayout) {
        if (webview != null) {
            webview.reload();
        }
    }
    
    /**
     * Started for a result so that onActivityResult can continue to nextUrl after login.
     */
    private void goLogin() {
        Intent intent = new Intent(WebViewActivity.this, LoginActivity.class);
        startActivityForResult(intent, REQUEST_CODE_RELOGIN);
    }
    
    /**
     * Shows BaseActivity's failure view with a retry that reloads the WebView when the load
     * failed, and hides that view otherwise.
     */
    void loadFails(boolean isSueccss) {
        if (isSueccss) {
            loadFail(false);
        }
        else {
            loadFail(true, "", 0, new View.OnClickListener() {
            
                @Override public void onClick(View v) {
                    webview.reload();
                }
            });
        }
    }
    
}
