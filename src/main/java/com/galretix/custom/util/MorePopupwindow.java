/*
 * Shows a small "more" menu for one shop at a screen position. Its rows appear only after a server
 * query returns the shop's notice, collect and comment flags. mHandler serves both that query and
 * the collect toggle. Each success rebuilds the list through showAdapter, and a failure shows the
 * message and can open the login screen. Row clicks are dispatched by position, and the actions
 * that need a login go through isLogin first.
 */
package com.galretix.custom.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galretix.custom.R;
import com.galretix.custom.adapter.MoreAdapter;
import com.galretix.custom.app.AppManager;
import com.galretix.custom.common.WebFristViewActivity;
import com.galretix.custom.common.WebViewActivity;
import com.galretix.custom.constant.Constants;
import com.galretix.custom.net.MyRequestHandler;
import com.galretix.custom.net.RequestTaskManager;
import com.galretix.custom.ui.account.LoginActivity;
import com.galretix.custom.ui.main.HomeActivity;
import com.galretix.custom.ui.mine.SettingShareActivity;
import com.galretix.custom.view.MyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MorePopupwindow {

	public PopupWindow mPopupWindow_Area;
	private View contentView;
	private ListView listView;
	private List<String> contents = new ArrayList<String>();
	/**
	 * The three flags hold the strings "true" or "false" from the response and are compared as
	 * strings, never parsed.
	 */
	private String isNotice = "false";
	private String isCollect = "false";
	private String isComment = "false";
	private String shopId = "";
	/**
	 * Default share link; the constructor replaces it when CommonUtil.isNull(slink) is not the
	 * empty string.
	 */
	private String link = "http://www.city-guide.example/c";
	private Activity mActivity;
	private String shareTitle = "城市指南";
	private String shareDesc = "";
	/**
	 * Launcher icon as a drawable URI string, also used when the constructor gets an empty icon.
	 */
	private String shareLogo = "drawable://" + R.drawable.ic_launcher;

	/**
	 * An empty title, content or icon falls back to a default; shopId is sent as given in every
	 * request.
	 */
	public MorePopupwindow(Activity activity, String shopId, String slink,
			String title, String icon, String content) {
		this.mActivity = activity;
		this.shopId = shopId;
		if (!CommonUtil.isNull(slink).equals("")) {
			this.link = slink;
		}
		if (TextUtils.isEmpty(title)) {
			this.shareTitle = "店铺详情";
		} else {
			this.shareTitle = title;
		}
		if (TextUtils.isEmpty(content)) {
			this.shareDesc = "店铺简介";
		} else {
			this.shareDesc = content;
		}
		if (TextUtils.isEmpty(icon)) {
			this.shareLogo = "drawable://" + R.drawable.ic_launcher;
		} else {
			this.shareLogo = icon;
		}
	}

	/**
	 * location is a screen point; the popup appears 270 px left of it and 20 px below, e.g. (1000,
	 * 100) places it at (730, 120). It is built and shown only once per instance.
	 */
	public void showAt(int[] location, int indexTotal, int indexPosition) {

		if (mPopupWindow_Area == null) {
			contentView = mActivity.getLayoutInflater().inflate(
					R.layout.popup_more, null);
			listView = (ListView) contentView.findViewById(R.id.lv_more);

			HashMap<String, Object> reqMap = new HashMap<String, Object>();
			reqMap.put("shopId", shopId);
			// The list stays empty until this query answers, because rows are added only by
			// showAdapter from mHandler.
			new RequestTaskManager().requestDataByPost(mActivity,
					Constants.QUERYSHOPCOLLECTION,
					Constants.QUERYSHOPCOLLECTION, reqMap, mHandler);

			mPopupWindow_Area = new PopupWindow(contentView, 380,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			mPopupWindow_Area.setBackgroundDrawable(mActivity.getResources()
					.getDrawable(R.drawable.more));
			mPopupWindow_Area.setOutsideTouchable(true);
			mPopupWindow_Area.setFocusable(true);
			// This replaces the drawable set above, so the popup ends up with a plain
			// ColorDrawable background, which lets outside taps dismiss it.
			mPopupWindow_Area.setBackgroundDrawable(new ColorDrawable());
			mPopupWindow_Area.update();

			listView.setOnItemClickListener(mAreaDropItemListener);
			mPopupWindow_Area.setAnimationStyle(R.style.TypeSelAnimationFade);
			mPopupWindow_Area.showAtLocation(mActivity.getWindow()
					.getDecorView(), Gravity.NO_GRAVITY, location[0] - 270,
					location[1] + 20);
		}
	}

	/**
	 * Positions follow the order showAdapter adds rows, so the comment row at 4 exists only when
	 * isComment is "true".
	 */
	private AdapterView.OnItemClickListener mAreaDropItemListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (position == 1) {
				// isLogin returns true when the user is not logged in, so the negation runs the
				// action only for logged-in users.
				if (!isLogin()) {
					WebFristViewActivity.openLink(mActivity, Constants.configModel.getMsg(), "我的消息", false);
					mActivity.overridePendingTransition(R.anim.push_right_in,
							R.anim.push_left_out);
					mPopupWindow_Area.dismiss();
				}
			} else if (position == 0) {
				Intent in = new Intent(mActivity, HomeActivity.class);
				mActivity.startActivity(in);
				mActivity.overridePendingTransition(R.anim.push_right_in,
						R.anim.push_left_out);
				// Starts HomeActivity and then asks AppManager to finish every activity it tracks.
				AppManager.getInstance().finishActivityAll();
				mPopupWindow_Area.dismiss();
			} else if (position == 3) {
				if (!isLogin()) {
					HashMap<String, Object> reqMap = new HashMap<String, Object>();
					reqMap.put("shopId", shopId);
					// Collect leaves the popup open; on success mHandler flips isCollect and
					// rebuilds the list so the row shows the new state.
					new RequestTaskManager().requestDataByPost(mActivity,
							Constants.COLLECTION, Constants.COLLECTION, reqMap,
							mHandler);
				}
			} else if (position == 2) {
				// 分享
				doShare(shareTitle, shareDesc, shareLogo, link);
				mPopupWindow_Area.dismiss();
			} else if (position == 4) {
				// This local link hides the share link field for this branch only.
				String link = Constants.H5_SHOP_COMMENT + "?shopId=" + shopId;
				WebViewActivity.openLink(mActivity, link, "", true);
				mActivity.overridePendingTransition(R.anim.push_right_in,
						R.anim.push_left_out);
				mPopupWindow_Area.dismiss();
			}
		}
	};

	/**
	 * Clearing first means repeated responses never append duplicate rows; the flags go to
	 * MoreAdapter so it can render each row's state.
	 */
	private void showAdapter() {
		contents.clear();
		contents.add("首页");
		contents.add("消息");
		contents.add("分享");
		contents.add("收藏");
		if (isComment.equals("true")) {
			contents.add("评论");
		}
		MoreAdapter adapter = new MoreAdapter(mActivity, contents, isCollect,
				isNotice, isComment);
		listView.setAdapter(adapter);
	}

	MyRequestHandler mHandler = new MyRequestHandler() {
		@Override
		public void onSuccess(Object result, String value, String tag) {
			// The tag tells the initial query apart from the collect toggle, since both share this
			// handler.
			if (tag.equals(Constants.QUERYSHOPCOLLECTION)) {
				try {
					JSONObject object = new JSONObject(result.toString());
					isNotice = object.getString("information");
					isCollect = object.getString("collectStatus");
					isComment = object.getString("commentStatus");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				showAdapter();
			} else if (tag.equals(Constants.COLLECTION)) {
				// Toggles locally without reading the response body; e.g. "false" becomes "true".
				if (isCollect.equals("true")) {
					isCollect = "false";
				} else {
					isCollect = "true";
				}
				showAdapter();
			}
		}

		public void onFailure(Object result, String tag) {
			MyToast.showToast(mActivity, result.toString());
			// Only failures whose message contains this text also open the login screen.
			if (result.toString().contains("未登录")) {
				Intent in = new Intent(mActivity, LoginActivity.class);
				mActivity.startActivity(in);
			}
		}
	};

	/**
	 * Returns true when NOT logged in (no saved phone, or no config model), after starting
	 * LoginActivity; callers treat false as logged in.
	 */
	private boolean isLogin() {
		String loginPhone = (String) SharedPreferencesUtil.getData("login_phone", "");
		if (TextUtils.isEmpty(loginPhone) || Constants.configModel == null) {
			Intent in = new Intent(mActivity, LoginActivity.class);
			mActivity.startActivity(in);
			mActivity.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_left_out);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Sends the share data to SettingShareActivity as the extras title, description, shareLink and
	 * shareIconUrl; does nothing when the link is null.
	 */
	protected void doShare(String shareTitle, String shareDesc,
			String shareIconUrl, String shareLink) {
		if (shareLink != null) {
			// 分享
			Intent intent = new Intent(mActivity, SettingShareActivity.class);
			intent.putExtra("title", shareTitle);
			intent.putExtra("description", shareDesc);
			intent.putExtra("shareLink", shareLink);
			intent.putExtra("shareIconUrl", shareIconUrl);
			mActivity.startActivity(intent);
		}
	}

}
