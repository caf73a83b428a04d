/*
 * Shows a dialog with no title bar and two buttons from the my_start_xitong_dialog layout. A press
 * stores a result code in the public count field, dismisses the dialog and reports the click to
 * SensorsDataAutoTrackHelper. Callers read count once the dialog is gone. If the dialog closes any
 * other way, count keeps its previous value, which is 0 on a new instance.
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

public class MyStartXitongDialog extends Dialog {


    private Button btn_queding_id;
    public MyStartXitongDialog(Context context) {
        super(context);
    }

    // 400: cancel pressed, 200: confirm pressed
    public int count;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, since Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //去除dialog系统标题栏
        setContentView(R.layout.my_start_xitong_dialog);
        Button btn_quxiao_id = findViewById(R.id.btn_quxiao_id);
         btn_queding_id = findViewById(R.id.btn_queding_id);

        btn_quxiao_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count = 400;
                MyStartXitongDialog.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });




        btn_queding_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count = 200;
                MyStartXitongDialog.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


    }
}
