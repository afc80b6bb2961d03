/*
 * Registers an account from a mobile number, password, SMS code and an agreement checkbox.
 * Requesting an SMS code first opens a picture-code dialog; the code typed there is kept in
 * picCode and sent with the mobile number, and a picture-code error reloads the image. Both
 * requests go through RequestTaskManager with a tag, and mHandler routes each reply back by that
 * tag to response. A successful registration returns RESULT_OK with the mobile and password so the
 * login screen can prefill them.
 */
package com.galretix.custom.ui.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.app.AppManager;
import com.galretix.custom.common.BaseActivity;
import com.galretix.custom.common.WebFristViewActivity;
import com.galretix.custom.constant.Constants;
import com.galretix.custom.net.MyRequestHandler;
import com.galretix.custom.net.RequestTaskManager;
import com.galretix.custom.view.MyToast;
import com.galretix.custom.view.PicDialog;
import com.galretix.custom.view.SpecialButton;
import com.galretix.custom.view.VerifyCodeButton;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册
 */
@SuppressLint("InlinedApi")
public class RegisterActivity extends BaseActivity implements
        View.OnClickListener {

    EditText etMobile, etPwd, etCode;
    VerifyCodeButton btnFetchCode;
    SpecialButton btnRegister;
    PicDialog dialog;

    /**
     * Values are captured at click time. picCode is set by the picture dialog callback, so
     * registration fails validation until an SMS code has been requested at least once.
     */
    public String mobile, pwd, picCode, code;

    boolean isResult = false;
    String content;
    CheckBox cbChoose;
    /**
     * Mirrors the agreement checkbox through its listener; registration requires it to be true.
     */
    boolean isChecked = false;


    /**
     * request builds bodies for tagSMS and tagSend, and mHandler dispatches results by the tag
     * passed back with them.
     */
    final String tagSMS = "tagSms";
    final String tagRegister = "tagRegister";
    final String tagSend = "tagSend";
    final String tagLogin = "tagLogin";
    final String tagInfo = "tagInfo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_register);
        initTitleBar();
        initView();
        AppManager.getInstance().addActivity(this);
    }

    private void initTitleBar() {
        setTitle(R.string.title_register_name);
        hidebtn_right();
    }

    private void initView() {
        // Colours the last 14 characters of register_license, so that string must be at least 14
        // characters long or setSpan throws.
        String t1 = getString(R.string.register_license);
        SpannableStringBuilder spannableString = new SpannableStringBuilder(t1);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.bg_blue));
        spannableString.setSpan(colorSpan, t1.length() - 14, t1.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) findView(R.id.tvLicense)).setText(spannableString);
        ((TextView) findView(R.id.tvLicense)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the text opens the bundled agreement page in WebFristViewActivity.
                WebFristViewActivity.openLink(RegisterActivity.this, "file:///android_asset/agree.htm", "服务协议", false);
                RegisterActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            }
        });
        etMobile = (EditText) findView(R.id.etRegMobile);
        etPwd = (EditText) findView(R.id.etRegPwd);
        etCode = (EditText) findView(R.id.etRegCode);
        btnFetchCode = (VerifyCodeButton) findView(R.id.vbCode);
        btnRegister = (SpecialButton) findView(R.id.btn_register);
        btnFetchCode.setOnClickListener(this);
        btnRegister.setOnClickListener(this);

        cbChoose = (CheckBox) findViewById(R.id.cb_choose);
        cbChoose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The receiver is written explicitly because the parameter shadows the field.
                RegisterActivity.this.isChecked = isChecked;
            }
        });

    }

    @Override
    public void rightNavClick() {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.vbCode:
                mobile = etMobile.getText().toString().trim();
                // Only the length is checked here; any 11-character input, for example
                // "13800000000", opens the dialog.
                if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
                    MyToast.showToast(context, "请输入手机号码");
                } else {
                    // Appending the current time in milliseconds makes each picture load request a
                    // distinct URL.
                    getPicDialog(Constants.WEB_VAL + "?" + System.currentTimeMillis());
                }
                break;

            case R.id.btn_register:
                mobile = etMobile.getText().toString().trim();
                pwd = etPwd.getText().toString();
                code = etCode.getText().toString();

                // Checks run in this order and stop at the first failure, so a 5-character
                // password shows the length message before the SMS code is examined. The password
                // is not trimmed, and spaces count toward the 6 to 20 limit.
                if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
                    MyToast.showToast(context, "请输入手机号码");
                } else if (TextUtils.isEmpty(pwd)) {
                    MyToast.showToast(context, "请输入帐号密码");
                } else if (pwd.length() < 6 || pwd.length() > 20) {
                    MyToast.showToast(context, "密码6~20位");
                } else if (TextUtils.isEmpty(code)) {
                    MyToast.showToast(context, "请输入短信验证码");
                } else if (TextUtils.isEmpty(picCode)) {
                    MyToast.showToast(context, "请输入图形验证码");
                } else if (!isChecked) {
                    MyToast.showToast(context, "请同意注册协议");
                } else {
                    request(tagSend, true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each call replaces the dialog in the field with a new one. Its callback stores the typed
     * code and at once requests the SMS, leaving the dialog open until response or a failure
     * closes it.
     */
    void getPicDialog(String url) {
        PicDialog.PicDialogClick dialogClick = new PicDialog.PicDialogClick() {

            @Override
            public void back(String str) {
                picCode = str;
                request(tagSMS, true);
            }
        };
        dialog = new PicDialog(context, url, dialogClick);

        dialog.show();
    }

    /**
     * Reloads the picture with a fresh timestamp, but only while the dialog is showing and the
     * activity is not finishing.
     */
    void refresh() {
        if (dialog != null && !isFinishing()) {
            if (dialog.isShowing()) {
                dialog.request(Constants.WEB_VAL + "?" + System.currentTimeMillis());
            }
        }
    }

    void request(String tag, boolean show) {

        Map<String, Object> map = new HashMap<String, Object>();
        String url = null;
        // The SMS request reads etMobile again instead of using the stored mobile, and pairs it
        // with picCode.
        if (tag.equals(tagSMS)) {
            url = Constants.WEB_SMS_CODE_URL;
            map.put("mobile", etMobile.getText().toString().trim());
            map.put("code", picCode);

        } else if (tag.equals(tagSend)) {
            url = Constants.WEB_REG;
            map.put("mobile", mobile);
            map.put("password", pwd);
            map.put("code", code);
        }

        // show is passed through to RequestTaskManager; the result arrives on mHandler with the
        // same tag.
        RequestTaskManager task = new RequestTaskManager();
        task.requestDataByPost(context, show, url, tag, map, mHandler);
    }

    void response(String json, String tag) {
        if (tag.equals(tagSMS)) {
            MyToast.showToast(context, "短信已发送，注意查收");
            // After a sent SMS, the fetch button is disabled and its msgSend is called, then the
            // picture dialog is closed.
            isResult = true;
            btnFetchCode.setEnabled(false);
            btnFetchCode.msgSend();
            if (dialog != null && !isFinishing()) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        } else if (tag.equals(tagSend)) {
            MyToast.showToast(context, "注册成功");
            Intent intent = new Intent();
            // LoginActivity reads these "mobile" and "pwd" extras in onActivityResult;
            // onBackPressed then closes this screen with the result already set.
            intent.putExtra("mobile", mobile);
            intent.putExtra("pwd", pwd);
            setResult(RESULT_OK, intent);
            onBackPressed();

        }
    }

    MyRequestHandler mHandler = new MyRequestHandler() {

        @Override
        public void onSuccess(Object result, String method, String tag) {
            response(result.toString(), tag);
        }

        @Override
        public void onFailure(Object result, String method, String errorNo) {
            // Only SMS failures that carry an error number are handled here; the method argument
            // is compared against the SMS tag.
            if (method.equals(tagSMS)) {
                // 图形验证码错误时刷新图片
                if (TextUtils.equals(errorNo, "100")) {
                    refresh();
                } else {

                    // Any other SMS error closes the dialog and moves the cursor to the end of the
                    // mobile number so it can be corrected.
                    if (dialog != null && !isFinishing()) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                    etMobile.setFocusable(true);

                    if (!TextUtils.isEmpty(etMobile.getText().toString())) {
                        etMobile.setSelection(etMobile.getText().toString().length());
                    }
                }
            }

        }

        @Override
        public void onFailure(Object result, String method) {
            // Failures without an error number show the result text as a toast.
            MyToast.showToast(context, result.toString());
        }

    };

    @Override
    protected void onDestroy() {
        btnFetchCode.removeCallbacks();
        super.onDestroy();
    }

}
