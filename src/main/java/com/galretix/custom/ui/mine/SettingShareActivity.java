/*
 * Shows a share popup over the current screen and sends a web link, with the title and description
 * from the launching intent, to a WeChat chat, the WeChat timeline or Weibo, or copies it to the
 * clipboard. Every button goes through onClick. WeChat and copy close the screen at once, while
 * Weibo keeps it open until the Weibo SDK returns its result through onNewIntent, or through
 * onCreate after re-creation, and onResponse finishes it. The weiboAPI field connects sending and
 * receiving; it is created on first use.
 */
package com.galretix.custom.ui.mine;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.galretix.custom.R;
import com.galretix.custom.view.MyToast;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.util.UUID;

public class SettingShareActivity extends Activity implements View.OnClickListener,IWeiboHandler.Response{

	/**
	 * Intent extra keys read once in onCreate; a missing extra leaves its field null, and that
	 * null goes into the share message as it is.
	 */
	public static final String EXTRA_DESCRIPTION = "description";
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_SHARE_LINK = "shareLink";
	public static final String EXTRA_SHARE_ICON_URL = "shareIconUrl";
	
	public static final String WEIBO_APPID = "YOUR_WEIBO_APP_KEY";
	
	private Button shareCancelButton;
	private View shareWechatButton;
	private View shareWechatFriendsButton;
	private View shareWeiboButton;
	private View shareCopyLinkButton;
	
	private String shareUrl;
	private String title;
	private String description;
	private String shareIconUrl;
	/**
	 * Null until the first Weibo share or a restore from saved state; onNewIntent forwards
	 * responses only once it exists.
	 */
	private IWeiboShareAPI weiboAPI;
	
	protected int getContentViewId() {
		return R.layout.layout_shares;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getContentViewId());
		
		shareUrl = getIntent().getStringExtra(EXTRA_SHARE_LINK);
		title = getIntent().getStringExtra(EXTRA_TITLE);
		description = getIntent().getStringExtra(EXTRA_DESCRIPTION);
		shareIconUrl = getIntent().getStringExtra(EXTRA_SHARE_ICON_URL);

		// 拦截弹出区域内的点击，避免触发 onTouchEvent 关闭界面
		LinearLayout lParent = (LinearLayout) findViewById(R.id.share_popup);
		lParent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		
		shareCancelButton = (Button) findViewById(R.id.share_cancel);
		shareCancelButton.setOnClickListener(this);
		
		shareWechatButton = findViewById(R.id.share_wechat);
		shareWechatButton.setOnClickListener(this);
		
		shareWechatFriendsButton = findViewById(R.id.share_wechat_friends);
		shareWechatFriendsButton.setOnClickListener(this);
		
		shareWeiboButton = findViewById(R.id.share_weibo);
		shareWeiboButton.setOnClickListener(this);
		
		shareCopyLinkButton = findViewById(R.id.share_copy_link);
		shareCopyLinkButton.setOnClickListener(this);
		
