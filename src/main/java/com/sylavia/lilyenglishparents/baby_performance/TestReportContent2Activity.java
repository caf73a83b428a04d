/*
 * Shows a homework test report. onCreate reads the result id, homework id and report type from the
 * launching Intent, builds the views and a loading dialog, binds an empty row list to the adapter,
 * and posts a TestReportPost built from saved login data. The reply comes back through
 * onJsonString, which closes the dialog and parses it with Gson. Status 0 goes to fillData on the
 * UI thread; status 808 or 809 wipes the saved user and student data and restarts the app at
 * StartActivity. fillData sets the header widgets, sends an analytics record, and adds one titled
 * row per story group to data.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.defadapter.MyTestReportContentAdapter;
import com.sylavia.lilyenglishparents.defiview.CylinderProgressView;
import com.sylavia.lilyenglishparents.entity.CommonUrl;
import com.sylavia.lilyenglishparents.entity.TestReportContent;
import com.sylavia.lilyenglishparents.entity.TestReportPost;
import com.sylavia.lilyenglishparents.inner.PostJsonInner;
import com.sylavia.lilyenglishparents.login_register.start.StartActivity;
import com.sylavia.lilyenglishparents.update.BaseActivity;
import com.sylavia.lilyenglishparents.utils.MyHttpUtil;
import com.sylavia.lilyenglishparents.utils.MyUtils;
import com.sylavia.lilyenglishparents.utils.SensorDataUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 作业测评报告详情
 */
public class TestReportContent2Activity extends BaseActivity implements PostJsonInner {


    private ImageView iv_back_id;
    private TextView tv_title;
    private ListView lv_content;

    /**
     * userInfo preferences supply every credential in the request; they are cleared on status 808
     * or 809.
     */
    private SharedPreferences sp;
    /**
     * studentInfo preferences are only touched here to be cleared on status 808 or 809.
     */
    private SharedPreferences sp2;
    private Dialog dialog;
    private int resultId;
    private MyTestReportContentAdapter adapter;
    /**
     * The row list given to the adapter. fillData appends one map per story group, with keys title
     * and content, and then notifies the adapter.
     */
    private List<Map<String, Object>> data = new LinkedList<>();
    /**
     * The raw type extra. onCreate tests it against read to pick the analytics course label.
     * fillData tests it against voice to pick the title wording.
     */
    private String type;
    private int homeworkId;
    private TextView tv_score;
    private CylinderProgressView cp_rightNum;
    private TextView tv_bonusGold;
    private TextView tv_ranking;
    private String SenType="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyUtils.setWindow(this.getWindow());
        setContentView(R.layout.activity_baby_test_report_content2);
        // Both ids arrive as String extras. Integer.parseInt throws NumberFormatException if an
        // extra is missing or is not a whole number.
        resultId = Integer.parseInt(getIntent().getStringExtra("resultId"));
        homeworkId = Integer.parseInt(getIntent().getStringExtra("homeworkId"));
        type = getIntent().getStringExtra("type");
        if (type.equals("read")){
            SenType="阅课";
        }else {
            SenType="语课";
        }

