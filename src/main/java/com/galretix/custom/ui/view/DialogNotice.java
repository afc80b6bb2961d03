/*
 * Shows a general prompt with an optional title, content and one or two buttons, and reports the
 * choice as 0 or 1 through OnClickChooseListener. The static showDialog keeps a single tracked
 * instance in dialog and dismisses any previous one first. onCreate calls initView, which binds
 * the views and sizes the panel, and then initData, which fills the texts and chooses between the
 * two-button row and the single button. The Activity casts in initView mean the context must be an
 * Activity.
 */
package com.galretix.custom.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.DeviceInfoUtil;
import com.galretix.custom.util.DisplayUtil;

/*
* 1.这是一个公共的dialog，宽度为屏幕宽度的 2/3
* 没有title时隐藏title，content 上下边距 25dp、左右边距 15dp
* cancelText 和 sureText 都有时显示两个按钮，否则只显示一个按钮
* 2.有回调方法
* */
public class DialogNotice extends Dialog implements View.OnClickListener{
    private static DialogNotice dialog=null;
    /**
     * Shared by every instance and overwritten by each new dialog; initView and initData read this
     * rather than the dialog's own context.
     */
    private static Context context;
    private SpecialButton btnCancel, btnSure,btnComm;
    private OnClickChooseListener listener;
    private TextView tvTitle,tvContent;
    private String title,content,cancelText,sureText;
    private LinearLayout llBtns,mLin;

    public DialogNotice(@NonNull Context context) {
        super(context);
    }
    public DialogNotice(@NonNull Context context, String title, String content, String cancelText, String sureText,OnClickChooseListener listener) {
        super(context);
        DialogNotice.context=context;
        this.title=title;
        this.sureText=sureText;
        this.content=content;
        this.cancelText=cancelText;
        this.sureText=sureText;
        this.listener=listener;
    }
    /**
     * Passes empty content, which initData hides when only one button is shown.
     */
    public static void showDialog(Context context, String title, String cancelText,String sureText,OnClickChooseListener listener) {
        showDialog(context,title,"",cancelText,sureText,listener);
    }
    public static void showDialog(@NonNull Context context, String title, String content, String cancelText, String sureText,OnClickChooseListener l) {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
        dialog=new DialogNotice(context,title,content,cancelText,sureText,l);
        dialog.show();
    }

    public static void dismissDialog(){
        if (dialog!=null && dialog.isShowing()){
            dialog.dismiss();
            dialog=null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_notice);
        initView();
        initData();
    }

    void initView(){
        tvTitle= (TextView) findViewById(R.id.tv_Title);
        tvContent= (TextView) findViewById(R.id.tv_Content);
        llBtns= (LinearLayout) findViewById(R.id.ll_btns);
        mLin= (LinearLayout) findViewById(R.id.dialog_lin);
        btnCancel= (SpecialButton) findViewById(R.id.btn_cancel);
        btnSure= (SpecialButton) findViewById(R.id.btn_sure);
        btnComm= (SpecialButton) findViewById(R.id.btn_common);

        btnCancel.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        btnComm.setOnClickListener(this);

        // The panel width is two thirds of the screen, with integer division: a 1080px screen
        // gives 720px and a 1000px screen gives 666px.
        int w=DeviceInfoUtil.getWidth((Activity) context);
        DisplayUtil.setViewSize((Activity) context,mLin,w*2/3,0);
        // An outside tap dismisses without calling the listener, so callers get neither 0 nor 1 in
        // that case.
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        window.setBackgroundDrawable(dw);
    }


    @Override
    public void onClick(View v) {
        // Cancel reports 0, while sure and the single common button both report 1. This
        // dialog is dismissed after the callback returns.
        int i=0;
        switch (v.getId()){
            case R.id.btn_cancel:
                break;
            case R.id.btn_sure:
                i=1;
                break;
            case R.id.btn_common:
                i=1;
                break;
        }
        if (listener!=null)
            listener.type(i);

        dismiss();
        // The static reference is cleared only if it still points at this instance, so a newer
        // dialog stays tracked.
        if (dialog==this) dialog=null;
    }

    void initData(){
        // Without a title the content gets padding instead, and content of 1 to 10 characters is
        // raised to 15sp.
        if (TextUtils.isEmpty(title)){
            tvTitle.setVisibility(View.GONE);
            tvContent.setPadding(DisplayUtil.dip2px(context,15),DisplayUtil.dip2px(context,25),DisplayUtil.dip2px(context,15),DisplayUtil.dip2px(context,25));
            if (!TextUtils.isEmpty(content)&& content.length()<=10) tvContent.setTextSize(15);
        }else {
            tvTitle.setText(title);
        }
        tvContent.setText(content);
        // Posted so it runs after layout, when getLineCount reflects the real wrapping: wrapped
        // text is left-aligned and a single line is centred.
        tvContent.post(new Runnable() {
            @Override
            public void run() {
                if (tvContent.getLineCount()>1)
                    tvContent.setGravity(Gravity.LEFT);
                else
                    tvContent.setGravity(Gravity.CENTER);
            }
        });


        // The single-button layout is used when either label is empty, and that button always
        // shows sureText. For example, cancelText "" with sureText "OK" gives one button labelled
        // OK, and this branch also hides empty content and recolours the title and content.
        if (TextUtils.isEmpty(cancelText)||TextUtils.isEmpty(sureText)){
            llBtns.setVisibility(View.GONE);
            btnComm.setVisibility(View.VISIBLE);
            btnComm.setText(sureText);
            tvContent.setVisibility(CommonUtil.isEmpty(content)? View.GONE : View.VISIBLE);
            tvTitle.setTextColor(Color.parseColor("#242627"));
            tvContent.setTextColor(Color.parseColor("#90989B"));
        }else {
            btnComm.setVisibility(View.GONE);
            llBtns.setVisibility(View.VISIBLE);
            btnCancel.setText(cancelText);
            btnSure.setText(sureText);
        }

    }

    public interface OnClickChooseListener{
        public void type(int t);
    }

}
