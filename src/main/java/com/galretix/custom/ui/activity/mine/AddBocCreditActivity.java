/*
 * Screen where the user enters a card number to bind a card. Tapping next checks the number's
 * length and sends it to the bind endpoint under the tag "addCard". response then opens
 * WebCardActivity with the raw reply. That screen's result either ends this activity or fetches
 * the wallet's card list under the tag "list". If the list holds a card whose number ends the
 * entered one, an UpdataEvent is posted and the screen finishes with result "true".
 */
package com.galretix.custom.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galretix.custom.R;
import com.galretix.custom.app.BaseActivity;
import com.galretix.custom.model.WalletParam;
import com.galretix.custom.ui.activity.pay.WebCardActivity;
import com.galretix.custom.ui.view.MyToast;
import com.galretix.custom.ui.view.SpecialButton;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.GsonUtils;
import com.galretix.custom.util.constant.Constants;
import com.galretix.custom.util.event.UpdataEvent;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述:添加银联卡-界面
 */

public class AddBocCreditActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set on each submit and read again when the card list arrives, so the list check compares
     * against the number last sent, not the field's current text.
     */
    private String bankCardId;
    private String bankCardValidity;
    private String bankCardCvn;
    private String bankCardVcode;
    private String bankCardTel;
    /**
     * These fields are null until ButterKnife.bind runs in onCreate.
     */
    @Bind(R.id.et_bank_card_id) EditText etBankCardId;
    @Bind(R.id.et_bank_card_validity) EditText etBankCardValidity;
    @Bind(R.id.et_bank_card_cvn) EditText etBankCardCvn;
    @Bind(R.id.et_bank_card_tel) EditText etBankCardTel;
    @Bind(R.id.et_bank_card_vcode) EditText etBankCardVcode;
    @Bind(R.id.btn_get_vcode) Button btnGetVcode;
    @Bind(R.id.btn_next) SpecialButton btnNext;
    private TimeCount time;//验证码倒计时

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_add_boc_card);
        // Binding must follow setContentLayout, because each required id has to exist in the
        // layout or bind fails.
        ButterKnife.bind(this);
        initView();
    }

    void initView() {
        setTitle("添加银联卡");
        // Both buttons route to onClick, which chooses by view id.
        btnGetVcode.setOnClickListener(this);
        btnNext.setOnClickListener(this);
    }

    /**
     * Copies all five inputs into the string fields; an empty card number only shows a toast, and
     * the other values are not checked.
     */
    private void checkData() {
        bankCardId = etBankCardId.getText().toString();//银联卡号
        bankCardValidity = etBankCardValidity.getText().toString();//有效期
        bankCardCvn = etBankCardCvn.getText().toString();//预留cvn2
        bankCardVcode = etBankCardVcode.getText().toString();//验证码
        bankCardTel = etBankCardTel.getText().toString();//手机号
        if (CommonUtil.isEmpty(bankCardId)) {
            MyToast.showToast(context, "请输入银联卡号");
        }
    }

    @Override public void rightNavClick() {

    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // The tag "addCard" is what response matches to open the web card screen.
                request("addCard");
                break;
        }
    }

    /**
     * 添加银联
     */
    private void request(String tag) {
        // Re-read on every submit so that bankCardId holds what this request sends under "accNo".
        bankCardId = etBankCardId.getText().toString();//银联卡号
        Map<String, Object> map = new HashMap<>();
        map.put("accNo", bankCardId);//网络参数 拼接传参的参数名
        // Only lengths 16 or 19 pass; an 18-character entry shows the toast and sends nothing.
        // Length counts characters, so spaces count too.
        if (!TextUtils.isEmpty(bankCardId) && (bankCardId.length() == 16 || bankCardId.length() == 19)) {
            // Passes true for the same flag that the list request passes as isShow.
            requestMap(true, Constants.PAY_BIND_CARD, tag, map);
        } else {
            MyToast.showToast(context, "请输入16或19位银行卡号");
        }
    }

    /**
     * 网络请求成功返回
     *
     * @param response 请求返回的json字符串
     * @param tag      区分接口再这个回调里统一处理
     */
    @Override public void response(String response, String beans, String tag) {
        // Base handling runs first. After that the tag picks the branch, and any other tag does
        // nothing more here.
        super.response(response, beans, tag);
        if ("addCard".equals(tag)) {
            Intent intent = new Intent(context, WebCardActivity.class);
            // The reply string is passed unchanged as "params". onActivityResult does not check
            // request code 1.
            intent.putExtra("params", response);
            startActivityForResult(intent, 1);
            overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
        } else if ("list".equals(tag)) {
            // A null or empty reply is replaced with "[]" so it parses as an empty list.
            response = TextUtils.isEmpty(response) ? "[]" : response;
            List<WalletParam> carts = (List<WalletParam>) GsonUtils.fromJson(response, new TypeToken<List<WalletParam>>() {
            }.getType());
            if (carts != null && carts.size() > 0) {
                for (WalletParam cart : carts) {
                    // Suffix match: an entered "6222020200112233" matches a listed bankCard of
                    // "2233". An empty bankCard matches any number.
                    if (bankCardId.endsWith(cart.bankCard)) {
                        //新添加的卡已在列表中 刷新数据
                        MyToast.showToast(context, "刷新数据中");
                        EventBus.getDefault().post(new UpdataEvent(true));
                        // onEnd finishes the screen, so the loop stops at the first match.
                        onEnd();
                        break;
                    }
                }
            }
        }
    }

    /**
     * 网络请求异常统一处理
     *
     * @param response 返回的字符串
     * @param tag      网络链接标签 用来区分 在这个回调函数中统一处理的
     */
    @Override public void responseError(String response, String tag) {
        MyToast.showToast(context, response);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on RESULT_OK with data. "close" true ends the screen; otherwise the card list
        // is fetched to confirm the new card.
        if (resultCode == RESULT_OK && data != null) {
            boolean isClose = data.getBooleanExtra("close", false);
            if (isClose) {
                onEnd();
            } else {
                //请求列表
                request("list", true);
            }
        }
    }

    /**
     * Uses RESULT_OK just as onBackPressed does, so callers tell success from back by the "result"
     * extra, "true" or "false".
     */
    void onEnd() {
        Intent intent = new Intent();
        intent.putExtra("result", "true");
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("result", "false");
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    //获取已经存在的银联cart信息
    private void request(String tag, boolean isShow) {
        String url = Constants.WALLET_CARDS;
        Map<String, Object> map = new HashMap<>();
        // The card list query sends only the token, under "t".
        map.put("t", Constants.Token);
        requestMap(isShow, url, tag, map);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching the button after the screen is
        // destroyed.
        if (time != null) {
            time.cancel();
            time = null;
        }
    }

    //计时类
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            btnGetVcode.setText("获取验证码");
            btnGetVcode.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_verification_code_up));
            btnGetVcode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Integer division: 59500 ms left shows "59s".
            btnGetVcode.setText(millisUntilFinished / 1000 + "s");
            btnGetVcode.setClickable(false);
            btnGetVcode.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_verification_code_down));
        }
    }
}
