/*
 * Binds MyMsgs2Activity's pull field to the required view R.id.pull, failing in findRequiredView
 * if the layout lacks it, and nulls that field again in unbind.
 */
package com.galretix.custom.ui.activity.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.galretix.custom.R;
import com.galretix.custom.util.pull.PullToRefreshRecyclerView;

public class MyMsgs2Activity$$ViewBinder<T extends MyMsgs2Activity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.pull, "field 'pull'");
        target.pull = (PullToRefreshRecyclerView) finder.castView(view, R.id.pull, "field 'pull'");
    }

    @Override
    public void unbind(T target) {
        target.pull = null;
    }
}
