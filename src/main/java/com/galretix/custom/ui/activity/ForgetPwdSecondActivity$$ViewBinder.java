/*
 * Finds the password, confirmation and OK views by id and stores them in ForgetPwdSecondActivity's
 * fields. findRequiredView fails with the quoted description if an id is missing, and unbind sets
 * all three fields back to null.
 */
package com.galretix.custom.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.galretix.custom.R;

public class ForgetPwdSecondActivity$$ViewBinder<T extends ForgetPwdSecondActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_login_pwd, "field 'etLoginPwd'");
    target.etLoginPwd = finder.castView(view, R.id.et_login_pwd, "field 'etLoginPwd'");
    view = finder.findRequiredView(source, R.id.et_login_pwd2, "field 'etLoginPwd2'");
    target.etLoginPwd2 = finder.castView(view, R.id.et_login_pwd2, "field 'etLoginPwd2'");
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'btnOk'");
    target.btnOk = finder.castView(view, R.id.btn_ok, "field 'btnOk'");
  }

  @Override
  public void unbind(T target) {
    target.etLoginPwd = null;
    target.etLoginPwd2 = null;
    target.btnOk = null;
  }
}
