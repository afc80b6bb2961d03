package com.galretix.custom;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galretix.custom.model.UserInfo;
import com.galretix.custom.util.constant.Constants;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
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
		HttpURLConnection c = (HttpURLConnection) new URL(Constants.WEB_PLOGIN_URL).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(("mobile=" + mobile + "&password=" + password).getBytes(StandardCharsets.UTF_8));
		String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		Context app = RuntimeEnvironment.getApplication();
		UserInfo.saveUserInfo(app, new JSONObject(body).getJSONObject("data").toString());
		Constants.Token = UserInfo.getUserInfo(app).t;
		return UserInfo.getUserInfo(app);
	}

	public static Activity start(Intent intent) throws Exception {
		Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	/** Lets the app's own timers and requests run for the given time, following every screen it opens. */
	public static Activity run(Activity current, long millis) throws Exception {
		for (long t = 0; t < millis; t += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
			Intent next = shadowOf(current).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				current = start(next);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		return current;
	}

	/** The texts of the visible TextViews (buttons and edits included) of a screen, in layout order. */
	public static List<String> texts(Activity activity) {
		List<String> out = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), out);
		return out;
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
