/*
 * Connects RentingListActivity's views to its fields and click handler by resource id. bind looks
 * up eight views and stores each in its matching field, then gives five more views click listeners
 * that all call target.click with the tapped view, which switches on its id. unbind nulls the
 * eight fields but leaves the click listeners attached to their views.
 */
package com.galretix.custom.ui.activity.other;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galretix.custom.R;

public class RentingListActivity$$ViewBinder<T extends RentingListActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails with an error naming the field or method from the description string
     * when an id is missing from source, so each id here must exist in the bound layout.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.arl_input, "field 'input'");
        // castView converts the found View to the field's declared type, e.g. TextView for text1,
        // and reuses the description in its error if the cast fails.
        target.input = finder.castView(view, R.id.arl_input, "field 'input'");
        view = finder.findRequiredView(source, R.id.pull, "field 'pull'");
        target.pull = finder.castView(view, R.id.pull, "field 'pull'");
        view = finder.findRequiredView(source, R.id.arl_notice, "field 'mNotice'");
        target.mNotice = finder.castView(view, R.id.arl_notice, "field 'mNotice'");
        view = finder.findRequiredView(source, R.id.asl_text1, "field 'text1'");
        target.text1 = finder.castView(view, R.id.asl_text1, "field 'text1'");
        view = finder.findRequiredView(source, R.id.asl_text2, "field 'text2'");
        target.text2 = finder.castView(view, R.id.asl_text2, "field 'text2'");
        view = finder.findRequiredView(source, R.id.asl_text3, "field 'text3'");
        target.text3 = finder.castView(view, R.id.asl_text3, "field 'text3'");
        view = finder.findRequiredView(source, R.id.asl_text4, "field 'text4'");
        target.text4 = finder.castView(view, R.id.asl_text4, "field 'text4'");
        view = finder.findRequiredView(source, R.id.asl_lins, "field 'lins'");
        target.lins = finder.castView(view, R.id.asl_lins, "field 'lins'");
        // The back button and the four filter tabs share one handler; the view passed in lets
        // click tell them apart by id.
        view = finder.findRequiredView(source, R.id.arl_back, "method 'click'");
        // DebouncingOnClickListener drops further taps while an earlier tap is still being
        // handled, so rapid repeated taps reach click once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.sl_tab1, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.sl_tab2, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.sl_tab3, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.sl_tab4, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    /**
     * Only the fields are released; the listeners keep a reference to target for as long as their
     * views exist.
     */
    @Override public void unbind(T target) {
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
