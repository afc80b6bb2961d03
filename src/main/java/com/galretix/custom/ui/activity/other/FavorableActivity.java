/*
 * Hosts a FavorableInfoFragment in ll_content and ties the shared React Native instance manager to
 * this activity's resume and pause. The "params" intent extra is stored in the static json field
 * and also decides the title. If the user's t value was empty at creation, the first resume after
 * it becomes non-empty sends the user info to the fragment once.
 */
package com.galretix.custom.ui.activity.other;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;

import com.galretix.custom.R;
import com.galretix.custom.app.BaseActivity;
import com.galretix.custom.app.MainApplication;
import com.galretix.custom.model.UserInfo;
import com.galretix.custom.ui.activity.other.fragment.FavorableInfoFragment;
import com.galretix.custom.util.GsonUtils;
import com.galretix.custom.util.JsonUtil;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import org.json.JSONObject;

public class FavorableActivity extends BaseActivity implements DefaultHardwareBackBtnHandler {

    /**
     * Static, so each new instance overwrites the value left by the previous one.
     */
    public static String json = "";
    FavorableInfoFragment fragment;
    private ReactInstanceManager mReactInstanceManager;
    boolean isSendUserT = false;

    @Override
    public void rightNavClick() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        mReactInstanceManager = MainApplication.getInstance().getReactNativeHost().getReactInstanceManager();
        setbtn_leftRes(R.drawable.ic_back_green);
        initFragment();
    }

    void initData() {
        json = getIntent().getStringExtra("params");
        if (!TextUtils.isEmpty(json)) {
            String json = getIntent().getStringExtra("params");
            JSONObject jo = JsonUtil.getJsonObject(json);
            // optInt yields 0 for a missing key. Thus {"groupId":3,"discountType":5} picks the
            // second title, a missing groupId picks the first, and any other discountType picks
            // the third.
            int groupId = jo.optInt("groupId");
            int discountType = jo.optInt("discountType");
            setTitle(groupId == 0 ? "随机红包" : discountType == 5 ? "代金劵" : "优惠券");
            Log.e("json", json);
        }
        // Set when the user has no t value yet, so that onResume can pass the user info on once it
        // appears.
        if(TextUtils.isEmpty(UserInfo.getUserInfo(context).t))
            isSendUserT = true;
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mReactInstanceManager != null)
            mReactInstanceManager.onHostResume(this, this);
        // Sends the user info only after the fragment exists and t has become non-empty. Clearing
        // the flag keeps later resumes from sending it again.
        if(fragment!=null&&!TextUtils.isEmpty(UserInfo.getUserInfo(context).t)&&isSendUserT) {
            fragment.onHandleResult(1, GsonUtils.toJson(UserInfo.getUserInfo(context)));
            isSendUserT = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mReactInstanceManager != null)
            mReactInstanceManager.onHostPause(this);
    }

    void initFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        fragment = new FavorableInfoFragment();
        transaction.replace(R.id.ll_content, fragment);
        transaction.commit();
    }
}
