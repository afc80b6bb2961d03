/*
 * Builds a horizontal settings row in code. The left label comes from the XML android:text
 * attribute, a right-aligned description fills the middle, and a text arrow sits at the end. The
 * row is clickable, and callers can set the description, recolour the label or hide the arrow.
 */
package com.galretix.custom.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A settings row: label (android:text) on the left, a description and an arrow on the right. */
public class SettingsItem extends LinearLayout {

	private final TextView tvLeft, tvDescription, ivArrow;

	public SettingsItem(Context context) {
		this(context, null);
	}

	public SettingsItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		float dp = getResources().getDisplayMetrics().density;
		// The default 15 by 12 dp padding applies only when the layout gave no left or right
		// padding.
		if (getPaddingLeft() == 0 && getPaddingRight() == 0) {
			setPadding((int) (15 * dp), (int) (12 * dp), (int) (15 * dp), (int) (12 * dp));
		}
		setClickable(true);
		tvLeft = new TextView(context);
		tvLeft.setTextColor(Color.DKGRAY);
		if (attrs != null) {
			// Only android:text is requested. With a one-entry attribute array, index 0 is that
			// attribute, and it yields null when the attribute is absent.
			TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.text });
			tvLeft.setText(a.getText(0));
			a.recycle();
		}
		addView(tvLeft);
		tvDescription = new TextView(context);
		tvDescription.setGravity(Gravity.END);
		tvDescription.setTextColor(Color.GRAY);
		// Width 0 with weight 1 gives the description the remaining space, so its END gravity puts
		// the text next to the arrow.
		addView(tvDescription, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		ivArrow = new TextView(context);
		ivArrow.setText(" >");
		ivArrow.setTextColor(Color.LTGRAY);
		addView(ivArrow);
	}

	public void setDescription(String description) {
		tvDescription.setText(description);
	}

	public void setLeftColor(int color) {
		tvLeft.setTextColor(color);
	}

	/** For rows that can't be opened. */
	public void hideIvArrow() {
		ivArrow.setVisibility(View.GONE);
	}
}
