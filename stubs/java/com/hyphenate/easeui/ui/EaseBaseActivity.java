package com.hyphenate.easeui.ui;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for EaseUI's EaseBaseActivity (the Easemob chat UI library is not available here). It
 * is the AppCompatActivity that the app's screens build on, with the back(View) handler that
 * title-bar back buttons call.
 */
public class EaseBaseActivity extends AppCompatActivity {

    /**
     * Back button handler: closes the screen.
     */
    public void back(View view) {
        finish();
    }
}
