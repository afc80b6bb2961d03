/*
 * Shows short toasts: either the platform's plain text toast, or a centered view built in code
 * with an icon over white text on a rounded, partly transparent dark background.
 */
package com.galretix.custom.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Short toasts: plain text, or an icon above the text in the middle of the screen.
 */
public class MyToast {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int iconRes, String msg) {
        // Density converts dp sizes to pixels, e.g. 24 dp padding is 48 px at density 2.
        float d = context.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding((int) (24 * d), (int) (16 * d), (int) (24 * d), (int) (16 * d));
        GradientDrawable bg = new GradientDrawable();
        // ARGB value: alpha 0xcc over black lets some of the screen show through.
        bg.setColor(0xcc000000);
        bg.setCornerRadius(8 * d);
        layout.setBackground(bg);
        ImageView icon = new ImageView(context);
        icon.setImageResource(iconRes);
        layout.addView(icon);
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setPadding(0, (int) (8 * d), 0, 0);
        text.setText(msg);
        layout.addView(text);
        // A Toast made with new has no view of its own, so setView is required before show.
        Toast toast = new Toast(context);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
