/*
 * Binds the view with id pull to the activity's pull field, failing with the field description if
 * that view is missing, and sets the field back to null on unbind.
 */
package com.galretix.custom.ui.activity.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.galretix.custom.R;

public class MyEvaluateActivity$$ViewBinder<T extends com.galretix.custom.ui.activity.mine.MyEvaluateActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pull, "field 'pull'");
    target.pull = finder.castView(view, R.id.pull, "field 'pull'");
  }

  @Override
  public void unbind(T target) {
    target.pull = null;
  }
}
