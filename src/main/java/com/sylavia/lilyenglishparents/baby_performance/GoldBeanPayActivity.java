/*
 * Each pack button records a recharge event with its price and bean count, then opens
 * ChoosePayMethodActivity with the bean count as the String extra "goldBeanNum". The price is
 * reported to analytics but is not passed on.
 */
package com.sylavia.lilyenglishparents.baby_performance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.update.BaseActivity;
import com.sylavia.lilyenglishparents.utils.MyUtils;
import com.sylavia.lilyenglishparents.utils.SensorDataUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 金豆充值：三个套餐（300、1000、1400 金豆），选中后去选择支付方式。
 */
public class GoldBeanPayActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyUtils.setWindow(getWindow());
        setContentView(R.layout.activity_baby_goldbean_pay);

        findViewById(R.id.iv_back_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Prices in cents, as ChoosePayMethodActivity charges them.
        aboutPack(R.id.btn_gold300_id, 10000, 300);
        // Each pack is one aboutPack call with its button id, price and bean count, so adding a
        // pack needs only another call.
        aboutPack(R.id.btn_gold1000_id, 30000, 1000);
        aboutPack(R.id.btn_gold1400_id, 40000, 1400);
    }

    //金豆套餐：上报后带上金豆数量去支付
    private void aboutPack(int id, final int goldPrice, final int goldNum) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SensorDataUtil.getInstance().sensortoRecharge(goldPrice, goldNum);//神策数据上报
                Intent intent = new Intent(GoldBeanPayActivity.this, ChoosePayMethodActivity.class);
                // Sent as a String ("" + 300 gives "300"), so the receiving screen has to read it
                // with getStringExtra.
                intent.putExtra("goldBeanNum", "" + goldNum);
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
