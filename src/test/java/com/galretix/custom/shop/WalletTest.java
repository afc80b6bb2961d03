/*
 * Runs the wallet's card and trade-password screens against the Host server, where the steps of
 * each test build on one another's server state. a24 binds a card through the bank's page, unbinds
 * the 招行一网通 entry and binds it again, then unbinds a card from its details screen. Each bank page
 * is answered with ShopSteps.submitForm, which posts the page's hidden fields and follows a
 * refresh into the web view's client. a25 sets a password with an SMS code taken from StubServer,
 * changes it, then pays with the keypad. The password set in the first part of a25 is the old
 * password the second part must type.
 */
package com.galretix.custom.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.galretix.custom.FreshProcess;
import com.galretix.custom.Host;
import com.galretix.custom.R;
import com.galretix.custom.ui.activity.mine.AddBocCreditActivity;
import com.galretix.custom.ui.activity.mine.MyWalletActivity;
import com.galretix.custom.ui.activity.pay.WebCardActivity;
import com.galretix.custom.ui.activity.pay.PayActivity;
import com.galretix.custom.ui.activity.mine.AmendPayPwdActivity;
import com.galretix.custom.ui.activity.mine.PayPwdCodeActivity;
import com.galretix.custom.ui.activity.mine.PayPwdNewActivity;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.ui.activity.pay.BindCardActivity;
import com.galretix.custom.ui.activity.mine.BankCardDetailsActivity;
import com.galretix.custom.ui.view.PrograssWebView;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** A24-A25: the wallet's cards, binding a card through the bank's page, the trade password. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class WalletTest {
	@Rule public final FreshProcess process = new FreshProcess();

	@BeforeClass
	public static void server() {
		Host.server();
	}

	@Test
	public void a24CardsBindThroughBankPageAndUnbind() throws Exception {
		Host.signIn("13800000000", "123456");
		Activity wallet = Host.open(Host.intent(MyWalletActivity.class), 1000);
		String t = Host.texts(wallet);
		assertTrue(t, t.contains("招行一网通|**** **** **** 5678") && !t.contains("添加招行一网通"));
		// the 支付密码 row opens the trade password's screen: amend the one the server holds, or set one by SMS
		boolean hasPwd = !Host.post("/user/getUserTradePassword.json").getJSONObject("data").optString("tradePassword").isEmpty();
		Host.clickNth(wallet, R.id.iwb_pwd_amend, 0);
		assertEquals(hasPwd ? AmendPayPwdActivity.class : PayPwdCodeActivity.class, Host.run(wallet, 500).getClass());

		Host.clickNth(wallet, R.id.ll_add_bank_card, 0);
		// Starts the intent the wallet started, with Host.start.
		Activity add = Host.start(shadowOf(wallet).getNextStartedActivity());
		assertTrue(add instanceof AddBocCreditActivity);
		// 15 digits gives the length toast; the 16-digit number goes on to the bank's page.
		Host.type(add, R.id.et_bank_card_id, "622588001234987");
		ShopSteps.click(add.findViewById(R.id.btn_next));
		assertEquals("请输入16或19位银行卡号", Host.toast());
		Host.type(add, R.id.et_bank_card_id, "6225880012349876");
		ShopSteps.click(add.findViewById(R.id.btn_next));
		Activity web = Host.run(add, 1000);
		assertTrue(web instanceof WebCardActivity);
		// The page must answer 绑卡成功, and its redirect must make the web screen finish.
		assertTrue(ShopSteps.submitForm(((PrograssWebView) web.findViewById(R.id.web)).getWebView()).contains("绑卡成功"));
		assertTrue(web.isFinishing());
		Intent back = shadowOf(web).getResultIntent();
		// Hands the web screen's result to the add screen as if it had returned; the add screen
		// must then finish.
		shadowOf(add).receiveResult(new Intent(add, WebCardActivity.class), Activity.RESULT_OK, back);
		Host.run(add, 1000);
		// The toast is the failure message, so a refusal shows why.
		assertTrue(Host.toast(), add.isFinishing());
		wallet = Host.run(wallet, 1000);
		t = Host.texts(wallet);
		assertTrue(t, t.contains("**** **** **** 5678|**** **** **** 9876"));

		// Host.sure confirms the unbind dialog.
		Host.clickNth(wallet, R.id.iwb_unbind, 0);
		Host.sure();
		wallet = Host.run(wallet, 1000);
		t = Host.texts(wallet);
		assertTrue(t, !t.contains("招行一网通|") && t.contains("添加招行一网通"));
		Host.clickNth(wallet, R.id.ll_add_cmbfb, 0);
		Activity bind = Host.run(wallet, 1000);
		assertTrue(bind instanceof BindCardActivity);
		// BindCardActivity's page sits in a plain WebView, while WebCardActivity wraps its own in
		// PrograssWebView.
		assertTrue(ShopSteps.submitForm((WebView) bind.findViewById(R.id.webview)).contains("绑卡成功"));
		assertTrue(bind.isFinishing());
		wallet = Host.run(wallet, 1000);
		t = Host.texts(wallet);
		assertTrue(t, t.contains("招行一网通|**** **** **** 5678|**** **** **** 9876"));

		// a card (the 中国银行 one, 5678) opens its details, where 管理 unbinds that card
		Host.clickNth(wallet, R.id.iwb_lin, 1);
		Activity details = Host.run(wallet, 300);
		assertTrue(Host.texts(details), details instanceof BankCardDetailsActivity && Host.texts(details).contains("中国银行"));
		ShopSteps.click(details.findViewById(R.id.tv_right));
		Host.sure();
		Host.run(details, 1000);
		assertTrue(details.isFinishing());
		// With 5678 unbound, two cards remain and the second ends in 9876.
		JSONArray cards = Host.post("/customer/BindCardList_v2").getJSONArray("data");
		assertEquals(2, cards.length());
		assertEquals("9876", cards.getJSONObject(1).getString("bankCard"));
	}

	/**
	 * KEYS[d] is the key for digit d.
	 */
	private static final int[] KEYS = {R.id.ppa_word0, R.id.ppa_word1, R.id.ppa_word2, R.id.ppa_word3, R.id.ppa_word4, R.id.ppa_word5,
			R.id.ppa_word6, R.id.ppa_word7, R.id.ppa_word8, R.id.ppa_word9};

	private static void keys(Activity a, String digits) {
		// c - '0' maps '0' through '9' to 0 through 9; any other character would index outside
		// KEYS.
		for (char c : digits.toCharArray()) ShopSteps.click(a.findViewById(KEYS[c - '0']));
	}

	@Test
	public void a25TradePasswordSetBySmsChangeAndPayKeypad() throws Exception {
		Host.signIn("13800000000", "123456");
		Activity pay = Host.open(Host.intent(PayActivity.class), 500);
		assertEquals("设置密码", ((TextView) pay.findViewById(R.id.pay_set_pwd)).getText().toString());
		ShopSteps.click(pay.findViewById(R.id.pay_set_pwd));
		Activity code = Host.run(pay, 500);
		assertTrue(code instanceof PayPwdCodeActivity);
		assertEquals("请注意查收短信", Host.toast());
		String sms = StubServer.lastSmsCode("13800000000");
		// A code sure to be wrong: 222222 when the real code is 111111, else 111111.
		keys(code, sms.equals("111111") ? "222222" : "111111");
		ShopSteps.click(code.findViewById(R.id.btn_next));
		Host.run(code, 500);
		assertEquals("验证码错误", Host.toast());
		// Six deletes clear the six digits typed.
		for (int i = 0; i < 6; i++) ShopSteps.click(code.findViewById(R.id.ppa_word_del));
		keys(code, sms);
		assertEquals(sms, ((TextView) code.findViewById(R.id.ppc_text)).getText().toString());
		ShopSteps.click(code.findViewById(R.id.btn_next));
		Activity set = Host.run(code, 500);
		assertTrue(set instanceof PayPwdNewActivity);
		keys(set, "135790");
		assertEquals("再次输入新支付密码", ((TextView) set.findViewById(R.id.ppa_notice)).getText().toString());
		keys(set, "135791");
		assertEquals("二次输入不一致，请重新输入", Host.toast());
		// After the mismatch the screen starts over, so the twelve digits are the new password and
		// then its confirmation.
		keys(set, "135790135790");
		Host.run(set, 500);
		// The | joins removed, the toast reads as one string.
		assertEquals("修改成功！", Host.toast().replace("|", ""));
		assertTrue(set.isFinishing() && code.isFinishing());
		assertEquals("忘记密码 ？", ((TextView) pay.findViewById(R.id.pay_set_pwd)).getText().toString());

		// change it: the old one on the amend screen, then the new one twice
		Thread.sleep(500);
		ShopSteps.click(pay.findViewById(R.id.pay_set_pwd));
		Activity amend = Host.run(pay, 600);
		assertTrue(amend instanceof AmendPayPwdActivity);
		// A wrong old password still leads on to the new-password screen; the server only refuses
		// after the new one has been typed twice.
		keys(amend, "999999");
		set = Host.run(amend, 600);
		keys(set, "246802246802");
		Host.run(set, 500);
		assertEquals("原支付密码错误", Host.toast());
		// That screen is closed by hand, and the six old digits are cleared before the right ones
		// are typed.
		set.finish();
		for (int i = 0; i < 6; i++) ShopSteps.click(amend.findViewById(R.id.ppa_word_del));
		Thread.sleep(500);
		keys(amend, "135790");
		set = Host.run(amend, 600);
		keys(set, "246802246802");
		Host.run(set, 500);
		assertTrue(set.isFinishing() && amend.isFinishing());
		// Confirms with the server that 246802 is now the old password: an update naming it as old
		// must give status 0.
		assertEquals(0, Host.post("/update/setTradePwd.json", "oldPassword", CommonUtil.getMD5("246802"), "newPassword", CommonUtil.getMD5("246802")).getInt("status"));

		// the keypad hands back the MD5 of the six digits typed
		keys(pay, "24680");
		ShopSteps.click(pay.findViewById(R.id.ppa_word_del));
		keys(pay, "02");
		Host.run(pay, 500);
		assertTrue(pay.isFinishing());
		assertEquals(CommonUtil.getMD5("246802"), shadowOf(pay).getResultIntent().getStringExtra("result"));
	}
}
