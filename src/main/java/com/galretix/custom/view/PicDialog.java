/*
 * Shows an image verification code fetched from a URL, lets the user type it, and hands the typed
 * text to a PicDialogClick callback. Each load fetches the image bytes through RequestTaskManager
 * and decodes them to a bitmap in the success callback. It then sends message 1 to the handler,
 * which puts the bitmap on the ImageView. The change button reloads with a new timestamp, and only
 * the cancel button closes the dialog.
 */
package com.galretix.custom.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.galretix.custom.R;
import com.galretix.custom.net.RequestHandler;
import com.galretix.custom.net.RequestTaskManager;
import com.galretix.custom.util.DeviceInfoUtil;
import com.galretix.custom.util.DisplayUtil;

public class PicDialog extends Dialog implements View.OnClickListener {
    
    Bitmap bitmap = null;
    
    public interface PicDialogClick {
        public void back(String yz);
    }
    
    PicDialogClick click;
    
    ImageView pic;
    
    EditText editText;
    
    Activity context;
    
    String picUrl;
    
    /**
     * Bound to the looper of the thread that constructs the dialog, so the ImageView update runs
     * on that thread rather than inside the request callback.
     */
    Handler handler = new Handler() {
        
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                pic.setImageBitmap(bitmap);
            }
        }
    };
    
    public PicDialog(Context context) {
        super(context);
    }
    
    public PicDialog(Activity context, String picUrl, PicDialogClick click) {
        super(context, R.style.Theme_dialog);
        this.context = context;
        this.click = click;
        // The trailing question mark lets each load append System.currentTimeMillis as the query,
        // so a base p becomes p?<millis> and every request URL differs.
        this.picUrl = picUrl + "?";
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pic);
        pic = (ImageView) findViewById(R.id.iv_pic);
        editText = (EditText) findViewById(R.id.dialog_pic_et);
        findViewById(R.id.dialog_pic_canle).setOnClickListener(this);
        findViewById(R.id.dialog_pic_ok).setOnClickListener(this);
        findViewById(R.id.dialog_pic_change).setOnClickListener(this);
        // The change button's width is two thirds of the screen width; a 1080 px screen gives 720.
        DisplayUtil.setViewSize(context, findViewById(R.id.dialog_pic_change),
                DeviceInfoUtil.getWidth(context) * 2 / 3, 0);
        Imageload(picUrl + System.currentTimeMillis());
        setCanceledOnTouchOutside(false);
        // The back key and outside touches are ignored, which leaves the cancel button as the way
        // to close.
        setCancelable(false);
    }
    
    public void Imageload(String url) {
        request(url);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_pic_change:
                Imageload(picUrl + System.currentTimeMillis());
                break;
            case R.id.dialog_pic_canle:
                dismiss();
                break;
            case R.id.dialog_pic_ok:
                // Empty input only shows a toast; OK never dismisses, so closing after a valid
                // entry is up to the callback.
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    MyToast.showToast(context, "请输入图形验证码");
                 return;
                }
                click.back(editText.getText().toString());
                break;
        }
    }
    
    public void request(String url) {
        if (bitmap != null && !bitmap.isRecycled()) {
            // Only the field is cleared; the ImageView keeps showing the old image until the new
            // bitmap arrives.
            bitmap = null;
        }
        RequestTaskManager taskManager = new RequestTaskManager();
        taskManager.requestDataByGet(context, "image", url, null, new RequestHandler() {
            
            @Override
            public void onSuccess(Object result, String resultCode) {
                byte[] io = (byte[]) result;
                bitmap = BitmapFactory.decodeByteArray(io, 0, io.length);
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        });
    }
}
