/*
 * Dialog whose whole content is one inflated layout; setMessage runs a depth-first search for the
 * layout's first TextView and sets its text, doing nothing if none exists.
 */
package com.galretix.custom.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Progress dialog built from the given layout; setMessage writes into the layout's first
 * TextView.
 */
public class LoadingDialog extends Dialog {
    /**
     * Root of the inflated layout, kept so setMessage can search it on each call.
     */
    private final View content;

    public LoadingDialog(Context context, int layout, int theme) {
        super(context, theme);
        content = View.inflate(context, layout, null);
        setContentView(content);
    }

    public void setMessage(String message) {
        TextView tv = findTextView(content);
        if (tv != null) {
            tv.setText(message);
        }
    }

    /**
     * Pre-order search: a view is checked before its children, and children in index order, so the
     * first TextView met wins; a Button also counts, being a TextView.
     */
    private static TextView findTextView(View v) {
        if (v instanceof TextView) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView tv = findTextView(g.getChildAt(i));
                if (tv != null) {
                    return tv;
                }
            }
        }
        return null;
    }
}
