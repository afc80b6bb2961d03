package com.galretix.custom.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galretix.custom.Host;
import com.galretix.custom.R;
import com.galretix.custom.model.UserInfo;
import com.galretix.custom.util.constant.Constants;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

/** Helpers for the account tests: type, tap, wait, follow a screen, read the last toast, talk to the server. */
final class AccountSteps {
	private AccountSteps() {
	}

	/** Nobody signed in (the app keeps the user in a static cache next to the preferences). */
	static void signedOut() {
		UserInfo.saveUserInfo(RuntimeEnvironment.getApplication(), "");
		Constants.Token = null;
		ShadowToast.reset();
	}

	/** The screen the given one has just opened (started or started for a result). */
	static Activity next(Activity from) throws Exception {
		Intent i = shadowOf(from).getNextStartedActivity();
		if (i == null) throw new AssertionError("no screen opened by " + from.getClass().getSimpleName());
		return Host.start(i);
	}

	/** Hands the result of a finished screen back to the one that opened it for a result. */
	static void back(Activity parent, Activity child) {
		ShadowActivity.IntentForResult r = shadowOf(parent).getNextStartedActivityForResult();
		shadowOf(parent).receiveResult(r.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		idle();
	}

	static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets time pass (the wall clock too, which some screens read through Calendar). */
	static void pass(long millis) throws Exception {
		Thread.sleep(millis);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Lets timers and requests run until the condition holds (at most 8 s). */
	interface Cond {
		boolean get() throws Exception;
	}

	static void until(Cond done) throws Exception {
		for (int t = 0; t < 8000 && !done.get(); t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
		if (!done.get()) throw new AssertionError("timed out; last toast: " + Host.toast());
	}

	/** Taps and waits for the next toast; returns its text. */
	static String tapForToast(Activity a, int id) throws Exception {
		int n = ShadowToast.shownToastCount();
		tap(a, id);
		until(() -> ShadowToast.shownToastCount() > n);
		return Host.toast();
	}

	/** Taps the row with this text in the bottom list dialog on top. */
	static void choose(String row) {
		Dialog d = ShadowDialog.getLatestDialog();
		ListView l = d.findViewById(R.id.dbc_list);
		for (int i = 0; i < l.getAdapter().getCount(); i++) {
			View v = l.getAdapter().getView(i, null, l);
			if (row.equals(((TextView) v.findViewById(R.id.id_text)).getText().toString())) {
				l.performItemClick(v, i, i);
				idle();
				return;
			}
		}
		throw new AssertionError("no row " + row);
	}

	/** A new account with a password, registered on the server as the register screen does. */
	static void newAccount(String mobile, String pwd) throws Exception {
		Host.post("/users/reg/sms.json", "mobile", mobile);
		Host.post("/users/reg/reg.json", "mobile", mobile, "password", pwd, "code", StubServer.lastSmsCode(mobile));
	}

	/** Signs in with an SMS code (an account without a password is made on first use), kept as the app keeps it. */
	static UserInfo codeSignIn(String mobile) throws Exception {
		Host.post("/user/getlogincode.json", "mobile", mobile);
		JSONObject r = Host.post("/users/clogin.json", "mobile", mobile, "code", StubServer.lastSmsCode(mobile));
		Context app = RuntimeEnvironment.getApplication();
		UserInfo.saveUserInfo(app, r.getJSONObject("data").toString());
		Constants.Token = UserInfo.getUserInfo(app).t;
		return UserInfo.getUserInfo(app);
	}

	/** A code other than the one sent. */
	static String wrong(String code) {
		return "000000".equals(code) ? "111111" : "000000";
	}

	/** Whether the server lets this mobile and password in. */
	static boolean canLogIn(String mobile, String pwd) throws Exception {
		return Host.post("/users/plogin.json", "mobile", mobile, "password", pwd).getInt("status") == 0;
	}
}
