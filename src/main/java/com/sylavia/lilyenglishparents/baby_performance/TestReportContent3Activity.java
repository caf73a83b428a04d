/*
 * Shows a voice test report as an expandable list of lessons, each holding its stories. onCreate
 * reads the ids and type from the Intent, sends an analytics view record, shows a loading dialog
 * and posts a TestReportPost to the voice result endpoint. onJsonString parses the reply twice: as
 * VoicekeCepingResult for the success path and as TestReportContent for the 808/809 check. On
 * status 0 it fills the parallel groupList and childList on the UI thread, binds MyExAdapter,
 * opens every group and sets the score widgets. A story tap reported by the adapter opens
 * TestReportContent4Activity with that story's details.
 */
package com.sylavia.lilyenglishparents.baby_performance;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.defadapter.MyExAdapter;
import com.sylavia.lilyenglishparents.entity.CommonUrl;
import com.sylavia.lilyenglishparents.entity.GroupVoiceReport;
import com.sylavia.lilyenglishparents.entity.TestReportContent;
import com.sylavia.lilyenglishparents.entity.TestReportPost;
import com.sylavia.lilyenglishparents.entity.VoiceStoryListInfo;
import com.sylavia.lilyenglishparents.entity.VoicekeCepingResult;
import com.sylavia.lilyenglishparents.entity.VoicekeCepingResultBody;
import com.sylavia.lilyenglishparents.entity.VoicekeCepinglessonResults;
import com.sylavia.lilyenglishparents.entity.VoicekeCepinglesson_voiceStoryResults;
import com.sylavia.lilyenglishparents.inner.OnVoiceReportDetailCallbackListener;
import com.sylavia.lilyenglishparents.inner.PostJsonInner;
import com.sylavia.lilyenglishparents.login_register.start.StartActivity;
import com.sylavia.lilyenglishparents.update.BaseActivity;
import com.sylavia.lilyenglishparents.utils.MyHttpUtil;
import com.sylavia.lilyenglishparents.utils.MyUtils;
import com.sylavia.lilyenglishparents.utils.SensorDataUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 语音测评报告
 */
public class TestReportContent3Activity extends BaseActivity implements PostJsonInner, View.OnClickListener {


    private ImageView iv_back_id;
    private ExpandableListView expandableListView;

    private SharedPreferences sp;
    private SharedPreferences sp2;
    private Dialog dialog;
    private int resultId;
    /**
     * Only used in onCreate to pick the analytics course label.
     */
    private String type;
    private int homeworkId;
    private TextView tv_score;
    private TextView tv_bonusGold;
    /**
     * groupList and childList are parallel: childList entry i holds the VoiceStoryListInfo rows
     * for group i. Both are created in initWidget and only ever appended to.
     */
    public ArrayList<GroupVoiceReport> groupList;
    public ArrayList<List> childList;
    private TextView mScorler;
    private TextView mAverage;
    private String SenType="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyUtils.setWindow(this.getWindow());
        setContentView(R.layout.activity_baby_test_report_content3);
        // Ids come as String extras and are parsed; a missing or non-numeric extra throws
        // NumberFormatException.
        resultId = Integer.parseInt(getIntent().getStringExtra("resultId"));
        homeworkId = Integer.parseInt(getIntent().getStringExtra("homeworkId"));
        type = getIntent().getStringExtra("type");
        if (type.equals("read")){
            SenType="阅课";
        }else {
            SenType="语课";
        }

        // No report title is known before the reply arrives, so this record uses a fixed title and
        // is sent from onCreate, ahead of the request.
        String SeneTitle="暂无";
        //神策上报
        SensorDataUtil.getInstance().sensorviewHomeworkRecord(""+resultId ,homeworkId,
                SenType, "语音测评",SeneTitle);

