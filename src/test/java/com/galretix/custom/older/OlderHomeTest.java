/*
 * These tests drive the older start and home flows under a fixed GPS fix that is set before each
 * test. b01 follows the welcome countdown, the guide on the first start, the splash on later
 * starts and deep links. The other tests cover the feed and search, the map tab with its markers
 * and nearby search, editing the pinned categories, and the login gate on the "me" tab. home() and
 * welcome() start screens for the tests, and names() reads a grid's titles for comparison.
 */
package com.galretix.custom.older;

import static com.galretix.custom.Host.intent;
import static com.galretix.custom.Host.post;
import static com.galretix.custom.Host.toast;
import static com.galretix.custom.older.Older.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.galretix.custom.FreshProcess;
import com.galretix.custom.Host;
import com.galretix.custom.R;
import com.galretix.custom.activity.ChangeIndexActivity;
import com.galretix.custom.activity.InputPwdActivity;
import com.galretix.custom.activity.MapActvity;
import com.galretix.custom.activity.NearBusinessActivity;
import com.galretix.custom.activity.WelcomeActivity;
import com.galretix.custom.app.MyApplication;
import com.galretix.custom.common.WebFristViewActivity;
import com.galretix.custom.constant.Constants;
import com.galretix.custom.ui.account.LoginActivity;
import com.galretix.custom.ui.main.HomeActivity;
import com.galretix.custom.view.QuickDialog;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** B01-B05: the older generation's start and home tabs. */
@RunWith(RobolectricTestRunner.class)
public class OlderHomeTest {
	@Rule public final FreshProcess process = new FreshProcess();

	@BeforeClass
	public static void server() {
		Host.server();
	}

