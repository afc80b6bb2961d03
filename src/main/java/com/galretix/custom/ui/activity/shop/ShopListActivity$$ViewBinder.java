/*
 * Binds ShopListActivity's views and listeners to one source view tree. `bind` looks up each
 * required view by id through `finder`, casts it into the matching activity field, and attaches
 * listeners that forward events to the activity. The checkbox passes its new checked state to
 * `onCheck`, and nine clickable views all call the one `click` method, which tells them apart by
 * view id. `unbind` clears only the nine fields and leaves the listeners attached. The activity
 * must call `bind` after its layout is inflated and before it touches any bound field.
 */
package com.galretix.custom.ui.activity.shop;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galretix.custom.R;

public class ShopListActivity$$ViewBinder<T extends ShopListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // `findRequiredView` fails with the quoted description if the layout has no view with this id,
    // so a renamed or removed id surfaces here rather than as a later null field.
    view = finder.findRequiredView(source, R.id.asl_text1, "field 'text1'");
    target.text1 = finder.castView(view, R.id.asl_text1, "field 'text1'");
    view = finder.findRequiredView(source, R.id.asl_text2, "field 'text2'");
    target.text2 = finder.castView(view, R.id.asl_text2, "field 'text2'");
    view = finder.findRequiredView(source, R.id.asl_text3, "field 'text3'");
    target.text3 = finder.castView(view, R.id.asl_text3, "field 'text3'");
    view = finder.findRequiredView(source, R.id.asl_text4, "field 'text4'");
    target.text4 = finder.castView(view, R.id.asl_text4, "field 'text4'");
    view = finder.findRequiredView(source, R.id.asl_lins, "field 'lins'");
    target.lins = finder.castView(view, R.id.asl_lins, "field 'lins'");
    // `aslLine` is declared as a plain `View`, so the found view is assigned without a cast.
    view = finder.findRequiredView(source, R.id.asl_line, "field 'aslLine'");
    target.aslLine = view;
    view = finder.findRequiredView(source, R.id.asl_search_text, "field 'mSearch'");
    target.mSearch = finder.castView(view, R.id.asl_search_text, "field 'mSearch'");
    // The description names both the field and the method because this one view backs the `box`
    // field and the `onCheck` callback.
    view = finder.findRequiredView(source, R.id.asl_box, "field 'box' and method 'onCheck'");
    target.box = finder.castView(view, R.id.asl_box, "field 'box'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.onCheck(p1);
        }
      });
    view = finder.findRequiredView(source, R.id.asl_choose, "field 'aslChoose'");
    target.aslChoose = finder.castView(view, R.id.asl_choose, "field 'aslChoose'");
    // ButterKnife's debouncing listener drops rapid repeat clicks, so a double tap runs `click`
    // only once.
    view = finder.findRequiredView(source, R.id.btn_left_shop, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.click(p0);
        }
      });
    // Each tab gets its own listener instance, but all of them call the same `click`, which
    // switches on `v.getId()`.
    view = finder.findRequiredView(source, R.id.sl_tab1, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.sl_tab2, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.sl_tab3, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.sl_tab4, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.asl_search, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.click(p0);
        }
      });
    // `iv_clean` is wired as a click only; it has no field, so `unbind` has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.iv_clean, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.asl_left, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.asl_right, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.click(p0);
        }
      });
  }

  /**
   * Only fields are nulled here; the listeners above still hold `target` until the views
   * themselves are released.
   */
  @Override
  public void unbind(T target) {
    target.text1 = null;
    target.text2 = null;
    target.text3 = null;
    target.text4 = null;
    target.lins = null;
    target.aslLine = null;
    target.mSearch = null;
    target.box = null;
    target.aslChoose = null;
  }
}
