/*
 * Connects WebActivity's view fields to the inflated layout and to its click handling. bind looks
 * up each id with findRequiredView, casts it to the field's type and stores it. It then makes both
 * the backdrop view and the separate click view call target.click() through a debouncing listener.
 * unbind clears the five fields so the activity no longer holds the views.
 */
package com.galretix.custom.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galretix.custom.R;
import com.galretix.custom.ui.view.PrograssWebView;

public class WebActivity$$ViewBinder<T extends WebActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout, and the description string
    // names the field or method in that error.
    view = finder.findRequiredView(source, R.id.web, "field 'webView'");
    target.webView = finder.castView(view, R.id.web, "field 'webView'");
    view = finder.findRequiredView(source, R.id.shop_list_lin, "field 'mLin'");
    target.mLin = finder.castView(view, R.id.shop_list_lin, "field 'mLin'");
    view = finder.findRequiredView(source, R.id.web_list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.web_list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.shop_list_tag, "field 'mTag'");
    target.mTag = finder.castView(view, R.id.shop_list_tag, "field 'mTag'");
    view = finder.findRequiredView(source, R.id.shop_list_bg, "field 'mBg' and method 'click'");
    // mBg is a plain View, so it needs no cast; the same view both fills the field and gets the
    // click listener.
    target.mBg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click();
      }
    });
    view = finder.findRequiredView(source, R.id.shop_list_click, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click();
      }
    });
  }

  @Override public void unbind(T target) {
    target.webView = null;
    target.mLin = null;
    target.mListView = null;
    target.mTag = null;
    target.mBg = null;
  }
}
