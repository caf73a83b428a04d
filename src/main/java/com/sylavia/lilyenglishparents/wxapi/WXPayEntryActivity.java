/*
 * Receives the WeChat payment result and sends the user to a success or failure screen. As in the
 * other entry activity, onCreate and onNewIntent pass the intent to the SDK, which calls onResp,
 * and only replies of the pay command type are acted on. The outcome is written to the shared flag
 * MyApplication.ispayStatus. It is then reported with MyApplication's goldPrice, goldNum and
 * orderSn values before the activity finishes.
 */
package com.sylavia.lilyenglishparents.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.sylavia.lilyenglishparents.MyApplication;
import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.baby_performance.PayFailActivity;
import com.sylavia.lilyenglishparents.baby_performance.PaySuccessActivity;
import com.sylavia.lilyenglishparents.utils.MyUtils;
import com.sylavia.lilyenglishparents.utils.SensorDataUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyUtils.setWindow(getWindow());
        // This layout stays on screen until a pay reply arrives.
        setContentView(R.layout.pay_result);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.i("TAG","微信支付回调");

        // Replies of any other type are ignored, and this activity stays open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
             Log.i("weixin","onPayFinish,errCode=" + resp.errCode+"结果:"+resp.toString());
            // A code of 0 means success, and every other code takes the failure branch.
            if (resp.errCode == 0) {
                MyApplication.ispayStatus = true;
                // The flag is set first because it is passed as the last argument, and if orderSn
                // is null the concatenation turns it into the string "null".
                SensorDataUtil.getInstance().sensorpaySuccess(MyApplication.goldPrice, MyApplication.goldNum, "微信", "" + MyApplication.orderSn, MyApplication.ispayStatus);
                Intent intent = new Intent(WXPayEntryActivity.this, PaySuccessActivity.class);
                startActivity(intent);
                finish();
            } else {
                //其他失败 -1 ，-2
                MyApplication.ispayStatus = false;
                SensorDataUtil.getInstance().sensorpaySuccess(MyApplication.goldPrice, MyApplication.goldNum, "微信", "" + MyApplication.orderSn, MyApplication.ispayStatus);
                Intent intent = new Intent(WXPayEntryActivity.this, PayFailActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }
}
