/*
 * Loads and shows one lesson's class report for the current student. onCreate reads the
 * "lessonRecord" id and runs three steps in order. initWidget binds the views and shows a loading
 * dialog, aboutTiaozhuan wires the click handlers, and aboutNetData posts a detail request and a
 * read-record request. Both replies arrive in onJsonString, told apart by URL. The detail reply is
 * parsed and the performance entry for the stored studentId is chosen. Then, on the UI thread,
 * aboutFillData and aboutChuqin fill in scores, lesson rows, star images and attendance. The click
 * handlers read classReportContent, data and detailJson, which stay null or empty until that reply
 * arrives.
 */
package com.sylavia.lilyenglishparents.notification;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.sylavia.lilyenglishparents.baby_performance.ClassReportClassSummaryActivity;
import com.sylavia.lilyenglishparents.baby_performance.ClassReportRuleActivity;
import com.sylavia.lilyenglishparents.baby_performance.WebLinkActivity;
import com.sylavia.lilyenglishparents.defadapter.HorizontalListViewAdapter;
import com.sylavia.lilyenglishparents.defiview.HorizontalListView;
import com.sylavia.lilyenglishparents.entity.ClassReportContent;
import com.sylavia.lilyenglishparents.entity.ClassReportPost;
import com.sylavia.lilyenglishparents.entity.CommonUrl;
import com.sylavia.lilyenglishparents.inner.PostJsonInner;
import com.sylavia.lilyenglishparents.login_register.start.StartActivity;
import com.sylavia.lilyenglishparents.update.BaseActivity;
import com.sylavia.lilyenglishparents.utils.MyHttpUtil;
import com.sylavia.lilyenglishparents.utils.MyUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

//班级报告内容界面

public class NotifyClassReportContentActivity extends BaseActivity implements PostJsonInner {
    private ImageView iv_back_id;
    private HorizontalListView hlv_jia_score;// 加分
    private HorizontalListView hlv_jian_score;// 减分
    private ListView lv_today_class;
    private TextView tv_teacher_pingyu;// 老师评语
    private View view;
    private LinearLayout ll_score_id;// 分数布局
    private TextView tv_score_id;// 分数
    private LinearLayout ll_class_summary;// 课堂总结
    private TextView tv_target;// 出勤目标
    private TextView tv_defen;// 总分
    private LinearLayout ll_defen;// 总分
    /**
     * Lesson record id from the intent, 0 when the extra is absent. It is sent in both requests.
     */
    private int lessonRecord;
    private ClassReportContent classReportContent;
    private SharedPreferences sp, sp2;
    /**
     * One map per lesson row, each holding only the "classcontent" key. Its index matches the list
     * row position, which the row click handler relies on.
     */
    private List<Map<String, String>> data = new LinkedList<>();
    /**
     * Attendance code copied from bodyBean just before aboutChuqin switches on it.
     */
    private String target;
    /**
     * Stays null until a status-0 detail reply contains an entry whose studentId matches the
     * stored one.
     */
    private ClassReportContent.BodyBean.PerformanceListBean bodyBean;
    private Dialog dialog;
    /**
     * Raw detail reply, handed unchanged to the lesson screen on a row tap.
     */
    private String detailJson;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyUtils.setWindow(getWindow());
        setContentView(R.layout.activity_baby_class_report_content);
        lessonRecord = getIntent().getIntExtra("lessonRecord", 0);

        //初始化
        initWidget();

        //跳转
        aboutTiaozhuan();

        //网络数据
        aboutNetData();

