/*
 * Draws a rounded track the full size of the view, then a rounded fill on top whose width is the
 * share currentCount of maxCount. Each setter triggers a redraw.
 */
package com.sylavia.lilyenglishparents.defiview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A bar filled to currentCount of maxCount (the right answers of a test), grey behind amber.
 */
public class CylinderProgressView extends View {
    private int maxCount;
    private int currentCount;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CylinderProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        invalidate();
    }

    public void setCurrentCount(int currentCount) {
        this.currentCount = currentCount;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A corner radius of half the height makes both ends fully round.
        float radius = getHeight() / 2f;
        paint.setColor(0xFFE0E0E0);
        canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, paint);
        // With maxCount 0 or below only the track is drawn, which also avoids dividing by zero.
        // currentCount is capped at maxCount, so 12 of 10 fills the bar, and 3 of 10 on a
        // 200px-wide view fills 60px.
        if (maxCount > 0) {
            paint.setColor(0xFFFFAE00);
            canvas.drawRoundRect(new RectF(0, 0, getWidth() * Math.min(currentCount, maxCount) / (float) maxCount, getHeight()), radius, radius, paint);
        }
    }
}
