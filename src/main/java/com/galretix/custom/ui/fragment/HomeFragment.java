/*
 * Names BDHomePage as its page and forwards a result string and its type as an onScanningResult
 * event through the inherited sendEvent.
 */
package com.galretix.custom.ui.fragment;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

public class HomeFragment extends BaseReactFragment {
    @Override
    protected String getMainPageName() {
        return "BDHomePage";
    }

    public void onHandleResult(int type, String data) {
        WritableMap params = Arguments.createMap();
        params.putString("result", data);
        // The numeric type is sent as its decimal string, so 2 becomes "2".
        params.putString("type", type + "");
        sendEvent("onScanningResult", params);
    }
}
