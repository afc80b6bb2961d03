/*
 * Drives quick pay from an empty amount to the bank's checkout page, against the server that Host
 * starts once for the class. An empty amount, or one typed and cleared, only gives a toast: no
 * order, no pay dialog and no loading dialog. A typed amount opens the pay-method dialog, and
 * choosing a row and confirming opens ApplyActivity. That screen's web view posts a form, which
 * the PostingWebView shadow keeps in static fields so the form can be replayed over HTTP to the
 * bank's page. The order list is counted before and after, so exactly one new order must appear,
 * with its status and shop id checked.
 */
package com.galretix.custom.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;
import android.widget.ListView;

import com.galretix.custom.FreshProcess;
import com.galretix.custom.Host;
import com.galretix.custom.R;
import com.galretix.custom.ui.activity.pay.ApplyActivity;
import com.galretix.custom.ui.activity.shop.QuickPayActivity;
import com.galretix.custom.ui.view.DialogApply;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;

/** A26: quick pay, the choice of pay method, and the bank's checkout page with the form posted to it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp", shadows = QuickPayTest.PostingWebView.class)
public class QuickPayTest {
	@Rule public final FreshProcess process = new FreshProcess();

	@BeforeClass
	public static void server() {
		Host.server();
	}

	/** The host's web view keeps what a page posts (the plain shadow drops it). */
	@Implements(WebView.class)
	public static class PostingWebView extends ShadowWebView {
		/**
		 * Static, so the test body can read the last post through the class rather than through a
		 * shadow instance. Nothing here resets them between tests, so a reader must first make a
		 * web view post.
		 */
		static String url;
		static byte[] body;

		@Implementation
		protected void postUrl(String u, byte[] data) {
			url = u;
			body = data;
		}
	}

	/**
	 * Each call fetches the order list again (type 1, up to 99 rows) and scans it for a matching
	 * payOrderId. It returns null when there is no match, so getInt on the result would then throw
	 * a NullPointerException.
	 */
	private static JSONObject order(String id) throws Exception {
		JSONArray l = Host.post("/shop/orderList.json", "orderType", "1", "pageSize", "99").getJSONArray("data");
		for (int i = 0; i < l.length(); i++) if (l.getJSONObject(i).getString("payOrderId").equals(id)) return l.getJSONObject(i);
		return null;
	}

	@Test
	public void a26QuickPayChooseCardAndBankPage() throws Exception {
		Host.signIn("13800000000", "123456");
		// Taken before any order is made, so the last checks can demand exactly before + 1 orders.
		int before = Host.post("/shop/orderList.json", "orderType", "1", "pageSize", "99").getJSONArray("data").length();
		Activity quick = Host.open(Host.intent(QuickPayActivity.class).putExtra("params", ""), 300); // as React opens it: no int shopId
		ShopSteps.click(quick.findViewById(R.id.bt_submit));
		Host.run(quick, 500);
		// The latest dialog may be any dialog, so this only rules out the pay dialog; the null
		// check below rules out every other dialog too.
		assertFalse("no amount: no order, no pay dialog", ShadowDialog.getLatestDialog() instanceof DialogApply);
		assertEquals("请输入金额", Host.toast());
		assertNull("no order asked for: no loading dialog", ShadowDialog.getLatestDialog());
		// an amount typed and cleared again is no amount either
		Host.type(quick, R.id.et_input_money, "5");
		Host.type(quick, R.id.et_input_money, "");
		// Cleared so that the toast read next can only come from this second click.
		ShadowToast.reset();
		ShopSteps.click(quick.findViewById(R.id.bt_submit));
		Host.run(quick, 500);
		assertEquals("请输入金额", Host.toast());
		assertNull("no order asked for: no loading dialog", ShadowDialog.getLatestDialog());
		Host.type(quick, R.id.et_input_money, "88.5");
		ShopSteps.click(quick.findViewById(R.id.bt_submit));
		Host.run(quick, 1000);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof DialogApply && d.isShowing());
		String methods = Host.texts(d.getWindow().getDecorView());
		assertTrue(methods, methods.contains("招商银行一网通") && methods.contains("中国银行"));
		ShopSteps.click(d.findViewById(R.id.btn_apply));
		// With no row chosen, btn_apply starts no activity.
		assertEquals("nothing chosen: the button does nothing", null, shadowOf(quick).getNextStartedActivity());
		ListView lv = d.findViewById(R.id.lv_apply);
		// Clicks the second row (position 1, id 1) through a row view freshly built from the
		// adapter, then idles so posted work runs before the button is pressed.
		lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
		ShopSteps.idle();
		ShopSteps.click(d.findViewById(R.id.btn_apply));
		Activity apply = Host.run(quick, 1000);
		assertTrue(apply instanceof ApplyActivity);
		assertFalse(d.isShowing());

		// the bank's page gets the form the app posts, and answers unpaid
		String form = new String(PostingWebView.body, StandardCharsets.UTF_8);
		String orderId = apply.getIntent().getStringExtra("order");
		// The amount goes out with two decimals (88.5 typed becomes Amount=88.50), and
		// MerchantPara carries the same id that ApplyActivity received as its "order" extra.
		assertTrue(form, form.contains("Amount=88.50") && form.contains("MerchantPara=" + orderId));
		String page = Host.http(PostingWebView.url, form);
		assertTrue(page, page.contains("未支付") && page.contains("88.50"));
		// Hands the page's client a navigation to host CMBNPRM, as the web view would;
		// ApplyActivity must finish on it.
		shadowOf((WebView) apply.findViewById(R.id.webview)).getWebViewClient().shouldOverrideUrlLoading(apply.findViewById(R.id.webview), "http://CMBNPRM/");
		assertTrue(apply.isFinishing());
		assertEquals(before + 1, Host.post("/shop/orderList.json", "orderType", "1", "pageSize", "99").getJSONArray("data").length());
		// Each order() call re-reads the list; with no int shopId passed in, the order is still
		// expected to carry shopId 1.
		assertEquals(1, order(orderId).getInt("status"));
		assertEquals(1, order(orderId).getInt("shopId"));
	}
}
