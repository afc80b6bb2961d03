/*
 * Collects the old password and a new password typed twice, checks them locally, and posts them to
 * the password-update endpoint. onClick validates the three fields in order and leaves the
 * confirmation in comNewPass, which the asynchronous callback in doChangeKey reads once the reply
 * arrives. On status 0, saveAccount encrypts that value together with the saved login phone,
 * stores it and replaces Constants.loginUser, and then the screen closes. Any other status shows
 * the server's msg and keeps the screen open.
 */
package com.galretix.custom.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.galretix.custom.R;
import com.galretix.custom.app.AppManager;
import com.galretix.custom.callback.AsyncRequestCallback;
import com.galretix.custom.common.BaseActivity;
import com.galretix.custom.constant.Constants;
import com.galretix.custom.model.User;
import com.galretix.custom.util.AsyncRequestUtil;
import com.galretix.custom.util.CryptUtil;
import com.galretix.custom.util.SharedPreferencesUtil;
import com.galretix.custom.view.MyToast;

import java.util.HashMap;

import javax.crypto.Cipher;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener {
    private EditText etPwd;
    private EditText etNewPwd;
    private EditText etNewPassword;
    /**
     * Written by onClick before the request is sent and read back in the response callback, so it
     * must still hold the confirmed new password when the reply arrives.
     */
    private String comNewPass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_modify_pwd);
        setTitle("修改密码");
        hidebtn_right();
        AppManager.getInstance().addActivity(this);
        findView(R.id.btnComfirm).setOnClickListener(this);
        etPwd = findView(R.id.et_pwd);
        etNewPwd = findView(R.id.et_new_pwd);
        etNewPassword = findView(R.id.et_new_password);
    }

    @Override
    public void rightNavClick() {

    }

    /**
     * Shows the shared dialog, sends params to url and closes the dialog on any reply. A flag of 0
     * with a non-empty body is parsed as JSON; a nonzero flag shows result itself as the error
     * text.
     */
    private void doChangeKey(HashMap<String, String> params, String url) {
        dialog.show();
        AsyncRequestUtil.getInstance().doAsyncRequest(url, params, new AsyncRequestCallback() {

            @Override
            public void requestResult(int falg, String result) {
                dialog.cancel();
                if (falg == 0) {
                    // An empty body with flag 0 only closes the dialog: no message is shown and
                    // the screen stays open.
                    if (!result.equals("")) {
                        try {
                            JSONObject resultJson = new JSONObject(result);
                            // getString and getInt throw JSONException when the key is missing,
                            // and the catch only logs it, so a malformed reply gives the user no
                            // feedback.
                            String msg = resultJson.getString("msg");
                            int status = resultJson.getInt("status");
                            // Only status 0 counts as success; the local password is updated only
                            // after the server accepts the change.
                            if (status == 0) {
                                saveAccount(comNewPass);
                                MyToast.showToast(getApplicationContext(), "修改成功");
                                finish();
                            } else {
                                MyToast.showToast(getApplicationContext(), msg);
                            }

                        } catch (JSONException e) {
                            dialog.cancel();
                            e.printStackTrace();
                        }
                    }
                } else {
                    MyToast.showToast(ModifyPasswordActivity.this, result);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnComfirm) {
            // 请求修改密码。
            String oldKey = etPwd.getText().toString().trim();
            // The checks run in order (old, new, confirmation, then match), and the first failure
            // shows its message and returns, so one tap shows at most one message.
            if (TextUtils.isEmpty(oldKey)) {
                MyToast.showToast(ModifyPasswordActivity.this, "旧密码不能为空");
                return;
            }
            String newPass = etNewPwd.getText().toString().trim();
            if (TextUtils.isEmpty(newPass)) {
                MyToast.showToast(ModifyPasswordActivity.this, "新密码不能为空");
                return;
            }
            comNewPass = etNewPassword.getText().toString().trim();
            if (TextUtils.isEmpty(comNewPass)) {
                MyToast.showToast(ModifyPasswordActivity.this, "确认密码不能为空");
                return;
            } else if (!newPass.equals(comNewPass)) {
                MyToast.showToast(ModifyPasswordActivity.this, "两次密码输入不一致");
                return;
            }
            HashMap<String, String> requestParams = new HashMap<String, String>();
            requestParams.put("oldAccountPwd", oldKey);
            // newAccountPwd and sureAccountPwd both get comNewPass, which equals newPass once the
            // match check has passed.
            requestParams.put("newAccountPwd", comNewPass);
            requestParams.put("sureAccountPwd", comNewPass);
            doChangeKey(requestParams, Constants.WEB_UPDATE_PASSWORDL);
        }
    }

    /**
     * Reads the saved login phone and passes it with the new password to CryptUtil in encrypt
     * mode. The result is saved under "login_password", and the global login user is rebuilt from
     * the phone, that encrypted value and the current token.
     */
    private void saveAccount(String password) {
        String phoneNo = (String) SharedPreferencesUtil.getData(
                "login_phone", "");
        String encryptedPassword = CryptUtil.enOrDecrypt(this, password.toString(),
                phoneNo, Cipher.ENCRYPT_MODE);
        SharedPreferencesUtil.saveData("login_password", encryptedPassword);
        Constants.loginUser = new User(phoneNo, encryptedPassword, Constants.TOKEN);
    }

}
