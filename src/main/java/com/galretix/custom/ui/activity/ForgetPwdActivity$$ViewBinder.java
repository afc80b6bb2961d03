/*
 * Looks up the activity's four input and button views by resource id and stores each one in the
 * matching field. findRequiredView fails with the quoted field description if an id is absent from
 * the layout. unbind clears every field again.
 */
package com.galretix.custom.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.galretix.custom.R;

public class ForgetPwdActivity$$ViewBinder<T extends ForgetPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_login_account, "field 'etLoginAccount'");
    target.etLoginAccount = finder.castView(view, R.id.et_login_account, "field 'etLoginAccount'");
    view = finder.findRequiredView(source, R.id.et_login_code, "field 'etLoginCode'");
    target.etLoginCode = finder.castView(view, R.id.et_login_code, "field 'etLoginCode'");
    view = finder.findRequiredView(source, R.id.btn_get_vcode, "field 'btnGetVcode'");
    target.btnGetVcode = finder.castView(view, R.id.btn_get_vcode, "field 'btnGetVcode'");
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btnNext'");
    target.btnNext = finder.castView(view, R.id.btn_next, "field 'btnNext'");
  }

  /**
   * Clearing the fields drops the activity's references to its views, so any later use of them
   * meets null.
   */
  @Override
  public void unbind(T target) {
    target.etLoginAccount = null;
    target.etLoginCode = null;
    target.btnGetVcode = null;
    target.btnNext = null;
  }
}
