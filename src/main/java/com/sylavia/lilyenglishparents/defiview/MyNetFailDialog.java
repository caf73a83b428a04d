package com.sylavia.lilyenglishparents.defiview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.sylavia.lilyenglishparents.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * Tells the user the network connection failed. Its only button closes it.
 * Shown from a reply thread (Looper.prepare(), then Looper.loop()), it ends that loop once closed.
 */
public class MyNetFailDialog extends Dialog {

    /**
     * The context must be able to host a window, such as an Activity.
     */
    public MyNetFailDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the window feature request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mydialog_net_fail);
        Button btn_queding_id = (Button) findViewById(R.id.btn_queding_id);
        btn_queding_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyNetFailDialog.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // This runs however the dialog closes, by button or by back. On a reply thread it lets
        // Looper.loop() return, and on the main thread it does nothing.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Looper.myLooper().quitSafely();
        }
    }
}
