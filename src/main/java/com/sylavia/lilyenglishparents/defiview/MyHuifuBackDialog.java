/*
 * A title-less dialog with no callback. The only way a caller learns the choice is the public
 * count field, which is set before the dialog dismisses itself.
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

public class MyHuifuBackDialog extends Dialog {
    private Button btn_queding_id;
    /**
     * This is 0 until a button is pressed, then 400 for btn_quxiao_id or 200 for btn_queding_id. A
     * caller reading it after dismissal, for example from a dismiss listener, sees 0 if the dialog
     * was closed with the back key.
     */
    public int count;
    public MyHuifuBackDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature above must precede this, or Android throws.
        setContentView(R.layout.myhuifu_back_dialog);
        Button btn_quxiao_id = (Button) findViewById(R.id.btn_quxiao_id);
        btn_queding_id = (Button) findViewById(R.id.btn_queding_id);
        btn_quxiao_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count = 400;
                MyHuifuBackDialog.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        btn_queding_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count = 200;
                MyHuifuBackDialog.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

}
