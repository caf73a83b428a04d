package com.sylavia.lilyenglishparents.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sylavia.lilyenglishparents.R;

/**
 * Small window and dialog helpers shared by the screens.
 */
public class MyUtils {

    /**
     * Colours the status bar like the screen's title bar (the theme's colorPrimary). Called
     * before setContentView.
     */
    public static void setWindow(Window window) {
        // setStatusBarColor exists only from Lollipop; older versions keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TypedValue primary = new TypedValue();
            // With resolveRefs true, a colour reference is followed, so data holds the ARGB value.
            // If the theme has no colorPrimary, the bar is left alone.
            if (window.getContext().getTheme().resolveAttribute(R.attr.colorPrimary, primary, true)) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(primary.data);
            }
        }
    }

    /**
     * Puts the view (a loading indicator) into the dialog. A tap outside does not close it; the
     * screen cancels it when the reply arrives.
     */
    public static void setDialog(Dialog dialog, View view) {
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Like setDialog, but a tap outside closes it (the loading dialogs of the web pages and lists).
     */
    public static void setDialog2(Dialog dialog, View view) {
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Converts dp to whole pixels for the screen's density.
     */
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, giving 5 where
        // truncation gives 4.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * This is shared by every screen, so a tap anywhere blocks a tap anywhere else for 500 ms.
     */
    private static long lastClickTime;

    /**
     * Debounces taps: true (the tap goes on) when the last tap that went on was at least half a
     * second ago.
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        // Blocked taps leave lastClickTime alone. Taps at 0, 300 and 600 ms go on, are blocked,
        // and go on. If the clock is set back, taps stay blocked until it passes the stored time
        // plus 500 ms.
        if (now - lastClickTime < 500) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    /**
     * Makes a ListView inside a scrolling page as tall as all its rows.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built fresh. measure(0, 0) is UNSPECIFIED both ways, so rows take their
            // natural height as if their width were unbounded.
            View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // n rows have n - 1 dividers, and 0 rows have none. Three 40 px rows with 1 px dividers
        // give 122 px. Padding is not added.
        params.height = height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }

    /**
     * True on a large screen (a tablet), where the school-roll card uses its *_paid layouts.
     */
    public static boolean isTabletDevice(Context context) {
        // The size constants rise from SMALL to XLARGE, so both LARGE and XLARGE count.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
