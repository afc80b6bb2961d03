/*
 * Builds a rounded rectangle drawable filled with the color picked for a line number. The same
 * shape is used for the pressed, not-pressed and default states, so pressing does not change how
 * it looks.
 */
package com.galretix.custom.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.support.v4.content.ContextCompat;

import com.galretix.custom.R;
import com.galretix.custom.util.DisplayUtil;

public class BgBitmap {
    private static float ANGLE_TOP_LEFT  = 5;
    private static float ANGLE_TOP_RIGHT = 5;
    private static float ANGLE_BOTTOM_LEFT   = 5;
    private static float ANGLE_BOTTOM_RIGHT  = 5;

    public static Drawable getColor(Context context, int line) {
        // The radius is 7 dp converted to pixels; RoundRectShape takes eight values, an x and a y
        // radius for each of the four corners starting at the top left, and a null inset leaves
        // the shape solid.
        float angle = DisplayUtil.dip2px(context, 7);
        float[] outerAngles = {angle, angle, angle, angle, angle, angle, angle, angle};
        RoundRectShape roundRectShape = new RoundRectShape(outerAngles, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
        shapeDrawable.getPaint().setColor(ContextCompat.getColor(context, getLineType(line)));
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, shapeDrawable);
        stateListDrawable.addState(new int[]{-android.R.attr.state_pressed}, shapeDrawable);
        // A state list uses the first entry that matches; the empty state set matches anything, so
        // it goes last as the fallback.
        stateListDrawable.addState(new int[]{}, shapeDrawable);
        return stateListDrawable;
    }




    static int getLineType(int line) {
        int color = R.color.line_col1;
        switch (line) {
            case 1:
                color = R.color.line_col1;
                break;
            case 2:
                color = R.color.line_col2;
                break;
            case 3:
                color = R.color.line_col3;
                break;
            case 4:
                color = R.color.line_col4;
                break;
            case 5:
                color = R.color.line_col5;
                break;
            case 6:
                color = R.color.line_col6;
                break;
            case 7:
                color = R.color.line_col7;
                break;
            case 8:
                color = R.color.line_col8;
                break;
            case 9:
                color = R.color.line_col9;
                break;
            case 10:
                color = R.color.line_col10;
                break;
            case 11:
                color = R.color.line_col11;
                break;
            case 12:
                color = R.color.line_col12;
                break;
            case 13:
                color = R.color.line_col13;
                break;
            case 16:
                color = R.color.line_col16;
                break;
        }
        return color;
    }
}
