/*
 * Calls the React module as the JS pages do and checks what reaches JS and which screens start. A
 * captured callback (Back) records each method's arguments, and route sends routing JSON to
 * homeStartActivity and returns the next started intent. Every code in SCREENS must open its
 * listed class, and that class must be one the package manager resolves. The test first signs in
 * and runs the welcome screen until it lands on the home, then takes the module from
 * MainApplication's React context. Routing is checked with the home in front and again with
 * another screen on top.
 */
package com.galretix.custom.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galretix.custom.FreshProcess;
import com.galretix.custom.Host;
import com.galretix.custom.R;
import com.galretix.custom.WelcomeActivity;
import com.galretix.custom.app.MainApplication;
import com.galretix.custom.js.UtilModule;
import com.galretix.custom.ui.activity.HomeActivity;
import com.galretix.custom.ui.activity.other.FavorableActivity;
import com.galretix.custom.ui.activity.other.FavorableUseActivity;
import com.galretix.custom.ui.activity.other.PropertyServiceActivity;
import com.galretix.custom.util.SharedPreferencesUtil;
import com.galretix.custom.util.constant.Constants;
import com.galretix.custom.util.event.ActivityToActivity;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JSApplicationIllegalArgumentException;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

/** A03: the React module "androidUtil" as the JS pages call it, and every routing code of homeStartActivity. */
@RunWith(RobolectricTestRunner.class)
public class UtilModuleTest {
	@Rule public final FreshProcess process = new FreshProcess();

	@BeforeClass
	public static void server() {
		Host.server();
	}

	/** What a JS callback receives. */
	static class Back implements Callback {
		/**
		 * Only the latest invoke is kept, since each call replaces it; the test sets it to null to
		 * detect that no callback was made.
		 */
		Object[] args;

		@Override
		public void invoke(Object... args) {
			this.args = args;
		}
	}

	/**
	 * Package prefix that SCREENS and the class-name calls are built on.
	 */
	private static final String UI = "com.galretix.custom.ui.activity.";
	/**
	 * Insertion order is kept, so codes are tried in the listed order, and a failure names the
	 * code that broke.
	 */
	private static final Map<Integer, String> SCREENS = new LinkedHashMap<>();

	static {
		// Each entry is a five-digit code, a space, and a class name relative to UI; several codes
		// share one screen.
		String[] pairs = {"10001 WebActivity", "10002 WebActivity", "10003 shop.ShopListActivity", "10004 shop.MallListActivity",
				"10005 shop.SearchListActivity", "10008 WebActivity", "11001 mine.MyMsgsActivity",
				"11002 mine.MySettingActivity", "11003 mine.MyOrdersActivity", "11004 mine.MyAttentionActivity",
				"11005 mine.MyWalletActivity", "11006 mine.MyMemberActivity", "11007 mine.MyHistoryActivity",
				"11008 mine.MyCollectActivity", "11009 mine.MyEvaluateActivity", "11010 mine.MyInfoActivity",
				"11011 WebActivity", "11012 mine.CallActivity", "11013 WebActivity", "11014 mine.MyRedPacketsActivity",
				"11015 mine.MyHistoryRedPacketsActivity", "11016 mine.MyRedPacketsDetailActivity",
				"11017 mine.RpQrCodeDialogActivity", "11018 WebActivity", "11019 mine.MyDiningActivity",
				"11020 shop.GroupShopActivity", "20001 LoginActivity", "20002 NavigationMapActivity",
				"20003 shop.MallShopsActivity", "20004 shop.MallInfoShopActivity", "20005 mine.CallActivity",
				"20006 mine.MyRedPacketsActivity", "20007 other.SettingShareActivity", "30001 pay.PayActivity",
				"30002 mine.AddBocCreditActivity", "30003 mine.MyOrdersActivity", "30004 mine.OrderInfoActivity",
				"30005 other.AddHousingActivity", "30006 other.PropertyServiceActivity", "30007 other.RentingListActivity",
				"30008 other.SellingHouseListActivity", "30009 other.PropertyServiceActivity",
				"30010 other.PropertyServiceActivity", "30011 other.PropertyServiceActivity",
				"30012 other.CommunityListActivity", "30013 WebActivity", "30014 other.PropertyServiceActivity",
				"30015 mine.MyRedPacketsDetailActivity", "30016 shop.MallInfoShopActivity", "30018 mine.MyDiningActivity",
				"30019 other.PropertyServiceActivity", "30020 other.PropertyServiceActivity", "30021 other.FavorableActivity",
				"30022 other.FavorableUseActivity", "30023 RpDialogActivity"};
		// substring(0, 5) is the code and substring(6) skips the space, e.g. "11003
		// mine.MyOrdersActivity" gives 11003 mapped to
		// com.galretix.custom.ui.activity.mine.MyOrdersActivity.
		for (String p : pairs) SCREENS.put(Integer.valueOf(p.substring(0, 5)), UI + p.substring(6));
	}

