/*
 * Shows one lesson report for the student. The intent's index picks an entry from the
 * lesson-records JSON cached in the "studentInfo" preferences, and the activity posts a read mark
 * for it. It then fills the attendance label, score, lesson-content list and bonus and penalty
 * image strips from that entry. onCreate must parse index before initWidget, because initWidget
 * picks the entry, and initWidget must run before aboutChuqin and aboutFillData, which read the
 * target and bodyBean fields it sets. List rows open the story screen with the row position and
 * this index, and the summary panel opens either a web page or a native summary; onJsonString, the
 * PostJsonInner callback, only logs what it is given.
 */
package com.sylavia.lilyenglishparents.baby_performance;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.defadapter.HorizontalListViewAdapter;
import com.sylavia.lilyenglishparents.defiview.HorizontalListView;
import com.sylavia.lilyenglishparents.entity.CommonUrl;
import com.sylavia.lilyenglishparents.entity.LessonRecords;
import com.sylavia.lilyenglishparents.inner.PostJsonInner;
import com.sylavia.lilyenglishparents.update.BaseActivity;
import com.sylavia.lilyenglishparents.utils.MyHttpUtil;
import com.sylavia.lilyenglishparents.utils.MyUtils;
import com.sylavia.lilyenglishparents.utils.SensorDataUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

//班级报告内容
public class ClassReportContentActivity extends BaseActivity implements PostJsonInner {
    private ImageView iv_back_id;
    private ListView lv_today_class;
    private List<Map<String, String>> data = new LinkedList<>();
    private TextView tv_teacher_pingyu, tv_defen;
    private LinearLayout ll_class_summary;
    private LessonRecords.BodyBean bodyBean;
    private TextView tv_target;
    /**
     * Position of the chosen entry in the cached LessonRecords body list; it is also forwarded as
     * indexAll to the story screen.
     */
    private int index;//点击的是第几项
    private View view;
    private LinearLayout ll_score_id, ll_defen;
    private String target;
    private TextView tv_score_id;
    private HorizontalListView hlv_jia_score, hlv_jian_score;
    private int lessonRecordId;
    /**
     * Both intent extras are passed on to the analytics calls; ClassData is trimmed first in
     * onCreate.
     */
    private String ClassType = "";
    private String ClassData = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyUtils.setWindow(getWindow());
        setContentView(R.layout.activity_baby_class_report_content);
        //接收数据
        Intent intent = getIntent();
        String indexStr = intent.getStringExtra("index");
        // The index arrives as a String extra, so a missing or non-numeric value makes parseInt
        // throw NumberFormatException and the screen fails to open.
        index = Integer.parseInt(indexStr);
        ClassType = intent.getStringExtra("classtype");
        ClassData = intent.getStringExtra("classdata");
        // Drops the first seven characters of classdata; a null extra or one shorter than seven
        // characters throws here. For a 10-character value only the last 3 characters remain.
        ClassData = ClassData.substring(7, ClassData.length());
        // Must follow the index assignment, because initWidget uses index to choose the record.
        initWidget();
        //展示出勤
        aboutChuqin();
        //填充数据
        aboutFillData();
        aboutTiaozhuan();
        iv_back_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initWidget() {
        iv_back_id = findViewById(R.id.iv_back_id);
        lv_today_class = findViewById(R.id.lv_today_class);
        tv_teacher_pingyu = findViewById(R.id.tv_teacher_pingyu);
        tv_defen = findViewById(R.id.tv_defen);
        ll_class_summary = findViewById(R.id.ll_class_summary);
        view = findViewById(R.id.view);
        tv_target = findViewById(R.id.tv_target);
        ll_score_id = findViewById(R.id.ll_score_id);
        ll_defen = findViewById(R.id.ll_defen);
        tv_score_id = findViewById(R.id.tv_score_id);
        hlv_jia_score = findViewById(R.id.hlv_jia_score);
        hlv_jian_score = findViewById(R.id.hlv_jian_score);
        SharedPreferences spf = getSharedPreferences("studentInfo", MODE_PRIVATE);
        SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        // With nothing cached under "lessonRecords", Gson returns null for the null string and
        // getBody() on the next lines throws.
        String json = spf.getString("lessonRecords", null);
        Gson gson = new Gson();
        LessonRecords lessonRecords = gson.fromJson(json, LessonRecords.class);
        // get(index) throws IndexOutOfBoundsException when the cached list holds index or fewer
        // entries.
        bodyBean = lessonRecords.getBody().get(index);
        // The attendance value chosen here drives the switch in aboutChuqin.
        target = bodyBean.getStudentPerformance().getAttendance();
        lessonRecordId = bodyBean.getRecordId();
        SensorDataUtil.getInstance().sensorviewCourseRecord(lessonRecordId, ClassType, ClassData);
        //上报课堂报告已读
        HashMap<String, Object> addLessonReadStat = new HashMap<>();
        addLessonReadStat.put("lessonRecordId", lessonRecordId);
        // Falls back to 0 when no studentId has been stored.
        addLessonReadStat.put("studentId", sp.getInt("studentId", 0));
        // The activity itself is handed to MyHttpUtil, and onJsonString below only logs what it
        // receives.
        new MyHttpUtil(this).postJson(addLessonReadStat, CommonUrl.Base + CommonUrl.addLessonReadStat);
    }

