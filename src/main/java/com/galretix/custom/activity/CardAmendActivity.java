/*
 * Edits the note and card type of one payment card that arrives as JSON in the "data" extra, then
 * saves the edit to the server. The fields are filled from that object. The card type is picked
 * from a two-item bottom dialog, and the right-hand nav button sends the update. On success an
 * UpdataEvent is posted, the edited object goes back as JSON in the result intent, and the screen
 * closes.
 */
package com.galretix.custom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.common.BaseActivity;
import com.galretix.custom.constant.Constants;
import com.galretix.custom.event.UpdataEvent;
import com.galretix.custom.model.ApplyType;
import com.galretix.custom.net.MyRequestHandler;
import com.galretix.custom.net.RequestTaskManager;
import com.galretix.custom.util.GsonUtils;
import com.galretix.custom.view.DialogBottomChoose;
import com.galretix.custom.view.MyToast;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardAmendActivity extends BaseActivity{
	
	TextView chooseType;
	EditText cardNum;
	ApplyType cm;
	RequestTaskManager manager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_card_amend);
		initView();
	}
	
	void initView(){
		setTitle("修改编辑");
		setTv_right("完成");
		chooseType = findView(R.id.card_choose);
		cardNum = findView(R.id.card_num);
		manager = new RequestTaskManager();
		// A missing or unparseable extra closes the screen, but finish() does not return, so the
		// click listener below is still attached.
		if(!TextUtils.isEmpty(getIntent().getStringExtra("data"))){
			cm = GsonUtils.fromJson(getIntent().getStringExtra("data"), ApplyType.class);
			if(cm!=null){
				// A null or empty field on the card shows as blank text rather than "null".
				cardNum.setText(TextUtils.isEmpty(cm.getComment())?"":cm.getComment());
				chooseType.setText(TextUtils.isEmpty(cm.getCardtype())?"":cm.getCardtype());
			}else{
				finish();
			}
		}else{
			finish();
		}
		chooseType.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				choose();
			}
		});
	}
	
	void choose(){
		List<String> list = new ArrayList<String>();
		list.add("借记卡");
		list.add("信用卡");
		DialogBottomChoose.ItemClickListener l = new DialogBottomChoose.ItemClickListener() {
			
			@Override
			public void onItemClick(int postion) {
				// Position 0 maps to the first label and every other position to the second,
				// matching the order of the list built above.
				chooseType.setText(postion==0?"借记卡":"信用卡");
			}
		};
		DialogBottomChoose choose = new DialogBottomChoose(context, l, list);
		choose.showDialog();
	}
	
	@Override
	public void rightNavClick() {
		// Both fields must be non-empty after trimming; if either is blank the tap is ignored with
		// no message.
		if(TextUtils.isEmpty(chooseType.getText().toString().trim())
				||TextUtils.isEmpty(cardNum.getText().toString().trim())){
			return;
		}else{
			// cm is changed before the server answers, so after a failed request it keeps the
			// edited values; the success path returns this same object.
			cm.setCardtype(chooseType.getText().toString().trim());
			cm.setComment(cardNum.getText().toString().trim());
			request(cm.getComment(),cm.getCardtype());
		}
	}
	
	void request(String name,String type){
		String url = Constants.UPDATE_PAY_SIGN;
		Map<String,Object> map = new HashMap<String, Object>();
		map.put("comments", name);
		map.put("cardType", type);
		// The server matches the record by the id taken from the object passed in; only the note
		// and type come from the form.
		map.put("id", cm.getId());
		manager.requestDataByPost(context,true, url, "tag", map, mHandler);
	}
	
	/**
	 * The response body is ignored. Posting the event first lets other screens refresh, and
	 * setting the result before going back lets the caller read the new JSON in onActivityResult.
	 */
	void response(String result,String tag){
		EventBus.getDefault().post(new UpdataEvent(true));
		Intent intent = new Intent();
		intent.putExtra("data", GsonUtils.toJson(cm));
		setResult(RESULT_OK, intent);
		onBackPressed();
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

}
