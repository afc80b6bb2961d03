/*
 * Connects the order details layout to OrderInfoActivity. bind looks up seven views by id, casts
 * each into the matching field and gives the shop name row a click listener that calls click;
 * unbind clears all seven fields. findRequiredView fails if the layout lacks any of these ids, so
 * the layout and the fields must change together.
 */
package com.galretix.custom.ui.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galretix.custom.R;
import com.galretix.custom.ui.view.SpecialLinearLayout;

public class OrderInfoActivity$$ViewBinder<T extends OrderInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.order_price, "field 'mPrice'");
    target.mPrice = finder.castView(view, R.id.order_price, "field 'mPrice'");
    view = finder.findRequiredView(source, R.id.order_name, "field 'mName' and method 'click'");
    target.mName = finder.castView(view, R.id.order_name, "field 'mName'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap on the shop name calls
    // click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.order_money, "field 'mMoney'");
    target.mMoney = finder.castView(view, R.id.order_money, "field 'mMoney'");
    view = finder.findRequiredView(source, R.id.order_num, "field 'mNum'");
    target.mNum = finder.castView(view, R.id.order_num, "field 'mNum'");
    view = finder.findRequiredView(source, R.id.order_time, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.order_time, "field 'mTime'");
    view = finder.findRequiredView(source, R.id.order_state, "field 'mState'");
    target.mState = finder.castView(view, R.id.order_state, "field 'mState'");
    view = finder.findRequiredView(source, R.id.order_state_img, "field 'img'");
    target.img = finder.castView(view, R.id.order_state_img, "field 'img'");
  }

  @Override public void unbind(T target) {
    target.mPrice = null;
    target.mName = null;
    target.mMoney = null;
    target.mNum = null;
    target.mTime = null;
    target.mState = null;
    target.img = null;
  }
}
