/*
 * Wires MallListActivity's views after its layout is set. bind looks up four required views by
 * resource id and casts them into the activity's fields. It then attaches a debouncing click
 * listener to five more views, and every listener forwards to the activity's single click(View)
 * handler, which switches on the view id. unbind clears the four view fields. The quoted strings
 * name the field or method being bound, for the error ButterKnife reports when a required view is
 * absent.
 */
package com.galretix.custom.ui.activity.shop;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galretix.custom.R;

public class MallListActivity$$ViewBinder<T extends com.galretix.custom.ui.activity.shop.MallListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.asl_search_text, "field 'mSearch'");
    target.mSearch = (TextView) finder.castView(view, R.id.asl_search_text, "field 'mSearch'");
    view = finder.findRequiredView(source, R.id.asl_text1, "field 'mTab1'");
    target.mTab1 = (TextView) finder.castView(view, R.id.asl_text1, "field 'mTab1'");
    view = finder.findRequiredView(source, R.id.asl_text2, "field 'mTab2'");
    target.mTab2 = (TextView) finder.castView(view, R.id.asl_text2, "field 'mTab2'");
    view = finder.findRequiredView(source, R.id.asl_lins, "field 'lins'");
    target.lins = (LinearLayout) finder.castView(view, R.id.asl_lins, "field 'lins'");
    // All five listeners call the same activity method and pass the clicked view, so click can
    // tell the buttons apart by id.
    view = finder.findRequiredView(source, R.id.btn_left_shop, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.asl_search, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_clean, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sl_tab1, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sl_tab2, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Only the fields are nulled here; the click listeners set in bind stay attached to their views.
   */
  @Override
  public void unbind(T target) {
    target.mSearch = null;
    target.mTab1 = null;
    target.mTab2 = null;
    target.lins = null;
  }
}
