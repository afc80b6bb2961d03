/*
 * Opens the shop, mall and group-shop screens through router codes and checks which rows the Host
 * server's data puts on screen after each search, filter and tab choice. Filters live in popup
 * windows: popup() takes the latest popup's views and pick() clicks a row of any adapter view,
 * then idles the main looper. search() runs the search screen's start-and-result round trip by
 * hand, because the list only gets the result when it is handed over with receiveResult. The | in
 * the expected strings separates texts in the order Host.texts joins them, so "咖啡|排序" means those
 * two texts side by side.
 */
package com.galretix.custom.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.view.inputmethod.EditorInfo;

import com.galretix.custom.FreshProcess;
import com.galretix.custom.Host;
import com.galretix.custom.R;
import com.galretix.custom.ui.activity.shop.MallInfoShopActivity;
import com.galretix.custom.util.constant.Constants;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** A27-A29: shop and mall lists, their filters and search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class ShopsTest {
	@Rule public final FreshProcess process = new FreshProcess();

	@BeforeClass
	public static void server() {
		Host.server();
	}

	/** The views of the popup window on top. */
	private static View popup() {
		// When no popup has been shown, p is null and this line throws.
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return p.getContentView();
	}

	private static void pick(AdapterView<?> lv, int position) {
		// The row view is built fresh from the adapter, and position doubles as the id. The cast
		// is needed because AdapterView<?> gives its adapter as an unknown type.
		lv.performItemClick(((android.widget.Adapter) lv.getAdapter()).getView(position, null, lv), position, position);
		ShopSteps.idle();
	}

	/** Opens the search screen from the list, searches as given, and hands the result back as the host does. */
	private static Activity search(Activity list, java.util.function.Consumer<Activity> act) throws Exception {
		// The search screen's intent is taken from the list's shadow and started with Host.open.
		ShopSteps.click(list.findViewById(R.id.asl_search));
		Intent i = shadowOf(list).getNextStartedActivity();
		Activity search = Host.open(i, 500);
		act.accept(search);
		// The search screen must finish itself after searching or picking a tag.
		assertTrue(search.isFinishing());
		// Delivers the search screen's result to the list under the same intent; the Host.run
		// below then gives the list time to reload.
		shadowOf(list).receiveResult(i, Activity.RESULT_OK, shadowOf(search).getResultIntent());
		return Host.run(list, 800);
	}

	@Test
	public void a27ShopListSearchCategoryAndMalls() throws Exception {
		// Set before the list is opened, so the location is already in place when the screen
		// starts.
		Constants.Location.lat = 31.195;
		Constants.Location.lng = 121.437;
		Activity list = Host.open(ShopSteps.route(10003), 1200);
		String t = Host.texts(list);
		assertTrue(t, t.contains("潮流服饰店") && t.contains("街角咖啡") && t.contains("老弄堂面馆") && t.contains("美发工作室"));

		list = search(list, a -> {
			// The hot tags are expected in this order: 面馆, 咖啡, 服饰, 美发, 火锅.
			assertTrue(Host.texts(a), Host.texts(a).contains("热门搜索|面馆|咖啡|服饰|美发|火锅"));
			Host.type(a, R.id.et_search, "火星");
			((TextView) a.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
			ShopSteps.idle();
		});
		t = Host.texts(list);
		// An unknown term: the list shows the term and none of the shops.
		assertTrue(t, t.contains("火星") && !t.contains("街角咖啡") && !t.contains("美发工作室"));
		list = search(list, a -> {
			assertTrue(Host.texts(a), Host.texts(a).contains("搜索历史|清除|火星"));
			// Child 3 of the tag cloud is the fourth tag. After 面馆, 咖啡 and 服饰 that is 美发, which is
			// why only 美发工作室 is expected back.
			ShopSteps.click(((ViewGroup) a.findViewById(R.id.tag_cloud_view)).getChildAt(3));
		});
		t = Host.texts(list);
		assertTrue(t, t.contains("美发工作室") && !t.contains("街角咖啡"));

		// The category check below expects 街角咖啡 back, which the 美发 search had hidden, so this
		// click must undo the search first.
		ShopSteps.click(list.findViewById(R.id.iv_clean));
		ShopSteps.click(list.findViewById(R.id.sl_tab2));
		View p = popup();
		// Row 1 of the first-level list fills the expandable list with kinds.
		pick(p.findViewById(R.id.lcm_lv), 1);
		ListView kinds = p.findViewById(R.id.lcm_elv);
		// The grid is taken from a row view built fresh from the kinds adapter, not from the one
		// on screen; its item click still reaches the adapter view's listener.
		AdapterView<?> grid = kinds.getAdapter().getView(0, null, kinds).findViewById(R.id.lcm_gv);
		// Confirms that grid position 1 is 咖啡 before picking it.
		assertEquals("咖啡", ((TextView) ((android.widget.Adapter) grid.getAdapter()).getView(1, null, grid).findViewById(R.id.ik_title)).getText().toString());
		pick(grid, 1);
		list = Host.run(list, 800);
		t = Host.texts(list);
		// Tab 2 now reads 咖啡 next to 排序, and only the coffee shop stays.
		assertTrue(t, t.contains("咖啡|排序") && t.contains("街角咖啡") && !t.contains("老弄堂面馆") && !t.contains("美发工作室"));

		// asl_left brings up the malls: 徐家汇广场 shows, while 中山公园商城 and the 排序 tab do not.
		ShopSteps.click(list.findViewById(R.id.asl_left));
		list = Host.run(list, 800);
		t = Host.texts(list);
		assertTrue(t, t.contains("徐家汇广场") && !t.contains("中山公园商城") && !t.contains("排序"));
	}

	/** The names on the shop rows of a mall's list (the rows past the end show the placeholder over the row). */
	private static java.util.List<String> shopRows(Activity a) {
		java.util.List<String> l = new java.util.ArrayList<>();
		for (View name : Host.all(a.getWindow().getDecorView(), R.id.ia_name))
			if (((View) name.getParent()).findViewById(R.id.ia_bg).getVisibility() != View.VISIBLE) l.add(((TextView) name).getText().toString());
		return l;
	}

	@Test
	public void a28MallsByAreaAndTypeThenAMallsShops() throws Exception {
		// Signed in, so the mall visit made below is stored for this user and can be read back.
		Host.signIn("13800000000", "123456");
		Activity malls = Host.open(ShopSteps.route(10004), 1200);
		String t = Host.texts(malls);
		assertTrue(t, t.contains("徐家汇广场") && t.contains("中山公园商城"));
		ShopSteps.click(malls.findViewById(R.id.sl_tab1));
		AdapterView<?> areas = popup().findViewById(R.id.lcm_gv);
		// Area position 2 leaves only the 长宁区 mall.
		pick(areas, 2);
		malls = Host.run(malls, 800);
		t = Host.texts(malls);
		assertTrue(t, t.contains("长宁区") && t.contains("中山公园商城") && !t.contains("徐家汇广场"));
		ShopSteps.click(malls.findViewById(R.id.sl_tab2));
		// Type row 1 drops 中山公园商城.
		pick(popup().findViewById(R.id.lcm_lv), 1);
		malls = Host.run(malls, 800);
		t = Host.texts(malls);
		assertFalse(t, t.contains("中山公园商城"));

		// Built through an ActivityController rather than Host.open, so the test can later pause,
		// stop and destroy it. Route 20004 takes the mall's name, its id 101 and its address.
		ActivityController<MallInfoShopActivity> mc = Robolectric.buildActivity(MallInfoShopActivity.class, ShopSteps.route(20004, "徐家汇广场", "101", "徐汇区虹桥路1号")).setup();
		Activity mall = Host.run(mc.get(), 1500);
		t = Host.texts(mall);
		assertTrue(t, t.contains("徐家汇广场") && t.contains("老弄堂面馆") && t.contains("街角咖啡") && t.contains("潮流服饰店") && !t.contains("美发工作室"));
		ShopSteps.click(mall.findViewById(R.id.mi_tab1));
		// Row 2 of the tab-1 list, then the first grid cell of the first kind, leaves only 潮流服饰店.
		pick(popup().findViewById(R.id.lcm_lv), 2);
		AdapterView<?> kinds = popup().findViewById(R.id.lcm_elv);
		AdapterView<?> grid = ((android.widget.Adapter) kinds.getAdapter()).getView(0, null, kinds).findViewById(R.id.lcm_gv);
		pick(grid, 0);
		mall = Host.run(mall, 800);
		t = Host.texts(mall);
		// shopRows is used instead of texts because placeholder rows may still carry names.
		assertEquals("[潮流服饰店]", shopRows(mall).toString());
		// Opening mall 101 must have left a visit record of type 2 for it.
		assertEquals(101, Host.post("/qeuryRecordByUser.json", "type", "2").getJSONArray("data").getJSONObject(0).getInt("shopId"));
		// leaving the mall's page lets go of the orientation sensor its map listened to
		SensorManager sensors = (SensorManager) mall.getSystemService(Context.SENSOR_SERVICE);
		assertEquals(1, shadowOf(sensors).getListeners().size());
		mc.pause().stop().destroy();
		// After destroy, the single sensor listener that the map registered must be gone.
		assertEquals(0, shadowOf(sensors).getListeners().size());

		// Opened directly, with name, id and address passed in the params, params1 and params2
		// extras.
		Activity info = Host.open(Host.intent(com.galretix.custom.ui.activity.shop.MallInfoActivity.class)
				.putExtra("params", "中山公园商城").putExtra("params1", "102").putExtra("params2", "长宁区长宁路1018号"), 1500);
		t = Host.texts(info);
		assertTrue(t, t.contains("中山公园商城") && t.contains("美发工作室") && !t.contains("街角咖啡"));
		android.support.v4.view.ViewPager banner = info.findViewById(R.id.pager_view);
		// More than one page in the banner's adapter.
		assertTrue("the banner turns over its pictures", banner.getAdapter().getCount() > 1);

		// Route 20003 takes one JSON string that holds the shop name and the id.
		Activity shops = Host.open(ShopSteps.route(20003, "{\"shopName\":\"徐家汇广场\",\"shopId\":\"101\"}"), 1500);
		t = Host.texts(shops);
		assertTrue(t, t.contains("老弄堂面馆") && t.contains("潮流服饰店") && !t.contains("美发工作室"));
		// the category chosen from tab 2 shows on tab 2, the sort chosen from tab 3 on tab 3
		ShopSteps.click(shops.findViewById(R.id.sl_tab2));
		pick(popup().findViewById(R.id.lcm_lv), 1);
		ListView kinds2 = popup().findViewById(R.id.lcm_elv);
		AdapterView<?> grid2 = kinds2.getAdapter().getView(0, null, kinds2).findViewById(R.id.lcm_gv);
		pick(grid2, 1);
		shops = Host.run(shops, 800);
		t = Host.texts(shops);
		// Tab 2 shows the chosen kind while the sort and filter tabs keep their own labels.
		assertTrue(t, t.contains("咖啡|排序|筛选") && t.contains("街角咖啡") && !t.contains("老弄堂面馆"));
		ShopSteps.click(shops.findViewById(R.id.sl_tab3));
		pick(popup().findViewById(R.id.lcm_lv), 1);
		t = Host.texts(Host.run(shops, 800));
		// Tab 3 now shows the chosen sort 离我最近, and tab 2 still reads 咖啡.
		assertTrue(t, t.contains("咖啡|离我最近|筛选"));
	}

	@Test
	public void a29GroupShops() throws Exception {
		// Route 11020 takes an id and a name; the name heads the screen, followed by the group's
		// shops.
		Activity group = Host.open(ShopSteps.route(11020, "101", "徐家汇广场"), 1200);
		String t = Host.texts(group);
		assertTrue(t, t.contains("徐家汇广场|") && t.contains("老弄堂面馆") && t.contains("街角咖啡") && !t.contains("美发工作室"));
		// An id with no shops shows none of them.
		group = Host.open(ShopSteps.route(11020, "999", "无此品牌"), 1000);
		t = Host.texts(group);
		assertFalse(t, t.contains("老弄堂面馆"));
	}
}
