/*
 * A title-less dialog for the exit-login choice. Each button sets the public count field, calls
 * ExitLoginInner.onExitLogin with false for btn_quxiao_id or true for btn_queding_id, then
 * dismisses and tracks the click. Callers can read count afterwards to see which button closed the
 * dialog.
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

public class MyExitLoginDialog extends Dialog {

    private ExitLoginInner exitCallBack;
    private Button btn_queding_id;
    /**
     * This starts at 0 and stays 0 if the dialog is closed with the back key. It becomes 400 after
     * btn_quxiao_id and 200 after btn_queding_id.
     */
    public int count;

    public MyExitLoginDialog(Context context, ExitLoginInner callback) {
        super(context);
        this.exitCallBack = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window feature must be requested before this call, or Android throws.
        setContentView(R.layout.my_exit_login_dialog);
        Button btn_quxiao_id = (Button) findViewById(R.id.btn_quxiao_id);
        btn_queding_id = (Button) findViewById(R.id.btn_queding_id);
        btn_quxiao_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count = 400;
                // There is no try/catch here. If the callback throws, count is already set but
                // dismiss and tracking are skipped.
                exitCallBack.onExitLogin(false);
                MyExitLoginDialog.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        btn_queding_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count = 200;
                exitCallBack.onExitLogin(true);
                MyExitLoginDialog.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

}