	/** A fresh install at Xujiahui, Shanghai (the device's GPS fix). */
	@Before
	public void fresh() {
		// This last known location resolves to 上海市 with region 321, as b01 checks.
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(31.195);
		here.setLongitude(121.437);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService("location")).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
	}

	static HomeActivity home() throws Exception {
		// Runs 1500 ms after the start so the feed has loaded before any assertion.
		HomeActivity home = (HomeActivity) Host.start(intent(HomeActivity.class));
		Host.run(home, 1500);
		return home;
	}

	static Activity welcome(String link) throws Exception {
		// The link is the app's scheme followed by the given query. For example,
		// "toCode=10001&param1=201" leads to InputPwdActivity with shopId 201.
		return Host.start(intent(WelcomeActivity.class).setData(Uri.parse("galretix://open?" + link)));
	}

	/** B01: the first start shows the guide, then home and the deep link's screen; later starts show the splash. */
	@Test
	public void b01Welcome() throws Exception {
		Activity w = welcome("toCode=10001&param1=201");
		// the skip button counts whole seconds down once the update check answers: 5s, or 4s when a frame
		// (15 ms) came before the first tick (the count truncates); a second later it shows one less
		for (int i = 0; i < 250 && !text(w, R.id.skip).matches("\\ds"); i++) {
			// A real sleep lets actual time pass between checks, not only queued looper work.
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		String first = text(w, R.id.skip);
		assertTrue(first, first.equals("5s") || first.equals("4s"));
		Host.run(w, 1500);
		assertEquals(View.VISIBLE, w.findViewById(R.id.viewpager).getVisibility());
		assertEquals(View.GONE, w.findViewById(R.id.img).getVisibility());
		// One digit less than the first reading: "5s" gives '5' - '0' - 1 = 4, so "4s".
		assertEquals((first.charAt(0) - '0' - 1) + "s", text(w, R.id.skip));
		Host.run(w, 4000);
		// After four more seconds the countdown is over and the button shows 跳过.
		assertEquals("跳过", text(w, R.id.skip));
		assertEquals("上海市 321", MyApplication.tvLocation + " " + MyApplication.regionId);
		assertTrue(Constants.configModel.getCity().endsWith("city.html"));
		assertFalse(Constants.TOKEN.isEmpty());
		// Skip leads on to the deep link's screen, InputPwdActivity with shopId 201.
		w.findViewById(R.id.skip).performClick();
		Activity shown = Host.run(w, 2000);
		assertTrue(shown instanceof InputPwdActivity);
		assertEquals("201", shown.getIntent().getStringExtra("shopId"));

		// On a later start the splash image shows in place of the guide.
		w = welcome("data=" + Constants.configModel.getCity());
		assertEquals(View.VISIBLE, w.findViewById(R.id.img).getVisibility());
		assertEquals(View.GONE, w.findViewById(R.id.viewpager).getVisibility());
		// 15000 ms waits out the splash before the linked page opens.
		shown = Host.run(w, 15000);
		assertTrue(shown instanceof WebFristViewActivity);
		// The link is the city page with a "?t=" query appended.
		assertTrue(shown.getIntent().getStringExtra("link").startsWith(Constants.configModel.getCity() + "?t="));
		// a code the app doesn't know ends on the home
		assertTrue(Host.run(welcome("toCode=99"), 15000) instanceof HomeActivity);
	}

	/** B02: the feed loads; search opens the shop list; "更多" asks for a login, then offers the sub-categories. */
	@Test
	public void b02HomeFeed() throws Exception {
		HomeActivity home = home();
		// a link that reaches the running home opens its screen
		InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(home, intent(HomeActivity.class, "dataUrl", "{\"code\":10001,\"data\":\"201\"}"));
		Intent link = shadowOf(home).getNextStartedActivity();
		assertEquals("InputPwdActivity 201", name(link) + " " + link.getStringExtra("shopId"));
		assertTrue(Host.texts(home), Host.texts(home).startsWith("上海市|美食|购物|丽人|生活服务|更多|冬季暖胃美食推荐|附近五家面馆|商场周年庆|徐家汇广场全场九五折|"));
		// The feed has two banner entries, so two dots.
		assertEquals(2, ((ViewGroup) home.findViewById(R.id.lyDots)).getChildCount());
		EditText search = home.findViewById(R.id.et_search);
		// Sending with an empty box shows a toast and starts nothing.
		search.onEditorAction(EditorInfo.IME_ACTION_SEND);
		assertEquals("请输入要搜索的内容", toast());
		assertNull(shadowOf(home).getNextStartedActivity());
		search.setText(" 面馆 ");
		// The spaces around 面馆 are trimmed before the list opens.
		search.onEditorAction(EditorInfo.IME_ACTION_SEND);
		Intent list = shadowOf(home).getNextStartedActivity();
		assertEquals("BlankActivity 面馆", name(list) + " " + list.getStringExtra("searchName"));

		// Without a login the 更多 entry opens the login screen.
		home.findViewById(R.id.lvBottomL).performClick();
		Activity login = Host.run(home, 200);
		assertTrue(login instanceof LoginActivity);
		logIn(login, "13800000000", "123456");
		home.findViewById(R.id.lvBottomL).performClick();
		QuickDialog quick = (QuickDialog) ShadowDialog.getLatestDialog();
		assertEquals(3, quick.gv.getCount());
		// Position 1 of the three sub-categories is 咖啡 with categoryId 12. Picking it closes the
		// dialog.
		quick.gv.performItemClick(null, 1, 0);
		assertFalse(quick.isShowing());
		list = shadowOf(home).getNextStartedActivity();
		assertEquals("12 咖啡", list.getStringExtra("categoryId") + " " + list.getStringExtra("categoryName"));
	}

	/** B03: the map tab shows the shops near by; a marker's window opens the shop; a searched shop comes back to the map. */
	@Test
	public void b03NearMap() throws Exception {
		HomeActivity home = home();
		home.findViewById(R.id.ll_order).performClick();
		Host.run(home, 1000);
		AMap map = ((MapView) home.findViewById(R.id.map)).getMap();
		List<Marker> markers = map.getMapScreenMarkers();
		// The GPS fix yields four nearby shops, one marker each.
		assertEquals(4, markers.size());
		map.clickMarker(markers.get(0)); // the first marker: a mall
		assertEquals("徐家汇广场 徐汇区虹桥路1号", text(home, R.id.map_title) + " " + text(home, R.id.map_address));
		home.findViewById(R.id.map_next).performClick();
		Intent detail = shadowOf(home).getNextStartedActivity();
		assertEquals("MaketDetailActivity 101", name(detail) + " " + detail.getStringExtra("shopId"));
		map.clickMarker(markers.get(1));
		assertEquals("潮流服饰店 徐汇区虹桥路1号1F", text(home, R.id.map_title) + " " + text(home, R.id.map_address));
		home.findViewById(R.id.map_next).performClick();
		detail = shadowOf(home).getNextStartedActivity();
		assertEquals("ShopsDetailActivity 203", name(detail) + " " + detail.getStringExtra("shopId"));

		// the user moves the map onto 徐家汇广场: the search measures from there
		map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(31.1935, 121.4365), 16));
		// Gives the camera move time to settle before the search reads the map centre.
		Host.run(home, 1000);
		home.findViewById(R.id.map_text).performClick();
		Activity near = Host.run(home, 200);
		assertTrue(near instanceof NearBusinessActivity);
		near.findViewById(R.id.rlSearch).performClick();
		// An empty keyword is refused with a toast.
		assertEquals("搜索数据不能空白", toast());
		EditText kw = near.findViewById(R.id.etEdittext);
		kw.setText("美发");
		kw.onEditorAction(EditorInfo.IME_ACTION_SEND);
		Host.run(near, 1000);
		// 3.5km is the distance measured from the moved map centre, not from the GPS fix.
		assertTrue(Host.texts(near), Host.texts(near).contains("长宁区长宁路1018号B1") && Host.texts(near).contains("3.5km"));
		((ListView) near.findViewById(R.id.shops_list)).performItemClick(null, 1, 0);
		// Picking a shop finishes the nearby screen with its result.
		assertTrue(near.isFinishing());
		result(home, near);
		// The picked shop adds one marker, so four becomes five, and its title is shown.
		assertEquals(5, map.getMapScreenMarkers().size());
		assertEquals("美发工作室", text(home, R.id.map_title));

		// the older map screen, as a mall's page opens it with the mall's shops
		String shops = post(Constants.GETFILTERBUSINESSSHOPS, "shopId", "101").getJSONObject("data").getJSONObject("shops").getString("result");
		Activity mapScreen = Host.start(intent(MapActvity.class).putExtra("data", shops));
		map = ((MapView) mapScreen.findViewById(R.id.map)).getMap();
		// Mall 101 has three shops, so three markers.
		assertEquals(3, map.getMapScreenMarkers().size());
		map.clickMarker(map.getMapScreenMarkers().get(0));
		assertEquals("徐汇区虹桥路1号2F", text(mapScreen, R.id.map_address));
		mapScreen.findViewById(R.id.map_go).performClick();
		// With no map app installed, the go button shows a toast.
		assertEquals("请在手机安装高德地图APP", toast());
	}

	/** B04: the "more" tab asks for a login and shows the pinned and other categories; editing moves them and the server keeps it. */
	@Test
	public void b04PinnedCategories() throws Exception {
		// An account of its own, since saving the edit changes what the server keeps.
		newUser("13700009999", "pass99");
		HomeActivity home = home();
		home.findViewById(R.id.ll_message).performClick();
		Activity login = Host.run(home, 300);
		assertTrue(login instanceof LoginActivity);
		logIn(login, "13700009999", "pass99");
		Host.run(home, 500);
		GridView gv1 = home.findViewById(R.id.index_gv1), gv2 = home.findViewById(R.id.index_gv2);
		// The two grids are printed one after the other: the pinned list first, then the others.
		assertEquals("[美食, 购物, 丽人, 生活服务][休闲娱乐]", names(gv1) + names(gv2));

		home.findViewById(R.id.more_change).performClick();
		Activity edit = Host.run(home, 300);
		assertTrue(edit instanceof ChangeIndexActivity);
		GridView e1 = edit.findViewById(R.id.index_gv1), e2 = edit.findViewById(R.id.index_gv2);
		// Tapping 休闲娱乐 moves it to the end of the pinned grid. Tapping 美食 then moves it out, which
		// gives [购物, 丽人, 生活服务, 休闲娱乐][美食].
		e2.performItemClick(e2.getChildAt(0), 0, 0);
		Host.run(edit, 1000);
		e1.performItemClick(e1.getChildAt(0), 0, 0);
		Host.run(edit, 1000);
		assertEquals("[购物, 丽人, 生活服务, 休闲娱乐][美食]", names(e1) + names(e2));
		// tv_right saves the order and finishes the edit screen.
		edit.findViewById(R.id.tv_right).performClick();
		assertTrue(edit.isFinishing());
		Host.run(home, 1000);
		// The home's grids show the saved order after the server answers.
		assertEquals("[购物, 丽人, 生活服务, 休闲娱乐][美食]", names(gv1) + names(gv2));
		home.findViewById(R.id.ll_first).performClick();
		Host.run(home, 300);
		// The first tab's category row now starts with 购物 and still ends with 更多.
		assertTrue(Host.texts(home), Host.texts(home).matches("[^|]*\\|购物\\|丽人\\|生活服务\\|休闲娱乐\\|更多\\|.*"));
	}

	/** B05: "me" asks for a login, then shows the profile and opens its screens. */
	@Test
	public void b05Mine() throws Exception {
		HomeActivity home = home();
		home.findViewById(R.id.ll_mine).performClick();
		Host.run(home, 300);
		// Without a login, the nickname place shows 登录.
		assertEquals("登录", text(home, R.id.tvNickName));
		home.findViewById(R.id.siMyDingDan).performClick();
		Activity login = Host.run(home, 300);
		assertTrue(login instanceof LoginActivity);
		logIn(login, "13800000000", "123456");
		// A pause and resume bring the home to the front again, so it reloads now that the user is
		// logged in.
		front(home);
		Host.run(home, 500);
		assertTrue(Host.texts(home), Host.texts(home).startsWith("演示用户|常居地：上海市|"));
		home.findViewById(R.id.lyProfile).performClick();
		assertEquals("ProfileActivity", name(shadowOf(home).getNextStartedActivity()));
		home.findViewById(R.id.siMyDingDan).performClick();
		assertEquals("MyOrdersActivity", name(shadowOf(home).getNextStartedActivity()));
	}

	/**
	 * Builds each title from a new item view (convertView null), so the list follows the adapter
	 * even for items never drawn.
	 */
	static String names(GridView gv) {
		List<String> l = new ArrayList<>();
		for (int i = 0; i < gv.getAdapter().getCount(); i++)
			l.add(((TextView) gv.getAdapter().getView(i, null, gv).findViewById(R.id.knapsack_title)).getText().toString());
		return l.toString();
	}
}
