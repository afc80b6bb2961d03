package com.galretix.custom.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.galretix.custom.view.adapters.ArrayWheelAdapter;

/** A dialog at the bottom of the screen: a cancel/confirm bar above the wheels a subclass adds. */
public abstract class BottomWheelDialog extends Dialog implements View.OnClickListener {

    protected Button btnSure;

    protected BottomWheelDialog(Context context) {
        super(context);
    }

    /** Adds the wheels under the button bar. */
    protected abstract void addWheels(LinearLayout root);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(getContext());
        addButton(bar, "取消");
        bar.addView(new View(getContext()), new LinearLayout.LayoutParams(0, 1, 1));
        btnSure = addButton(bar, "确定");
        root.addView(bar);
        addWheels(root);
        setContentView(root);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private Button addButton(LinearLayout bar, String text) {
        Button b = new Button(getContext());
        b.setText(text);
        b.setBackgroundColor(Color.TRANSPARENT);
        b.setOnClickListener(this);
        bar.addView(b);
        return b;
    }

    /** A five-row wheel of the items, at the current one. */
    protected WheelView newWheel(String[] items, int current) {
        WheelView wv = new WheelView(getContext());
        wv.setVisibleItems(5);
        wv.setViewAdapter(new ArrayWheelAdapter<String>(getContext(), items));
        wv.setCurrentItem(current);
        return wv;
    }
}
