/*
 * Connects MySettingActivity to its layout. The version row, the button and the text field are
 * looked up by id and stored in the activity's fields. The version row, the button, the feedback
 * row and the about-us row all send their clicks to the activity's single click method. unbind
 * releases the three stored fields.
 */
package com.galretix.custom.ui.activity.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.galretix.custom.R;

public class MySettingActivity$$ViewBinder<T extends MySettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_setting_version, "field 'version' and method 'click'");
    target.version = finder.castView(view, R.id.my_setting_version, "field 'version'");
    // ButterKnife's debouncing listener ignores a click that arrives too soon after another, so
    // very rapid taps may reach click fewer times than they were made.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.click(view);
        }
      });
    view = finder.findRequiredView(source, R.id.btn, "field 'btn' and method 'click'");
    target.btn = finder.castView(view, R.id.btn, "field 'btn'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.click(view);
        }
      });
    view = finder.findRequiredView(source, R.id.editText, "field 'editText'");
    target.editText = finder.castView(view, R.id.editText, "field 'editText'");
    // The feedback and about-us rows are not kept in fields; they are looked up only so the click
    // listener can be attached.
    view = finder.findRequiredView(source, R.id.my_setting_feedback, "method 'click'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.click(view);
        }
      });
    view = finder.findRequiredView(source, R.id.my_setting_us, "method 'click'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.click(view);
        }
      });
  }

  /**
   * The feedback and about-us views were never stored, so only three fields need clearing.
   */
  @Override public void unbind(T target) {
    target.version = null;
    target.btn = null;
    target.editText = null;
  }
}
