/*
 * Composes a parent's reply to a teacher's online message and posts it to the sendMessage
 * endpoint. The teacher and the message being answered arrive as int extras. faSongHuifu is a
 * click handler that takes a View; it packs those ids, the typed text and the session values from
 * the userInfo preferences into a MessageHuifu. onJsonString handles the server's answer: status 0
 * shows a success dialog and closes the screen a second later, while 808 or 809 wipes both
 * preference files and restarts at StartActivity. Going back, by arrow or system key, opens a
 * confirm dialog whose result reaches onExitLogin.
 */
package com.sylavia.lilyenglishparents.baby_performance;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.defiview.ContainsEmojiEditText;
import com.sylavia.lilyenglishparents.defiview.MyFanhuiDialog;
import com.sylavia.lilyenglishparents.defiview.MySendSuccessDialog;
import com.sylavia.lilyenglishparents.entity.CommonUrl;
import com.sylavia.lilyenglishparents.entity.HuifuCheck;
import com.sylavia.lilyenglishparents.entity.MessageHuifu;
import com.sylavia.lilyenglishparents.inner.ExitLoginInner;
import com.sylavia.lilyenglishparents.inner.PostJsonInner;
import com.sylavia.lilyenglishparents.login_register.start.StartActivity;
import com.sylavia.lilyenglishparents.update.BaseActivity;
import com.sylavia.lilyenglishparents.utils.MyHttpUtil;
import com.sylavia.lilyenglishparents.utils.MyUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.Timer;
import java.util.TimerTask;

public class HomeToSchoolLineReplyActivity extends BaseActivity implements PostJsonInner, ExitLoginInner {

    private ImageView iv_back_id;
    private ContainsEmojiEditText et_huifu_content;
    private Button btn_fasong;
    private SharedPreferences sp;
    private SharedPreferences sp2;
    private int teacherId;
    private int messageId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyUtils.setWindow(getWindow());
        setContentView(R.layout.activity_baby_home_school_reply);
        Intent intent = getIntent();
        // A missing extra yields 0 for either id, and that 0 is sent unchanged as receiverId or
        // referTo.
        teacherId = intent.getIntExtra("teacherId", 0);
        messageId = intent.getIntExtra("messageId", 0);
        initWidget();
        iv_back_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                aboutFanhui();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private void initWidget() {
        iv_back_id = (ImageView) findViewById(R.id.iv_back_id);
        et_huifu_content = (ContainsEmojiEditText) findViewById(R.id.et_huifu_content);
        btn_fasong = (Button) findViewById(R.id.btn_fasong);
        sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        sp2 = getSharedPreferences("studentInfo", MODE_PRIVATE);
    }

    public void faSongHuifu(View view) {
        // Disabling the button before posting keeps a second tap from sending the same reply
        // twice; nothing in this class enables it again.
        btn_fasong.setClickable(false);
        MessageHuifu messageHuifu = new MessageHuifu();
        // If no preference is stored, the request falls back to user 1, the text "User not
        // authorized" and token "1".
        messageHuifu.setUserId(sp.getInt("userId", 1));
        messageHuifu.setClientId(sp.getString("clientId", "User not authorized"));
        messageHuifu.setToken(sp.getString("token", "1"));
        messageHuifu.setOsType("Android");
        MessageHuifu.MessageSpecBean messageSpecBean = new MessageHuifu.MessageSpecBean();
        messageSpecBean.setSenderType("Parent");
        messageSpecBean.setSenderId(sp.getInt("userId", 1));
        messageSpecBean.setReceiverType("Teacher");
        messageSpecBean.setReceiverId(teacherId);
        // referTo ties the reply to the message it answers, taken from the messageId extra.
        messageSpecBean.setReferTo(messageId);
        messageSpecBean.setMessageType("COMMUNICATE");
        messageSpecBean.setContent(et_huifu_content.getText().toString());
        messageHuifu.setMessageSpec(messageSpecBean);
        MyHttpUtil httpUtil = new MyHttpUtil(HomeToSchoolLineReplyActivity.this);
        // onJsonString is this activity's handler for the answer to this post.
        httpUtil.postJson(messageHuifu, CommonUrl.Base + CommonUrl.sendMessage);
    }

    @Override
    public void onBackPressed() {
        // System back does not close the screen directly; it shows the same dialog as the back
        // arrow.
        aboutFanhui();
    }

    private void aboutFanhui() {
        new MyFanhuiDialog(HomeToSchoolLineReplyActivity.this, HomeToSchoolLineReplyActivity.this).show();
    }

    @Override
    public void onJsonString(String jsonString, String url) throws Exception {
        Log.i("TAG", "回复" + jsonString);
        HuifuCheck huifuCheck = new Gson().fromJson(jsonString, HuifuCheck.class);
        // Only status 0 counts as sent. Any status other than 0, 808 or 809 does nothing visible,
        // and the send button stays disabled.
        if (huifuCheck.getHeader().getStatus() == 0) {
            // Looper.prepare gives the current thread a message queue so the dialog can be built
            // on it; it throws if the thread already has a looper.
            Looper.prepare();
            final MySendSuccessDialog mySendSuccessDialog = new MySendSuccessDialog(HomeToSchoolLineReplyActivity.this);
            mySendSuccessDialog.show();
            Timer timer = new Timer();
            // The TimerTask runs on the Timer's own thread after 1000 ms, closing the dialog and
            // then the activity.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mySendSuccessDialog.cancel();
                    finish();
                }
            }, 1000);
            // Looper.loop keeps this thread running its queue so the dialog and timer work can be
            // handled. It returns once the timer has dismissed the dialog, which quits the looper.
            Looper.loop();
        } else if (huifuCheck.getHeader().getStatus() == 808 || huifuCheck.getHeader().getStatus() == 809) {
            // The toast says the account is now logged in on another phone. Both the userInfo and
            // studentInfo preference files are then cleared, so no session or student data is left
            // behind.
            Looper.prepare();
            Toast.makeText(HomeToSchoolLineReplyActivity.this, "当前账号已经在其他手机上登录", Toast.LENGTH_LONG).show();
            SharedPreferences.Editor edit = sp.edit();
            edit.clear();
            edit.apply();
            SharedPreferences.Editor edit2 = sp2.edit();
            edit2.clear();
            edit2.apply();
            // CLEAR_TASK only works together with NEW_TASK, and it removes every activity in the
            // task, so back cannot return to this screen.
            startActivity(new Intent(HomeToSchoolLineReplyActivity.this, StartActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            // Quitting before loop makes loop handle only the messages already due at the moment
            // of quitting and then return, instead of blocking this thread.
            Looper.myLooper().quitSafely();
            Looper.loop();
        }
    }

    @Override
    public void onExitLogin(boolean ok) {
        // The screen closes only when ok is true. Otherwise the draft stays open.
        if (ok) {
            finish();
        }
    }
}
