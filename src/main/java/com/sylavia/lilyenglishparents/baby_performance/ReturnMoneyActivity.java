/*
 * Loads a refund agreement and lets the user agree to it. Both requests go through post, which
 * sends the session and the order id to a given path. onCreate fetches the text from agreementUrl,
 * which Return_agreeDetailActivity overrides, and the agree button posts to AGREE_RETURN.
 * onJsonString tells the replies apart by url: a failed request is dropped, status 808 or 809
 * signs the user out, any other nonzero status shows the detail, the agree reply broadcasts and
 * finishes, and the fetch reply fills in the agreement.
 */
package com.sylavia.lilyenglishparents.baby_performance;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.entity.CommonUrl;
import com.sylavia.lilyenglishparents.entity.RefundAgreement;
import com.sylavia.lilyenglishparents.inner.PostJsonInner;
import com.sylavia.lilyenglishparents.login_register.start.StartActivity;
import com.sylavia.lilyenglishparents.update.BaseActivity;
import com.sylavia.lilyenglishparents.utils.MyHttpUtil;
import com.sylavia.lilyenglishparents.utils.MyUtils;

import java.util.HashMap;

/**
 * The refund agreement of an unpaid order of a class change (extras "orderid", "orderSn",
 * "ordertype", "classname"): agreeing posts agreeRefundAgreement, tells the order lists to reload
 * (the "closeExam" broadcast) and closes the screen.
 */
public class ReturnMoneyActivity extends BaseActivity implements PostJsonInner {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyUtils.setWindow(getWindow());
        setContentView(R.layout.activity_return_agreement);
        ((TextView) findViewById(R.id.tv_class_name)).setText(getIntent().getStringExtra("classname"));
        findViewById(R.id.iv_back_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.btn_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                post(CommonUrl.AGREE_RETURN);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The fetch is sent after the agree button is wired, so the two replies can arrive in
        // either order; onJsonString sorts them by url.
        post(agreementUrl());
    }

    /** The agreement shown: the one to agree to for the order. */
    protected String agreementUrl() {
        // Return_agreeDetailActivity returns GET_RETURNDETAIL here, so one class serves both the
        // agree page and the agreed-detail page.
        return CommonUrl.GET_RETURNCONTENT;
    }

    private void post(String path) {
        SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", sp.getInt("userId", 1));
        map.put("studentId", sp.getInt("studentId", 1));
        map.put("osType", "Android");
        // No clientId is sent with this request, and a missing token is sent as an empty string.
        map.put("token", sp.getString("token", ""));
        // The order id is read as an int extra; if it is absent, 0 is sent.
        map.put("orderId", getIntent().getIntExtra("orderid", 0));
        new MyHttpUtil(this).postJson(map, CommonUrl.Base + path);
    }

    @Override
    public void onJsonString(String json, String url) throws Exception {
        // A null url or "failure" marks a request that did not complete, so there is no JSON to
        // parse.
        if (url == null || "failure".equals(url)) {
            return;
        }
        final RefundAgreement agreement = new Gson().fromJson(json, RefundAgreement.class);
        int status = agreement.getHeader().getStatus();
        // Both 808 and 809 mean the account is logged in on another phone. Both preference files
        // are cleared, and StartActivity opens in a fresh task.
        if (status == 808 || status == 809) {
            // The reply thread gets a Looper for the Toast; it is quit before loop(), so the thread ends.
            Looper.prepare();
            Toast.makeText(this, "当前账号已经在其他手机上登录", Toast.LENGTH_LONG).show();
            getSharedPreferences("userInfo", MODE_PRIVATE).edit().clear().apply();
            getSharedPreferences("studentInfo", MODE_PRIVATE).edit().clear().apply();
            // NEW_TASK with CLEAR_TASK removes every activity in the task, so back cannot return
            // to a screen of the signed-out user.
            startActivity(new Intent(this, StartActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            Looper.myLooper().quitSafely();
            Looper.loop();
            return;
        }
        // Any other nonzero status shows the server's detail and stops there, for both the fetch
        // reply and the agree reply.
        if (status != 0) {
            Looper.prepare();
            Toast.makeText(this, agreement.getHeader().getDetail(), Toast.LENGTH_SHORT).show();
            Looper.myLooper().quitSafely();
            Looper.loop();
            return;
        }
        // The agree reply is recognised by comparing the full url with the one post builds, so any
        // change to how post forms the url must keep the two equal.
        if ((CommonUrl.Base + CommonUrl.AGREE_RETURN).equals(url)) {
            sendBroadcast(new Intent("closeExam"));
            finish();
            return;
        }
        // Only a successful fetch reply reaches this point; its view changes are handed to the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((TextView) findViewById(R.id.tv_agreement_title)).setText(agreement.getBody().getTitle());
                ((TextView) findViewById(R.id.tv_agreement_content)).setText(agreement.getBody().getContent());
                // When agreeTime is null, the agree-time view keeps whatever the layout gave it.
                if (agreement.getBody().getAgreeTime() != null) {
                    ((TextView) findViewById(R.id.tv_agree_time)).setText("已于" + agreement.getBody().getAgreeTime() + "同意");
                }
            }
        });
    }
}
