package com.galretix.custom.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.galretix.custom.FreshProcess;
import com.galretix.custom.Host;
import com.galretix.custom.WelcomeActivity;
import com.galretix.custom.app.AppManager;
import com.galretix.custom.receiver.PushHelperUtil;
import com.galretix.custom.ui.activity.HomeActivity;
import com.galretix.custom.ui.activity.mine.MyOrdersActivity;
import com.galretix.custom.ui.activity.mine.MyRedPacketsActivity;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.event.ActivityToActivity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/** A34: a custom push message becomes a notification whose tap opens the screen it names; the alias and tags are set. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
	@Rule public final FreshProcess process = new FreshProcess();

	@BeforeClass
	public static void server() {
		Host.server();
	}

	private static Intent message(String title, String text, String extra) {
		return new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory("com.galretix.custom")
				.putExtra(JPushInterface.EXTRA_TITLE, title).putExtra(JPushInterface.EXTRA_MESSAGE, text).putExtra(JPushInterface.EXTRA_EXTRA, extra);
	}

	/** Taps the notification: its broadcast goes to ClickReceiver, which starts the screen. */
	private static Intent tap(Application app, Notification n) throws Exception {
		n.contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void messagesBecomeNotificationsThatOpenTheApp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		AppManager.getInstance().finishActivityAll();
		// the app is not running: the tap goes through the splash
		app.sendBroadcast(message("优惠", "老弄堂面馆满50减10", "{\"code\":\"11014\",\"newsId\":\"7\",\"data\":\"{\\\"id1\\\":\\\"RP1\\\"}\"}"));
		shadowOf(Looper.getMainLooper()).idle();
		List<Notification> all = shadowOf(nm).getAllNotifications();
		assertEquals(1, all.size());
		assertEquals("优惠", all.get(0).extras.getString(Notification.EXTRA_TITLE));
		assertEquals("老弄堂面馆满50减10", all.get(0).extras.getString(Notification.EXTRA_TEXT));
		Intent open = tap(app, all.get(0));
		assertEquals(WelcomeActivity.class.getName(), open.getComponent().getClassName());
		JSONObject data = new JSONObject(open.getStringExtra("data"));
		assertEquals(11014, data.getInt("code"));
		assertEquals("RP1", data.getString("data"));
		assertEquals("7", data.getString("id"));
		// signed in, the splash hands the payload on and the home routes it to the red packets
		Host.signIn("13800000000", "123456");
		assertEquals(MyRedPacketsActivity.class, Host.run(Host.start(open), 3500).getClass());

		// with the home running, a second message (no title, no extras) gets its own notification and opens the home
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		app.sendBroadcast(message(null, "您有一条新消息", null));
		// an empty message shows nothing
		app.sendBroadcast(message("空", "", null));
		shadowOf(Looper.getMainLooper()).idle();
		all = shadowOf(nm).getAllNotifications();
		assertEquals(2, all.size());
		Notification second = all.get(0).extras.getString(Notification.EXTRA_TEXT).equals("您有一条新消息") ? all.get(0) : all.get(1);
		String title = second.extras.getString(Notification.EXTRA_TITLE);
		assertTrue("the receiver's default title", title != null && !title.isEmpty() && !title.equals("您有一条新消息"));
		open = tap(app, second);
		assertEquals(HomeActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(-1, new JSONObject(open.getStringExtra("data")).getInt("code"));
		// a payload handed to the running home as a new intent is routed too: 11003 opens the orders
		ActivityToActivity.currentTime = 0;
		home.newIntent(new Intent().putExtra("data", "{\"code\":11003}"));
		assertEquals(new ComponentName(app, MyOrdersActivity.class), shadowOf(home.get()).getNextStartedActivity().getComponent());
	}

	@Test
	public void aliasAndTagsThroughThePushService() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SharedPreferences jpush = app.getSharedPreferences("jpush", Context.MODE_PRIVATE);
		PushHelperUtil.setAlians(app, "13800000000");
		PushHelperUtil.setTags(app, "area_12,cat_3,area_12");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(CommonUtil.MD5("13800000000"), jpush.getString("alias", null));
		assertEquals("area_12,cat_3", jpush.getString("tags", null));

		// mistakes the helper checks for
		PushHelperUtil.setAlians(app, "");
		assertEquals("别名不能为空", ShadowToast.getTextOfLatestToast());
		PushHelperUtil.setAlians(app, "138 0000");
		assertEquals("别名非法", ShadowToast.getTextOfLatestToast());
		PushHelperUtil.setTags(app, "area_12,cat 3");
		assertEquals("tag非法", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("area_12,cat_3", jpush.getString("tags", null));

		// offline the call times out (6002) and NetCheckUtil finds no network: no retry
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		PushHelperUtil.setAlians(app, "13900000001");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals(CommonUtil.MD5("13800000000"), jpush.getString("alias", null));
		// when the network is back by the time the timeout is reported, the alias is set again a minute later
		PushHelperUtil.setAlians(app, "13900000001");
		shadowOf(Looper.getMainLooper()).runOneTask();
		shadowOf(cm).setActiveNetworkInfo(online);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(CommonUtil.MD5("13800000000"), jpush.getString("alias", null));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals(CommonUtil.MD5("13900000001"), jpush.getString("alias", null));
	}
}