    //规则
    public void aboutRule(View view) {
        startActivity(new Intent(this, ClassReportRuleActivity.class));
    }


    //展示出勤
    private void aboutChuqin() {
        // A Java switch on a null String throws NullPointerException, so the record must carry an
        // attendance value. Any value not listed here leaves every view at its layout default.
        // Attendance and Late keep the score row visible; Absence, AskedLeave and AdjustLesson
        // hide the score row, the divider view and both points sections.
        switch (target) {
            case "Attendance"://出勤
                tv_target.setText("出勤");
                tv_target.setTextColor(Color.parseColor("#1bb19a"));
                ll_score_id.setVisibility(View.VISIBLE);
                break;
            case "Absence"://缺勤
                tv_target.setText("缺勤");
                tv_target.setTextColor(Color.parseColor("#f06358"));
                ll_score_id.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
                tv_defen.setVisibility(View.GONE);
                ll_defen.setVisibility(View.GONE);
                break;
            case "AskedLeave"://请假
                tv_target.setText("请假");
                tv_target.setTextColor(Color.parseColor("#ff9899"));
                ll_score_id.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
                tv_defen.setVisibility(View.GONE);
                ll_defen.setVisibility(View.GONE);
                break;
            case "Late"://迟到
                tv_target.setText("迟到");
                tv_target.setTextColor(Color.parseColor("#ffae00"));
                ll_score_id.setVisibility(View.VISIBLE);
                break;
            case "AdjustLesson"://调课
                tv_target.setText("调课");
                tv_target.setTextColor(Color.parseColor("#ee8d37"));
                ll_score_id.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
                tv_defen.setVisibility(View.GONE);
                ll_defen.setVisibility(View.GONE);
                break;
        }
    }

