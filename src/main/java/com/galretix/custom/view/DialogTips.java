/*
 * Shows one prompt dialog at a time through static showDialog overloads, all of which end in the
 * nine-argument overload. That overload dismisses and drops any dialog held in the static
 * dialogTips field, builds a new one with the given texts and listeners, and shows it. Views are
 * inflated and filled only in onCreate, so all texts are fixed before show. A button with a
 * listener calls that listener instead of dismissing, and a button without one just dismisses. The
 * static reference is cleared by dismissDialog and by onStop, and mCanCancel is read once, when
 * the view is built.
 */
package com.galretix.custom.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.util.CommonUtil;

public class DialogTips extends Dialog implements View.OnClickListener {
    
    private TextView tvTitle;
    private TextView tvContent;
    private SpecialButton btnCancel;
    private SpecialButton btnSure;
    private SpecialButton btnComm;
    private LinearLayout llBtns;
    
    /**
     * The one current dialog shared by all static callers; showDialog replaces it, and
     * dismissDialog or onStop set it to null, so the static methods act only on the latest dialog.
     */
    private static DialogTips dialogTips;
    
    private String title;
    
    private String content;
    
    private String cancelText;
    
    private String sureText;
    
    private OnClickCancelListener cancelListener;
    
    private OnClickSureListener sureListener;
    
    private OnClickCommListener commListener;
    
    /**
     * Static, so a value set by a canCancel overload stays in force for every later dialog until
     * another such overload assigns it; overloads without that argument leave it unchanged.
     */
    private static boolean mCanCancel = true;
    
    /**
     * Context of the most recently built dialog, kept for the toString comparison in
     * dismissDialog(Context) and cleared in onStop.
     */
    private static Context context;
    
    /**
     * 设置OnClickCancelListener的监听器
     */
    public interface OnClickCancelListener {
        public void clickCancel(View v);
    }
    
    /**
     * 设置OnClickSureListener的监听器
     */
    public interface OnClickSureListener {
        public void clickSure(View v);
    }
    
    public interface OnClickCommListener {
        public void clickCommon(View v);
    }
    
    /**
     * Reached only through the dialog's cancel event, such as the back key when the dialog is
     * cancelable; backClick always receives null instead of a view.
     */
    public interface OnBackListener {
        public void backClick(View v);
    }
    
    private DialogTips(Context context) {
        super(context);
    }
    
    /**
     * Stores values only; the views do not exist yet and are filled by initData once onCreate
     * runs.
     */
    private DialogTips(Context context, String title, String content, String cancelText,
            String sureText, OnClickCancelListener cancelListener, OnClickSureListener sureListener,
            OnClickCommListener commListener) {
        super(context);
        DialogTips.context = context;
        this.title = title;
        this.content = content;
        this.cancelText = cancelText;
        this.sureText = sureText;
        this.cancelListener = cancelListener;
        this.sureListener = sureListener;
        this.commListener = commListener;
    }
    
    public static void showDialog(Context context, String title, String content,
            String cancelText, String sureText) {
        showDialog(context, title, content, cancelText, sureText, null, null);
    }
    
    /**
     * Passes a null cancel text, so initData always shows the single common button labelled
     * sureText and wired to commListener.
     */
    public static void showDialog(Context context, String title, String content, String sureText,
            OnClickCommListener commListener) {
        showDialog(context, title, content, null, sureText, null, null, commListener);
    }
    
    public static void showDialog(Context context, String title, String content, String sureText,
            OnClickCommListener commListener, boolean canCancel) {
        mCanCancel = canCancel;
        showDialog(context, title, content, null, sureText, null, null, commListener);
    }
    
    public static void showDialog(Context context, String title, String content,
            String cancelText, String sureText, OnClickCancelListener cancelListener,
            OnClickSureListener sureListener) {
        showDialog(context, title, content, cancelText, sureText, cancelListener, sureListener,
                null);
    }
    
    public static void showDialog(Context context, String title, String content,
            String cancelText, String sureText, OnClickCancelListener cancelListener,
            OnClickSureListener sureListener, boolean canCancel) {
        mCanCancel = canCancel;
        showDialog(context, title, content, cancelText, sureText, cancelListener, sureListener,
                null);
    }
    
    public static void showDialog(Context context, String title, String content,
            String cancelText, String sureText, OnClickCancelListener cancelListener,
            OnClickSureListener sureListener, OnClickCommListener commListener) {
        showDialog(context, title, content, cancelText, sureText, cancelListener, sureListener,
                commListener, null);
    }
    
