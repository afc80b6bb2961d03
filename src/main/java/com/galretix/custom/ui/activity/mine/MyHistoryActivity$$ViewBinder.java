/*
 * Attaches the history screen's views. The three tab labels, the edit label and the clear-all
 * label are stored in their fields. Those five views and the back button get debouncing click
 * listeners that all forward to click. unbind nulls the five fields; the back button has no field,
 * so nothing is cleared for it.
 */
package com.galretix.custom.ui.activity.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.galretix.custom.R;

public class MyHistoryActivity$$ViewBinder<T extends com.galretix.custom.ui.activity.mine.MyHistoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent, so every listed
    // view must exist in the layout that is set before binding.
    view = finder.findRequiredView(source, R.id.attention_tab1, "field 'tab1' and method 'click'");
    target.tab1 = finder.castView(view, R.id.attention_tab1, "field 'tab1'");
    // The listener passes the clicked view to doClick, which lets click switch on getId to tell
    // the six sources apart.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.attention_tab2, "field 'tab2' and method 'click'");
    target.tab2 = finder.castView(view, R.id.attention_tab2, "field 'tab2'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.attention_tab3, "field 'tab3' and method 'click'");
    target.tab3 = finder.castView(view, R.id.attention_tab3, "field 'tab3'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_edit, "field 'tvEdit' and method 'click'");
    target.tvEdit = finder.castView(view, R.id.tv_edit, "field 'tvEdit'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_deleteAll, "field 'tvDeleteAll' and method 'click'");
    target.tvDeleteAll = finder.castView(view, R.id.tv_deleteAll, "field 'tvDeleteAll'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    // Only a listener is set here. The back button is reached through click's btn_lefts case and
    // is never stored.
    view = finder.findRequiredView(source, R.id.btn_lefts, "method 'click'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.tab1 = null;
    target.tab2 = null;
    target.tab3 = null;
    target.tvEdit = null;
    target.tvDeleteAll = null;
  }
}
