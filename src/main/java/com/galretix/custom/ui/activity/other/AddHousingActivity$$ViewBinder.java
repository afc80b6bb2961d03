/*
 * Binds the four view fields of AddHousingActivity to their layout ids in the ButterKnife
 * ViewBinder form, and clears them again on unbind. Each step first looks up the view as required
 * and then casts it to the field's type, with the field name used in the error text if either step
 * fails.
 */
package com.galretix.custom.ui.activity.other;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galretix.custom.R;
import com.galretix.custom.ui.view.ClearEditText;
import com.galretix.custom.util.pull.PullToRefreshRecyclerView;

public class AddHousingActivity$$ViewBinder<T extends AddHousingActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView raises an error naming the field when the id is missing, instead of
        // leaving the field null.
        view = (View) finder.findRequiredView(source,R.id.ah_input,"field 'input'");
        target.input = (ClearEditText) finder.castView(view,R.id.ah_input,"field 'input'");

        view = (View) finder.findRequiredView(source,R.id.pull,"field 'pull'");
        target.pull = (PullToRefreshRecyclerView) finder.castView(view,R.id.pull,"field 'pull'");

        view = (View) finder.findRequiredView(source,R.id.aah_notive,"field 'mNotice'");
        target.mNotice = (TextView) finder.castView(view,R.id.aah_notive,"field 'mNotice'");

        view = (View) finder.findRequiredView(source,R.id.aah_near,"field 'mNear'");
        target.mNear = (TextView) finder.castView(view,R.id.aah_near,"field 'mNear'");

    }

    @Override
    public void unbind(T target) {
        // Nulling all four fields drops the activity's references to the views after unbinding.
        target.input = null;
        target.pull = null;
        target.mNotice = null;
        target.mNear = null;
    }
}
