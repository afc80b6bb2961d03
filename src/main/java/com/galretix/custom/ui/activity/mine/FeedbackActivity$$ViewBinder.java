/*
 * Connects the feedback text field and the commit button to the activity. A missing view fails
 * with the quoted field name. unbind clears both fields.
 */
package com.galretix.custom.ui.activity.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.galretix.custom.R;

public class FeedbackActivity$$ViewBinder<T extends FeedbackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_content, "field 'etContent'");
    target.etContent = finder.castView(view, R.id.et_content, "field 'etContent'");
    view = finder.findRequiredView(source, R.id.btn_commit, "field 'btn_commit'");
    target.btn_commit = finder.castView(view, R.id.btn_commit, "field 'btn_commit'");
  }

  @Override public void unbind(T target) {
    target.etContent = null;
    target.btn_commit = null;
  }
}
