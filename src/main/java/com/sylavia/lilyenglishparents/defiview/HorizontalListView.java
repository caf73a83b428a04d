package com.sylavia.lilyenglishparents.defiview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Shows an adapter's items side by side in one row (the class report's plus and minus stars);
 * the layout puts it in a HorizontalScrollView.
 */
public class HorizontalListView extends LinearLayout {

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setAdapter(ListAdapter adapter) {
        removeAllViews();
        // Every item is built at once with a null convertView, so nothing is reused. A later call
        // replaces all the items.
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, null, this));
        }
    }
}
