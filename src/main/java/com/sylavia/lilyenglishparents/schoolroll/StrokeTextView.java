/*
 * Draws its text twice: first as a white stroke 4 pixels wide, then filled in its own colour on
 * top, which leaves a white outline around each letter.
 */
package com.sylavia.lilyenglishparents.schoolroll;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose text has a white outline.
 */
public class StrokeTextView extends TextView {

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The colour is saved because the stroke pass overwrites it with white, and it is restored
        // for the fill pass.
        int color = getCurrentTextColor();
        getPaint().setStyle(Paint.Style.STROKE);
        getPaint().setStrokeWidth(4);
        setTextColor(0xFFFFFFFF);
        super.onDraw(canvas);
        getPaint().setStyle(Paint.Style.FILL);
        setTextColor(color);
        super.onDraw(canvas);
    }
}
