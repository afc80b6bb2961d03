/*
 * Assigns the activity's pull-to-refresh list from the view with id pull when bind runs, failing
 * with the field name if that view is absent, and clears the reference on unbind.
 */
package com.galretix.custom.ui.activity.shop;

import android.view.View;

import butterknife.ButterKnife;

import com.galretix.custom.R;
import com.galretix.custom.util.pull.PullToRefreshRecyclerView;

public class GroupShopActivity$$ViewBinder<T extends GroupShopActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.pull, "field 'pull'");
        target.pull = finder.castView(view, R.id.pull, "field 'pull'");
    }

    @Override
    public void unbind(T target) {
        target.pull = null;
    }
}
