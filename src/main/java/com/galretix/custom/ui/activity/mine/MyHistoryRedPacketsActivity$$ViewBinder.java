/*
 * Binds the red-packet history screen's three tab labels, its underline view and a container view
 * into the activity's fields, and makes a click on any tab call the activity's click method.
 * unbind clears the same five fields.
 */
package com.galretix.custom.ui.activity.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galretix.custom.R;

public class MyHistoryRedPacketsActivity$$ViewBinder<T extends com.galretix.custom.ui.activity.mine.MyHistoryRedPacketsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at bind time with the quoted description when the id is missing from
    // the layout, so a renamed id shows up at once rather than as a later null field.
    view = finder.findRequiredView(source, R.id.my_collect_tab1, "field 'mTab1' and method 'click'");
    target.mTab1 = finder.castView(view, R.id.my_collect_tab1, "field 'mTab1'");
    // All three tab listeners call the same click method, which tells the tabs apart by view id;
    // the debouncing base class guards against double taps.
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
    view = finder.findRequiredView(source, R.id.my_collect_tab3, "field 'mTab3' and method 'click'");
    target.mTab3 = finder.castView(view, R.id.my_collect_tab3, "field 'mTab3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // line and rela are stored as plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.collect_line, "field 'line'");
    target.line = view;
    view = finder.findRequiredView(source, R.id.collect_rela, "field 'rela'");
    target.rela = view;
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners stay attached to the views.
    target.mTab1 = null;
    target.mTab2 = null;
    target.mTab3 = null;
    target.line = null;
    target.rela = null;
  }
}
