/*
 * Handles JPush broadcasts: it logs the registration ID and builds its own status-bar notification
 * for each custom message. The message's extras JSON supplies a code, a news id and a payload id,
 * which go into a ToCodeActivity. That object is serialized as the "data" extra of an intent for
 * WelcomeActivity when AppManager reports no activity, or for HomeActivity otherwise. The intent
 * is wrapped in a broadcast to ClickReceiver, so a tap is routed through it, and one shared
 * counter gives the pending intent and the notification the same id.
 */
package com.galretix.custom.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.galretix.custom.R;
import com.galretix.custom.app.AppManager;
import com.galretix.custom.ui.activity.HomeActivity;
import com.galretix.custom.WelcomeActivity;
import com.galretix.custom.util.GsonUtils;
import com.galretix.custom.util.JsonUtil;
import com.galretix.custom.util.LogUtils;

import org.json.JSONObject;

/**
 * 消息接收器
 */

public class MyReceiver extends BroadcastReceiver {

	private String TAG = "JPush";

	/**
	 * Shared by all instances: it holds the last id used as both the PendingIntent request code
	 * and the notification id, cycling from 0 to 50.
	 */
	private static int broadCastCount = 0;

	@Override
	public void onReceive(Context context, Intent intent) {
		// 消息推送
		if (null == intent) {
			return;
		}
		Bundle bundle = intent.getExtras();

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			LogUtils.e(TAG, "推送ID:" + regId);
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction()) && null != bundle) {
			// 接收提示信息
			String title = bundle.getString(JPushInterface.EXTRA_TITLE);
			if (TextUtils.isEmpty(title)) {
				title = "北斗";
			}
			String content = bundle.getString(JPushInterface.EXTRA_MESSAGE);
			String extraData = bundle.getString(JPushInterface.EXTRA_EXTRA);
			// After the default above, title is never empty, so only an empty message body skips
			// the notification.
			if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
				// Defaults kept when the extras are missing: type -1 and empty ids.
				int type = -1;
				String id = "";
				String alipayNo = "";
				Log.e("myReceive", "" + extraData);
				if (!TextUtils.isEmpty(extraData)) {
					JSONObject object = JsonUtil.getJsonObject(extraData);
					type = JsonUtil.getInteger(object.optString("code"));
					id = object.optString("newsId");
					String data = object.optString("data");
					if (!TextUtils.isEmpty(data)) {
						alipayNo = JsonUtil.getJsonObject(data).optString("id1");
						JsonUtil.getJsonObject(data).optString("id2");
						JsonUtil.getJsonObject(data).optString("id3");
					}
				}
				ToCodeActivity toCodeActivity = new ToCodeActivity(type,alipayNo);
				toCodeActivity.title = TextUtils.isEmpty(title) ? "通知" : title;
				toCodeActivity.content = content;
				toCodeActivity.id = id;
				toCodeActivity.isRead = 0;
				toCodeActivity.time = System.currentTimeMillis() + "";
				Intent realIntent;
				AppManager appManager = AppManager.getInstance();
				// With no activity on record the message goes through WelcomeActivity; otherwise
				// HomeActivity gets the payload directly.
				if(!appManager.isHasActivity()){
					realIntent = new Intent(context, WelcomeActivity.class);
					realIntent.putExtra("data",GsonUtils.toJson(toCodeActivity));
				}else{
					realIntent = new Intent(context, HomeActivity.class);
					realIntent.putExtra("data",GsonUtils.toJson(toCodeActivity));
				}
				Log.e(TAG,"信息："+GsonUtils.toJson(toCodeActivity));
				Intent broadCastIntent = new Intent(context, ClickReceiver.class);
				broadCastIntent.putExtra("realIntent", realIntent);
				// The request code keeps pending intents distinct; with FLAG_UPDATE_CURRENT, a
				// reused code replaces the extras of the earlier pending intent.
				PendingIntent pendingIntent = PendingIntent.getBroadcast(context, getBroadCastCount(), broadCastIntent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				showNotification(context, type, title, content, pendingIntent);
			}
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.e(TAG, "接收到推送下来的通知" + bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {

		}

	}

	private void showNotification(Context context, int code, String title, String message, PendingIntent pendingIntent) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setContentTitle(title);
		builder.setContentText(message);
		builder.setSmallIcon(R.mipmap.ic_launcher);
		builder.setOnlyAlertOnce(false);
		builder.setAutoCancel(true);
		builder.setOngoing(false);
		// 判断是否需要点击消息栏跳到某个界面，如果有，设置pending;如果没有就不用设置
		if (pendingIntent != null) {
			builder.setContentIntent(pendingIntent);
		}

		builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
		Notification notify = builder.build();
		// Uses the id that getBroadCastCount set in onReceive, so a repeated id replaces an older
		// notification still on screen.
		notificationManager.notify(broadCastCount, notify);
		Log.e(TAG, "通知栏打开");
	}

	/**
	 * 
	 * @return 广播识别id，循环递增（超过50归零）
	 */
	private static int getBroadCastCount() {
		// Example: from 50 the increment gives 51, which wraps to 0, so ids run 1 to 50, then 0, 1
		// and on, 51 values in all.
		broadCastCount++;
		if (broadCastCount > 50) {
			broadCastCount = 0;
		}
		return broadCastCount;
	}
}
