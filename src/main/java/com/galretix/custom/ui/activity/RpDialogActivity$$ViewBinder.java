/*
 * Connects RpDialogActivity's eight view fields to the views in its layout and clears them again.
 * bind resolves each resource id in source through the finder, casts the view to the field's type
 * and stores it on the target, and unbind nulls those same fields. Every lookup is required, so a
 * layout missing any of these ids makes bind throw. The activity must therefore set its layout
 * before binding.
 */
package com.galretix.custom.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galretix.custom.R;

public class RpDialogActivity$$ViewBinder<T extends RpDialogActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each description string names the field in ButterKnife's error message if this id is absent
    // or the view has the wrong type.
    view = finder.findRequiredView(source, R.id.iv_shop_img, "field 'iv_shop_img'");
    target.iv_shop_img = finder.castView(view, R.id.iv_shop_img, "field 'iv_shop_img'");
    view = finder.findRequiredView(source, R.id.tv_shop_name, "field 'tv_shop_name'");
    target.tv_shop_name = finder.castView(view, R.id.tv_shop_name, "field 'tv_shop_name'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tv_money'");
    target.tv_money = finder.castView(view, R.id.tv_money, "field 'tv_money'");
    view = finder.findRequiredView(source, R.id.tv_condition, "field 'tv_condition'");
    target.tv_condition = finder.castView(view, R.id.tv_condition, "field 'tv_condition'");
    view = finder.findRequiredView(source, R.id.tv_djq, "field 'tv_djq'");
    target.tv_djq = finder.castView(view, R.id.tv_djq, "field 'tv_djq'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.bt_my_rp, "field 'bt_my_rp'");
    target.bt_my_rp = finder.castView(view, R.id.bt_my_rp, "field 'bt_my_rp'");
    view = finder.findRequiredView(source, R.id.bt_my_cancel, "field 'bt_my_cancel'");
    target.bt_my_cancel = finder.castView(view, R.id.bt_my_cancel, "field 'bt_my_cancel'");
  }

  /**
   * Nulls all eight fields, so the target holds no view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.iv_shop_img = null;
    target.tv_shop_name = null;
    target.tv_money = null;
    target.tv_condition = null;
    target.tv_djq = null;
    target.tv_time = null;
    target.bt_my_rp = null;
    target.bt_my_cancel = null;
  }
}
