/*
 * Draws a one-pixel black frame along the edges of a text view, on top of the normal text
 * rendering.
 */
package com.galretix.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyBorderTextView extends TextView {
    
    public MyBorderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Lines end at width-1 and height-1, the last pixel column and row; a 100x40 view gets its
        // right edge at x=99 and its bottom at y=39.
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        // 上和左
        canvas.drawLine(0, 0, getWidth() - 1, 0, paint);
        canvas.drawLine(0, 0, 0, getHeight() - 1, paint);
        // 右和下
        canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - 1, paint);
        canvas.drawLine(0, getHeight() - 1, getWidth() - 1, getHeight() - 1, paint);
    }
}
