/*
 * Connects RegisterActivity's eight view fields to the views of its layout and releases them
 * again. bind looks up each resource id in source through the finder, casts the found view to the
 * field's declared type and stores it on the target. unbind sets the same eight fields back to
 * null. bind has to run after the layout is set and before any field is read, because
 * findRequiredView throws rather than returning null when an id is absent.
 */
package com.galretix.custom.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galretix.custom.R;
import com.galretix.custom.ui.view.ClearEditText;
import com.galretix.custom.ui.view.SpecialButton;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each description string goes into ButterKnife's error message if that id is missing or the
   * cast fails. The local view is reused as scratch for every lookup-and-cast pair.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_register_agreement, "field 'ivRegisterAgreement'");
    target.ivRegisterAgreement = finder.castView(view, R.id.iv_register_agreement, "field 'ivRegisterAgreement'");
    view = finder.findRequiredView(source, R.id.tv_register_agreement, "field 'tvRegisterAgreement'");
    target.tvRegisterAgreement = finder.castView(view, R.id.tv_register_agreement, "field 'tvRegisterAgreement'");
    view = finder.findRequiredView(source, R.id.tv_login, "field 'tvLogin'");
    target.tvLogin = finder.castView(view, R.id.tv_login, "field 'tvLogin'");
    view = finder.findRequiredView(source, R.id.et_login_account, "field 'etLoginAccount'");
    target.etLoginAccount = finder.castView(view, R.id.et_login_account, "field 'etLoginAccount'");
    view = finder.findRequiredView(source, R.id.et_login_pwd, "field 'etLoginPwd'");
    target.etLoginPwd = finder.castView(view, R.id.et_login_pwd, "field 'etLoginPwd'");
    view = finder.findRequiredView(source, R.id.et_login_code, "field 'etLoginCode'");
    target.etLoginCode = finder.castView(view, R.id.et_login_code, "field 'etLoginCode'");
    view = finder.findRequiredView(source, R.id.btn_get_vcode, "field 'btnGetVcode'");
    target.btnGetVcode = finder.castView(view, R.id.btn_get_vcode, "field 'btnGetVcode'");
    view = finder.findRequiredView(source, R.id.btn_register, "field 'btnRegister'");
    target.btnRegister = finder.castView(view, R.id.btn_register, "field 'btnRegister'");
  }

  /**
   * Clears every field bound above, so the target keeps no view references after unbinding and any
   * later read of them sees null.
   */
  @Override public void unbind(T target) {
    target.ivRegisterAgreement = null;
    target.tvRegisterAgreement = null;
    target.tvLogin = null;
    target.etLoginAccount = null;
    target.etLoginPwd = null;
    target.etLoginCode = null;
    target.btnGetVcode = null;
    target.btnRegister = null;
  }
}