		// Only a re-created activity treats its launching intent as a Weibo response here; a fresh
		// launch waits for shareWeibo to create the API.
		if(savedInstanceState != null){
			weiboAPI = WeiboShareSDK.createWeiboAPI(this, WEIBO_APPID);
			weiboAPI.registerApp();
			weiboAPI.handleWeiboResponse(getIntent(), this);
			}
		}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if(weiboAPI != null){
			weiboAPI.handleWeiboResponse(intent, this);
		}
	}
	
	/**
	 * Activity.onTouchEvent receives only touches that no view consumed, so a tap outside the
	 * popup closes the screen; returning true marks the touch handled.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		this.finish();
		return true;
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_wechat: // 微信
			share(true,true);
			break;
		case R.id.share_wechat_friends: // 朋友圈
			share(true,false);
			break;
		case R.id.share_weibo: // 微博，等待 onResponse 回调后关闭
			share(false,false);
			return;
		case R.id.share_copy_link: // 复制链接
			shareCopyLink();
			break;
		default:
			break;
		}
		this.finish();
	}
	
	/**
	 * Both paths go through loadIcon, which passes a null bitmap, so both senders fall back to the
	 * launcher icon as thumbnail.
	 */
	private void share(boolean isWeixinShare, boolean chatOnly) {

		loadIcon(isWeixinShare, chatOnly);

	}

	private void shareWechat(boolean chatOnly, Bitmap bitmap) {
		IWXAPI api = WXAPIFactory.createWXAPI(this, null);
		api.registerApp("YOUR_WECHAT_APP_ID");
		
		//分享网页
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = shareUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = description;

		// Without a bitmap the launcher icon is used unscaled; a supplied one is squeezed to
		// 300x300, and the original is kept if scaling gives null.
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
		} 
		else {
			Bitmap thumbBitmap = compressBitmap(bitmap, 300, 300);
			if(thumbBitmap != null){
				bitmap = thumbBitmap;
			}
		}
		
		// needRecycle false keeps the bitmap usable after it is encoded to thumbnail bytes.
		msg.thumbData = bmpToByteArray(bitmap, false);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		// chatOnly true sends to a single chat (the 微信 button), false posts to the timeline (the
		// 朋友圈 button).
		req.scene = chatOnly ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;
		api.sendReq(req);
	}

	private void shareWeibo(Bitmap bitmap) {
		if(weiboAPI == null){
			weiboAPI = WeiboShareSDK.createWeiboAPI(this, WEIBO_APPID);
			weiboAPI.registerApp();
		}
		
		WebpageObject webObj = new WebpageObject();
		// A random UUID gives every shared object its own identify value; the request transaction
		// is the current millisecond count.
		webObj.identify = UUID.randomUUID().toString();
		webObj.title = title;
		webObj.description = description;
		webObj.actionUrl = shareUrl;
		webObj.defaultText = "北斗客户端";
		
		// 设置缩略图
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
		}
		
		webObj.setThumbImage(bitmap);
		
		WeiboMessage weiboMessage = new WeiboMessage();
		weiboMessage.mediaObject = webObj;
		
		SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.message = weiboMessage;
		weiboAPI.sendRequest(request);
	}
	
	private void shareCopyLink() {
		ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData cd = ClipData.newPlainText("url", shareUrl);
		cmb.setPrimaryClip(cd);
		MyToast.showToast(SettingShareActivity.this,"已复制");
	}

	@Override
	public void onResponse(BaseResponse response) {
		finish();
	}
	
	
	/**
	 * Appends the current time in milliseconds to the type, so "webpage" becomes "webpage"
	 * followed by digits; two calls in the same millisecond give equal ids.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	private void loadIcon(final boolean isWeixinShare, final boolean chatOnly) {
		if (isWeixinShare) {
			shareWechat(chatOnly, null);
		} else {
			shareWeibo(null);
		}
	}

	/**
	 * Scales each axis separately to exactly width by height, so aspect ratio is lost: 600x400
	 * gets factors 0.5 and 0.75 and becomes 300x300. A bitmap already that size is returned
	 * itself; null gives null.
	 */
	public static Bitmap compressBitmap(Bitmap bitmap, int width, int heidth) {
		Bitmap resizedBitmap = null;
		if(bitmap != null){
			int wd = bitmap.getWidth();
			int hd = bitmap.getHeight();
			if(wd != width || hd != heidth){
				Matrix matrix = new Matrix();
				matrix.postScale((float) width / wd, (float) heidth / hd);
				resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
			}
			else{
				resizedBitmap = bitmap;
			}
		}
		return resizedBitmap;
	}
	
	/**
	 * PNG is lossless, so quality 100 has no effect; a null bitmap throws NullPointerException,
	 * and with needRecycle true the bitmap must not be used afterwards.
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp,
			final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}

		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
		}

		return result;
	}
}
