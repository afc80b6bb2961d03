/*
 * Binds SetPwdActivity's two password fields and routes clicks on the confirm button to its click
 * method. Each required lookup throws when its id is missing. The click goes through ButterKnife's
 * DebouncingOnClickListener, which drops repeat taps until a re-enable posted to the main thread
 * runs. unbind clears only the two fields, not the listener.
 */
package com.galretix.custom.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galretix.custom.R;

public class SetPwdActivity$$ViewBinder<T extends SetPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.modify_pwd_new, "field 'mNew'");
    target.mNew = finder.castView(view, R.id.modify_pwd_new, "field 'mNew'");
    view = finder.findRequiredView(source, R.id.modify_pwd_sound, "field 'mSound'");
    target.mSound = finder.castView(view, R.id.modify_pwd_sound, "field 'mSound'");
    view = finder.findRequiredView(source, R.id.modify_pwd_sure, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.click(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.mNew = null;
    target.mSound = null;
  }
}
