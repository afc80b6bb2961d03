/*
 * Connects ModifySexActivity to its layout. bind looks up the two indicator images by id and
 * stores them in mWoman and mMan. It then gives the man, woman and confirm views click listeners
 * that all forward to target.click, which tells them apart by view id. Every lookup goes through
 * findRequiredView, so a layout lacking any of these ids fails inside bind.
 */
package com.galretix.custom.ui.activity.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galretix.custom.R;

public class ModifySexActivity$$ViewBinder<T extends ModifySexActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.modify_sex_woman_tab, "field 'mWoman'");
    target.mWoman = finder.castView(view, R.id.modify_sex_woman_tab, "field 'mWoman'");
    view = finder.findRequiredView(source, R.id.modify_sex_man_tab, "field 'mMan'");
    target.mMan = finder.castView(view, R.id.modify_sex_man_tab, "field 'mMan'");
    view = finder.findRequiredView(source, R.id.modify_sex_man, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.modify_sex_woman, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_info_sure, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Clears only the two image fields; the click listeners stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.mWoman = null;
    target.mMan = null;
  }
}
