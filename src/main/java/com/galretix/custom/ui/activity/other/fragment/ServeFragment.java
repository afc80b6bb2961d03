/*
 * Supplies BaseReactFragment with the page name BDServePage through getMainPageName.
 */
package com.galretix.custom.ui.activity.other.fragment;

import com.galretix.custom.ui.fragment.BaseReactFragment;

public class ServeFragment extends BaseReactFragment {

	@Override
	protected String getMainPageName() {
		return "BDServePage";
	}
	
}
