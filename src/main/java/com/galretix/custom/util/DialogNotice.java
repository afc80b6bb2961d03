/*
 * Bottom-anchored dialog that shows a shop's name and its notices in a list. The notice list and
 * shop name come from the constructor. onCreate binds the views, fills the list through
 * ShopNoticeAdapter, wires the close button and sizes the window. showDialog sets the animation,
 * bottom gravity and outside-touch cancelling before showing the dialog.
 */
package com.galretix.custom.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.model.TradingNotices;
import com.galretix.custom.ui.shop.MaketDetailActivity;
import com.galretix.custom.ui.shop.ShopNoticeAdapter;
import com.galretix.custom.view.SpecialButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺公告
 *
 */
public class DialogNotice extends Dialog implements View.OnClickListener {

	/**
	 * The host must be a MaketDetailActivity, because the constructor's cast throws
	 * ClassCastException for any other Activity. It provides the window manager and the adapter
	 * context.
	 */
	private MaketDetailActivity activity;
	
	private ListView lv_notice;
	private SpecialButton btn_close;
	private TextView tv_shop_name,tv_notice_title;
	
	private ShopNoticeAdapter shopNoticeAdapter;
	private List<TradingNotices> shopStores = new ArrayList<TradingNotices>();
	
	private String shopName;
	
	/**
	 * Stores the list as passed. A null list is replaced with an empty one later in showView.
	 */
	public DialogNotice(Activity activity,List<TradingNotices> notices,String shopName) {
		super(activity, R.style.Dialog);
		this.activity = (MaketDetailActivity) activity;
		this.shopStores = notices;
		this.shopName = shopName;
	}

	public DialogNotice(Context context) {
		super(context);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_shop_notice);
		tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
		tv_notice_title = (TextView) findViewById(R.id.tv_notice_title);
		btn_close = (SpecialButton) findViewById(R.id.btn_close);
		lv_notice = (ListView) findViewById(R.id.lv_notice);
		showView();
		setWidth();
	}
	
	/**
	 * Same sizing as the payment dialog: full display width and 3/5 of the display height.
	 */
	private void setWidth() {
		WindowManager windowManager = activity.getWindowManager();  
        
        Display display = windowManager.getDefaultDisplay();  
        WindowManager.LayoutParams lp = getWindow().getAttributes();  
        lp.width = display.getWidth(); 
        lp.height = display.getHeight()*3/5;
        getWindow().setAttributes(lp); 
	}
	
	private void showView() {
		// A null notice list becomes empty, so the adapter shows no rows.
		if(shopStores == null) {
			shopStores = new ArrayList<TradingNotices>();
		}
		
		shopNoticeAdapter = new ShopNoticeAdapter(activity, shopStores);
		lv_notice.setAdapter(shopNoticeAdapter);
		// The shop name is shown as given, including null.
		tv_shop_name.setText(shopName);
		btn_close.setOnClickListener(this);
	}
	
	/**
	 * 显示dialog的方法
	 */
	public void showDialog() {
		// Runs before show so that the animation and bottom gravity take effect. The size is set
		// in onCreate.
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
	 * Only the close button reacts, and it dismisses the dialog.
	 */
	public void onClick(View arg0) {
		if(btn_close == arg0) {
			dismiss();
		}
	}
}
