package com.galretix.custom;

import android.app.Activity;
import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileWriter;

/**
 * The start command (./start [Activity [view id ...]]): runs an Activity of the manifest under MainApplication in
 * the host, lets its timers and requests run against stubs/server, taps the named views in turn as a user would,
 * then prints the texts of the screen it ends on and writes a screenshot. Not part of the test suite (surefire
 * runs *Test classes).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
	@BeforeClass
	public static void server() {
		Host.server();
	}

	@Test
	public void run() throws Exception {
		String name = System.getProperty("start.activity", "WelcomeActivity");
		Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.galretix.custom." + name);
		long millis = Long.getLong("start.millis", 8000);
		Activity end = Host.run(Host.start(intent), millis);
		for (String id : System.getProperty("start.clicks", "").trim().split("\\s+")) {
			if (!id.isEmpty()) {
				end.findViewById(end.getResources().getIdentifier(id, "id", end.getPackageName())).performClick();
				end = Host.run(end, millis);
			}
		}
		String[] texts = Host.texts(end).split("\\|");
		File png = Host.screenshot(end, end.getClass().getSimpleName());
		StringBuilder report = new StringBuilder("Screen: " + end.getClass().getName() + "\n");
		for (String t : texts) {
			report.append("  ").append(t.replace('\n', ' ')).append('\n');
		}
		report.append("Screenshot: ").append(png.getAbsolutePath()).append('\n');
		try (FileWriter w = new FileWriter(new File(png.getParentFile(), "start.txt"))) {
			w.write(report.toString());
		}
		System.out.print(report);
	}
}
