/*
 * Receives callbacks from the WeChat SDK, chiefly the reply after a mini program was launched, and
 * sends the user to an order screen chosen by the reply's error code. onCreate and onNewIntent
 * both hand the incoming intent to the SDK handler, which calls back onResp on this activity. For
 * a mini program reply, onResp also keeps the returned extra message in a field, finishes the
 * activity and shows a toast for "success" or "failed".
 */
package com.sylavia.lilyenglishparents.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.sylavia.lilyenglishparents.baby_performance.DingdanActivity;
import com.sylavia.lilyenglishparents.baby_performance.DingdanDetailActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;
    private String extrat;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The handler is built once here and reused by onNewIntent, which only runs on an instance
        // that already exists.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(),this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes later getIntent calls return this intent rather than the one that first started
        // the activity.
        setIntent(intent);
        api.handleIntent(intent,this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.i("小程序","微信小程序回调"+baseResp.errCode+"========================="+baseResp.toString());
        // Every reply goes through these error code checks, whatever its type, so a mini program
        // reply with ERR_OK opens the order list before its extra message is read below.
        if (baseResp.errCode == BaseResp.ErrCode.ERR_SENT_FAILED) {
            //发送失败
            Intent intent = new Intent(WXEntryActivity.this, DingdanActivity.class);
            startActivity(intent);
        } else if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            //用户取消
            Intent intent = new Intent(WXEntryActivity.this, DingdanDetailActivity.class);
            startActivity(intent);
        } else if (baseResp.errCode == BaseResp.ErrCode.ERR_OK){
            Intent intent = new Intent(WXEntryActivity.this, DingdanActivity.class);
            startActivity(intent);
        }
        // The cast is only safe after this type check, because other reply types are not
        // WXLaunchMiniProgram.Resp.
        if (baseResp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            WXLaunchMiniProgram.Resp res = (WXLaunchMiniProgram.Resp) baseResp;
            extrat = res.extMsg;
            Log.e("weixin","小程序返回结果" + extrat);
            // Because extrat is a field, a later reply of another type arriving through
            // onNewIntent still sees the message kept from an earlier mini program reply.
            finish();
        }
        // extrat is only set by a mini program response
        if (extrat == null) {
            return;
        }
        // Only "success" and "failed" are acted on, with a toast; the order list was opened above
        // by the reply's code. Any other reply does nothing more.
        switch(extrat){
            case "success":
                //支付成功
                Toast.makeText(WXEntryActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                break;
            case "failed":
                Toast.makeText(WXEntryActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                break;
        }

    }
}
