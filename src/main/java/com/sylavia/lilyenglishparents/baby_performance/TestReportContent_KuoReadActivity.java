/*
 * Shows the result of one extended-reading homework. It posts the result id with the stored
 * credentials, then fills in the score, the gold-bean bonus and the remark from the reply, and
 * builds per-chapter data for the detail screen. onCreate reads the intent extras, initWidget sets
 * up the views, preferences, loading dialog and the two lists, and only then does aboutNetData
 * send the request. On status 0, onJsonString adds one group per chapter to groupList and one
 * child list at the same index to childList, and the button passes both to
 * TestReportContent_KuoReadDetailActivity. On status 808 or 809 it clears both preference files
 * and restarts at StartActivity in a fresh task.
 */
package com.sylavia.lilyenglishparents.baby_performance;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.entity.CommonUrl;
import com.sylavia.lilyenglishparents.entity.GroupVoiceReport;
import com.sylavia.lilyenglishparents.entity.KuoReadScoreInfo;
import com.sylavia.lilyenglishparents.entity.KuoStoryListInfo;
import com.sylavia.lilyenglishparents.entity.KuoStoryScoreItemInfos;
import com.sylavia.lilyenglishparents.entity.KuoStoryScoreItemInfosData;
import com.sylavia.lilyenglishparents.entity.SelfReadDetailReportPost;
import com.sylavia.lilyenglishparents.entity.SelfReadScoreItemInfos;
import com.sylavia.lilyenglishparents.inner.PostJsonInner;
import com.sylavia.lilyenglishparents.login_register.start.StartActivity;
import com.sylavia.lilyenglishparents.update.BaseActivity;
import com.sylavia.lilyenglishparents.utils.MyHttpUtil;
import com.sylavia.lilyenglishparents.utils.MyUtils;
import com.sylavia.lilyenglishparents.utils.SensorDataUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class TestReportContent_KuoReadActivity extends BaseActivity implements PostJsonInner {

    private Button btn_pay_goldbean;
    private int homeworkId;
    private String type;
    /**
     * Analytics course label sent with the view-record event; it starts empty and onCreate sets it
     * from the type extra.
     */
    private String SenType="";
    private ImageView iv_back_id;
    private TextView tv_score;
    private TextView tv_Remark;
    private TextView tv_bonusGold;
    private int resultId;
    private Dialog dialog;
    private SharedPreferences sp;
    private SharedPreferences sp2;

    private List<SelfReadScoreItemInfos> mList=new ArrayList<>();

    /**
     * Parallel to childList: entry i describes chapter i, and childList.get(i) holds that
     * chapter's per-item scores; both are sent as extras to the detail screen.
     */
    public ArrayList<GroupVoiceReport> groupList;
    public ArrayList<List> childList;


    @Override
    protected void onCreate(Bundle savedInstanceState)  {
        super.onCreate(savedInstanceState);
        MyUtils.setWindow(getWindow());
        setContentView(R.layout.activity_baby_test_report_kuoread);

        // Both ids arrive as string extras and are parsed to int; resultId goes into the request,
        // and both ids go to the analytics event.
        resultId= Integer.parseInt(getIntent().getStringExtra("resultId"));
        homeworkId= Integer.parseInt(getIntent().getStringExtra("homeworkId"));
        type=getIntent().getStringExtra("type");
        // Only the value "read" selects the first label; every other value selects the second.
        if(type.equals("read")){
            SenType="阅课";
        }else{
            SenType="语课";
        }

        // initWidget must run first, because aboutNetData reads sp, which initWidget assigns, and
        // the reply handler needs the dialog and both lists created there.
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
        iv_back_id = (ImageView) findViewById(R.id.iv_back_id);
        tv_score= (TextView) findViewById(R.id.tv_score);
        tv_Remark= (TextView) findViewById(R.id.tv_title1);
        tv_bonusGold= (TextView) findViewById(R.id.tv_bonusGold);
        btn_pay_goldbean= (Button) findViewById(R.id.btn_pay_goldbean);
        // userInfo supplies the request credentials; studentInfo is only touched when it is
        // cleared on a logged-out reply.
        sp=getSharedPreferences("userInfo",MODE_PRIVATE);
        sp2=getSharedPreferences("studentInfo",MODE_PRIVATE);

        // Lets a long remark scroll inside its TextView.
        tv_Remark.setMovementMethod(ScrollingMovementMethod.getInstance());
        //添加loading效果
        dialog = new Dialog(this, R.style.fef);
        View v = LayoutInflater.from(this).inflate(R.layout.mydialog_loading, null);
        MyUtils.setDialog(dialog, v);
        // The dialog stays up until onJsonString cancels it, which it does first for every parsed
        // reply, whatever the status.
        dialog.show();

        btn_pay_goldbean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(MyUtils.isFastClick()) {
                    // Both branches report the click to analytics, but the detail screen opens
                    // only when MyUtils.isFastClick returns true and at least one chapter has
                    // already been added.
                    if ((groupList.size() !=0) && (childList.size() !=0)) {
                        Intent intent = new Intent(TestReportContent_KuoReadActivity.this, TestReportContent_KuoReadDetailActivity.class);
                        // Both ArrayLists go as Serializable extras and are read back with
                        // getSerializableExtra under the same keys.
                        intent.putExtra("groupList", groupList);
                        intent.putExtra("childList", childList);
                        startActivity(intent);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }else {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            }
        });

        // The lists are created after the listener is set but before any click can arrive; each
        // reply appends to them rather than replacing them.
        groupList = new ArrayList<>();
        childList = new ArrayList<>();

    }


    private void aboutNetData(){
        SelfReadDetailReportPost post=new SelfReadDetailReportPost();
        // Missing preferences fall back to placeholder values: ids of 1, an empty token and a
        // fixed client id text.
        post.setClientId(sp.getString("clientId", "User not authorized"));
        post.setUserId(sp.getInt("userId",1));
        post.setStudentId(sp.getInt("studentId",1));
        post.setOsType("Android");
        post.setToken(sp.getString("token",""));
        post.setResultId(resultId);
        // The activity implements PostJsonInner, whose onJsonString below handles the reply text.
        new MyHttpUtil(TestReportContent_KuoReadActivity.this).postJson(post,CommonUrl.Base+CommonUrl.getKuoReadingHomeworkResult);
    }


    @Override
    public void onJsonString(final String json,String url) throws Exception {
        Log.i("TAG","作业报告详情"+json);
        // The dialog is closed before parsing, so it also goes away for status codes that no
        // branch handles.
        dialog.cancel();
        Gson gson=new Gson();
        final KuoReadScoreInfo scoreInfo = gson.fromJson(json,KuoReadScoreInfo.class);
        if (scoreInfo.getHeader().getStatus()==0){
            // The view changes and list filling are posted to the UI thread with runOnUiThread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tv_score.setText(scoreInfo.getBody().getScoreLevel());
                    tv_bonusGold.setText("+"+scoreInfo.getBody().getGoldBeansNum());
                    tv_Remark.setText(""+scoreInfo.getBody().getRemark());

                    List<KuoStoryScoreItemInfos> chapters=scoreInfo.getBody().getExpandReadChapterResults();
                    // Each chapter yields one GroupVoiceReport with its title, score level and
                    // beans, and its results become one inner list of KuoStoryListInfo that keep
                    // only the score level; for example, chapters with 3 and 1 results give
                    // groupList size 2 and childList [[3 items], [1 item]].
                    for (int i = 0; i < chapters.size(); i++) {
                        GroupVoiceReport groupVoiceReport = new GroupVoiceReport();
                        KuoStoryScoreItemInfos infos = chapters.get(i);
                        groupVoiceReport.setTitle(infos.getExpandTitle());
                        groupVoiceReport.setScoreLevel(infos.getScoreLevel());
                        groupVoiceReport.setGoldBeansNum(infos.getGoldBeansNum());
                        groupList.add(groupVoiceReport);

                        List<KuoStoryScoreItemInfosData> results = infos.getExpandReadResults();
                        List childitem = new ArrayList();
                        for (int j = 0; j < results.size(); j++) {
                            String scoreLevel = results.get(j).getScoreLevel();
                            KuoStoryListInfo child = new KuoStoryListInfo();
                            child.setScoreLevel(scoreLevel);
                            childitem.add(child);
                        }
                        childList.add(childitem);
                    }
                    // Records the view once per successful reply, with SenType as the course
                    // label.
                    SensorDataUtil.getInstance().sensorviewHomeworkRecord(""+resultId,homeworkId,SenType,"自读测评","暂无");
                }
            });

        }else if(scoreInfo.getHeader().getStatus()==808 ||scoreInfo.getHeader().getStatus()==809 ){
            // A Looper is prepared so the Toast can be made on this worker thread; it is quit
            // before Looper.loop(), which then returns, so the thread ends.
            Looper.prepare();
            Toast.makeText(TestReportContent_KuoReadActivity.this, "当前账号已经在其他手机上登录", Toast.LENGTH_LONG).show();
            // Both preference files are wiped, so the next start has no stored credentials or
            // student.
            SharedPreferences.Editor ed = sp.edit();
            ed.clear();
            ed.apply();
            SharedPreferences.Editor ed2 = sp2.edit();
            ed2.clear();
            ed2. apply();
            Intent intent=new Intent(TestReportContent_KuoReadActivity.this, StartActivity.class);
            // NEW_TASK with CLEAR_TASK removes this activity and the rest of its task, leaving
            // StartActivity as the only screen.
            startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK));
            Looper.myLooper().quitSafely();
            Looper.loop();
        }

    }
}
