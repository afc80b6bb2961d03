/*
 * Collects a six-digit payment PIN on an on-screen keypad and returns it to the calling activity.
 * Each tap goes through click, which edits keyWord and redraws the dots; once six digits are
 * present it calls pay, which waits 300 ms and hands CommonUtil.getMD5 of the digits to end. On
 * start the activity also requests the card list and whether a trade password exists, and response
 * sets isPwd, which decides what the set-password link opens. EventBus events trigger fresh
 * requests while the activity is registered, between onCreate and onDestroy.
 */
package com.galretix.custom.ui.activity.pay;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galretix.custom.R;
import com.galretix.custom.app.BaseActivity;
import com.galretix.custom.model.WalletParam;
import com.galretix.custom.ui.activity.mine.AmendPayPwdActivity;
import com.galretix.custom.ui.activity.mine.PayPwdCodeActivity;
import com.galretix.custom.ui.view.MyToast;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.GsonUtils;
import com.galretix.custom.util.JsonUtil;
import com.galretix.custom.util.constant.Constants;
import com.galretix.custom.util.event.UpdataEvent;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayActivity extends BaseActivity {

    @Bind(R.id.ppa_key1)
    ImageView imgKey1;
    @Bind(R.id.ppa_key2)
    ImageView imgKey2;
    @Bind(R.id.ppa_key3)
    ImageView imgKey3;
    @Bind(R.id.ppa_key4)
    ImageView imgKey4;
    @Bind(R.id.ppa_key5)
    ImageView imgKey5;
    @Bind(R.id.ppa_key6)
    ImageView imgKey6;
    @Bind(R.id.ppa_keyboard)
    LinearLayout lin;
    @Bind(R.id.pay_lins)
    View pay;
    @Bind(R.id.pay_set_pwd)
    TextView paySet;
    @Bind(R.id.pay_lin_pay)
    View payPay;

    String keyWord = "";
    String tradePassword;
    List<WalletParam> list;
    final String tagList = "tagList";
    final String tagPay = "tagPay";
    final String tagPwd = "tagPwd";

    int time = 0;
    /**
     * 0 until the password check answers, 1 when a trade password exists, 2 when none does, and 3
     * while a tap on the set-password link waits for the check.
     */
    int isPwd;
    Handler handler = new Handler();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pay);
        ButterKnife.bind(this);
        setImgKey();
        anim();
        request(tagList,true);
        request(tagPwd,false);
        EventBus.getDefault().register(this);
    }

    void anim(){
        // Over one second f runs from 0 to 300, and only the last third changes the color, so i
        // goes from 0 to 100 and becomes the alpha of a black background. Example: f = 250 gives i
        // = 50, hex 32, color #32000000; i = 10 gives hex a, padded to #0a000000 so the color
        // keeps eight digits.
        ValueAnimator anim=ValueAnimator.ofFloat(0,300);
        anim.setDuration(1000);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f=(float) animation.getAnimatedValue();
                int i= (int)f > 200 ? (int) f-200 : 0;
                if (i > 0 && !context.isFinishing())pay.setBackgroundColor(Color.parseColor((i<16?"#0":"#")+Integer.toHexString(i)+"000000"));
            }
        });
        anim.start();
    }

    @Override
    public void rightNavClick() {

    }

    @OnClick({R.id.pay_back,R.id.ppa_word,R.id.ppa_word0, R.id.ppa_word1, R.id.ppa_word2, R.id.ppa_word3,
                     R.id.ppa_word4, R.id.ppa_word5, R.id.ppa_word6, R.id.ppa_word7,
                     R.id.ppa_word8, R.id.ppa_word9, R.id.ppa_word_del,R.id.pay_set_pwd})
    void click(View v){
        int id = v.getId();
        if (id==R.id.pay_back || id== R.id.pay_cancel) {
            onBackPressed();
            return;
        } else if (id == R.id.ppa_word_del) {
            // Deleting on an empty entry leaves it empty instead of calling substring with -1.
            keyWord = TextUtils.isEmpty(keyWord) ? "" : keyWord.substring(0,keyWord.length()-1);
        } else if (id ==R.id.pay_set_pwd) {
            // Before the check has answered (isPwd 0) or while a tap is already pending (3), the
            // tap asks again and marks 3, so response opens the setup screen if no password turns
            // out to exist.
            if (isPwd==1||isPwd==2)
                startAnimActivity(new Intent(context,isPwd==1?AmendPayPwdActivity.class:PayPwdCodeActivity.class),true);
            else {
                request(tagPwd,true);
                isPwd = 3;
            }
        } else if (keyWord.length() > 5) {
            pay();
            return;
        } else {
            // The ternary yields an int digit or the empty string, and string concatenation turns
            // either into text. Example: keyWord "12345" plus ppa_word6 gives "123456", whose
            // length of 6 triggers pay below.
            keyWord = (TextUtils.isEmpty(keyWord) ? "" : keyWord) + (id == R.id.ppa_word0 ? 0 :
                                                     id == R.id.ppa_word1 ? 1 :
                                                     id == R.id.ppa_word2 ? 2 :
                                                     id == R.id.ppa_word3 ? 3 :
                                                     id == R.id.ppa_word4 ? 4 :
                                                     id == R.id.ppa_word5 ? 5 :
                                                     id == R.id.ppa_word6 ? 6 :
                                                     id == R.id.ppa_word7 ? 7 :
                                                     id == R.id.ppa_word8 ? 8 :
                                                     id == R.id.ppa_word9 ? 9 : "");
        }

        if (keyWord.length() > 5) pay();
        setImgKey();
    }

    void setImgKey(){
        imgKey1.setImageResource(keyWord.length() > 0 ? R.drawable.ic_word_write : R.drawable.ic_word_unwrite);
        imgKey2.setImageResource(keyWord.length() > 1 ? R.drawable.ic_word_write : R.drawable.ic_word_unwrite);
        imgKey3.setImageResource(keyWord.length() > 2 ? R.drawable.ic_word_write : R.drawable.ic_word_unwrite);
        imgKey4.setImageResource(keyWord.length() > 3 ? R.drawable.ic_word_write : R.drawable.ic_word_unwrite);
        imgKey5.setImageResource(keyWord.length() > 4 ? R.drawable.ic_word_write : R.drawable.ic_word_unwrite);
        imgKey6.setImageResource(keyWord.length() > 5 ? R.drawable.ic_word_write : R.drawable.ic_word_unwrite);
    }

    @Override
    public void onBackPressed() {
        // Backing out returns an empty result string, which the caller can tell apart from the
        // value pay passes.
        end("");
    }

    void pay(){
        // The 300 ms delay lets the filled sixth dot be seen before end closes the screen.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                end(CommonUtil.getMD5(keyWord));
            }
        },300);
        setImgKey();
    }

    void end(String src){
        // Clears the dimmed backdrop drawn by anim. RESULT_OK is set for both a paid and a
        // cancelled exit, and only the result extra tells them apart.
        pay.setBackgroundColor(ContextCompat.getColor(context,R.color.transparent));
        Intent intent = new Intent();
        intent.putExtra("result",src);
        setResult(RESULT_OK,intent);
        finish();
        overridePendingTransition(R.anim.alpha,R.anim.login_exit);
    }

    void request(String tag,boolean isShow){
        String url = Constants.WALLET_CARDS;
        Map<String, Object> map = new HashMap<>();
        // Only tagPwd switches to the password-check URL; every other tag fetches the card list.
        // Both requests go out with an empty parameter map.
        if(tag.equals(tagPwd)){
            url=Constants.PAY_ISPWD;
        }
        requestMap(isShow, url,tag, map);
    }

    @Override
    public void response(String result, String msg,String tag) {
        if(tag.equals(tagList)){
            // An empty body is parsed as "[]", an empty JSON array, instead of being passed to
            // Gson as empty text.
            list = GsonUtils.fromJson(TextUtils.isEmpty(result) ? "[]" : result, new TypeToken<List<WalletParam>>(){}.getType());
        }else if(tag.equals(tagPwd)){
            tradePassword=JsonUtil.getJsonObject(result).optString("tradePassword");
            // Opens the setup screen only when the user has already tapped the link (isPwd 3) and
            // no password exists. Either way, isPwd is then replaced by 1 or 2.
            if(isPwd==3&&TextUtils.isEmpty(tradePassword)){
                startAnimActivity(new Intent(context,PayPwdCodeActivity.class),true);
            }
                isPwd=TextUtils.isEmpty(tradePassword)?2:1;
            paySet.setText(isPwd==1?"忘记密码 ？":"设置密码");
        }
    }

    @Override
    public void responseError(String result,String tag,String status) {
        MyToast.showToast(context, result);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called on the main thread for each posted UpdataEvent. Position 1 refreshes the password
     * check and any other value refreshes the card list, both with isShow false.
     */
    public void onEventMainThread(UpdataEvent event){
        if(event!=null&&event.isUpdate){
            request(event.position==1?tagPwd:tagList,false);
        }
    }
}