    //填充数据
    private void aboutFillData() {
        String scoreText;
        // Prefers the score level when the record has one and otherwise shows the numeric score;
        // concatenating with "" turns either into a String.
        if (bodyBean.getStudentPerformance().getScoreLevel() != null) {
            scoreText = bodyBean.getStudentPerformance().getScoreLevel() + "";
        } else {
            scoreText = bodyBean.getStudentPerformance().getScore() + "";
        }
        tv_score_id.setText(scoreText);//评分

        //今日课堂
        for (int i = 0; i < bodyBean.getLessonContentV2().size(); i++) {
            Map<String, String> map = new LinkedHashMap<>();
            String classcontent = bodyBean.getLessonContentV2().get(i).getLessonProgressNo();
            String classcontent2 = classcontent.substring(2, 4);//册
            String classcontent3 = classcontent.substring(4, 6);//单元
            String classcontent4 = classcontent.substring(6, 8);//课时
            String classcontent5 = bodyBean.getLessonProgresses().get(i).substring(0, 2);//分类
            //处理册，去掉前面的 0
            int classcontent2_int = Integer.parseInt(classcontent2.substring(0, 1));
            if (classcontent2_int == 0) {
                classcontent2 = classcontent2.substring(1, classcontent2.length());
            }
            //处理单元，去掉前面的 0
            int classcontent3_int = Integer.parseInt(classcontent3.substring(0, 1));
            if (classcontent3_int == 0) {
                classcontent3 = classcontent3.substring(1, classcontent3.length());
            }
            //处理课时，去掉前面的 0
            int classcontent4_int = Integer.parseInt(classcontent4.substring(0, 1));
            if (classcontent4_int == 0) {
                classcontent4 = classcontent4.substring(1, classcontent4.length());
            }
            // Example: progress number "XY021005" with category "AB" gives volume "2", unit "10"
            // and lesson "5", so the row text is "AB2册10单元5课时".
            String Classcontent = classcontent5 + classcontent2 + "册" + classcontent3 + "单元" + classcontent4 + "课时";
            map.put("classcontent", Classcontent);
            data.add(map);
        }
        // SimpleAdapter maps the "classcontent" key of each row to the tv_content_id text view of
        // the item layout.
        SimpleAdapter simpleAdapter = new SimpleAdapter(this, data, R.layout.item_baby_performance_today_content,
                new String[]{"classcontent"}, new int[]{R.id.tv_content_id});
        lv_today_class.setAdapter(simpleAdapter);
//        加分图片
        if (bodyBean.getStudentPerformance().getAnswerImages() != null) {
            if (bodyBean.getStudentPerformance().getAnswerImages().size() > 0) {
                List<List<String>> answerImages = bodyBean.getStudentPerformance().getAnswerImages();
                HorizontalListViewAdapter horizontalListViewAdapter = new HorizontalListViewAdapter(this, answerImages);
                hlv_jia_score.setAdapter(horizontalListViewAdapter);
            }
        }
        //        减分图片
        List<List<String>> negativeImages = bodyBean.getStudentPerformance().getNegativeImages();
        HorizontalListViewAdapter horizontalListViewAdapter = new HorizontalListViewAdapter(this, negativeImages);
        hlv_jian_score.setAdapter(horizontalListViewAdapter);
    }

    //跳转
    private void aboutTiaozhuan() {
        lv_today_class.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Sends an analytics event with the clicked row's text before opening the story
                // screen.
                SensorDataUtil.getInstance().sensorviewCourseContent(lessonRecordId, ClassType, ClassData, data.get(position).get("classcontent"));
                Intent intent = new Intent(getApplicationContext(), ClassReportTodayClassActivity.class);
                // position is both the row and the lessonContentV2 index, and indexAll selects the
                // record, so the story screen can find the same entry in the cached JSON.
                intent.putExtra("index", position);
                intent.putExtra("indexAll", index);
                intent.putExtra("title", data.get(position).get("classcontent"));
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        //课堂总结
        ll_class_summary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Any exception while reading the record or starting an activity is caught and
                // shown as a "获取数据失败" toast instead of crashing.
                try {
                    //是否是H5跳转
                    if(bodyBean.getLessonConclusionUrl()!=null && bodyBean.getLessonConclusionUrl().length()>0){
                        SensorDataUtil.getInstance().sensorviewCourseSummary(lessonRecordId, ClassData, ClassType, bodyBean.getLessonConclusionUrl());
                        Intent intent = new Intent(getApplicationContext(), WebLinkActivity.class);
                        intent.putExtra("link",bodyBean.getLessonConclusionUrl());
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(getApplicationContext(), ClassReportClassSummaryActivity.class);
                        intent.putExtra("summary", bodyBean.getLessonConclusion());
                        startActivity(intent);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(ClassReportContentActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Only logs the json and url, so nothing on screen depends on the read-mark request.
     */
    @Override
    public void onJsonString(String json, String url) throws Exception {
//已读上报的结果
        Log.i("TAG", "课堂报告统计结果" + json + "   " + url);
    }
}
