/*
 * Robolectric tests of the web container screen and the screens it starts: the page's native
 * bridge, sharing, and calling a shop. The js helper invokes the _dsbridge object exposed to the
 * WebView by reflection, as the page's script would, and idles the main looper so posted work
 * runs. The next helper reads the screen a call started and checks its class. Results of started
 * screens are fed back with receiveResult, after which the page's last evaluated script shows the
 * value handed to the page's callback.
 */
package com.galretix.custom.mapweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ListView;

import com.galretix.custom.FreshProcess;
import com.galretix.custom.Host;
import com.galretix.custom.R;
import com.galretix.custom.model.ShareModel;
import com.galretix.custom.model.UserInfo;
import com.galretix.custom.ui.activity.BusinessMapActivity;
import com.galretix.custom.ui.activity.LoginActivity;
import com.galretix.custom.ui.activity.NavigationMapActivity;
import com.galretix.custom.ui.activity.WebActivity;
import com.galretix.custom.ui.activity.mine.AddBocCreditActivity;
import com.galretix.custom.ui.activity.mine.CallActivity;
import com.galretix.custom.ui.activity.other.SettingShareActivity;
import com.galretix.custom.ui.activity.pay.PayActivity;
import com.galretix.custom.ui.activity.shop.MallShopsActivity;
import com.galretix.custom.ui.view.PrograssWebView;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.GsonUtils;
import com.galretix.custom.util.constant.Constants;
import com.galretix.custom.util.event.ActivityToActivity;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

/** A11 web pages and the JS bridge; A12 share; A13 call. */
@RunWith(RobolectricTestRunner.class)
public class WebTest {
	@Rule public final FreshProcess process = new FreshProcess();

	@BeforeClass
	public static void server() {
		Host.server();
	}

	static WebView web(Activity a) {
		// PrograssWebView wraps the WebView; shadow checks such as loaded URLs and bridge objects
		// need the inner view.
		return ((PrograssWebView) a.findViewById(R.id.web)).getWebView();
	}

	/** What the page's script does: _dsbridge.call(name, JSON.stringify(args)). Taps are > 600 ms apart. */
	static String js(Activity a, String name, String args) throws Exception {
		// Zeroing the click timestamp before each call keeps bridge actions that start screens
		// from being dropped as repeated taps.
		ActivityToActivity.currentTime = 0;
		Object bridge = shadowOf(web(a)).getJavascriptInterface("_dsbridge");
		// call(String, String) is looked up at run time, and setAccessible lets it be invoked even
		// if the bridge class is not public.
		Method m = bridge.getClass().getMethod("call", String.class, String.class);
		m.setAccessible(true);
		String ret = (String) m.invoke(bridge, name, args);
		// Idling runs whatever the call posted to the main thread, such as starting an activity,
		// before the caller looks at it.
		shadowOf(Looper.getMainLooper()).idle();
		return ret;
	}

	static Intent next(Activity a, Class<?> screen) {
		Intent i = shadowOf(a).getNextStartedActivity();
		// Fails unless the started intent names exactly this class; if no intent was started, this
		// line throws instead.
		assertEquals(screen.getName(), i.getComponent().getClassName());
		return i;
	}

	@Test
	public void webPageAndItsBridge() throws Exception {
		// This fix is what getCurrentLocation must return as latitude and longitude.
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(31.2);
		here.setLongitude(121.44);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService("location"))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		// The signed-in user's token is what getToken must hand to the page.
		String token = Host.signIn("13800000000", "123456").t;
		// a mall's page with its shops, as pushCurrentWebWithArgs / gotoArticle open it
		WebActivity web = (WebActivity) Host.open(ActivityToActivity.getIntent(RuntimeEnvironment.getApplication(), 10008,
				Constants.FILE_WEB_MARKET + "101/" + CommonUtil.cnToUnicode("徐家汇广场"), "201,202"), 800);
		ShadowWebView page = shadowOf(web(web));
		// Opening the asset throws if web/index.html is not packaged, so the URL check below
		// refers to a real file.
		web.getAssets().open("web/index.html").close();
		assertEquals("file:///android_asset/web/index.html#/shopMarket/101/\\u5f90\\u5bb6\\u6c47\\u5e7f\\u573a", page.getLastLoadedUrl());
		web.findViewById(R.id.shop_list_click).performClick();
		Host.run(web, 300);
		assertEquals(2, ((ListView) web.findViewById(R.id.web_list)).getAdapter().getCount());
		assertTrue(Host.texts(web).contains("老弄堂面馆") && Host.texts(web).contains("街角咖啡"));

		assertEquals(token, js(web, "getToken", "{}"));
		assertEquals("{\"latitude\":31.2,\"longitude\":121.44}", js(web, "getCurrentLocation", "{}"));
		// An unknown method name yields an empty string rather than an error.
		assertEquals("", js(web, "noSuchMethod", "{}"));

