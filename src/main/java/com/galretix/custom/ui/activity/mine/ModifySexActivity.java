/*
 * Lets the user pick a sex and stores it. onCreate reads the saved UserInfo and shows the current
 * value, and click switches between the two choices or confirms. modifySex sends the choice to the
 * server, writes it into the saved user info and leaves the screen. The field sex always matches
 * the shown choice, because setState is the only method here that writes it.
 */
package com.galretix.custom.ui.activity.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galretix.custom.R;
import com.galretix.custom.app.BaseActivity;
import com.galretix.custom.model.UserInfo;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.GsonUtils;
import com.galretix.custom.util.constant.Constants;

import java.util.HashMap;
import java.util.Map;

public class ModifySexActivity extends BaseActivity {

    @Bind(R.id.modify_sex_woman_tab)
    ImageView mWoman;
    @Bind(R.id.modify_sex_man_tab)
    ImageView mMan;
    int sex;
    UserInfo userInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_modify_sex);
        ButterKnife.bind(this);
        userInfo = UserInfo.getUserInfo(context);
        setTitle("性别");
        // A stored "0" selects 0; any other value, null or empty included, selects 1.
        setState(TextUtils.equals("0", UserInfo.getUserInfo(context).sex) ? 0 : 1);
    }

    void setState(int tab) {
        // Choice 0 shows mWoman and hides mMan; choice 1 does the reverse.
        mWoman.setVisibility(tab == 1 ? View.INVISIBLE : View.VISIBLE);
        mMan.setVisibility(tab == 0 ? View.INVISIBLE : View.VISIBLE);
        sex = tab;
    }

    @OnClick({R.id.modify_sex_man, R.id.modify_sex_woman, R.id.my_info_sure})
    void click(View v) {
        switch (v.getId()) {
            case R.id.modify_sex_man:
                setState(1);
                break;
            case R.id.modify_sex_woman:
                setState(0);
                break;
            case R.id.my_info_sure:
                modifySex();
                break;
        }
    }

    void modifySex() {
        Map<String, Object> map = new HashMap<>();
        map.put("sex", sex);
        request(Constants.WEB_UPDATE_SEX, map);
        // The local copy is changed right after request is called, not in a response callback.
        userInfo.sex = "" + sex;
        UserInfo.saveUserInfo(context, GsonUtils.toJson(userInfo));
        CommonUtil.onBackPressed(context);
    }

    @Override
    public void rightNavClick() {

    }
}
