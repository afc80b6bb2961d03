/*
 * Connects the two payment-password fields and the next button of that screen to the activity.
 * bind looks up each view by id and casts it to the type of its field, failing with the quoted
 * name if a view is missing. unbind sets all three to null.
 */
package com.galretix.custom.ui.activity.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.galretix.custom.R;

public class BocPayPwdActivity$$ViewBinder<T extends BocPayPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_pay_pwd, "field 'etPayPwd'");
    target.etPayPwd = finder.castView(view, R.id.et_pay_pwd, "field 'etPayPwd'");
    view = finder.findRequiredView(source, R.id.et_pay_pwd2, "field 'etPayPwd2'");
    target.etPayPwd2 = finder.castView(view, R.id.et_pay_pwd2, "field 'etPayPwd2'");
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btnNext'");
    target.btnNext = finder.castView(view, R.id.btn_next, "field 'btnNext'");
  }

  @Override public void unbind(T target) {
    target.etPayPwd = null;
    target.etPayPwd2 = null;
    target.btnNext = null;
  }
}
