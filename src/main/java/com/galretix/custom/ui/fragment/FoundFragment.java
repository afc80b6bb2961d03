/*
 * Returns BDFoundPage as the page name for BaseReactFragment.
 */
package com.galretix.custom.ui.fragment;

public class FoundFragment extends BaseReactFragment {


    @Override
    protected String getMainPageName() {
        return "BDFoundPage";
    }
}