        // initWidget runs first because it creates the preferences and lists that aboutNetData and
        // the reply handler use.
        initWidget();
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
        mScorler = findViewById(R.id.scorler);
        mAverage = findViewById(R.id.average);
        iv_back_id = (ImageView) findViewById(R.id.iv_back_id);
        tv_score = (TextView) findViewById(R.id.tv_score);
        tv_bonusGold = (TextView) findViewById(R.id.tv_bonusGold);
        expandableListView = findViewById(R.id.listView_selfread_report);
        sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        sp2 = getSharedPreferences("studentInfo", MODE_PRIVATE);
        dialog = new Dialog(this, R.style.fef);
        View inflate = LayoutInflater.from(this).inflate(R.layout.mydialog_loading, null);
        MyUtils.setDialog(dialog, inflate);
        // The loading dialog stays up until onJsonString cancels it on any reply.
        dialog.show();
        //初始化分组列表
        groupList = new ArrayList<>();
        childList = new ArrayList<>();
    }



    private void aboutNetData() {
        //发送给服务器的数据
        TestReportPost testReportPost = new TestReportPost();
        testReportPost.setResultId(resultId);
        testReportPost.setHomeworkId(homeworkId);
        // Same request body as the written report screen. clientId, userId, studentId and token
        // come from userInfo, with fallbacks User not authorized, 1, 1 and empty; only the
        // endpoint differs.
        testReportPost.setClientId(sp.getString("clientId", "User not authorized"));
        testReportPost.setUserId(sp.getInt("userId", 1));
        testReportPost.setStudentId(sp.getInt("studentId", 1));
        testReportPost.setOsType("Android");
        testReportPost.setToken(sp.getString("token", ""));
        // The reply is delivered to onJsonString, since this activity is passed as the
        // PostJsonInner callback.
        new MyHttpUtil(this).postJson(testReportPost, CommonUrl.Base + CommonUrl.getVoiceHomeworkResult);

    }

    @Override
    public void onJsonString(String json, String url) throws Exception {
        Log.i("TAG", "作业报告详情" + json);
        dialog.cancel();
        // Parsed twice from the same JSON: status 0 is tested on VoicekeCepingResult, while 808
        // and 809 are tested on TestReportContent. Any other status leaves the list empty.
        TestReportContent testReportContent = new Gson().fromJson(json, TestReportContent.class);
        final VoicekeCepingResult voicekeCepingResult = new Gson().fromJson(json, VoicekeCepingResult.class);
        if (voicekeCepingResult.getHeader().getStatus() == 0) {
            // Views are filled inside runOnUiThread; voicekeCepingResult is final so the Runnable
            // can capture it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    VoicekeCepingResultBody body = voicekeCepingResult.getBody();
                    List<VoicekeCepinglessonResults> cepinglessonResults = body.getLessonResults();
                    // Each lesson adds one group title and one child list at the same index,
                    // keeping the two lists aligned. A lesson with no stories still adds an empty
                    // child list.
                    for (int i = 0; i < cepinglessonResults.size(); i++) {

                        GroupVoiceReport groupVoiceReport = new GroupVoiceReport();
                        VoicekeCepinglessonResults lessonResults = cepinglessonResults.get(i);
                        //创建groupvoicereport对象保存一条数据
                        groupVoiceReport.setTitle(lessonResults.getLessonProgressName());
                        //把它放到组列表集合
                        groupList.add(groupVoiceReport);
                        List<VoicekeCepinglesson_voiceStoryResults> voiceStoryResultslist = lessonResults.getVoiceStoryResults();
                        ArrayList<VoiceStoryListInfo> childArrayList = new ArrayList<>();
                        // Each story becomes a VoiceStoryListInfo carrying its gold beans, score,
                        // performance score, name, number and score level.
                        for (int j = 0; j < voiceStoryResultslist.size(); j++) {
                            String storyName = voiceStoryResultslist.get(j).getStoryName();
                            VoiceStoryListInfo storyListInfo = new VoiceStoryListInfo();
                            storyListInfo.setGoldBeans(voiceStoryResultslist.get(j).getGoldBeans());
                            storyListInfo.setScore(voiceStoryResultslist.get(j).getScore());
                            storyListInfo.setPerfScore(voiceStoryResultslist.get(j).getPerfScore());
                            storyListInfo.setStoryName(storyName);
                            storyListInfo.setStoryNo(voiceStoryResultslist.get(j).getStoryNo());
                            storyListInfo.setScoreLevel(voiceStoryResultslist.get(j).getScoreLevel());

                            childArrayList.add(storyListInfo);
                        }
                        //每一个组对应的孩子.
                        childList.add(childArrayList);
                    }
                    // Created only after both lists are complete, so the adapter sees every group
                    // and child.
                    final MyExAdapter adapter = new MyExAdapter(TestReportContent3Activity.this, R.layout.item_group_exlist, R.layout.item_exlist, groupList, childList);
                    expandableListView.setAdapter(adapter);
                    // getCount is read before any group is expanded, while the flat list holds one
                    // item per group. Expanding a group does not change the other groups'
                    // positions, so the loop opens every group.
                    int count = expandableListView.getCount();
                    for (int i = 0; i < count; i++) {
                        expandableListView.expandGroup(i);
                    }
                    // Returning true consumes the header tap. The tap is recorded for analytics,
                    // but the group is never collapsed.
                    expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                        @Override
                        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                            SensorsDataAutoTrackHelper.trackExpandableListViewOnGroupClick(parent, v, groupPosition);
                            return true;
                        }
                    });


                    Log.i("yuyinceping", "run: "+voicekeCepingResult.getBody().getPerfScoreAvg()+"====="+voicekeCepingResult.getBody().toString());

                    // The performance score is shown with a leading plus and 分, and the gold beans
                    // with a leading plus.
                    tv_score.setText("+" + voicekeCepingResult.getBody().getPerfScore() + "分");
                    tv_bonusGold.setText("+" + voicekeCepingResult.getBody().getGoldBeansNum());
                    mScorler.setText(voicekeCepingResult.getBody().getScoreLevel());
                    double perfScoreAvg = voicekeCepingResult.getBody().getPerfScoreAvg();
                    // perfScoreAvg is a double, so 85.5 shows as 平均表现85.5分 and 90 as 平均表现90.0分.
                    mAverage.setText("平均表现"+perfScoreAvg+"分");
                    expandableListView.setFocusable(false);



                    // Story taps from the adapter arrive here with the story number, name, group
                    // and child positions. They are passed to
                    // TestReportContent4Activity.newInstance1 together with homeworkId and the
                    // redo time from the parsed body.
                    adapter.setCallback(new OnVoiceReportDetailCallbackListener() {
                        @Override
                        public void onCallback(String storyNo, String storyName, int currentGroupPosition, int childPosition) {
                            TestReportContent4Activity.newInstance1(TestReportContent3Activity.this, homeworkId, storyNo, body.getRedoTime(), storyName, currentGroupPosition, childPosition);
                        }
                    });
                }
            });
        } else if (testReportContent.getHeader().getStatus() == 808 || testReportContent.getHeader().getStatus() == 809) {
            // Looper.prepare throws if this thread already has a Looper; the looper is quit before
            // Looper.loop, so loop returns after StartActivity is launched and the thread ends.
            Looper.prepare();
            // As on the written report screen, both preference files are cleared and StartActivity
            // starts as a fresh task, removing this activity and its back stack.
            Toast.makeText(this, "当前账号已经在其他手机上登录", Toast.LENGTH_LONG).show();
            SharedPreferences.Editor edit = sp.edit();
            edit.clear();
            edit.apply();
            SharedPreferences.Editor edit1 = sp2.edit();
            edit1.clear();
            edit1.apply();
            startActivity(new Intent(this, StartActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            Looper.myLooper().quitSafely();
            Looper.loop();
        }
    }


    @Override
    public void onClick(View v) {
        // The only effect is the analytics click record.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
