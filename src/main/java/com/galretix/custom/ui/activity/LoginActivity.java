/*
 * Login screen that signs a user in with either a phone number and password or a phone number and
 * SMS code; the loginType flag chooses which. onCreate binds the views, wires every clickable to
 * onClick and starts in password mode. onClick checks the input and sends requests through
 * requestMap, each with a tag. response() branches on that tag: "getCode" starts a 60-second
 * resend countdown; "login" stores the user data and token, sends the area-list and message-count
 * requests, then closes the screen with RESULT_OK. The fields tel and myPwd are set at click time
 * and read again when the login reply arrives.
 */
package com.galretix.custom.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galretix.custom.R;
import com.galretix.custom.app.BaseActivity;
import com.galretix.custom.model.AreaIdModel;
import com.galretix.custom.model.UserInfo;
import com.galretix.custom.receiver.PushHelperUtil;
import com.galretix.custom.ui.view.ClearEditText;
import com.galretix.custom.ui.view.MyToast;
import com.galretix.custom.ui.view.SpecialButton;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.CryptUtil;
import com.galretix.custom.util.GsonUtils;
import com.galretix.custom.util.LogUtils;
import com.galretix.custom.util.SharedPreferencesUtil;
import com.galretix.custom.util.constant.Constants;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

/**
 * 用户登录页面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These fields are filled by LoginActivity$$ViewBinder.bind() when ButterKnife.bind(this)
     * runs, and are nulled again on unbind.
     */
    @Bind(R.id.tv_login_type_hint)
    TextView tvLoginTypeHint;
    @Bind(R.id.tv_login_type_refresh)
    TextView tvLoginTypeRefresh;
    @Bind(R.id.et_login_account)
    ClearEditText etLoginAccount;
    @Bind(R.id.et_login_pwd)
    ClearEditText etLoginPwd;
    @Bind(R.id.btn_login)
    SpecialButton btnLogin;
    @Bind(R.id.tv_forget_pwd)
    TextView tvForgetPwd;
    @Bind(R.id.tv_register)
    TextView tvRegister;
    @Bind(R.id.tv_register2)
    TextView tvRegister2;
    @Bind(R.id.btn_get_vcode)
    Button btnGetVcode;
    @Bind(R.id.et_login_code)
    ClearEditText etLoginCode;
    @Bind(R.id.rl_userPwd)
    RelativeLayout rlUserPwd;
    @Bind(R.id.rl_login_code)
    RelativeLayout rlLoginCode;
    /**
     * Holds the password in password mode and null in code mode. response() saves it only when it
     * is non-empty, so a code login leaves any stored password untouched.
     */
    String myPwd;
    /**
     * A new countdown is created for each "getCode" reply. onDestroy cancels it.
     */
    private TimeCount time;

    /**
     * 手机号登录
     */
    String tel;
    /**
     * true 密码登录  false 手机验证码登录
     */
    private boolean loginType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_login);
        // Must run after setContentLayout so the views exist, and before initListener, which uses
        // the bound fields.
        ButterKnife.bind(this);
        initTitleBar();
        initListener();
        // Sets loginType to true and shows the password row, so password mode is the starting
        // state.
        pwdLogin();
    }

    private void initTitleBar() {
        setTitle("登录");
    }

    private void initListener() {
        tvLoginTypeRefresh.setOnClickListener(this);
        btnGetVcode.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        tvForgetPwd.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        tvRegister2.setOnClickListener(this);
    }

    /**
     * pwdLogin and codeLogin each set the mode flag, show one input row, register link and forget
     * link, and hide the others. The hint text names the current mode and the refresh text names
     * the mode it switches to.
     */
    private void pwdLogin() {
        loginType = true;
        rlUserPwd.setVisibility(View.VISIBLE);
        rlLoginCode.setVisibility(View.GONE);
        tvRegister.setVisibility(View.VISIBLE);
        tvRegister2.setVisibility(View.GONE);
        tvForgetPwd.setVisibility(View.VISIBLE);
        tvLoginTypeHint.setText("密码登录");
        tvLoginTypeRefresh.setText("手机验证码登录");
    }

    private void codeLogin() {
        loginType = false;
        rlUserPwd.setVisibility(View.GONE);
        rlLoginCode.setVisibility(View.VISIBLE);
        tvRegister.setVisibility(View.GONE);
        tvRegister2.setVisibility(View.VISIBLE);
        tvForgetPwd.setVisibility(View.GONE);
        tvLoginTypeHint.setText("手机验证码登录");
        tvLoginTypeRefresh.setText("密码登录");
    }

    /**
     * Shrinks whichever row is visible to zero height about its centre over 200 ms. When the
     * animation ends, it applies the layout that matches loginType and then expands the new row.
     * It does not flip loginType, so the caller must set the target mode first.
     */
    void startAnim1() {
        ScaleAnimation hideAnim = new ScaleAnimation(1f, 1f, 1f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        hideAnim.setDuration(200);
        hideAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (loginType) pwdLogin();
                else codeLogin();
                // Any exception from startAnim2 is caught and ignored. The layout switch above has
                // already been applied by then.
                try {
                    startAnim2();
                } catch (Exception e) {
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        if (rlUserPwd.getVisibility() == View.VISIBLE) {
            rlUserPwd.startAnimation(hideAnim);
        } else {
            rlLoginCode.startAnimation(hideAnim);
        }
    }

    /**
     * Grows the row that is visible after the switch from zero height back to full height over 200
     * ms.
     */
    void startAnim2() {
        ScaleAnimation showAnim = new ScaleAnimation(1f, 1f, 0.0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        showAnim.setDuration(200);
        if (rlUserPwd.getVisibility() == View.VISIBLE) {
            rlUserPwd.startAnimation(showAnim);
        } else {
            rlLoginCode.startAnimation(showAnim);
        }
    }

    @Override
    public void rightNavClick() {

    }

    @Override
    public void onClick(View v) {
        // The phone number is read on every click, including navigation clicks. request() and
        // response() use this value later.
        tel = etLoginAccount.getText().toString();
        switch (v.getId()) {
            case R.id.btn_get_vcode://获取验证码
                // Empty input or input shorter than 11 characters is rejected; longer input
                // passes. For example, a 10-digit number shows the toast, while 12 characters are
                // accepted.
                if (CommonUtil.isEmpty(tel) || tel.length() < 11) {
                    MyToast.showToast(context, "请输入11位数手机号码");
                    return;
                }
                HashMap<String, Object> requestParams;
                requestParams = new HashMap<>();
                requestParams.put("mobile", tel);
                // The "getCode" tag sends the reply to the countdown branch of response().
                requestMap(true, Constants.WEB_LOGIN_CODE_URL, "getCode", requestParams);
                break;
            case R.id.btn_login:
                String code = etLoginCode.getText().toString();
                String pwd = etLoginPwd.getText().toString();
                if (CommonUtil.isEmpty(tel) || tel.length() < 11) {
                    MyToast.showToast(context, "请输入11位数手机号码");
                    return;
                } else if (!loginType && CommonUtil.isEmpty(code)) {
                    MyToast.showToast(context, "请输入验证码");
                } else if (loginType && (loginType && CommonUtil.isEmpty(pwd))) {
                    MyToast.showToast(context, "请输入密码");
                } else {
                    request(code, pwd);
                }
                break;
            case R.id.tv_login_type_refresh://切换登录方式
                // Flips the mode and applies it at once, without the scale animation.
                loginType = !loginType;
                if (loginType) {
                    pwdLogin();
                } else {
                    codeLogin();
                }
                break;
            case R.id.tv_forget_pwd:
                Intent intent = new Intent(this, ForgetPwdActivity.class);
                startActivity(intent);
                startAnimActivity(true);
                break;
            case R.id.tv_register:
            case R.id.tv_register2:
                intent = new Intent(this, RegisterActivity.class);
                startActivity(intent);
                startAnimActivity(true);
                break;
        }
    }


    /**
     * Picks the endpoint and credential key by mode. It records myPwd so response() can store the
     * password after a successful password login.
     */
    private void request(String code, String password) {
        HashMap<String, Object> requestParams = new HashMap<>();
        requestParams.put("mobile", tel);
        String url;
        if (loginType) {
            url = Constants.WEB_PLOGIN_URL;
            myPwd = password;
            requestParams.put("password", password);
        } else {
            url = Constants.WEB_CLOIN_URL;
            myPwd = null;
            requestParams.put("code", code);
        }
        requestMap(true, url, "login", requestParams);
    }

    /**
     * This no-arg overload requests the user's area list with the "area" tag. It is called after
     * login succeeds.
     */
    void request() {
        String url = Constants.WEB_MY_AREA_LIST;
        requestMap(true, url, "area", null);
    }

    @Override
    public void response(String result, String msg, String tag) {
        super.response(result, msg, tag);
        if ("getCode".equals(tag)) {
            // 60000 ms total with ticks every 1000 ms. onTick uses integer division, so 59,400 ms
            // left shows as "59s".
            time = new TimeCount(60000, 1000);
            time.start();
            MyToast.showToast(context, "验证码发送成功");
        } else if ("login".equals(tag)) {
            // The user record is saved first, because every getUserInfo call below reads back the
            // mobile number and token t from it.
            String s = CommonUtil.updateUserId(result.toString()).toString();
            UserInfo.saveUserInfo(context, s);
            LogUtils.e("默认登陆", UserInfo.getUserInfo(context).mobile);
            PushHelperUtil.setAlians(context, UserInfo.getUserInfo(context).mobile);
            // The global token is set before the area and message-count requests are sent.
            Constants.Token = UserInfo.getUserInfo(context).t;
            request();
            querMsgCount();
            SharedPreferencesUtil.getInstance(context);
            SharedPreferencesUtil.saveData("mobile", UserInfo.getUserInfo(context).mobile);
            // myPwd is non-empty only after a password login. The password is passed through
            // CryptUtil.enOrDecrypt with the phone number before it is saved.
            if (!CommonUtil.isEmpty(myPwd)) {
                SharedPreferencesUtil.getInstance(context);
                SharedPreferencesUtil.saveData("pwd", CryptUtil.enOrDecrypt(context, myPwd, tel, 1));
            }
            SharedPreferencesUtil.saveData("login_token", UserInfo.getUserInfo(context).t);
            MyToast.showToast(context, R.drawable.ic_bind_bank, "登录成功");
            setResult(RESULT_OK);
            // The result is set before leaving, so the caller receives RESULT_OK.
            CommonUtil.onBackPressed(context);
        } else if ("area".equals(tag)) {
            // An empty reply is parsed as "[]", giving an empty list instead of a parse of empty
            // text.
            List<AreaIdModel> list = GsonUtils.fromJson(CommonUtil.isEmpty(result.toString()) ? "[]" : result.toString(), new TypeToken<List<AreaIdModel>>() {
            }.getType());
            // Stores 0 for an empty list, otherwise the first entry's areaId. The loop then
            // overwrites this with any entry whose isDefault is 1, and the last such entry wins.
            // For [{areaId 5, isDefault 0}, {areaId 8, isDefault 1}], 8 is stored.
            if (list == null || list.size() == 0) {
                SharedPreferencesUtil.saveData("area", 0);
            } else {
                SharedPreferencesUtil.saveData("area", list.get(0).areaId);
            }

            for (int i = 0; list != null && i < list.size(); i++) {
                if (list.get(i).isDefault == 1) SharedPreferencesUtil.saveData("area", list.get(i).areaId);
            }
        } else {
            // Every other tag lands here, including "queryMsgCount". The count is kept globally
            // and broadcast with action "quer_msg_count" and extra "count".
            Constants.RN.msgCount = result.toString();
            Intent intent = new Intent();
            intent.setAction("quer_msg_count");
            intent.putExtra("count", result.toString());
            context.sendBroadcast(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops later onTick and onFinish calls from touching the button after the
        // screen is gone.
        if (time != null) {
            time.cancel();
            time = null;
        }
    }

    /**
     * A countdown that keeps the code button disabled and shows the seconds left, then restores it
     * when the time runs out.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);     //参数依次为总时长,和计时的时间间隔
        }

        /**
         * Restores the button's label, its background and its clickability.
         */
        @Override
        public void onFinish() {                           //计时完毕时触发
            btnGetVcode.setText("获取验证码");
            btnGetVcode.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_verification_code_up));
            btnGetVcode.setClickable(true);

        }

        /**
         * Sets the button's text, clickability and background on every tick.
         */
        @Override
        public void onTick(long millisUntilFinished) {       //计时过程显示
            btnGetVcode.setText(millisUntilFinished / 1000 + "s");
            btnGetVcode.setClickable(false);
            btnGetVcode.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_verification_code_down));
        }
    }

    /**
     * Sends an empty parameter map with the "queryMsgCount" tag. Its reply is handled by the final
     * branch of response().
     */
    private void querMsgCount() {
        HashMap<String, Object> requestParams = new HashMap<>();
        requestMap(true, Constants.WEB_QUERY_USER_MESSAGE_COUNT, "queryMsgCount", requestParams);
    }

    @Override
    public void responseError(String result, String tag) {
        super.responseError(result, tag);
        // A toast is shown only when the error text is non-empty.
        if (!CommonUtil.isEmpty(result)) {
            MyToast.showToast(context, result);
        }
    }
}
