/*
 * Shows a titleless dialog built from mydialog_phone_number, with one button that closes it and
 * then logs the tap through Sensors Data.
 */
package com.sylavia.lilyenglishparents.defiview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.sylavia.lilyenglishparents.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * Tells the user the phone number is not a valid mobile number. Its only button closes it.
 */
public class MyPhoneNumberDialog extends Dialog {

    /**
     * Nothing is inflated here; onCreate sets the layout and button on the first show().
     */
    public MyPhoneNumberDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView adds content, because the
        // window rejects the request afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mydialog_phone_number);
        Button btn_queding_id = (Button) findViewById(R.id.btn_queding_id);
        btn_queding_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyPhoneNumberDialog.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
