/*
 * These tests cover the older account screens against the stub server: login, registration,
 * password recovery, profile, addresses, phone change, orders, settings and sharing. Tests that
 * change an account make their own with newUser, while the read-only ones log in as the seeded
 * 13800000000. Each screen reached by a tap is taken from Host.run and checked by type. Results go
 * back to the caller through Older.result, and server state is read back by posting again through
 * profile() and addresses(). The helpers pictureCode and addAddress are shared across several
 * tests.
 */
package com.galretix.custom.older;

import static com.galretix.custom.Host.intent;
import static com.galretix.custom.Host.post;
import static com.galretix.custom.Host.toast;
import static com.galretix.custom.Host.type;
import static com.galretix.custom.older.Older.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.galretix.custom.FreshProcess;
import com.galretix.custom.Host;
import com.galretix.custom.R;
import com.galretix.custom.activity.ModifyTelephone2Acitivity;
import com.galretix.custom.activity.ModifyTelephoneAcitivity;
import com.galretix.custom.activity.VerifyCodeActivity;
import com.galretix.custom.constant.Constants;
import com.galretix.custom.ui.account.ForgetPasswordActivity;
import com.galretix.custom.ui.account.LoginActivity;
import com.galretix.custom.ui.account.RegisterActivity;
import com.galretix.custom.ui.main.HomeActivity;
import com.galretix.custom.ui.mine.AddAddressActivity;
import com.galretix.custom.ui.mine.AddressActivity;
import com.galretix.custom.ui.mine.BindCallActivity;
import com.galretix.custom.ui.mine.EditAddressActivity;
import com.galretix.custom.ui.mine.MyOrdersActivity;
import com.galretix.custom.ui.mine.OldCallCheckActivity;
import com.galretix.custom.ui.mine.ProfileActivity;
import com.galretix.custom.ui.mine.SettingShareActivity;
import com.galretix.custom.ui.mine.SettingsAtivity;
import com.galretix.custom.util.CryptUtil;
import com.galretix.custom.util.SharedPreferencesUtil;
import com.galretix.custom.view.PicDialog;
import com.galretix.custom.view.WheelView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

import javax.crypto.Cipher;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


import stubserver.StubServer;

/** B06-B13: the older generation's account and "me" screens. */
@RunWith(RobolectricTestRunner.class)
public class OlderAccountTest {
	@Rule public final FreshProcess process = new FreshProcess();

	@BeforeClass
	public static void server() {
		Host.server();
	}

	/**
	 * Posts to the profile endpoint with no fields and returns its data object. Each call is a new
	 * request, so it reflects the server after the last action.
	 */
	static JSONObject profile() throws Exception {
		return post(Constants.WEB_UPDATE_PROFILE).getJSONObject("data");
	}

	/** B06: a wrong number and a wrong password are refused; the right ones log in and load the config. */
	@Test
	public void b06Login() throws Exception {
		Activity login = Host.start(intent(LoginActivity.class));
		// A seven-digit number fails the format check, so the toast appears without a login
		// succeeding.
		type(login, R.id.et_login_account, "1380000");
		type(login, R.id.et_login_pwd, "123456");
		tap(login, R.id.btn_login);
		assertEquals("请输入正确的手机号格式", toast());
		type(login, R.id.et_login_account, "13800000000");
		type(login, R.id.et_login_pwd, "654321");
		login.findViewById(R.id.btn_login).performClick();
		// The wrong-password toast comes from the server's answer, so the loop waits up to 20 ×
		// 500 ms for it.
		for (int i = 0; i < 20 && !"手机号或密码错误".equals(toast()); i++) Host.run(login, 500);
		assertEquals("手机号或密码错误", toast());
		// A refused login leaves the screen open, which is why logIn can go on with the same
		// activity.
		assertFalse(login.isFinishing());
		logIn(login, "13800000000", "123456");
		assertEquals(LoginActivity.RESULT_CODE_LOGEDIN, shadowOf(login).getResultCode());
		assertEquals("13800000000", SharedPreferencesUtil.getData("login_phone", ""));
		// The token saved in preferences must match the one the app holds in memory.
		assertEquals(Constants.TOKEN, SharedPreferencesUtil.getData("login_token", ""));
		assertEquals("1", Constants.loginConfig.getUserId());
		assertTrue(Constants.configModel.getCity().endsWith("city.html"));
	}

