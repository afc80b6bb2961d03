/*
 * Binds the profile screen's avatar image and five SpecialLinearLayout rows into the activity's
 * fields. Click forwarding to the activity's click method goes on four of those rows and on two
 * more views, the photo area and logout, which are found only for their listeners. unbind clears
 * the six stored fields.
 */
package com.galretix.custom.ui.activity.mine;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galretix.custom.R;
import com.galretix.custom.ui.view.SpecialLinearLayout;

public class MyInfoActivity$$ViewBinder<T extends com.galretix.custom.ui.activity.mine.MyInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The avatar image gets no listener; photo changes start from the separate my_info_photo view.
    view = finder.findRequiredView(source, R.id.my_info_pic, "field 'pic'");
    target.pic = finder.castView(view, R.id.my_info_pic, "field 'pic'");
    view = finder.findRequiredView(source, R.id.my_info_name, "field 'mName' and method 'click'");
    target.mName = finder.castView(view, R.id.my_info_name, "field 'mName'");
    // Every listener calls the same click method, which switches on the view id to choose an
    // action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_info_sex, "field 'mSex' and method 'click'");
    target.mSex = finder.castView(view, R.id.my_info_sex, "field 'mSex'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_info_phone, "field 'mPhone' and method 'click'");
    target.mPhone = finder.castView(view, R.id.my_info_phone, "field 'mPhone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The id row is display only, so no click listener is attached to it.
    view = finder.findRequiredView(source, R.id.my_info_id, "field 'myId'");
    target.myId = finder.castView(view, R.id.my_info_id, "field 'myId'");
    view = finder.findRequiredView(source, R.id.my_info_pwd, "field 'pwd' and method 'click'");
    target.pwd = finder.castView(view, R.id.my_info_pwd, "field 'pwd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The photo and logout views are looked up only to attach listeners. No field keeps them, so
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.my_info_photo, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_info_unlogin, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // The listeners stay on the views; only the field references are dropped.
    target.pic = null;
    target.mName = null;
    target.mSex = null;
    target.mPhone = null;
    target.myId = null;
    target.pwd = null;
  }
}
