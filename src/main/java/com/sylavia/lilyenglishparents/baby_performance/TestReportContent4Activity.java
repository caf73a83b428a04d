/*
 * Shows the per-question result of one story assignment. newInstance1 packs the homework id, story
 * number, redo count, story name, score and gold beans into the Intent, and onCreate reads them
 * back. initWidget binds the views, attaches an adapter to the still-empty list and shows a
 * loading dialog. aboutNetData then posts a request whose JSON reply arrives in onJsonString. That
 * callback closes the dialog, then either fills the list and score labels on the UI thread or, for
 * status 808 or 809, wipes the stored login and returns to the start screen.
 */
package com.sylavia.lilyenglishparents.baby_performance;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.defadapter.StoryCollectAdapter;
import com.sylavia.lilyenglishparents.entity.CommonUrl;
import com.sylavia.lilyenglishparents.entity.StoryScoreInfo;
import com.sylavia.lilyenglishparents.entity.StoryScoreItemInfos;
import com.sylavia.lilyenglishparents.entity.VoiceDetailReportPost;
import com.sylavia.lilyenglishparents.inner.PostJsonInner;
import com.sylavia.lilyenglishparents.login_register.start.StartActivity;
import com.sylavia.lilyenglishparents.update.BaseActivity;
import com.sylavia.lilyenglishparents.utils.MyHttpUtil;
import com.sylavia.lilyenglishparents.utils.MyUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class TestReportContent4Activity extends BaseActivity implements PostJsonInner, View.OnClickListener {

    /**
     * Login store "userInfo". It supplies clientId, userId, studentId and token for the request,
     * and it is cleared on a forced logout.
     */
    private SharedPreferences sp;
    /**
     * Student store "studentInfo". Nothing here reads it, but it is cleared together with sp on a
     * forced logout.
     */
    private SharedPreferences sp2;
    private StoryCollectAdapter adapter;
    private ListView listView;
    private Dialog dialog;
    private ImageView iv_back_id;

    private int homeworkId;
    private int redoTime;
    private String StoryNo;
    private int perfScore;
    private int goldBeans;
    private String storyName;

    private TextView tv_title, tv_score, tv_bonusGold, mSecorler;
    /**
     * Starts empty so the adapter can be built before the reply arrives. A successful reply
     * replaces it with the answers list.
     */
    private List<StoryScoreItemInfos> mList = new ArrayList<>();
    private TextView mScoreTv;

    /**
     * The extra keys written here must match the ones onCreate reads. Any int extra that is
     * missing reads back as 0 there.
     */
    public static void newInstance1(Activity activity, int homeworkId, String StoryNo, int redoTime, String storyName, int perfScore, int goldBeans) {
        Intent intent = new Intent(activity, TestReportContent4Activity.class);
        intent.putExtra("homeworkId", homeworkId);
        intent.putExtra("storyNo", StoryNo);
        intent.putExtra("redoTime", redoTime);
        intent.putExtra("storyName", storyName);
        intent.putExtra("perfScore", perfScore);
        intent.putExtra("goldBeans", goldBeans);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyUtils.setWindow(getWindow());
        setContentView(R.layout.activity_baby_test_report_content4);
        homeworkId = getIntent().getIntExtra("homeworkId", 0);
        redoTime = getIntent().getIntExtra("redoTime", 0);
        StoryNo = getIntent().getStringExtra("storyNo");
        perfScore = getIntent().getIntExtra("perfScore", 0);
        goldBeans = getIntent().getIntExtra("goldBeans", 0);
        storyName = getIntent().getStringExtra("storyName");
        initWidget();//初始化控件
        aboutNetData();
        iv_back_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initWidget() {
        mSecorler = findViewById(R.id.secorler);
        iv_back_id = findViewById(R.id.iv_back_id);
        tv_title = findViewById(R.id.tv_title);
        tv_score = findViewById(R.id.tv_score);
        tv_bonusGold = findViewById(R.id.tv_bonusGold);
        listView = findViewById(R.id.listView_selfread_report);
        sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        sp2 = getSharedPreferences("studentInfo", MODE_PRIVATE);
        // The dialog stays up until onJsonString cancels it, which is the first thing that
        // callback does for any reply status.
        dialog = new Dialog(this, R.style.fef);
        View view = LayoutInflater.from(this).inflate(R.layout.mydialog_loading, null);
        adapter = new StoryCollectAdapter(this, mList);
        listView.setAdapter(adapter);
        MyUtils.setDialog(dialog, view);
        dialog.show();
    }

    private void aboutNetData() {
        VoiceDetailReportPost voiceDetailReportPost = new VoiceDetailReportPost();
        voiceDetailReportPost.setHomeworkId(homeworkId);
        // Values missing from the store fall back to placeholders: clientId "User not authorized",
        // userId and studentId 1, and an empty token.
        voiceDetailReportPost.setClientId(sp.getString("clientId", "User not authorized"));
        voiceDetailReportPost.setUserId(sp.getInt("userId", 1));
        voiceDetailReportPost.setStudentId(sp.getInt("studentId", 1));
        voiceDetailReportPost.setOsType("Android");
        voiceDetailReportPost.setToken(sp.getString("token", ""));
        voiceDetailReportPost.setStoryNo(StoryNo);
        voiceDetailReportPost.setRedoTime(redoTime);
        MyHttpUtil myHttpUtil = new MyHttpUtil(this);
        // This activity is passed in and implements PostJsonInner, so the reply comes back through
        // onJsonString.
        myHttpUtil.postJson(voiceDetailReportPost, CommonUrl.Base + CommonUrl.getVoiceMidHomeworkStory);
    }

    @Override
    public void onJsonString(String jsonString, String url) throws Exception {
        Log.i("TAG", "作业报告详情" + jsonString);
        dialog.cancel();
        Gson gson = new Gson();
        // Status 0 fills the screen and 808 or 809 forces a logout. Any other status leaves the
        // list empty, with the dialog already closed.
        final StoryScoreInfo storyScoreInfo = gson.fromJson(jsonString, StoryScoreInfo.class);
        if (storyScoreInfo.getHeader().getStatus() == 0) {//获取数据成功
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The field is reassigned rather than filled in place. The adapter still holds
                    // the list it was built with, so the new answers reach it only through
                    // SetData.
                    mList = storyScoreInfo.getBody().getAnswers();
                    adapter.notifyDataSetChanged();
                    adapter.SetData(mList);
                    // The labels come from the reply body, not from the perfScore and goldBeans
                    // extras. For example, a body perfScore of 8 shows "+8分".
                    tv_score.setText("+" + storyScoreInfo.getBody().getPerfScore() + "分");
                    mSecorler.setText("平均表现" + storyScoreInfo.getBody().getPerfScoreAvg() + "分");
                    tv_bonusGold.setText("+" + storyScoreInfo.getBody().getGoldBeansReward());
                    tv_title.setText(storyName);
                }
            });
        } else if ((storyScoreInfo.getHeader().getStatus() == 808) || (storyScoreInfo.getHeader().getStatus() == 809)) {
            // A Toast needs a Looper on the calling thread, so one is prepared here. It is quit
            // before Looper.loop at the end, which then returns, so the thread ends.
            Looper.prepare();
            Toast.makeText(this, "当前账号已经在其他手机上登录", Toast.LENGTH_LONG).show();
            SharedPreferences.Editor editor = sp.edit();
            editor.clear();
            editor.apply();
            SharedPreferences.Editor editor1 = sp2.edit();
            editor1.clear();
            editor1.apply();
            // NEW_TASK together with CLEAR_TASK drops this screen and the rest of the back stack.
            // After both stores are wiped, the user lands on the start screen with nothing to go
            // back to.
            startActivity(new Intent(this, StartActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            Looper.myLooper().quitSafely();
            Looper.loop();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
