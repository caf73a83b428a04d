/*
 * Screen shown after a failed payment, offering to give up or to try again; each choice records an
 * analytics event.
 */
package com.sylavia.lilyenglishparents.baby_performance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.update.BaseActivity;
import com.sylavia.lilyenglishparents.utils.MyUtils;
import com.sylavia.lilyenglishparents.utils.SensorDataUtil;

public class PayFailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyUtils.setWindow(getWindow());

        setContentView(R.layout.activity_baby_goldbean_pay_fail);

    }

    public void fangqiPay(View view) {
        // Giving up records a cancel event, opens GoldBeanYueActivity and closes this screen.
        SensorDataUtil.getInstance().sensorpayCancel();
        startActivity(new Intent(PayFailActivity.this, GoldBeanYueActivity.class));
        finish();
    }

    public void resetPay(View view) {
        // Retrying records a recharge event and only finishes, which returns to the screen below
        // in the back stack.
        SensorDataUtil.getInstance().sensorrecharge();
        finish();
    }

}
