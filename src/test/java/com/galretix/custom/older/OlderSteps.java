package com.galretix.custom.older;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.galretix.custom.Host;
import com.galretix.custom.constant.Constants;
import com.galretix.custom.model.ConfigModel;
import com.galretix.custom.model.User;
import com.galretix.custom.model.UserConfig;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.GsonUtils;
import com.galretix.custom.util.SharedPreferencesUtil;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Helpers for the older generation's tests: log in as ui/account/LoginActivity does, post, click. */
final class OlderSteps {
	private OlderSteps() {
	}

	/** users/login.json (MD5 password) then config.json; keeps token, config and user as LoginActivity's saveAccount does. */
	static void login() throws Exception {
		login("13800000000", "123456");
	}

	static void login(String mobile, String pwd) throws Exception {
		JSONObject r = Host.post("/users/login.json", "mobile", mobile, "password", CommonUtil.getMD5(pwd));
		Constants.TOKEN = r.getJSONObject("data").getString("t");
		JSONObject cfg = Host.post("/config.json").getJSONObject("data");
		Constants.loginConfig = GsonUtils.fromJson(cfg.toString(), UserConfig.class);
		Constants.configModel = GsonUtils.fromJson(cfg.toString(), ConfigModel.class);
		SharedPreferencesUtil.saveData("login_phone", mobile);
		SharedPreferencesUtil.saveData("login_token", Constants.TOKEN);
		Constants.loginUser = new User(mobile, pwd, Constants.TOKEN);
	}

	/** Opens the older home (located at Xujiahui) and taps its article with this title as a user does; returns the screen that opens. */
	static Activity homeArticle(String title) throws Exception {
		android.location.Location here = new android.location.Location("gps");
		here.setLatitude(31.195);
		here.setLongitude(121.437);
		shadowOf((android.location.LocationManager) RuntimeEnvironment.getApplication().getSystemService("location")).setLastKnownLocation("gps", here);
		Activity home = Host.open(Host.intent(com.galretix.custom.ui.main.HomeActivity.class), 1500);
		android.widget.AdapterView<?> g = home.findViewById(com.galretix.custom.R.id.gv_head_navigation);
		for (int n = 0; n < g.getCount(); n++)
			if (title.equals(((java.util.Map<?, ?>) g.getItemAtPosition(n)).get("title"))) g.performItemClick(g.getChildAt(n), n, n);
		return Host.start(shadowOf(home).getNextStartedActivity());
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps row n of a list (header rows count) as a finger would. */
	static void item(Activity a, int listId, int n) {
		android.widget.AdapterView<?> l = a.findViewById(listId);
		l.performItemClick(l.getChildAt(n - l.getFirstVisiblePosition()), n, l.getItemIdAtPosition(n));
		idle();
	}

	/** The content of the util.DownPopupWindow held in a screen's field (a drop-down over the screen). */
	static View popup(Object owner, String field) throws Exception {
		Object d = field(owner, field);
		return ((android.widget.PopupWindow) field(d, "popup")).getContentView();
	}

	/** The view with this id in any window on screen (popups included), last opened first. */
	@SuppressWarnings("unchecked")
	static View window(int id) throws Exception {
		Object g = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
		List<View> roots = new ArrayList<>((List<View>) field(g, "mViews"));
		java.util.Collections.reverse(roots);
		for (View r : roots) if (r.findViewById(id) != null && r.isShown()) return r.findViewById(id);
		return null;
	}

	static Object field(Object o, String name) throws Exception {
		Class<?> c = o.getClass();
		while (true) try {
			c.getDeclaredField(name);
			break;
		} catch (NoSuchFieldException e) {
			c = c.getSuperclass();
		}
		java.lang.reflect.Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** Taps row n of a list found in a view tree. */
	static void item(View root, int listId, int n) {
		android.widget.AdapterView<?> l = root.findViewById(listId);
		l.measure(0, 0);
		l.layout(0, 0, 1000, 2000);
		l.performItemClick(l.getChildAt(n), n, l.getItemIdAtPosition(n));
		idle();
	}

	/** The page's "BDAction" object of a screen's WebView, as the page's script sees it. */
	static Object bridge(Activity a) {
		return shadowOf(web(a)).getJavascriptInterface("BDAction");
	}

	/** The first WebView of a screen. */
	static android.webkit.WebView web(Activity a) {
		List<View> l = new ArrayList<>();
		all(a.getWindow().getDecorView(), l);
		for (View v : l) if (v instanceof android.webkit.WebView) return (android.webkit.WebView) v;
		return null;
	}

	private static void all(View v, List<View> out) {
		out.add(v);
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), out);
	}

	/** Calls a bridge method as the page would (on the main thread, here). */
	static void js(Object bridge, String method, Object... args) throws Exception {
		for (java.lang.reflect.Method m : bridge.getClass().getMethods())
			if (m.getName().equals(method) && m.getParameterCount() == args.length) {
				m.setAccessible(true);
				m.invoke(bridge, args);
				idle();
				return;
			}
		throw new NoSuchMethodException(method);
	}

	static String url(Activity a) {
		return shadowOf(web(a)).getLastLoadedUrl();
	}

	/** Lets the app run (requests, timers) until the condition holds, at most 10 s. */
	static void await(java.util.function.BooleanSupplier done) throws Exception {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			Thread.sleep(50);
		}
		idle();
	}

	/** Clicks the visible TextView/Button showing exactly this text under root. */
	static boolean clickText(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) return false;
		if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) {
			root.performClick();
			idle();
			return true;
		}
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) if (clickText(((ViewGroup) root).getChildAt(i), text)) return true;
		return false;
	}

}