	/** Asks for the SMS through the picture code: a wrong picture code brings a new picture, the right one sends the SMS. */
	static void pictureCode(Activity a) throws Exception {
		// The SMS button opens the picture-code dialog. Its image must be loaded before a code is
		// typed.
		tap(a, R.id.vbCode);
		PicDialog pic = (PicDialog) ShadowDialog.getLatestDialog();
		assertNotNull(((ImageView) pic.findViewById(R.id.iv_pic)).getDrawable());
		String first = StubServer.lastCaptcha();
		EditText code = pic.findViewById(R.id.dialog_pic_et);
		// Prefixing "x" makes the typed code differ from the real captcha, whatever that captcha
		// is.
		code.setText("x" + first);
		pic.findViewById(R.id.dialog_pic_ok).performClick();
		Host.run(a, 1000);
		assertEquals("图形验证码错误", toast());
		assertTrue(pic.isShowing());
		// A wrong code must make the server issue a new captcha, so the last captcha changes.
		assertNotEquals(first, StubServer.lastCaptcha());
		// The captcha is read again because the refused attempt replaced it.
		code.setText(StubServer.lastCaptcha());
		pic.findViewById(R.id.dialog_pic_ok).performClick();
		Host.run(a, 600);
		assertEquals("短信已发送，注意查收", toast());
		assertFalse(pic.isShowing());
	}

	/** B07: register from the login screen with the picture code and the SMS; the login screen gets the account back. */
	@Test
	public void b07Register() throws Exception {
		Activity login = Host.start(intent(LoginActivity.class));
		login.findViewById(R.id.tv_register).performClick();
		Activity reg = Host.run(login, 200);
		assertTrue(reg instanceof RegisterActivity);
		type(reg, R.id.etRegMobile, "13700001111");
		// pictureCode needs the mobile already typed, since the SMS goes to that number.
		pictureCode(reg);
		type(reg, R.id.etRegPwd, "abc123");
		type(reg, R.id.etRegCode, StubServer.lastSmsCode("13700001111"));
		// The agreement box is still unchecked, so registration is refused before any request.
		tap(reg, R.id.btn_register);
		assertEquals("请同意注册协议", toast());
		((CheckBox) reg.findViewById(R.id.cb_choose)).setChecked(true);
		tap(reg, R.id.btn_register);
		assertEquals("注册成功", toast());
		// RegisterActivity's result code and intent go back to the login screen, which fills in
		// the new account's number.
		result(login, reg);
		assertEquals("13700001111", text(login, R.id.et_login_account));
		logIn(login, "13700001111", "abc123");

		// the SMS check screen (nothing opens it; the host does): a wrong code is refused, the right one goes on
		Activity check = Host.start(intent(VerifyCodeActivity.class).putExtra("type", 1));
		type(check, R.id.et_verifyCode_phone, "13700002222");
		tap(check, R.id.rl_verifyCode_getCode);
		String sms = StubServer.lastSmsCode("13700002222");
		// Picks a code that surely differs from the real one: "111111" if the SMS code is
		// "000000", otherwise "000000".
		type(check, R.id.et_verifyCode_code, sms.equals("000000") ? "111111" : "000000");
		tap(check, R.id.btn_verifyCode_next);
		assertEquals("验证码错误", toast());
		type(check, R.id.et_verifyCode_code, sms);
		check.findViewById(R.id.btn_verifyCode_next).performClick();
		// performClick is used in place of tap because the screen Host.run returns is the one to
		// check.
		Activity next = Host.run(check, 600);
		assertTrue(next instanceof RegisterActivity);
		assertEquals("13700002222", next.getIntent().getStringExtra("phone"));
	}

