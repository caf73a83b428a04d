/*
 * A fixed confirmation screen that loads and sends no data. Its only handler is the back arrow,
 * which closes the screen and then reports the click to the SensorsData auto-track helper.
 */
package com.sylavia.lilyenglishparents.baby_performance;

import android.os.Bundle;
import android.view.View;

import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.update.BaseActivity;
import com.sylavia.lilyenglishparents.utils.MyUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * Shown after a gold-bean payment succeeded.
 */
public class PaySuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyUtils.setWindow(getWindow());
        setContentView(R.layout.activity_baby_goldbean_pay_success);

        findViewById(R.id.iv_back_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
