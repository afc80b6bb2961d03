/*
 * Fills the three view fields that RpQrCodeDialogActivity binds: the back image, the shop image
 * and the progress bar. bind finds each by id with findRequiredView and casts it with castView, so
 * a missing or mistyped view fails during bind rather than leaving a null field. unbind nulls the
 * same three fields.
 */
package com.galretix.custom.ui.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.galretix.custom.R;

public class RpQrCodeDialogActivity$$ViewBinder<T extends RpQrCodeDialogActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = (ImageView) finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = (View) finder.findRequiredView(source, R.id.iv_shop_img, "field 'ivShopImg'");
    target.ivShopImg = (ImageView) finder.castView(view, R.id.iv_shop_img, "field 'ivShopImg'");
    view = (View) finder.findRequiredView(source, R.id.pb_show, "field 'pb_show'");
    target.pb_show = (ProgressBar) finder.castView(view, R.id.pb_show, "field 'pb_show'");
  }

  @Override public void unbind(T target) {
    target.ivBack = null;
    target.ivShopImg = null;
    target.pb_show = null;
  }
}
