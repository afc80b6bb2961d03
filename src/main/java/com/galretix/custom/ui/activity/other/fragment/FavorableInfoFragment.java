/*
 * Supplies BaseReactFragment with the page name BDFavorableInfoPage and passes scan results to
 * sendEvent as an onScanningResult event.
 */
package com.galretix.custom.ui.activity.other.fragment;

import com.galretix.custom.ui.fragment.BaseReactFragment;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

public class FavorableInfoFragment extends BaseReactFragment {

	@Override
	protected String getMainPageName() {
		return "BDFavorableInfoPage";
	}
	
	public void onHandleResult(int type, String barcodeData) {
		WritableMap params = Arguments.createMap();  
		params.putString("result", barcodeData);
		// The int type is sent as text, so a type of 2 arrives as "2".
		params.putString("type", type+"");
		sendEvent("onScanningResult", params);
	}
	
}
