/*
 * Exercises the home hub under Robolectric, mostly through taps followed by draining the main
 * looper. It covers which React page each tab shows, the centre button's dialog, unread counts
 * forwarded to React, tab events from EventBus, the double-back exit, and the version check with
 * its download dialog. The helpers work together: click taps and idles, page pulls the page name
 * out of the joined screen texts, and menu opens the centre dialog. Every update test sets the
 * static Constants.isUpdateCode before the home is built, and the value it holds afterwards
 * records how the check ended.
 */
package com.galretix.custom.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galretix.custom.FreshProcess;
import com.galretix.custom.Host;
import com.galretix.custom.R;
import com.galretix.custom.app.MainApplication;
import com.galretix.custom.ui.activity.BusinessMapActivity;
import com.galretix.custom.ui.activity.HomeActivity;
import com.galretix.custom.ui.activity.LoginActivity;
import com.galretix.custom.ui.view.HomeDialog;
import com.galretix.custom.util.constant.Constants;
import com.galretix.custom.util.event.ActivityToActivity;
import com.galretix.custom.util.event.EventHomeActivit;
import com.facebook.react.bridge.WritableMap;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** A02: the home hub's tabs, centre menu, message count, tab events, double back, and the update prompt. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	@Rule public final FreshProcess process = new FreshProcess();

	@BeforeClass
	public static void server() {
		Host.server();
	}

	/**
	 * Idling the main looper runs whatever the click posted, so the assertions see the finished
	 * switch.
	 */
	private static void click(HomeActivity home, int id) {
		home.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String page(HomeActivity home) {
		// The entry that begins with "React page: ", which is 12 characters long, carries the
		// name, so substring(12) leaves e.g. "BDHomePage"; null when no such entry is shown.
		for (String t : Host.texts(home).split("\\|")) if (t.startsWith("React page: ")) return t.substring(12);
		return null;
	}

	private static HomeDialog menu(HomeActivity home) {
		// currentTime is a shared static, zeroed before each menu tap so a value left by an
		// earlier tap in this test does not carry over.
		ActivityToActivity.currentTime = 0;
		click(home, R.id.home_tab);
		// Casts the latest dialog, so a different dialog shown last throws ClassCastException.
		return (HomeDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void tabsMenuCountEventsAndBackTwice() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Set to 0 before the home is built; the update tests show the check then leaving 2 when
		// the versions match or 3 for an empty answer.
		Constants.isUpdateCode = 0;
		ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = c.get();
		Host.run(home, 500);
		assertTrue(Host.texts(home).contains("首页|地图|＋|发现|我的"));
		assertEquals("BDHomePage", page(home));
		// The first tab's label takes color_home_down, the selected colour.
		assertEquals(home.getResources().getColor(R.color.color_home_down), ((TextView) home.findViewById(R.id.tv_first)).getCurrentTextColor());

		click(home, R.id.ll_message);
		assertEquals("BDFoundPage", page(home));
		click(home, R.id.ll_mine);
		assertEquals("BDMinePage", page(home));
		// The order tab starts the map screen instead of switching tabs, so the page stays
		// BDMinePage.
		click(home, R.id.ll_order);
		assertEquals(BusinessMapActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertEquals("BDMinePage", page(home));

		// the centre button's menu: found switches the tab, map opens the map, the QR entry asks a guest to log in
		HomeDialog menu = menu(home);
		assertTrue(menu.isShowing());
		// Tapping found dismisses the dialog at once, but the page changes only after the looper
		// is drained.
		menu.findViewById(R.id.dh_found).performClick();
		assertFalse(menu.isShowing());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("BDFoundPage", page(home));
		c.pause().resume(); // coming back keeps the menu's tab and opens no map
		assertEquals("BDFoundPage", page(home));
		// A null next activity proves the resume started nothing.
		assertNull(shadowOf(app).getNextStartedActivity());
		menu(home).findViewById(R.id.dh_map).performClick();
		assertEquals(BusinessMapActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// As a guest the dh_near entry starts LoginActivity; once signed in, the same entry keeps
		// the dialog open and shows an image in home_core.
		menu(home).findViewById(R.id.dh_near).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		Host.signIn("13800000000", "123456");
		HomeDialog qr = menu(home);
		qr.findViewById(R.id.dh_near).performClick();
		assertTrue(qr.isShowing());
		assertNotNull(((ImageView) qr.findViewById(R.id.home_core)).getDrawable());
		qr.findViewById(R.id.dh_close).performClick();
		assertFalse(qr.isShowing());

		// unread counts reach the React home page as onScanningResult events of type 2
		app.sendBroadcast(new Intent("quer_msg_count").putExtra("count", "2"));
		// Both broadcasts are delivered by the single idle below, and the counts must arrive in
		// order: "2", then "5".
		app.sendBroadcast(new Intent("quer_msg_count").putExtra("count", "5"));
		shadowOf(Looper.getMainLooper()).idle();
		List<String> counts = new ArrayList<>();
		// Each emitted event is a pair of name and WritableMap; only onScanningResult events whose
		// type is "2" are kept, in the order they were emitted.
		for (Object[] e : MainApplication.getInstance().getReactContext().getEmittedEvents()) {
			WritableMap m = (WritableMap) e[1];
			if ("onScanningResult".equals(e[0]) && "2".equals(m.getString("type"))) counts.add(m.getString("result"));
		}
		assertEquals(List.of("2", "5"), counts);

		// a tab event takes effect when the home comes back
		EventBus.getDefault().post(new EventHomeActivit(3));
		// The event does not switch the page by itself; index 3 shows BDMinePage only after the
		// pause and resume cycle and an idle.
		assertEquals("BDFoundPage", page(home));
		c.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("BDMinePage", page(home));

		// one back only warns; the second one within 2 s exits
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		// The first back press only shows the toast; the process is still alive until the second
		// press, made straight away.
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(home.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void updatePromptDownloadsTheNewVersion() throws Exception {
		// the server's version (1) is the app's own: no prompt
		Constants.isUpdateCode = 0;
		// The server reports version 1, the app's own, so no dialog appears and the check leaves
		// isUpdateCode at 2.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Host.run(home, 1000);
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(2, Constants.isUpdateCode);

		// an older app (0) gets the prompt, downloads the file from the server and offers to install it
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("com.galretix.custom").versionCode = 0;
		Constants.isUpdateCode = 0;
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Host.run(home, 1000);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertEquals("1.0 版：修复已知问题，优化体验", ((TextView) d.findViewById(R.id.dau_content)).getText().toString());
		d.findViewById(R.id.btn_sure).performClick();
		// Polls for at most 30 rounds of 100 ms, about 3 s, idling each round so the download's
		// progress reaches the views.
		for (int i = 0; i < 30 && !"点击安装".contentEquals(((TextView) d.findViewById(R.id.btn_sure)).getText()); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("版本更新(100%)", ((TextView) d.findViewById(R.id.dau_title)).getText().toString());
		assertEquals("点击安装", ((TextView) d.findViewById(R.id.btn_sure)).getText().toString());
		File[] apks = new File(Environment.getExternalStorageDirectory(), "Download").listFiles((dir, n) -> n.endsWith(".apk"));
		assertEquals(1, apks.length);
		// 64 * 1024 = 65536 bytes is the size of the file the server serves for this download.
		assertEquals(64 * 1024, apks[0].length());
		// the update is required: cancelling it leaves the app
		d.findViewById(R.id.btn_cancel).performClick();
		// This update cannot be skipped: cancel kills the process rather than only closing the
		// dialog.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void emptyUpdateAnswerIsAFailedCheck() throws Exception {
		String url = Constants.UPDATE_VERSION;
		// The endpoint is swapped for this test only; finally restores it even if run throws, so
		// later tests use the real check.
		Constants.UPDATE_VERSION = System.getProperty("galretix.server") + "/payment/notify.json"; // answers success with empty data
		try {
			Host.run(Robolectric.buildActivity(HomeActivity.class).setup().get(), 1000);
		} finally {
			Constants.UPDATE_VERSION = url;
		}
		// An empty success answer leaves isUpdateCode at 3 and shows no dialog.
		assertEquals(3, Constants.isUpdateCode);
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void failedUpdateDownloadOffersToDownloadAgain() throws Exception {
		// the kept answer of the check names a package the server does not have (404)
		Constants.isUpdateCode = 1;
		Constants.UpdateContent = "{\"versionCode\":2,\"content\":\"2.0 版\",\"download\":\"" + System.getProperty("galretix.server") + "/upload/app-2.0.apk\"}";
		Robolectric.buildActivity(HomeActivity.class).setup();
		Dialog d = ShadowDialog.getLatestDialog();
		TextView sure = d.findViewById(R.id.btn_sure);
		sure.performClick();
		// The same bounded poll, about 3 s, waits for the failed download to relabel the button.
		for (int i = 0; i < 30 && !"再次下载".contentEquals(sure.getText()); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("再次下载", sure.getText().toString());
		// a second tap starts the download again
		sure.performClick();
		// The second tap shows the progress bar again, which shows a new download has started.
		assertEquals(View.VISIBLE, d.findViewById(R.id.dau_pb).getVisibility());
	}
}
