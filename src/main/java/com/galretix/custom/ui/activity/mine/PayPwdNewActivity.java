/*
 * Second step of changing the trade password: the user types a six-digit password twice on an
 * on-screen keypad, and a matching pair is sent to the server as an MD5 hash. It starts from the
 * Intent extras params, a checkCode from PayPwdCodeActivity, and params1, an old password. click
 * fills keyWord first and fills keyWordScound once keyWord is full, and setImgKey mirrors the
 * current entry in six dots. request picks the endpoint from whichever extra is set. On success it
 * posts UpdataEvent so the earlier step closes, then goes back.
 */
package com.galretix.custom.ui.activity.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.galretix.custom.model.UserInfo;
import com.galretix.custom.ui.view.MyToast;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.DeviceInfoUtil;
import com.galretix.custom.util.DisplayUtil;
import com.galretix.custom.util.constant.Constants;
import com.galretix.custom.util.event.UpdataEvent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付密码第二步 设置密码
 */
public class PayPwdNewActivity extends BaseActivity {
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
    @Bind(R.id.ppa_notice)
    TextView notivce;
    @Bind(R.id.ppa_keyboard)
    LinearLayout lin;
    /**
     * keyWord is the first entry and keyWordScound the repeat; each holds at most six digits, and
     * the repeat only grows once keyWord has exactly six.
     */
    String keyWord = "", keyWordScound = ""; //支付密码
    /**
     * Both come from the starting Intent and may be null; request uses oldPassword ahead of
     * checkCode when both are present.
     */
    String checkCode;
    String oldPassword;
    final String tagPwd = "tagPwd";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_pay_pwd_new);
        // Neither extra is checked here; request decides which one to send.
        checkCode = getIntent().getStringExtra("params");
        oldPassword = getIntent().getStringExtra("params1");
        ButterKnife.bind(this);
        // Clears all six dots before any key is pressed.
        setImgKey(0);
        setTitle("修改支付密码");
        notivce.setText("设置新支付密码");
        // Example: a width of 1080 gives 1080 / 5 * 3 = 648 as the size passed for the keypad
        // container.
        DisplayUtil.setViewSize(context, lin, 0.0F, DeviceInfoUtil.getWidth(context) / 5 * 3);
    }

    @Override
    public void rightNavClick() {

    }

    @OnClick({R.id.ppa_word0, R.id.ppa_word1, R.id.ppa_word2, R.id.ppa_word3, R.id.ppa_word4, R.id.ppa_word5, R.id
            .ppa_word6, R.id.ppa_word7, R.id.ppa_word8, R.id.ppa_word9, R.id.ppa_word_del, R.id.ppa_word})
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
                // While the first entry is short, digits go to keyWord; for example "123" plus a
                // tap on ppa_word4 becomes "1234".
                if (keyWord.length() < 6) {
                    keyWord = (TextUtils.isEmpty(keyWord) ? "" : keyWord) + (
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
                                                                                                    .ppa_word8 ? "8" :
                                                                                                    view.getId() == R.id
                                                                                                            .ppa_word9 ?
                                                                                                            "9" : "");
                } else {
                    // Once keyWord holds six digits, taps go to the repeat until it has six too;
                    // after that, further taps add nothing.
                    if (keyWord.length() == 6 && keyWordScound.length() < 6) {
                        keyWordScound = (TextUtils.isEmpty(keyWordScound) ? "" : keyWordScound) + (
                                view.getId() == R.id.ppa_word0 ? "0" :
                                        view.getId() == R.id.ppa_word1 ? "1" :
                                                view.getId() == R.id.ppa_word2 ? "2" :
                                                        view.getId() == R.id.ppa_word3 ? "3" :
                                                                view.getId() == R.id.ppa_word4 ? "4" :
                                                                        view.getId() == R.id.ppa_word5 ? "5" :
                                                                                view.getId() == R.id.ppa_word6 ?
                                                                                        "6" :
                                                                                        view.getId() == R.id
                                                                                                .ppa_word7 ? "7" :
                                                                                                view.getId() == R.id
                                                                                                        .ppa_word8 ?
                                                                                                        "8" :
                                                                                                        view.getId()
                                                                                                                == R.id
                                                                                                                .ppa_word9 ?
                                                                                                                "9" : "");
                    }
                }
                break;
            case R.id.ppa_word_del://删除
                // Delete trims keyWord while it has fewer than six digits. Once keyWord is full,
                // delete trims only keyWordScound, so the first entry can no longer be edited and
                // an empty repeat stays empty.
                if (TextUtils.isEmpty(keyWord) || keyWord.length() != 6) {
                    keyWord = TextUtils.isEmpty(keyWord) ? "" : keyWord.substring(0, keyWord.length() - 1);
                } else {
                    keyWordScound = TextUtils.isEmpty(keyWordScound) ? "" :
                            keyWordScound.substring(0, keyWordScound.length() - 1);
                }
                break;
            // Neither entry changes, but the dot and notice refresh below still runs.
            case R.id.ppa_word:
                break;
        }
        // The dots show whichever entry is being typed. Example: keyWord "123456" with
        // keyWordScound "12" fills two dots, while keyWord "123" fills three.
        setImgKey(keyWord.length() == 6 ? keyWordScound.length() : keyWord.length());
        if (keyWord.length() == 6 && keyWordScound.length() == 6) {
            // A match sends the password; a mismatch clears both entries so the user starts over
            // from the first prompt.
            if (keyWord.equals(keyWordScound)) {
                request(tagPwd, true);
            } else {
                MyToast.showToast(context, "二次输入不一致，请重新输入");
                notivce.setText("设置新支付密码");
                keyWord = "";
                keyWordScound = "";
                setImgKey(0);
            }
        } else if (keyWord.length() == 6) {
            // Reached on each tap while the repeat is incomplete after keyWord is full, switching
            // the prompt to the repeat step.
            notivce.setText("再次输入新支付密码");
        }
    }

    /**
     * Dot i, counted 1 to 6, is filled when length is at least i, so 0 empties all six and 6 or
     * more fills all six.
     */
    void setImgKey(int length) {
        imgKey1.setImageResource(length > 0 ? R.drawable.ic_word_write : R.drawable.ic_word_unwrite);
        imgKey2.setImageResource(length > 1 ? R.drawable.ic_word_write : R.drawable.ic_word_unwrite);
        imgKey3.setImageResource(length > 2 ? R.drawable.ic_word_write : R.drawable.ic_word_unwrite);
        imgKey4.setImageResource(length > 3 ? R.drawable.ic_word_write : R.drawable.ic_word_unwrite);
        imgKey5.setImageResource(length > 4 ? R.drawable.ic_word_write : R.drawable.ic_word_unwrite);
        imgKey6.setImageResource(length > 5 ? R.drawable.ic_word_write : R.drawable.ic_word_unwrite);
    }

    /**
     * With oldPassword set, MD5 hashes of the old and new passwords go to PAY_PWD_SET2. Otherwise,
     * with checkCode set, checkCode and the hashed password go to PAY_PWD_SET. If neither is set,
     * only pwdType and mobile are sent to PAY_PWD_SET.
     */
    void request(String tag, boolean isShow) {
        String url = Constants.PAY_PWD_SET;
        Map<String, Object> value = new HashMap<>();
        if (tag.equals(tagPwd)) {
            value.put("pwdType", "trade");
            if (!TextUtils.isEmpty(oldPassword)) {
                value.put("oldPassword", CommonUtil.getMD5(oldPassword));
                // keyWord is sent because click only calls request once keyWord equals
                // keyWordScound.
                value.put("newPassword", CommonUtil.getMD5(keyWord));
                url = Constants.PAY_PWD_SET2;
            } else if (!TextUtils.isEmpty(checkCode)) {
                value.put("checkCode", checkCode);
                value.put("password", CommonUtil.getMD5(keyWord));
            }
            value.put("mobile", UserInfo.getUserInfo(context).mobile);
        }
        requestMap(isShow, url, tag, value);
    }

    @Override
    public void response(String result, String msg, String tag) {
        // PayPwdCodeActivity finishes on an UpdataEvent with isUpdate true, so this post closes
        // the first step; this screen then leaves through CommonUtil.onBackPressed.
        if (tag.equals(tagPwd)) {
            MyToast.showToast(context, R.drawable.ic_bind_bank, "修改成功！");
            EventBus.getDefault().post(new UpdataEvent(1, true));
            CommonUtil.onBackPressed(context);
        }
    }

    @Override
    public void responseError(String result, String tag, String status) {
        MyToast.showToast(context, result);
        if ("1000".equals(status)) {
            onBackPressed();
        }
    }
}
