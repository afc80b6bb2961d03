/*
 * Fragment base that shows a React Native module. onAttach creates the root view and fetches the
 * application's shared ReactInstanceManager, and onCreateView returns that root view.
 * onActivityCreated starts the module named by getMainPageName, and onDestroy unmounts it.
 * sendEvent emits a device event to JavaScript through the application's current React context.
 */
package com.galretix.custom.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galretix.custom.app.MainApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/**
 * 承载 React 页面的 Fragment：子类给出要挂载的模块名
 */
public abstract class BaseReactFragment extends Fragment {

    private ReactRootView mReactRootView;
    private ReactInstanceManager mReactInstanceManager;

    /**
     * 挂载的 React 模块名
     */
    protected abstract String getMainPageName();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mReactRootView = new ReactRootView(context);
        mReactInstanceManager = MainApplication.getInstance().getReactNativeHost().getReactInstanceManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return mReactRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Relies on the root view and manager set in onAttach; the third argument passes no
        // initial props.
        mReactRootView.startReactApplication(mReactInstanceManager, getMainPageName(), null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mReactRootView != null) {
            // Unmounts the module, so it stops running once the fragment is destroyed.
            mReactRootView.unmountReactApplication();
        }
    }

    /**
     * 向 JS 发送事件；React 上下文未就绪时不发送
     */
    protected void sendEvent(String eventName, @Nullable WritableMap params) {
        ReactContext reactContext = MainApplication.getInstance().getReactContext();
        // When the React context is not ready, the event is dropped, not queued.
        if (reactContext != null) {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
        }
    }
}
