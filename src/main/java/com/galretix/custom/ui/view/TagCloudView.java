/*
 * ViewGroup that places children left to right and starts a new row when the next one would cross
 * the right padding edge. setTags and setCheck each clear the group and rebuild it from strings,
 * styling every child as a rounded outlined label. onMeasure and onLayout apply the same wrapping
 * rule, the first to compute the size and the second to position children, so laid-out rows match
 * measured rows when the widths agree.
 */
package com.galretix.custom.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out tags in rows that wrap at the right edge. Tags are either clickable labels
 * (setTags) or check boxes (setCheck).
 */
public class TagCloudView extends ViewGroup {
    /**
     * Grey outline and text for plain tags and unchecked boxes.
     */
    private static final int COLOR_NORMAL = 0xff666666;
    /**
     * Outline and text color of a checked box.
     */
    private static final int COLOR_CHECKED = 0xfff5a623;
    /**
     * Gap in pixels (8 dp) used both between tags in a row and between rows.
     */
    private final int spacing;
    private OnTagClickListener onTagClickListener;

    public interface OnTagClickListener {
        void onTagClick(int position);
    }

    public TagCloudView(Context context) {
        this(context, null);
    }

    public TagCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = dp(8);
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    /**
     * Replaces all children; the listener field is read at click time, so it may be set before or
     * after this call.
     */
    public void setTags(List<String> tags) {
        removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            TextView tv = new TextView(getContext());
            style(tv, tags.get(i), background(COLOR_NORMAL));
            // Copy of the loop index so each click reports its own tag's position.
            final int position = i;
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(position);
                    }
                }
            });
            addView(tv);
        }
    }

    /** Shows one check box per name, in order, and returns them in the same order. */
    public List<CheckBox> setCheck(String[] names) {
        removeAllViews();
        List<CheckBox> boxes = new ArrayList<>();
        for (String name : names) {
            CheckBox box = new CheckBox(getContext());
            // Removing the check mark leaves the background and text color as the only sign of the
            // checked state.
            box.setButtonDrawable(null);
            StateListDrawable bg = new StateListDrawable();
            // Order matters: the empty state set matches every state, so it must come after the
            // checked entry or checked boxes would never show it.
            bg.addState(new int[]{android.R.attr.state_checked}, background(COLOR_CHECKED));
            bg.addState(new int[]{}, background(COLOR_NORMAL));
            style(box, name, bg);
            // Same first-match rule as the background; this replaces the fixed color that style
            // set.
            box.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_checked}, {}},
                    new int[]{COLOR_CHECKED, COLOR_NORMAL}));
            boxes.add(box);
            addView(box);
        }
        return boxes;
    }

    private void style(TextView tv, String text, android.graphics.drawable.Drawable bg) {
        tv.setText(text);
        tv.setTextSize(13);
        tv.setTextColor(COLOR_NORMAL);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(dp(12), dp(5), dp(12), dp(5));
        tv.setBackground(bg);
    }

    private GradientDrawable background(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(0xffffffff);
        // Stroke is half a dp but never under 1 px: dp(1) is 3 at density 3, giving 1, and 1 at
        // density 1, giving 0 raised to 1.
        d.setStroke(Math.max(1, dp(1) / 2), color);
        d.setCornerRadius(dp(3));
        return d;
    }

    private int dp(float v) {
        // Adding 0.5 before the cast rounds to nearest, e.g. 5 dp at density 1.5 is 7.5 and
        // becomes 8.
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With no width limit all tags stay in one row.
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int x = 0, y = 0, rowHeight = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // x > 0 keeps a tag wider than the row on the current line instead of leaving an empty
            // row above it.
            if (bounded && x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            // x includes the trailing gap and widest strips it. E.g. widths 100 and 120, spacing
            // 16, maxWidth 250: x goes 116 then 252, widest 236; a third tag of 50 sees 252 + 50 >
            // 250 and wraps.
            x += w + spacing;
            widest = Math.max(widest, x - spacing);
            rowHeight = Math.max(rowHeight, h);
        }
        // Rows above plus the last row's tallest child plus padding; with no visible children it
        // is just padding.
        int height = y + rowHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Right limit in this view's own coordinates, i.e. maxWidth plus left padding.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // Same rule as onMeasure, with x starting at the left padding instead of 0.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
