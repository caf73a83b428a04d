/*
 * A themed, title-less dialog with a single button. The button calls FabuInner.onFabuLogin(true),
 * dismisses, and tracks the click. No path in this dialog passes false. Closing with the back key
 * skips the callback entirely.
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

public class MyMember2Dialog extends Dialog{
    private FabuInner exitCallBack;

    /**
     * themeResId goes straight to Dialog, so the caller picks the window style.
     */
    public MyMember2Dialog(Context context,int themeResId, FabuInner callback) {
        super(context, themeResId);
        this.exitCallBack = callback;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window feature must be requested before this, or Android throws.
        setContentView(R.layout.mydialog_member2);

        Button btn = (Button)findViewById(R.id.btn_queding_id);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitCallBack.onFabuLogin(true);
                MyMember2Dialog.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
