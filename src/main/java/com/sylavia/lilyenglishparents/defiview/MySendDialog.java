/*
 * A title-less dialog using the default theme. btn_quxiao_id reports false and btn_queding_id
 * reports true to FabuInner.onFabuLogin, and each button then dismisses the dialog and tracks the
 * click. If the user cancels with the back key, the callback is never called.
 */
package com.sylavia.lilyenglishparents.defiview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.inner.FabuInner;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class MySendDialog extends Dialog{

    private FabuInner exitCallBack;

    public MySendDialog(Context context, FabuInner callback) {
        super(context);
        this.exitCallBack = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mydialog_send);

        Button btn_quxiao = (Button)findViewById(R.id.btn_quxiao_id);
        Button btn_queding = (Button)findViewById(R.id.btn_queding_id);
        btn_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs while the dialog is still showing. If it throws, dismiss and
                // tracking are skipped.
                exitCallBack.onFabuLogin(false);
                MySendDialog.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        btn_queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitCallBack.onFabuLogin(true);
                MySendDialog.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