		// Coordinates arrive as strings. The latitude string goes to the navigation screen
		// unchanged as params, and the shop name as params2.
		js(web, "gotoMap", "{\"latitude\":\"31.1902\",\"longitude\":\"121.431\",\"shopname\":\"老弄堂面馆\",\"shopAddress\":\"徐汇区\"}");
		Intent i = next(web, NavigationMapActivity.class);
		assertEquals("31.1902", i.getStringExtra("params"));
		assertEquals("老弄堂面馆", i.getStringExtra("params2"));
		js(web, "callPhone", "{\"telNum\":\"021-60000001\"}");
		assertEquals("021-60000001", next(web, CallActivity.class).getStringExtra("tel"));
		js(web, "gotoShopList", "{\"shopId\":\"101\"}");
		// The shop list gets the call's JSON unchanged as params.
		assertEquals("{\"shopId\":\"101\"}", next(web, MallShopsActivity.class).getStringExtra("params"));
		js(web, "pushCurrentWebWithArgs", "{\"routeLink\":\"shopInfo/201\"}");
		// A shopInfo route becomes FILE_WEB_SHOP followed by the id.
		assertEquals(Constants.FILE_WEB_SHOP + "201", next(web, WebActivity.class).getStringExtra("params"));
		js(web, "gotoArticle", "{\"link\":\"" + Constants.WEB_ROOT + "/h5_user/www/views/article.html?id=1\",\"shopIds\":\"\"}");
		assertTrue(next(web, WebActivity.class).getStringExtra("params").endsWith("article.html?id=1"));
		// toModule's data field is itself a JSON string, hence the escaped quotes. Here its url
		// 202 becomes FILE_WEB_SHOP + "202".
		js(web, "toModule", "{\"code\":11013,\"data\":\"{\\\"type\\\":1,\\\"url\\\":\\\"202\\\"}\"}");
		assertEquals(Constants.FILE_WEB_SHOP + "202", next(web, WebActivity.class).getStringExtra("params"));

		js(web, "thirdShareInfo", SHARE);
		// The share panel receives the share JSON as params, parsed back here into ShareModel.
		assertEquals("街角咖啡", GsonUtils.fromJson(next(web, SettingShareActivity.class).getStringExtra("params"), ShareModel.class).title);
		js(web, "toModule", "{\"code\":30017}");
		// Code 30017 shows a dialog whose dh_map control opens the shop map.
		ShadowDialog.getLatestDialog().findViewById(R.id.dh_map).performClick();
		next(web, BusinessMapActivity.class);

		// the pay keyboard answers the page with the typed password's digest
		js(web, "payKeyboard", "{\"_dscbstub\":\"dscb1\"}");
		Intent payIntent = next(web, PayActivity.class);
		Activity pay = Host.start(payIntent);
		// Each key press is run for 100 ms; after six presses the pay screen finishes with the
		// digest in its result.
		for (int id : new int[]{R.id.ppa_word1, R.id.ppa_word2, R.id.ppa_word3, R.id.ppa_word4, R.id.ppa_word5, R.id.ppa_word6}) {
			pay.findViewById(id).performClick();
			Host.run(pay, 100);
		}
		Host.run(pay, 500);
		assertTrue(pay.isFinishing());
		// Delivers the pay screen's result intent to the web screen as the answer to payIntent.
		shadowOf(web).receiveResult(payIntent, Activity.RESULT_OK, shadowOf(pay).getResultIntent());
		Host.run(web, 100);
		// The evaluated script must call the dscb1 callback with the MD5 of 123456.
		assertTrue(page.getLastEvaluatedJavascript(), page.getLastEvaluatedJavascript().contains(
				"f(\"" + CommonUtil.getMD5("123456") + "\")"));
		js(web, "addBankCard", "{\"_dscbstub\":\"dscb2\"}");
		Intent add = next(web, AddBocCreditActivity.class);
		// The result extra "true" is forwarded unchanged to callback dscb2.
		shadowOf(web).receiveResult(add, Activity.RESULT_OK, new Intent().putExtra("result", "true"));
		Host.run(web, 100);
		assertTrue(page.getLastEvaluatedJavascript().contains("window[\"dscb2\"];if(f){f(\"true\")"));

		// the page takes over the back key, then reloads
		js(web, "changeNativeBack", "{\"isNativeBack\":false,\"evalStrJs\":\"closeDialog()\"}");
		// With native back turned off, the back key runs evalStrJs as a javascript: URL instead of
		// leaving the screen.
		web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("javascript:closeDialog()", page.getLastLoadedUrl());
		js(web, "reload", "{}");
		Host.run(web, 500);
		// The shadow counts reload calls from zero, so one reload so far.
		assertEquals(1, page.getReloadInvocations());

		// log in again from the page: the login screen, then the page reloads
		js(web, "goLogin", "{}");
		Intent login = next(web, LoginActivity.class);
		// An OK result from login reloads the page a second time, and the count rises at once,
		// with no looper run.
		shadowOf(web).receiveResult(login, Activity.RESULT_OK, null);
		assertEquals(2, page.getReloadInvocations());

