package com.galretix.custom.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.galretix.custom.Host;
import com.galretix.custom.R;
import com.galretix.custom.util.constant.Constants;
import com.galretix.custom.util.event.ActivityToActivity;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Small helpers for the tests of the "mine" screens. */
final class MineSteps {
	private MineSteps() {
	}

	/** Posts form fields (with the signed-in token) to the server as the app would, returns the envelope. */
	static JSONObject post(String path, String... kv) throws Exception {
		StringBuilder b = new StringBuilder("t=" + Constants.Token);
		for (int i = 0; i < kv.length; i += 2) b.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("galretix.server") + path).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(b.toString().getBytes(StandardCharsets.UTF_8));
		return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}

	/** Signs a new user up (SMS code as the user reads it) and signs them in. */
	static void newUser(String mobile) throws Exception {
		post("/users/reg/sms.json", "mobile", mobile);
		post("/users/reg/reg.json", "mobile", mobile, "password", "123456", "code", stubserver.StubServer.lastSmsCode(mobile));
		Host.signIn(mobile, "123456");
	}

	static Activity open(Class<? extends Activity> c, long millis) throws Exception {
		return run(Host.start(new Intent(RuntimeEnvironment.getApplication(), c)), millis);
	}

	/**
	 * Host.run, then a little longer (at most 10 s) while requests are still on their way (a busy machine). The app's
	 * 600 ms guard against double taps reads the wall clock: it sees the time pass too.
	 */
	static Activity run(Activity a, long millis) throws Exception {
		a = Host.run(a, millis);
		ActivityToActivity.currentTime -= millis;
		for (int i = 0; i < 100 && !com.galretix.custom.net.IRequestTask.requestTasks.isEmpty(); i++) a = Host.run(a, 100);
		return a;
	}

	static String texts(Activity a) {
		return String.join("|", Host.texts(a));
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses the sure button of the dialog on top. */
	static void sure() {
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.btn_sure).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks the n-th visible view with this id inside the screen (rows of a list). */
	static void clickNth(Activity a, int id, int n) {
		java.util.List<View> l = new java.util.ArrayList<>();
		find(a.getWindow().getDecorView(), id, l);
		l.get(n).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Pulls the visible list down, as the user refreshes it. */
	static void refresh(Activity a) throws Exception {
		java.util.List<View> l = new java.util.ArrayList<>();
		find(a.getWindow().getDecorView(), R.id.pull, l);
		java.lang.reflect.Field f = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
		f.setAccessible(true);
		((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) f.get(l.get(0))).onRefresh();
	}

	private static void find(View v, int id, java.util.List<View> out) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v.getId() == id) out.add(v);
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) find(((android.view.ViewGroup) v).getChildAt(i), id, out);
	}
}
