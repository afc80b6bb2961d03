package com.galretix.custom;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.galretix.custom.model.UserInfo;
import com.galretix.custom.net.IRequestTask;
import com.galretix.custom.util.constant.Constants;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Runs screens in the Robolectric host against the server stand-in, as a user's device would. */
public final class Host {
	private Host() {
	}

	/** Starts the server stand-in and points both Constants classes at it; call before any app class loads. */
	public static String server() {
		String base = StubServer.start(0);
		System.setProperty("galretix.server", base);
		return base;
	}

	/**
	 * Signs the demo user in as the program's LoginActivity does on a password login: the server's answer is
	 * kept as the UserInfo and its token in Constants.Token.
	 */
	public static UserInfo signIn(String mobile, String password) throws Exception {
		String body = http(Constants.WEB_PLOGIN_URL, "mobile=" + mobile + "&password=" + password);
		Context app = RuntimeEnvironment.getApplication();
		UserInfo.saveUserInfo(app, new JSONObject(body).getJSONObject("data").toString());
		Constants.Token = UserInfo.getUserInfo(app).t;
		return UserInfo.getUserInfo(app);
	}

	public static Activity start(Intent intent) throws Exception {
		Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	/** A screen's intent, with string extras given as name, value pairs. */
	public static Intent intent(Class<?> c, String... kv) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
		for (int k = 0; k < kv.length; k += 2) i.putExtra(kv[k], kv[k + 1]);
		return i;
	}

	/** Starts a screen and lets it run for the given time (see run). */
	public static Activity open(Intent intent, long millis) throws Exception {
		return run(start(intent), millis);
	}

	/**
	 * Lets the app's own timers and requests run for the given time, following every screen it opens, then a little
	 * longer (at most 10 s) while requests are still on their way (a busy machine). The routers' 600 ms guard against
	 * double taps reads the wall clock: it sees the time pass too.
	 */
	public static Activity run(Activity current, long millis) throws Exception {
		for (long t = 0; t < millis || t < millis + 10000 && !IRequestTask.requestTasks.isEmpty(); t += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(30);
			Intent next = shadowOf(current).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				current = start(next);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		com.galretix.custom.util.event.ActivityToActivity.currentTime -= millis;
		com.galretix.custom.util.ActivityToActivity.currentTime -= millis;
		return current;
	}

	/** The texts of the visible TextViews (buttons and edits included) of a screen, in layout order, joined by "|". */
	public static String texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	/** The texts of the visible TextViews under a view (a dialog's window, a toast's view), joined by "|". */
	public static String texts(View root) {
		List<String> out = new ArrayList<>();
		collect(root, out);
		return String.join("|", out).replace('\u00a0', ' ');
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** The visible views with this id under root, in layout order (rows of a list). */
	public static List<View> all(View root, int id) {
		List<View> out = new ArrayList<>();
		find(root, id, out);
		return out;
	}

	private static void find(View v, int id, List<View> out) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v.getId() == id) out.add(v);
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), id, out);
	}

	/** Clicks the n-th visible view with this id in the screen (rows of a list). */
	public static void clickNth(Activity a, int id, int n) {
		all(a.getWindow().getDecorView(), id).get(n).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses the sure button of the dialog on top. */
	public static void sure() {
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The text of the latest toast, plain or with an icon; null when none was shown. */
	public static String toast() {
		Toast t = ShadowToast.getLatestToast();
		if (t == null) return null;
		String s = ShadowToast.getTextOfLatestToast();
		return s != null && !s.isEmpty() ? s : texts(t.getView());
	}

	/** Types into a text field as the user does, and lets the screen react. */
	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A form POST to the server (a path on it, or a whole address) as the app sends it, with the token of the
	 * generation that is signed in; returns the reply's envelope.
	 */
	public static JSONObject post(String path, String... kv) throws Exception {
		String token = TextUtils.isEmpty(Constants.Token) ? com.galretix.custom.constant.Constants.TOKEN : Constants.Token;
		StringBuilder b = new StringBuilder("t=" + URLEncoder.encode(token == null ? "" : token, "UTF-8"));
		for (int i = 0; i < kv.length; i += 2) b.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		return new JSONObject(http(path.startsWith("http") ? path : System.getProperty("galretix.server") + path, b.toString()));
	}

	/** A request to an address: a POST of the body when one is given, else a GET; returns the answer. */
	public static String http(String url, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		if (body != null) {
			c.setDoOutput(true);
			c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
		}
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** Draws the screen into target/screenshots/NAME.png (needs @GraphicsMode(NATIVE)). */
	public static File screenshot(Activity activity, String name) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File dir = new File(System.getProperty("screenshot.dir", "target/screenshots"));
		dir.mkdirs();
		File file = new File(dir, name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
