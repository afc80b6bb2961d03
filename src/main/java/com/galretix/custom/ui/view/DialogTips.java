/*
 * Shows one app-wide tips dialog at a time, with either a cancel/confirm pair or a single common
 * button. Every static showDialog overload funnels into the nine-argument one. That overload
 * dismisses any previous instance, builds a new one, stores it in the static dialogTips field and
 * shows it. Showing the dialog runs onCreate, which inflates the layout, binds the views and fills
 * them from the stored texts. The static fields context, dialogTips, mCanCancel and isShowCenter
 * are shared by every instance, so a cancelable flag or alignment set for one dialog still applies
 * to later ones. onStop and both dismissDialog methods clear the static reference.
 */
package com.galretix.custom.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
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

/**
 * 自定义弹框
 */
public class DialogTips extends Dialog implements View.OnClickListener {

    /**
     * Written by the constructor through the instance and compared by dismissDialog(Context);
     * onStop sets it to null only when the stopping dialog is the current one.
     */
    private static Context context;
    private static DialogTips dialogTips;
    /**
     * Read in initView when a dialog is created; only the canCancel overloads write it, so a false
     * value stays in force for later dialogs until another such call sets it again.
     */
    private static boolean mCanCancel = true;
    /**
     * Consulted only for content that wraps to more than one line; single-line content is centered
     * whatever this holds.
     */
    private static boolean isShowCenter = false;
    private String title;
    private String content;

    private SpecialButton btnCancel;
    private SpecialButton btnSure;
    private SpecialButton btnComm;
    private String cancelText;
    private String sureText;
    private LinearLayout llBtns;
    private TextView tvContent;
    private TextView tvTitle;
    private DialogTips.OnClickCancelListener cancelListener;
    private DialogTips.OnClickSureListener sureListener;
    private DialogTips.OnClickCommListener commListener;

    private DialogTips(Context context) {
        super(context);
    }

    /**
     * 初始化Dialog
     */
    private DialogTips(Context context, String title, String content, String cancelText, String sureText,
                       DialogTips.OnClickCancelListener cancelListener,
                       DialogTips.OnClickSureListener sureListener,
                       DialogTips.OnClickCommListener commListener
    ) {
        super(context);
        this.context = context;
        this.title = title;
        this.content = content;
        this.cancelText = cancelText;
        this.sureText = sureText;
        this.cancelListener = cancelListener;
        this.sureListener = sureListener;
        this.commListener = commListener;
    }

    /**
     * 显示Dialog
     */
    public static void showDialog(
            Context context,
            String title,
            String content,
            String cancelText,
            String sureText
    ) {
        showDialog(context, title, content,
                cancelText, sureText, null, null);
    }

    /**
     * 显示单按钮Dialog
     */
    public static void showDialog(
            Context context,
            String title,
            String content,
            String sureText,
            DialogTips.OnClickCommListener commListener
    ) {
        showDialog(context, title, content,
                null, sureText, null, null, commListener);
    }

    /**
     * 显示单按钮Dialog，可配置可取消性
     */
    public static void showDialog(
            Context context,
            String title,
            String content,
            String sureText,
            DialogTips.OnClickCommListener commListener,
            boolean canCancel
    ) {
        // Set before delegating because the flag is only consumed later, in initView, when show
        // creates the dialog.
        mCanCancel = canCancel;
        showDialog(context, title, content,
                null, sureText, null, null, commListener);
    }

    /**
     * 显示Dialog
     */
    public static void showDialog(
            Context context,
            String title,
            String content,
            String cancelText,
            String sureText,
            DialogTips.OnClickCancelListener cancelListener,
            DialogTips.OnClickSureListener sureListener
    ) {
        showDialog(context, title, content, cancelText, sureText, cancelListener, sureListener, null);
    }

    /**
     * 显示Dialog，可配置可取消性
     */
    public static void showDialog(
            Context context,
            String title,
            String content,
            String cancelText,
            String sureText,
            DialogTips.OnClickCancelListener cancelListener,
            DialogTips.OnClickSureListener sureListener,
            boolean canCancel
    ) {
        mCanCancel = canCancel;
        showDialog(context, title, content, cancelText, sureText, cancelListener, sureListener, null);
    }

    /**
     * 显示Dialog
     */
    public static void showDialog(
            Context context,
            String title,
            String content,
            String cancelText,
            String sureText,
            DialogTips.OnClickCancelListener cancelListener,
            DialogTips.OnClickSureListener sureListener,
            DialogTips.OnClickCommListener commListener
    ) {
        showDialog(context, title, content, cancelText, sureText, cancelListener, sureListener, commListener, null);
    }