        // Order matters here. initWidget finds the views and opens the preferences that
        // aboutListView and aboutNetData use, and the back button listener can only be set once
        // iv_back_id is found.
        initWidget();
        aboutListView();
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
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_score = (TextView) findViewById(R.id.tv_score);
        cp_rightNum = (CylinderProgressView) findViewById(R.id.cp_rightNum);
        tv_bonusGold = (TextView) findViewById(R.id.tv_bonusGold);
        tv_ranking = (TextView) findViewById(R.id.tv_ranking);
        lv_content = (ListView) findViewById(R.id.lv_content);
        sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        sp2 = getSharedPreferences("studentInfo", MODE_PRIVATE);
        dialog = new Dialog(this, R.style.fef);
        View inflate = LayoutInflater.from(this).inflate(R.layout.mydialog_loading, null);
        MyUtils.setDialog(dialog, inflate);
        // Shown before the request starts; onJsonString cancels it as soon as any reply arrives,
        // whatever its status.
        dialog.show();
    }

    private void aboutListView() {
        // Bound while data is still empty; fillData later appends to the same list and then calls
        // notifyDataSetChanged.
        adapter = new MyTestReportContentAdapter(TestReportContent2Activity.this, data);
        lv_content.setAdapter(adapter);
        lv_content.setFocusable(false);
    }

    private void aboutNetData() {
        //发送给服务器的数据
        TestReportPost testReportPost = new TestReportPost();
        testReportPost.setResultId(resultId);
        testReportPost.setHomeworkId(homeworkId);
        // Fallbacks when nothing is saved: clientId User not authorized, userId and studentId 1,
        // token empty. studentId is read from userInfo, not from studentInfo.
        testReportPost.setClientId(sp.getString("clientId", "User not authorized"));
        testReportPost.setUserId(sp.getInt("userId", 1));
        testReportPost.setStudentId(sp.getInt("studentId", 1));
        testReportPost.setOsType("Android");
        testReportPost.setToken(sp.getString("token", ""));
        // This activity is passed as the PostJsonInner callback, so the reply is delivered to
        // onJsonString.
        new MyHttpUtil(this).postJson(testReportPost, CommonUrl.Base + CommonUrl.getHomeworkRecord);
    }

    @Override
    public void onJsonString(String json, String url) throws Exception {
        Log.i("TAG", "作业报告详情"+json);
        // The dialog is cancelled before parsing, so it closes for every reply. A status other
        // than 0, 808 or 809 leaves the screen unfilled.
        dialog.cancel();
        final TestReportContent testReportContent = new Gson().fromJson(json, TestReportContent.class);
        if (testReportContent.getHeader().getStatus() == 0) {
            // fillData touches views, so it is posted to the UI thread; testReportContent is final
            // so the Runnable can capture it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fillData(testReportContent);
                }
            });
        } else if (testReportContent.getHeader().getStatus() == 808 || testReportContent.getHeader().getStatus() == 809) {
            // Looper.prepare throws if the calling thread already has a Looper; the looper is quit
            // before Looper.loop, so loop returns and the thread ends.
            Looper.prepare();
            Toast.makeText(this, "当前账号已经在其他手机上登录", Toast.LENGTH_LONG).show();
            // Both preference files are cleared before StartActivity starts with NEW_TASK and
            // CLEAR_TASK, which drops this activity and the rest of its back stack. The app then
            // restarts with no saved user or student data.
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

    private void fillData(TestReportContent testReportContent) {
        TestReportContent.BodyBean body = testReportContent.getBody();

        // submitTime must begin as yyyy-MM-dd, with the month at indexes 5-6 and the day at 8-9; a
        // string shorter than 10 characters makes substring throw. One leading zero is dropped, so
        // month 04 gives 4 while 11 stays 11, and day 09 gives 9.
        String submitTime = body.getSubmitTime();
        String month = "" ;
        if ("0".equals(submitTime.substring(5,6))){
            month = submitTime.substring(6,7);
        }else {
            month = submitTime.substring(5,7);
        }

        String day = "" ;
        if ("0".equals(submitTime.substring(8,9))){
            day  = submitTime.substring(9,10);
        }else {
            day  = submitTime.substring(8,10);
        }

        // The wording tests type against voice here, while onCreate tests it against read; any
        // other value takes the else wording.
        if ("voice".equals(type)){
            tv_title.setText( month + "月" +day + "日 语课线上测评");
        }else {
            tv_title.setText( month + "月" +day + "日 阅课阅读测评");
        }

        tv_score.setText(body.getTotalScore() + "分");
        // Read back from tv_title after setText, so the analytics record carries exactly the title
        // shown.
        String SeneTtitle=""+(tv_title.getText().toString());
        SensorDataUtil.getInstance().sensorviewHomeworkRecord(""+resultId ,homeworkId,
                SenType, "在线测评", SeneTtitle);
        // The cylinder shows right answers out of all answers: 8 right and 2 wrong give max 10 and
        // current 8.
        int totalNum = body.getTotalRightNum() + body.getTotalWrongNum();
        cp_rightNum.setMaxCount(totalNum);
        cp_rightNum.setCurrentCount(body.getTotalRightNum());
        tv_bonusGold.setText("+" + body.getBonusGold());
        tv_ranking.setText(body.getRanking() + "");

        // A null story list adds no rows and skips the height update.
        if (body.getStorySpecV2() != null) {
            for (TestReportContent.BodyBean.StorySpecV2Bean storySpecV2Bean : body.getStorySpecV2()) {
                final Map<String, Object> map = new LinkedHashMap<>();
                // lessonProgressNo needs at least 8 characters: a 2-letter level code, then
                // 2-digit volume, unit and lesson. For example, GZ020305 yields 感中, 2, 3 and 5,
                // giving the title 感中2册3单元5课时.
                String lessonProgressNo = storySpecV2Bean.getLessonProgressNo();

                String levelCode = lessonProgressNo.substring(0, 2);
                String volume = lessonProgressNo.substring(2, 4);
                String unit = lessonProgressNo.substring(4, 6);
                String lesson = lessonProgressNo.substring(6, 8);
                String level = "";
                switch (levelCode) {
                    case "GX":
                        level = "新感初";
                        break;
                    case "GZ":
                        level = "感中";
                        break;
                    case "GG":
                        level = "感高";
                        break;
                    case "YJ":
                        level = "幼教";
                        break;
                    case "SG":
                        level = "运高";
                        break;
                    case "SC":
                        level = "运初";
                        break;
                    case "KD":
                        level = "扩读";
                        break;
                    case "YX":
                        level = "复习";
                        break;
                    case "YG":
                        level = "阅高";
                        break;
                    case "GC":
                        level = "感初";
                        break;
                    case "YC":
                        level = "阅初";
                        break;
                    case "YZ":
                        level = "阅中";
                        break;
                    case "DK":
                        level = "扩读小说";
                        break;
                    // Unlisted codes fall back to 没匹配 rather than failing, so the row is still
                    // added.
                    default:
                        level = "没匹配";
                        break;
                }
                // Only one leading zero is removed: 02 becomes 2, 00 becomes 0 and 12 is kept.
                // parseInt throws if the first character is not a digit.
                if (Integer.parseInt(volume.substring(0, 1)) == 0) {
                    volume = volume.substring(1);
                }
                if (Integer.parseInt(unit.substring(0, 1)) == 0) {
                    unit = unit.substring(1);
                }
                if (Integer.parseInt(lesson.substring(0, 1)) == 0) {
                    lesson = lesson.substring(1);
                }

                map.put("title", level + volume + "册" + unit + "单元" + lesson + "课时");
                // The stories list is stored as returned under content, beside the formatted
                // title.
                map.put("content", storySpecV2Bean.getStories());
                data.add(map);
            }
            // The adapter is notified once, after all rows are added. The ListView height is then
            // set from the new children, so this call must follow the notify.
            adapter.notifyDataSetChanged();
            MyUtils.setListViewHeightBasedOnChildren(lv_content);
        }
    }

}
