/*
 * Handles the first step of password recovery: the user enters a phone number, asks for an SMS
 * code, and then submits the number and code for checking. Both button clicks go through onClick,
 * which validates the input and calls requestMap with a tag. response branches on that tag. After
 * "getCode" it starts a 60-second countdown that disables the code button; otherwise it reads
 * checkCode from the reply and opens ForgetPwdSecondActivity with it and the phone number. The
 * loginAccount field carries the number from the click to the reply, and onDestroy cancels any
 * running countdown.
 */
package com.galretix.custom.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galretix.custom.R;
import com.galretix.custom.app.BaseActivity;
import com.galretix.custom.ui.view.ClearEditText;
import com.galretix.custom.ui.view.MyToast;
import com.galretix.custom.ui.view.SpecialButton;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.GsonUtils;
import com.galretix.custom.util.constant.Constants;

import java.util.HashMap;

/**
 * 忘记密码
 *
 */
public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.et_login_account)
    ClearEditText etLoginAccount;
    @Bind(R.id.et_login_code)
    ClearEditText etLoginCode;
    @Bind(R.id.btn_get_vcode)
    Button btnGetVcode;
    @Bind(R.id.btn_next)
    SpecialButton btnNext;

    /**
     * Countdown for the code button; it is created on each successful code reply and cancelled in
     * onDestroy.
     */
    private TimeCount time;
    /**
     * Read from the input again on every click, so the number forwarded in response is whatever
     * the field held at the latest click.
     */
    private String loginAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_forget);

        // Runs after setContentLayout and before initListener, which calls setOnClickListener on
        // the fields filled here.
        ButterKnife.bind(this);

        initTitleBar();
        initListener();
    }

    private void initTitleBar() {
        setTitle("忘记密码");
    }

    private void initListener() {
        btnGetVcode.setOnClickListener(this);
        btnNext.setOnClickListener(this);
    }

    @Override
    public void rightNavClick() {

    }

    @Override
    public void onClick(View v) {
        loginAccount = etLoginAccount.getText().toString();
        String code = etLoginCode.getText().toString();

        HashMap<String, Object> requestParams = new HashMap<>();

        switch (v.getId()) {
            case R.id.btn_get_vcode:
                // Only non-empty input of 11 or more characters passes; for example, a
                // 10-character entry shows the toast and sends nothing.
                if (!CommonUtil.isEmpty(loginAccount) && loginAccount.length() >= 11) {
                    requestParams.put("mobile", loginAccount);
                    requestMap(true, Constants.WEB_PWD_SMS_URL, "getCode", requestParams);
                } else {
                    MyToast.showToast(context, "请输入11位数手机号码");
                }
                break;
            case R.id.btn_next:
                if (!CommonUtil.isEmpty(loginAccount) && loginAccount.length() >= 11) {

                    if (CommonUtil.isEmpty(code)) {
                        MyToast.showToast(context, "请输入验证码");
                        // Leaving the switch here means no check request goes out without a code.
                        break;
                    }

                    requestParams.put("mobile", loginAccount);
                    requestParams.put("code", code);
                    requestMap(true, Constants.WEB_VERIFY_CODE_URL, "check", requestParams);

                } else {
                    MyToast.showToast(context, "请输入11位数手机号码");
                }
                break;
        }
    }

    @Override
    public void response(String result, String msg, String tag) {
        super.response(result, msg, tag);

        if ("getCode".equals(tag)) {
            // 60000 ms in total with a tick every 1000 ms, so the button counts down for about a
            // minute before onFinish enables it again.
            time = new TimeCount(60000, 1000);
            time.start();
            MyToast.showToast(context, "验证码发送成功");
        } else {
            // Any tag other than "getCode" is treated as the check reply, and its checkCode is
            // handed to the next screen.
            Model model = GsonUtils.fromJson(result, Model.class);

            Intent intent = new Intent(this, ForgetPwdSecondActivity.class);
            intent.putExtra("mobile", loginAccount);
            intent.putExtra("checkCode", model.checkCode);
            startActivity(intent);
            startAnimActivity(true);
            // Removes this screen, so going back from the next step does not return here.
            finish();
        }
    }

    @Override
    public void responseError(String result, String tag) {
        // The result text itself is shown as the message, whichever request failed.
        MyToast.showToast(context, result);
    }

    /**
     * Gson target for the check reply; only checkCode is read from it.
     */
    class Model {
        public String mobile;
        public String checkCode;
    }

    /**
     * 定义计时器内部类
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        //计时过程
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59999 ms remaining shows "59s".
            btnGetVcode.setText(millisUntilFinished/1000 + "s");
            //防止重复点击
            btnGetVcode.setClickable(false);
            btnGetVcode.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_verification_code_down));
        }

        @Override
        //计时完毕时触发
        public void onFinish() {
            btnGetVcode.setText("获取验证码");
            btnGetVcode.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_verification_code_up));
            btnGetVcode.setClickable(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish calls, which would otherwise keep changing
        // btnGetVcode after the activity is gone.
        if (time != null) {
            time.cancel();
            time = null;
        }
    }
}
