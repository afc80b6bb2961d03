package com.galretix.custom.older;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.galretix.custom.Host;
import com.galretix.custom.R;
import com.galretix.custom.constant.Constants;
import com.galretix.custom.ui.account.LoginActivity;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import stubserver.StubServer;

/** What the older generation's tests share. */
final class Older {
	private Older() {
	}

	static Intent intent(Class<?> c) {
		return new Intent(RuntimeEnvironment.getApplication(), c);
	}

	static String name(Intent i) {
		return i.getComponent().getShortClassName().replaceAll(".*\\.", "");
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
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

	/** A POST to the server stand-in with the app's token, as the app sends it; returns the reply's envelope. */
	static JSONObject post(String url, String... kv) throws Exception {
		StringBuilder q = new StringBuilder("t=" + URLEncoder.encode(Constants.TOKEN, "UTF-8"));
		for (int i = 0; i < kv.length; i += 2) q.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(q.toString().getBytes(StandardCharsets.UTF_8));
		return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}

	/** An account of a test's own, so a test that changes it touches no one else's. */
	static void newUser(String mobile, String pwd) throws Exception {
		post(Constants.WEB_SMS_CODE_URL, "mobile", mobile);
		post(Constants.WEB_REG, "mobile", mobile, "password", pwd, "code", StubServer.lastSmsCode(mobile));
	}

	/** Logs in as a user does on the older LoginActivity (the given one, or one started here). */
	static void logIn(Activity login, String mobile, String pwd) throws Exception {
		if (login == null) login = Host.start(intent(LoginActivity.class));
		type(login, R.id.et_login_account, mobile);
		type(login, R.id.et_login_pwd, pwd);
		login.findViewById(R.id.btn_login).performClick();
		for (int i = 0; i < 50 && !login.isFinishing(); i++) Host.run(login, 500);
		assertTrue("logged in: " + toast(), login.isFinishing());
	}
}
