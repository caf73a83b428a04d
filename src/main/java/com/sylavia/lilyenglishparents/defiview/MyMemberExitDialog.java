/*
 * A themed, title-less dialog from the mydialog_member_exit layout. btn_quxiao_id reports false
 * and btn_queding_id reports true through FabuInner.onFabuLogin, and then the dialog closes and
 * the click is tracked. Dismissing by the back key sends no answer to the callback.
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

public class MyMemberExitDialog extends Dialog{

    private FabuInner exitCallBack;

    /**
     * The theme id is forwarded to Dialog. The callback is stored unchecked and used only when a
     * button is pressed.
     */
    public MyMemberExitDialog(Context context, int themeResId, FabuInner callback) {
        super(context, themeResId);
        this.exitCallBack = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is called ahead of setContentView because Android throws if a window feature is
        // requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mydialog_member_exit);

        Button btn_quxiao = (Button)findViewById(R.id.btn_quxiao_id);
        Button btn_queding = (Button)findViewById(R.id.btn_queding_id);
        btn_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitCallBack.onFabuLogin(false);
                MyMemberExitDialog.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        btn_queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An exception here leaves the dialog open, because dismiss comes after the
                // callback.
                exitCallBack.onFabuLogin(true);
                MyMemberExitDialog.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
