/*
 * Wraps JPush setup and alias and tag registration. setTags and setAlians resume push if it is
 * stopped and validate their input. On bad input they show a toast and stop; otherwise they post
 * the work to a static Handler that calls setAliasAndTags with the matching callback. Each
 * callback reposts the same alias or tags one minute later when the result code is 6002 and the
 * network is up, and ignores every other code.
 */
package com.galretix.custom.receiver;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.galretix.custom.app.MainApplication;
import com.galretix.custom.ui.view.MyToast;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.LogUtils;
import com.galretix.custom.util.net.NetCheckUtil;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 极光推送工具类
 */

public class PushHelperUtil {


	private static final int MSG_SET_ALIAS = 1001;

	private static final int MSG_SET_TAGS = 1002;

	/**
	 * 初始化
	 * @param context
	 */
	public static void init(Context context){
		JPushInterface.init(context);
		JPushInterface.setDebugMode(true);
	}

	/**
	 * 开启JPush
	 * @param context
	 */
	public static void startJpush(Context context){
		JPushInterface.init(context);
		JPushInterface.setDebugMode(true);
		if(JPushInterface.isPushStopped(context)){//如果已经暂停推送，则恢复推送
			JPushInterface.resumePush(context);
		}
	}


	/**
	 * 设置TAG
	 * @param context
	 * @param inputTag
	 */
	public static void setTags(Context context,String inputTag){
		if(JPushInterface.isPushStopped(context)){//如果已经暂停推送，则恢复推送
			JPushInterface.init(context);
			JPushInterface.resumePush(context);
		}

		String strTag = inputTag;
		if(TextUtils.isEmpty(strTag)) {
			return;
		}

		// ","隔开的多个 转换成 Set
		String[] sArray = strTag.split(",");
		// LinkedHashSet drops repeated tags but keeps their input order; one invalid item aborts
		// the whole call before anything is sent.
		Set<String> tagSet = new LinkedHashSet<String>();
		for (String sTagItme : sArray) {
			if (!isValidTagAndAlias(sTagItme)) {
				MyToast.showToast(context, "tag非法");
				return;
			}
			tagSet.add(sTagItme);
		}

		//调用JPush API设置Tag
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_TAGS, tagSet));
	}

	/**
	 * 校验Tag Alias 只能是数字、英文字母、中文、下划线和减号
	 */
	public static boolean isValidTagAndAlias(String s) {
		// Matches the whole string against CJK ideographs in the U+4E00 to U+9FA5 range, ASCII
		// digits and letters, underscore and hyphen.
		Pattern p = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_-]{0,}$");
		Matcher m = p.matcher(s);
		return m.matches();
	}


	/**
	 * 设置别名
	 * @param alias
	 */
	public static void setAlians(Context context,String alias){
		if(JPushInterface.isPushStopped(context)){//如果已经暂停推送，则恢复推送
			JPushInterface.init(context);
			JPushInterface.resumePush(context);
		}

		String inputAlias = alias;
		LogUtils.e("Alians",inputAlias);
		if (TextUtils.isEmpty(inputAlias)) {
			MyToast.showToast(context, "别名不能为空");
			return;
		}

		if (!isValidTagAndAlias(inputAlias)) {
			MyToast.showToast(context, "别名非法");
			return;
		}

		//调用JPush API设置Alias
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, CommonUtil.MD5(inputAlias)));
	}

	private static final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			switch (code) {
				case 6002:
					if (NetCheckUtil.isNetOk(MainApplication.getInstance())) {
						// 60000 ms delay. The retry goes back through the Handler and gets this
						// same callback, so it repeats for as long as 6002 comes back.
						mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
					} else {
						System.out.println("没有网络");
					}
					break;
			}
		}
	};

	private static final TagAliasCallback mTagsCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			switch (code) {
				case 6002:
					if (NetCheckUtil.isNetOk(MainApplication.getInstance())) {
						mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tags), 1000*60);
					} else {
						System.out.println("没有网络");
					}
					break;
			}
		}

	};

	/**
	 * Built at class load with no explicit Looper, so it runs on the looper of the thread that
	 * first loads this class; each message carries either an alias String or a tag Set in obj.
	 */
	private static final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case MSG_SET_ALIAS:
					// 调用JPush API设置Alias
					JPushInterface.setAliasAndTags(MainApplication.getInstance(), (String) msg.obj, null,mAliasCallback);
					break;
				case MSG_SET_TAGS:
					// 调用JPush API设置Tag
					JPushInterface.setAliasAndTags(MainApplication.getInstance(), null, (Set<String>)msg.obj,mTagsCallback);
					break;
				default:
			}
		}
	};
}
