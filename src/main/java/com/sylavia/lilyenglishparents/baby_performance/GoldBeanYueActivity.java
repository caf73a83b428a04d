/*
 * Reads the stored bean balance once in onCreate, shows it and reports a balance-view event. The
 * recharge button reports that same balance and opens GoldBeanPayActivity. Since the balance is
 * read only in onCreate, the screen shows the value that was stored when it was created.
 */
package com.sylavia.lilyenglishparents.baby_performance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.update.BaseActivity;
import com.sylavia.lilyenglishparents.utils.MyUtils;
import com.sylavia.lilyenglishparents.utils.SensorDataUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 金豆余额：显示启动页和登录时存下的学生金豆数（studentInfo.goldBeans），充值去金豆套餐。
 */
public class GoldBeanYueActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyUtils.setWindow(getWindow());
        setContentView(R.layout.activity_baby_goldbean_yue);

        // A missing key shows 0. The value is final so the text and the recharge click both use
        // this one reading.
        final int goldBeans = getSharedPreferences("studentInfo", Context.MODE_PRIVATE).getInt("goldBeans", 0);
        ((TextView) findViewById(R.id.tv_jindou_id)).setText("" + goldBeans);
        SensorDataUtil.getInstance().sensorviewGoldBeanBalance(goldBeans);//神策数据上报

        findViewById(R.id.iv_back_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //充值
        findViewById(R.id.btn_recharge_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the balance read when the screen opened, before it moves on to the pack
                // list.
                SensorDataUtil.getInstance().sensorrecharge(goldBeans);//神策数据上报
                startActivity(new Intent(GoldBeanYueActivity.this, GoldBeanPayActivity.class));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
