/*
 * Shows one online exchange thread between the parent and a teacher. The thread id, title and
 * teacher name arrive as extras, and the messages are fetched again on every onResume from
 * listReMessages with the role Parent. onJsonString rebuilds the shared data list on the UI
 * thread, then posts the thread id and every message id to batchMarkMessageRead. A status of 808
 * or 809 instead wipes the session and restarts at StartActivity. newChartDialog opens
 * HomeToSchoolLineReplyActivity for this thread.
 */
package com.sylavia.lilyenglishparents.baby_performance;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.defadapter.MyHomeMessageContentAdapter;
import com.sylavia.lilyenglishparents.entity.BatchMarkMessage;
import com.sylavia.lilyenglishparents.entity.CommonUrl;
import com.sylavia.lilyenglishparents.entity.HomeToMessageContent;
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

public class HomeToSchoolMessageLineActivity extends BaseActivity implements PostJsonInner {

    private ImageView iv_back_id;
    private ListView lv_message_content;
    private SharedPreferences sp;
    private SharedPreferences sp2;
    private MyHomeMessageContentAdapter adapter;
    /**
     * Backing list for the adapter, created in aboutList; it is only changed inside runOnUiThread
     * blocks.
     */
    private List<Map<String, String>> data;
    private int teacherId;
    /**
     * Sent as a String in the listing request but parsed with Integer.parseInt elsewhere, so it
     * must be a decimal integer.
     */
    private String messageId;
    private String title;
    private String teacherName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyUtils.setWindow(getWindow());
        setContentView(R.layout.activity_baby_home_school_line);
        Intent intent = getIntent();
        teacherId = intent.getIntExtra("teacherId", 0);
        messageId = intent.getStringExtra("messageId");
        title = intent.getStringExtra("title");
        teacherName = intent.getStringExtra("teacherName");
        // aboutList needs lv_message_content, which initWidget looks up, so initWidget must run
        // first.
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
        // Runs on every resume, so a reply sent from HomeToSchoolLineReplyActivity shows up on
        // return.
        aboutData();
        super.onResume();
    }

    private void initWidget() {
        iv_back_id = (ImageView) findViewById(R.id.iv_back_id);
        TextView tv_message_title = (TextView) findViewById(R.id.tv_message_title);
        lv_message_content = (ListView) findViewById(R.id.lv_message_content);
        sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        sp2 = getSharedPreferences("studentInfo", MODE_PRIVATE);
        // Titles over 30 characters are cut to 30 and followed by "..."; a missing title extra
        // throws here.
        if (title.length() > 30) {
            tv_message_title.setText(title.substring(0, 30) + "...");
        } else {
            tv_message_title.setText(title);
        }
    }

    private void aboutList() {
        data = new LinkedList<>();
        adapter = new MyHomeMessageContentAdapter(HomeToSchoolMessageLineActivity.this, data);
        lv_message_content.setAdapter(adapter);
    }

    private void aboutData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", sp.getInt("userId", 1));
        map.put("clientId", sp.getString("clientId", "User not authorized"));
        map.put("token", sp.getString("token", "1"));
        map.put("osType", "Android");
        map.put("messageId", messageId);
        // The role field tells the server the thread is read from the parent side.
        map.put("role", "Parent");
        MyHttpUtil httpUtil = new MyHttpUtil(HomeToSchoolMessageLineActivity.this);
        httpUtil.postJson(map, CommonUrl.Base + CommonUrl.listReMessages);
    }

    public void newChartDialog(View view) {
        Intent intent = new Intent(HomeToSchoolMessageLineActivity.this, HomeToSchoolLineReplyActivity.class);
        intent.putExtra("teacherId", teacherId);
        // The reply screen reads messageId with getIntExtra, so it is passed as an int, not a
        // String.
        intent.putExtra("messageId", Integer.parseInt(messageId));
        startActivity(intent);
    }

    @Override
    public void onJsonString(String jsonString, String url) throws Exception {
        if (url.equals(CommonUrl.Base + CommonUrl.listReMessages)) {
            Log.i("TAG", "线上交流消息详情" + jsonString);
            HomeToMessageContent messageContent = new Gson().fromJson(jsonString, HomeToMessageContent.class);
            // Rows and read marks are built only for status 0; any other status apart from 808 and
            // 809 leaves the list as it is.
            if (messageContent.getHeader().getStatus() == 0) {
                List<HomeToMessageContent.BodyBean> body = messageContent.getBody();
                // The list is cleared first so a reload on resume does not duplicate rows.
                // The rows change on the UI thread, as the ListView requires.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        data.clear();
                        adapter.notifyDataSetChanged();
                    }
                });
                // Keeps the server order, unlike the feedback thread screen, which reverses it.
                for (int i = 0; i < body.size(); i++) {
                    HomeToMessageContent.BodyBean bodyBean = body.get(i);
                    Map<String, String> maps = new LinkedHashMap<>();
                    // Comparing from the literal is null-safe: a null sender type is labelled with
                    // the teacher's name.
                    if ("Parent".equals(bodyBean.getSenderType())) {
                        maps.put("name", "我");
                    } else {
                        maps.put("name", teacherName);
                    }
                    maps.put("content", bodyBean.getContent());
                    // Drops the last three characters of each send time; a 19-character value
                    // keeps 16.
                    maps.put("time", bodyBean.getSendTime().substring(0, bodyBean.getSendTime().length() - 3));
                    // Each row keeps its own message id as text for the adapter.
                    maps.put("messageId", bodyBean.getMessageId() + "");
                    maps.put("type", bodyBean.getSenderType());
                    maps.put("headImg", sp.getString("headImg", null));
                    // 必须要在这里加入runOnUiThread(){}方法，否值会报错
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            data.add(maps);
                            adapter.notifyDataSetChanged();//刷新适配器
                            // Scrolls toward the newest row after each add, so the last message
                            // ends up in view.
                            lv_message_content.smoothScrollToPosition(data.size());
                        }
                    });
                }
                // The read list starts with the thread id, then each message id in server order;
                // thread 7 with messages 11 and 12 sends [7, 11, 12].
                List<Integer> ids = new LinkedList<>();
                ids.add(Integer.parseInt(messageId));
                for (int i = 0; i < body.size(); i++) {
                    HomeToMessageContent.BodyBean bodyBean = body.get(i);
                    ids.add(bodyBean.getMessageId());
                }
                BatchMarkMessage batchMarkMessage = new BatchMarkMessage();
                batchMarkMessage.setUserId(sp.getInt("userId", 1));
                batchMarkMessage.setClientId(sp.getString("clientId", "User not authorized"));
                batchMarkMessage.setOsType("Android");
                batchMarkMessage.setToken(sp.getString("token", "1"));
                batchMarkMessage.setReadMessageIds(ids);
                MyHttpUtil httpUtil = new MyHttpUtil(HomeToSchoolMessageLineActivity.this);
                httpUtil.postJson(batchMarkMessage, CommonUrl.Base + CommonUrl.batchMarkMessageRead);
            } else if (messageContent.getHeader().getStatus() == 808 || messageContent.getHeader().getStatus() == 809) {
                // Looper.prepare lets the toast be created on this thread, and it throws if the
                // thread already has a looper.
                Looper.prepare();
                Toast.makeText(HomeToSchoolMessageLineActivity.this, "当前账号已经在其他手机上登录", Toast.LENGTH_LONG).show();
                // Both the userInfo and studentInfo preference files are cleared, so no session or
                // student data is left before the restart.
                SharedPreferences.Editor edit = sp.edit();
                edit.clear();
                edit.apply();
                SharedPreferences.Editor edit2 = sp2.edit();
                edit2.clear();
                edit2.apply();
                // CLEAR_TASK together with NEW_TASK removes every activity in the task, so back
                // cannot return here.
                startActivity(new Intent(HomeToSchoolMessageLineActivity.this, StartActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                // Quitting before loop makes loop handle only the messages due at that moment and
                // then return, instead of blocking this thread.
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        } else if (url.equals(CommonUrl.Base + CommonUrl.batchMarkMessageRead)) {
            // The read-mark answer is only logged.
            Log.i("TAG", "线上交流标记消息为已读" + jsonString);
        }
    }
}
