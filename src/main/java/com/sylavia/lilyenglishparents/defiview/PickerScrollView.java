/*
 * Keeps a selected index and a pixel offset, moveLen, which together place every entry: onDraw
 * lays entries out from them and onTouchEvent changes them. During a drag, each time the offset
 * passes half an item height the index moves by one and the offset shifts back by a full item, so
 * the wheel follows the finger without drifting. Release resets the offset and passes the entry at
 * the selected index to the listener.
 */
package com.sylavia.lilyenglishparents.defiview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sylavia.lilyenglishparents.entity.Pickers;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of Pickers: the selected entry is drawn large in the middle, its neighbours
 * smaller above and below. Dragging moves the wheel; on release it settles on the entry nearest the
 * middle and reports it to the listener.
 */
public class PickerScrollView extends View {

    private List<Pickers> data = new ArrayList<>();
    /**
     * Index into data of the entry at the middle. The drag loops keep it within 0 to size minus 1,
     * and callers of setSelected need to pass an index in that range too.
     */
    private int selected;
    private float itemHeight;
    /**
     * Pixel offset of the wheel from the selected entry's resting place; positive values move
     * entries down.
     */
    private float moveLen;
    private float lastY;
    private Paint paint;
    private onSelectListener selectListener;

    public PickerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Every entry takes 44dp, converted to pixels once here.
        itemHeight = 44 * density;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<Pickers> data) {
        this.data = data;
        invalidate();
    }

    public void setSelected(int selected) {
        this.selected = selected;
        moveLen = 0;
        invalidate();
    }

    public void setOnSelectListener(onSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < data.size(); i++) {
            // With itemHeight 100, selected 2 and moveLen 30, entry 3 lies 130 below the middle
            // and entry 2 lies 30 below it. Entry 2 is within half an item, so it is drawn large.
            float distance = (i - selected) * itemHeight + moveLen;
            float y = getHeight() / 2f + distance;
            // Only entries more than one item beyond either edge are skipped; entries partly off
            // screen still draw, so they slide in smoothly.
            if (y < -itemHeight || y > getHeight() + itemHeight) {
                continue;
            }
            boolean middle = Math.abs(distance) < itemHeight / 2;
            paint.setColor(middle ? Color.parseColor("#333333") : Color.parseColor("#AAAAAA"));
            paint.setTextSize((middle ? 20 : 16) * density);
            Paint.FontMetrics fm = paint.getFontMetrics();
            // drawText takes a baseline, so subtracting the mean of ascent and descent centres the
            // glyphs vertically on y.
            canvas.drawText(data.get(i).getShowConetnt(), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // With itemHeight 100, a 160px drag down from moveLen 0 first gives moveLen 60 and
                // selected one lower. That is still above 50, so the loop steps again: selected
                // ends two lower and moveLen at -40. At the first or last entry the loop stops
                // stepping, and moveLen keeps growing until release.
                moveLen += event.getY() - lastY;
                lastY = event.getY();
                // Dragging down brings the entries above into the middle, dragging up those below.
                while (moveLen > itemHeight / 2 && selected > 0) {
                    selected--;
                    moveLen -= itemHeight;
                }
                while (moveLen < -itemHeight / 2 && selected < data.size() - 1) {
                    selected++;
                    moveLen += itemHeight;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Dropping the leftover offset snaps the middle entry into place. The listener is
                // told even if the index did not change, and is skipped when there is no data.
                moveLen = 0;
                invalidate();
                if (selectListener != null && !data.isEmpty()) {
                    selectListener.onSelect(data.get(selected));
                }
                break;
            default:
                break;
        }
        // Returning true for every event, ACTION_DOWN included, makes the view receive the rest of
        // the gesture.
        return true;
    }

    /**
     * Hears the entry the wheel settled on after the user dragged it.
     */
    public interface onSelectListener {
        void onSelect(Pickers pickers);
    }
}
