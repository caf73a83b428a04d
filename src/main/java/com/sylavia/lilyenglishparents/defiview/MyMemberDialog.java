/*
 * A themed, title-less dialog with two buttons that report through FabuInner.onFabuLogin.
 * btn_quxiao_id passes false and btn_queding_id passes true. The callback runs first, then
 * dismiss, then click tracking. A back-key cancel calls neither handler.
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

public class MyMemberDialog extends Dialog{

    private FabuInner exitCallBack;

    /**
     * The theme id is handed to Dialog. The callback is kept for the button handlers and is not
     * null-checked.
     */
    public MyMemberDialog(Context context, int themeResId, FabuInner callback) {
        super(context, themeResId);
        this.exitCallBack = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must precede setContentView, since Android rejects window features once content
        // exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mydialog_member);

        Button btn_quxiao = (Button)findViewById(R.id.btn_quxiao_id);
        Button btn_queding = (Button)findViewById(R.id.btn_queding_id);
        btn_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the callback throws, dismiss is skipped and the dialog stays on screen.
                exitCallBack.onFabuLogin(false);
                MyMemberDialog.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        btn_queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitCallBack.onFabuLogin(true);
                MyMemberDialog.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
