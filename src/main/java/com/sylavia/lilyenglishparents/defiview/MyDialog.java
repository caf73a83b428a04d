package com.sylavia.lilyenglishparents.defiview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.sylavia.lilyenglishparents.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * Shows a message, such as the detail text of a server error. Its only button closes it.
 * Shown from a reply thread (Looper.prepare(), then Looper.loop()), it ends that loop once closed.
 */
public class MyDialog extends Dialog {

    private String content;

    public MyDialog(Context context, String content) {
        super(context);
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the window feature request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mydialog_message);
        TextView tv_content_id = (TextView) findViewById(R.id.tv_content_id);
        tv_content_id.setText(content);
        Button btn_queding_id = (Button) findViewById(R.id.btn_queding_id);
        btn_queding_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDialog.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Nothing is quit on the main thread. On a reply thread this quits the Looper it is
        // looping on, so Looper.loop() returns. quitSafely still runs messages already due.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Looper.myLooper().quitSafely();
        }
    }
}
