/*
 * First step of changing the trade password: it sends an SMS code to the user's mobile, collects a
 * code of up to six digits from an on-screen keypad, and sends that code for verification. The
 * static nowTime holds the last send time, so onCreate either requests a fresh SMS or resumes the
 * 60000 ms countdown where it left off. click edits keyCode and redraws it, and request builds the
 * parameters for each tag and passes them to requestMap. A verified code opens PayPwdNewActivity
 * with the returned checkCode. An UpdataEvent with isUpdate set, posted once the new password is
 * saved, finishes this screen.
 */
package com.galretix.custom.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galretix.custom.R;
import com.galretix.custom.app.BaseActivity;
import com.galretix.custom.model.UserInfo;
import com.galretix.custom.ui.view.MyToast;
import com.galretix.custom.util.JsonUtil;
import com.galretix.custom.util.constant.Constants;
import com.galretix.custom.util.event.UpdataEvent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付密码第一步 输入验证码
 */
public class PayPwdCodeActivity extends BaseActivity {

    @Bind(R.id.ppc_text)
    TextView text;
    @Bind(R.id.btn_get_vcode)
    Button btnCode;
    /**
     * keyCode holds at most six digits; click appends to it and trims it, and always copies it to
     * text afterwards.
     */
    String keyCode = ""; //一次密码
    TimeCount time;
    /**
     * Being static, it survives this activity's finish and is shared by every instance in the
     * process; the initial 0 makes the first onCreate always send.
     */
    private static long nowTime = 0L;

    final String tagSMS = "tagSMS";
    final String tagVerify = "tagVerify";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_pay_pwd_code);
        ButterKnife.bind(this);
        setTitle("修改支付密码");
        EventBus.getDefault().register(this);
        long obtainNowTime = System.currentTimeMillis();

        // Example: if the last send was 20000 ms ago, the difference is not above 60000, so no SMS
        // is sent and the timer runs for 60000 - 20000 = 40000 ms.
        if (obtainNowTime - nowTime > 60000) {
            // request starts the 60 second timer itself, so only nowTime needs setting here.
            request(tagSMS, true);
            nowTime = obtainNowTime;
        } else {
            // 继续显示上次发送短信后剩余的倒计时
            time = new TimeCount(60000 - (obtainNowTime - nowTime), 1000);
            time.start();
        }
    }

    @Override
    public void rightNavClick() {

    }

    @OnClick({R.id.ppa_word0, R.id.ppa_word1, R.id.ppa_word2, R.id.ppa_word3, R.id.ppa_word4, R.id.ppa_word5, R
            .id.ppa_word6, R.id.ppa_word7, R.id.ppa_word8, R.id.ppa_word9, R.id.ppa_word_del, R.id.btn_next, R.id
            .btn_get_vcode, R.id.ppa_word})
    void click(View view) {
        switch (view.getId()) {
            case R.id.ppa_word0:
            case R.id.ppa_word1:
            case R.id.ppa_word2:
            case R.id.ppa_word3:
            case R.id.ppa_word4:
            case R.id.ppa_word5:
            case R.id.ppa_word6:
            case R.id.ppa_word7:
            case R.id.ppa_word8:
            case R.id.ppa_word9:
                // Taps past the sixth digit are ignored; for example keyCode "12" plus a tap on
                // ppa_word3 becomes "123".
                if (keyCode.length() < 6) {
                    keyCode = (TextUtils.isEmpty(keyCode) ? "" : keyCode) + (
                            view.getId() == R.id.ppa_word0 ? "0" :
                                    view.getId() == R.id.ppa_word1 ? "1" :
                                            view.getId() == R.id.ppa_word2 ? "2" :
                                                    view.getId() == R.id.ppa_word3 ? "3" :
                                                            view.getId() == R.id.ppa_word4 ? "4" :
                                                                    view.getId() == R.id.ppa_word5 ? "5" :
                                                                            view.getId() == R.id.ppa_word6 ? "6" :
                                                                                    view.getId() == R.id
                                                                                            .ppa_word7 ? "7" :
                                                                                            view.getId() == R.id
                                                                                                    .ppa_word8 ? "8"
                                                                                                    : view.getId() ==
                                                                                                    R.id.ppa_word9 ?
                                                                                                    "9" : "");
                }
                break;
            case R.id.ppa_word_del://删除
                // Deleting on an empty code leaves it empty instead of calling substring with -1.
                keyCode = TextUtils.isEmpty(keyCode) ? "" : keyCode.substring(0, keyCode.length() - 1);
                break;
            case R.id.btn_next:
                request(tagVerify, true);
                break;
            case R.id.btn_get_vcode:
                // A new SMS is requested only when the label reads the text onFinish sets, so taps
                // during the countdown, while the label shows seconds, do nothing.
                if ("获取验证码".equals(btnCode.getText().toString())) {
                    request(tagSMS, true);
                    // Recording the send time lets a reopened screen resume this countdown instead
                    // of sending again.
                    nowTime = System.currentTimeMillis();
                }
                break;
        }
        text.setText(keyCode);
    }

    /**
     * Both tags send pwdType trade and the user's mobile. tagSMS also restarts the countdown as
     * the request is issued, before any reply arrives, and tagVerify adds the typed keyCode.
     */
    void request(String tag, boolean isShow) {
        String url = "";
        Map<String, Object> value = new HashMap<>();
        if (tag.equals(tagSMS)) {
            url = Constants.PAY_PWD_SMS;
            value.put("pwdType", "trade");
            value.put("mobile", UserInfo.getUserInfo(context).mobile);
            time = new TimeCount(60000, 1000);
            time.start();
        } else if (tag.equals(tagVerify)) {
            url = Constants.PAY_VERIFYCODE;
            value.put("pwdType", "trade");
            value.put("mobile", UserInfo.getUserInfo(context).mobile);
            value.put("code", keyCode);
        }
        requestMap(isShow, url, tag, value);
    }

    @Override
    public void response(String result, String msg, String tag) {
        // On tagVerify, the checkCode field of the JSON result is forwarded as the params extra,
        // which PayPwdNewActivity sends back with the new password.
        if (tag.equals(tagSMS)) {
            MyToast.showToast(context, "请注意查收短信");
        } else if (tag.equals(tagVerify)) {
            Intent intent = new Intent(context, PayPwdNewActivity.class);
            intent.putExtra("params", JsonUtil.getJsonObject(result).optString("checkCode"));
            startAnimActivity(intent, true);
        }
    }

    @Override
    public void responseError(String result, String tag) {
        // Errors for either tag only show the server text; keyCode and the countdown are left as
        // they are.
        MyToast.showToast(context, result);
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            btnCode.setText("获取验证码");
            btnCode.setBackgroundResource(R.drawable.bg_verification_code_up);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Example: 59400 ms left shows "59s", since integer division drops the fraction.
            btnCode.setText(millisUntilFinished / 1000 + "s");
            btnCode.setBackgroundResource(R.drawable.bg_verification_code_down);
        }
    }

    /**
     * EventBus delivers this on the main thread; a null event or one without isUpdate leaves the
     * screen open.
     */
    public void onEventMainThread(UpdataEvent event) {
        if (event != null) {
            if (event.isUpdate) {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from writing to btnCode after the activity is gone.
        if (time != null) {
            time.cancel();
        }
        // Pairs with the register in onCreate so this activity no longer receives UpdataEvent.
        EventBus.getDefault().unregister(this);
    }
}
