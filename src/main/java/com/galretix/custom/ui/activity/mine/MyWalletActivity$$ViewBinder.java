/*
 * Binds the activity's pull-to-refresh list view by id when the layout is attached, and clears
 * that field on unbind, so the field can only be used between those two calls.
 */
package com.galretix.custom.ui.activity.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.galretix.custom.R;
import com.galretix.custom.util.pull.PullToRefreshRecyclerView;

public class MyWalletActivity$$ViewBinder<T extends MyWalletActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pull, "field 'pull'");
    target.pull = finder.castView(view, R.id.pull, "field 'pull'");
  }

  @Override public void unbind(T target) {
    target.pull = null;
  }
}
