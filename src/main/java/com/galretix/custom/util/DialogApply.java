/*
 * Bottom-anchored dialog that lists payment methods and requests payment parameters for the chosen
 * one. onCreate binds the views, renders an empty list and requests the method list. Responses
 * arrive in mHandler, which routes them by tag. The list result is parsed into applies and
 * re-rendered. The pay-info result opens ApplyActivity with the returned URL and post data, then
 * closes the dialog. selectPosition decides whether the submit button is enabled, and showView
 * rebuilds the adapter on every change.
 */
package com.galretix.custom.util;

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
import com.galretix.custom.activity.ApplyActivity;
import com.galretix.custom.adapter.ApplyAdapter;
import com.galretix.custom.constant.Constants;
import com.galretix.custom.model.ApplyType;
import com.galretix.custom.model.ApplyTypeResult;
import com.galretix.custom.net.MyRequestHandler;
import com.galretix.custom.net.RequestTaskManager;
import com.galretix.custom.view.MyToast;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择支付方式
 *
 */
public class DialogApply extends Dialog implements View.OnClickListener {

	/**
	 * Used for resources, window size, requests and starting ApplyActivity, so onCreate needs it
	 * set. The Context constructor sets it only when the context is an Activity.
	 */
	private Activity activity;
	
	private ImageView img_close;
	
	private Button btn_apply;
	private ListView lv_apply;
	
	private ApplyAdapter applyAdapter;
	private List<ApplyType> applies = new ArrayList<ApplyType>();
	
	/**
	 * -1 means nothing is selected. The submit button is then greyed out and has no click
	 * listener.
	 */
	private int selectPosition = -1;
	
	/**
	 * Sent unchanged as "orderList" in the pay-info request. It stays empty when the Context
	 * constructor is used.
	 */
	private String orderList = "";
	
	public DialogApply(Activity activity,String orderList) {
		super(activity, R.style.Dialog);
		this.activity = activity;
		this.orderList = orderList;
	}

	public DialogApply(Context context) {
		super(context);
		if (context instanceof Activity) {
			this.activity = (Activity) context;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_apply);
		img_close = (ImageView) findViewById(R.id.img_close);
		btn_apply = (Button) findViewById(R.id.btn_apply);
		lv_apply = (ListView) findViewById(R.id.lv_apply);
		
		img_close.setOnClickListener(this);
		// showView replaces this listener, setting or clearing it according to selectPosition.
		btn_apply.setOnClickListener(this);
		showView();
		setWidth();
		
		getData();
	}
	
	private void setWidth() {
		WindowManager windowManager = activity.getWindowManager();  
        
        Display display = windowManager.getDefaultDisplay();  
        WindowManager.LayoutParams lp = getWindow().getAttributes();  
        lp.width = display.getWidth(); 
        // The window takes the full display width and 3/5 of the display height; for example, a
        // 1920 px tall display gives 1152.
        lp.height = display.getHeight()*3/5;
        getWindow().setAttributes(lp); 
	}
	
	private void getData() {
		HashMap<String, Object> reqMap = new HashMap<String, Object>();
        // The same constant serves as the method and as the tag that mHandler checks.
        new RequestTaskManager().requestDataByPost(activity,
                Constants.ALLMETHOD, Constants.ALLMETHOD, reqMap, mHandler );
	}
	
	private void showView() {
		if(selectPosition == -1) {
			btn_apply.setBackgroundColor(activity.getResources().getColor(R.color.color_bg));
			btn_apply.setOnClickListener(null);
		} else {
			btn_apply.setBackgroundColor(activity.getResources().getColor(R.color.color_bg_cai));
			btn_apply.setOnClickListener(this);
		}
		
		if(applies == null) {
			applies = new ArrayList<ApplyType>();
		}
		
		// A new adapter is built on each call, with selectPosition passed in so it can mark the
		// chosen row.
		applyAdapter = new ApplyAdapter(activity, applies, selectPosition);
		lv_apply.setAdapter(applyAdapter);
		lv_apply.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				ApplyType apply = applies.get(arg2);
				// An item whose id is "-1" is submitted immediately instead of being selected. Any
				// other item only becomes the selection, and tapping the row that is already
				// selected does nothing.
				if(!apply.getId().equals("-1")) {
					if(selectPosition != arg2) {
						selectPosition = arg2;
						showView();
					}
				} else {
					submitApply(arg2);
				}
			}
		});
	}
	
	MyRequestHandler mHandler = new MyRequestHandler() {
		@Override
		public void onSuccess(Object result, String value,String tag) {
			// The tag decides between the list result and the pay-info result. Other tags are
			// ignored.
			if(tag.equals(Constants.ALLMETHOD)){
				getApplyList(result);
			} else if(tag.equals(Constants.GETPAYINFO)) {
				// 获取支付参数成功
				getApplyResult(result);
			}
		}

		@Override
		public void onFailure(Object result) {
			MyToast.showToast(activity, result.toString());
		}
	};
	
	private void getApplyResult(Object result) {
		try {
			JSONObject object = new JSONObject(result.toString());
            Gson gson = new Gson();
            ApplyTypeResult applyTypeResult = gson.fromJson(object.toString(), ApplyTypeResult.class);
            Intent intent = new Intent(activity,ApplyActivity.class);
            intent.putExtra("url", applyTypeResult.Url);
            intent.putExtra("postData", ApplyTypeResult.getPostData(applyTypeResult));
			activity.startActivity(intent);
			// The dialog is dismissed only after ApplyActivity starts. On a JSON error it stays
			// open.
			dismiss();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void getApplyList(Object result) {
		// The list is replaced before parsing, so a JSON error leaves it empty or partial and
		// showView is skipped.
		applies = new ArrayList<ApplyType>();
		try {
			JSONArray array = new JSONArray(result.toString());
			Gson gson = new Gson();
            for (int i = 0; i < array.length(); i++) {
            	JSONObject object = array.getJSONObject(i);
            	ApplyType apply = new ApplyType();
            	// The default ApplyType is discarded in favour of the Gson result.
            	apply = gson.fromJson(object.toString(), ApplyType.class);
				applies.add(apply);
			}
            showView();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 显示dialog的方法
	 */
	public void showDialog() {
		// The animation and bottom gravity are applied before show. The size is set later in
		// onCreate.
		windowDeploy();
		setCanceledOnTouchOutside(true);
		show();
	}

	private Window window = null;
	/**
	 * 设置窗口显示
	 */
	public void windowDeploy() {
		window = getWindow(); 
		window.setWindowAnimations(R.style.dialogWindowAnim);
		WindowManager.LayoutParams wl = window.getAttributes();
		// 设置显示位置
		wl.gravity = Gravity.BOTTOM;
		window.setAttributes(wl);
	}

	
	/**
	 * 按支付方式提交，获取参数
	 * @param position
	 */
	private void submitApply(int position) {
		// position must index applies. btn_apply reaches here only while selectPosition is not -1,
		// because it has no listener otherwise.
		ApplyType apply = applies.get(position);
		HashMap<String, Object> reqMap = new HashMap<String, Object>();
        reqMap.put("payId", apply.getId());
        reqMap.put("payCode", apply.getCode());
        reqMap.put("orderList", orderList);
        new RequestTaskManager().requestDataByPost(activity,
                Constants.GETPAYINFO, Constants.GETPAYINFO, reqMap, mHandler );
	}

	public void onClick(View arg0) {
		if(img_close == arg0) {
			dismiss();
		} else if(btn_apply == arg0) {
			submitApply(selectPosition);
		}
	}
}
