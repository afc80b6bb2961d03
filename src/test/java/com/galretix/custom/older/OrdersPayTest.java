/*
 * Drives the older generation's order, group-buy, insurance, restaurant, card and pay-bill screens
 * under Robolectric against the local server from Host. Most tests log in through OlderSteps, open
 * a screen with Host, tap and type as a user would, then let the main looper run so requests and
 * screen changes finish. Each step is then checked twice: against the text on screen, and against
 * the server's own record read back with Host.post. Bank pages are not rendered, so the tests post
 * the bank form themselves and replay the page's callbacks on the WebView's client and script
 * bridges.
 */
package com.galretix.custom.older;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.galretix.custom.FreshProcess;
import com.galretix.custom.Host;
import com.galretix.custom.R;
import com.galretix.custom.activity.ApplyActivity;
import com.galretix.custom.activity.BuyHistoryActivity;
import com.galretix.custom.activity.CardAmendActivity;
import com.galretix.custom.activity.CardPayActivity;
import com.galretix.custom.activity.CustomerYDAcitiviy;
import com.galretix.custom.activity.GroupOrderActivity;
import com.galretix.custom.activity.GroupOrderCodeActivity;
import com.galretix.custom.activity.InputPwdActivity;
import com.galretix.custom.activity.InsuranceDetailActivity;
import com.galretix.custom.activity.InsuranceListActivity;
import com.galretix.custom.activity.InsurinceShopActivity;
import com.galretix.custom.activity.MyCardListActivity;
import com.galretix.custom.activity.OrderDetailActivity;
import com.galretix.custom.activity.OrderManagerActivity;
import com.galretix.custom.activity.restaurant.CreateAppointmentActivity;
import com.galretix.custom.activity.restaurant.FindDishActivity;
import com.galretix.custom.activity.restaurant.OnLineBookingActivity;
import com.galretix.custom.common.BlankActivity;
import com.galretix.custom.common.WebViewActivity;
import com.galretix.custom.ui.shop.FoodDetailActivity;
import com.galretix.custom.util.DialogApply;
import com.galretix.custom.view.WheelView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import java.net.HttpURLConnection;
import java.net.URL;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Older generation: group buys, insurance, restaurant, orders, cards and pay bills (B19-B24). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class OrdersPayTest {
	/**
	 * The rule wraps every test method, so each test logs in and opens its screens itself rather
	 * than relying on an earlier test.
	 */
	@Rule public final FreshProcess process = new FreshProcess();

	/**
	 * Runs once before the first test of the class, because every test talks to this one server.
	 */
	@BeforeClass
	public static void server() {
		Host.server();
	}

	/** B22: goods orders by tab, an order's detail and its operations; the message to the seller. */
	@Test
	public void b22OrderManagement() throws Exception {
		// Logs in with a second account instead of the default pair in OlderSteps.login(); the
		// orders, group buys and cards checked below are read under this login.
		OlderSteps.login("13900000000", "654321");
		Activity a = Host.open(Host.intent(OrderManagerActivity.class), 1500);
		String t = Host.texts(a);
		// The last clause proves no unpaid row is listed before the tab switch, so the later match
		// for the unpaid order must come from that switch and the search.
		assertTrue(t, t.contains("待处理|待付款|退款单|已完成|已关闭") && t.contains("已付款") && t.contains("已发货") && !t.contains("待付款|1"));
		Host.clickNth(a, R.id.ll_order_manager_sel_noPay, 0);
		// Host.run is reassigned each time because, as used in this file, it returns whichever
		// screen is in front after the wait: the same one, or a newly opened one.
		a = Host.run(a, 800);
		Host.type(a, R.id.et_order_manager_searchNum, "SN3104"); // the list follows the typing
		a = Host.run(a, 800);
		Host.clickNth(a, R.id.ll_order_manager_searchGoods, 0);
		a = Host.run(a, 800);
		t = Host.texts(a);
		// The search for SN3104 keeps the 124.00 order and drops the 70.00 one, so the filter is
		// applied, not just the tab.
		assertTrue(t, t.contains("待付款|1|应        付：¥124.00") && !t.contains("¥70.00"));

		// The View overload of item() measures and lays out the list before tapping, since
		// getChildAt(0) is null until the list has laid out its rows.
		OlderSteps.item(a.findViewById(R.id.lv_listitem_order_goods).getRootView(), R.id.lv_listitem_order_goods, 0);
		Activity d = Host.run(a, 1000);
		assertTrue(d instanceof OrderDetailActivity);
		t = Host.texts(d);
		assertTrue(t, t.contains("取消订单|付款|¥124.00|待付款") && t.contains("T恤") && t.contains("拿铁"));
		Host.clickNth(d, R.id.order_datail_feedback, 0); // 编辑
		Host.clickNth(d, R.id.order_datail_feedback, 0); // 完成 with nothing typed
		// The empty message is refused on the phone; no request is made for it.
		assertEquals("输入内容", Host.toast());
		Host.type(d, R.id.tv_order_detail_buyerMsg, "请尽快发货");
		Host.clickNth(d, R.id.order_datail_feedback, 0);
		Host.run(d, 800);
		// The server stores the message to the seller under "tobuyer", so this proves the request
		// was sent, not only that the field changed.
		assertEquals("请尽快发货", detail("3104").getString("tobuyer"));
		Host.clickNth(d, R.id.btn_order_detail_closeOrder, 0); // 取消订单
		// A final copy is needed for the lambda, since d is reassigned further down.
		final Activity shown = d;
		// Cancelling finishes asynchronously, so await polls for up to 10 s instead of running a
		// fixed time.
		OlderSteps.await(() -> Host.texts(shown).contains("已取消"));
		// The pay button's text disappearing shows that the detail screen redrew its buttons for
		// the new status.
		assertTrue(Host.texts(d), Host.texts(d).contains("已取消") && !Host.texts(d).contains("付款|"));
		assertEquals("已取消", detail("3104").getJSONObject("handler").getString("statusname"));

		// A fresh list screen is opened so the tabs load the cancelled order from the server
		// again.
		a = Host.open(Host.intent(OrderManagerActivity.class), 1000);
		Host.clickNth(a, R.id.ll_order_manager_sel_closed, 0);
		a = Host.run(a, 800);
		assertTrue(Host.texts(a), Host.texts(a).contains("已取消|1|应        付：¥124.00"));
		Host.clickNth(a, R.id.ll_order_manager_sel_pending, 0);
		a = Host.run(a, 800);
		OlderSteps.item(a.findViewById(R.id.lv_listitem_order_goods).getRootView(), R.id.lv_listitem_order_goods, 0);
		d = Host.run(a, 1000); // the newest: paid, awaiting shipping
		// The same button id carries a different action for a paid order; here it asks for a
		// refund.
		Host.clickNth(d, R.id.btn_order_detail_closeOrder, 0); // 申请退款
		Host.run(d, 1000);
		// The refund request moves order 3106 into the refund status on the server.
		assertEquals("退款中", detail("3106").getJSONObject("handler").getString("statusname"));
	}

	/** B22 (restaurant side): the order page of a dinner shop's account, reservations and dish orders by status. */
	@Test
	public void b22FoodOrders() throws Exception {
		OlderSteps.login("13900000000", "654321");
		// The dish order is created on the server before the screen opens, so the first load
		// already includes table B3.
		Host.post("/flows/createDinner.json", "shopId", "201", "type", "dish", "table", "B3"); // a dish order at table B3
		// BlankActivity shows whatever layout the "layoutId" extra names; this builds the
		// dish-order page with its title bar hidden.
		Intent i = Host.intent(BlankActivity.class, "title", "我的点菜");
		i.putExtra("isHideTitle", true);
		i.putExtra("layoutId", R.layout.activity_my_foods);
		Activity a = Host.open(i, 1500); // after a booking: the dish orders first
		String t = Host.texts(a);
		assertTrue(t, t.contains("预订|点菜") && t.contains("老弄堂面馆|葱油拌面+大排面|已确认"));
		// the row of the order at table B3, shown again for the remote order (the oldest, no table), shows no table
		ListView lv = a.findViewById(R.id.lv_goodslist);
		// getView is called directly with the first position after the header rows, so the row is
		// built without depending on layout.
		View row = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
		assertEquals("桌位号:B3", ((TextView) row.findViewById(R.id.tv_goods_num)).getText().toString());
		// The last data row is count minus footers minus one; passing the B3 row as convertView
		// proves the adapter clears the table text instead of leaving "B3" in a recycled row.
		row = lv.getAdapter().getView(lv.getCount() - lv.getFooterViewsCount() - 1, row, lv);
		assertEquals("", ((TextView) row.findViewById(R.id.tv_goods_num)).getText().toString());
		Host.clickNth(a, R.id.tv_order_manager_sel_pending, 0);
		a = Host.run(a, 1000);
		t = Host.texts(a);
		// The pattern leaves the last digit of the day and the time open, so the check does not
		// pin an exact booking time.
		assertTrue(t, t.contains("审核中(0)") && t.matches(".*老弄堂面馆\\|2026-12-2[01] \\d\\d:\\d\\d\\|13900000000\\|未确认\\|未付保证金.*"));
		Host.clickNth(a, R.id.tab_plan, 0); // 已确认: none
		a = Host.run(a, 1000);
		assertFalse(Host.texts(a).contains("老弄堂面馆"));

		// the mine page's entries: reservations, and the shop orders of a shop account
		i = Host.intent(BlankActivity.class, "title", "预订");
		// The same host activity shows the reservation list when given this layout.
		i.putExtra("layoutId", R.layout.activity_yd);
		a = Host.open(i, 1500);
		assertTrue(Host.texts(a), Host.texts(a).contains("老弄堂面馆|2026-12-2"));
		i = Host.intent(BlankActivity.class, "title", "购物管理");
		i.putExtra("layoutId", R.layout.activity_orders);
		// For a shop account the orders entry ends in the goods order manager rather than in the
		// blank host.
		assertTrue(Host.open(i, 800) instanceof OrderManagerActivity);
	}

	/**
	 * Returns the server's "data" object for one goods order, which the asserts read for the buyer
	 * message and status.
	 */
	private static JSONObject detail(String id) throws Exception {
		return Host.post("/shop/order/detail.json", "orderId", id).getJSONObject("data");
	}

	/** B19: group-buy orders by status tab, and an order's code drawn as a QR picture; an unpaid one has no code. */
	@Test
	public void b19GroupBuyCodes() throws Exception {
		OlderSteps.login("13900000000", "654321");
		Activity a = Host.open(Host.intent(GroupOrderActivity.class), 1500);
		String t = Host.texts(a);
		// Each row's text runs name, price, quantity and status, so these matches tie each status
		// to its own goods.
		assertTrue(t, t.contains("全部|待付款|未消费|已消费") && t.contains("拿铁|¥25.00|x1|已消费") && t.contains("T恤|¥99.00|x1|待付款"));
		Host.clickNth(a, R.id.ll_group_order_sel_noPay, 0);
		a = Host.run(a, 800);
		((android.view.View) a.findViewById(R.id.tv_listitem_group_order_content).getParent()).performClick(); // no code before it is paid: nothing opens
		// getNextStartedActivity consumes the intent; null here proves the tap on the unpaid row
		// started nothing.
		assertNull(shadowOf(a).getNextStartedActivity());

		Host.clickNth(a, R.id.ll_group_order_sel_noSpending, 0);
		a = Host.run(a, 800);
		t = Host.texts(a);
		// The unconsumed tab shows the shop and the code, and the consumed goods are filtered out.
		assertTrue(t, t.contains("葱油拌面|¥18.00|x2|未消费|老弄堂面馆|GB3102") && !t.contains("拿铁"));
		((android.view.View) a.findViewById(R.id.tv_listitem_group_order_content).getParent()).performClick();
		Activity code = Host.run(a, 300);
		assertTrue(code instanceof GroupOrderCodeActivity);
		assertTrue(Host.texts(code).contains("GB3102"));
		// The code screen's picture is read back pixel by pixel and decoded, which checks the
		// content of the QR image and not just its presence.
		Bitmap b = ((BitmapDrawable) ((ImageView) code.findViewById(R.id.iv_code)).getDrawable()).getBitmap();
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		for (int i = 0; i < px.length; i++) if (px[i] != 0xFF000000) px[i] = -1; // the host draws no background picture: white
		// RGBLuminanceSource takes ARGB ints, and HybridBinarizer turns them into the
		// black-and-white matrix the reader needs.
		BinaryBitmap bb = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)));
		// decode() throws if no code is found, which fails the test rather than returning a wrong
		// text.
		assertEquals("GB3102", new QRCodeReader().decode(bb).getText());
	}

	/** B20: insurance products, by company, the insured shops, the insurance page and a shop. */
	@Test
	public void b20Insurance() throws Exception {
		// Runs without a login; homeArticle sets a last known location, opens the home screen and
		// taps the grid entry with this title.
		Activity a = Host.run(OlderSteps.homeArticle("真品保障"), 1500);
		assertTrue(a instanceof InsuranceListActivity);
		String t = Host.texts(a);
		assertTrue(t, t.contains("平安保险") && t.contains("商户财产险|￥500|店铺财产遭受火灾、盗抢时赔付") && !t.contains("食品安全责任险"));
		Host.clickNth(a, R.id.ll_insurince_company, 0);
		// The company drop-down opens in its own window a little later; window() throws on
		// reflection errors, so the lambda returns false and polling goes on.
		OlderSteps.await(() -> {
			try {
				return OlderSteps.window(R.id.lv_popup_goods_manager_sel) != null;
			} catch (Exception e) {
				return false;
			}
		});
		View list = OlderSteps.window(R.id.lv_popup_goods_manager_sel);
		// Passing the list's parent lets item() lay the popup list out first; index 1 is the
		// second company.
		OlderSteps.item((View) list.getParent(), R.id.lv_popup_goods_manager_sel, 1); // 太平洋保险
		a = Host.run(a, 800);
		t = Host.texts(a);
		assertTrue(t, t.contains("太平洋保险") && t.contains("食品安全责任险") && !t.contains("商户财产险"));

		// The Activity overload of item() offsets by the first visible position, so n is an
		// adapter position.
		OlderSteps.item(a, R.id.lv_insurancelist, 1);
		Activity shops = Host.run(a, 1000);
		assertTrue(shops instanceof InsurinceShopActivity);
		t = Host.texts(shops);
		assertTrue(t, t.contains("食品安全责任险") && t.contains("老弄堂面馆") && !t.contains("潮流服饰店"));
		Host.clickNth(shops, R.id.tv_insurince_detail, 0);
		Activity page = Host.run(shops, 300);
		assertTrue(page instanceof InsuranceDetailActivity);
		// The detail page's WebView is checked only by the last URL it was asked to load.
		assertTrue(shadowOf((android.webkit.WebView) page.findViewById(R.id.webView_insurince)).getLastLoadedUrl().endsWith("insurance.html"));
		// Taps row 1 of the shop list; a shop opens its food detail screen.
		OlderSteps.item(shops, R.id.lv_insurance_shoplist, 1);
		assertTrue(Host.run(shops, 300) instanceof FoodDetailActivity);
	}

	/** B21: order at the table (checks), a friend joins by the table code (a wrong code first), find a dish, book a table, a booking's dishes. */
	@Test
	public void b21Restaurant() throws Exception {
		OlderSteps.login("13900000000", "654321");
		Activity c = Host.start(Host.intent(CreateAppointmentActivity.class, "shopId", "201", "type", "2"));
		// Empty fields are refused one at a time: the name first, then the table number.
		Host.clickNth(c, R.id.btn_confirm, 0);
		assertEquals("请输入称呼", Host.toast());
		Host.type(c, R.id.et_name, "李");
		Host.clickNth(c, R.id.btn_confirm, 0);
		assertEquals("请输入桌号", Host.toast());
		Host.type(c, R.id.et_number, "A8");
		Host.clickNth(c, R.id.btn_confirm, 0);
		Activity page = Host.run(c, 1000);
		assertTrue(page instanceof WebViewActivity);
		String url = OlderSteps.url(page);
		// The name is compared in its URL-encoded form, as it appears in the query.
		assertTrue(url, url.contains("shopId=201&dinnerId=") && url.contains("&table=A8&name=" + android.net.Uri.encode("李")));
		// If "&temp=" is missing, replaceAll leaves the whole URL, and the length check below
		// fails.
		String temp = url.replaceAll(".*&temp=(\\d+).*", "$1");
		// The table code that a friend types to join is five digits long.
		assertEquals(5, temp.length());
		// ordering ahead at the time offered (now) opens the page
		Activity ahead = Host.start(Host.intent(CreateAppointmentActivity.class, "shopId", "201", "type", "1"));
		Host.type(ahead, R.id.et_name, "李");
		Host.type(ahead, R.id.et_number, "2");
		Host.clickNth(ahead, R.id.btn_confirm, 0);
		Activity order = Host.run(ahead, 1000);
		assertTrue(Host.toast(), order instanceof WebViewActivity && OlderSteps.url(order).contains("&fromPageKey=remote"));

		Activity join = Host.start(Host.intent(InputPwdActivity.class, "shopId", "201"));
		// Picks a code that surely differs from the real one: for example "11111" when the real
		// code happens to be "00000", else "00000".
		Host.type(join, R.id.input_pwd, temp.equals("00000") ? "11111" : "00000");
		// No button is pressed; typing the code alone gets it checked.
		Host.run(join, 800);
		assertEquals("点餐码错误，请重新输入", Host.toast());
		Host.type(join, R.id.input_pwd, temp);
		Activity shared = Host.run(join, 800);
		assertTrue(shared instanceof WebViewActivity);
		assertTrue(OlderSteps.url(shared), OlderSteps.url(shared).contains("temp=" + temp + "&table=A8&name=" + android.net.Uri.encode("李")));

		Intent fi = Host.intent(FindDishActivity.class, "url", url);
		fi.putExtra("type", 3);
		Activity find = Host.start(fi);
		Host.type(find, R.id.etEdittext, "大排");
		// Enter is sent as a down then an up event; the next assert proves only one page starts
		// for the pair, not one per event.
		find.findViewById(R.id.etEdittext).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		find.findViewById(R.id.etEdittext).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		Intent dish = shadowOf(find).getNextStartedActivity();
		// The first call consumed the started intent, so a second one here would mean a duplicate
		// start.
		assertNull("one press of Enter opens one page", shadowOf(find).getNextStartedActivity());
		Activity dishes = Host.open(dish, 300);
		assertTrue(OlderSteps.url(dishes), OlderSteps.url(dishes).contains("&goodsName=" + android.net.Uri.encode("大排")));

		// a table without dishes: the time is picked in the dialog
		Intent bi = Host.intent(OnLineBookingActivity.class, "shopId", "202");
		bi.putExtra("type", 3);
		Activity b = Host.start(bi);
		Host.type(b, R.id.et_num, "6");
		// The party size is filled but the name is not, so confirming must stop at the name check.
		Host.clickNth(b, R.id.btn_comfirm, 0);
		assertEquals("请输入贵姓", Host.toast());
		Host.clickNth(b, R.id.ll_time, 0);
		Dialog d = ShadowDialog.getLatestDialog();
		((WheelView) OlderSteps.field(d, "wvHour")).setCurrentItem(23);
		((WheelView) OlderSteps.field(d, "wvMinute")).setCurrentItem(59);
		((android.view.View) OlderSteps.field(d, "btnSure")).performClick();
		Host.type(b, R.id.et_name, "王");
		Host.type(b, R.id.et_phone, "13900000000");
		Host.clickNth(b, R.id.btn_comfirm, 0);
		Activity mine = Host.run(b, 800);
		assertTrue(mine instanceof BlankActivity);
		// Reads item 0 of the server's reservation list, which here is the booking just made.
		JSONObject o = Host.post("/shop/order/list.json", "orderType", "R", "extendCode", "dinnerorder").getJSONObject("data").getJSONArray("result").getJSONObject(0);
		assertEquals("6", o.getString("dinnerNum"));
		assertTrue(o.getString("dinnerTime"), o.getString("dinnerTime").endsWith("23:59:00"));

		// a booking's dishes: cancel one
		Activity yd = Host.open(Host.intent(CustomerYDAcitiviy.class, "orderId", "3109"), 800);
		assertTrue(Host.texts(yd), Host.texts(yd).contains("酸梅汤"));
		Host.clickNth(yd, R.id.bt_sure, 0);
		assertEquals("请先选择菜品", Host.toast());
		// Ticks the third row's check box, which the check below shows is the sour plum drink.
		Host.clickNth(yd, R.id.iv_check, 2);
		Host.clickNth(yd, R.id.bt_sure, 0);
		// clickText returns false when no visible text matches, so this also proves the confirm
		// dialog showed its button.
		assertTrue(OlderSteps.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
		Host.run(yd, 800);
		String left = Host.post("/shop/order/getorderdishes.json", "orderId", "3109").getJSONObject("data").toString();
		assertTrue(left, left.contains("大排面") && !left.contains("酸梅汤"));
		Host.clickNth(yd, R.id.bt_sure, 0); // the cancelled dish is gone: nothing is ticked
		assertEquals("请先选择菜品", Host.toast());
	}

	/** B24: the pay-bill history with its search; paying an order: the pay methods, then the bank's page (unpaid). */
	@Test
	public void b24PayBillsAndBankPage() throws Exception {
		OlderSteps.login("13900000000", "654321");
		Activity h = Host.open(Host.intent(BuyHistoryActivity.class), 1500);
		String t = Host.texts(h);
		assertTrue(t, t.contains("街角咖啡|¥45.50") && t.contains("老弄堂面馆|¥120.00"));
		Host.type(h, R.id.et_buy_history_searchKey, "SN3107");
		h = Host.run(h, 800);
		// The search runs only when its button is tapped; typing alone is followed by an explicit
		// tap.
		Host.clickNth(h, R.id.ll_buy_history_searchOK, 0);
		h = Host.run(h, 800);
		t = Host.texts(h);
		assertTrue(t, t.contains("老弄堂面馆|¥120.00") && !t.contains("街角咖啡"));

		Activity d = Host.open(Host.intent(OrderDetailActivity.class, "orderId", "3111"), 1000);
		Host.clickNth(d, R.id.btn_pay, 0); // 付款
		Host.run(d, 800);
		Dialog pay = ShadowDialog.getLatestDialog();
		assertTrue(pay instanceof DialogApply);
		pay.findViewById(R.id.btn_apply).performClick(); // nothing chosen yet: nothing happens
		// peekNextStartedActivity does not consume the intent, so the later await can still see a
		// real start.
		assertNull(shadowOf(d).peekNextStartedActivity());
		OlderSteps.item(pay.getWindow().getDecorView(), R.id.lv_apply, 0); // 招商银行一网通 (no card signed: straight to the bank)
		final Activity detail = d;
		// Choosing a pay method makes a request before the bank screen opens, so the test polls
		// for the start.
		OlderSteps.await(() -> shadowOf(detail).peekNextStartedActivity() != null);
		Activity bank = Host.run(d, 300);
		assertTrue(bank instanceof ApplyActivity);

		// the bank's page: the posted bill is shown, the bank tells the merchant (unpaid), the page goes back
		HttpURLConnection c = (HttpURLConnection) new URL((String) OlderSteps.field(bank, "link")).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(bank.getIntent().getStringExtra("postData").getBytes("UTF-8"));
		String page = new String(c.getInputStream().readAllBytes(), "UTF-8");
		assertTrue(page, page.contains("未支付") && page.contains("50.00"));
		WebView web = OlderSteps.web(bank);
		// Calls the client as the page's redirect back to the merchant would; the screen must
		// finish in answer.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://CMBNPRM");
		assertTrue(bank.isFinishing());
		// Leaving the bank page unpaid must not change the order's status.
		assertEquals("待付款", status("3111"));
	}

	/**
	 * Returns the status name of an order as the server holds it.
	 */
	private static String status(String id) throws Exception {
		return Host.post("/shop/order/detail.json", "orderId", id).getJSONObject("data").getJSONObject("handler").getString("statusname");
	}

	/** B23: sign a card on the bank's page, then name it and set its kind, then unbind it. */
	@Test
	public void b23Cards() throws Exception {
		OlderSteps.login("13900000000", "654321");
		Activity a = Host.open(Host.intent(MyCardListActivity.class), 1500);
		String t = Host.texts(a);
		assertTrue(t, t.contains("招商银行一网通|中国银行"));
		OlderSteps.item(a, R.id.card_list, 0); // 招商银行一网通, not signed yet: the bank's sign page
		final Activity list = a;
		// Tapping an unsigned card makes a request before the bank screen opens, so the test waits
		// for the start.
		OlderSteps.await(() -> shadowOf(list).peekNextStartedActivity() != null);
		Activity bank = Host.run(a, 300);
		assertTrue(bank instanceof ApplyActivity);
		// the bank's page: the posted form signs the card, the page tells the app, then goes back to the merchant
		String link = (String) OlderSteps.field(bank, "link");
		// The bank screen keeps its own WebView field; web() later finds the same view by walking
		// the screen's views.
		assertNotNull(OlderSteps.field(bank, "webview"));
		HttpURLConnection c = (HttpURLConnection) new URL(link).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(bank.getIntent().getStringExtra("postData").getBytes("UTF-8"));
		assertTrue(new String(c.getInputStream().readAllBytes(), "UTF-8").contains("绑卡成功"));
		WebView web = OlderSteps.web(bank);
		// The page's login call opens the login screen; feeding back the logged-in result must
		// make the WebView reload exactly once.
		OlderSteps.js(shadowOf(web).getJavascriptInterface("BDAction"), "login", link); // the page asks for a login: once logged in, it reloads
		shadowOf(bank).receiveResult(shadowOf(bank).getNextStartedActivity(), com.galretix.custom.ui.account.LoginActivity.RESULT_CODE_LOGEDIN, null);
		assertEquals(1, shadowOf(web).getReloadInvocations());
		// The second bridge is the bank's signing callback, called with "ok" as the page would
		// after signing.
		OlderSteps.js(shadowOf(web).getJavascriptInterface("cmbMerchantBridge"), "initCmbSignNetPay", "ok");
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://CMBNPRM");
		assertTrue(bank.isFinishing());
		// An id of "-1" marks a card that is not signed, as the unbind check below shows; the list
		// refreshes from the server asynchronously.
		OlderSteps.await(() -> !"-1".equals(((com.galretix.custom.model.ApplyType) ((android.widget.ListView) list.findViewById(R.id.card_list)).getAdapter().getItem(0)).getId()));
		JSONArray m = Host.post("/payment/allmethod.json").getJSONArray("data");
		assertNotEquals("-1", m.getJSONObject(0).getString("id"));

		Thread.sleep(600); // the list ignores taps within half a second of the last
		OlderSteps.item(a, R.id.card_list, 0); // signed now: its page
		Activity pay = Host.run(a, 500);
		assertTrue(pay instanceof CardPayActivity);
		Host.clickNth(pay, R.id.car_pay_type_amend, 0);
		Activity amend = Host.run(pay, 300);
		assertTrue(amend instanceof CardAmendActivity);
		// The return value is ignored; the check is that an empty name leaves the screen open.
		OlderSteps.clickText(amend.getWindow().getDecorView(), "完成"); // nothing typed: stays
		assertFalse(amend.isFinishing());
		Host.type(amend, R.id.card_num, "工资卡");
		Host.clickNth(amend, R.id.card_choose, 0);
		// Row 1 of the card-kind dialog is the credit card.
		OlderSteps.item(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dbc_list, 1); // 信用卡
		Host.run(amend, 500);
		assertTrue(Host.texts(amend).contains("信用卡"));
		OlderSteps.clickText(amend.getWindow().getDecorView(), "完成");
		Host.run(amend, 800);
		assertTrue(amend.isFinishing());
		m = Host.post("/payment/allmethod.json").getJSONArray("data");
		// The server holds the typed name as "comment" and the chosen kind as "cardtype".
		assertEquals("工资卡", m.getJSONObject(0).getString("comment"));
		assertEquals("信用卡", m.getJSONObject(0).getString("cardtype"));

		Host.clickNth(pay, R.id.card_pay_unbind, 0);
		// Unbinding asks for confirmation first; the dialog's confirm button does the request.
		assertTrue(OlderSteps.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
		Host.run(pay, 800);
		// Unbinding sets the first method's id back to "-1", the unsigned marker.
		assertEquals("-1", Host.post("/payment/allmethod.json").getJSONArray("data").getJSONObject(0).getString("id"));

		// Waits past the list's half-second tap guard again before the next tap.
		Thread.sleep(600);
		OlderSteps.item(a, R.id.card_list, 1); // 中国银行, not signed: the sign page of that bank
		// The second bank's sign page is chosen by the bank code in its link.
		String boc = (String) OlderSteps.field(Host.run(a, 800), "link");
		assertTrue(boc, boc.contains("bankCode=BOC"));
	}
}
