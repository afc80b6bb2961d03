/*
 * Collects the six-digit current payment password from an on-screen keypad. click edits keyWord,
 * and setImgKey shows its length as six dot images. At six digits startActivity opens
 * PayPwdNewActivity with the digits. With fewer digits, the forgot link opens PayPwdCodeActivity
 * instead. The screen listens on EventBus from onCreate until onDestroy and finishes when a
 * matching UpdataEvent arrives.
 */
package com.galretix.custom.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galretix.custom.R;
import com.galretix.custom.app.BaseActivity;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.DeviceInfoUtil;
import com.galretix.custom.util.DisplayUtil;
import com.galretix.custom.util.event.UpdataEvent;

import de.greenrobot.event.EventBus;

/**
 * 描述:修改支付-界面
 */

public class AmendPayPwdActivity extends BaseActivity {
    @Bind(R.id.ppa_key1) ImageView imgKey1;
    @Bind(R.id.ppa_key2) ImageView imgKey2;
    @Bind(R.id.ppa_key3) ImageView imgKey3;
    @Bind(R.id.ppa_key4) ImageView imgKey4;
    @Bind(R.id.ppa_key5) ImageView imgKey5;
    @Bind(R.id.ppa_key6) ImageView imgKey6;
    @Bind(R.id.ppa_keyboard) LinearLayout lin;
    /**
     * Holds zero to six digit characters; it starts empty, so the first setImgKey shows every dot
     * empty.
     */
    String keyWord = "";//用户输入的密码

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_pay_pwd_amend);
        ButterKnife.bind(this);
        // Must come after ButterKnife.bind, because it writes to the bound image views.
        setImgKey();
        setTitle("修改支付密码");
        // Sizes the keypad layout from three fifths of the device width.
        DisplayUtil.setViewSize(context, lin, 0f, DeviceInfoUtil.getWidth(context) / 5 * 3);
        // Paired with unregister in onDestroy so events stop reaching a destroyed screen.
        EventBus.getDefault().register(this);
    }

    @Override
    public void rightNavClick() {

    }

    @OnClick({R.id.ppa_word0, R.id.ppa_word1, R.id.ppa_word2, R.id.ppa_word3, R.id.ppa_word4, R.id.ppa_word5,
            R.id.ppa_word6, R.id.ppa_word7, R.id.ppa_word8, R.id.ppa_word9, R.id.ppa_word, R.id.ppa_word_del, R.id.ppa_forget_pwd})
    void click(View v) {
        int id = v.getId();
        if (id == R.id.ppa_word_del) {
            // Drops the last character; an empty value stays empty and never reaches substring(0,
            // -1).
            keyWord = TextUtils.isEmpty(keyWord) ? "" : keyWord.substring(0, keyWord.length() - 1);
        } else if (id == R.id.ppa_forget_pwd) {
            startActivity();
        } else if (keyWord.length() < 6) {
            // Appends only while under six characters. A digit key adds its int through string
            // concatenation, so "12" plus the 3 key gives "123". Any other id adds "".
            keyWord = (TextUtils.isEmpty(keyWord) ? "" : keyWord) + (id == R.id.ppa_word0 ? 0 : id == R.id.ppa_word1 ? 1 : id == R.id.ppa_word2 ? 2 : id == R.id.ppa_word3 ? 3 : id == R.id.ppa_word4 ? 4 : id == R.id.ppa_word5 ? 5 : id == R.id.ppa_word6 ? 6 : id == R.id.ppa_word7 ? 7 : id == R.id.ppa_word8 ? 8 : id == R.id.ppa_word9 ? 9 : "");
        }
        // Checked after every click, so a sixth digit navigates at once, and a later tap that
        // leaves six characters calls startActivity again.
        if (keyWord.length() == 6) {
            startActivity();
        }
        setImgKey();
    }

    void startActivity() {
        Intent intent;
        // Six digits go to setting a new password. Anything shorter, which is possible only from
        // the forgot link, goes to the code screen, and the partial input is still sent as
        // "params1".
        if (!TextUtils.isEmpty(keyWord) && keyWord.length() == 6) {
            intent = new Intent(context, PayPwdNewActivity.class);
        } else {
            intent = new Intent(context, PayPwdCodeActivity.class);
        }
        intent.putExtra("params1", keyWord);
        // Navigation happens only when isFastClick returns false.
        if (!CommonUtil.isFastClick()) {
            startAnimActivity(intent, true);
        }
    }

    //设置输入的密码 图片
    void setImgKey() {
        // Dot n is filled when the length exceeds n minus one; with "123" the first three dots are
        // filled and the last three are empty.
        imgKey1.setImageResource(keyWord.length() > 0 ? R.drawable.ic_word_write : R.drawable.ic_word_unwrite);
        imgKey2.setImageResource(keyWord.length() > 1 ? R.drawable.ic_word_write : R.drawable.ic_word_unwrite);
        imgKey3.setImageResource(keyWord.length() > 2 ? R.drawable.ic_word_write : R.drawable.ic_word_unwrite);
        imgKey4.setImageResource(keyWord.length() > 3 ? R.drawable.ic_word_write : R.drawable.ic_word_unwrite);
        imgKey5.setImageResource(keyWord.length() > 4 ? R.drawable.ic_word_write : R.drawable.ic_word_unwrite);
        imgKey6.setImageResource(keyWord.length() > 5 ? R.drawable.ic_word_write : R.drawable.ic_word_unwrite);
    }

    public void onEventMainThread(UpdataEvent event) {
        // Only an update event with position 1 closes this screen; any other event is ignored.
        if (event != null && event.isUpdate && event.position == 1) {
            finish();
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