        //返回按钮
        iv_back_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


    }

    //初始化
    private void initWidget() {

        iv_back_id = (ImageView) findViewById(R.id.iv_back_id);
        lv_today_class = (ListView) findViewById(R.id.lv_today_class);
        tv_teacher_pingyu = (TextView) findViewById(R.id.tv_teacher_pingyu);
        tv_defen = (TextView) findViewById(R.id.tv_defen);
        ll_class_summary = (LinearLayout) findViewById(R.id.ll_class_summary);
        view = findViewById(R.id.view);
        tv_target = (TextView) findViewById(R.id.tv_target);
        ll_score_id = (LinearLayout) findViewById(R.id.ll_score_id);
        ll_defen = (LinearLayout) findViewById(R.id.ll_defen);
        tv_score_id = (TextView) findViewById(R.id.tv_score_id);
        hlv_jia_score = (HorizontalListView) findViewById(R.id.hlv_jia_score);
        hlv_jian_score = (HorizontalListView) findViewById(R.id.hlv_jian_score);
        sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        sp2 = getSharedPreferences("studentInfo", Context.MODE_PRIVATE);

        //创建Diaog
        dialog = new Dialog(NotifyClassReportContentActivity.this, R.style.fef);

        //用于创建view对象
        LayoutInflater inflater = LayoutInflater.from(this);

        View loadingView = inflater.inflate(R.layout.mydialog_loading, null);
        MyUtils.setDialog(dialog, loadingView);
        // Shown here and cancelled only when the detail reply arrives, so it covers the screen
        // while that request runs.
        dialog.show();


    }

    //去班级报告规则界面
    public void aboutRule(View view) {
        startActivity(new Intent(NotifyClassReportContentActivity.this, ClassReportRuleActivity.class));
    }


    //网络数据
    private void aboutNetData() {
        ClassReportPost classReportPost = new ClassReportPost();
        classReportPost.setLessonRecordId(lessonRecord);
        // Missing preferences fall back to clientId "User not authorized", userId 1 and studentId
        // 1. The token falls back to the empty string.
        classReportPost.setClientId(sp.getString("clientId", "User not authorized"));
        classReportPost.setUserId(sp.getInt("userId", 1));
        classReportPost.setStudentId(sp.getInt("studentId", 1));
        classReportPost.setOsType("Android");
        classReportPost.setToken(sp.getString("token", ""));
        MyHttpUtil http = new MyHttpUtil(NotifyClassReportContentActivity.this);
        // onJsonString handles the reply for this URL.
        http.postJson(classReportPost, CommonUrl.Base + CommonUrl.getLessonRecordDetail);

        //跟踪班级报告已读状态
        Map<String, Object> map = new HashMap<>();
        map.put("lessonRecordId", lessonRecord);
        // This read-record request falls back to studentId 0, unlike the detail request above,
        // which falls back to 1.
        map.put("studentId", sp.getInt("studentId", 0));
        MyHttpUtil myHttpUtil = new MyHttpUtil(NotifyClassReportContentActivity.this);
        // Its reply reaches the else branch of onJsonString and is only logged.
        myHttpUtil.postJson(map, CommonUrl.Base + CommonUrl.addLessonReadStat);
    }


    //填充出勤数据
    private void aboutChuqin() {

        // target is null until onJsonString sets it, and switching on a null String throws. So the
        // method must run only after the detail response is parsed.
        int value = -1;

        //jdk1.7以上可以使用switch（string）
        switch (target) {
            case "Attendance":
                value =0;
                break;
            case "Absence":
                value =1;
                break;
            case "AskedLeave":
                value =2;
                break;
            case "Late":
                value =3;
                break;
            case "LeftEarly":
                value =4;
                break;
        }

        // An unrecognised code leaves value at -1, so no case runs and the attendance text keeps
        // its layout value. Absence and AskedLeave hide the score row, the divider view and both
        // total-score views. Attendance, Late and LeftEarly only make the score row visible and
        // leave the other views as they are.
        switch (value){
            case 0://出勤
                tv_target.setText("出勤");
                tv_target.setTextColor(Color.parseColor("#1bb19a"));
                ll_score_id.setVisibility(View.VISIBLE);
                break;
            case 1://缺勤
                tv_target.setText("缺勤");
                tv_target.setTextColor(Color.parseColor("#f06358"));
                ll_score_id.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
                tv_defen.setVisibility(View.GONE);
                ll_defen.setVisibility(View.GONE);
                break;
            case 2://请假
                tv_target.setText("请假");
                tv_target.setTextColor(Color.parseColor("#ff9899"));
                ll_score_id.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
                tv_defen.setVisibility(View.GONE);
                ll_defen.setVisibility(View.GONE);
                break;
            case 3://迟到
                tv_target.setText("迟到");
                tv_target.setTextColor(Color.parseColor("#ffae00"));
                ll_score_id.setVisibility(View.VISIBLE);
                break;
            case 4://早退
                tv_target.setText("早退");
                tv_target.setTextColor(Color.parseColor("#ee8d37"));
                ll_score_id.setVisibility(View.VISIBLE);
                break;
        }
    }

    //填充数据
    private void aboutFillData() {

        //总分
        if (bodyBean.getScoreLevel() != null) {
            // A non-null score level is shown in preference to the numeric score.
            tv_score_id.setText(String.valueOf(bodyBean.getScoreLevel()));
        } else {
            tv_score_id.setText(String.valueOf(bodyBean.getScore()));
        }


        //今日课程
        for (ClassReportContent.BodyBean.LessonContentV2Bean contentBean : classReportContent.getBody().getLessonContentV2()) {

            // Each lesson content entry becomes one row. Its progress number must hold at least 8
            // characters, read as four 2-character fields: a course code and three numbers.
            Map<String, String> map = new LinkedHashMap<>();
            String sContent = "";// 拼接内容
            String lessonProgressNo = contentBean.getLessonProgressNo();

            String s1 = lessonProgressNo.substring(0, 2);
            String s2 = lessonProgressNo.substring(2, 4);
            String s3 = lessonProgressNo.substring(4, 6);
            String s4 = lessonProgressNo.substring(6, 8);

            int value = -1;
            // A course code that no case matches falls to the default label "没匹配".
            switch (s1) {
                case "GC":
                    value = 0;
                    break;
                case "GZ":
                    value = 1;
                    break;
                case "GG":
                    value = 2;
                    break;
                case "YJ":
                    value = 3;
                    break;
                case "SG":
                    value = 4;
                    break;
                case "SC":
                    value = 5;
                    break;
                case "KD":
                    value = 6;
                    break;
                case "YX":
                    value = 7;
                    break;
                case "YG":
                    value = 8;
                    break;
                case "GX":
                    value = 9;
                    break;
                case "YC":
                    value = 10;
                    break;
                case "YZ":
                    value = 11;
                    break;
                case "DK":
                    value = 12;
                    break;
            }

            switch (value) {
                case 0:
                    sContent = "感初";
                    break;
                case 1:
                    sContent = "感中";
                    break;
                case 2:
                    sContent = "感高";
                    break;
                case 3:
                    sContent = "幼教";
                    break;
                case 4:
                    sContent = "运高";
                    break;
                case 5:
                    sContent = "运初";
                    break;
                case 6:
                    sContent = "扩读";
                    break;
                case 7:
                    sContent = "复习";
                    break;
                case 8:
                    sContent = "阅高";
                    break;
                case 9:
                    sContent = "新感初";
                    break;
                case 10:
                    sContent = "阅初";
                    break;
                case 11:
                    sContent = "阅中";
                    break;
                case 12:
                    sContent = "扩读小说";
                    break;
                default:
                    sContent = "没匹配";
                    break;
            }

            Log.i("TAG", "s1:" + s1 + "  s2:" + s2 + "  s3:" + s3 + "  s4:" + s4);

            //判断是否为0开头
            if (Integer.parseInt(s2.substring(0, 1)) == 0) {
                s2 = s2.substring(1);
            }
            //判断是否为0开头
            if (Integer.parseInt(s3.substring(0, 1)) == 0) {
                s3 = s3.substring(1);
            }

            //判断是否为0开头
            if (Integer.parseInt(s4.substring(0, 1)) == 0) {
                s4 = s4.substring(1);
            }

            String content = sContent + s2 + "册" + s3 + "单元" + s4 + "课时";

            map.put("classcontent", content);
            // Rows are appended to the shared data list, which the row click handler also reads.
            data.add(map);

        }

        // Maps each row's "classcontent" value into the tv_content_id view of the row layout.
        SimpleAdapter simpleAdapter = new SimpleAdapter(NotifyClassReportContentActivity.this, data, R.layout.item_baby_performance_today_content, new String[]{"classcontent"}, new int[]{R.id.tv_content_id});
        lv_today_class.setAdapter(simpleAdapter);

        //宝宝得到的小星星 加分项
        if (bodyBean.getAnswerImages() != null && bodyBean.getAnswerImages().size() > 0) {
            List<List<String>> answerImages = bodyBean.getAnswerImages();
            HorizontalListViewAdapter adapter = new HorizontalListViewAdapter(NotifyClassReportContentActivity.this, answerImages);
            hlv_jia_score.setAdapter(adapter);
        }

        //宝宝得到的小星星 减分项
        List<List<String>> negativeImages = bodyBean.getNegativeImages();
        HorizontalListViewAdapter negativeAdapter = new HorizontalListViewAdapter(NotifyClassReportContentActivity.this, negativeImages);
        hlv_jian_score.setAdapter(negativeAdapter);
    }

    //跳转
    private void aboutTiaozhuan() {
        //今日课程
        lv_today_class.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the row position, the row text as title and the whole raw detail reply,
                // so the next screen receives both the index and the full report.
                Intent intent = new Intent(getApplicationContext(), NotifyClassReportTodayClassActivity.class);
                intent.putExtra("index", position);
                String classContent = data.get(position).get("classcontent");
                intent.putExtra("title", classContent);
                intent.putExtra("result", detailJson);
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        //课堂总结
        ll_class_summary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Before the detail reply is parsed, classReportContent is null and a tap does
                    // nothing. Once it is parsed, a non-empty conclusion URL opens the web page;
                    // otherwise the conclusion text goes to the summary screen.
                    if (classReportContent != null && classReportContent.getBody() != null) {
                        if (classReportContent.getBody().getLessonConclusionUrl() != null && classReportContent.getBody().getLessonConclusionUrl().length() > 0) {
                            //有跳转链接
                            Intent intent = new Intent(getApplicationContext(), WebLinkActivity.class);
                            intent.putExtra("link", classReportContent.getBody().getLessonConclusionUrl());
                            startActivity(intent);

                        } else {
                            //没有跳转链接
                            Intent intent = new Intent(getApplicationContext(), ClassReportClassSummaryActivity.class);
                            intent.putExtra("summary", classReportContent.getBody().getLessonConclusion());
                            startActivity(intent);

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(NotifyClassReportContentActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });

    }

    @Override
    public void onJsonString(String json, String url) throws Exception {
        // Only the detail URL is parsed. Any other URL, such as the read-record reply sent from
        // aboutNetData, is just logged.
        if (url.equals(CommonUrl.Base + CommonUrl.getLessonRecordDetail)) {
            // 获取班级报告详情
            Log.i("TAG", "课堂报告详情" + json);
            // Cancelled before the status is checked, so the loading dialog closes for every
            // detail reply, successful or not.
            dialog.cancel();

            // Kept raw so a row tap can pass it on.
            detailJson = json;
            classReportContent = new Gson().fromJson(json, ClassReportContent.class);
            // Status 0 is handled as success, and 808 or 809 take the branch below. Any other
            // status is ignored, leaving the screen without report data.
            if (classReportContent.getHeader().getStatus() == 0) {
                List<ClassReportContent.BodyBean.PerformanceListBean> performanceList = classReportContent.getBody().getPerformanceList();

                for (ClassReportContent.BodyBean.PerformanceListBean pbean : performanceList) {
                    // The last entry whose studentId matches wins. If none matches, bodyBean stays
                    // null and the screen is left as for a refused reply.
                    if (pbean.getStudentId() == sp.getInt("studentId", 1)) {
                        bodyBean = pbean;
                    }
                }
                // View updates are posted with runOnUiThread rather than made on the calling
                // thread. target must be set before aboutChuqin, which switches on it.
                NotifyClassReportContentActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bodyBean == null) {
                            return;
                        }
                        target = bodyBean.getAttendance();
                        aboutFillData();//填充数据
                        aboutChuqin();//填充出勤数据
                    }
                });
            } else if (classReportContent.getHeader().getStatus()==808||classReportContent.getHeader().getStatus()==809){
                // 账号在其他设备登录，清除本地信息并回到启动页
                Looper.prepare();
                Toast.makeText(NotifyClassReportContentActivity.this, "当前账号已经在其他手机上登录", Toast.LENGTH_LONG).show();
                // Both preference files are cleared. The start screen is then opened as a new task
                // with the old task cleared, which also removes this activity.
                SharedPreferences.Editor edit1 = sp.edit();
                edit1.clear();//清除用户信息
                edit1.apply();
                SharedPreferences.Editor edit2 = sp2.edit();
                edit2.clear();
                edit2.apply();
                Intent intent = new Intent(NotifyClassReportContentActivity.this, StartActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                // quitSafely is called before loop, so loop handles the messages already due and
                // then returns instead of blocking this thread.
                Looper.myLooper().quitSafely();
                Looper.loop();

            }


        } else {
            // 通知课堂报告统计结果
            Log.i("TAG", "通知课堂报告统计结果" + json + "   " + url);
        }
    }


}
