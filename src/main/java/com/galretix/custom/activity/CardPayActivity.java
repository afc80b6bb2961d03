/*
 * Shows one bound payment card and lets the user edit it or unbind it. The card arrives as
 * ApplyType JSON in the "data" extra and is held in cm. Editing opens CardAmendActivity with cm as
 * JSON, and the returned JSON replaces cm and redraws the view. Unbinding goes through a confirm
 * dialog, then posts the card id to WALLET_UNSIGN. On success it posts an UpdataEvent, shows a
 * toast and goes back.
 */
package com.galretix.custom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.app.MyApplication;
import com.galretix.custom.common.BaseActivity;
import com.galretix.custom.constant.Constants;
import com.galretix.custom.event.UpdataEvent;
import com.galretix.custom.model.ApplyType;
import com.galretix.custom.net.MyRequestHandler;
import com.galretix.custom.net.RequestTaskManager;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.GsonUtils;
import com.galretix.custom.view.DialogTips;
import com.galretix.custom.view.MyToast;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class CardPayActivity extends BaseActivity implements View.OnClickListener{
	ImageView logo;
	TextView type;
	ApplyType cm;
	RequestTaskManager manager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_card_pay);
		initView();
		// The title and hidden right button are set after initView, which is why rightNavClick has
		// nothing to do.
		setTitle("快捷支付详情");
		hidebtn_right();
	}
	
	void initView(){
		logo = findView(R.id.card_pay_logo);
		type = findView(R.id.card_pay_type);
		findView(R.id.card_pay_unbind).setOnClickListener(this);
		findView(R.id.car_pay_type_amend).setOnClickListener(this);
		manager = new RequestTaskManager();
		// Only a missing extra closes the screen; if parsing fails, cm stays null and setDataView
		// draws nothing.
		if(!TextUtils.isEmpty(getIntent().getStringExtra("data"))){
			cm = GsonUtils.fromJson(getIntent().getStringExtra("data"), ApplyType.class);
			setDataView();
		}else{
			finish();
		}
	}
	
	void setDataView(){
		if(cm!=null){
			ImageLoader.getInstance().displayImage(cm.getIcon(), logo, MyApplication.getCircleDisplayImageOptions(R.drawable.ic_empty1, R.drawable.ic_empty1, R.drawable.ic_empty1,true));
			// The note is shown, or the name when the note is empty, followed by two spaces and
			// the card type when there is one; e.g. an empty note, name "A" and type "B" give "A
			// B".
			type.setText((TextUtils.isEmpty(cm.getComment())?cm.getName():cm.getComment())+(TextUtils.isEmpty(cm.getCardtype())?"":"  "+cm.getCardtype()));
		}
	}
	
	@Override
	public void rightNavClick() {
	}
	
	void request(){
		String url = Constants.WALLET_UNSIGN;
		Map<String,Object> map = new HashMap<String, Object>();
		// This is only reached from the confirm button, and it sends whatever cm holds then,
		// including an object replaced by an edit.
		map.put("id", cm.getId());
		manager.requestDataByPost(context, url, "tag", map, mHandler);
	}
	
	void response(String result,String tag){
		EventBus.getDefault().post(new UpdataEvent(true));
		MyToast.showToast(context, R.drawable.ic_bind_bank, "解绑成功");
		CommonUtil.onBackPressed(context);
	}
	
	
	MyRequestHandler mHandler = new MyRequestHandler() {
		
		@Override
		public void onSuccess(Object result, String value, String tag) {
			response(result.toString(), tag);
		}

		@Override
		public void onFailure(Object result, String tag, String errorCode) {
			MyToast.showToast(context, result.toString());
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.car_pay_type_amend:
			Intent intent = new Intent(context, CardAmendActivity.class);
			intent.putExtra("data", GsonUtils.toJson(cm));
			// Request code 1 is sent, but onActivityResult does not check it; any RESULT_OK result
			// carrying "data" is treated as an edited card.
			startActivityForResult(intent, 1);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			break;
		case R.id.card_pay_unbind:
			getDialog();
			break;
		}
	}
	void getDialog(){
		DialogTips.showDialog(this, "", "确定解绑该卡？", "取消", "确定", new DialogTips.OnClickCancelListener() {
			
			@Override
			public void clickCancel(View view) {
				DialogTips.dismissDialog();
			}
		}, new DialogTips.OnClickSureListener() {
			
			@Override
			public void clickSure(View view) {
				// The request is started before the dialog is closed; the outcome shows up later
				// as a toast from mHandler.
				request();
				DialogTips.dismissDialog();
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Cancelling the edit, or returning without data, leaves the current card and view
		// unchanged.
		if(resultCode==RESULT_OK&&intent!=null){
			String data = intent.getStringExtra("data");
			if(!TextUtils.isEmpty(data)){
				cm = GsonUtils.fromJson(data, ApplyType.class);
				setDataView();
			}
		}
	}
}
