/*
 * A title-less dialog with two buttons. Each button records its choice in the public count field,
 * forwards it as false or true to ExitLoginInner.onExitLogin, closes the dialog, and tracks the
 * click. The callback runs before dismiss, so it executes while the dialog is still showing.
 */
package com.sylavia.lilyenglishparents.defiview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.inner.ExitLoginInner;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class MyFanhuiDialog extends Dialog {

    private ExitLoginInner exitCallBack;
    private Button btn_queding_id;
    /**
     * This stays 0 until a button is pressed: 400 for btn_quxiao_id, 200 for btn_queding_id. A
     * back-key cancel leaves it unchanged.
     */
    public int count;

    public MyFanhuiDialog(Context context, ExitLoginInner callback) {
        super(context);
        this.exitCallBack = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This must follow requestWindowFeature, because Android refuses window features once
        // content is set.
        setContentView(R.layout.my_fanhui_dialog);
        Button btn_quxiao_id = (Button) findViewById(R.id.btn_quxiao_id);
        btn_queding_id = (Button) findViewById(R.id.btn_queding_id);
        btn_quxiao_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count = 400;
                exitCallBack.onExitLogin(false);
                MyFanhuiDialog.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        btn_queding_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count = 200;
                // If onExitLogin throws, dismiss is never reached and the dialog stays open.
                exitCallBack.onExitLogin(true);
                MyFanhuiDialog.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

}
