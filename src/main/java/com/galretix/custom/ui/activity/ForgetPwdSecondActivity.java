/*
 * Handles the second step of password recovery: it reads the phone number and checkCode that
 * ForgetPwdActivity passes in, lets the user type a new password twice, and sends all three values
 * to the reset endpoint when OK is clicked. A successful reply shows a toast and closes the
 * screen; an error reply shows its text.
 */
package com.galretix.custom.ui.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galretix.custom.R;
import com.galretix.custom.app.BaseActivity;
import com.galretix.custom.ui.view.ClearEditText;
import com.galretix.custom.ui.view.MyToast;
import com.galretix.custom.ui.view.SpecialButton;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.constant.Constants;

import java.util.HashMap;

/**
 * 忘记密码
 *
 */
public class ForgetPwdSecondActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.et_login_pwd)
    ClearEditText etLoginPwd;
    @Bind(R.id.et_login_pwd2)
    ClearEditText etLoginPwd2;
    @Bind(R.id.btn_ok)
    SpecialButton btnOk;

    /**
     * Filled from the intent extras in onCreate; getStringExtra gives null when an extra is
     * absent, and that null then goes into the request map unchanged.
     */
    String mobile, checkCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_forget_second);

        ButterKnife.bind(this);

        initTitleBar();
        initListener();

        mobile = getIntent().getStringExtra("mobile");
        checkCode = getIntent().getStringExtra("checkCode");
    }

    private void initTitleBar() {
        setTitle("忘记密码");
    }

    private void initListener() {
        btnOk.setOnClickListener(this);
    }

    @Override
    public void rightNavClick() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                String pwd = etLoginPwd.getText().toString();
                String pwd2 = etLoginPwd2.getText().toString();

                // The length check counts characters, so "12345" is rejected and "123456" passes;
                // the match with the confirmation is tested only after that.
                if (!CommonUtil.isEmpty(pwd) && pwd.length() >= 6) {
                    if (!pwd.equals(pwd2)) {
                        MyToast.showToast(context, "俩次输入的密码不一致");
                        // Leaving the switch skips the request, so mismatched passwords are never
                        // sent.
                        break;
                    }

                    HashMap<String, Object> requestParams = new HashMap<>();
                    requestParams.put("mobile", mobile);
                    requestParams.put("password", pwd);
                    requestParams.put("checkCode", checkCode);
                    requestMap(true, Constants.WEB_FORGET_PWD_SET_URL, "setPwd", requestParams);

                } else {
                    MyToast.showToast(context, "请输入不得少于6位的密码");
                }
                break;
        }
    }

    @Override
    public void response(String result, String msg, String tag) {
        super.response(result, msg, tag);

        // Every reply routed here is taken as success, since "setPwd" is the only tag this screen
        // sends.
        MyToast.showToast(context, "密码修改成功");
        finish();
    }

    @Override
    public void responseError(String result, String tag) {
        // The screen stays open after the error text is shown, so the user can try again.
        MyToast.showToast(context, result);
    }
}
