package com.galretix.custom.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button that is greyed out and not clickable while its form still needs checking.
 */
public class SpecialButton extends Button {

    public SpecialButton(Context context) {
        super(context);
    }

    public SpecialButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpecialButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** true: input not valid yet, so the button is disabled; false: enabled. */
    public void setIsNeedCheck(boolean needCheck) {
        setEnabled(!needCheck);
        setAlpha(needCheck ? 0.5f : 1f);
    }
}
