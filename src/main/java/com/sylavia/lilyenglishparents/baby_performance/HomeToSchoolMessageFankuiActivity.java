/*
 * Shows one feedback thread between the parent and a teacher. The header (title, teacher, time,
 * reason, content, disposal, submit time) comes from intent extras and is drawn once in
 * initWidget. The replies are fetched again on every onResume from listCommunicateReMessages.
 * onJsonString rebuilds the shared data list on the UI thread and then posts every id it saw to
 * markCommunicateMsgRead. newChartDialog opens HomeToSchoolFankuiReplyActivity, and on return
 * onResume loads the thread again, so a new reply appears.
 */
package com.sylavia.lilyenglishparents.baby_performance;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.defadapter.MyHomeMessageContentAdapter;
import com.sylavia.lilyenglishparents.entity.BatcFankuiMarkMessage;
import com.sylavia.lilyenglishparents.entity.CommonUrl;
import com.sylavia.lilyenglishparents.entity.HomeToFankuiContent;
import com.sylavia.lilyenglishparents.entity.StudentProfile;
import com.sylavia.lilyenglishparents.inner.PostJsonInner;
import com.sylavia.lilyenglishparents.update.BaseActivity;
import com.sylavia.lilyenglishparents.utils.MyHttpUtil;
import com.sylavia.lilyenglishparents.utils.MyUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class HomeToSchoolMessageFankuiActivity extends BaseActivity implements PostJsonInner {

    private ImageView iv_back_id;
    private ListView lv_message_content;
    private SharedPreferences sp;
    private SharedPreferences sp2;
    private MyHomeMessageContentAdapter adapter;
    /**
     * Backing list for the adapter, created in aboutList. It is only changed inside runOnUiThread
     * blocks, each followed by notifyDataSetChanged.
     */
    private List<Map<String, String>> data;
    private int teacherId;
    /**
     * Held as a String but parsed with Integer.parseInt in newChartDialog and onJsonString, so it
     * must be a decimal integer.
     */
    private String messageId;
    private String title;
    private String teacherName;
    private String content;
    private String disposal;
    private String time;
    private String creatTime;
    private String reason;
    private ScrollView slview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyUtils.setWindow(getWindow());
        setContentView(R.layout.activity_baby_home_school_fankui);
        Intent intent = getIntent();
        teacherId = intent.getIntExtra("teacherId", 0);
        messageId = intent.getStringExtra("messageId");
        title = intent.getStringExtra("title");
        teacherName = intent.getStringExtra("teacherName");
        content = intent.getStringExtra("content");
        disposal = intent.getStringExtra("disposal");
        time = intent.getStringExtra("time");
        // Drops the last five characters of the time extra; for example a 21-character value keeps
        // its first 16. A missing extra, or a value shorter than five characters, throws here.
        time = time.substring(0, time.length() - 5);
        creatTime = intent.getStringExtra("creatTime");
        reason = intent.getStringExtra("reason");
        // initWidget reads title, reason and the other extras, and aboutList needs
        // lv_message_content from initWidget, so this order is required.
        initWidget();
        aboutList();
        iv_back_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    protected void onResume() {
        Log.i("TAG", "onResume");
        // Runs on every resume, not only the first, so coming back from the reply screen reloads
        // the thread.
        aboutData();
        super.onResume();
    }

    private void initWidget() {
        iv_back_id = (ImageView) findViewById(R.id.iv_back_id);
        TextView tv_message_title = (TextView) findViewById(R.id.tv_message_title);
        TextView tv_teacher_name = (TextView) findViewById(R.id.tv_teacher_name);
        TextView tv_student_name = (TextView) findViewById(R.id.tv_student_name);
        TextView tv_student_name_title = (TextView) findViewById(R.id.tv_student_name_title);
        TextView tv_time = (TextView) findViewById(R.id.tv_time);
        TextView tv_reason = (TextView) findViewById(R.id.tv_reason);
        TextView tv_content = (TextView) findViewById(R.id.tv_content);
        TextView tv_disposal = (TextView) findViewById(R.id.tv_disposal);
        TextView tv_submittime = (TextView) findViewById(R.id.tv_submittime);
        lv_message_content = (ListView) findViewById(R.id.lv_message_content);
        slview = (ScrollView) findViewById(R.id.slview);
        sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        sp2 = getSharedPreferences("studentInfo", MODE_PRIVATE);
        // Titles over 30 characters are cut to 30 and followed by "..."; a 45-character title
        // shows 30 characters plus the ellipsis.
        if (title.length() > 30) {
            tv_message_title.setText(title.substring(0, 30) + "...");
        } else {
            tv_message_title.setText(title);
        }
        tv_time.setText(time);
        tv_teacher_name.setText(teacherName);
        // If no profile is stored, Gson returns null for a null string, getBody then throws, and
        // the catch hides both the student name and its label.
        String sresultString = sp2.getString("sresult", null);
        try {
            StudentProfile studentProfile = new Gson().fromJson(sresultString, StudentProfile.class);
            tv_student_name.setText(studentProfile.getBody().getName());
        } catch (Exception e) {
            e.printStackTrace();
            tv_student_name.setVisibility(View.GONE);
            tv_student_name_title.setVisibility(View.GONE);
        }
        tv_time.setText(time);
        tv_reason.setText(reason);
        tv_content.setText(content);
        tv_disposal.setText(disposal);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // creatTime must be epoch milliseconds as a decimal string; SimpleDateFormat formats a
        // Number as milliseconds, in the device's default time zone.
        String hms = sdf.format(Long.parseLong(creatTime));
        Log.i("TAG", "HMS:" + hms);
        tv_submittime.setText(hms);
    }

    private void aboutList() {
        data = new LinkedList<>();
        adapter = new MyHomeMessageContentAdapter(HomeToSchoolMessageFankuiActivity.this, data);
        lv_message_content.setAdapter(adapter);
    }

    private void aboutData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", sp.getInt("userId", 1));
        map.put("clientId", sp.getString("clientId", "User not authorized"));
        map.put("token", sp.getString("token", "1"));
        map.put("osType", "Android");
        map.put("communicateId", messageId);
        MyHttpUtil httpUtil = new MyHttpUtil(HomeToSchoolMessageFankuiActivity.this);
        httpUtil.postJson(map, CommonUrl.Base + CommonUrl.listCommunicateReMessages);
    }

    public void newChartDialog(View view) {
        Intent intent = new Intent(HomeToSchoolMessageFankuiActivity.this, HomeToSchoolFankuiReplyActivity.class);
        intent.putExtra("teacherId", teacherId);
        intent.putExtra("messageId", Integer.parseInt(messageId));
        startActivity(intent);
    }

    @Override
    public void onJsonString(String jsonString, String url) throws Exception {
        // The same callback serves both requests, so the url tells the thread listing apart from
        // the read-mark answer.
        if (url.equals(CommonUrl.Base + CommonUrl.listCommunicateReMessages)) {
            Log.i("TAG", "问题反馈消息详情" + jsonString);
            HomeToFankuiContent homeToFankuiContent = new Gson().fromJson(jsonString, HomeToFankuiContent.class);
            List<HomeToFankuiContent.BodyBean> body = homeToFankuiContent.getBody();
            // The rows change on the UI thread, as the ListView requires.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    data.clear();
                    adapter.notifyDataSetChanged();
                }
            });
            // Walks the body from last to first, so the rows appear in reverse server order: a
            // body of [A, B, C] shows C, B, A.
            for (int i = body.size() - 1; i >= 0; i--) {
                HomeToFankuiContent.BodyBean bodyBean = body.get(i);
                Map<String, String> maps = new LinkedHashMap<>();
                if (bodyBean.getSenderType().equals("Parent")) {
                    maps.put("name", "我");
                } else {
                    maps.put("name", teacherName);
                }
                maps.put("content", bodyBean.getContent());
                // Drops the last three characters of each send time; a 19-character value keeps
                // 16.
                maps.put("time", bodyBean.getSendTime().substring(0, bodyBean.getSendTime().length() - 3));
                maps.put("type", bodyBean.getSenderType());
                // Every row, parent or teacher, gets the same headImg from userInfo; the adapter
                // decides how to use it.
                maps.put("headImg", sp.getString("headImg", null));
                // 必须要在这里加入runOnUiThread(){}方法，否值会报错
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        data.add(maps);
                        adapter.notifyDataSetChanged();//刷新适配器
                        // The ListView sits inside a ScrollView, so its height is set to fit all
                        // rows before scrolling.
                        MyUtils.setListViewHeightBasedOnChildren(lv_message_content);
                        // Posting to the ScrollView runs the scroll after the resized list is laid
                        // out. The target is 300 px per row, for example 1200 px for four rows,
                        // and ScrollView limits it to its own scroll range.
                        slview.post(new Runnable() {
                            @Override
                            public void run() {
                                slview.smoothScrollTo(0, data.size() * 300);
                            }
                        });
                    }
                });
            }
            // The read list starts with the thread id and then adds every message id in server
            // order; thread 7 with messages 11 and 12 sends [7, 11, 12].
            List<Integer> ids = new LinkedList<>();
            ids.add(Integer.parseInt(messageId));
            for (int i = 0; i < body.size(); i++) {
                HomeToFankuiContent.BodyBean bodyBean = body.get(i);
                ids.add(bodyBean.getCommunicateMessageId());
            }
            BatcFankuiMarkMessage batcfankuiMarkMessage = new BatcFankuiMarkMessage();
            batcfankuiMarkMessage.setUserId(sp.getInt("userId", 1));
            batcfankuiMarkMessage.setClientId(sp.getString("clientId", "User not authorized"));
            batcfankuiMarkMessage.setOsType("Android");
            batcfankuiMarkMessage.setToken(sp.getString("token", "1"));
            batcfankuiMarkMessage.setCommunicateId(Integer.parseInt(messageId));
            batcfankuiMarkMessage.setReadMessageIds(ids);
            MyHttpUtil httpUtil = new MyHttpUtil(HomeToSchoolMessageFankuiActivity.this);
            httpUtil.postJson(batcfankuiMarkMessage, CommonUrl.Base + CommonUrl.markCommunicateMsgRead);
        } else if (url.equals(CommonUrl.Base + CommonUrl.markCommunicateMsgRead)) {
            // The read-mark answer is only logged.
            Log.i("TAG", "问题反馈标记消息为已读" + jsonString);
        }
    }
}
