/*
 * Drives a password reset in three server steps. Tapping the code button checks the mobile number
 * and opens a picture-code dialog. The code entered there triggers the SMS request. Confirm
 * validates the inputs and sends a code check, whose success chains into the password-set request.
 * That last success hands the mobile and password back to the caller. The steps share the mobile,
 * code, pwd and picCode fields, so they only work in this order.
 */
package com.galretix.custom.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.galretix.custom.R;
import com.galretix.custom.app.AppManager;
import com.galretix.custom.common.BaseActivity;
import com.galretix.custom.constant.Constants;
import com.galretix.custom.net.MyRequestHandler;
import com.galretix.custom.net.RequestTaskManager;
import com.galretix.custom.view.MyToast;
import com.galretix.custom.view.PicDialog;
import com.galretix.custom.view.SpecialButton;
import com.galretix.custom.view.VerifyCodeButton;

import java.util.HashMap;
import java.util.Map;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener{

    private SpecialButton btnConfirm;

    private EditText etMobile, etPwd, etCode;

    private VerifyCodeButton btnFetchCode;

    /**
     * mobile is captured only when the code button is tapped, and picCode only from the picture
     * dialog, so confirm relies on both having been set by that earlier flow.
     */
    public String mobile, code, pwd, picCode;

    boolean isResult = false;

    /**
     * The tags double as request method names and are matched in request, response and the handler
     * to route each reply.
     */
    final String
            tagSMS = "tagSms",
            tagCheck = "tagCheck",
            tagSend = "tagSend";

    PicDialog dialog;

    String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_forget_password);
        initTitleBar();
        initView();
        setOnViewListener();
        AppManager.getInstance().addActivity(this);
    }

    private void initTitleBar() {
        setTitle("忘记密码");
        hidebtn_right();
    }

    private void initView(){
        btnConfirm = (SpecialButton)findViewById(R.id.btn_confirm);
        etMobile = (EditText)findViewById(R.id.etRegMobile);
        etPwd = (EditText)findViewById(R.id.etRegPwd);
        etCode = (EditText)findViewById(R.id.etRegCode);
        btnFetchCode = (VerifyCodeButton)findView(R.id.vbCode);
    }

    private void setOnViewListener(){
        btnConfirm.setOnClickListener(this);
        btnFetchCode.setOnClickListener(this);
    }

    @Override
    public void rightNavClick() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_confirm:
                pwd = etPwd.getText().toString();
                code = etCode.getText().toString();
                // Checks the mobile stored at the code-button tap, not the current etMobile text,
                // so edits made after that tap are not picked up at confirm.
                if (TextUtils.isEmpty(mobile) || mobile.length() != 11){
                    MyToast.showToast(context, "请输入手机号码");
                    return;
                }
                if (TextUtils.isEmpty(pwd)){
                    MyToast.showToast(context, "请输入帐号密码");
                    return;
                }
                // Length bounds are inclusive: 6 and 20 characters pass, 5 and 21 are rejected.
                if (pwd.length() < 6 || pwd.length() > 20){
                    MyToast.showToast(context, "密码6~20位");
                    return;
                }
                if (TextUtils.isEmpty(code)){
                    MyToast.showToast(context, "请输入短信验证码");
                    return;
                }
                // picCode is only filled by the picture dialog callback, so confirm stays blocked
                // until an SMS code has been requested through that dialog.
                if (TextUtils.isEmpty(picCode)){
                    MyToast.showToast(context, "请输入图形验证码");
                    return;
                }
                // Confirm first verifies the SMS code; the new password is only sent from response
                // once that check succeeds.
                request(tagCheck, true);
                break;
            case R.id.vbCode:
                mobile = etMobile.getText().toString().trim();
                if (TextUtils.isEmpty(mobile) || mobile.length() != 11){
                    MyToast.showToast(context, "请输入手机号码");
                    return;
                }
                // Appending the current time in milliseconds gives each picture request a distinct
                // URL.
                getPicDialog(Constants.WEB_VAL + "?" + System.currentTimeMillis());
                break;
        }
    }

    void getPicDialog(String url){
        // The dialog reports the entered picture code through back, which stores it and requests
        // the SMS code at once; the dialog stays open until that request succeeds or fails with a
        // code other than "100".
        PicDialog.PicDialogClick click = new PicDialog.PicDialogClick() {
            @Override
            public void back(String result) {
                picCode = result;
                request(tagSMS, true);
            }
        };
        dialog = new PicDialog(context, url, click);
        dialog.show();
    }

    /**
     * Reloads the picture only while the dialog exists and is showing and the activity is not
     * finishing; otherwise it does nothing.
     */
    void refresh(){
        if (dialog == null || isFinishing())
            return;
        if (!dialog.isShowing())
            return;
        dialog.request(Constants.WEB_VAL + "?" + System.currentTimeMillis());
    }


    void request(String method, boolean showToast){
        Map<String, Object> map = new HashMap<>();
        // url stays null if method matches none of the three tags; the callers here pass only
        // those tags.
        String url = null;
        if (method.equals(tagSMS)){
            url = Constants.WEB_FORGET_SMS_CODE_URL;
            // Reads etMobile again at send time instead of the stored mobile, so an edit made
            // while the dialog is open reaches this request.
            map.put("mobile", etMobile.getText().toString().trim());
            map.put("code", picCode);
        }
        else if (method.equals(tagCheck)){
            url = Constants.WEB_FORGET_VERIFYCODE_URL;
            map.put("mobile", mobile);
            map.put("code", code);
        }
        else if (method.equals(tagSend)){
            url = Constants.WEB_SETPWD_URL;
            map.put("mobile", mobile);
            map.put("password", pwd);
            map.put("code", code);
        }
        // Each call creates a new RequestTaskManager and posts the map, and the reply returns
        // through mHandler with the same method tag.
        new RequestTaskManager().requestDataByPost(context, showToast, url, method, map, mHandler);
    }

    void response(String result, String method){
        if (method.equals(tagSMS)){
            MyToast.showToast(context, "短信已发送，注意查收");
            isResult = true;
            // Disables the code button so another SMS cannot be requested straight away, then runs
            // the button's msgSend.
            btnFetchCode.setEnabled(false);
            btnFetchCode.msgSend();
            if (dialog != null && !isFinishing()) {
                if (dialog.isShowing())
                    dialog.dismiss();
            }
        }
        else if (method.equals(tagCheck)){
            // A passed code check chains straight into the password-set request, reusing the
            // mobile, pwd and code captured earlier.
            request(tagSend, true);
        }
        else if (method.equals(tagSend)){
            MyToast.showToast(context, "找回密码成功");
            Intent intent = new Intent();
            intent.putExtra("mobile", mobile);
            intent.putExtra("pwd", pwd);
            // Returns the mobile and new password to the caller as RESULT_OK extras under "mobile"
            // and "pwd" before closing.
            setResult(RESULT_OK, intent);
            onBackPressed();
        }
    }

    MyRequestHandler mHandler = new MyRequestHandler() {
        @Override
        public void onSuccess(Object result, String method, String code) {
            // All three tags route through response with the reply turned into a string; the code
            // argument is not used on success.
            response(result.toString(), method);
        }

        @Override
        public void onFailure(Object result, String method, String code) {
            // Only SMS request failures get handling in this overload; failed check or send
            // replies pass through it with no action.
            if (method.equals(tagSMS)){
                // Reply code "100" keeps the dialog open and loads a new picture for another try;
                // any other code closes the dialog and returns focus to the mobile field.
                if (TextUtils.equals(code, "100"))
                    refresh();//刷新图片
                else {
                    if (dialog != null && !isFinishing()){
                        if (dialog.isShowing())
                            dialog.dismiss();
                    }
                    //如果短信期间被告知失败，重新将焦点定位到手机号码输入
                    etMobile.setFocusable(true);
                    // Puts the cursor after the last character, for example after the 11th digit
                    // of an 11-digit number; skipped when the field is empty.
                    if (!TextUtils.isEmpty(etMobile.getText().toString()))
                        etMobile.setSelection(etMobile.getText().toString().length());
                }
            }
        }

        @Override
        public void onFailure(Object result, String method) {
            // This overload shows the failure text as a toast, whatever the method.
            MyToast.showToast(context, result.toString());
        }
    };

    @Override
    protected void onDestroy() {
        // Cancels the picture dialog so it does not outlive the activity, and clears the code
        // button's callbacks before the base teardown runs.
        if (dialog != null)
            dialog.cancel();
        btnFetchCode.removeCallbacks();
        super.onDestroy();
    }
}
