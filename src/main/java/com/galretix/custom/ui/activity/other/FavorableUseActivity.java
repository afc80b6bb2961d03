/*
 * Hosts a FravorableUseFragment in ll_content, stores the "params" intent extra in the static json
 * field, and ties the shared React Native instance manager to this activity's resume and pause.
 * Its public handler turns messages carrying a JsModel into navigation through
 * ActivityToActivity.toActivity. The model's code selects both the target and the parameter that
 * is passed along.
 */
package com.galretix.custom.ui.activity.other;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;

import com.galretix.custom.R;
import com.galretix.custom.app.BaseActivity;
import com.galretix.custom.app.MainApplication;
import com.galretix.custom.model.JsModel;
import com.galretix.custom.model.UserInfo;
import com.galretix.custom.ui.activity.other.fragment.FravorableUseFragment;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.constant.Constants;
import com.galretix.custom.util.event.ActivityToActivity;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

public class FavorableUseActivity extends BaseActivity implements DefaultHardwareBackBtnHandler {
    /**
     * Static, so it holds the params of the most recently created instance.
     */
    public static String json = "";
    FravorableUseFragment fragment;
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
        setTitle("适用店铺");
        if (!TextUtils.isEmpty(json)) {
            Log.e("json", json);
        }
        // Marks that the user had no t value when this screen opened.
        if (TextUtils.isEmpty(UserInfo.getUserInfo(context).t))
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
        fragment = new FravorableUseFragment();
        transaction.replace(R.id.ll_content, fragment);
        transaction.commit();
    }

    /**
     * Built without an explicit Looper, so it handles messages on the thread that creates the
     * activity. Only messages whose what is 1 are acted on.
     */
    public Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                JsModel cm = (JsModel) msg.obj;
                String params;
                // Code "10001" passes the model's url, and every other code passes its data field.
                if ("10001".equals(cm.code)) {
                    params = cm.param.url;
                } else {
                    params = cm.param.data;
                }
                // Code "11013" prefixes data with one of two base constants, chosen by whether
                // type is "1". With type "1" and data "x", the result is FILE_WEB_SHOP followed by
                // "x".
                if ("11013".equals(cm.code))
                    params = ("1".equals(cm.param.type) ? Constants.FILE_WEB_SHOP : Constants.FILE_WEB_SHOPPING) + cm.param.data;
                // The string code is turned into an integer to select the destination screen.
                ActivityToActivity.toActivity(context, CommonUtil.getInteger(cm.code), params);
            }
        }
    };
}
