/*
 * Connects the four view fields of ImageChooseActivity to their layout views by id, and clears
 * them again. bind looks up each view with findRequiredView, which fails when the id is missing,
 * then casts it to the field's type. unbind nulls the same four fields so the activity stops
 * holding those views.
 */
package com.galretix.custom.util.photo;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galretix.custom.R;

public class ImageChooseActivity$$ViewBinder<T extends ImageChooseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_num, "field 'mNum'");
    target.mNum = finder.castView(view, R.id.btn_num, "field 'mNum'");
    view = finder.findRequiredView(source, R.id.grid_view, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.grid_view, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.btn_commit, "field 'btnCommit'");
    target.btnCommit = finder.castView(view, R.id.btn_commit, "field 'btnCommit'");
    view = finder.findRequiredView(source, R.id.bottom_lin, "field 'bottomLin'");
    target.bottomLin = finder.castView(view, R.id.bottom_lin, "field 'bottomLin'");
  }

  @Override public void unbind(T target) {
    target.mNum = null;
    target.gridView = null;
    target.btnCommit = null;
    target.bottomLin = null;
  }
}
