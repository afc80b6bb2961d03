/*
 * LoadingLayout that shows the load-more hint set; PullToRefreshBase creates it as its footer by
 * default.
 */
package com.galretix.custom.ui.view.pull;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Load-more footer: the LoadingLayout with load-more hints.
 */
public class FooterLoadingLayout extends LoadingLayout {

    public FooterLoadingLayout(Context context) {
        this(context, null);
    }

    public FooterLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs, true);
    }
}
