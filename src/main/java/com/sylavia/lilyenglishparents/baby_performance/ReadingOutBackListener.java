/*
 * A shared click listener that finishes the activity it was built with and reports the click.
 * ExamReportBackListener and ReadingOutContentBackListener only pass their activity on.
 */
package com.sylavia.lilyenglishparents.baby_performance;

import android.app.Activity;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * The back arrow of the read-aloud list: closes the screen.
 */
public class ReadingOutBackListener implements View.OnClickListener {
    /**
     * The activity to close, kept for as long as this listener is set on a view.
     */
    private Activity activity;

    public ReadingOutBackListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
