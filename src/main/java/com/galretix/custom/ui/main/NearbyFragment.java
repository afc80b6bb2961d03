/*
 * Shows the nearby page in a WebView, using the URL from the nearby entry of the global config. An
 * empty URL or a failed load brings up an error panel whose refresh button calls onReload.
 * onReload loads the page when a config and URL exist; otherwise it posts for the full config,
 * stores it in Constants and reloads. Navigation goes through shouldOverrideUrlLoading: tel, sms
 * and mailto links, and http links to another host, open outside through ACTION_VIEW, while other
 * pages stay in the WebView. Page script reaches the BDAction bridge to open a link in
 * WebFristViewActivity.
 */
package com.galretix.custom.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.common.BaseFragment;
import com.galretix.custom.common.WebFristViewActivity;
import com.galretix.custom.common.viewholder.Res;
import com.galretix.custom.constant.Constants;
import com.galretix.custom.model.ConfigModel;
import com.galretix.custom.model.UserConfig;
import com.galretix.custom.net.MyRequestHandler;
import com.galretix.custom.net.RequestTaskManager;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.GsonUtils;
import com.galretix.custom.util.SharedPreferencesUtil;
import com.galretix.custom.view.MyToast;

public class NearbyFragment extends BaseFragment {

	@Res(R.id.webView)
	private WebView webView;
	@Res(R.id.net_rela)
	RelativeLayout netRela;
	@Res(R.id.net_title)
	TextView netTitle;
	@Res(R.id.net_img)
	ImageView netImg;
	@Res(R.id.net_refresh)
	LinearLayout netRefres;
	private String TAG="NearbyFragment";
	private String urlString;
	/**
	 * Set true by onPageStarted and false by onReceivedError; onPageFinished reads it to pick the
	 * page or the error panel.
	 */
	private boolean isLoadSuccess=true;
	private HomeActivity mActivity;
	/**
	 * 加载配置接口
	 */
	MyRequestHandler mHandler = new MyRequestHandler() {
		@Override
		public void onSuccess(Object result, String value, String tag) {
			// 获取配置成功
			if (tag.equals("WEB_ALL_CONFIG")) {
				// The same reply is parsed twice, once as the page config and once as the login
				// config.
				Constants.configModel = GsonUtils.fromJson(result.toString(),
						ConfigModel.class);
				Constants.loginConfig = GsonUtils.fromJson(result.toString(),
						UserConfig.class);
				Constants.TOKEN = (String) SharedPreferencesUtil.getData(
						"login_token", "");
				// A reply that yields no config leaves the error panel showing.
				if (Constants.configModel != null) {// 加载配置成功后重新加载页面
					onReload();
				} else {
					showLoadDate(false);
				}
			}
		}

		@Override
		public void onFailure(Object result, String tag) {
			MyToast.showToast(mActivity, result.toString());
		}
	};

	/**
	 * Resets the shared parameters on every construction and fills in the URL only if the config
	 * is already loaded.
	 */
	public NearbyFragment() {
		Constants.resetParameter();
		if (Constants.configModel != null) {
			urlString=Constants.getAbsoluteURL(Constants.configModel.getNearby());
		}
	}

	@Override
	protected int getContentViewId() {
		return R.layout.fragment_nearby;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		mActivity = (HomeActivity) getActivity();
		// An empty URL shows the error panel, but loadUrl below still runs.
		if(CommonUtil.isNull(urlString).equals("")){
			showLoadDate(false);
		}
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(getWebViewClient());
		webView.setWebChromeClient(new WebChromeClient());
		webView.addJavascriptInterface(new ShareInterface(), "BDAction");
		webView.loadUrl(urlString);
	}
	@Override
	protected void onReload() {
		if (Constants.configModel != null) {
			urlString=Constants.getAbsoluteURL(Constants.configModel.getNearby());
			if(CommonUtil.isNull(urlString).equals("")){
				loadConfig();
			}else{
				webView.loadUrl(urlString);
				// The base reload runs only once a URL has been loaded.
				super.onReload();
			}
		} else {
			loadConfig();
		}
	}
	
	private void loadConfig() {
		new RequestTaskManager().requestDataByPost(mActivity,
				Constants.WEB_ALL_CONFIG, "WEB_ALL_CONFIG", null,
				mHandler);
	}
	
	protected WebViewClient getWebViewClient() {
		return new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return NearbyFragment.this.shouldOverrideUrlLoading(view, url);
			}

			@Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                Log.d(TAG, "onReceivedSslError: "+"noAuthCertificate");
                super.onReceivedSslError(view, handler, error);
            }
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				isLoadSuccess = false;
				// Stores the failing URL in WebFristViewActivity's static field.
				WebFristViewActivity.failingUrl = failingUrl;
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				Log.d(TAG, "onPageFinished: " + url);
				if (isLoadSuccess) {
					super.onPageFinished(view, url);// 默认处理
				}
				showLoadDate(isLoadSuccess);
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				isLoadSuccess = true;
				super.onPageStarted(view, url, favicon);
			}
		};
	}
	
	protected boolean shouldOverrideUrlLoading(WebView view, String url) {
		try {
			Log.e(TAG, "onShouldOverrideUrl: "+url);
			Uri uri = Uri.parse(url);
			String scheme = uri.getScheme();
			// Any exception inside the try falls through to false, so the WebView loads the URL
			// itself.
			if (scheme.equalsIgnoreCase("tel")
					|| scheme.equalsIgnoreCase("sms")
					|| scheme.equalsIgnoreCase("mailto")) {
				startActionView(getContext(), url);
				return true;
			} else if (url.startsWith("http") && !TextUtils.equals(uri.getHost(), Uri.parse(Constants.configModel.getNearby()).getHost())) {
				// a page of another site than the nearby page goes to the browser, out of reach of the bridge
				startActionView(getContext(), url);
				return true;
			} else {
				// Remembers the in-app page, so onReload returns to it.
				urlString = url;
				return false;
			}
		} catch (Exception e) {
			Log.e("TAG", e.getMessage());
		}
		return false;
	}

	public boolean startActionView(Context context, String uri) {
		boolean isSuccess = false;
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
			// Adds NEW_TASK only when the context is an Activity; any failure to start is reported
			// as false.
			if (context instanceof Activity) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
			isSuccess = true;
		} catch (Exception e) {
			isSuccess = false;
		}
		return isSuccess;
	}
	
	/**
	 * true shows the page; false shows the error panel and sets its refresh button to call
	 * onReload.
	 */
	void showLoadDate(boolean isShow) {
		if (isShow) {
			netRela.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
		} else {// 加载失败
			webView.setVisibility(View.GONE);
			netRela.setVisibility(View.VISIBLE);
			netImg.setImageResource(R.drawable.not_net);
			netTitle.setText("卫星被UFO吸走了!请点击刷新");
			netRefres.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onReload();
				}
			});
		}
	}
	
	
	/**
	 * 集成WebView时，使用的接口
	 */
	private class ShareInterface {
		/**
		 * 跳转处理
		 * @param link
		 */
		@JavascriptInterface
		public void push(String link) {
			Log.d("TAG", "push link: = " + link);
			Intent intent = new Intent(getRealActivity(), WebFristViewActivity.class);
			intent.putExtra("link", link);
			startActivity(intent);
		}
		
		@JavascriptInterface
		public void present(String link) {
			// present behaves exactly like push.
			push(link);
		}
	}
}
