/*
 * Connects four NavigationMapActivity view fields to layout views by id: bind finds each required
 * view in source, casts it to the field's type and assigns it to the target.
 */
package com.galretix.custom.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.amap.api.maps.MapView;
import com.galretix.custom.R;

public class NavigationMapActivity$$ViewBinder<T extends NavigationMapActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is the description ButterKnife puts in its error when a required view
    // is missing.
    view = finder.findRequiredView(source, R.id.map, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.map, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.iv_my_location, "field 'ivMyLocation'");
    target.ivMyLocation = finder.castView(view, R.id.iv_my_location, "field 'ivMyLocation'");
    view = finder.findRequiredView(source, R.id.iv_plus, "field 'ivPlus'");
    target.ivPlus = finder.castView(view, R.id.iv_plus, "field 'ivPlus'");
    view = finder.findRequiredView(source, R.id.iv_reduce, "field 'ivReduce'");
    target.ivReduce = finder.castView(view, R.id.iv_reduce, "field 'ivReduce'");
  }

  /**
   * Clears the same four fields so the activity no longer holds the views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mMapView = null;
    target.ivMyLocation = null;
    target.ivPlus = null;
    target.ivReduce = null;
  }
}
