/*
 * Screen that edits the user name. It prefills the field from the stored UserInfo, cut to 14
 * characters. On confirm it sends the new name, writes it into the stored UserInfo and leaves the
 * screen.
 */
package com.galretix.custom.ui.activity.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import com.galretix.custom.R;
import com.galretix.custom.app.BaseActivity;
import com.galretix.custom.model.UserInfo;
import com.galretix.custom.ui.view.MyToast;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.GsonUtils;
import com.galretix.custom.util.constant.Constants;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改用户名：提交后保存到本地用户信息并返回（同 ModifySexActivity）
 */
public class ModifyNameActivity extends BaseActivity {

    EditText etName;
    UserInfo userInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_nickname);
        setTitle("用户名");
        userInfo = UserInfo.getUserInfo(context);
        etName = (EditText) findViewById(R.id.etNickname);
        // A null stored name shows an empty field instead of throwing.
        String name = userInfo.userName == null ? "" : userInfo.userName;
        // Example: a stored 20-character name shows only its first 14 characters.
        if (name.length() > 14) {
            name = name.substring(0, 14);
        }
        etName.setText(name);
        // Places the cursor after the prefilled text.
        etName.setSelection(name.length());
        findViewById(R.id.btnComfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyName();
            }
        });
    }

    void modifyName() {
        String name = etName.getText().toString().trim();
        // Input that is empty or only whitespace trims to empty and is refused with the toast; no
        // upper length check happens here.
        if (CommonUtil.isEmpty(name)) {
            MyToast.showToast(context, "请输入1-14个字符的用户名");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("newUserName", name);
        // The request is issued first, then the name is stored locally and the screen closes;
        // nothing here checks the request's outcome before saving.
        request(Constants.WEB_UPDATE_NAME, map);
        userInfo.userName = name;
        UserInfo.saveUserInfo(context, GsonUtils.toJson(userInfo));
        CommonUtil.onBackPressed(context);
    }

    @Override
    public void rightNavClick() {

    }
}
