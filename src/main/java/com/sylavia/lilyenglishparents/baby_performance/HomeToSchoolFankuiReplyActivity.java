/*
 * Reuses the parent's reply screen and changes three things: the back arrow goes through
 * onBackPressed, sending posts to reCommunicateMessage, and leaving asks for confirmation first.
 * The request carries the session from userInfo plus the teacher, the record id and the typed
 * text.
 */
package com.sylavia.lilyenglishparents.baby_performance;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.defiview.MyHuifuBackDialog;
import com.sylavia.lilyenglishparents.entity.CommonUrl;
import com.sylavia.lilyenglishparents.utils.MyHttpUtil;

import java.util.HashMap;

/**
 * The reply to a communication record (extras "teacherId" and "messageId", the record): sent with
 * reCommunicateMessage, and MyHuifuBackDialog asks before leaving unsent. The rest is the reply
 * screen of a message.
 */
public class HomeToSchoolFankuiReplyActivity extends HomeToSchoolLineReplyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, so this is the handler left on the arrow, and it takes the
        // same path as the system back key.
        findViewById(R.id.iv_back_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void faSongHuifu(View view) {
        // The button stops taking clicks, so one tap sends one request.
        view.setClickable(false);
        SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", sp.getInt("userId", 1));
        map.put("clientId", sp.getString("clientId", "User not authorized"));
        map.put("token", sp.getString("token", "1"));
        map.put("osType", "Android");
        // A missing int extra sends 0. The record arrives as "messageId" and goes out as
        // "communicateId".
        map.put("teacherId", getIntent().getIntExtra("teacherId", 0));
        map.put("communicateId", getIntent().getIntExtra("messageId", 0));
        map.put("content", ((TextView) findViewById(R.id.et_huifu_content)).getText().toString());
        new MyHttpUtil(this).postJson(map, CommonUrl.Base + CommonUrl.reCommunicateMessage);
    }

    @Override
    public void onBackPressed() {
        // A new dialog is built on each back press. super.onBackPressed is never called, so the
        // screen closes only through the dismiss check below.
        final MyHuifuBackDialog dialog = new MyHuifuBackDialog(this);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Only a count of 200 closes the screen. Any other value keeps the user here with
                // the typed text.
                if (dialog.count == 200) {
                    finish();
                }
            }
        });
        dialog.show();
    }
}
