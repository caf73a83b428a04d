package com.sylavia.lilyenglishparents.utils;

import android.app.Dialog;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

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
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TypedValue primary = new TypedValue();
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
}
