/*
 * Drives the login, register, forgotten-password and set/change-password screens through their own
 * views against the stub server. Host and AccountSteps do the typing, tapping, waiting and direct
 * server calls. Each test starts signed out and uses its own mobiles, so accounts made in one test
 * do not change another. Results are read from toasts, finishing state, result codes, stored
 * preferences and Constants.Token, and are confirmed by asking the server whether a mobile and
 * password log in. SMS codes are read with StubServer.lastSmsCode, so each read must come after
 * the request that sent that code.
 */
package com.galretix.custom.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.galretix.custom.FreshProcess;
import com.galretix.custom.Host;
import com.galretix.custom.R;
import com.galretix.custom.model.UserInfo;
import com.galretix.custom.ui.activity.ForgetPwdSecondActivity;
import com.galretix.custom.ui.activity.LoginActivity;
import com.galretix.custom.ui.activity.RegisterActivity;
import com.galretix.custom.ui.activity.SetPwdActivity;
import com.galretix.custom.ui.activity.mine.ModifyPwdActivity;
import com.galretix.custom.ui.activity.mine.MyInfoActivity;
import com.galretix.custom.util.CryptUtil;
import com.galretix.custom.util.SharedPreferencesUtil;
import com.galretix.custom.util.constant.Constants;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import javax.crypto.Cipher;

import stubserver.StubServer;

