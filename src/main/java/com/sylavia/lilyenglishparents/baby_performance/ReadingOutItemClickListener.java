/*
 * Opens TestReportReadingOutContentActivity when any row of the list is tapped, and reports the
 * list click.
 */
package com.sylavia.lilyenglishparents.baby_performance;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * A row of the read-aloud list: opens that story's readings.
 */
public class ReadingOutItemClickListener implements AdapterView.OnItemClickListener {
    private Activity activity;

    public ReadingOutItemClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // No extra is put on the intent, so every row opens the same screen, and the tapped
        // position and id do not reach it.
        activity.startActivity(new Intent(activity, TestReportReadingOutContentActivity.class));
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }
}
