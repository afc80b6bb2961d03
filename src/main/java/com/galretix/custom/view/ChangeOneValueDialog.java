package com.galretix.custom.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

/** Picks one of a list of texts on a wheel at the bottom of the screen, starting at the current one. */
public class ChangeOneValueDialog extends BottomWheelDialog {

    private final List<String> values;
    private final String current;
    private WheelView wheel;
    private OnValueSelectCListener listener;

    public interface OnValueSelectCListener {
        void onClick(int which, String value);
    }

    public ChangeOneValueDialog(Context context, List<String> values, String current) {
        super(context);
        this.values = values;
        this.current = current;
    }

    public void setValueSelectListener(OnValueSelectCListener listener) {
        this.listener = listener;
    }

    @Override
    protected void addWheels(LinearLayout root) {
        wheel = newWheel(values.toArray(new String[values.size()]), values.indexOf(current));
        root.addView(wheel);
    }

    @Override
    public void onClick(View v) {
        if (v == btnSure && listener != null && !values.isEmpty()) {
            int which = wheel.getCurrentItem();
            listener.onClick(which, values.get(which));
        }
        dismiss();
    }
}
