package com.galretix.custom.older;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.galretix.custom.Host;
import com.galretix.custom.R;
import com.galretix.custom.constant.Constants;
import com.galretix.custom.ui.account.LoginActivity;



import stubserver.StubServer;

/** What the older generation's tests share. */
final class Older {
	private Older() {
	}

	static String name(Intent i) {
		return i.getComponent().getShortClassName().replaceAll(".*\\.", "");
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps a view and lets the request answer. */
	static void tap(Activity a, int id) throws Exception {
		a.findViewById(id).performClick();
		Host.run(a, 600);
	}

	/** The screen that started one for a result gets its result. */
	static void result(Activity caller, Activity finished) throws Exception {
		shadowOf(caller).receiveResult(shadowOf(caller).getNextStartedActivityForResult().intent,
				shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		Host.run(caller, 600);
	}

	/** The screen comes to the front again (the one above it has finished). */
	static void front(Activity a) {
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
	}

	/** An account of a test's own, so a test that changes it touches no one else's. */
	static void newUser(String mobile, String pwd) throws Exception {
		Host.post(Constants.WEB_SMS_CODE_URL, "mobile", mobile);
		Host.post(Constants.WEB_REG, "mobile", mobile, "password", pwd, "code", StubServer.lastSmsCode(mobile));
	}

	/** Logs in as a user does on the older LoginActivity (the given one, or one started here). */
	static void logIn(Activity login, String mobile, String pwd) throws Exception {
		if (login == null) login = Host.start(Host.intent(LoginActivity.class));
		Host.type(login, R.id.et_login_account, mobile);
		Host.type(login, R.id.et_login_pwd, pwd);
		login.findViewById(R.id.btn_login).performClick();
		for (int i = 0; i < 50 && !login.isFinishing(); i++) Host.run(login, 500);
		assertTrue("logged in: " + Host.toast(), login.isFinishing());
	}
}
