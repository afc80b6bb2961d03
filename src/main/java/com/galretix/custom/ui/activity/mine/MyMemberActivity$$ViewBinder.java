/*
 * Connects MyMemberActivity's annotated fields to views in its layout and sends taps on the four
 * tab views to the activity's click method. bind must run before the activity uses any of these
 * fields. unbind nulls each field that bind set, so the activity keeps no views afterwards.
 */
package com.galretix.custom.ui.activity.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galretix.custom.R;
import com.galretix.custom.util.pull.PullToRefreshRecyclerView;

public class MyMemberActivity$$ViewBinder<T extends MyMemberActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * target is final so the four click listeners below can capture it. Each listener passes the
     * tapped view to target.click, which turns its id back into a tab index.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws instead of returning null when the id is missing, so a layout
        // without any of these ids fails here. The quoted text only names the field in that error.
        view = (View) finder.findRequiredView(source, R.id.pull, "field 'pull'");
        target.pull = (PullToRefreshRecyclerView) finder.castView(view, R.id.pull, "field 'pull'");

        view = (View) finder.findRequiredView(source, R.id.my_member_tab1, "field 'mTab1' and method 'click'");
        target.mTab1 = (TextView) finder.castView(view, R.id.my_member_tab1, "field 'mTab1'");
        // DebouncingOnClickListener drops a repeat tap that arrives before the previous click has
        // been handled, so one tap starts one tab move.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.my_member_tab2, "field 'mTab2' and method 'click'");
        target.mTab2 = (TextView) finder.castView(view, R.id.my_member_tab2, "field 'mTab2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.my_member_tab3, "field 'mTab3' and method 'click'");
        target.mTab3 = (TextView) finder.castView(view, R.id.my_member_tab3, "field 'mTab3'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.my_member_tab4, "field 'mTab4' and method 'click'");
        target.mTab4 = (TextView) finder.castView(view, R.id.my_member_tab4, "field 'mTab4'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.member_line, "field 'line'");
        target.line = view;

        view = (View) finder.findRequiredView(source, R.id.member_rela, "field 'rela'");
        target.rela = view;
    }

    @Override
    public void unbind(T target) {
        target.pull = null;
        target.mTab1 = null;
        target.mTab2 = null;
        target.mTab3 = null;
        target.mTab4 = null;
        target.line = null;
        target.rela = null;
    }
}