	/** B08: recover the password through the picture code and the SMS, then log in with the new one. */
	@Test
	public void b08ForgetPassword() throws Exception {
		newUser("13700003333", "first1");
		Activity login = Host.start(intent(LoginActivity.class));
		login.findViewById(R.id.tv_login_forget).performClick();
		Activity forget = Host.run(login, 200);
		assertTrue(forget instanceof ForgetPasswordActivity);
		type(forget, R.id.etRegMobile, "13700003333");
		pictureCode(forget);
		// Five characters is below the six-to-twenty range, so confirm is refused.
		type(forget, R.id.etRegPwd, "12345");
		type(forget, R.id.etRegCode, StubServer.lastSmsCode("13700003333"));
		tap(forget, R.id.btn_confirm);
		assertEquals("密码6~20位", toast());
		type(forget, R.id.etRegPwd, "newpass1");
		tap(forget, R.id.btn_confirm);
		assertEquals("找回密码成功", toast());
		result(login, forget);
		logIn(login, "13700003333", "newpass1");
	}

	/** B09: profile with nickname, sex, avatar and password changes, then log out. */
	@Test
	public void b09Profile() throws Exception {
		newUser("13700004444", "pass44");
		logIn(null, "13700004444", "pass44");
		Activity profile = Host.start(intent(ProfileActivity.class));
		Host.run(profile, 600);
		// A new account's nickname is 用户 plus the number's last four digits, so 13700004444 shows
		// 用户4444.
		assertTrue(Host.texts(profile), Host.texts(profile).startsWith("个人信息|头像|手机号|13700004444|昵称|用户4444| >|性别|男|"));
		profile.findViewById(R.id.siNickname).performClick();
		Activity nick = Host.run(profile, 200);
		assertEquals("用户4444", text(nick, R.id.etNickname));
		// An empty nickname is outside the 1-14 range and is refused.
		type(nick, R.id.etNickname, "");
		tap(nick, R.id.btnComfirm);
		assertEquals("请输入1-14个字符的昵称", toast());
		type(nick, R.id.etNickname, "小王");
		tap(nick, R.id.btnComfirm);
		assertTrue(nick.isFinishing());
		profile.findViewById(R.id.siSex).performClick();
		// rl_typeB picks 女, which the server stores as sex "0".
		tap(Host.run(profile, 200), R.id.rl_typeB);
		assertTrue(Host.texts(profile), Host.texts(profile).contains("小王") && Host.texts(profile).contains("女"));
		assertEquals("小王 0", profile().getString("userName") + " " + profile().getString("sex"));

		// the avatar: picked from the album, cropped, uploaded, shown and kept for the next time the profile opens
		profile.findViewById(R.id.lyAvatar).performClick();
		// camera_album starts the album pick for a result. Its request is taken next from the
		// shadow.
		ShadowDialog.getLatestDialog().findViewById(R.id.camera_album).performClick();
		Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
		// A content URI goes back as the album result. The profile then starts the crop intent
		// checked below.
		shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap square = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		// The crop result carries the bitmap in the "data" extra, which the profile uploads.
		shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", square));
		// Polls up to 20 × 500 ms until the server's perImgUrl points at an uploaded avatar.
		for (int i = 0; i < 20 && !profile().getString("perImgUrl").contains("/upload/avatar-"); i++) Host.run(profile, 500);
		String kept = profile().getString("perImgUrl");
		// startsWith rather than equals, because an image cache key may carry more after the URL.
		assertTrue(kept + " " + uploaded(), kept.contains("/upload/avatar-") && uploaded().startsWith(kept));

		profile.findViewById(R.id.siKey).performClick();
		Activity pwd = Host.run(profile, 200);
		type(pwd, R.id.et_pwd, "pass44");
		type(pwd, R.id.et_new_pwd, "pass55");
		// The confirmation differs from the new password, so the screen refuses before asking the
		// server.
		type(pwd, R.id.et_new_password, "pass56");
		tap(pwd, R.id.btnComfirm);
		assertEquals("两次密码输入不一致", toast());
		// The two new passwords now match, but the old one is wrong, so the server refuses.
		type(pwd, R.id.et_pwd, "pass33");
		type(pwd, R.id.et_new_password, "pass55");
		tap(pwd, R.id.btnComfirm);
		assertEquals("原密码错误", toast());
		// Only the old password is corrected; both new fields still hold pass55.
		type(pwd, R.id.et_pwd, "pass44");
		tap(pwd, R.id.btnComfirm);
		assertEquals("修改成功", toast());

		profile.findViewById(R.id.btnLogout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
		Activity login = Host.run(profile, 600);
		assertTrue(login instanceof LoginActivity);
		// The default "x" tells a cleared phone ("") apart from a missing key.
		assertEquals("", SharedPreferencesUtil.getData("login_phone", "x"));
		assertFalse("a new token after logout", Constants.TOKEN.isEmpty());
		// Logging in with pass55 proves the password change reached the server.
		logIn(login, "13700004444", "pass55");
	}

	/** The key of the uploaded avatar among the pictures the app has loaded, or null. */
	static String uploaded() {
		// Returns the first cached key holding the upload path, or null if the avatar was never
		// loaded.
		for (String k : ImageLoader.getInstance().getMemoryCache().keys()) if (k.contains("/upload/avatar-")) return k;
		return null;
	}

	/** B10: add two addresses (the region from the wheels), make the second the default, edit one, delete one. */
	@Test
	public void b10Addresses() throws Exception {
		newUser("13700005555", "pass55");
		logIn(null, "13700005555", "pass55");
		Activity list = Host.start(intent(AddressActivity.class));
		Host.run(list, 600);
		ListView lv = list.findViewById(R.id.lvAddress);
		// Wheel index 1 gives 北京 北京市 朝阳区 for the first address, and index 0 is used for the
		// second.
		addAddress(list, "张三", "13811112222", 1, "建国路1号");
		addAddress(list, "李四", "13933334444", 0, "虹桥路2号");
		assertEquals(2, lv.getCount());
		// The first address added is at index 0 with flag 1: it became the default.
		JSONObject first = addresses().getJSONObject(0);
		assertEquals("北京 北京市 朝阳区 建国路1号 1", first.getString("province") + " " + first.getString("city") + " "
				+ first.getString("district") + " " + first.getString("address") + " " + first.getString("flag"));

		// getView rebuilds the row with its listeners, so clicking its child acts as tapping row
		// 1. That row becomes the default and the flags swap to 0 and 1.
		lv.getAdapter().getView(1, null, lv).findViewById(R.id.ll_item_address).performClick();
		Host.run(list, 600);
		assertEquals("0 1", addresses().getJSONObject(0).getString("flag") + " " + addresses().getJSONObject(1).getString("flag"));

		lv.getAdapter().getView(0, null, lv).findViewById(R.id.tvEdit).performClick();
		Activity edit = Host.run(list, 600);
		assertTrue(edit instanceof EditAddressActivity);
		assertEquals("张三", text(edit, R.id.tvName));
		type(edit, R.id.tvAddress, "建国路100号");
		tap(edit, R.id.btnAddAddress);
		assertEquals("修改成功", toast());
		result(list, edit);
		assertEquals("建国路100号", addresses().getJSONObject(0).getString("address"));

		// Row 1 is now the default, so deleting it is refused with a toast and the list stays at
		// two.
		lv.getAdapter().getView(1, null, lv).findViewById(R.id.tvDelete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
		assertEquals("默认地址不可以删除", toast());
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.tvDelete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
		Host.run(list, 600);
		assertEquals(1, lv.getCount());
		assertEquals(1, addresses().length());
		assertEquals("虹桥路2号", addresses().getJSONObject(0).getString("address"));
	}

	static JSONArray addresses() throws Exception {
		// Returns the server's addressList array; its order is the order the rows are checked in.
		return post(Constants.WEB_ADDRESS).getJSONObject("data").getJSONArray("addressList");
	}

	/** Adds an address as a user does (first with a wrong phone number), the province picked on the wheel. */
	static void addAddress(Activity list, String name, String mobile, int province, String address) throws Exception {
		list.findViewById(R.id.btnAddAddress).performClick();
		Activity add = Host.run(list, 200);
		assertTrue(add instanceof AddAddressActivity);
		type(add, R.id.tvName, name);
		// A seven-digit phone is refused first; the real number is typed after the toast.
		type(add, R.id.tvMobile, "1381111");
		type(add, R.id.tvAddress, address);
		tap(add, R.id.btnAddAddress);
		assertEquals("联系人电话号码格式有误", toast());
		type(add, R.id.tvMobile, mobile);
		tap(add, R.id.lyCityEdit);
		((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.wvProvince)).setCurrentItem(province);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnComfirm).performClick();
		tap(add, R.id.btnAddAddress);
		// The latest toast is the failure message, so a refused save shows why.
		assertTrue(toast(), add.isFinishing());
		result(list, add);
	}

	/** B11: change the bound number after the password (a wrong one refused), then again through the SMS to the old number. */
	@Test
	public void b11ChangePhone() throws Exception {
		newUser("13700006666", "pass66");
		logIn(null, "13700006666", "pass66");
		Activity check = Host.start(intent(OldCallCheckActivity.class).putExtra("tel", "13700006666"));
		assertEquals("13700006666", text(check, R.id.tv_tel));
		// On this screen etVerfyCode takes the account password, not an SMS code.
		type(check, R.id.etVerfyCode, "pass67");
		tap(check, R.id.btnComfirm);
		assertEquals("密码错误", toast());
		type(check, R.id.etVerfyCode, "pass66");
		check.findViewById(R.id.btnComfirm).performClick();
		Activity bind = Host.run(check, 600);
		assertTrue(bind instanceof BindCallActivity);
		// The new number must differ from the current one, so the same number is refused.
		type(bind, R.id.etMobile, "13700006666");
		tap(bind, R.id.btnFetchCode);
		assertEquals("新手机号不能与原手机号相同", toast());
		type(bind, R.id.etMobile, "13700007777");
		tap(bind, R.id.btnFetchCode);
		assertEquals("发送成功", toast());
		type(bind, R.id.etVerfyCode, StubServer.lastSmsCode("13700007777"));
		tap(bind, R.id.btnComfirm);
		assertEquals("修改成功", toast());
		assertEquals("13700007777", profile().getString("mobile"));
		// the kept password is the same one, now under the new number
		assertEquals("pass66", CryptUtil.enOrDecrypt(bind, (String) SharedPreferencesUtil.getData("login_password", ""), "13700007777", Cipher.DECRYPT_MODE));

		// Second route: an SMS to the current number 13700007777 first, then the new number.
		Activity old = Host.start(intent(ModifyTelephoneAcitivity.class));
		type(old, R.id.et_telehone, "13700007777");
		tap(old, R.id.tv_sendSMS);
		// "x" cannot match a six-digit SMS code, so the step is refused.
		type(old, R.id.et_comfirmNew, "x");
		tap(old, R.id.bn_sure);
		assertEquals("验证码错误", toast());
		type(old, R.id.et_comfirmNew, StubServer.lastSmsCode("13700007777"));
		old.findViewById(R.id.bn_sure).performClick();
		Activity second = Host.run(old, 600);
		assertTrue(second instanceof ModifyTelephone2Acitivity);
		// The second screen is labelled for the new number.
		assertEquals("新手机号", text(second, R.id.tv_tele));
		type(second, R.id.et_telehone, "13700008888");
		tap(second, R.id.tv_sendSMS);
		type(second, R.id.et_comfirmNew, StubServer.lastSmsCode("13700008888"));
		tap(second, R.id.bn_sure);
		// The screen finishes on success, and the server then holds 13700008888.
		assertTrue(second.isFinishing());
		assertEquals("13700008888", profile().getString("mobile"));
	}

	/** B12: my orders lists the order types; each opens its screen; back returns to the home's third tab. */
	@Test
	public void b12MyOrders() throws Exception {
		logIn(null, "13800000000", "123456");
		Activity orders = Host.start(intent(MyOrdersActivity.class));
		// Every row label must match in this order; the " >" items are the rows' arrows.
		assertEquals("我的订单|全部订单|拼团商品订单| >|购物商品订单| >|点菜订单| >|预订订单| >|档口商品订单| >|买单记录", Host.texts(orders));
		// The row order matches the expected names below, one entry for each click.
		int[] rows = {R.id.siTuan, R.id.siGou, R.id.siDian, R.id.siDing, R.id.siDang, R.id.btnPay};
		StringBuilder opened = new StringBuilder();
		for (int row : rows) {
			orders.findViewById(row).performClick();
			// getNextStartedActivity removes the intent it returns, so each pass reads only the
			// screen this click started.
			Intent next = shadowOf(orders).getNextStartedActivity();
			// The short class name is followed by ":" and the title only when the intent has one,
			// as in "BlankActivity:点菜 ".
			opened.append(name(next)).append(next.hasExtra("title") ? ":" + next.getStringExtra("title") : "").append(' ');
		}
		assertEquals("GroupOrderActivity BlankActivity:购物管理 BlankActivity:点菜 BlankActivity:预订 BuyHistoryActivity BuyHistoryActivity ", opened.toString());
		// Back from the orders screen leads to the home, whose shown tab has an edit action.
		orders.onBackPressed();
		Activity home = Host.run(orders, 1000);
		assertTrue(home instanceof HomeActivity);
		assertTrue(Host.texts(home).contains("编辑"));
	}

	/** B13: settings show the version and open the config's pages; the share sheet copies the link and shares through the SDKs. */
	@Test
	public void b13SettingsAndShare() throws Exception {
		logIn(null, "13800000000", "123456");
		Activity settings = Host.start(intent(SettingsAtivity.class));
		String t = Host.texts(settings);
		for (String s : new String[] {"设置", "消息设置", "关于我们", "意见反馈", "官方热线", "当前版本"}) assertTrue(t, t.contains(s));
		int[] rows = {R.id.siMsg, R.id.siAboutUs, R.id.siFeedback};
		// The expected pages are in the same order as rows, one config URL for each row.
		String[] pages = {Constants.configModel.getMsgsetting(), Constants.configModel.getAbout(), Constants.configModel.getFeedback2c()};
		for (int i = 0; i < rows.length; i++) {
			settings.findViewById(rows[i]).performClick();
			Intent page = shadowOf(settings).getNextStartedActivity();
			assertEquals("WebFristViewActivity", name(page));
			// startsWith allows the app to add more after the config URL.
			assertTrue(page.getStringExtra("link").startsWith(pages[i]));
		}
		assertTrue(pages[1].endsWith("/about.html"));
		settings.findViewById(R.id.relationWe).performClick();
		// Cancelling the hotline dialog must start nothing.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
		assertNull(shadowOf(settings).getNextStartedActivity());

		Intent share = intent(SettingShareActivity.class).putExtra(SettingShareActivity.EXTRA_SHARE_LINK, pages[1])
				.putExtra(SettingShareActivity.EXTRA_TITLE, "关于我们");
		Activity sheet = Host.start(share);
		sheet.findViewById(R.id.share_copy_link).performClick();
		assertEquals("已复制", toast());
		ClipboardManager cm = (ClipboardManager) sheet.getSystemService(Context.CLIPBOARD_SERVICE);
		// The copied text is the link passed in the extra.
		assertEquals(pages[1], cm.getPrimaryClip().getItemAt(0).getText().toString());
		assertTrue(sheet.isFinishing());
		// Each share needs a new sheet because the last one finished.
		sheet = Host.start(share);
		sheet.findViewById(R.id.share_wechat).performClick();
		assertTrue(sheet.isFinishing());
		sheet = Host.start(share);
		sheet.findViewById(R.id.share_weibo).performClick();
		assertFalse("waits for the Weibo app's reply", sheet.isFinishing());
		// The Weibo reply reaches the sheet as a new intent with error code 0, and only then does
		// the sheet finish.
		InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(sheet, new Intent().putExtra(WeiboShareSDK.EXTRA_ERRCODE, 0));
		assertTrue(sheet.isFinishing());
	}
}
