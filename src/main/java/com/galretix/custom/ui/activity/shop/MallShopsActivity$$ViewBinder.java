/*
 * Binds MallShopsActivity's four tab labels and the layout passed to its popup to the matching
 * fields by resource id, casting each one to its field type. Unlike the mall list binder it
 * attaches no click listeners, because the activity wires its own tabs in onCreate. unbind nulls
 * all five fields again.
 */
package com.galretix.custom.ui.activity.shop;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galretix.custom.R;

public class MallShopsActivity$$ViewBinder<T extends com.galretix.custom.ui.activity.shop.MallShopsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.asl_text1, "field 'text1'");
    target.text1 = (TextView) finder.castView(view, R.id.asl_text1, "field 'text1'");
    view = finder.findRequiredView(source, R.id.asl_text2, "field 'text2'");
    target.text2 = (TextView) finder.castView(view, R.id.asl_text2, "field 'text2'");
    view = finder.findRequiredView(source, R.id.asl_text3, "field 'text3'");
    target.text3 = (TextView) finder.castView(view, R.id.asl_text3, "field 'text3'");
    view = finder.findRequiredView(source, R.id.asl_text4, "field 'text4'");
    target.text4 = (TextView) finder.castView(view, R.id.asl_text4, "field 'text4'");
    view = finder.findRequiredView(source, R.id.asl_lins, "field 'lins'");
    target.lins = (LinearLayout) finder.castView(view, R.id.asl_lins, "field 'lins'");
  }

  /**
   * Clears every field that bind set, so no view stays referenced after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.text1 = null;
    target.text2 = null;
    target.text3 = null;
    target.text4 = null;
    target.lins = null;
  }
}
