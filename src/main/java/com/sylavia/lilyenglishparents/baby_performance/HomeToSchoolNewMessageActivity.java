/*
 * Lets a parent write a new communication to one teacher and send it. The back icon and the Back
 * key both open MyFanhuiDialog, and the send button opens MySendDialog. Each dialog receives this
 * activity as its listener: onExitLogin(true) closes the screen, and onFabuLogin(true) builds a
 * MessageNew from the stored session and the two text fields and posts it. The reply arrives in
 * onJsonString, where status 0 shows a success dialog before closing, and 808 or 809 clear the
 * stored login and restart at StartActivity.
 */
package com.sylavia.lilyenglishparents.baby_performance;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.defiview.ContainsEmojiEditText;
import com.sylavia.lilyenglishparents.defiview.MyFanhuiDialog;
import com.sylavia.lilyenglishparents.defiview.MySendDialog;
import com.sylavia.lilyenglishparents.defiview.MySendSuccessDialog;
import com.sylavia.lilyenglishparents.entity.CommonUrl;
import com.sylavia.lilyenglishparents.entity.HuifuCheck;
import com.sylavia.lilyenglishparents.entity.MessageNew;
import com.sylavia.lilyenglishparents.inner.ExitLoginInner;
import com.sylavia.lilyenglishparents.inner.FabuInner;
import com.sylavia.lilyenglishparents.inner.PostJsonInner;
import com.sylavia.lilyenglishparents.login_register.start.StartActivity;
import com.sylavia.lilyenglishparents.update.BaseActivity;
import com.sylavia.lilyenglishparents.utils.MyHttpUtil;
import com.sylavia.lilyenglishparents.utils.MyUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.Timer;
import java.util.TimerTask;

public class HomeToSchoolNewMessageActivity extends BaseActivity implements PostJsonInner, ExitLoginInner, FabuInner {

    private ImageView iv_back_id;
    /**
     * Read as an int extra, 0 when the Intent has none, and sent as the receiver id.
     */
    private int teacherId;
    private ContainsEmojiEditText et_messasge_title;
    private ContainsEmojiEditText et_message_content;
    private SharedPreferences sp;
    private SharedPreferences sp2;
    /**
     * Hint label shown only while the title is exactly 30 characters long.
     */
    private TextView tv_tishi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyUtils.setWindow(getWindow());
        setContentView(R.layout.activity_baby_home_school_new_message);

        teacherId = getIntent().getIntExtra("teacherId", 0);
        initWidget();
        iv_back_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹出退出Dialog
                aboutFanhui();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initWidget() {

        iv_back_id = (ImageView) findViewById(R.id.iv_back_id);
        et_messasge_title = (ContainsEmojiEditText) findViewById(R.id.et_messasge_title);
        et_message_content = (ContainsEmojiEditText) findViewById(R.id.et_message_content);
        tv_tishi = (TextView) findViewById(R.id.tv_tishi);

        sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        sp2 = getSharedPreferences("studentInfo", Context.MODE_PRIVATE);

        et_messasge_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Visibility is recomputed on every edit. Deleting one character from a
                // 30-character title (29) hides the hint again, and any length other than 30 keeps
                // it hidden.
                if (s.length() == 30) {
                    tv_tishi.setVisibility(View.VISIBLE);
                } else {
                    tv_tishi.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void sendReply(View view) {
        // Sending is deferred to MySendDialog, which gets this activity as its FabuInner listener.
        new MySendDialog(HomeToSchoolNewMessageActivity.this, this).show();
    }

    @Override
    public void onBackPressed() {
        aboutFanhui();
    }

    //退出
    private void aboutFanhui() {
        // The dialog gets this activity as its ExitLoginInner listener, so its answer comes back
        // through onExitLogin.
        MyFanhuiDialog myFanhuiDialog = new MyFanhuiDialog(HomeToSchoolNewMessageActivity.this, this);
        myFanhuiDialog.show();
    }

    @Override
    public void onJsonString(String message, String url) throws Exception {
        Log.i("TAG", "新建交流发送" + message);
        Gson gson = new Gson();
        // Only the header status of the reply is used.
        HuifuCheck huifuCheck = gson.fromJson(message, HuifuCheck.class);

        if (huifuCheck.getHeader().getStatus() == 0) {
            //弹出发送成功dialog
            Looper.prepare();
            // The dialog is built on this callback thread after Looper.prepare has given the
            // thread the Looper it needs.
            final MySendSuccessDialog dialog = new MySendSuccessDialog(HomeToSchoolNewMessageActivity.this);
            dialog.show();
            Timer timer = new Timer();
            // The success dialog stays up for 800 ms, then it is dismissed and the screen closes,
            // from the Timer thread; the dismissed dialog ends the looper.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    dialog.cancel();
                    finish();
                }
            }, 800);
            // loop() blocks this callback thread and processes the thread's messages while the
            // dialog is up.
            Looper.loop();
        } else if (huifuCheck.getHeader().getStatus() == 808 || huifuCheck.getHeader().getStatus() == 809) {
            Looper.prepare();
            Toast.makeText(this, "当前账号已经在其他手机上登录", Toast.LENGTH_LONG).show();
            //清空用户信息
            SharedPreferences.Editor edit = sp.edit();
            edit.clear();
            // Both preference files are cleared, dropping the session that onFabuLogin reads.
            edit.apply();

            SharedPreferences.Editor edit2 = sp2.edit();
            edit2.clear();
            edit2.apply();
            //启动start页面
            startActivity(new Intent(HomeToSchoolNewMessageActivity.this, StartActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            Looper.myLooper().quitSafely();
            Looper.loop();
        }
    }

    @Override
    public void onExitLogin(boolean ok) {
        // Only a confirmed exit closes the screen; false leaves the typed text in place.
        if (ok) {
            finish();
        }
    }

    @Override
    public void onFabuLogin(boolean sure) {
        // false means sending was declined, and nothing is posted.
        if (sure) {
            //上传数据到服务器
            MessageNew messageNew = new MessageNew();
            // Sender fields come from the userInfo session, with fallback values when a key is
            // missing; userId serves as both the session user and the sender id.
            messageNew.setUserId(sp.getInt("userId", 1));
            messageNew.setClientId(sp.getString("clientId", "User not authorized"));
            messageNew.setToken(sp.getString("token", "1"));
            messageNew.setOsType("Android");

            MessageNew.MessageSpecBean messageSpecBean = new MessageNew.MessageSpecBean();
            messageSpecBean.setSenderType("Parent");
            messageSpecBean.setSenderId(sp.getInt("userId", 1));
            messageSpecBean.setReceiverType("Teacher");
            messageSpecBean.setReceiverId(teacherId);
            messageSpecBean.setMessageType("COMMUNICATE");
            messageSpecBean.setTitle(et_messasge_title.getText().toString());
            // Title and content are sent exactly as typed, including when they are empty.
            messageSpecBean.setContent(et_message_content.getText().toString());

            messageNew.setMessageSpec(messageSpecBean);


            MyHttpUtil myHttpUtil = new MyHttpUtil(HomeToSchoolNewMessageActivity.this);
            // MyHttpUtil is given this activity, so the reply is handled by onJsonString above.
            myHttpUtil.postJson(messageNew, CommonUrl.Base + CommonUrl.sendMessage);
        }
    }
}