	/**
	 * The JSON is built by plain concatenation with no escaping, so no argument may contain a
	 * quote or a backslash; the result is null when nothing started.
	 */
	private static Intent route(UtilModule m, String code, String type, String url, String data) {
		ActivityToActivity.currentTime = 0;
		m.homeStartActivity("{\"code\":\"" + code + "\",\"param\":{\"type\":\"" + type + "\",\"url\":\"" + url + "\",\"data\":\"" + data + "\"}}");
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void moduleMethodsAndRoutingCodes() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(31.195);
		here.setLongitude(121.437);
		// A fixed GPS last-known location is set before any screen starts.
		shadowOf((LocationManager) app.getSystemService("location")).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		Host.signIn("13800000000", "123456");
		Constants.isUpdateCode = 0;
		// Signed in, the welcome screen must end on the home within the run; any other screen
		// fails the cast.
		Activity shown = Host.run(Robolectric.buildActivity(WelcomeActivity.class).setup().get(), 4000);
		HomeActivity home = (HomeActivity) shown;

		// MainApplication's React host holds the module that AnExampleReactPackage hands it
		UtilModule m = MainApplication.getInstance().getReactContext().getNativeModule(UtilModule.class);
		assertEquals("androidUtil", m.getName());

		Back b = new Back();
		m.isLogin(b);
		// isLogin answers login flag, phone and token at indexes 0, 1 and 4; indexes 2 and 3 are
		// left unchecked.
		assertEquals(true, b.args[0]);
		assertEquals("13800000000", b.args[1]);
		assertEquals(Constants.Token, b.args[4]);
		m.getHomeDate(b);
		assertEquals(SharedPreferencesUtil.getData("home", ""), b.args[0]);
		// getHomeDate passes three JSON strings, an object, an array and an object; the first is
		// the stored "home" data.
		assertTrue(((String) b.args[0]).startsWith("{") && ((String) b.args[1]).startsWith("[") && ((String) b.args[2]).startsWith("{"));
		m.getMsgCount(b);
		assertEquals(Constants.RN.msgCount, b.args[0]);
		assertTrue(Integer.parseInt((String) b.args[0]) > 0);
		m.getAreaIdShop(b);
		assertArrayEquals(new Object[]{PropertyServiceActivity.areaId, Constants.Token}, b.args);
		m.getAreaId(b);
		assertArrayEquals(new Object[]{Constants.WEB_AREAR_NOTICE, Constants.WEB_AREAR_SERVICE, PropertyServiceActivity.areaId}, b.args);
		m.favorableInfo(b);
		assertArrayEquals(new Object[]{Constants.Location.lat, Constants.Location.lng, Constants.Token, FavorableActivity.json}, b.args);
		m.favorableId(b);
		assertArrayEquals(new Object[]{Constants.Location.lat, Constants.Location.lng, Constants.Token, FavorableUseActivity.json}, b.args);
		m.getBankID(b);
		assertArrayEquals(new Object[]{PropertyServiceActivity.bankId, PropertyServiceActivity.name}, b.args);
		m.getTypeJson("1", b);
		JSONObject type1 = new JSONObject((String) b.args[0]);
		assertEquals(Constants.WEB_ENJOY_AREAR_LIST, type1.getString("url"));
		assertEquals(Constants.WEB_DISCOUNT_LIST, type1.getString("url2"));
		// Clearing args shows whether the unknown type "9" invokes the callback at all; it must
		// not.
		b.args = null;
		m.getTypeJson("9", b);
		assertNull(b.args);

		// A duration of 20 gives a plain toast, while 1 gives a custom view whose child at index 1
		// holds the text.
		m.showToast("已收藏", 20);
		assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
		m.showToast("绑定成功", 1);
		ViewGroup toast = (ViewGroup) ShadowToast.getLatestToast().getView();
		assertEquals("绑定成功", ((TextView) toast.getChildAt(1)).getText().toString());
		m.openDialog("{\"title\":\"提示\",\"content\":\"确定删除吗？\",\"cancel\":\"取消\",\"sure\":\"确定\"}", b);
		Dialog tips = ShadowDialog.getLatestDialog();
		assertEquals("确定删除吗？", ((TextView) tips.findViewById(R.id.tv_Content)).getText().toString());
		tips.findViewById(R.id.btn_sure).performClick();
		// The dialog reports the sure button to JS as the string "true", not a boolean.
		assertEquals("true", b.args[0]);

		// a native screen by class name; a wrong name answers false
		m.startActivity(UI + "mine.MySettingActivity", b);
		assertEquals(true, b.args[0]);
		assertEquals(UI + "mine.MySettingActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// An unknown class first answers false to the callback and then throws; fail() makes a
		// missing throw count as failure.
		try {
			m.startActivity(UI + "NoSuchActivity", b);
			fail();
		} catch (JSApplicationIllegalArgumentException expected) {
			assertEquals(false, b.args[0]);
		}
		m.intentActivity(UI + "mine.CallActivity", "021-1234");
		// The parameter arrives JSON-quoted, with its quotes kept; an unknown class starts nothing
		// and throws nothing.
		assertEquals("\"021-1234\"", shadowOf(app).getNextStartedActivity().getStringExtra("params"));
		m.intentActivity(UI + "NoSuchActivity", "x");
		assertNull(shadowOf(app).getNextStartedActivity());

		// every routing code, through HomeActivity.mHandler, opens its declared screen
		for (Map.Entry<Integer, String> e : SCREENS.entrySet()) {
			Intent next = route(m, "" + e.getKey(), "T001", "http://h/u.html", "7");
			assertEquals("code " + e.getKey(), e.getValue(), next.getComponent().getClassName());
			// Resolving the intent proves the class is declared as an activity, not just that its
			// name matched.
			assertNotNull(app.getPackageManager().resolveActivity(next, 0));
		}
		assertEquals("http://h/u.html", route(m, "10001", "", "http://h/u.html", "7").getStringExtra("params"));
		assertEquals(Constants.FILE_WEB_SHOP + "7", route(m, "10002", "T001", "", "7").getStringExtra("params"));
		// Code 10002 picks FILE_WEB_SHOP when the type is T001 and FILE_WEB_MARKET when it is
		// empty, each followed by the data "7".
		assertEquals(Constants.FILE_WEB_MARKET + "7", route(m, "10002", "", "", "7").getStringExtra("params"));
		Intent near = route(m, "10008", "", "http://h/near.html", "3,4");
		assertEquals("http://h/near.html", near.getStringExtra("params"));
		// Code 10008 passes the url as params and the data as shopIds.
		assertEquals("3,4", near.getStringExtra("shopIds"));
		// Code 10006 leaves the ui.activity package: it opens util.camera.CaptureActivity.
		assertEquals(UI.replace("ui.activity.", "util.camera.") + "CaptureActivity", route(m, "10006", "", "", "").getComponent().getClassName());
		// Codes 10007 and 10009 start nothing; 10007 switches the home to BDFoundPage and 10009
		// shows home_dialog.
		assertNull(route(m, "10007", "", "", ""));
		assertTrue(Host.texts(home).contains("React page: BDFoundPage"));
		assertNull(route(m, "10009", "", "", ""));
		assertEquals(View.VISIBLE, home.findViewById(R.id.home_dialog).getVisibility());
		// An empty string is accepted without throwing and starts nothing.
		m.homeStartActivity("");
		assertNull(shadowOf(app).getNextStartedActivity());

		// on another screen the same call goes through BaseActivity.mBaseHandle
		Host.start(new Intent(app, Class.forName(UI + "mine.MySettingActivity")));
		// Code 11013 with type "1" opens WebActivity with FILE_WEB_SHOP plus the data, here "9".
		Intent shop = route(m, "11013", "1", "", "9");
		assertEquals(UI + "WebActivity", shop.getComponent().getClassName());
		assertEquals(Constants.FILE_WEB_SHOP + "9", shop.getStringExtra("params"));
	}
}
