/*
 * Shows the value passed in the "code" intent extra as text and as a ZXing-generated image drawn
 * with a white bitmap resource and two sizes converted from dp to pixels. Leaving by back or the
 * right nav button posts ModifyEvent "4", which makes GroupOrderActivity reload, and then finishes
 * with a slide animation.
 */
package com.galretix.custom.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.app.AppManager;
import com.galretix.custom.common.BaseActivity;
import com.galretix.custom.event.ModifyEvent;
import com.galretix.custom.util.DisplayUtil;
import com.galretix.custom.util.ImageCodeUtil;
import com.google.zxing.WriterException;

import de.greenrobot.event.EventBus;

public class GroupOrderCodeActivity extends BaseActivity{

	private TextView tvCode;
	private ImageView ivCode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_group_order_code);
		setTitle("优惠码");
		hidebtn_right();
		AppManager.getInstance().addActivity(this);
		String code = getIntent().getStringExtra("code");

		tvCode = findView(R.id.tv_code);
		ivCode = findView(R.id.iv_code);

		tvCode.setText(code);
		Bitmap bitmap =BitmapFactory.decodeResource(getResources(), R.drawable.ic_bg_white);
		// If encoding throws WriterException, the image view gets no bitmap but the text code is
		// still shown.
		try {
		    bitmap = ImageCodeUtil.createCode(code, bitmap, DisplayUtil.dip2px(this,1),DisplayUtil.dip2px(this,250));
			ivCode.setImageBitmap(bitmap);
		} catch (WriterException e) {
		}
	}
	private  int getWidth(Activity context){
		int width = 0;
        if (context!=null){
            WindowManager wm = context.getWindowManager();
            Display display = wm.getDefaultDisplay();
            width = display.getWidth();
        }
        return width;    
  }  
	@Override
	public void rightNavClick() {
		onBackPressed();
	}
	/**
	 * rightNavClick routes here too, so both exits post the reload event before finishing.
	 */
	@Override
	public void onBackPressed() {
		ModifyEvent e = new ModifyEvent("4", "");
		EventBus.getDefault().post(e);
		finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}
}
