/*
 * Password-setting screen that hides the old-password row of its layout. A tap on the confirm
 * button runs click, which checks that both entries are filled and equal and keeps them in fields.
 * modifyPwd then sends them through requestMap with the mobile of the stored user. On a reply,
 * response shows a success toast and stores the new password through CryptUtil under the key
 * "pwd". It then sets isHasPwd to 0 on the saved UserInfo, writes it back and goes back.
 */
package com.galretix.custom.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galretix.custom.R;
import com.galretix.custom.app.BaseActivity;
import com.galretix.custom.model.UserInfo;
import com.galretix.custom.ui.view.MyToast;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.CryptUtil;
import com.galretix.custom.util.GsonUtils;
import com.galretix.custom.util.SharedPreferencesUtil;
import com.galretix.custom.util.constant.Constants;

import java.util.HashMap;
import java.util.Map;

public class SetPwdActivity extends BaseActivity {

    /**
     * Filled by click and read later by modifyPwd and response, so they hold the last validated
     * entries.
     */
    String newAccountPwd;
    String sureAccountPwd;
    @Bind(R.id.modify_pwd_new)
    EditText mNew;
    @Bind(R.id.modify_pwd_sound)
    EditText mSound;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_modify_pwd);
        ButterKnife.bind(this);

        // Only the new and confirm entries are used, so the old-password row is hidden.
        findViewById(R.id.modify_old_lin).setVisibility(View.GONE);
        setTitle("设置密码");
    }

    @OnClick(R.id.modify_pwd_sure)
    void click(View view) {
        newAccountPwd = mNew.getText().toString();
        sureAccountPwd = mSound.getText().toString();

        // Checks stop at the first failure: empty first entry, empty second entry, then a
        // mismatch. For example, "abc" and "abd" pass both empty checks and fail the comparison.
        if (TextUtils.isEmpty(newAccountPwd)) {
            MyToast.showToast(context, "输入新密码");
            return;
        }

        if (TextUtils.isEmpty(sureAccountPwd)) {
            MyToast.showToast(context, "再次输入新密码");
            return;
        }

        if (!TextUtils.equals(newAccountPwd, sureAccountPwd)) {
            MyToast.showToast(context, "二次密码输入不一致");
            return;
        }

        modifyPwd();
    }

    void modifyPwd() {
        Map<String, Object> map = new HashMap<>();
        map.put("newPassword", newAccountPwd);
        map.put("confirmPassword", sureAccountPwd);
        // The mobile comes from the stored UserInfo, not from user input; response also passes it
        // to CryptUtil along with the password.
        map.put("mobile", UserInfo.getUserInfo(context).mobile);
        requestMap(true, Constants.WEB_SET_PWD, "tag", map);
    }

    @Override
    public void response(String result, String msg, String tag) {
        // The tag is not checked, so any reply routed here is treated as success; this screen
        // issues only the one request.
        MyToast.showToast(context, R.drawable.ic_bind_bank, "设置成功！");
        // Called before the static saveData, with its return value unused.
        SharedPreferencesUtil.getInstance(context);
        SharedPreferencesUtil.saveData("pwd", CryptUtil.enOrDecrypt(context, newAccountPwd, UserInfo.getUserInfo(context).mobile, 1));
        UserInfo userInfo=UserInfo.getUserInfo(context);
        userInfo.isHasPwd=0;
        // The updated object is written back as JSON through saveUserInfo.
        UserInfo.saveUserInfo(context, GsonUtils.toJson(userInfo));
        CommonUtil.onBackPressed(context);
    }

    @Override
    public void responseError(String result, String tag) {
        super.responseError(result, tag);
        // Shows the server's error text after the superclass has handled it.
        MyToast.showToast(context, result);
    }

    @Override
    public void rightNavClick() {

    }
}
