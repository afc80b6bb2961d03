/*
 * Shows an image that CommonUtil.generateBitmap builds from the order id passed in the "params"
 * extra. onCreate binds the views, then either finishes with a toast when the id is empty or calls
 * getBitmap. getBitmap builds the bitmap on a background thread, stores it in the bitmap field and
 * posts message 1 to mHandler. The handler is created with the activity, so it runs setImage on
 * the main thread. Leaving by the back arrow or the system back key posts UpdataEvent(true) on the
 * default EventBus before finishing.
 */
package com.galretix.custom.ui.activity.mine;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galretix.custom.R;
import com.galretix.custom.app.BaseActivity;
import com.galretix.custom.ui.view.MyToast;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.DisplayUtil;
import com.galretix.custom.util.event.UpdataEvent;

import de.greenrobot.event.EventBus;

public class RpQrCodeDialogActivity extends BaseActivity {

	@Bind(R.id.iv_back)
	ImageView ivBack;
	@Bind(R.id.iv_shop_img)
	ImageView ivShopImg;
	@Bind(R.id.pb_show)
	ProgressBar pb_show;

	String orderId;
	Bitmap bitmap;

	/**
	 * Only what 1 is acted on, and it reads the bitmap field written by the worker thread just
	 * before the message was sent.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				setImage(bitmap);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_rp_qr_code);
		noTitleView();
		ButterKnife.bind(this);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		orderId = getIntent().getStringExtra("params");
		if (CommonUtil.isEmpty(orderId)) {
			finish();
			MyToast.showToast(this, "出现错误");
		}
		else {
			getBitmap();
		}
	}

	void getBitmap() {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Both sides are 350dp converted to pixels, so the image keeps the same physical
				// size on any screen density.
				bitmap = CommonUtil.generateBitmap(orderId, DisplayUtil.dip2px(context, 350), DisplayUtil.dip2px(context, 350));
				Message message = new Message();
				message.what = 1;
				mHandler.sendMessage(message);
			}
		});
		thread.start();
	}

	@Override
	public void rightNavClick() {

	}

	/**
	 * The progress bar is hidden whether or not generation produced a bitmap; a null bitmap leaves
	 * the image invisible.
	 */
	void setImage(Bitmap bitmap) {
		ivShopImg.setVisibility(bitmap != null ? View.VISIBLE : View.INVISIBLE);
		pb_show.setVisibility(View.GONE);
		if (bitmap != null) {
			ivShopImg.setImageBitmap(bitmap);
		}
	}

	@Override
	public void onBackPressed() {
		EventBus.getDefault().post(new UpdataEvent(true));
		finish();
	}
}