    /**
     * 显示Dialog
     */
    public static void showDialog(
            Context context,
            String title,
            String content,
            String cancelText,
            String sureText,
            DialogTips.OnClickCancelListener cancelListener,
            DialogTips.OnClickSureListener sureListener,
            DialogTips.OnClickCommListener commListener,
            final OnBackListener backListener
    ) {

        // Replacing the previous instance first keeps at most one dialog referenced by dialogTips;
        // one still on screen is dismissed rather than left behind.
        if (dialogTips != null) {
            if (dialogTips.isShowing()) {
                dialogTips.dismiss();
            }
            dialogTips = null;
        }
        dialogTips = new DialogTips(context, title, content, cancelText, sureText, cancelListener, sureListener, commListener);
        // With a back listener, cancelling the dialog calls backClick with a null view. Without
        // one, dismissDialog checks isShowing, and the new instance has not been shown yet, so
        // that call leaves it in place.
        if (backListener != null) {
            dialogTips.setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    backListener.backClick(null);
                }
            });
        }else{
            dismissDialog();
        }
        // The first show triggers onCreate, which is when the stored texts and listeners are
        // applied to the views.
        dialogTips.show();
    }

    /**
     * Applies the window animation only to a dialog that is already showing; calling it before
     * showDialog has no effect.
     */
    public static void isAnimation() {
        if (dialogTips != null && dialogTips.isShowing()) {
            dialogTips.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        }
    }

    /**
     * 默认左对齐
     */
    public static void setCenter(boolean isCenter) {
        isShowCenter = isCenter;
    }

    public static void dismissDialog() {
        if (dialogTips != null && dialogTips.isShowing()) {
            dialogTips.dismiss();
            dialogTips = null;
        }
    }

    /**
     * Dismisses only when the caller's context has the same toString as the context the current
     * dialog was built with, so a screen closing its own dialog leaves a dialog opened from
     * another context alone.
     */
    public static void dismissDialog(Context contexts) {
        if (dialogTips != null && dialogTips.isShowing() &&
                !CommonUtil.isEmpty(context) && contexts.toString().equals(context.toString())) {
            dialogTips.dismiss();
            dialogTips = null;
        }
    }

    /**
     * 取消按钮回调接口
     */
    public interface OnClickCancelListener {
        void clickCancel(View view);
    }

    /**
     * 确定按钮回调接口
     */
    public interface OnClickSureListener {
        void clickSure(View view);
    }

    public interface OnClickCommListener {
        void clickCommon(View view);
    }
    public interface OnBackListener {
        void backClick(View view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除Title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //对话框页面布局
        setContentView(R.layout.dialog_tips);
        //视图初始化
        initView();
        //视图数据设置
        initData();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The identity check stops an older, already replaced instance from clearing the reference
        // to its successor when it stops.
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

        // Outside touches never cancel; whether the back key cancels follows mCanCancel as it was
        // at creation time.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(mCanCancel);

        Window window = this.getWindow();
        // A transparent window background means only the layout's own drawing is visible around
        // the content.
        ColorDrawable drawable = new ColorDrawable(Color.TRANSPARENT);
        window.setBackgroundDrawable(drawable);
    }

    private void initData() {
        // A null or empty title hides the title view entirely instead of leaving a blank line.
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }
        tvContent.setText(content);
        // Line count is only known after the TextView is laid out, so the alignment choice is
        // posted. For example, a one-line message is centered, while a three-line message is
        // left-aligned unless setCenter(true) was called.
        tvContent.post(new Runnable() {
            @Override
            public void run() {
                if (tvContent.getLineCount() > 1) {
                    if (isShowCenter) {
                        tvContent.setGravity(Gravity.CENTER);
                    } else {
                        tvContent.setGravity(Gravity.LEFT);
                    }
                } else {
                    tvContent.setGravity(Gravity.CENTER);
                }
            }
        });
        // If either button text is missing, the dialog switches to single-button mode and shows
        // sureText on the common button; cancelText null with sureText "知道了" gives one button. In
        // this mode empty content hides the content view, and the title and content colors are
        // overridden.
        if (TextUtils.isEmpty(cancelText) || TextUtils.isEmpty(sureText)) {
            llBtns.setVisibility(View.GONE);
            btnComm.setVisibility(View.VISIBLE);
            btnComm.setText(sureText);
            tvContent.setVisibility(CommonUtil.isEmpty(content) ? View.GONE : View.VISIBLE);
            tvTitle.setTextColor(Color.parseColor("#242627"));
            tvContent.setTextColor(Color.parseColor("#90989B"));
        } else {
            // Both texts present: the common button is hidden and the two-button row is shown.
            btnComm.setVisibility(View.GONE);
            llBtns.setVisibility(View.VISIBLE);
            btnCancel.setText(cancelText);
            btnSure.setText(sureText);
        }
    }

    /**
     * 设置取消回调
     */
    public void setCancelListener(DialogTips.OnClickCancelListener clickCancelListener) {
        cancelListener = clickCancelListener;
    }

    /**
     * 设置确定回调
     */
    public void setSureListener(DialogTips.OnClickSureListener clickSureListener) {
        sureListener = clickSureListener;
    }

    public void setCommListener(OnClickCommListener commListener) {
        this.commListener = commListener;
    }

    @Override
    public void onClick(View v) {
        // Each button calls its listener when one is set and leaves dismissing to that listener;
        // with no listener, the button simply dismisses the dialog.
        switch (v.getId()) {
            case R.id.btn_cancel:
                if (cancelListener != null) {
                    cancelListener.clickCancel(v);
                } else {
                    dismiss();
                }
                break;
            case R.id.btn_sure:
                if (sureListener != null) {
                    sureListener.clickSure(v);
                } else {
                    dismiss();
                }
                break;
            case R.id.btn_common:
                if (commListener != null) {
                    commListener.clickCommon(v);
                } else {
                    dismiss();
                }
                break;
        }

    }
}
