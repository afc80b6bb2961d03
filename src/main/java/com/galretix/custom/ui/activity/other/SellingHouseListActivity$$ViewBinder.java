/*
 * Wires the selling-house list screen's views and tap handlers into its activity. bind looks up
 * each required view by id in the given source, casts it and stores it in the matching activity
 * field, so a missing or wrongly typed view fails inside bind rather than later. Five views (back
 * and four tabs) get listeners that forward to the activity's click method. unbind clears only the
 * view fields; the listeners set on the views are left in place.
 */
package com.galretix.custom.ui.activity.other;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galretix.custom.R;
import com.galretix.custom.ui.view.ClearEditText;
import com.galretix.custom.util.pull.PullToRefreshRecyclerView;

public class SellingHouseListActivity$$ViewBinder<T extends SellingHouseListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView and castView both use the quoted description when reporting a problem, so
    // each description names the field or method it serves.
    view = finder.findRequiredView(source, R.id.arl_input, "field 'input'");
    target.input = (ClearEditText) finder.castView(view, R.id.arl_input, "field 'input'");
    view = finder.findRequiredView(source, R.id.pull, "field 'pull'");
    target.pull = (PullToRefreshRecyclerView) finder.castView(view, R.id.pull, "field 'pull'");
    view = finder.findRequiredView(source, R.id.arl_notice, "field 'mNotice'");
    target.mNotice = (TextView) finder.castView(view, R.id.arl_notice, "field 'mNotice'");
    view = finder.findRequiredView(source, R.id.asl_text1, "field 'text1'");
    target.text1 = (TextView) finder.castView(view, R.id.asl_text1, "field 'text1'");
    view = finder.findRequiredView(source, R.id.asl_text2, "field 'text2'");
    target.text2 = (TextView) finder.castView(view, R.id.asl_text2, "field 'text2'");
    view = finder.findRequiredView(source, R.id.asl_text3, "field 'text3'");
    target.text3 = (TextView) finder.castView(view, R.id.asl_text3, "field 'text3'");
    view = finder.findRequiredView(source, R.id.asl_text4, "field 'text4'");
    target.text4 = (TextView) finder.castView(view, R.id.asl_text4, "field 'text4'");
    view = finder.findRequiredView(source, R.id.asl_lins, "field 'lins'");
    target.lins = (LinearLayout) finder.castView(view, R.id.asl_lins, "field 'lins'");
    // Each tap target reuses the local variable view; ButterKnife's DebouncingOnClickListener
    // forwards to doClick only when no other debounced click is being handled, so quick repeated
    // taps reach click once.
    view = finder.findRequiredView(source, R.id.arl_back, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.click(p0);
        }
      });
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
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields lets the activity drop its references to the views; any use of them after
    // unbind would hit null.
    target.input = null;
    target.pull = null;
    target.mNotice = null;
    target.text1 = null;
    target.text2 = null;
    target.text3 = null;
    target.text4 = null;
    target.lins = null;
  }
}
