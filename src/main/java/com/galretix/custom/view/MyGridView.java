package com.galretix.custom.view;

import android.content.Context;
import android.util.AttributeSet;

/** The older screens' name for ui.view.MyGridView. */
public class MyGridView extends com.galretix.custom.ui.view.MyGridView {

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
