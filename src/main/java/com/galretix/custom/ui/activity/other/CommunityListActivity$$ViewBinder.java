/*
 * Wires a CommunityListActivity's views and click handler to it. bind looks up each required view
 * by id in the source, casts it into the matching target field, and puts a debouncing click
 * listener on the back button and both tabs. unbind clears the view fields again.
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

public class CommunityListActivity$$ViewBinder<T extends CommunityListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required: a missing id fails at bind time, and the description string
        // names the field or method in the error. Each found view is then cast to the field's
        // declared type.
        view = (View) finder.findRequiredView(source, R.id.arl_input, "field 'input'");
        target.input = (ClearEditText) finder.castView(view, R.id.arl_input, "field 'input'");
        view = (View) finder.findRequiredView(source, R.id.pull, "field 'pull'");
        target.pull = (PullToRefreshRecyclerView) finder.castView(view, R.id.pull, "field 'pull'");
        view = (View) finder.findRequiredView(source, R.id.arl_notice, "field 'mNotice'");
        target.mNotice = (TextView) finder.castView(view, R.id.arl_notice, "field 'mNotice'");
        view = (View) finder.findRequiredView(source, R.id.asl_text1, "field 'text1'");
        target.text1 = (TextView) finder.castView(view, R.id.asl_text1, "field 'text1'");
        view = (View) finder.findRequiredView(source, R.id.asl_text2, "field 'text2'");
        target.text2 = (TextView) finder.castView(view, R.id.asl_text2, "field 'text2'");
        view = (View) finder.findRequiredView(source, R.id.asl_lins, "field 'lins'");
        target.lins = (LinearLayout) finder.castView(view, R.id.asl_lins, "field 'lins'");
        // All three listeners call the same click method, which switches on the view id. The
        // debouncing listener drops repeated taps that arrive in quick succession.
        view = (View) finder.findRequiredView(source, R.id.arl_back, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.sl_tab1, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.sl_tab2, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    /**
     * Nulls the six view fields set in bind so the activity no longer refers to them; the click
     * listeners stay on their views.
     */
    @Override
    public void unbind(T target) {
        target.input = null;
        target.pull = null;
        target.mNotice = null;
        target.text1 = null;
        target.text2 = null;
        target.lins = null;
    }
}
