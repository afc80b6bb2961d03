package com.galretix.custom.shop;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.galretix.custom.Host;
import com.galretix.custom.util.event.ActivityToActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Small helpers for the shop, wallet and community tests. */
final class ShopSteps {
	private ShopSteps() {
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void click(View v) {
		v.performClick();
		idle();
	}

	/** The intent the app's router makes for a routing code. */
	static Intent route(int code, String... params) {
		return ActivityToActivity.getIntent(RuntimeEnvironment.getApplication(), code, params);
	}

	/**
	 * Plays the web view's user on a page the app loaded from an HTML string: submits its form (the hidden
	 * fields as given), and when the answer sends the browser on (a refresh to another address), hands that
	 * address to the web view's client as the web view does. Returns the answer page.
	 */
	static String submitForm(WebView web) throws Exception {
		ShadowWebView sw = shadowOf(web);
		String html = sw.getLastLoadDataWithBaseURL() != null ? sw.getLastLoadDataWithBaseURL().data : sw.getLastLoadData().data;
		Matcher m = Pattern.compile("action=\"([^\"]*)\"").matcher(html);
		m.find();
		StringBuilder body = new StringBuilder();
		Matcher f = Pattern.compile("name=\"([^\"]*)\" value=\"([^\"]*)\"").matcher(html);
		while (f.find()) body.append(body.length() > 0 ? "&" : "").append(f.group(1)).append('=').append(URLEncoder.encode(f.group(2), "UTF-8"));
		String page = Host.http(m.group(1).replace("&amp;", "&"), body.toString());
		Matcher r = Pattern.compile("url=([^\"]*)\"").matcher(page);
		if (r.find()) {
			sw.getWebViewClient().shouldOverrideUrlLoading(web, r.group(1));
			idle();
		}
		return page;
	}
}
