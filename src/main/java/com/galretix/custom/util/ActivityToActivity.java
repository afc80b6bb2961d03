/*
 * Routes navigation requests, each identified by an integer code, to a destination. toActivity is
 * throttled by checkStartTime, builds an Intent through getIntent and starts it with a slide
 * transition. getDataParam turns an incoming URI into a JSON-encoded ToCodeActivity. startActivity
 * decodes that JSON and passes its code and data back into toActivity. The static currentTime is
 * shared by every caller, so the throttle applies across the whole process.
 */
package com.galretix.custom.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.galretix.custom.R;
import com.galretix.custom.activity.InputPwdActivity;
import com.galretix.custom.common.WebFristViewActivity;
import com.galretix.custom.model.ToCodeActivity;

import java.util.Calendar;

/**
 * 
 * @Description activity跳转
 *
 */
public class ActivityToActivity {
	/**
	 * Time in milliseconds of the last accepted navigation. It starts at 0, so the first call
	 * passes.
	 */
	public static long currentTime;
	
	/**
	 * The context must be an Activity because of the cast used for the transition. Code 10000
	 * makes getIntent open the link itself and return null, so nothing is started here in that
	 * case.
	 */
	public static void toActivity(Context activity,int toCode,String...data){
		if(checkStartTime()){
			Intent intent = getIntent(activity,toCode,data);
			if(intent != null){
				activity.startActivity(intent);
				((Activity) activity).overridePendingTransition(R.anim.push_right_in,
						R.anim.push_left_out);
			}
		}
	}
	
	/**
	 * Accepts a call only if more than 1000 ms have passed since the last accepted one. For
	 * example, after an accepted call at 5000, a call at 5800 is rejected and currentTime stays
	 * 5000, while a call at 6001 is accepted.
	 */
	public static boolean checkStartTime(){
		long nowTime = Calendar.getInstance().getTimeInMillis();
		if(nowTime - currentTime > 1000){
			currentTime = nowTime;
			return true;
		}else {
			return false;
		}
	}
	
	/**
	 * Both known codes read data[0]. Any other code returns null.
	 */
	public static Intent getIntent(Context activity,int toCode,String...data){
		Intent intent = null;
		if(toCode == 10000){
			WebFristViewActivity.openLink(activity, data[0],"",false);
		}else if(toCode == 10001){
			intent = new Intent(activity,InputPwdActivity.class);
			intent.putExtra("shopId", data[0]);
		}
		return intent;
	}
	
	/** 推送消息的Url */
	public static String getDataParam(Uri uridata) {
		String dataurl = "";
		if (uridata != null) {
			String data1 = uridata.toString() + "";
			// For "...?data=X", everything after the first "data=" becomes the link, including any
			// later "&" parts, and it is wrapped as code 10000.
			if (data1.contains("data=")) {
				// 将通知栏发过来的数据包装为——To跳转类的Json数组
				String url = data1.substring(data1.indexOf("data=") + 5,data1.length());
				dataurl = GsonUtils.toJson(new ToCodeActivity(
						10000, url));
			}else {
				if(data1.contains("toCode=")){
					String toCode = uridata.getQueryParameter("toCode");
					// A result of 0 is ignored. Only 10001 produces output, carrying param1 as its
					// data.
					int toCodeInt = JsonUtil.getInteger(toCode);
					String param1 = uridata.getQueryParameter("param1");
					if(toCodeInt != 0){
						switch (toCodeInt) {
						case 10001:
							dataurl = GsonUtils.toJson(new ToCodeActivity(
									10001,param1));
							break;
						
						default:
							break;
						}
					}
				}
			}
		}
		// Empty when the URI is null or matches neither form, in which case startActivity does
		// nothing.
		return dataurl;
	}
	
	/**
	 * Expects the JSON produced by getDataParam.
	 */
	public static void startActivity(Activity context,String data){
		if(!TextUtils.isEmpty(data)){
			ToCodeActivity cm = GsonUtils.fromJson(data, ToCodeActivity.class);
			if(cm != null && cm.code != 0){
				toActivity(context,cm.code,cm.data);
			}
		}
	}
}
