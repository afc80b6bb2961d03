package com.galretix.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galretix.custom.ui.account.LoginActivity;
import com.galretix.custom.ui.account.RegisterActivity;
import com.galretix.custom.ui.activity.BusinessMapActivity;
import com.galretix.custom.ui.activity.HomeActivity;
import com.galretix.custom.ui.activity.shop.MapSearchActivity;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The ways in from both starts on a phone of 360 x 740 dp, by touch: each control and text on the screens and dialogs
 * reached has a size, lies on the screen, and a touch at its middle reaches it (it opens what its code opens).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class WalkTest {
	@Rule public final FreshProcess process = new FreshProcess();

	@BeforeClass
	public static void server() {
		Host.server();
	}

	@Test
	public void screensNearTheStartAreUsable() throws Exception {
		Activity home = Host.open(Host.intent(WelcomeActivity.class), 4000);
		assertTrue(home instanceof HomeActivity);
		for (int tab : new int[] {R.id.ll_mine, R.id.ll_message, R.id.ll_first}) {
			usable(touch(home, tab));
		}
		touch(home, R.id.home_tab);
		assertTrue("the centre button opens its menu", ShadowDialog.getLatestDialog().isShowing());
		usable(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		touch(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dh_map);
		Activity map = opened(home, BusinessMapActivity.class);
		usable(map.getWindow().getDecorView());
		touch(map, R.id.map_choose2);
		usable(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		ShadowDialog.getLatestDialog().cancel(); // back closes the filter
		touch(map, R.id.rl_search);
		usable(opened(map, MapSearchActivity.class).getWindow().getDecorView());

		Activity older = Host.open(Host.intent(com.galretix.custom.activity.WelcomeActivity.class), 6000);
		touch(older, R.id.skip);
		older = Host.run(older, 3000);
		assertEquals("ui.main.HomeActivity", older.getLocalClassName());
		for (int tab : new int[] {R.id.ll_order, R.id.ll_mine, R.id.ll_first}) {
			usable(touch(older, tab));
		}
		touch(older, R.id.lvBottomL);
		Activity login = opened(older, LoginActivity.class);
		usable(login.getWindow().getDecorView());
		touch(login, R.id.tv_register);
		usable(opened(login, RegisterActivity.class).getWindow().getDecorView());
	}

	/** Taps the middle of a control as a finger does (the window hands the touch on); returns the window's root. */
	static View touch(Activity a, int id) {
		return touch(a.getWindow().getDecorView(), id);
	}

	static View touch(View root, int id) {
		View v = root.findViewById(id);
		assertTrue(name(v) + " is hidden", v.isShown());
		Rect r = new Rect();
		assertTrue(name(v) + " is off the screen or 0 px", v.getGlobalVisibleRect(r));
		long t = SystemClock.uptimeMillis();
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			MotionEvent e = MotionEvent.obtain(t, t, action, r.exactCenterX(), r.exactCenterY(), 0);
			root.getRootView().dispatchTouchEvent(e);
			e.recycle();
		}
		shadowOf(Looper.getMainLooper()).idle();
		return root.getRootView();
	}

	/** The screen a touch opened from this one, run for a while. */
	static Activity opened(Activity from, Class<? extends Activity> screen) throws Exception {
		Activity next = Host.start(shadowOf(from).getNextStartedActivity());
		assertEquals(screen, next.getClass());
		return Host.run(next, 1500);
	}

	/** Every control, text and picture shown has a size and lies within the window (or scrolls into it), nine tenths of it at least. */
	static void usable(View root) {
		Rect window = new Rect(0, 0, root.getWidth(), root.getHeight());
		check(root, window);
	}

	private static void check(View v, Rect window) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) check(((ViewGroup) v).getChildAt(i), window);
		}
		boolean shows = v instanceof EditText || v instanceof TextView && ((TextView) v).length() > 0
				|| v instanceof ImageView && ((ImageView) v).getDrawable() != null;
		if (!shows || scrolls(v)) return;
		assertTrue(name(v) + " is 0 px", v.getWidth() > 0 && v.getHeight() > 0);
		Rect r = new Rect();
		boolean seen = v.getGlobalVisibleRect(r) && window.contains(r);
		assertTrue(name(v) + " is off the screen: " + r.toShortString(), seen && r.width() * 10 >= v.getWidth() * 9
				&& r.height() * 10 >= v.getHeight() * 9);
	}

	/** Views in a list or a scroll view move into sight; a list's refresh header is folded away by its code. */
	private static boolean scrolls(View v) {
		for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent()) {
			if (p instanceof AbsListView || p instanceof ScrollView) return true;
		}
		return false;
	}

	private static String name(View v) {
		String id = v.getId() == View.NO_ID ? "" : v.getResources().getResourceEntryName(v.getId());
		return id + " " + v.getClass().getSimpleName() + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "");
	}
}
