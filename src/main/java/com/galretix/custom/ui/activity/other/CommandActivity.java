package com.galretix.custom.ui.activity.other;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.galretix.custom.R;
import com.galretix.custom.app.BaseActivity;
import com.galretix.custom.app.MainApplication;
import com.galretix.custom.ui.fragment.BaseReactFragment;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

/**
 * 我的口令：React 页面，承载方式同 FavorableActivity
 */
public class CommandActivity extends BaseActivity implements DefaultHardwareBackBtnHandler {

    private ReactInstanceManager mReactInstanceManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的口令");
        mReactInstanceManager = MainApplication.getInstance().getReactNativeHost().getReactInstanceManager();
        setbtn_leftRes(R.drawable.ic_back_green);
        getSupportFragmentManager().beginTransaction().replace(R.id.ll_content, new CommandFragment()).commit();
    }

    @Override
    public void rightNavClick() {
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

    public static class CommandFragment extends BaseReactFragment {
        @Override
        protected String getMainPageName() {
            return "BDCommandPage";
        }
    }
}
