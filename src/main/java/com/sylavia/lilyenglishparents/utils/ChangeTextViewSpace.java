package com.sylavia.lilyenglishparents.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView with extra space between its letters (setSpacing, in pixels).
 */
public class ChangeTextViewSpace extends TextView {

    public ChangeTextViewSpace(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSpacing(float spacing) {
        // Letter spacing is in ems, so pixels are divided by the text size: 4 px at 40 px text is
        // 0.1. A later text-size change scales the gap.
        setLetterSpacing(spacing / getTextSize());
    }
}
