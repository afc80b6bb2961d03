/*
 * Extends the ui.view.pull base unchanged so this package's name keeps working, adding only its
 * two-argument constructor.
 */
package com.galretix.custom.view.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The older screens' name for ui.view.pull.PullToRefreshBase. */
public abstract class PullToRefreshBase<T extends View> extends com.galretix.custom.ui.view.pull.PullToRefreshBase<T> {

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