		// the download offer opens the download page and leaves this one
		js(web, "downloadApp", "{\"content\":\"请下载完整版\"}");
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(Host.texts(d.getWindow().getDecorView()).contains("请下载完整版"));
		d.findViewById(R.id.btn_sure).performClick();
		// The confirm button starts an intent whose data is WEB_DOWNLOUD, and the web screen then
		// finishes.
		assertEquals(Constants.WEB_DOWNLOUD, shadowOf(web).getNextStartedActivity().getDataString());
		Host.run(web, 100);
		assertTrue(web.isFinishing());
	}

	/**
	 * sharePage replaces each "URL" in this JSON with the article address, in webpageUrl and
	 * smsContent alike.
	 */
	static final String SHARE = "{\"webpageUrl\":\"URL\",\"title\":\"街角咖啡\",\"descr\":\"新店开业\",\"smsContent\":\"来喝咖啡 URL\",\"thumbURL\":\"\"}";

	@Test
	public void sharePage() throws Exception {
		// Saving "{}" as the user info leaves no token, so getToken returns an empty string.
		UserInfo.saveUserInfo(RuntimeEnvironment.getApplication(), "{}"); // logged out, as MyInfoActivity leaves it
		String url = Constants.WEB_ROOT + "/h5_user/www/views/article.html?id=2";
		// Code 10001 with an address loads that address as given, with no asset route.
		WebActivity web = (WebActivity) Host.open(ActivityToActivity.getIntent(RuntimeEnvironment.getApplication(), 10001, url), 800);
		assertEquals(url, shadowOf(web(web)).getLastLoadedUrl());
		// Fetches the article from WEB_ROOT; the closing h1 tag shows that a real page is served
		// there.
		try (java.io.InputStream in = new java.net.URL(url).openStream()) {
			assertTrue(new String(in.readAllBytes(), "UTF-8").contains("</h1>"));
		}
		assertEquals("", js(web, "getToken", "{}")); // nobody signed in
		String share = SHARE.replace("URL", url);
		// thirdShareTitleShow answers "true" and sets the title bar's right text to 分享, which then
		// opens the share panel.
		assertEquals("true", js(web, "thirdShareTitleShow", share));
		assertEquals("分享", web.tv_right.getText().toString());
		ActivityToActivity.currentTime = 0;
		web.tv_right.performClick();
		Intent i = next(web, SettingShareActivity.class);
		Activity s = Host.start(i);
		// Each share target is tried on a new panel started from the same intent i.
		s.findViewById(R.id.share_wechat).performClick();
		Host.run(s, 100);
		assertEquals("WEIXIN 分享成功啦", ShadowToast.getTextOfLatestToast());
		assertTrue(s.isFinishing());
		s = Host.start(i);
		s.findViewById(R.id.share_copy_link).performClick();
		// Copy link puts webpageUrl on the clipboard.
		assertEquals(url, ((ClipboardManager) s.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("已复制", ShadowToast.getTextOfLatestToast());
		s = Host.start(i);
		s.findViewById(R.id.share_weibo).performClick();
		// This target starts an intent whose sms_body is smsContent with the address filled in.
		assertEquals("来喝咖啡 " + url, shadowOf(s).getNextStartedActivity().getStringExtra("sms_body"));
		// the native share code 20007 sends no params: the panel still opens
		s = Host.start(ActivityToActivity.getIntent(RuntimeEnvironment.getApplication(), 20007));
		assertTrue(s.findViewById(R.id.share_copy_link) != null && !s.isFinishing());
		// a link to another site opens in the browser, not here; one of the page's own site loads here
		ShadowWebView page = shadowOf(web(web));
		// For a host other than WEB_ROOT's, the view keeps the article URL and a VIEW intent for
		// the link is started instead.
		page.getWebViewClient().shouldOverrideUrlLoading(web(web), "http://example.org/page");
		assertEquals(url, page.getLastLoadedUrl());
		Intent out = shadowOf(web).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " http://example.org/page", out.getAction() + " " + out.getDataString());
		String own = Constants.WEB_ROOT + "/h5_user/www/views/article.html?id=1";
		// A link under WEB_ROOT loads in the view and starts nothing.
		page.getWebViewClient().shouldOverrideUrlLoading(web(web), own);
		assertEquals(own, page.getLastLoadedUrl());
		assertNull(shadowOf(web).getNextStartedActivity());
		// nativePop finishes the web screen.
		js(web, "nativePop", "{}");
		assertTrue(web.isFinishing());
	}

	@Test
	public void callTheShop() throws Exception {
		// Code 20005 with a number shows that number. Confirming starts ACTION_DIAL with a tel:
		// URI and finishes the screen.
		Activity call = Host.start(ActivityToActivity.getIntent(RuntimeEnvironment.getApplication(), 20005, "021-60000001"));
		assertTrue(Host.texts(call).contains("021-60000001"));
		call.findViewById(R.id.btn_sure).performClick();
		Intent dial = shadowOf(call).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:021-60000001", dial.getDataString());
		assertTrue(call.isFinishing());
		// no number given: the service line
		call = Host.start(ActivityToActivity.getIntent(RuntimeEnvironment.getApplication(), 11012, ""));
		assertTrue(Host.texts(call).contains("021-36713600"));
		call.findViewById(R.id.btn_cancel).performClick();
		assertTrue(call.isFinishing());
		assertEquals(null, shadowOf(call).getNextStartedActivity());
	}
}
