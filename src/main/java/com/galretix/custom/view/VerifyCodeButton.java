/*
 * Turns a button into a countdown control: msgSend disables it and shows the remaining seconds in
 * its text, then re-enables it with a refetch label. removeCallbacks ends the countdown early.
 */
package com.galretix.custom.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.Button;

import com.galretix.custom.R;

public class VerifyCodeButton extends Button {
    
    /** 重新再次获取验证码的倒计时间单位 */
    public static final int CAPTCHAINTERVAL = 60;
    
    private Handler handler = new Handler();
    
    /** 短信倒计时 */
    private Runnable sendRunnable;
    
    public VerifyCodeButton(Context context) {
        super(context);
    }
    
    public VerifyCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public VerifyCodeButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public void msgSend() {
        setEnabled(false);
        sendRunnable = new Runnable() {
            // Counts down from 60: the first run, posted with no delay, shows 59, then it steps
            // once per second down to 0, and the next run finds 0 and re-enables the button about
            // 60 seconds after msgSend.
            int countSec = CAPTCHAINTERVAL ;
            
            public void run() {
                if (countSec > 0) {
                    setText(getContext().getString(R.string.resendAfterXMin, --countSec));
                    handler.postDelayed(this, 1000);
                } else {
                    setEnabled(true);
                    setText(R.string.refetch);
                }
            }
        };
        handler.postDelayed(sendRunnable, 0);
    }
    
    /**
     * 停止倒计时并恢复按钮
     */
    public void removeCallbacks() {
        if (sendRunnable != null)
            handler.removeCallbacks(sendRunnable);
        // Restores the label and the enabled state at once, whether or not a countdown was
        // running.
        setText(getContext().getString(R.string.refetch));
        setEnabled(true);
    }
}