    /**
     * Dismissing the old dialog first keeps a single prompt on screen; calling showDialog twice
     * closes the first dialog and shows only the second.
     */
    public static void showDialog(Context context, String title, String content,
            String cancelText, String sureText, OnClickCancelListener cancelListener,
            OnClickSureListener sureListener, OnClickCommListener commListener,
            final OnBackListener backListener) {
        if (dialogTips != null) {
            if (dialogTips.isShowing()) {
                dialogTips.dismiss();
            }
            dialogTips = null;
        }
        dialogTips = new DialogTips(context, title, content, cancelText, sureText, cancelListener,
                sureListener, commListener);
        // The cancel listener fires on cancel, not on a plain dismiss, so button clicks that call
        // dismiss never reach backListener.
        if (backListener != null) {
            dialogTips.setOnCancelListener(new OnCancelListener() {
                
                @Override
                public void onCancel(DialogInterface dialog) {
                    backListener.backClick(null);
                }
            });
        } else {
            dismissDialog();
        }
        dialogTips.show();
    }
    
    /**
     * Has an effect only while a dialog is showing, and only on the current one, so it must be
     * called after showDialog.
     */
    public static void isAnimation() {
        if (dialogTips != null && dialogTips.isShowing()) {
            dialogTips.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        }
    }
    
    public static void dismissDialog() {
        if (dialogTips != null && dialogTips.isShowing()) {
            dialogTips.dismiss();
            dialogTips = null;
        }
    }
    
    /**
     * Closes the current dialog only when the stored context passes the CommonUtil.isEmpty check
     * and its toString equals that of the given context, so a caller closes only a prompt built
     * with its own context; any other context leaves the dialog showing.
     */
    public static void dismissDialog(Context contexts) {
        if (dialogTips != null && dialogTips.isShowing()) {
            if (!CommonUtil.isEmpty(context) && contexts.toString().equals(context.toString())) {
                dialogTips.dismiss();
                dialogTips = null;
            }
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去掉Dialog顶部的Title栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_tips);
        initView();
        initData();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The identity check stops an older dialog that stops after a newer showDialog from
        // clearing the newer reference and context.
        if (dialogTips == this) {
            dialogTips = null;
            context = null;
        }
    }
    
    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_Title);
        tvContent = (TextView) findViewById(R.id.tv_Content);
        llBtns = (LinearLayout) findViewById(R.id.ll_btns);
        btnCancel = (SpecialButton) findViewById(R.id.btn_cancel);
        btnSure = (SpecialButton) findViewById(R.id.btn_sure);
        btnComm = (SpecialButton) findViewById(R.id.btn_common);
        btnCancel.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        btnComm.setOnClickListener(this);
        // 不可以点击屏幕取消Dialog
        this.setCanceledOnTouchOutside(false);
        // Reads the static value as it stands when onCreate runs during show.
        this.setCancelable(mCanCancel);
        // 解决上下边框显示不全两边有白色
        Window window = getWindow();
        // Colour 0 is fully transparent, so only the layout's own background is drawn.
        ColorDrawable drawable = new ColorDrawable(0);
        window.setBackgroundDrawable(drawable);
    }
    
    private void initData() {
        // An empty or null title hides the title view entirely rather than leaving a blank line.
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }
        tvContent.setText(content);
        // getLineCount is meaningful only after layout, so the check is posted: text that wraps
        // past one line is left-aligned, and a single line is centred.
        tvContent.post(new Runnable() {
            
            @Override
            public void run() {
                if (tvContent.getLineCount() > 1) {
                    tvContent.setGravity(Gravity.LEFT);
                } else {
                    tvContent.setGravity(Gravity.CENTER);
                }
            }
        });
        // Either text being empty selects the one-button layout, which shows sureText; a null
        // cancelText with sureText "OK" gives one button "OK", and both texts set give the
        // two-button row.
        if (TextUtils.isEmpty(cancelText) || TextUtils.isEmpty(sureText)) {
            llBtns.setVisibility(View.GONE);
            btnComm.setVisibility(View.VISIBLE);
            btnComm.setText(sureText);
        } else {
            btnComm.setVisibility(View.GONE);
            llBtns.setVisibility(View.VISIBLE);
            btnCancel.setText(cancelText);
            btnSure.setText(sureText);
        }
    }
    
    /**
     * onClick reads the listener fields at click time, so a listener set here applies to every
     * later click.
     */
    public void setCancelListener(OnClickCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }
    
    public void setSureListener(OnClickSureListener sureListener) {
        this.sureListener = sureListener;
    }
    
    public void setCommListener(OnClickCommListener commListener) {
        this.commListener = commListener;
    }
    
    /**
     * A listener replaces the default dismiss, so with a listener set the dialog stays open until
     * that listener closes it, for example through dismissDialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:// 左侧按钮
                if (cancelListener != null) {
                    cancelListener.clickCancel(v);
                } else {
                    this.dismiss();
                }
                break;
            case R.id.btn_sure:// 右侧按钮
                if (sureListener != null) {
                    sureListener.clickSure(v);
                } else {
                    this.dismiss();
                }
                break;
            case R.id.btn_common:
                if (commListener != null) {
                    commListener.clickCommon(v);
                } else {
                    this.dismiss();
                }
                break;
            default:
                break;
        }
    }
    
}
