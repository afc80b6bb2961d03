/*
 * Binds the login screen's views into LoginActivity. bind() looks up each of the twelve view IDs
 * in the source, casts the view to the type of its matching field, and stores it on the target.
 * unbind() sets the same twelve fields back to null. The two methods must cover the same set of
 * fields, so adding a binding means changing both.
 */
package com.galretix.custom.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galretix.custom.R;
import com.galretix.custom.ui.view.ClearEditText;
import com.galretix.custom.ui.view.SpecialButton;

/**
 * The type bound T lets one binder serve LoginActivity and any subclass, because it only touches
 * fields declared in LoginActivity.
 */
public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines first finds the view by ID and then casts it to the field's declared type.
   * ButterKnife's findRequiredView fails with an error if the ID is missing from the source. The
   * string argument names the field so that such an error points to the right binding.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_login_type_hint, "field 'tvLoginTypeHint'");
    target.tvLoginTypeHint = finder.castView(view, R.id.tv_login_type_hint, "field 'tvLoginTypeHint'");
    view = finder.findRequiredView(source, R.id.tv_login_type_refresh, "field 'tvLoginTypeRefresh'");
    target.tvLoginTypeRefresh = finder.castView(view, R.id.tv_login_type_refresh, "field 'tvLoginTypeRefresh'");
    view = finder.findRequiredView(source, R.id.et_login_account, "field 'etLoginAccount'");
    target.etLoginAccount = finder.castView(view, R.id.et_login_account, "field 'etLoginAccount'");
    view = finder.findRequiredView(source, R.id.et_login_pwd, "field 'etLoginPwd'");
    target.etLoginPwd = finder.castView(view, R.id.et_login_pwd, "field 'etLoginPwd'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin'");
    target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
    view = finder.findRequiredView(source, R.id.tv_forget_pwd, "field 'tvForgetPwd'");
    target.tvForgetPwd = finder.castView(view, R.id.tv_forget_pwd, "field 'tvForgetPwd'");
    view = finder.findRequiredView(source, R.id.tv_register, "field 'tvRegister'");
    target.tvRegister = finder.castView(view, R.id.tv_register, "field 'tvRegister'");
    view = finder.findRequiredView(source, R.id.tv_register2, "field 'tvRegister2'");
    target.tvRegister2 = finder.castView(view, R.id.tv_register2, "field 'tvRegister2'");
    view = finder.findRequiredView(source, R.id.btn_get_vcode, "field 'btnGetVcode'");
    target.btnGetVcode = finder.castView(view, R.id.btn_get_vcode, "field 'btnGetVcode'");
    view = finder.findRequiredView(source, R.id.et_login_code, "field 'etLoginCode'");
    target.etLoginCode = finder.castView(view, R.id.et_login_code, "field 'etLoginCode'");
    // The two RelativeLayout rows hold the password and verification-code inputs. LoginActivity
    // shows one of them and hides the other.
    view = finder.findRequiredView(source, R.id.rl_userPwd, "field 'rlUserPwd'");
    target.rlUserPwd = finder.castView(view, R.id.rl_userPwd, "field 'rlUserPwd'");
    view = finder.findRequiredView(source, R.id.rl_login_code, "field 'rlLoginCode'");
    target.rlLoginCode = finder.castView(view, R.id.rl_login_code, "field 'rlLoginCode'");
  }

  /**
   * Nulls every field that bind() set, so the target no longer holds references to views after it
   * is unbound.
   */
  @Override public void unbind(T target) {
    target.tvLoginTypeHint = null;
    target.tvLoginTypeRefresh = null;
    target.etLoginAccount = null;
    target.etLoginPwd = null;
    target.btnLogin = null;
    target.tvForgetPwd = null;
    target.tvRegister = null;
    target.tvRegister2 = null;
    target.btnGetVcode = null;
    target.etLoginCode = null;
    target.rlUserPwd = null;
    target.rlLoginCode = null;
  }
}
