/*
 * Runs a share panel for content passed in as JSON: WeChat chat and WeChat moments go through the
 * Umeng ShareAction, one button opens the SMS composer, and another copies the page link to the
 * clipboard. onCreate reads the intent into fields that share and shareCopyLink use later, and
 * onClick closes the activity after most actions. Touches that no view consumes also close it.
 */
package com.galretix.custom.ui.activity.other;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galretix.custom.R;
import com.galretix.custom.model.ShareModel;
import com.galretix.custom.ui.view.MyToast;
import com.galretix.custom.util.GsonUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.ByteArrayOutputStream;

public class SettingShareActivity extends Activity implements View.OnClickListener {
    public static final String WEIBO_APPID = "YOUR_WEIBO_APPID";

    private Button shareCancelButton;
    private View shareWechatButton;
    private View shareWechatFriendsButton;
    private View shareWeiboButton;
    private View shareCopyLinkButton;

    //要分享的url
    private String shareUrl;
    private String title;
    private String description;
    private String smsContent;
    private String shareIconUrl;

    protected int getContentViewId() {
        return R.layout.layout_shares;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        String param = getIntent().getStringExtra("params");
        Log.e("shareText", TextUtils.isEmpty(param) ? "分享数据是空的" : param);
        ShareModel shareModel = GsonUtils.fromJson(param, ShareModel.class);

        // When fromJson returns null every share field stays null, and share then falls back to
        // the launcher icon for the image.
        if (shareModel != null) {
            shareUrl = shareModel.webpageUrl;
            title = shareModel.title;
            description = shareModel.descr;
            smsContent = shareModel.smsContent;
            shareIconUrl = shareModel.thumbURL;
        }

        LinearLayout layout = (LinearLayout) findViewById(R.id.share_popup);
        // The empty listener makes the panel consume taps, so taps inside it do not reach
        // onTouchEvent and do not close the screen.
        layout.setOnClickListener(new View.OnClickListener() {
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
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }

    @Override
    public void onClick(View v) {
        // Cancel and unknown ids fall through to finish; the SMS button returns early, so this
        // activity stays open under the composer it starts.
        switch (v.getId()) {
            case R.id.share_wechat:
                share(1);
                break;
            case R.id.share_wechat_friends:
                share(2);
                break;
            case R.id.share_weibo:
                share(3);
                return;
            case R.id.share_copy_link:
                shareCopyLink();
                break;
            default:
                break;
        }
        finish();
    }

    private void share(int type) {
        UMImage image;
        // A thumbnail value containing http is loaded as a remote image; anything else, including
        // null, uses the launcher icon.
        if (shareIconUrl != null && shareIconUrl.contains("http")) {
            image = new UMImage(this, shareIconUrl);
        } else {
            image = new UMImage(this, R.mipmap.ic_launcher);
        }
        ShareAction sa = new ShareAction(this);
        if (type == 1) {//微信
            sa.setPlatform(SHARE_MEDIA.WEIXIN);
        } else if (type == 2) {
            sa.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
        } else if (type == 3) {//短信
            String smsBody = smsContent;
            Uri smsToUri = Uri.parse("smsto:");
            Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
            sendIntent.putExtra("sms_body", smsBody);
            sendIntent.setType("vnd.android-dir/mms-sms");
            startActivityForResult(sendIntent, 1002);
            return;
        }

        // Types 1 and 2 reach this call with their WeChat platform set; the outcome comes back to
        // umShareListener.
        sa.withTitle(title).withText(description).withMedia(image).withTargetUrl(shareUrl).setCallback(umShareListener).share();
    }

    private void shareCopyLink() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies shareUrl as plain text labelled url; onClick then closes the activity.
        clipboard.setPrimaryClip(ClipData.newPlainText("url", shareUrl));
        MyToast.showToast(this, "已复制");
    }

    /**
     * Scales the bitmap to exactly width by height with separate x and y factors, so aspect ratio
     * is not kept: 200x100 to 100x100 scales by 0.5 and 1.0. A null bitmap or one already at that
     * size is returned as the same instance.
     */
    public static Bitmap compressBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap != null) {
            if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
                Matrix m = new Matrix();
                m.postScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
                return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                        bitmap.getHeight(), m, false);
            }
        }
        return bitmap;
    }

    public static byte[] bmpToByteArray(final Bitmap bmp,
                                        final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Compression must finish before the optional recycle, since a recycled bitmap can no
        // longer be read; the caller must not use bmp again when needRecycle is true.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        // Closing a ByteArrayOutputStream has no effect, so the ignored exception does not change
        // the result.
        try {
            output.close();
        } catch (Exception e) {

        }

        return result;
    }

    /**
     * Each callback shows a short toast with the platform name followed by a success, failure or
     * cancel message.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(SettingShareActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();

        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(SettingShareActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(SettingShareActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };
}
