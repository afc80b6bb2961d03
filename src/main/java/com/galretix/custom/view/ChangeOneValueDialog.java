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

import java.util.List;

/** Picks one of a list of texts on a wheel at the bottom of the screen, starting at the current one. */
public class ChangeOneValueDialog extends Dialog implements View.OnClickListener {

	private final List<String> values;
	private final String current;
	private WheelView wheel;
	private Button btnSure;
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
		wheel = new WheelView(getContext());
		wheel.setVisibleItems(5);
		wheel.setViewAdapter(new ArrayWheelAdapter<String>(getContext(), values.toArray(new String[values.size()])));
		wheel.setCurrentItem(values.indexOf(current));
		root.addView(wheel);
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

	@Override
	public void onClick(View v) {
		if (v == btnSure && listener != null && !values.isEmpty()) {
			int which = wheel.getCurrentItem();
			listener.onClick(which, values.get(which));
		}
		dismiss();
	}
}
