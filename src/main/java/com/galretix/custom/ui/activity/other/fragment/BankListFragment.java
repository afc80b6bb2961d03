/*
 * Supplies BaseReactFragment with the page name BDBankListPage by overriding getMainPageName.
 */
package com.galretix.custom.ui.activity.other.fragment;

import com.galretix.custom.ui.fragment.BaseReactFragment;

public class BankListFragment extends BaseReactFragment {

	@Override
	protected String getMainPageName() {
		return "BDBankListPage";
	}
	
}
