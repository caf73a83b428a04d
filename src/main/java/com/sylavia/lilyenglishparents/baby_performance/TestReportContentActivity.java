/*
 * Shows one homework record from the list cached as JSON under "HomeworkRecords" in the
 * "studentInfo" preferences, chosen by the index extra. No network call is made. onCreate parses
 * the index and sets an analytics label from type, and initWidget binds the views. fillData then
 * decodes the cache and sets the score text by check status. It also builds a dated title from the
 * homework type, records an analytics event and shows either the remark or the no-remark view.
 */
package com.sylavia.lilyenglishparents.baby_performance;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.entity.HomeworkRecords;
import com.sylavia.lilyenglishparents.update.BaseActivity;
import com.sylavia.lilyenglishparents.utils.MyUtils;
import com.sylavia.lilyenglishparents.utils.SensorDataUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class TestReportContentActivity extends BaseActivity {

    private SharedPreferences sp;
    private ImageView iv_back_id;
    private TextView tv_test_titl, tv_test_pingyu_no;
    private TextView tv_test_score, tv_test_pingyu;
    private int index;
    private String type;
    private HomeworkRecords.BodyBean bodyBean;
    private String SenType = "";//埋點

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyUtils.setWindow(getWindow());
        setContentView(R.layout.activity_baby_test_report_content);

        // index arrives as a string. It must parse, and it must fall within the cached body list,
        // or get(index) throws.
        index = Integer.parseInt(getIntent().getStringExtra("index"));
        type = getIntent().getStringExtra("type");
        if (type.equals("read")) {
            SenType = "阅课";
        } else {
            SenType = "语课";
        }

        initWidget();//初始化控件
        fillData();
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
        tv_test_titl = findViewById(R.id.tv_test_titl);
        tv_test_score = findViewById(R.id.tv_test_score);
        tv_test_pingyu = findViewById(R.id.tv_test_pingyu);
        tv_test_pingyu_no = findViewById(R.id.tv_test_pingyu_no);
        sp = getSharedPreferences("studentInfo", MODE_PRIVATE);
    }

    private void fillData() {
        // A missing key gives null, for which Gson returns null, so getBody then fails. The cache
        // has to be written before this screen opens.
        String stuHomeRecordsJson = sp.getString("HomeworkRecords", null);
        Gson gson = new Gson();
        HomeworkRecords stuHomeRecords = gson.fromJson(stuHomeRecordsJson, HomeworkRecords.class);
        Log.i("TAG", "index" + index);
        bodyBean = stuHomeRecords.getBody().get(index);
        String submitTime = bodyBean.getSubmitTime();
        // Assumes submitTime is shaped like yyyy-MM-dd…. Then date[1] is the month and characters
        // 8 to 9 are the day, so the title reads month月day日 followed by the type.
        String[] date = submitTime.split("-");
        // A check status that matches none of the three values leaves the score view with its
        // layout text.
        if ("Scored".equals(bodyBean.getCheckStatus())) {//已经评分
            tv_test_score.setText(bodyBean.getTotalScore() + "分");
        } else if ("UnderChecked".equals(bodyBean.getCheckStatus())) {
            tv_test_score.setText("教师正在批改,请耐心等待");
        } else if ("UnCheck".equals(bodyBean.getCheckStatus())) {
            tv_test_score.setText("教师未抽查本次作业");
        }
        String other_homework_type1 = "";
        if ("HomeworkTypeVoice".equals(bodyBean.getOtherType())) {
            tv_test_titl.setText(date[1] + "月" + submitTime.substring(8, 10) + "日录音问题");
            other_homework_type1 = "录音问题";

        } else if ("HomeworkTypeRepeat".equals(bodyBean.getOtherType())) {
            tv_test_titl.setText(date[1] + "月" + submitTime.substring(8, 10) + "日复述问题");
            other_homework_type1 = "复述问题";

        } else if ("HomeworkTypeRecord".equals(bodyBean.getOtherType())) {
            tv_test_titl.setText(date[1] + "月" + submitTime.substring(8, 10) + "日自读问题");
            other_homework_type1 = "自读问题";

        } else {
            other_homework_type1 = "作业";
        }
        String other_homework_type2 = "" + tv_test_titl.getText().toString();
        SensorDataUtil.getInstance().sensorviewHomeworkRecord(bodyBean.getResultId() + "", bodyBean.getHomeworkId(), SenType, other_homework_type1, other_homework_type2);//埋点

        if (bodyBean.getRemark() == null || bodyBean.getRemark().length() == 0) {
            tv_test_pingyu.setVisibility(View.GONE);
            tv_test_pingyu_no.setVisibility(View.VISIBLE);
        } else {
            tv_test_pingyu.setVisibility(View.VISIBLE);
            tv_test_pingyu_no.setVisibility(View.GONE);
            tv_test_pingyu.setText(bodyBean.getRemark());
        }
    }

}
