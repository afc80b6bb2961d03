/*
 * Receives a notification click, takes the wrapped realIntent extra and starts it as an activity
 * only when its explicit component is in this app's package, after clearing URI grant flags.
 */
package com.galretix.custom.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 点击通知拦截器拦截实际动作
 */

public class ClickReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
    	if (intent != null) {
			Intent realIntent = intent.getParcelableExtra("realIntent");
			if (realIntent != null && isOwnComponent(context, realIntent)) {
				realIntent.setFlags(realIntent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
						| Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
				// Needed because the start comes from a receiver context, which has no task of its
				// own.
				realIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				if (null != realIntent) {
					try {
						context.startActivity(realIntent);
					} catch (Exception e) {
						Log.e("ClickReceiver", e.toString());
					}
				}
			}
		}
    }

	/**
	 * False for implicit intents that carry no component.
	 */
	private static boolean isOwnComponent(Context context, Intent realIntent) {
		ComponentName component = realIntent.getComponent();
		return component != null && context.getPackageName().equals(component.getPackageName());
	}
}
