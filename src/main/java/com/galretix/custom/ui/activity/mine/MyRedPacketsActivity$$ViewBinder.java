/*
 * Binds MyRedPacketsActivity's three tab text views, its indicator line and its container to their
 * ids. Clicks on each of the three tabs are sent to the activity's click method, and all five
 * fields are set back to null on unbind.
 */
package com.galretix.custom.ui.activity.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.galretix.custom.R;

public class MyRedPacketsActivity$$ViewBinder<T extends MyRedPacketsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_collect_tab1, "field 'mTab1' and method 'click'");
    target.mTab1 = finder.castView(view, R.id.my_collect_tab1, "field 'mTab1'");
    // Each tab gets its own ButterKnife debouncing listener, which drops a click that follows
    // another too closely. All three listeners call the same click method, which tells the tabs
    // apart by view id.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.click(view);
        }
      });
    view = finder.findRequiredView(source, R.id.my_collect_tab2, "field 'mTab2' and method 'click'");
    target.mTab2 = finder.castView(view, R.id.my_collect_tab2, "field 'mTab2'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.click(view);
        }
      });
    view = finder.findRequiredView(source, R.id.my_collect_tab3, "field 'mTab3' and method 'click'");
    target.mTab3 = finder.castView(view, R.id.my_collect_tab3, "field 'mTab3'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.click(view);
        }
      });
    // line and rela are assigned without a cast because their fields are declared as plain View.
    view = finder.findRequiredView(source, R.id.collect_line, "field 'line'");
    target.line = view;
    view = finder.findRequiredView(source, R.id.collect_rela, "field 'rela'");
    target.rela = view;
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.mTab1 = null;
    target.mTab2 = null;
    target.mTab3 = null;
    target.line = null;
    target.rela = null;
  }
}
