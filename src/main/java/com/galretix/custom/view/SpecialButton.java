package com.galretix.custom.view;

import android.content.Context;
import android.util.AttributeSet;

/** The older screens' name for ui.view.SpecialButton. */
public class SpecialButton extends com.galretix.custom.ui.view.SpecialButton {

    public SpecialButton(Context context) {
        super(context);
    }

    public SpecialButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
