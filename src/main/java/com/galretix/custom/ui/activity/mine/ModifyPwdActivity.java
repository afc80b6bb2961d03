/*
 * Changes the account password. click reads the three fields and checks them in order: old, new
 * and repeat must not be empty, and new must equal repeat. It shows one toast for the first check
 * that fails and calls modifyPwd only when all pass. The values are kept in fields so that
 * modifyPwd can send them and response can store the new one. On success the new password goes
 * through CryptUtil.enOrDecrypt with the user's mobile and mode 1, is saved under "pwd", and the
 * screen goes back.
 */
package com.galretix.custom.ui.activity.mine;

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
import com.galretix.custom.ui.view.MyToast;
import com.galretix.custom.model.UserInfo;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.CryptUtil;
import com.galretix.custom.util.SharedPreferencesUtil;
import com.galretix.custom.util.constant.Constants;

import java.util.HashMap;
import java.util.Map;

public class ModifyPwdActivity extends BaseActivity {
    /**
     * 旧密码
     */
    @Bind(R.id.modify_pwd_old)
    EditText mOld;
    /**
     * 新密码
     */
    @Bind(R.id.modify_pwd_new)
    EditText mNew;
    /**
     * 再次输入新密码
     */
    @Bind(R.id.modify_pwd_sound)
    EditText mSound;

    /**
     * 判断输入的
     */
    String oldAccountPwd;
    /**
     * Set on each click from the new-password field and read again in response after the server
     * accepts the change.
     */
    String newAccountPwd;
    String sureAccountPwd;




    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_modify_pwd);
        ButterKnife.bind(this);
        setTitle("修改密码");
    }

    @OnClick(R.id.modify_pwd_sure)
    void click(View view){
        oldAccountPwd = mOld.getText().toString();
        newAccountPwd = mNew.getText().toString();
        sureAccountPwd = mSound.getText().toString();
        // Example: old "a", new "b", repeat "c" passes the three emptiness checks and stops at the
        // mismatch toast.
        if (TextUtils.isEmpty(oldAccountPwd)){
            MyToast.showToast(context,"输入旧密码");
        }else if (TextUtils.isEmpty(newAccountPwd)){
            MyToast.showToast(context,"输入新密码");
        }else if (TextUtils.isEmpty(sureAccountPwd)){
            MyToast.showToast(context,"再次输入新密码");
        }else if (!TextUtils.equals(newAccountPwd, sureAccountPwd)){
            MyToast.showToast(context,"二次密码输入不一致");
        }else {
            modifyPwd();
        }

    }

    void modifyPwd(){
        Map<String, Object> map = new HashMap<>();
        map.put("oldAccountPwd",oldAccountPwd);
        map.put("newAccountPwd",newAccountPwd);
        map.put("sureAccountPwd",sureAccountPwd);
        // All three values are sent, including the repeated one, with the loading indicator shown.
        requestMap(true, Constants.WEB_UPDATE_PWD,"tag",map);
    }


    @Override
    public void rightNavClick() {

    }

    @Override
    public void response(String result, String msg, String tag) {
        MyToast.showToast(context, R.drawable.ic_bind_bank,"修改成功！");
        // Called before saveData; its return value is not used.
        SharedPreferencesUtil.getInstance(context);
        // The stored value depends on the current user's mobile, so it is tied to that account's
        // stored data.
        SharedPreferencesUtil.saveData("pwd",CryptUtil.enOrDecrypt(context,newAccountPwd,UserInfo.getUserInfo(context).mobile,1));
        CommonUtil.onBackPressed(context);
    }

    @Override
    public void responseError(String result, String tag) {
        // Runs the base error handling first, then shows the server text; the fields stay filled
        // so the user can try again.
        super.responseError(result, tag);
        MyToast.showToast(context,result);
    }
}
