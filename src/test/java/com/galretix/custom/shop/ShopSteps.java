package com.galretix.custom.shop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.galretix.custom.Host;
import com.galretix.custom.R;
import com.galretix.custom.util.constant.Constants;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Small helpers for the shop, wallet and community tests. */
final class ShopSteps {
	private ShopSteps() {
	}

	/** Posts form fields (with the signed-in token) to the server as the app would, returns the envelope. */
	static JSONObject post(String path, String... kv) throws Exception {
		StringBuilder b = new StringBuilder("t=" + Constants.Token);
		for (int i = 0; i < kv.length; i += 2) b.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		return new JSONObject(http(System.getProperty("galretix.server") + path, b.toString()));
	}

	static String http(String url, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		if (body != null) {
			c.setDoOutput(true);
			c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
		}
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	static Activity open(Intent i, long millis) throws Exception {
		return Host.run(Host.start(i), millis);
	}

	static Intent intent(Class<? extends Activity> c) {
		return new Intent(RuntimeEnvironment.getApplication(), c);
	}

	static String texts(Activity a) {
		return String.join("|", Host.texts(a));
	}

	/** The texts of the visible TextViews under a view (a dialog's window), in layout order. */
	static String texts(View root) {
		List<String> l = new ArrayList<>();
		collect(root, l, true);
		return String.join("|", l);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void click(View v) {
		v.performClick();
		idle();
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
		idle();
	}

	/** The text of the last toast, plain or with an icon. */
	static String toast() {
		Toast t = ShadowToast.getLatestToast();
		if (t == null) return "";
		if (t.getView() == null) return ShadowToast.getTextOfLatestToast();
		List<String> l = new ArrayList<>();
		collect(t.getView(), l, false);
		return String.join("|", l);
	}

	private static void collect(View v, List<String> out, boolean visibleOnly) {
		if (visibleOnly && v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out, visibleOnly);
	}

	/** Presses the sure button of the dialog on top. */
	static void sure() {
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.btn_sure).performClick();
		idle();
	}

	/** The visible views with this id under root, in layout order (rows of a list). */
	static List<View> all(View root, int id) {
		List<View> l = new ArrayList<>();
		find(root, id, l);
		return l;
	}

	static void clickNth(Activity a, int id, int n) {
		click(all(a.getWindow().getDecorView(), id).get(n));
	}

	private static void find(View v, int id, List<View> out) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v.getId() == id) out.add(v);
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), id, out);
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
		String page = http(m.group(1).replace("&amp;", "&"), body.toString());
		Matcher r = Pattern.compile("url=([^\"]*)\"").matcher(page);
		if (r.find()) {
			sw.getWebViewClient().shouldOverrideUrlLoading(web, r.group(1));
			idle();
		}
		return page;
	}
}
