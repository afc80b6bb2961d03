/*
 * Connects MyAttentionActivity to its layout. The two tab labels and the right-hand action label
 * are looked up by id and stored on the target. The two tabs and the left and right nav buttons
 * get click listeners that forward to target.click. Every lookup goes through findRequiredView, so
 * a missing id fails inside bind.
 */
package com.galretix.custom.ui.activity.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galretix.custom.R;

public class MyAttentionActivity$$ViewBinder<T extends MyAttentionActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup serves both the field and the listener, so the tab text view is also the
    // clickable view.
    view = finder.findRequiredView(source, R.id.attention_tab1, "field 'tab1' and method 'click'");
    target.tab1 = finder.castView(view, R.id.attention_tab1, "field 'tab1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.attention_tab2, "field 'tab2' and method 'click'");
    target.tab2 = finder.castView(view, R.id.attention_tab2, "field 'tab2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_rights, "field 'tv_rights'");
    target.tv_rights = finder.castView(view, R.id.tv_rights, "field 'tv_rights'");
    view = finder.findRequiredView(source, R.id.btn_lefts, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_rights, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Only the three stored fields are cleared; the listeners stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.tab1 = null;
    target.tab2 = null;
    target.tv_rights = null;
  }
}
