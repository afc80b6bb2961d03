/*
 * A bottom-anchored dialog that fetches a list of options from the server, lets the user pick one
 * and submits it with the order string given at construction. onCreate builds the views, sizes the
 * window and posts the ALLMETHOD request. The shared mHandler routes each reply by tag: the
 * ALLMETHOD reply fills the list, and the GETPAYINFO reply opens ApplyActivity with the returned
 * url and post data before the dialog closes. selectPosition drives both the list highlight and
 * whether the apply button is enabled. Options whose id is "-1" skip selection and are submitted
 * on the first tap.
 */
package com.galretix.custom.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.galretix.custom.R;
import com.galretix.custom.model.ApplyType;
import com.galretix.custom.model.ApplyTypeResult;
import com.galretix.custom.ui.activity.pay.ApplyActivity;
import com.galretix.custom.ui.adapter.ApplyAdapter;
import com.galretix.custom.util.constant.Constants;
import com.galretix.custom.util.net.MyRequestHandler;
import com.galretix.custom.util.net.RequestTaskManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DialogApply extends Dialog implements android.view.View.OnClickListener {

	private List<ApplyType> applies = new ArrayList<>();

	private ImageView img_close;
	private Button btn_apply;
	private ListView lv_apply;
	private ApplyAdapter applyAdapter;

	private OnClickCloseListener closeListener;

	/**
	 * -1 means nothing is selected; while it holds, the apply button is greyed and has no click
	 * listener.
	 */
	private int selectPosition = -1;

	private Activity activity;

	/**
	 * Forwarded both in the submission request and to ApplyActivity.
	 */
	private String orderList = "";

	public DialogApply(Activity activity, String order) {
		super(activity, R.style.Dialog);
		this.activity = activity;
		this.orderList = order;
	}

	public DialogApply(Activity activity, String order, OnClickCloseListener cancelListener) {
		super(activity, R.style.Dialog);
		this.activity = activity;
		this.orderList = order;
		this.closeListener = cancelListener;
	}

	/**
	 * Leaves orderList empty and uses the default dialog style.
	 */
	public DialogApply(Context context) {
		super(context);
		if (context instanceof Activity) {
			this.activity = (Activity) context;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_apply);

		img_close = (ImageView) findViewById(R.id.img_close);
		btn_apply = (Button) findViewById(R.id.btn_apply);
		lv_apply = (ListView) findViewById(R.id.lv_apply);

		img_close.setOnClickListener(this);
		// showView clears this listener again while nothing is selected.
		btn_apply.setOnClickListener(this);
		showView();
		setWidth();
		getData();
		// Called last, so neither the back key nor an outside touch cancels the dialog.
		setCancelable(false);
	}

	private void setWidth() {
		WindowManager windowManager = activity.getWindowManager();
		@SuppressWarnings("deprecation")
		Display display = windowManager.getDefaultDisplay();
		android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = display.getWidth();
		// Full display width and three fifths of its height, so 1080x1920 gives 1080x1152.
		lp.height = display.getHeight() * 3 / 5;
		getWindow().setAttributes(lp);
	}

	private void getData() {
		HashMap<String, Object> reqMap = new HashMap<String, Object>();
		RequestTaskManager mManager = new RequestTaskManager();
		// The same constant serves as method and tag, which lets mHandler tell this reply apart
		// from the submission reply.
		mManager.requestDataByPost(activity, Constants.ALLMETHOD, Constants.ALLMETHOD, reqMap, mHandler);
	}

	/**
	 * Builds a new adapter on each call so the current selectPosition is drawn, and it enables or
	 * disables the apply button to match.
	 */
	private void showView() {

		if (selectPosition == -1) {
			btn_apply.setBackgroundColor(activity.getResources().getColor(R.color.color_bg));
			btn_apply.setOnClickListener(null);
		} else {
			btn_apply.setBackgroundColor(activity.getResources().getColor(R.color.color_bg_cai));
			btn_apply.setOnClickListener(this);
		}
		if (applies == null) {
			applies = new ArrayList<>();
		}
		applyAdapter = new ApplyAdapter(activity, applies, selectPosition);
		lv_apply.setAdapter(applyAdapter);
		lv_apply.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				ApplyType apply = applies.get(arg2);
				// Tapping the already-selected row changes nothing.
				if (!apply.getId().equals("-1")) {
					if (selectPosition != arg2) {
						selectPosition = arg2;
						showView();
					}
				} else {
					submitApply(arg2);
				}
			}
		});
	}

	private void getApplyResult(Object result) {
		try {

			// Parsing into a JSONObject first means malformed text raises JSONException, which is
			// only logged, and the dialog stays open.
			JSONObject object = new JSONObject(result.toString());
			Gson gson = new Gson();
			ApplyTypeResult applyTypeResult = gson.fromJson(object.toString(), ApplyTypeResult.class);
			Intent intent = new Intent(activity, ApplyActivity.class);
			intent.putExtra("url", applyTypeResult.Url);
			intent.putExtra("postData", ApplyTypeResult.getPostData(applyTypeResult));
			intent.putExtra("order", orderList);
			activity.startActivity(intent);
			// Set before the dialog is dismissed.
			Constants.PUBLIC_TAG = "Apply";
			dismiss();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void getApplyList(Object result) {
		// Replaces the list rather than appending, so each reply shows only its own options.
		this.applies = new ArrayList<ApplyType>();
		try {
			JSONArray array = new JSONArray(result.toString());
			Gson gson = new Gson();
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				ApplyType apply = new ApplyType();
				apply = gson.fromJson(object.toString(), ApplyType.class);
				applies.add(apply);
			}
			showView();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * windowDeploy must run before show so the bottom gravity and animation apply to the first
	 * display.
	 */
	public void showDialog() {
		windowDeploy();
		setCanceledOnTouchOutside(true);
		show();
	}

	private Window window = null;

	public void windowDeploy() {
		window = getWindow();
		window.setWindowAnimations(R.style.dialogWindowAnim);
		android.view.WindowManager.LayoutParams wl = window.getAttributes();
		wl.gravity = Gravity.BOTTOM;
		window.setAttributes(wl);
	}

	/**
	 * position must be a valid index into applies. The apply button can only reach here once
	 * selectPosition is set.
	 */
	private void submitApply(int position) {
		ApplyType apply = applies.get(position);
		HashMap<String, Object> reqMap = new HashMap<String, Object>();
		reqMap.put("payId", apply.getId());
		reqMap.put("payCode", apply.getCode());
		reqMap.put("orderList", orderList);
		RequestTaskManager mManager = new RequestTaskManager();
		mManager.requestDataByPost(activity, Constants.GETPAYINFO, Constants.GETPAYINFO, reqMap, mHandler);
	}

	@Override
	public void onClick(View arg0) {
		if (img_close == arg0) {
			if (closeListener != null) {
				closeListener.clickCancel(img_close);
			} else {
				dismiss();
			}
		} else if (btn_apply == arg0) {
			submitApply(selectPosition);
		}
	}

	/**
	 * Handles both requests of this dialog; failures are shown as a toast and leave the dialog
	 * open.
	 */
	MyRequestHandler mHandler = new MyRequestHandler() {

		@Override
		public void onSuccess(Object result, String value, String tag) {
			if (tag.equals(Constants.ALLMETHOD)) {
				getApplyList(result);
			} else if (tag.equals(Constants.GETPAYINFO)) {
				getApplyResult(result);
			}

		}

		@Override
		public void onFailure(Object result) {
			MyToast.showToast(activity, result.toString());
		}
	};

	public void setCloseListener(OnClickCloseListener closeListener) {
		this.closeListener = closeListener;
	}

	public interface OnClickCloseListener {
		public void clickCancel(View v);
	}
}
