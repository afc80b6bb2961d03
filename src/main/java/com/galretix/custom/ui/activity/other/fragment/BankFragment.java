/*
 * Supplies BaseReactFragment with the page name BDBankPage through getMainPageName.
 */
package com.galretix.custom.ui.activity.other.fragment;

import com.galretix.custom.ui.fragment.BaseReactFragment;

public class BankFragment extends BaseReactFragment {

	@Override
	protected String getMainPageName() {
		return "BDBankPage";
	}
	
}
