/*
 * Connects MyCollectActivity to its layout. The two tab labels are stored on the target and given
 * click listeners that forward to target.click. The sliding indicator line and its container are
 * stored as plain views. Every lookup goes through findRequiredView, so a missing id fails inside
 * bind.
 */
package com.galretix.custom.ui.activity.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galretix.custom.R;

public class MyCollectActivity$$ViewBinder<T extends MyCollectActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_collect_tab1, "field 'mTab1' and method 'click'");
    target.mTab1 = finder.castView(view, R.id.my_collect_tab1, "field 'mTab1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_collect_tab2, "field 'mTab2' and method 'click'");
    target.mTab2 = finder.castView(view, R.id.my_collect_tab2, "field 'mTab2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // line and rela are typed as View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.collect_line, "field 'line'");
    target.line = view;
    view = finder.findRequiredView(source, R.id.collect_rela, "field 'rela'");
    target.rela = view;
  }

  /**
   * All four stored fields are cleared.
   */
  @Override
  public void unbind(T target) {
    target.mTab1 = null;
    target.mTab2 = null;
    target.line = null;
    target.rela = null;
  }
}
