/*
 * A title-less dialog that reports through CleanCacheInner whether cache clearing was chosen.
 * btn_quxiao_id passes false and btn_queding_id passes true. The dialog then dismisses itself and
 * records the click with the Sensors Data helper. Closing with the back key calls neither handler,
 * so the listener hears nothing.
 */
package com.sylavia.lilyenglishparents.defiview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.inner.CleanCacheInner;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class MyCleatCacheDialog extends Dialog {

    private Button btn_queding_id;
    private CleanCacheInner cleanBackListener;

    public MyCleatCacheDialog(Context context, CleanCacheInner cleanBackListener) {
        super(context);
        this.cleanBackListener = cleanBackListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView. After content is added, Android
        // throws instead of removing the title.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.my_clear_cache_dialog);
        Button btn_quxiao_id = (Button) findViewById(R.id.btn_quxiao_id);
        btn_queding_id = (Button) findViewById(R.id.btn_queding_id);
        btn_quxiao_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An exception from the listener, including a null listener, is printed and
                // swallowed, so the dialog still dismisses.
                try {
                    cleanBackListener.onCleanCache(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MyCleatCacheDialog.this.dismiss();
                // The click is tracked last, after the callback and dismiss have run.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        btn_queding_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    cleanBackListener.onCleanCache(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MyCleatCacheDialog.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

}