/** A04–A07: log in, register, reset and set/change the password, through the screens' own views. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	@Rule public final FreshProcess process = new FreshProcess();

	@BeforeClass
	public static void server() {
		Host.server();
	}

	/** A04: a wrong then the right password (an account in two areas, the second its default); then an SMS code login. */
	@Test
	public void loginWithPasswordAndWithSmsCode() throws Exception {
		// Made directly on the server (code request, then registration), so the account has a
		// password before any screen opens.
		AccountSteps.newAccount("13712340007", "pas123");
		// A direct login only to get a token t0 for the area calls below; the app's stored user is
		// not touched.
		String t0 = Host.post("/users/plogin.json", "mobile", "13712340007", "password", "pas123").getJSONObject("data").getString("t");
		Host.post("/operationMyCmtyArea.json", "t", t0, "areaId", "1");
		Host.post("/operationMyCmtyArea.json", "t", t0, "areaId", "2");
		// The third call repeats area 2 with flag 1; the wait after login expects the app to end
		// up with "area" equal to 2.
		Host.post("/operationMyCmtyArea.json", "t", t0, "areaId", "2", "flag", "1");
		// Cleared after the direct server calls, so the login screen starts with no user, token or
		// toasts.
		AccountSteps.signedOut();
		Context app = RuntimeEnvironment.getApplication();
		Activity login = Host.open(Host.intent(LoginActivity.class), 0);
		// Host.texts joins the screen's texts with '|' in order, so this pins both their wording
		// and their sequence.
		assertEquals("登录|密码登录|登录|手机验证码登录|忘记密码|注册", Host.texts(login));
		Host.type(login, R.id.et_login_account, "13712340007");
		// One character short of the real password.
		Host.type(login, R.id.et_login_pwd, "pas12");
		assertEquals("手机号或密码错误", AccountSteps.tapForToast(login, R.id.btn_login));
		Host.type(login, R.id.et_login_pwd, "pas123");
		AccountSteps.tap(login, R.id.btn_login);
		// The login request runs asynchronously, so the test waits for the screen to finish before
		// reading what it stored.
		AccountSteps.until(login::isFinishing);
		assertEquals("登录成功", Host.toast());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		UserInfo u = UserInfo.getUserInfo(app);
		assertEquals("用户0007", u.userName);
		// The token must agree in three places: the stored user, Constants.Token and the
		// "login_token" preference.
		assertEquals(u.t, Constants.Token);
		assertEquals(u.t, SharedPreferencesUtil.getData("login_token", ""));
		// then the user's areas and unread count are fetched with the new token
		AccountSteps.until(() -> SharedPreferencesUtil.getData("area", 0).equals(2));
		// The expected count is asked of the server with the same token; the app's copy is
		// compared as text, and the wait covers the fetch that follows login.
		String unread = Host.post("/queryUserMessageCount.json", "t", u.t).get("data").toString();
		AccountSteps.until(() -> unread.equals(Constants.RN.msgCount));

		// SMS code: switch the form, a too short number, a wrong code, then the code the SMS brought
		Activity code = Host.open(Host.intent(LoginActivity.class), 0);
		// login is reassigned, so it cannot be used inside lambdas; code stays effectively final
		// for the waits below.
		login = code;
		// Kept so the end of the test can show that a code login leaves the stored password as it
		// was.
		Object saved = SharedPreferencesUtil.getData("pwd", "");
		// This mobile has no account yet, and a wrong password still gives the same error toast.
		Host.type(login, R.id.et_login_account, "13712340001");
		Host.type(login, R.id.et_login_pwd, "pas12"); // a wrong password first, on this screen
		assertEquals("手机号或密码错误", AccountSteps.tapForToast(login, R.id.btn_login));
		// Switching to the code form hides the password row and changes the hint text.
		AccountSteps.tap(login, R.id.tv_login_type_refresh);
		assertEquals(View.GONE, login.findViewById(R.id.rl_userPwd).getVisibility());
		assertEquals("手机验证码登录", AccountSteps.text(login, R.id.tv_login_type_hint));
		// Seven digits fail the 11-digit check.
		Host.type(login, R.id.et_login_account, "1371234");
		assertEquals("请输入11位数手机号码", AccountSteps.tapForToast(login, R.id.btn_get_vcode));
		Host.type(login, R.id.et_login_account, "13712340001");
		assertEquals("验证码发送成功", AccountSteps.tapForToast(login, R.id.btn_get_vcode));
		// The button text ending in "s" shows that the resend countdown has started.
		AccountSteps.until(() -> AccountSteps.text(code, R.id.btn_get_vcode).endsWith("s"));
		// wrong returns "111111" when the real code is "000000" and "000000" otherwise, so it
		// never matches.
		Host.type(login, R.id.et_login_code, AccountSteps.wrong(StubServer.lastSmsCode("13712340001")));
		assertEquals("验证码错误", AccountSteps.tapForToast(login, R.id.btn_login));
		Host.type(login, R.id.et_login_code, StubServer.lastSmsCode("13712340001"));
		AccountSteps.tap(login, R.id.btn_login);
		AccountSteps.until(code::isFinishing);
		// The stored user now belongs to the code-login mobile, and its token is the one in use.
		u = UserInfo.getUserInfo(app);
		assertEquals("13712340001", u.mobile);
		assertEquals(1, u.isHasPwd);
		assertEquals(u.t, Constants.Token);
		assertEquals("a code login stores no password", saved, SharedPreferencesUtil.getData("pwd", ""));
	}

	/** A05: from the login screen to the register screen; the agreement not ticked first. */
	@Test
	public void register() throws Exception {
		AccountSteps.signedOut();
		Activity login = Host.open(Host.intent(LoginActivity.class), 0);
		// next takes the intent the tap started and starts that screen through Host.start.
		AccountSteps.tap(login, R.id.tv_register);
		Activity reg = AccountSteps.next(login);
		assertTrue(reg instanceof RegisterActivity);
		Host.type(reg, R.id.et_login_account, "13800000000");
		// The stub server already knows this mobile, so the code request is refused.
		assertEquals("该手机号已注册", AccountSteps.tapForToast(reg, R.id.btn_get_vcode));
		Host.type(reg, R.id.et_login_account, "13712340002");
		assertEquals("验证码发送成功", AccountSteps.tapForToast(reg, R.id.btn_get_vcode));
		Host.type(reg, R.id.et_login_code, StubServer.lastSmsCode("13712340002"));
		Host.type(reg, R.id.et_login_pwd, "abc12");
		// Five characters are refused; the six-character password below passes this check.
		assertEquals("请输入不得少于6位的密码", AccountSteps.tapForToast(reg, R.id.btn_register));
		Host.type(reg, R.id.et_login_pwd, "abc123");
		// Only the start is checked, because the rest of the message names the agreement.
		assertTrue(AccountSteps.tapForToast(reg, R.id.btn_register).startsWith("请同意《"));
		AccountSteps.tap(reg, R.id.iv_register_agreement);
		AccountSteps.tap(reg, R.id.btn_register);
		AccountSteps.until(reg::isFinishing);
		// The account is proven by a direct server login with the new password.
		assertTrue(AccountSteps.canLogIn("13712340002", "abc123"));
	}

	/** A06: a wrong SMS code, then the right one; two different new passwords, then the same twice. */
	@Test
	public void resetForgottenPassword() throws Exception {
		AccountSteps.signedOut();
		AccountSteps.newAccount("13712340003", "old123");
		Activity login = Host.open(Host.intent(LoginActivity.class), 0);
		AccountSteps.tap(login, R.id.tv_forget_pwd);
		Activity forget = AccountSteps.next(login);
		Host.type(forget, R.id.et_login_account, "13712340003");
		assertEquals("验证码发送成功", AccountSteps.tapForToast(forget, R.id.btn_get_vcode));
		// Read once, because the same code is used for the wrong entry and then the right one.
		String sms = StubServer.lastSmsCode("13712340003");
		Host.type(forget, R.id.et_login_code, AccountSteps.wrong(sms));
		assertEquals("验证码错误", AccountSteps.tapForToast(forget, R.id.btn_next));
		Host.type(forget, R.id.et_login_code, sms);
		AccountSteps.tap(forget, R.id.btn_next);
		AccountSteps.until(forget::isFinishing);
		// peek leaves the intent queued, so next below still starts the second step with it.
		Intent i = shadowOf(forget).peekNextStartedActivity();
		assertEquals("13712340003", i.getStringExtra("mobile"));
		Activity second = AccountSteps.next(forget);
		assertTrue(second instanceof ForgetPwdSecondActivity);
		Host.type(second, R.id.et_login_pwd, "new123");
		Host.type(second, R.id.et_login_pwd2, "new124");
		// Two different passwords are refused.
		assertEquals("俩次输入的密码不一致", AccountSteps.tapForToast(second, R.id.btn_ok));
		Host.type(second, R.id.et_login_pwd2, "new123");
		assertEquals("密码修改成功", AccountSteps.tapForToast(second, R.id.btn_ok));
		assertTrue(second.isFinishing());
		// The new password works and the old one no longer does.
		assertTrue(AccountSteps.canLogIn("13712340003", "new123"));
		assertFalse(AccountSteps.canLogIn("13712340003", "old123"));
	}

	/** A07: an account made by an SMS login sets a password, then changes it (a wrong old one first). */
	@Test
	public void setThenChangePassword() throws Exception {
		AccountSteps.signedOut();
		// Makes an account without a password and stores its user and token the way the app does.
		AccountSteps.codeSignIn("13712340004");
		Activity info = Host.open(Host.intent(MyInfoActivity.class), 0);
		// A label shown for an account with no password; after a password is set, the check below
		// expects "修改" instead.
		assertTrue(Host.texts(info).contains("设置"));
		AccountSteps.tap(info, R.id.my_info_pwd);
		Activity set = AccountSteps.next(info);
		assertTrue(set instanceof SetPwdActivity);
		// The set screen hides the old-password row.
		assertEquals(View.GONE, set.findViewById(R.id.modify_old_lin).getVisibility());
		Host.type(set, R.id.modify_pwd_new, "set123");
		Host.type(set, R.id.modify_pwd_sound, "set124");
		assertEquals("二次密码输入不一致", AccountSteps.tapForToast(set, R.id.modify_pwd_sure));
		Host.type(set, R.id.modify_pwd_sound, "set123");
		assertEquals("设置成功！", AccountSteps.tapForToast(set, R.id.modify_pwd_sure));
		assertTrue(set.isFinishing());
		assertTrue(AccountSteps.canLogIn("13712340004", "set123"));
		// the kept password is encrypted with the user's mobile, as the login keeps it
		String kept = (String) SharedPreferencesUtil.getData("pwd", "");
		assertNotEquals("set123", kept);
		assertEquals("set123", CryptUtil.enOrDecrypt(set, kept, "13712340004", Cipher.DECRYPT_MODE));

		// Reopened, so the screen reads the account's new state.
		info = Host.open(Host.intent(MyInfoActivity.class), 0);
		assertTrue(Host.texts(info).contains("修改"));
		AccountSteps.tap(info, R.id.my_info_pwd);
		Activity modify = AccountSteps.next(info);
		assertTrue(modify instanceof ModifyPwdActivity);
		Host.type(modify, R.id.modify_pwd_old, "set000");
		Host.type(modify, R.id.modify_pwd_new, "chg123");
		Host.type(modify, R.id.modify_pwd_sound, "chg123");
		assertEquals("原密码错误", AccountSteps.tapForToast(modify, R.id.modify_pwd_sure));
		Host.type(modify, R.id.modify_pwd_old, "set123");
		assertEquals("修改成功！", AccountSteps.tapForToast(modify, R.id.modify_pwd_sure));
		assertTrue(modify.isFinishing());
		assertTrue(AccountSteps.canLogIn("13712340004", "chg123"));
		// The kept password is replaced by the changed one, still encrypted with the mobile.
		kept = (String) SharedPreferencesUtil.getData("pwd", "");
		assertNotEquals("chg123", kept);
		assertEquals("chg123", CryptUtil.enOrDecrypt(modify, kept, "13712340004", Cipher.DECRYPT_MODE));
	}
}
