/*
 * Connects the five views of the bank card detail screen to the activity's fields, then clears
 * them again. bind looks up each view by its resource id and casts it to the type of its field.
 * The quoted field name is used in the error if a view is missing. unbind sets the same five
 * fields to null.
 */
package com.galretix.custom.ui.activity.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.galretix.custom.R;

public class BankCardDetailsActivity$$ViewBinder<T extends BankCardDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails here instead of returning null when the id is not in the layout, so a
    // renamed id breaks at bind time.
    view = finder.findRequiredView(source, R.id.iwb_lin, "field 'iwbLin'");
    target.iwbLin = finder.castView(view, R.id.iwb_lin, "field 'iwbLin'");
    view = finder.findRequiredView(source, R.id.iwb_img, "field 'iwbImg'");
    target.iwbImg = finder.castView(view, R.id.iwb_img, "field 'iwbImg'");
    view = finder.findRequiredView(source, R.id.tv_bank_name, "field 'bankName'");
    target.bankName = finder.castView(view, R.id.tv_bank_name, "field 'bankName'");
    view = finder.findRequiredView(source, R.id.rl_modify, "field 'rlModify'");
    target.rlModify = finder.castView(view, R.id.rl_modify, "field 'rlModify'");
    view = finder.findRequiredView(source, R.id.tv_bind_time, "field 'tvBindTime'");
    target.tvBindTime = finder.castView(view, R.id.tv_bind_time, "field 'tvBindTime'");
  }

  /**
   * Clears only the view references and leaves the other state of the activity as it is.
   */
  @Override public void unbind(T target) {
    target.iwbLin = null;
    target.iwbImg = null;
    target.bankName = null;
    target.rlModify = null;
    target.tvBindTime = null;
  }
}
