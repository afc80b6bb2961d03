/*
 * Robolectric tests that drive the shop map and the walking route end to end, against the server
 * that Host.server sets up once for the class. Static helpers put the device at a fixed GPS fix,
 * open the map, find or tap markers by title and run the search screen. Each test then steps
 * through the UI and checks the map's fields (mDatas, mPacket, markers), the next started intent,
 * dialogs and toasts. Host.run is called after each action with a time in milliseconds before the
 * next check.
 */
package com.galretix.custom.mapweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.model.Marker;
import com.galretix.custom.FreshProcess;
import com.galretix.custom.Host;
import com.galretix.custom.R;
import com.galretix.custom.ui.activity.BusinessMapActivity;
import com.galretix.custom.ui.activity.NavigationMapActivity;
import com.galretix.custom.ui.activity.RpDialogActivity;
import com.galretix.custom.ui.activity.shop.MapSearchActivity;
import com.galretix.custom.ui.view.PrograssWebView;
import com.galretix.custom.util.event.ActivityToActivity;
import com.galretix.custom.util.SharedPreferencesUtil;
import com.galretix.custom.util.constant.Constants;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.MapView;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A09 nearby map, filter, search, red packets; A10 walk navigation. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {
	@Rule public final FreshProcess process = new FreshProcess();

	@BeforeClass
	public static void server() {
		Host.server();
	}

	/** The device is at lat/lng, the user allowed location, and the splash's fix is kept in Constants. */
	static void here(double lat, double lng) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService("location");
		// Only the GPS provider gets a fix; walkToTheShop later clears this same entry so that
		// route planning fails.
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
		// Without this grant the app may not read the fix.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
		// These static fields outlive a single screen, so each test that needs a position calls
		// this before it opens the map.
		Constants.Location.lat = lat;
		Constants.Location.lng = lng;
	}

	static BusinessMapActivity openMap() throws Exception {
		// The 1500 ms of Host.run come before callers assert on mDatas and the markers.
		BusinessMapActivity map = (BusinessMapActivity) Host.start(new Intent(RuntimeEnvironment.getApplication(), BusinessMapActivity.class));
		Host.run(map, 1500);
		return map;
	}

	static Marker marker(BusinessMapActivity map, String title) {
		// Returns the first marker whose title matches, or null; a null here makes the caller's
		// getRotateAngle throw, which fails the test.
		for (Marker m : map.aMap.getMapScreenMarkers()) if (title.equals(m.getTitle())) return m;
		return null;
	}

	static void tap(BusinessMapActivity map, String title) throws Exception {
		// Unlike marker, this keeps looping and clicks every marker with the title. It does
		// nothing when none matches, so a wrong title shows up only in later assertions.
		for (Marker m : map.aMap.getMapScreenMarkers()) if (title.equals(m.getTitle())) map.aMap.clickMarker(m);
	}

	static String dialogText() {
		// Reads all text in the most recent dialog's window, where notices such as the
		// already-grabbed message appear.
		return Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
	}

	static MapSearchActivity search(BusinessMapActivity map, String word) throws Exception {
		map.findViewById(R.id.rl_search).performClick();
		// The map starts the search screen, so it is built from the map's next started intent.
		MapSearchActivity search = (MapSearchActivity) Host.start(shadowOf(map).getNextStartedActivity());
		Host.run(search, 800);
		EditText et = (EditText) search.findViewById(R.id.et_search);
		et.setText(word);
		// Sends the search action as the keyboard would. The results land in the map's mDatas,
		// which is why the map, not the search screen, is run afterwards.
		et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Host.run(map, 1000);
		// The screen is returned so callers can check that it finished or use its clear-history
		// control.
		return search;
	}

	@Test
	public void nearbyShopsFilterSearchAndRedPackets() throws Exception {
		here(31.195, 121.437);
		Host.signIn("13900000000", "654321");
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// The orientation sensor is registered before the map opens, so the map can find it when
		// it starts listening.
		Sensor compass = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
		shadowOf(sm).addSensor(compass);
		BusinessMapActivity map = openMap();
		// the phone turns to the east: my marker turns with it
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(compass)
				.setValues(new float[]{90, 0, 0}).setTimestamp(1).build());
		// A heading of 90 must give an angle of 270, which is 360 − 90. Marker "-1" is the user's
		// own marker.
		assertEquals(270f, marker(map, "-1").getRotateAngle(), 0.01);
		assertEquals(7, map.mDatas.size());
		assertEquals("潮流服饰店", map.mDatas.get(0).name);
		// This only checks that 95m appears somewhere in the screen's text, not which shop it
		// belongs to.
		assertTrue(Host.texts(map).contains("95m"));
		assertEquals(10, map.aMap.getMapScreenMarkers().size()); // 7 shops, 2 malls, me

		// red packets: flip the map; tap the nearest packet to grab it; the next one is chosen, then grabbed
		map.findViewById(R.id.iv_map_type).performClick();
		Host.run(map, 1000);
		// After the switch, the two packets are reached through markers titled "0" and "1".
		assertEquals(2, map.mPacket.size());
		assertTrue(Host.texts(map).contains("全场8折"));
		tap(map, "0");
		// The test expects the activity that Host.run returns to be the grab dialog screen.
		Activity rp = Host.run(map, 1500);
		assertTrue(rp instanceof RpDialogActivity);
		assertTrue(Host.texts(rp), Host.texts(rp).contains("8折"));
		rp.findViewById(R.id.bt_my_cancel).performClick();
		tap(map, "1");
		Host.run(map, 700);
		// Resets the click throttle's timestamp so this tap is not ignored as too close to the
		// previous one. The route's target shop arrives as params2.
		ActivityToActivity.currentTime = 0;
		map.findViewById(R.id.ls_map_line).performClick(); // the route goes to the packet's own shop
		assertEquals("老弄堂面馆", shadowOf(map).getNextStartedActivity().getStringExtra("params2"));
		// A second tap on the packet that is already chosen grabs it.
		tap(map, "1");
		rp = Host.run(map, 1500);
		assertTrue(Host.texts(rp).contains("￥10"));
		assertTrue(Host.texts(rp).contains("•老弄堂面馆"));
		// a packet already grabbed is not sent again
		tap(map, "1");
		Host.run(map, 700);
		// The dialog's text doubles as the failure message, so a failure shows what the dialog
		// said.
		assertTrue(dialogText(), dialogText().contains("红包已经领取过了"));
		ShadowDialog.getLatestDialog().dismiss();

		// back to shops
		map.findViewById(R.id.iv_map_type2).performClick();
		Host.run(map, 1000);
		Button here = (Button) map.findViewById(R.id.btn_search);
		// The search-here button stays hidden until the camera moves away from the list's centre.
		assertEquals(View.INVISIBLE, here.getVisibility());
		// the user drags the map to 长宁 and searches there
		map.aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.221, 121.418)));
		Host.run(map, 300);
		assertEquals(View.VISIBLE, here.getVisibility());
		here.performClick();
		// The query now runs around the new centre, so the first shop becomes 美发工作室 and the button
		// hides again.
		Host.run(map, 1000);
		assertEquals("美发工作室", map.mDatas.get(0).name);
		assertEquals(View.INVISIBLE, here.getVisibility());
		// area: 徐汇区, then its mall 徐家汇广场
		map.findViewById(R.id.map_choose1).performClick();
		Host.run(map, 500);
		Dialog area = ShadowDialog.getLatestDialog();
		// Clicking an area row fills the second list, whose first child holds a grid of that
		// area's malls.
		shadowOf((ListView) area.findViewById(R.id.lcm_lv)).performItemClick(1);
		Host.run(map, 500);
		ListView malls = (ListView) area.findViewById(R.id.lcm_elv);
		GridView grid = (GridView) malls.getChildAt(0).findViewById(R.id.lcm_gv);
		assertTrue(Host.texts(grid), Host.texts(grid).contains("徐家汇广场"));
		// The first grid cell picks the mall, whose name replaces the map_choose1 label; the list
		// narrows to that mall's 3 shops.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Host.run(map, 1000);
		assertEquals("徐家汇广场", ((TextView) map.findViewById(R.id.map_choose1)).getText().toString());
		assertEquals(3, map.mDatas.size());

		// category 美食 from the filter dialog
		map.findViewById(R.id.map_choose2).performClick();
		Host.run(map, 500);
		Dialog d = ShadowDialog.getLatestDialog();
		// Row 1 of the category list is picked, then icf_name is clicked. Filters combine: the
		// mall's 3 shops narrow to 2 of the category.
		shadowOf((ListView) d.findViewById(R.id.lcm_lv)).performItemClick(1);
		d.findViewById(R.id.icf_name).performClick();
		Host.run(map, 1000);
		assertEquals("美食", ((TextView) map.findViewById(R.id.map_choose2)).getText().toString());
		assertEquals(2, map.mDatas.size());

		// search: popular tags are offered; a typed word is searched on the map
		MapSearchActivity search = search(map, "咖啡");
		String found = Host.texts(search);
		// The search screen's text must hold the popular tags, and the screen finishes once the
		// search is sent.
		assertTrue(found, found.contains("面馆") && found.contains("咖啡") && found.contains("火锅"));
		assertTrue(search.isFinishing());
		// Keyword, mall and category together leave one shop.
		assertEquals(1, map.mDatas.size());
		assertEquals("街角咖啡", map.mDatas.get(0).name);
		// nothing found: the map says so and drops the keyword
		search(map, "书店");
		assertEquals("尚无店铺信息，换个搜索位置吧", ShadowToast.getTextOfLatestToast());
		assertEquals(0, map.mDatas.size());
		// clearing the search history keeps the sign-in
		search.findViewById(R.id.tv_clear).performClick();
		assertEquals("", SharedPreferencesUtil.getData("search_condition", ""));
		assertTrue(!"".equals(SharedPreferencesUtil.getData("user", "")));
	}

	@Test
	public void walkToTheShop() throws Exception {
		// There is no sign-in here: the shop page and the route are reached without an account.
		here(31.195, 121.437);
		BusinessMapActivity map = openMap();
		// Tapping shop marker "3" opens its info panel, which shows 老弄堂面馆.
		tap(map, "3");
		Host.run(map, 300);
		assertTrue(Host.texts(map).contains("老弄堂面馆"));
		// the panel opens the shop's page
		map.findViewById(R.id.ia_click).performClick();
		Activity page = Host.start(shadowOf(map).getNextStartedActivity());
		assertEquals(Constants.FILE_WEB_SHOP + "201/\\u8001\\u5f04\\u5802\\u9762\\u9986?distance=781m",
				shadowOf(((PrograssWebView) page.findViewById(R.id.web)).getWebView()).getLastLoadedUrl());
		ActivityToActivity.currentTime = 0; // the next tap comes later
		map.findViewById(R.id.ls_map_line).performClick();
		Activity nav = Host.run(map, 1500);
		assertTrue(nav instanceof NavigationMapActivity);
		// The route length in the toast matches the 781m on the shop page.
		assertEquals("路线行程：781米", ShadowToast.getTextOfLatestToast());
		List<String> titles = new ArrayList<>();
		// Collects the titles in the order the navigation map returns its markers.
		for (Marker m : ((MapView) nav.findViewById(R.id.map)).getMap().getMapScreenMarkers()) titles.add(m.getTitle());
		assertEquals(Arrays.asList("起点", "终点", null), titles); // the route's ends and the shop's label

		// no fix to be had: the route can't be planned
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService("location");
		// With the GPS fix cleared, a new navigation screen started from a copy of the intent
		// cannot plan the route and says so in a toast.
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		Host.run(Host.start(new Intent(nav.getIntent())), 1000);
		assertEquals("路线规划失败", ShadowToast.getTextOfLatestToast());
	}
}
