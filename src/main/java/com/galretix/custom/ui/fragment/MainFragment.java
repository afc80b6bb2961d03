/*
 * Returns HomePage as the page name for BaseReactFragment.
 */
package com.galretix.custom.ui.fragment;

public class MainFragment extends BaseReactFragment {
    @Override
    protected String getMainPageName() {
        return "HomePage";
    }

}
