package com.sylavia.lilyenglishparents.baby_performance;

import android.app.Activity;

/**
 * The back arrow of an exam report page: closes the screen, as on the read-aloud screens.
 */
public class ExamReportBackListener extends ReadingOutBackListener {

    public ExamReportBackListener(Activity activity) {
        // All behaviour is inherited: finish, then click tracking.
        super(activity);
    }
}
