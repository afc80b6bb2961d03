/*
 * Returns BDMinePage as the page name for BaseReactFragment.
 */
package com.galretix.custom.ui.fragment;

public class MineFragment extends BaseReactFragment {

    @Override
    protected String getMainPageName() {
        return "BDMinePage";
    }

}
