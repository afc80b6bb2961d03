package com.galretix.custom.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.galretix.custom.Host;
import com.galretix.custom.R;



/** Small helpers for the tests of the "mine" screens. */
final class MineSteps {
	private MineSteps() {
	}

	/** Signs a new user up (SMS code as the user reads it) and signs them in. */
	static void newUser(String mobile) throws Exception {
		Host.post("/users/reg/sms.json", "mobile", mobile);
		Host.post("/users/reg/reg.json", "mobile", mobile, "password", "123456", "code", stubserver.StubServer.lastSmsCode(mobile));
		Host.signIn(mobile, "123456");
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Pulls the visible list down, as the user refreshes it. */
	static void refresh(Activity a) throws Exception {
		java.util.List<View> l = Host.all(a.getWindow().getDecorView(), R.id.pull);
		java.lang.reflect.Field f = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
		f.setAccessible(true);
		((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) f.get(l.get(0))).onRefresh();
	}

}
