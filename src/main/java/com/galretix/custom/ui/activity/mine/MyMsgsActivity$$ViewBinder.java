/*
 * Binds MyMsgsActivity's listView field to the required view R.id.listView, which findRequiredView
 * rejects if absent, and clears that field in unbind.
 */
package com.galretix.custom.ui.activity.mine;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.galretix.custom.R;

public class MyMsgsActivity$$ViewBinder<T extends MyMsgsActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.listView, "field 'listView'");
        target.listView = (ListView) finder.castView(view, R.id.listView, "field 'listView'");

    }

    @Override
    public void unbind(T target) {
        target.listView = null;
    }

}
