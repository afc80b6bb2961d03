/*
 * Connects the six view fields of MapSearchActivity to the views with matching ids in the source,
 * and clears them again. bind looks up each id as a required view, casts it to the type of its
 * field and assigns it. unbind sets the same six fields to null, so the activity stops holding
 * those views. The quoted field names are descriptions that ButterKnife puts in its error messages
 * when a lookup or cast fails.
 */
package com.galretix.custom.ui.activity.shop;

import android.view.View;

import com.galretix.custom.R;

public class MapSearchActivity$$ViewBinder<T extends com.galretix.custom.ui.activity.shop.MapSearchActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override
  public void bind(butterknife.ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null when the id is missing, so every field is
    // set once bind returns.
    view = finder.findRequiredView(source, R.id.listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.listview, "field 'listView'");
    view = finder.findRequiredView(source, R.id.tag_cloud_view, "field 'tagCloudView'");
    target.tagCloudView = finder.castView(view, R.id.tag_cloud_view, "field 'tagCloudView'");
    view = finder.findRequiredView(source, R.id.et_search, "field 'etSearch'");
    target.etSearch = finder.castView(view, R.id.et_search, "field 'etSearch'");
    view = finder.findRequiredView(source, R.id.tv_clear, "field 'tvClear'");
    target.tvClear = finder.castView(view, R.id.tv_clear, "field 'tvClear'");
    view = finder.findRequiredView(source, R.id.iv_banner, "field 'ivBanner'");
    target.ivBanner = finder.castView(view, R.id.iv_banner, "field 'ivBanner'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
  }

  @Override
  public void unbind(T target) {
    target.listView = null;
    target.tagCloudView = null;
    target.etSearch = null;
    target.tvClear = null;
    target.ivBanner = null;
    target.ivBack = null;
  }
}
