package com.galretix.custom.view;

import android.content.Context;
import android.util.AttributeSet;

/** The older screens' name for ui.view.CustomViewPager. */
public class CustomViewPager extends com.galretix.custom.ui.view.CustomViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
