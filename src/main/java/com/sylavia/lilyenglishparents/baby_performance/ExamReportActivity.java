/*
 * Lists a student's exam results and opens a detail screen for a tapped result. onCreate binds the
 * views, shows a loading dialog and attaches an adapter to the shared data list, and onResume
 * posts the request each time the screen returns. onJsonString tells failure from success by the
 * url it receives. On success it saves the raw reply under "examList" in userInfo and hands it to
 * fillData on the UI thread. fillData rebuilds data as string maps and notifies the adapter.
 * Tapping an attended result opens ExamReportQimokaoActivity for type "QM" and
 * ExamReportYuekaoActivity for any other type.
 */
package com.sylavia.lilyenglishparents.baby_performance;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.defadapter.MyExamReportAdapter;
import com.sylavia.lilyenglishparents.entity.CommonUrl;
import com.sylavia.lilyenglishparents.entity.ExamList;
import com.sylavia.lilyenglishparents.inner.PostJsonInner;
import com.sylavia.lilyenglishparents.update.BaseActivity;
import com.sylavia.lilyenglishparents.utils.MyHttpUtil;
import com.sylavia.lilyenglishparents.utils.MyUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ExamReportActivity extends BaseActivity implements PostJsonInner {

    private ImageView iv_back_id;
    private ListView lv_exam_report_id;
    private MyExamReportAdapter adapter;
    /**
     * The adapter holds this same list, so fillData clears and refills it in place; giving the
     * field a new list would disconnect it from the ListView.
     */
    private List<Map<String, String>> data = new LinkedList<>();
    private SharedPreferences sp;
    private Dialog dialog;
    private LinearLayout ll_wuwang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置沉浸
        MyUtils.setWindow(getWindow());
        setContentView(R.layout.activity_baby_exam_report);

        initWidget();
        aboutListView();
        //返回键
        iv_back_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void onResume() {
        // Each fetch replaces the rows when its reply is filled in, so neither resuming nor a
        // refresh tap adds duplicate rows.
        getDataResource();
        super.onResume();
    }

    //初始化控件
    private void initWidget() {
        iv_back_id = (ImageView) findViewById(R.id.iv_back_id);
        lv_exam_report_id = (ListView) findViewById(R.id.lv_exam_report_id);
        ll_wuwang = (LinearLayout) findViewById(R.id.ll_wuwang);
        TextView mShauxin = (TextView) findViewById(R.id.tv_shauxin);
        sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        mShauxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDataResource();
                ll_wuwang.setVisibility(View.GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog = new Dialog(this, R.style.fef);
        View view = LayoutInflater.from(this).inflate(R.layout.mydialog_loading2, null);
        MyUtils.setDialog2(dialog, view);

        // Shown once per creation; fillData dismisses it and a failure cancels it, and later
        // refreshes send the request without showing it again.
        dialog.show();
    }

    //对list进行的操作
    private void aboutListView() {
        adapter = new MyExamReportAdapter(this, data);
        lv_exam_report_id.setAdapter(adapter);
        lv_exam_report_id.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Only rows marked "true" open a screen; absent rows carry no examResultId, so
                // tapping one only records the tap for tracking.
                if ("true".equals(data.get(position).get("attendance"))) {
                    //判断type
                    if ("QM".equals(data.get(position).get("type"))) {
                        //期末考试界面
                        Intent intent = new Intent(ExamReportActivity.this, ExamReportQimokaoActivity.class);
                        // The id travels as a String, because fillData stores every value as text.
                        intent.putExtra("examResultId", data.get(position).get("examResultId"));
                        intent.putExtra("title", data.get(position).get("examName"));
                        startActivity(intent);
                    } else {
                        //月考界面
                        Intent intent = new Intent(ExamReportActivity.this, ExamReportYuekaoActivity.class);
                        intent.putExtra("examResultId", data.get(position).get("examResultId"));
                        intent.putExtra("title", data.get(position).get("examName"));
                        startActivity(intent);
                    }
                }


                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

    }

    //数据收集处理的地方
    private void getDataResource() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("userId", sp.getInt("userId", 1));
        // Missing values fall back to 1 for the ids, "1" for the token and a fixed text for
        // clientId, so the request is always sent even when nobody is logged in.
        hashMap.put("clientId", sp.getString("clientId", "User not authorized"));
        hashMap.put("token", sp.getString("token", "1"));
        hashMap.put("osType", "Android");
        hashMap.put("studentId", sp.getInt("studentId", 1));
        new MyHttpUtil(this).postJson(hashMap, CommonUrl.Base + CommonUrl.listExamResultByStudent);
    }


    @Override
    public void onJsonString(final String result, String url) throws Exception {
        // "failure" (no connection) and null (a reply other than HTTP 200) mark an error. Any
        // other url is treated as success and its result is parsed.
        if (url == null || "failure".equals(url)) {
            // The dialog is cancelled only on failure here; on success fillData dismisses it once
            // the rows are drawn.
            dialog.cancel();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (ll_wuwang != null) {
                        ll_wuwang.setVisibility(View.VISIBLE);
                        lv_exam_report_id.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (ll_wuwang != null) {
                        ll_wuwang.setVisibility(View.GONE);
                        lv_exam_report_id.setVisibility(View.VISIBLE);
                    }
                }
            });

            Log.i("TAG", "考试报告列表:" + result + url);
            // The raw reply is stored before it is parsed, whatever its body holds, and each
            // successful fetch overwrites the stored copy.
            SharedPreferences.Editor edit = sp.edit();
            edit.putString("examList", result);
            edit.apply();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fillData(result);
                }
            });
        }
    }

    //处理data数据
    private void fillData(String result) {

        dialog.dismiss();
        Gson gson = new Gson();
        // Parsing happens inside the runnable posted by onJsonString, so it runs on the UI thread.
        ExamList examList = gson.fromJson(result,ExamList.class);
        List<ExamList.BodyBean> bodyBeanList = examList.getBody();
        // A refused request (an expired login, no bound student) has no body: the no-network
        // panel shows, as for a failed request, and its refresh asks again.
        if (bodyBeanList == null) {
            ll_wuwang.setVisibility(View.VISIBLE);
            lv_exam_report_id.setVisibility(View.GONE);
            return;
        }
        // The rows are replaced here, on the UI thread, and the adapter is told below.
        data.clear();

        for (ExamList.BodyBean bodyBean:bodyBeanList) {
            Map<String, String> map = new LinkedHashMap<>();
            map.put("type", bodyBean.getExamType());
            // For an attended make-up exam with plan name "Unit 3", examName becomes "Unit 3(补考)"
            // and the time gets the make-up prefix. An absent exam gets no examResultId, and its
            // score shows the absence label.
            if (bodyBean.isAttendance()) {
                map.put("attendance", "true");
                map.put("examResultId", bodyBean.getExamResultId() + "");
                // percentScore is turned into text with + "", so the adapter receives the number
                // exactly as Java prints it.
                map.put("score", bodyBean.getPercentScore() + "");
                if (bodyBean.isMakeUp()) {
                    map.put("examName", bodyBean.getPlanName() + "(补考)");
                    map.put("time", "补考时间: " + bodyBean.getStartTime());
                } else {
                    map.put("examName", bodyBean.getPlanName());
                    map.put("time", "考试时间: " + bodyBean.getStartTime());
                }
            } else {
                map.put("time", "考试时间: " + bodyBean.getStartTime());
                map.put("examName", bodyBean.getPlanName());
                map.put("attendance", "false");
                map.put("score", "缺考");
            }
            data.add(map);
        }


        // Called once, after every row has been rebuilt, so the list redraws from the complete new
        // data.
        adapter.notifyDataSetChanged();
    }


}
