/*
 * Robolectric tests for the older app's shop list, trading areas, market detail, shop and
 * restaurant detail, goods search, event sign-up and its two web screens. Each test opens a screen
 * through Host, acts on views by id, and lets Host.run settle the work and hand back the activity
 * to check next. Assertions read the visible text, the intents Robolectric records as started, and
 * server state read back through Host.post. Follow and collect checks compare a status fetched
 * before and after a tap, so they require only a change, not a particular value. The bridge tests
 * call JavaScript interface methods from case tables and check the title-bar button, the next
 * intent and whether the page finishes.
 */
package com.galretix.custom.older;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import com.galretix.custom.FreshProcess;
import com.galretix.custom.Host;
import com.galretix.custom.R;
import com.galretix.custom.activity.ActivityInfoActivity;
import com.galretix.custom.activity.BigImgActivity;
import com.galretix.custom.activity.ClientApplyActivity;
import com.galretix.custom.activity.FindShopActivity;
import com.galretix.custom.activity.MarketListActivity;
import com.galretix.custom.app.MyApplication;
import com.galretix.custom.common.BlankActivity;
import com.galretix.custom.common.WebFristViewActivity;
import com.galretix.custom.common.WebViewActivity;
import com.galretix.custom.constant.Constants;
import com.galretix.custom.model.MarketListModel;
import com.galretix.custom.ui.account.LoginActivity;
import com.galretix.custom.ui.shop.FoodDetailActivity;
import com.galretix.custom.ui.shop.MaketDetailActivity;
import com.galretix.custom.ui.shop.ShopsDetailActivity;
import com.galretix.custom.ui.shop.TradingListActivity;
import com.galretix.custom.util.SharedPreferencesUtil;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Older generation: shops, markets, events and the web pages (B14-B18, B25). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class ShopsWebTest {
	/**
	 * JUnit builds a new test instance for each test method, so each test gets its own
	 * FreshProcess rule.
	 */
	@Rule public final FreshProcess process = new FreshProcess();

	/**
	 * Runs once for the class, so every test shares whatever Host.server sets up.
	 */
	@BeforeClass
	public static void server() {
		Host.server();
	}

	/** B14: a shortcut's shop list (city region from the splash), then region, service filter, keyword and category. */
	@Test
	public void b14ShopsFilters() throws Exception {
		// The region is set before the screen opens, so the first load already uses it.
		MyApplication.regionId = "321";
		// categoryId 1 with its name starts the list inside that category, which is why the salon
		// is absent in the first assertion.
		Intent i = Host.intent(BlankActivity.class, "title", "商户", "categoryId", "1", "categoryName", "美食");
		// The layoutId extra tells BlankActivity which layout to show.
		i.putExtra("layoutId", R.layout.activity_shops);
		Activity a = Host.open(i, 1500);
		String t = Host.texts(a);
		assertTrue(t, t.contains("老弄堂面馆") && t.contains("街角咖啡") && !t.contains("美发工作室"));

		Host.clickNth(a, R.id.lvNear, 0);
		OlderSteps.item(a, R.id.subListView, 1); // 上海 > 长宁区: no restaurant there
		OlderSteps.idle();
		// a is replaced with what Host.run returns, and every later lookup uses that activity.
		a = Host.run(a, 500);
		t = Host.texts(a);
		assertTrue(t, t.contains("长宁区") && !t.contains("老弄堂面馆"));
		Host.clickNth(a, R.id.lvNear, 0);
		OlderSteps.item(a, R.id.subListView, 0); // 徐汇区
		// Opens the filter panel. The checkbox and radio below are set directly rather than
		// clicked, and btnOk applies them.
		Host.clickNth(a, R.id.lvFind, 0);
		((CheckBox) a.findViewById(R.id.cbSType4)).setChecked(true); // 诚保
		((RadioButton) a.findViewById(R.id.rbTypeD)).setChecked(true); // 5000米
		Host.clickNth(a, R.id.btnOk, 0);
		a = Host.run(a, 500);
		t = Host.texts(a);
		assertTrue(t, t.contains("老弄堂面馆") && !t.contains("街角咖啡"));

		// a keyword nothing matches empties the list, and is kept in the history
		Host.clickNth(a, R.id.lvFind, 0);
		// Reset then OK clears the service and distance filter, so the keyword results below are
		// not also narrowed by it.
		Host.clickNth(a, R.id.btnReset, 0);
		Host.clickNth(a, R.id.btnOk, 0);
		((EditText) a.findViewById(R.id.etEdittext)).setText("火星");
		Host.clickNth(a, R.id.rlSearch, 0);
		a = Host.run(a, 500);
		// An unmatched keyword empties the list. Only the restaurant's absence is asserted.
		assertFalse(Host.texts(a).contains("老弄堂面馆"));
		((EditText) a.findViewById(R.id.etEdittext)).setText("咖啡");
		Host.clickNth(a, R.id.rlSearch, 0);
		a = Host.run(a, 500);
		t = Host.texts(a);
		assertTrue(t, t.contains("街角咖啡") && !t.contains("老弄堂面馆"));

		// category 购物: the market banner shows, and "more" opens the trading areas
		((EditText) a.findViewById(R.id.etEdittext)).setText("");
		// Searching with an empty field drops the keyword before the category changes.
		Host.clickNth(a, R.id.rlSearch, 0);
		Host.clickNth(a, R.id.lvFoods, 0);
		// Position 1 of the top-level list, then position 0 of its sub-list, picks the category
		// pair named in the comment.
		OlderSteps.item(a, R.id.listView, 1);
		OlderSteps.item(a, R.id.subListView, 0); // 购物 > 服饰
		a = Host.run(a, 500);
		t = Host.texts(a);
		assertTrue(t, t.contains("服饰") && t.contains("潮流服饰店") && t.contains("徐汇区虹桥路1号(1号)"));
		Host.clickNth(a, R.id.tv_more_trading, 0);
		// Tapping "more" is not run through; the test only reads the intent Robolectric recorded.
		assertEquals(TradingListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	/** B15: the trading areas, a filter, then a market's shops by category and floor, its notices, follow. */
	@Test
	public void b15TradingAreas() throws Exception {
		// An empty token makes this test run logged out until OlderSteps.login below.
		Constants.TOKEN = "";
		Activity a = Host.open(Host.intent(TradingListActivity.class), 1500);
		String t = Host.texts(a);
		assertTrue(t, t.contains("徐家汇广场") && t.contains("中山公园商城"));
		// On this screen rlSearch opens the filter panel whose checkbox is set next.
		Host.clickNth(a, R.id.rlSearch, 0);
		((CheckBox) a.findViewById(R.id.cbSType3)).setChecked(true); // 公告
		Host.clickNth(a, R.id.btnOk, 0);
		a = Host.run(a, 500);
		t = Host.texts(a);
		assertTrue(t, t.contains("徐家汇广场") && !t.contains("中山公园商城"));

		OlderSteps.item(a, R.id.shops_list, 1);
		// The cast fails with ClassCastException if Host.run hands back any screen other than the
		// market detail.
		MaketDetailActivity m = (MaketDetailActivity) Host.run(a, 1500);
		t = Host.texts(m);
		assertTrue(t, t.contains("商场周年庆") && t.contains("徐汇区虹桥路1号(1号)") && t.contains("老弄堂面馆"));
		ListView shops = ((com.galretix.custom.view.pull.PullToRefreshListView) m.findViewById(R.id.lv)).getListView();
		// getCount includes header and footer rows, so they are subtracted to count shops only: 3
		// here, 2 after the category filter.
		assertEquals(3, shops.getAdapter().getCount() - shops.getHeaderViewsCount() - shops.getFooterViewsCount());

		Host.clickNth(m, R.id.tvNews, 0); // the notices dialog
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertEquals("徐家汇广场", ((android.widget.TextView) d.findViewById(R.id.tv_shop_name)).getText().toString());
		d.findViewById(R.id.btn_close).performClick();

		Host.clickNth(m, R.id.lvCategory, 0); // 全部分类 > 美食
		// The category and floor choices sit in a popup that OlderSteps looks up by the name
		// "popupWindow".
		OlderSteps.item(OlderSteps.popup(m, "popupWindow"), R.id.lv_children, 0);
		m = (MaketDetailActivity) Host.run(m, 800);
		// shops is the same ListView fetched earlier, so the drop from 3 to 2 shows the list was
		// refilled in place.
		assertEquals(2, shops.getAdapter().getCount() - shops.getHeaderViewsCount() - shops.getFooterViewsCount());
		Host.clickNth(m, R.id.lvFloor, 0); // 1F: only the cafe
		OlderSteps.item(OlderSteps.popup(m, "popupWindow"), R.id.lv_one, 0);
		m = (MaketDetailActivity) Host.run(m, 800);
		t = Host.texts(m);
		assertTrue(t, t.contains("1F") && t.contains("街角咖啡") && !t.contains("老弄堂面馆"));

		// following needs a login: the server's "not logged in" opens the login screen
		Host.clickNth(m, R.id.follow, 0);
		// With no token, the follow tap leads to the login screen instead of toggling.
		assertTrue(Host.run(m, 500) instanceof LoginActivity);
		OlderSteps.login();
		String before = marketLiked();
		Host.clickNth(m, R.id.follow, 0);
		Host.run(m, 500);
		// Two taps must first change and then restore the server's likeStatus. This checks a round
		// trip, not a fixed value.
		assertNotEquals(before, marketLiked());
		Host.clickNth(m, R.id.follow, 0);
		Host.run(m, 500);
		assertEquals(before, marketLiked());
	}

	private static String marketLiked() throws Exception {
		// Reads likeStatus for shopId 101 from the server, so follow is checked against server
		// state and not against the screen.
		return Host.post("/lbs/getFilterBusinessShops.json", "shopId", "101").getJSONObject("data").getString("likeStatus");
	}

	/** B16: a restaurant's pictures in the big-picture viewer, follow, the overflow menu's collect; a shop's detail logged out. */
	@Test
	public void b16ShopAndFoodDetail() throws Exception {
		// logged out: following a shop answers "not logged in" and opens the login screen
		Constants.TOKEN = "";
		// Both the token and the saved login phone are emptied so the shop screen sees no login at
		// all.
		SharedPreferencesUtil.saveData("login_phone", "");
		Activity s = Host.open(Host.intent(ShopsDetailActivity.class, "shopId", "203", "authKey", "shopping"), 1500);
		assertTrue(Host.texts(s), Host.texts(s).contains("潮流服饰店"));
		s.findViewById(R.id.follow).performClick();
		assertTrue(Host.run(s, 800) instanceof LoginActivity);
		assertTrue(Host.toast(), Host.toast().contains("未登录"));

		OlderSteps.login();
		Activity f = Host.open(Host.intent(FoodDetailActivity.class, "shopId", "201", "authKey", "dinner"), 1500);
		assertTrue(Host.texts(f).contains("老弄堂面馆"));
		LinearLayout pics = f.findViewById(R.id.ll_food_img);
		// At least three pictures are needed so that child 1 is a middle picture.
		assertTrue(pics.getChildCount() >= 3);
		pics.getChildAt(1).performClick();
		Activity big = Host.run(f, 800);
		assertTrue(big instanceof BigImgActivity);
		assertEquals(1, ((ViewPager) big.findViewById(R.id.bigimg)).getCurrentItem());
		// Index 1 in the pager is shown 1-based. With 3 pictures the text reads "2/3".
		assertTrue(Host.texts(big), Host.texts(big).contains("2/" + pics.getChildCount()));

		// Follow and the overflow menu's collect both change the "like" field of shop 201 on the
		// server.
		String before = status("like");
		f.findViewById(R.id.follow).performClick();
		Host.run(f, 500);
		assertNotEquals(before, status("like"));

		// the overflow menu: 首页 消息 分享 收藏 评论 (a review exists); 收藏 toggles the collection
		f.findViewById(R.id.more).performClick();
		Host.run(f, 800);
		ListView lv = (ListView) OlderSteps.window(R.id.lv_more);
		String collected = status("like");
		// Row 3 of the menu order 首页 消息 分享 收藏 评论 (0-based) is 收藏. The click is made through the
		// list's parent view.
		OlderSteps.item((View) lv.getParent(), R.id.lv_more, 3);
		Host.run(f, 500);
		assertNotEquals(collected, status("like"));
		assertEquals(5, lv.getAdapter().getCount());
		// Five rows with 评论 last confirm the review entry appears when a review exists.
		assertEquals("评论", lv.getAdapter().getItem(4));
	}

	private static String status(String key) throws Exception {
		// Reads any field of shop 201's detail from the server. The key chooses which status to
		// compare.
		return Host.post("/shop/detail.json", "shopId", "201").getJSONObject("data").getString(key);
	}

	/** B17: a shop's goods under its category grid, a name search, one with no match, a goods page. */
	@Test
	public void b17GoodsByCategory() throws Exception {
		Activity a = Host.open(Host.intent(FindShopActivity.class, "shopId", "201", "authKey", "dinner"), 1500);
		String t = Host.texts(a);
		assertTrue(t, t.contains("所有分类|面食|饮品") && t.contains("葱油拌面") && t.contains("大排面") && t.contains("酸梅汤"));
		GridView g = a.findViewById(R.id.gv_shop_cotegory);
		// Child 2 is the third grid cell, after 所有分类 and 面食.
		g.getChildAt(2).performClick(); // 饮品
		a = Host.run(a, 500);
		t = Host.texts(a);
		assertTrue(t, t.contains("酸梅汤") && !t.contains("葱油拌面"));

		// Child 0 (所有分类) is chosen again so the name search below runs over every category.
		g.getChildAt(0).performClick();
		((EditText) a.findViewById(R.id.etEdittext)).setText("面");
		Host.clickNth(a, R.id.rl_search, 0);
		a = Host.run(a, 500);
		t = Host.texts(a);
		assertTrue(t, t.contains("葱油拌面") && t.contains("大排面") && !t.contains("酸梅汤") && !t.contains("暂无商品"));
		((EditText) a.findViewById(R.id.etEdittext)).setText("火锅");
		Host.clickNth(a, R.id.rl_search, 0);
		a = Host.run(a, 500);
		// A keyword with no match shows the empty-state text instead of an empty list.
		assertTrue(Host.texts(a).contains("暂无商品"));

		((EditText) a.findViewById(R.id.etEdittext)).setText("大排");
		Host.clickNth(a, R.id.rl_search, 0);
		a = Host.run(a, 500);
		OlderSteps.item(a, R.id.lv_shop, 2);
		// The goods row is not opened by the test. Its recorded intent is started by hand with
		// Host.start so the loaded URL can be read.
		Intent web = shadowOf(a).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		Activity page = Host.run(Host.start(web), 500);
		String url = shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
		assertTrue(url, url.contains("food_detail.html?shopId=201&goodsId=2"));
	}

	/** B18: the events list, an event's page, its "sign up" call, the form with its checks, and the event-info entry. */
	@Test
	public void b18EventsAndSignUp() throws Exception {
		OlderSteps.login();
		Activity a = Host.run(OlderSteps.homeArticle("配饰选秀"), 1500);
		assertTrue(a instanceof MarketListActivity);
		String t = Host.texts(a);
		// indexOf orders the two events. If the second is missing, -1 is not greater, so the check
		// also fails.
		assertTrue(t, t.indexOf("周年庆抽奖") >= 0 && t.indexOf("亲子手工课") > t.indexOf("周年庆抽奖"));
		Host.clickNth(a, R.id.item_market_view, 1);
		Activity page = Host.run(a, 800);
		assertTrue(page instanceof WebFristViewActivity);
		assertTrue(OlderSteps.url(page), OlderSteps.url(page).contains("activity-preview.html?actId=2&actSourceid=102"));

		// Calls the page's bridge with the actId and source id that appear in the loaded URL.
		OlderSteps.js(OlderSteps.bridge(page), "signUpActivity", "2", "102");
		Intent form = shadowOf(page).getNextStartedActivity();
		assertEquals(ClientApplyActivity.class.getName(), form.getComponent().getClassName());
		Activity f = Host.start(form);
		Host.clickNth(f, R.id.btn_confirm, 0);
		// The form checks the name first. With an empty form, only the name message shows.
		assertEquals("请输入会员姓名", Host.toast());
		Host.type(f, R.id.et_client_name, "王小明");
		Host.type(f, R.id.et_client_tel, "1381234");
		Host.clickNth(f, R.id.btn_confirm, 0);
		// A 7-digit number is rejected and the 11-digit one below passes.
		assertEquals("手机号格式不正确", Host.toast());
		Host.type(f, R.id.et_client_tel, "13812345678");
		f.findViewById(R.id.rb_women).performClick();
		Host.clickNth(f, R.id.rl_choose_city, 0);
		// Waits until the newest dialog is the city picker, since a check made right after the
		// click could see an older dialog.
		OlderSteps.await(() -> ShadowDialog.getLatestDialog() instanceof com.galretix.custom.view.DialogCity);
		Dialog city = ShadowDialog.getLatestDialog();
		city.findViewById(R.id.btnComfirm).performClick();
		OlderSteps.idle();
		// After the city is confirmed, the placeholder text is replaced.
		assertFalse(Host.texts(f).contains("所在城市"));
		Host.type(f, R.id.et_client_address, "漕溪北路1号");
		Host.clickNth(f, R.id.btn_confirm, 0);
		Host.run(f, 800);
		assertEquals("报名成功", Host.toast());
		assertTrue(f.isFinishing());
		// On success the form finishes and hands back a result URL for user 1 and event 2.
		assertTrue(shadowOf(f).getResultIntent().getStringExtra("url").contains("activity-baom.html?userId=1&actId=2"));

		// the event-info screen leads to the same form; signing up again is told apart
		MarketListModel m = new MarketListModel();
		m.actId = "2";
		m.actSourceid = "102";
		Intent i = Host.intent(ActivityInfoActivity.class);
		i.putExtra("data", m);
		Activity info = Host.start(i);
		Host.clickNth(info, R.id.activity_info, 0);
		Activity f2 = Host.run(info, 300);
		Host.type(f2, R.id.et_client_name, "王小明");
		Host.type(f2, R.id.et_client_tel, "13812345678");
		Host.clickNth(f2, R.id.btn_confirm, 0);
		Host.run(f2, 800);
		// The second sign-up for the same event gets a different toast than 报名成功.
		assertEquals("你已报名，查看详情", Host.toast());
	}

	static String page(String name) {
		// The base comes from the system property. If it is unset, string concatenation yields a
		// URL that starts with "null".
		return System.getProperty("galretix.server") + "/h5_user/www/views/" + name;
	}

	/** Each "BDAction" call as a page makes it: method, arguments, the title-bar button it shows (tapped), what opens, whether the page closes. */
	static Object[][] cases() {
		// Columns: bridge method, its arguments, the title-bar view field shown and tapped (or
		// null), the expected short class name of the next activity (or null), and whether the
		// page finishes. Argument count tells overloads apart, as with the two push rows.
		String shop = page("shop_shopping.html?shopId=203"), dinner = page("shop_dinner.html?shopId=201"), other = page("ad.html?id=1");
		return new Object[][]{
				{"share", a("店", "好店", "", other), "ivShare", "SettingShareActivity", false},
				{"share2", a("店", "好店", "", other), "tv_right", "SettingShareActivity", false},
				{"shareCurrentShop", a("店", "好店", "", other), "iv_right_one", "SettingShareActivity", false},
				{"shareMenu", a("店", "好店", "", other), "iv_right", "SettingShareActivity", false},
				{"showSearch", a(), "iv_right_one", "FindDishActivity", true},
				{"goToCart", a(other), "iv_right", "WebViewActivity", false},
				{"subStatus", a(false, "203"), "ivBook", null, false},
				{"collectStatus", a(false, "203"), "ivFavorite", null, false},
				{"push", a(shop), null, "ShopsDetailActivity", false},
				{"push", a(dinner, 1), null, "FoodDetailActivity", false},
				{"present", a(dinner), null, "FoodDetailActivity", false},
				{"shopDetail", a(shop, "203"), null, "ShopsDetailActivity", false},
				{"pushPay", a(other), null, "ApplyActivity", false},
				{"showGoodsClassify", a("201", "dinner"), null, "FindShopActivity", false},
				{"showInMap", a("老弄堂面馆", 201, "31.1902", "121.431"), null, "MapActvity", false},
				{"login", a(other), null, "LoginActivity", false},
				{"address", a(), null, "AddressActivity", false},
				{"buyOrder", a(), null, "BuyHistoryActivity", false},
				{"signUpActivity", a("1", "101"), null, "ClientApplyActivity", false},
				{"shopOrder", a(), null, "BlankActivity", true},
				{"shopGroupOrder", a(), null, "MyOrdersActivity", true},
				{"dinnerChooseOrder", a(), null, "BlankActivity", true},
				{"dinnerBookOrder", a(), null, "BlankActivity", true},
				{"pop", a(), null, null, true},
				{"dismiss", a(), null, null, true},
				{"backToOrderDetail", a(), null, null, true},
				{"ChangeCity", a("上海"), null, null, true},
				{"addedShortcut", a(), null, null, true},
				{"backAllSubscribe", a(""), null, null, true},
				{"backAllSubscribe", a(other), null, null, false},
				{"hideSoft", a(), null, null, false},
		};
	}

	/** B25: the shop page inside a restaurant's screen (WebViewFragment) and its bridge; booking needs a login. */
	@Test
	public void b25ShopPageBridge() throws Exception {
		String shop = page("shop_shopping.html?shopId=203"), other = page("ad.html?id=1");
		// Columns: method, arguments, and the expected short class name, or the action for intents
		// with no component.
		Object[][] cases = {
				{"push", a(shop), "ShopsDetailActivity"}, {"push", a(other), "WebViewActivity"}, {"pushPay", a(other), "ApplyActivity"},
				{"login", a(other), "LoginActivity"}, {"goBrowser", a(other), Intent.ACTION_VIEW},
				{"showInMap", a("老弄堂面馆", 201, "31.1902", "121.431"), "MapActvity"}, {"showGoodsClassify", a("201", "dinner"), "FindShopActivity"},
				{"goRestaurant", a(1), "CreateAppointmentActivity"}, {"goRestaurant", a(3), "OnLineBookingActivity"},
				{"phone", a("021-60000201,021-60000202"), Intent.ACTION_CALL}};
		// Every case runs logged in. The logged-out goRestaurant check comes after the loop.
		OlderSteps.login();
		Set<String> done = new HashSet<>();
		for (Object[] c : cases) {
			// A new screen for each case keeps each recorded intent from mixing with the case
			// before it.
			Activity a = Host.open(Host.intent(FoodDetailActivity.class, "shopId", "201", "authKey", "dinner"), 300);
			assertTrue(OlderSteps.url(a), OlderSteps.url(a).contains("shop_dinner.html?shopId=201"));
			OlderSteps.js(OlderSteps.bridge(a), (String) c[0], (Object[]) c[1]);
			if (c[0].equals("phone")) { // the numbers to choose from, then the call
				// The dialog lists the two comma-separated numbers. Row 1 picks the second, hence
				// tel:021-60000202.
				OlderSteps.item(ShadowDialog.getLatestDialog().getWindow().getDecorView(), com.galretix.custom.R.id.dbc_list, 1);
			}
			Intent next = shadowOf(a).getNextStartedActivity();
			// The greedy regex keeps what follows the last dot, so ".ui.shop.ShopsDetailActivity"
			// becomes "ShopsDetailActivity". Implicit intents such as VIEW and CALL are compared
			// by action.
			String got = next.getComponent() != null ? next.getComponent().getShortClassName().replaceAll(".*\\.", "") : next.getAction();
			assertEquals(c[0] + " " + next, c[2], got);
			if (c[0].equals("phone")) assertEquals("tel:021-60000202", next.getDataString());
			if (c[0].equals("goRestaurant")) assertEquals("201", next.getStringExtra("shopId"));
			done.add((String) c[0]);
		}
		// Ten rows but only 8 distinct names, because push and goRestaurant each appear twice.
		assertEquals(8, done.size());
		// logged out, booking asks for a login first
		SharedPreferencesUtil.saveData("login_phone", "");
		Activity a = Host.open(Host.intent(FoodDetailActivity.class, "shopId", "201", "authKey", "dinner"), 300);
		OlderSteps.js(OlderSteps.bridge(a), "goRestaurant", 2);
		assertEquals("LoginActivity", shadowOf(a).getNextStartedActivity().getComponent().getShortClassName().replaceAll(".*\\.", ""));
	}

	static String liked() throws Exception {
		// Reads shop 203's likeStatus, the shop named in the subStatus and collectStatus rows.
		return Host.post("/shop/detail.json", "shopId", "203").getJSONObject("data").getString("likeStatus");
	}

	/**
	 * Turns any failure into null so it can be called inside an await lambda, which cannot throw
	 * checked exceptions.
	 */
	static String likedOrNull() {
		try {
			return liked();
		} catch (Exception e) {
			return null;
		}
	}

	static boolean has(Object bridge, String name, int n) {
		// getDeclaredMethods lists only the bridge class's own methods, not inherited ones, and
		// matches on name and parameter count.
		for (Method m : bridge.getClass().getDeclaredMethods()) if (m.getName().equals(name) && m.getParameterCount() == n) return true;
		return false;
	}

	static Object[] a(Object... x) {
		// Varargs returns its own array, so a() is an empty array of length 0 and primitives are
		// boxed.
		return x;
	}

	/** B25: both web screens load their page (served by the stand-in) and every bridge method does its work. */
	@Test
	public void b25WebScreensBridge() throws Exception {
		OlderSteps.login();
		String link = page("activity-preview.html?actId=1");
		// Fetches the page directly over HTTP first, so a load failure is told apart from a bridge
		// failure.
		assertTrue(new String(new URL(link).openStream().readAllBytes(), "UTF-8").contains("<h1>活动预览</h1>"));
		for (Class<?> host : new Class<?>[]{WebViewActivity.class, WebFristViewActivity.class}) {
			Set<String> done = new HashSet<>();
			for (Object[] c : cases()) {
				Intent i = Host.intent(host, "link", link, "title", "活动");
				Activity a = Host.start(i);
				assertTrue(OlderSteps.url(a), OlderSteps.url(a).startsWith(link));
				Object bridge = OlderSteps.bridge(a);
				// Skips rows whose method and arity this host's bridge does not declare, so only
				// existing methods are counted.
				if (!has(bridge, (String) c[0], ((Object[]) c[1]).length)) continue;
				String what = host.getSimpleName() + "." + c[0];
				// Taken before every call because the Status rows must see it change.
				String followed = liked();
				OlderSteps.js(bridge, (String) c[0], (Object[]) c[1]);
				if (c[2] != null) {
					// The button is read from the activity field of that name and must be visible
					// after the call before it is tapped.
					View b = (View) OlderSteps.field(a, (String) c[2]);
					assertEquals(what, View.VISIBLE, b.getVisibility());
					b.performClick();
					OlderSteps.idle();
					if (c[0].toString().endsWith("Status")) { // subscribe / collect: the server's follow flips
						OlderSteps.await(() -> !followed.equals(likedOrNull()));
						assertNotEquals(what, followed, liked());
					}
				}
				Intent next = shadowOf(a).getNextStartedActivity();
				assertEquals(what, c[3], next == null ? null : next.getComponent().getShortClassName().replaceAll(".*\\.", ""));
				assertEquals(what, c[4], a.isFinishing());
				// The key is name/arity to match the check at the end. The two backAllSubscribe
				// rows share "backAllSubscribe/1".
				done.add(c[0] + "/" + ((Object[]) c[1]).length);
			}
			// The 31 rows give at most 30 distinct keys. WebViewActivity must reach 29 and
			// WebFristViewActivity 25.
			assertTrue(host + " " + done, done.size() >= (host == WebViewActivity.class ? 29 : 25));
			// a link to another site opens in the browser, not here; one of the page's own site stays in the view
			Activity a = Host.start(Host.intent(host, "link", link));
			android.webkit.WebView w = OlderSteps.web(a);
			String loaded = OlderSteps.url(a);
			// Another site's URL is taken over and opened with ACTION_VIEW. A URL on the page's
			// own host returns false, starts nothing, and keeps the loaded URL.
			assertTrue(host + " other site", shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "http://example.org/page"));
			Intent out = shadowOf(a).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW + " http://example.org/page", out.getAction() + " " + out.getDataString());
			assertFalse(host + " own site", shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, page("activity-preview.html?actId=2")));
			assertNull(shadowOf(a).getNextStartedActivity());
			assertEquals(loaded, OlderSteps.url(a));
			// Every @JavascriptInterface method of a newly built bridge must have run in the loop,
			// so a new bridge method with no case fails here.
			for (Method m : OlderSteps.bridge(Host.start(Host.intent(host, "link", link))).getClass().getDeclaredMethods())
				if (m.isAnnotationPresent(JavascriptInterface.class)) assertTrue(host + " " + m, done.contains(m.getName() + "/" + m.getParameterCount()));
		}
	}
}
