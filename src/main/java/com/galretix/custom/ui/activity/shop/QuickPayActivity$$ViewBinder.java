/*
 * Connects the six view fields of QuickPayActivity to the views with matching ids in the source,
 * and releases them. bind finds each id as a required view, casts it to the declared type of its
 * field (EditText, SpecialButton, TextView or RelativeLayout) and assigns it, in the same order as
 * the annotations. unbind nulls the same fields, so the finished activity keeps no references to
 * its views. The quoted field names only serve as descriptions in ButterKnife's error messages
 * when a lookup or cast fails.
 */
package com.galretix.custom.ui.activity.shop;

import android.view.View;

import com.galretix.custom.R;

public class QuickPayActivity$$ViewBinder<T extends com.galretix.custom.ui.activity.shop.QuickPayActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override
  public void bind(butterknife.ButterKnife.Finder finder, T target, Object source) {
    View view;
    // A missing id makes findRequiredView throw, so bind either sets all fields or stops with an
    // exception.
    view = finder.findRequiredView(source, R.id.et_input_money, "field 'etInputMoney'");
    target.etInputMoney = finder.castView(view, R.id.et_input_money, "field 'etInputMoney'");
    view = finder.findRequiredView(source, R.id.et_input_no_discount_money, "field 'etInputNoDiscountMoney'");
    target.etInputNoDiscountMoney = finder.castView(view, R.id.et_input_no_discount_money, "field 'etInputNoDiscountMoney'");
    view = finder.findRequiredView(source, R.id.bt_submit, "field 'btSubmit'");
    target.btSubmit = finder.castView(view, R.id.bt_submit, "field 'btSubmit'");
    view = finder.findRequiredView(source, R.id.tv_choose_sho_discount, "field 'tvChooseShoDiscount'");
    target.tvChooseShoDiscount = finder.castView(view, R.id.tv_choose_sho_discount, "field 'tvChooseShoDiscount'");
    view = finder.findRequiredView(source, R.id.rl_no_discount_money, "field 'rlNoDiscountMoney'");
    target.rlNoDiscountMoney = finder.castView(view, R.id.rl_no_discount_money, "field 'rlNoDiscountMoney'");
    view = finder.findRequiredView(source, R.id.tv_other, "field 'tvOther'");
    target.tvOther = finder.castView(view, R.id.tv_other, "field 'tvOther'");
  }

  @Override
  public void unbind(T target) {
    target.etInputMoney = null;
    target.etInputNoDiscountMoney = null;
    target.btSubmit = null;
    target.tvChooseShoDiscount = null;
    target.rlNoDiscountMoney = null;
    target.tvOther = null;
  }
}
