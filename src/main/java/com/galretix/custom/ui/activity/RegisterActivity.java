/*
 * Registration screen: the user enters a phone number, a password and a verification code, ticks
 * an agreement toggle, and the form is sent through BaseActivity's requestMap. One click handler
 * serves all five clickable views, switching on the view id and validating input before each
 * request. Replies come back through response and responseError, keyed by a tag string. A
 * 'getCode' reply starts a 60-second countdown that locks the code button, and a 'register' reply
 * leaves the screen. The countdown is held in a field so onDestroy can cancel it.
 */
package com.galretix.custom.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galretix.custom.R;
import com.galretix.custom.app.BaseActivity;
import com.galretix.custom.ui.view.ClearEditText;
import com.galretix.custom.ui.view.MyToast;
import com.galretix.custom.ui.view.SpecialButton;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.constant.Constants;
import com.galretix.custom.util.event.ActivityToActivity;

import java.util.HashMap;

/**
 * Describe:注册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.iv_register_agreement)
    ImageView ivRegisterAgreement;
    @Bind(R.id.tv_register_agreement)
    TextView tvRegisterAgreement;
    @Bind(R.id.tv_login)
    TextView tvLogin;
    @Bind(R.id.et_login_account)
    ClearEditText etLoginAccount;
    @Bind(R.id.et_login_pwd)
    ClearEditText etLoginPwd;
    @Bind(R.id.et_login_code)
    ClearEditText etLoginCode;
    @Bind(R.id.btn_get_vcode)
    Button btnGetVcode;
    @Bind(R.id.btn_register)
    SpecialButton btnRegister;

    /**
     * Agreement state starts unticked and is flipped by each tap on the agreement icon;
     * registration is refused while it is false.
     */
    private boolean isSelect = false;
    /**
     * Null until the first successful 'getCode' reply, rebuilt on each such reply, and set back to
     * null in onDestroy.
     */
    private TimeCount time;//倒计时

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_register);
        // Binding comes after the layout call because it looks up the views by id in the
        // activity's content.
        ButterKnife.bind(this);

        initTitleBar();
        initListener();
    }

    private void initTitleBar() {
        setTitle("注册");
    }

    private void initListener() {
        btnGetVcode.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        ivRegisterAgreement.setOnClickListener(this);
        tvRegisterAgreement.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
    }

    @Override
    public void rightNavClick() {

    }

    @Override
    public void onClick(View v) {
        // Read on every click, even for views that don't use it; the code request and the
        // registration validate it the same way.
        String account = etLoginAccount.getText().toString();

        switch (v.getId()) {
            case R.id.btn_get_vcode:
                // Only a minimum length is checked. For example, a 10-digit entry shows the toast
                // and sends nothing, while 11 or more characters pass.
                if (CommonUtil.isEmpty(account) || account.length() < 11) {
                    MyToast.showToast(context, "请输入11位数手机号码");
                    return;
                }

                //请求网络获取验证码
                HashMap<String, Object> map = new HashMap<>();
                map.put("mobile", account);
                // The 'getCode' tag is what response matches to start the countdown.
                request(Constants.WEB_SMS_CODE_URL, "getCode", map);
                break;
            case R.id.iv_register_agreement:

                // Each tap flips the state, then the icon and text color are redrawn to match:
                // blue with the ticked icon when selected, the default color with the unticked
                // icon otherwise.
                isSelect = !isSelect;

                int imgId;
                int id;
                if (isSelect) {
                    id = R.color.tv_color_blue;
                    imgId = R.drawable.ic_register_agreement;
                } else {
                    id = R.color.tv_color;
                    imgId = R.drawable.ic_register_agreement_unclick;
                }
                ivRegisterAgreement.setImageDrawable(ContextCompat.getDrawable(context, imgId));
                tvRegisterAgreement.setTextColor(ContextCompat.getColor(this, id));
                break;
            case R.id.tv_register_agreement:
                // Hands the agreement page bundled in the app assets to ActivityToActivity.
                ActivityToActivity.toActivity(RegisterActivity.this, 10002, "file:///android_asset/agree.htm");
                break;
            case R.id.btn_register:
                String code = etLoginCode.getText().toString();
                String pwd = etLoginPwd.getText().toString();
                // Checks run in this order and stop at the first failure: phone length, non-empty
                // code, a password of at least 6 characters, then the agreement toggle. For
                // example, a 5-character password with the box unticked reports only the password.
                if (CommonUtil.isEmpty(account) || account.length() < 11) {
                    MyToast.showToast(context, "请输入11位数手机号码");
                    return;
                }
                if (CommonUtil.isEmpty(code)) {
                    MyToast.showToast(RegisterActivity.this, "请输入验证码");
                    return;
                }
                if (CommonUtil.isEmpty(pwd) || pwd.length() < 6) {
                    MyToast.showToast(RegisterActivity.this, "请输入不得少于6位的密码");
                    return;
                }

                if (!isSelect) {
                    MyToast.showToast(RegisterActivity.this, "请同意《北斗用户注册协议》");
                    return;
                }

                //请求注册

                HashMap<String, Object> map1 = new HashMap<>();
                map1.put("mobile", account);
                map1.put("password", pwd);
                map1.put("code", code);
                // Tagged 'register', so a successful reply closes the screen through
                // onBackPressed.
                requestMap(true, Constants.WEB_REG_URL, "register", map1);
                break;
            case R.id.tv_login:
                // Leaves through the back path instead of launching another screen.
                onBackPressed();
                break;
        }
    }

    /**
     * Thin wrapper that passes true as requestMap's first argument, the same as the registration
     * call.
     */
    private void request(String url, String tag, HashMap<String, Object> map) {
        requestMap(true, url, tag, map);
    }

    @Override
    public void response(String result, String msg, String tag) {
        // The superclass handles the reply first, then the tag decides the follow-up.
        super.response(result, msg, tag);
        if ("getCode".equals(tag)) {
            // 60000 ms in total at 1000 ms steps gives a seconds count on the button from about 60
            // down, then onFinish.
            time = new TimeCount(60000, 1000);
            time.start();
            MyToast.showToast(context, "验证码发送成功");
        } else if ("register".equals(tag)) {
            onBackPressed();
        }
    }

    @Override
    public void responseError(String result, String mark) {
        super.responseError(result, mark);
        // Only a non-empty error text is shown, so an empty result adds no toast to whatever the
        // superclass does.
        if (!CommonUtil.isEmpty(result))
            MyToast.showToast(context, result);
    }

    //倒计时
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕
            // Restores the text, the normal background and clickability so a new code can be
            // requested.
            btnGetVcode.setText("获取验证码");
            btnGetVcode.setBackground(ContextCompat.getDrawable(RegisterActivity.this, R.drawable.bg_verification_code_up));
            btnGetVcode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程

            // Integer division floors the remaining time; for example, 42500 ms shows "42s".
            btnGetVcode.setText(millisUntilFinished / 1000 + "s");

            // Clickability and the pressed background are reapplied on every tick, so the button
            // stays locked for the whole countdown.
            btnGetVcode.setClickable(false);
            btnGetVcode.setBackground(ContextCompat.getDrawable(RegisterActivity.this, R.drawable.bg_verification_code_down));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from touching btnGetVcode after the activity is gone. The
        // null check covers screens where no code was ever requested.
        if (time != null) {
            time.cancel();
            time = null;
        }
    }
}
