/*
 * Connects the fields and click handlers of a BusinessMapActivity to the views in its layout, and
 * later releases them. bind looks up each view by id and casts it to the field's declared type.
 * For the ids handled by the activity's click method, it also installs a debounced listener that
 * forwards the click to target.click. unbind sets every field back to null. The click listeners
 * stay on the views after unbind.
 */
package com.galretix.custom.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galretix.custom.R;

/**
 * Binder for one activity type. The generic bound lets subclasses of BusinessMapActivity reuse the
 * same field assignments.
 */
public class BusinessMapActivity$$ViewBinder<T extends BusinessMapActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each binding is a lookup followed by a cast. The quoted text names the field in the
        // error raised when the view is missing or has the wrong type.
        view = (View) finder.findRequiredView(source, R.id.rv, "field 'rv'");
        target.rv = (RecyclerView) finder.castView(view, R.id.rv, "field 'rv'");
        view = (View) finder.findRequiredView(source, R.id.iv_current_location, "field 'ivCurrentLocation'");
        target.ivCurrentLocation = (ImageView) finder.castView(view, R.id.iv_current_location, "field 'ivCurrentLocation'");
        view = (View) finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
        target.ivBack = (ImageView) finder.castView(view, R.id.iv_back, "field 'ivBack'");
        view = (View) finder.findRequiredView(source, R.id.btn_search, "field 'btnSearch'");
        target.btnSearch = (Button) finder.castView(view, R.id.btn_search, "field 'btnSearch'");
        view = (View) finder.findRequiredView(source, R.id.iv_plus, "field 'ivPlus'");
        target.ivPlus = (ImageView) finder.castView(view, R.id.iv_plus, "field 'ivPlus'");
        view = (View) finder.findRequiredView(source, R.id.iv_reduce, "field 'ivReduce'");
        target.ivReduce = (ImageView) finder.castView(view, R.id.iv_reduce, "field 'ivReduce'");
        view = (View) finder.findRequiredView(source, R.id.tv_navigation, "field 'tvNavigation'");
        target.tvNavigation = (TextView) finder.castView(view, R.id.tv_navigation, "field 'tvNavigation'");
        view = (View) finder.findRequiredView(source, R.id.rl_bottom, "field 'rlBottom'");
        target.rlBottom = (RelativeLayout) finder.castView(view, R.id.rl_bottom, "field 'rlBottom'");
        // tab is declared as a plain View, so it is assigned without a cast and any view type is
        // accepted.
        view = (View) finder.findRequiredView(source, R.id.rl_tab, "field 'tab'");
        target.tab = view;
        view = (View) finder.findRequiredView(source, R.id.rl_search, "field 'rlSearch'");
        target.rlSearch = (RelativeLayout) finder.castView(view, R.id.rl_search, "field 'rlSearch'");
        view = (View) finder.findRequiredView(source, R.id.tv_search, "field 'tvSearch'");
        target.tvSearch = (TextView) finder.castView(view, R.id.tv_search, "field 'tvSearch'");
        // The description names both the field and the method because this one view feeds text3
        // and also triggers click.
        view = (View) finder.findRequiredView(source, R.id.map_choose3, "field 'text3' and method 'click'");
        target.text3 = (TextView) finder.castView(view, R.id.map_choose3, "field 'text3'");
        // DebouncingOnClickListener ignores clicks that arrive while an earlier click is still
        // pending. A double tap on a filter therefore opens the dialog only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.map_choose2, "field 'text2' and method 'click'");
        target.text2 = (TextView) finder.castView(view, R.id.map_choose2, "field 'text2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.map_choose1, "field 'text1' and method 'click'");
        target.text1 = (TextView) finder.castView(view, R.id.map_choose1, "field 'text1'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        // iv_clean gets no listener here. The activity attaches its own listener to it in
        // initListener.
        view = (View) finder.findRequiredView(source, R.id.iv_clean, "field 'iv_clean'");
        target.iv_clean = (ImageView) finder.castView(view, R.id.iv_clean, "field 'iv_clean'");
        view = (View) finder.findRequiredView(source, R.id.iv_map_type, "field 'iv_type' and method 'click'");
        target.iv_type = (ImageView) finder.castView(view, R.id.iv_map_type, "field 'iv_type'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_map_type2, "field 'iv_type2' and method 'click'");
        target.iv_type2 = (ImageView) finder.castView(view, R.id.iv_map_type2, "field 'iv_type2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ll_condition_search, "field 'mLinSearch'");
        target.mLinSearch = (LinearLayout) finder.castView(view, R.id.ll_condition_search, "field 'mLinSearch'");
        view = (View) finder.findRequiredView(source, R.id.lin_search, "field 'mLinSearchText'");
        target.mLinSearchText = (LinearLayout) finder.castView(view, R.id.lin_search, "field 'mLinSearchText'");
        // map_choose4 and ia_click are bound for clicks only and have no field. For that reason
        // unbind has nothing to clear for them.
        view = (View) finder.findRequiredView(source, R.id.map_choose4, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ia_click, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.rv = null;
        target.ivCurrentLocation = null;
        target.ivBack = null;
        target.btnSearch = null;
        target.ivPlus = null;
        target.ivReduce = null;
        target.tvNavigation = null;
        target.rlBottom = null;
        target.tab = null;
        target.rlSearch = null;
        target.tvSearch = null;
        target.text3 = null;
        target.text2 = null;
        target.text1 = null;
        target.iv_clean = null;
        target.iv_type = null;
        target.iv_type2 = null;
        target.mLinSearch = null;
        target.mLinSearchText = null;
    }
}
