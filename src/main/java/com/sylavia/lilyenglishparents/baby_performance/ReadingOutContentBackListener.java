package com.sylavia.lilyenglishparents.baby_performance;

import android.app.Activity;

/**
 * The back arrow of a story's readings: closes the screen, as on the read-aloud list.
 */
public class ReadingOutContentBackListener extends ReadingOutBackListener {

    public ReadingOutContentBackListener(Activity activity) {
        // Everything is inherited: finish, then click tracking.
        super(activity);
    }
}
