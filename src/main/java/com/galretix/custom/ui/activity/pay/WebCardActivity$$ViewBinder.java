/*
 * Looks up the required web view by id, casts it to PrograssWebView and stores it on the target;
 * unbind clears that single field.
 */
package com.galretix.custom.ui.activity.pay;

import android.view.View;

import butterknife.ButterKnife;

import com.galretix.custom.R;
import com.galretix.custom.ui.view.PrograssWebView;

public class WebCardActivity$$ViewBinder<T extends WebCardActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.web, "field 'webView'");
    target.webView = finder.castView(view, R.id.web, "field 'webView'");
  }

  @Override public void unbind(T target) {
    target.webView = null;
  }
}
