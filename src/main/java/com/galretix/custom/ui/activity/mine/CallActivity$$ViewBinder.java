/*
 * Connects the number text and the cancel and confirm buttons of the call prompt to the activity.
 * bind looks up each view by id and casts it to the type of its field, failing with the quoted
 * name if a view is missing. unbind clears all three.
 */
package com.galretix.custom.ui.activity.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.galretix.custom.R;

public class CallActivity$$ViewBinder<T extends CallActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel'");
    target.btnCancel = finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
    view = finder.findRequiredView(source, R.id.btn_sure, "field 'btnSure'");
    target.btnSure = finder.castView(view, R.id.btn_sure, "field 'btnSure'");
  }

  @Override public void unbind(T target) {
    target.tvContent = null;
    target.btnCancel = null;
    target.btnSure = null;
  }
}
