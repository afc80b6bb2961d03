/*
 * Shows a permission-explanation dialog whose camera, storage and location rows are shown or
 * hidden by three flags. The static showDialog keeps at most one instance in dialogTips and
 * dismisses any previous one before it shows a new one; dialogTips and the static context are
 * cleared again by dismissDialog or by onStop of the current instance. The dialog cannot be
 * cancelled by back or an outside tap, so it closes only through its buttons or the static dismiss
 * methods. Each button calls its listener when one is set and otherwise dismisses the dialog.
 */
package com.galretix.custom.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.util.CommonUtil;

public class DialogImgTips extends Dialog implements View.OnClickListener {
    private static DialogImgTips dialogTips=null;
    /**
     * Context of the most recently built dialog, shared by all instances; dismissDialog(Context)
     * compares callers against it.
     */
    private static Context context;
    private SpecialButton btnCancel,btnSure;
    private OnClickCancelListener cancelListener;
    private OnClickSureListener sureListener;
    private static boolean isShowCenter=false;
    private TextView tv_camera,tv_storage,tv_location;
    private boolean isCamera,isStorage,isLocation;

    private DialogImgTips(Context context) {
        super(context);
    }
    private DialogImgTips(Context context,boolean isCamera,boolean isStorage,boolean isLocation,OnClickCancelListener cancelListener,OnClickSureListener sureListener){
        super(context);
        DialogImgTips.context=context;
        this.cancelListener=cancelListener;
        this.sureListener=sureListener;
        this.isCamera=isCamera;
        this.isStorage=isStorage;
        this.isLocation=isLocation;
    }

    /**
     * Replaces rather than stacks: a dialog already showing is dismissed before the new one is
     * built and shown.
     */
    public static void showDialog(Context context,boolean isCamera,boolean isStorage,boolean isLocation,OnClickCancelListener cancelListener,OnClickSureListener sureListener){
        if(dialogTips!=null){
            if(dialogTips.isShowing()){
                dialogTips.dismiss();
            }
            dialogTips=null;
        }
        dialogTips=new DialogImgTips(context,isCamera,isStorage,isLocation,cancelListener,sureListener);
        dialogTips.show();
    }

    /**
     * Affects only a dialog already showing; calling it before showDialog does nothing.
     */
    public static void isAnimation(){
        if(dialogTips!=null&&dialogTips.isShowing()){
            dialogTips.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        }
    }
    public static void setCenter(boolean isCenter){
        isShowCenter=isCenter;
    }

    /**
     * The reference is cleared only when the dialog is showing; otherwise it stays until onStop or
     * the next showDialog.
     */
    public static void dismissDialog(){
        if(dialogTips!=null&&dialogTips.isShowing()){
            dialogTips.dismiss();
            dialogTips = null;
        }
    }
    public static void dismissDialog(Context contexts){
        // Matches by comparing toString results, so it dismisses only when the caller's context
        // prints the same as the context the dialog was built with, for example the same Activity
        // instance.
        if(dialogTips!=null&&dialogTips.isShowing()&&!CommonUtil.isEmpty(context)&&contexts.toString().equals(context.toString())){
            dialogTips.dismiss();
            dialogTips = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_img_tips);
        initView();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The identity check ensures that when an older instance stops, it does not clear the
        // references of a newer one.
        if (dialogTips == this) {
            dialogTips = null;
            context = null;
        }
    }

    private void initView() {
        tv_camera= (TextView) findViewById(R.id.tv_camera);
        tv_storage= (TextView) findViewById(R.id.tv_storage);
        tv_location= (TextView) findViewById(R.id.tv_location);
        btnCancel = (SpecialButton) findViewById(R.id.btn_cancel);
        btnSure = (SpecialButton) findViewById(R.id.btn_sure);
        btnCancel.setOnClickListener(this);
        btnSure.setOnClickListener(this);

        // With both turned off, back and outside taps are ignored, so the buttons are the only way
        // out for the user.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        Window window = getWindow();
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        window.setBackgroundDrawable(dw);

        tv_camera.setVisibility(isCamera? View.VISIBLE:View.GONE);
        tv_storage.setVisibility(isStorage? View.VISIBLE:View.GONE);
        tv_location.setVisibility(isLocation? View.VISIBLE:View.GONE);
    }

    public void setCancelListener(OnClickCancelListener listener){
        this.cancelListener=listener;
    }
    public void setSureListener(OnClickSureListener listener){
        this.sureListener=listener;
    }

    public interface OnClickCancelListener{
        public void clickCancel(View v);
    }
    public interface OnClickSureListener{
        public void clickSure(View v);
    }


    /**
     * When a listener is set it replaces dismissal, so the listener must close the dialog itself,
     * for example through dismissDialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_cancel:
                if(cancelListener!=null){
                    cancelListener.clickCancel(v);
                }else{
                    dismiss();
                }
                break;
            case R.id.btn_sure:
                if(sureListener!=null){
                    sureListener.clickSure(v);
                }else{
                    dismiss();
                }
                break;
        }
    }
}
