/*
 * Checks the launcher under Robolectric. The test gives the shadow location manager a last known
 * GPS fix, builds the welcome screen and lets Host run it for two stretches of 2 s each. It
 * expects the splash still showing after the first stretch and the home screen after the second.
 * Once home is shown, the test checks that the preferences "home" and "home_list" hold JSON text,
 * that "home_near" does too, and that the app took the fix's latitude.
 */
package com.galretix.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.location.Location;
import android.location.LocationManager;

import com.galretix.custom.ui.activity.HomeActivity;
import com.galretix.custom.util.SharedPreferencesUtil;
import com.galretix.custom.util.constant.Constants;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** A01: the launcher prefetches the home data into the preferences, then opens the home after 3 s. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Rule public final FreshProcess process = new FreshProcess();

	@BeforeClass
	public static void server() {
		Host.server();
	}

	@Test
	public void splashPrefetchesThenOpensHome() throws Exception {
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(31.195);
		here.setLongitude(121.437);
		// "location" is the value of Context.LOCATION_SERVICE, so this is the app's own
		// LocationManager, which the shadow below controls.
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService("location");
		// Set before the activity is built, so the fix is already in place whenever the splash
		// reads it.
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

		Activity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// 2000 ms stays under the 3 s delay, so the same instance must still be on top.
		Activity shown = Host.run(splash, 2000);
		assertTrue("still on the splash before 3 s", shown == splash);

		// A second 2000 ms brings the total to 4000 ms, past the 3 s switch.
		shown = Host.run(shown, 2000);
		assertTrue(shown instanceof HomeActivity);
		assertTrue(splash.isFinishing());
		assertTrue(SharedPreferencesUtil.getData("home", "").toString().startsWith("{"));
		assertTrue(SharedPreferencesUtil.getData("home_list", "").toString().startsWith("["));
		assertTrue(SharedPreferencesUtil.getData("home_near", "").toString().startsWith("{"));
		// Compared as text, so the check holds for the fixed latitude 31.195 set above.
		assertEquals("31.195", String.valueOf(Constants.Location.lat));
	}
}
