package com.galretix.custom;

import com.galretix.custom.util.LocationUtils;
import com.galretix.custom.util.net.RequestTaskManager;

import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;

/**
 * Robolectric runs every test class of one configuration in the same class loader: the application and preferences
 * are new for each test, but the app's static fields keep what earlier tests left in them. This rule gives each test
 * the static state of a freshly started process on a fresh install (`@Rule public final FreshProcess process = new
 * FreshProcess();`). What the application's onCreate sets up again for each test is left alone.
 */
public class FreshProcess extends ExternalResource {
	private static final String P = "com.galretix.custom.";
	/** Class, field, value at class load (empty preferences); a collection or map is emptied. */
	private static final Object[] INITIAL = {
			"model.UserInfo", "userInfo", null,
			"util.constant.Constants", "Token", "",
			"util.constant.Constants", "TOKEN", "",
			"util.constant.Constants", "PUBLIC_TAG", null,
			"util.constant.Constants", "UpdateContent", null,
			"util.constant.Constants", "isUpdateCode", 0,
			"util.constant.Constants", "parameters", null,
			"util.constant.Constants$RN", "msgCount", "0",
			"util.constant.Constants$Location", "myAddress", null,
			"util.constant.Constants$Location", "lat", 0d,
			"util.constant.Constants$Location", "lng", 0d,
			"util.constant.Constants$Location", "nowLat", 0d,
			"util.constant.Constants$Location", "nowLng", 0d,
			"constant.Constants", "TOKEN", "",
			"constant.Constants", "isUpdateCode", 0,
			"constant.Constants", "parameters", null,
			"constant.Constants", "configModel", null,
			"constant.Constants", "loginUser", null,
			"constant.Constants", "loginConfig", null,
			"constant.Constants", "ACTIVITY", null,
			"constant.Constants", "CURRENT_PROVICE", null,
			"constant.Constants", "CURRENT_CITY", null,
			"constant.Constants", "CURRENT_DISTRICT", null,
			"constant.Constants", "DEFAULT_TOKEN", null,
			"constant.Constants$Location", "lat", 0d,
			"constant.Constants$Location", "lng", 0d,
			"app.MyApplication", "tvLocation", "",
			"app.MyApplication", "regionId", "",
			"app.MyApplication", "foodorderPosition", 2,
			"app.MyApplication", "isUpdateWeb", 0,
			"app.MyApplication", "lng", 121.4362904843,
			"app.MyApplication", "lat", 31.1946673047,
			"app.MainApplication", "lng", 121.4362904843,
			"app.MainApplication", "lat", 31.1946673047,
			"app.MainApplication", "isUpdateWeb", 0,
			"app.AppManager", "activityStack", null,
			"app.AppManagerWEB", "activityStack", null,
			"util.event.ActivityToActivity", "currentTime", 0L,
			"util.ActivityToActivity", "currentTime", 0L,
			"util.CommonUtil", "lastClickTime", 0L,
			"ui.activity.mine.PayPwdCodeActivity", "nowTime", 0L,
			"ui.activity.HomeActivity", "isExit", false,
			"ui.main.HomeActivity", "isExit", false,
			"ui.activity.other.FavorableActivity", "json", "",
			"ui.activity.other.FavorableUseActivity", "json", "",
			"ui.activity.other.PropertyServiceActivity", "areaId", "0",
			"ui.activity.other.PropertyServiceActivity", "bankId", "0",
			"ui.activity.other.PropertyServiceActivity", "name", "",
			"ui.activity.other.PropertyServiceActivity", "row", null,
			"common.WebViewActivity", "failingUrl", null,
			"common.WebFristViewActivity", "failingUrl", null,
			"common.BaseActivity", "dialog", null,
			"receiver.MyReceiver", "broadCastCount", 0,
			"ui.view.DialogTips", "dialogTips", null,
			"ui.view.DialogTips", "context", null,
			"view.DialogTips", "dialogTips", null,
			"view.DialogTips", "context", null,
			"ui.view.DialogNotice", "dialog", null,
			"ui.view.DialogNotice", "context", null,
			"ui.view.DialogImgTips", "dialogTips", null,
			"ui.view.DialogImgTips", "context", null,
			"ui.view.AppUpdateDialog", "appUpdateDialog", null,
			"util.photo.ImageUtils", "uri", null,
	};

	@Override
	protected void before() throws Exception {
		new RequestTaskManager().cancelAllRequest(); // no answer of an earlier test reaches this one
		Field location = field("util.LocationUtils", "instance");
		if (location.get(null) != null) ((LocationUtils) location.get(null)).releaseResource();
		location.set(null, null);
		for (int i = 0; i < INITIAL.length; i += 3) {
			Field f = field((String) INITIAL[i], (String) INITIAL[i + 1]);
			Object now = f.get(null);
			if (now instanceof Collection) ((Collection<?>) now).clear();
			else if (now instanceof Map) ((Map<?, ?>) now).clear();
			else f.set(null, INITIAL[i + 2]);
		}
	}

	private static Field field(String c, String name) throws Exception {
		Field f = Class.forName(P + c).getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}
}
