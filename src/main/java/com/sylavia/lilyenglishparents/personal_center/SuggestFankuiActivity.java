/*
 * Sends user feedback. The checked radio button picks a category prefix, which is joined with the
 * typed text and posted to the feedback endpoint together with the stored credentials and fixed
 * sender and receiver fields. onJsonString then shows a success dialog for two seconds and closes
 * the screen, running its own message loop on the calling thread.
 */
package com.sylavia.lilyenglishparents.personal_center;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.defiview.ContainsEmojiEditText;
import com.sylavia.lilyenglishparents.defiview.MySendSuccessDialog;
import com.sylavia.lilyenglishparents.entity.CommonUrl;
import com.sylavia.lilyenglishparents.inner.PostJsonInner;
import com.sylavia.lilyenglishparents.update.BaseActivity;
import com.sylavia.lilyenglishparents.utils.MyHttpUtil;
import com.sylavia.lilyenglishparents.utils.MyUtils;
import com.sylavia.lilyenglishparents.utils.SensorDataUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SuggestFankuiActivity extends BaseActivity implements PostJsonInner {
    private ImageView iv_back_id;
    private ContainsEmojiEditText et_suggest_id;
    private SharedPreferences sp;
    /**
     * Set only in send and kept between calls, so when no button is checked it still holds the
     * category from the last send.
     */
    private String suggestType;
    private RadioButton rb_admin, rb_function, rb_suggest;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyUtils.setWindow(getWindow());
        setContentView(R.layout.activity_person_suggest_fankui);
        initWidget();

        iv_back_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initWidget() {
        et_suggest_id = (ContainsEmojiEditText) findViewById(R.id.et_suggest_id);
        iv_back_id = (ImageView) findViewById(R.id.iv_back_id);
        rb_admin = (RadioButton) findViewById(R.id.rb_admin);
        rb_function = (RadioButton) findViewById(R.id.rb_function);
        rb_suggest = (RadioButton) findViewById(R.id.rb_suggest);
        sp = getSharedPreferences("userInfo", MODE_PRIVATE);
    }

    public void send(View view) {
        SensorDataUtil.getInstance().sensorButtonClick("意见反馈","发送");

        // The three checks run in order, so if more than one button were checked the later prefix
        // would win. With none checked on the first send, suggestType is null and the content
        // begins with the text null.
        if (rb_admin.isChecked()) {
            suggestType = "账号类意见反馈:";
        }
        if (rb_function.isChecked()) {
            suggestType = "功能类意见反馈:";
        }
        if (rb_suggest.isChecked()) {
            suggestType = "建议类意见反馈:";
        }
        String url = CommonUrl.Base + CommonUrl.addFeedback;
        Map<String,Object> map=new HashMap<>();
        // userId and senderId read the same key but fall back to 1 and 54 when it is missing; the
        // token falls back to an empty string.
        map.put("userId",sp.getInt("userId",1));
        map.put("token",  sp.getString("token", ""));
        map.put("clientId", sp.getString("clientId", "User not authorized"));
        map.put("osType","Android");
        map.put("senderType","Parent");
        map.put("senderId",sp.getInt("userId", 54));
        map.put("receiverType","Admin");
        map.put("receiverId","1");
        map.put("content",suggestType+et_suggest_id.getText().toString());
        new MyHttpUtil(SuggestFankuiActivity.this).postJson(map,url);

    }

    @Override
    public void onJsonString(String json, String rev) throws Exception {
        Log.i("TAG", "SuggestFankuiActivity意见反馈"+json+rev);
        // Must run on a thread without a Looper, because prepare throws RuntimeException if one
        // already exists. The new Looper lets the dialog be built and shown from this thread.
        Looper.prepare();
        final MySendSuccessDialog dialog = new MySendSuccessDialog(SuggestFankuiActivity.this);
        dialog.show();
        Timer timer = new Timer();
        // After 2000 ms the dialog is cancelled and the screen finishes from the Timer's own
        // thread; the dismissed dialog quits the looper.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                dialog.cancel();
                finish();
            }
        }, 2000);
        // loop() runs the dialog until the Timer closes it.
        Looper.loop();
    }
}
