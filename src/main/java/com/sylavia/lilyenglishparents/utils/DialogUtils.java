package com.sylavia.lilyenglishparents.utils;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * Window helpers of the chat screens.
 */
public class DialogUtils {

    /**
     * Colours the status bar with the colour resource. Called before setContentView.
     */
    public static void setWindowStatusBarColor(Activity activity, int colorId) {
        Window window = activity.getWindow();
        // setStatusBarColor has an effect only while this flag is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, colorId));
    }
}
