/*
 * Robolectric tests for the community, property, bank, voucher and house-listing screens, opened
 * by route codes through ShopSteps.route and checked by visible text, toasts, result intents and
 * server data. search types into a field and fires the keyboard's search action. js calls a method
 * of the app's React UtilModule with a callback that captures what it hands back, so page values
 * can be checked without running a script.
 */
package com.galretix.custom.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galretix.custom.FreshProcess;
import com.galretix.custom.Host;
import com.galretix.custom.R;
import com.galretix.custom.app.MainApplication;
import com.galretix.custom.js.UtilModule;
import com.galretix.custom.util.constant.Constants;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A30-A33: communities, their React pages, house listings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class HousingTest {
	/**
	 * JUnit builds a new test instance for each test method, so each test gets its own
	 * FreshProcess rule.
	 */
	@Rule public final FreshProcess process = new FreshProcess();

	@BeforeClass
	public static void server() {
		Host.server();
	}

	private static void search(Activity a, int id, String text) throws Exception {
		Thread.sleep(150);
		Host.type(a, id, text);
		((TextView) a.findViewById(id)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ShopSteps.idle();
	}

	@Test
	public void a30AddMyCommunityAndBrowseCommunities() throws Exception {
		// Signs in and sets the location before the screen opens, so the nearby list is built for
		// that point.
		Host.signIn("13800000000", "123456");
		Constants.Location.lat = 31.195;
		Constants.Location.lng = 121.437;
		Activity add = Host.open(ShopSteps.route(30005), 1000);
		String t = Host.texts(add);
		assertTrue(t, t.contains("附近小区") && t.contains("徐汇苑") && t.contains("衡山公寓") && t.contains("长宁新村"));
		search(add, R.id.ah_input, "");
		// An empty query is rejected with a toast before any search runs.
		assertEquals("请输入要查询的小区信息", Host.toast());
		search(add, R.id.ah_input, "衡山");
		add = Host.run(add, 800);
		t = Host.texts(add);
		assertTrue(t, t.contains("衡山公寓") && !t.contains("徐汇苑"));
		Host.clickNth(add, R.id.ih_tag_lin, 0);
		Host.run(add, 500);
		JSONArray mine = Host.post("/queryMyCmtyAreaList.json").getJSONArray("data");
		// The added community is expected last on the server's list. An empty list makes
		// getJSONObject(-1) throw JSONException.
		assertEquals("衡山公寓", mine.getJSONObject(mine.length() - 1).getString("name"));
		add.onBackPressed();
		// Going back returns the chosen community in the "result" extra.
		assertTrue(shadowOf(add).getResultIntent().getStringExtra("result").contains("衡山公寓"));

		Activity list = Host.open(ShopSteps.route(30012), 1000);
		t = Host.texts(list);
		assertTrue(t, t.contains("徐汇苑") && t.contains("长宁新村") && t.contains("衡山公寓"));
		search(list, R.id.arl_input, "长宁");
		list = Host.run(list, 800);
		t = Host.texts(list);
		assertTrue(t, t.contains("长宁新村") && !t.contains("徐汇苑"));
		search(list, R.id.arl_input, "火星");
		list = Host.run(list, 800);
		t = Host.texts(list);
		assertTrue(t, t.contains("暂未搜索到数据") && !t.contains("长宁新村"));
	}

	/** Calls a method of the React module "androidUtil" as the page's script does; returns what it hands back. */
	private static Object[] js(java.util.function.BiConsumer<UtilModule, com.facebook.react.bridge.Callback> call) {
		// A one-slot holder lets the lambda store the callback's arguments. If the callback is not
		// called before accept returns, null is returned and callers indexing it throw.
		Object[][] got = new Object[1][];
		call.accept(MainApplication.getInstance().getReactContext().getNativeModule(UtilModule.class), args -> got[0] = args);
		return got[0];
	}

	@Test
	public void a31PropertyAndBankPagesGetTheirValues() throws Exception {
		Host.signIn("13800000000", "123456");
		Activity property = Host.open(ShopSteps.route(30006, "1"), 500);
		String t = Host.texts(property);
		assertTrue(t, t.contains("物业服务") && t.contains("React page: BDPropertyPage"));
		Object[] got = js((m, cb) -> m.getAreaId(cb));
		// Slot 0 is the notice constant and slot 2 is the "1" passed with route 30006.
		assertEquals(Constants.WEB_AREAR_NOTICE, got[0]);
		assertEquals("1", got[2]);
		// getTypeJson answers with a JSON string, parsed here to read its id.
		JSONObject model = new JSONObject((String) js((m, cb) -> m.getTypeJson("2", cb))[0]);
		assertEquals(1, model.getInt("id"));

		Activity bank = Host.open(ShopSteps.route(30010, "{\"shopId\":\"8\",\"shopName\":\"招商银行\"}"), 500);
		t = Host.texts(bank);
		assertTrue(t, t.contains("招商银行") && t.contains("React page: BDBankPage"));
		got = js((m, cb) -> m.getBankID(cb));
		// Both values come from the JSON given to route 30010, joined as "8|招商银行".
		assertEquals("8|招商银行", got[0] + "|" + got[1]);
	}

	@Test
	public void a32VoucherPagesGetTheirJson() throws Exception {
		String voucher = "{\"groupId\":3,\"discountType\":5,\"shopId\":201}";
		Activity info = Host.open(ShopSteps.route(30021, voucher), 500);
		String t = Host.texts(info);
		assertTrue(t, t.contains("代金劵") && t.contains("React page:"));
		// Slot 3 must equal the route's JSON exactly, character for character.
		assertEquals(voucher, js((m, cb) -> m.favorableInfo(cb))[3]);
		// groupId 0 switches the info page to the random red-packet title.
		Activity random = Host.open(ShopSteps.route(30021, "{\"groupId\":0}"), 500);
		assertTrue(Host.texts(random), Host.texts(random).contains("随机红包"));
		Activity use = Host.open(ShopSteps.route(30022, voucher), 500);
		t = Host.texts(use);
		assertTrue(t, t.contains("适用店铺") && t.contains("React page:"));
		assertEquals(voucher, js((m, cb) -> m.favorableId(cb))[3]);
	}

	@Test
	public void a33HousesToRentAndToBuy() throws Exception {
		Activity rent = Host.open(ShopSteps.route(30007), 1000);
		String t = Host.texts(rent);
		assertTrue(t, t.contains("徐汇苑 两室一厅") && t.contains("长宁新村 一室") && !t.contains("三室两厅"));
		ShopSteps.click(rent.findViewById(R.id.sl_tab2));
		android.view.View p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((TextView) p.findViewById(R.id.lcm_price_low)).setText("3000");
		((TextView) p.findViewById(R.id.lcm_price_high)).setText("5000");
		ShopSteps.click(p.findViewById(R.id.lcm_sure));
		rent = Host.run(rent, 800);
		t = Host.texts(rent);
		// A 3000–5000 price range keeps 长宁新村 and drops 徐汇苑.
		assertTrue(t, t.contains("长宁新村 一室") && !t.contains("徐汇苑 两室一厅"));
		search(rent, R.id.arl_input, "徐汇");
		rent = Host.run(rent, 800);
		// With the price range still set, searching 徐汇 finds nothing.
		assertTrue(Host.texts(rent), Host.texts(rent).contains("暂未搜索到数据"));
		// 拎包入住 (the first sign) chosen in the "more" panel comes back alone when the panel reopens
		ShopSteps.click(rent.findViewById(R.id.sl_tab4));
		p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ShopSteps.click(((android.view.ViewGroup) p.findViewById(R.id.lcc_sign)).getChildAt(0));
		ShopSteps.click(p.findViewById(R.id.lcc_sure));
		rent = Host.run(rent, 800);
		ShopSteps.click(rent.findViewById(R.id.sl_tab4));
		// p is the panel found before it was reopened, so the same view is checked to hold the
		// earlier choice.
		android.view.ViewGroup signs = p.findViewById(R.id.lcc_sign);
		assertEquals("拎包入住 true, 家电齐全 false", ((CheckBox) signs.getChildAt(0)).getText() + " " + ((CheckBox) signs.getChildAt(0)).isChecked()
				+ ", " + ((CheckBox) signs.getChildAt(1)).getText() + " " + ((CheckBox) signs.getChildAt(1)).isChecked());

		// Passing a community's id and name limits the rentals to that community.
		rent = Host.open(ShopSteps.route(30007, "{\"id\":\"1\",\"name\":\"徐汇苑\"}"), 1000);
		t = Host.texts(rent);
		assertTrue(t, t.contains("徐汇苑 两室一厅") && !t.contains("长宁新村 一室"));
		Activity sell = Host.open(ShopSteps.route(30008), 1000);
		t = Host.texts(sell);
		assertTrue(t, t.contains("徐汇苑 三室两厅") && !t.contains("两室一厅"));
	}
}
