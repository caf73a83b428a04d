/*
 * Shows the home-school messages exchanged with one teacher, whose id and name arrive in the
 * launching Intent. onCreate shows a loading dialog and binds an empty list to
 * MyHomeMessagesAdapter. Each onResume posts a request for that teacher's messages, and the JSON
 * reply arrives through onJsonString. fillData clears the shared list, turns each response item
 * into a string map tagged "1" for a communication record or "0" for a message, and hands each map
 * to mHandler, which appends it on the main thread. Tapping a row opens a detail screen chosen by
 * that tag, and an 808 or 809 status clears the stored login and restarts at StartActivity.
 */
package com.sylavia.lilyenglishparents.baby_performance;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.defadapter.MyHomeMessagesAdapter;
import com.sylavia.lilyenglishparents.entity.CommonUrl;
import com.sylavia.lilyenglishparents.entity.HomeToSchoolMessage;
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

public class HomeToSchoolMessagesActivity extends BaseActivity implements PostJsonInner {

    private ImageView iv_back_id;
    private ListView lv_home_school_content_id;//家校沟通消息列表
    /**
     * Loading dialog shown in initWidget and cancelled only when a reply has status 0, so any
     * other status leaves it showing.
     */
    private Dialog dialog;
    /**
     * Kept as the Intent's string: it is sent as-is in the request and parsed with
     * Integer.parseInt when a detail or new-message screen starts, so at that point it must hold a
     * decimal integer.
     */
    private String teacherId;
    private SharedPreferences sp;
    private SharedPreferences sp2;
    /**
     * The adapter holds this same list instance, so adding or clearing rows here and then calling
     * notifyDataSetChanged is all the ListView needs; each row uses the keys written in fillData.
     */
    private List<Map<String, String>> data;//数据源
    private MyHomeMessagesAdapter adapter;
    private String teacherName;

    /**
     * Created without an explicit Looper, so it binds to the thread that builds the activity, the
     * main thread, and every row append and adapter refresh runs there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is always a row map built in fillData, which is the only code that sends to
            // this private handler.
            Map<String, String> map = (Map<String, String>) msg.obj;

            // Rows are appended in the order fillData sent them, so the list keeps the server's
            // response order.
            data.add(map);
            //通知adapter
            adapter.notifyDataSetChanged();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyUtils.setWindow(getWindow());
        setContentView(R.layout.activity_baby_home_school_messages);

        Intent intent = getIntent();
        teacherId = intent.getStringExtra("teacherId");
        teacherName = intent.getStringExtra("teacherName");
        // initWidget must run before aboutListView and onResume, because it finds the ListView
        // that aboutListView binds and loads the preferences that getDataResource reads.
        initWidget();
        aboutListView();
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
        // Fetching here instead of in onCreate reloads the list each time the screen comes back to
        // the front, for example after a detail screen closes.
        getDataResource();
        super.onResume();
    }

    private void initWidget() {
        iv_back_id = (ImageView) findViewById(R.id.iv_back_id);
        TextView tv_teacher_name_id = (TextView) findViewById(R.id.tv_teacher_name_id);
        tv_teacher_name_id.setText(teacherName);
        lv_home_school_content_id = (ListView) findViewById(R.id.lv_home_school_content_id);

        // sp holds the login session read by getDataResource; both preference files are wiped on a
        // forced logout.
        sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        sp2 = getSharedPreferences("studentInfo", Context.MODE_PRIVATE);
        // Shown as soon as the views exist and kept up until fillData receives status 0.
        dialog = new Dialog(HomeToSchoolMessagesActivity.this, R.style.fef);
        //填充对话框的布局
        View inflate = LayoutInflater.from(HomeToSchoolMessagesActivity.this).inflate(R.layout.mydialog_loading2, null);
        MyUtils.setDialog2(dialog, inflate);
        dialog.show();
    }

    private void aboutListView() {
        //准备数据
        data = new LinkedList<>();
        adapter = new MyHomeMessagesAdapter(HomeToSchoolMessagesActivity.this, data);
        lv_home_school_content_id.setAdapter(adapter);
        //为listView绑定事件
        lv_home_school_content_id.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tag string picks the target. "0" rows open HomeToSchoolMessageLineActivity
                // with only the id and title, and "1" rows open HomeToSchoolMessageFankuiActivity
                // carrying every field of the record. A row with any other tag opens nothing.
                if ("0".equals(data.get(position).get("tag"))) {
                    Intent intent = new Intent(HomeToSchoolMessagesActivity.this, HomeToSchoolMessageLineActivity.class);
                    intent.putExtra("teacherId", Integer.parseInt(teacherId));
                    intent.putExtra("messageId", data.get(position).get("messageId"));//消息Id
                    intent.putExtra("title", data.get(position).get("title"));//消息标题
                    intent.putExtra("teacherName", teacherName);
                    startActivity(intent);
                } else if ("1".equals(data.get(position).get("tag"))) {
                    Intent intent = new Intent(HomeToSchoolMessagesActivity.this, HomeToSchoolMessageFankuiActivity.class);
                    intent.putExtra("teacherId", Integer.parseInt(teacherId));
                    intent.putExtra("messageId", data.get(position).get("messageId"));
                    intent.putExtra("title", data.get(position).get("title"));//消息标题
                    intent.putExtra("teacherName", teacherName);
                    intent.putExtra("content", data.get(position).get("content"));
                    intent.putExtra("disposal", data.get(position).get("disposal"));
                    intent.putExtra("time", data.get(position).get("time"));
                    intent.putExtra("creatTime", data.get(position).get("creatTime"));
                    intent.putExtra("communicateWay", data.get(position).get("communicateWay"));
                    intent.putExtra("reason", data.get(position).get("reason"));
                    startActivity(intent);
                }
                // Tracking runs after either branch, including when no screen was opened.
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    //从服务器获取数据
    private void getDataResource() {
        // The body carries the session fields from userInfo, with fallback values when a key is
        // missing, plus the teacher from the Intent.
        Map<String, Object> map = new HashMap<>();
        map.put("userId", sp.getInt("userId", 1));
        map.put("clientId", sp.getString("clientId", "User not authorized"));
        map.put("token", sp.getString("token", "1"));
        map.put("osType", "Android");
        map.put("studentId", sp.getInt("studentId", 1));
        map.put("teacherId", teacherId);

        MyHttpUtil myHttpUtil = new MyHttpUtil(HomeToSchoolMessagesActivity.this);
        // MyHttpUtil is given this activity, whose onJsonString receives the reply.
        myHttpUtil.postJson(map, CommonUrl.Base + CommonUrl.listCommunicateMessagesOfTeacher);
    }

    public void newChartDialog(View view) {
        Intent intent = new Intent(HomeToSchoolMessagesActivity.this, HomeToSchoolNewMessageActivity.class);
        // The new-message screen reads teacherId as an int, so the Intent's string is parsed here.
        intent.putExtra("teacherId", Integer.parseInt(teacherId));
        startActivity(intent);
    }


    @Override
    public void onJsonString(String message, String url) throws Exception {
        Log.i("TAG", "消息列表结果:" + message);
        // fillData makes no assumption about the calling thread: every change to the list goes
        // through runOnUiThread or mHandler.
        fillData(message);
    }

    private void fillData(String message) {
        // The list is cleared before parsing so each resume replaces the rows instead of appending
        // duplicates; like the rows, on the UI thread, as the ListView requires.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                data.clear();
                adapter.notifyDataSetChanged();
            }
        });
        Gson gson = new Gson();
        // JSON that Gson cannot parse makes it throw, and the exception leaves through
        // onJsonString, which declares throws Exception.
        HomeToSchoolMessage myHomeMessages = gson.fromJson(message, HomeToSchoolMessage.class);


        // Status 0 fills the list. 808 and 809 are handled as the account being logged in on
        // another phone, as the toast says. Any other status changes nothing beyond the cleared
        // list.
        if (myHomeMessages.getHeader().getStatus() == 0) {
            dialog.cancel();//关闭Dialog
            for (HomeToSchoolMessage.BodyBean.ResponseBean item : myHomeMessages.getBody().getResponse()) {
                // Tag 1 items are read from getCommunicateSpec and all other items from
                // getMessageSpec; the tag written into the map mirrors this split for onItemClick.
                if (item.getTag() == 1) {
                    boolean read = item.getCommunicateSpec().isRead();
                    // A row counts as read only if the server marks it read and it has no unread
                    // replies; for example isRead true with 2 unread gives "false".
                    read = read && item.getCommunicateSpec().getUnReadCommMsgNums() <= 0;

                    Map<String, String> map = new LinkedHashMap<>();
                    map.put("tag", "1");
                    map.put("title", item.getCommunicateSpec().getTitle());
                    map.put("content", item.getCommunicateSpec().getContent());
                    map.put("disposal", item.getCommunicateSpec().getDisposal());
                    String time = item.getCommunicateSpec().getCommunicateTime();
                    // Drops the last three characters of the time string, so the value needs at
                    // least three characters; a 19-character value keeps its first 16.
                    map.put("time", time.substring(0, time.length() - 3));
                    map.put("creatTime", "" + item.getCommunicateSpec().getCreateTime());
                    map.put("communicateWay", item.getCommunicateSpec().getTitle());
                    map.put("reason", item.getCommunicateSpec().getReason());
                    // Every map value is a string, so booleans and numbers are stored as text such
                    // as "true" or "42".
                    map.put("read", "" + read);
                    map.put("messageId", "" + item.getCommunicateSpec().getCommunicateId());
                    // Communication records are always labelled as sent by the teacher, while
                    // message rows take their sender type from the server.
                    map.put("sendType", "Teacher");

                    //主线程更新UI
                    Message msg = new Message();
                    msg.obj = map;
                    // Each row is sent as its own message, so the list grows one row at a time on
                    // the main thread.
                    mHandler.sendMessage(msg);
                } else {
                    boolean read = item.getMessageSpec().isRead();
                    read = read && item.getMessageSpec().getUnReadChildMsgNums() <= 0;

                    Map<String, String> map = new LinkedHashMap<>();
                    map.put("tag", "0");
                    map.put("title", item.getMessageSpec().getTitle());
                    map.put("content", item.getMessageSpec().getContent());
                    String time = item.getMessageSpec().getSendTime();
                    // Same three-character trim as the communication time above.
                    map.put("time", time.substring(0, time.length() - 3));
                    map.put("read", "" + read);
                    map.put("messageId", "" + item.getMessageSpec().getMessageId());
                    map.put("sendType", item.getMessageSpec().getSenderType());

                    //主线程更新UI
                    Message msg = new Message();
                    msg.obj = map;
                    mHandler.sendMessage(msg);
                }
            }
        } else if (myHomeMessages.getHeader().getStatus() == 808 || myHomeMessages.getHeader().getStatus() == 809) {
            // Toast needs a Looper on the calling thread; prepare and loop give this thread one.
            // it is quit before loop(), which then returns, so this thread ends.
            Looper.prepare();
            Toast.makeText(this, "当前账号已经在其他手机上登录", Toast.LENGTH_LONG).show();
            //清空用户信息
            SharedPreferences.Editor edit = sp.edit();
            // Clearing both files removes the session and the cached student data, so later reads
            // fall back to their default values.
            edit.clear();
            edit.apply();

            SharedPreferences.Editor edit2 = sp2.edit();
            edit2.clear();
            edit2.apply();
            //启动start页面
            startActivity(new Intent(HomeToSchoolMessagesActivity.this, StartActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            Looper.myLooper().quitSafely();
            Looper.loop();
        }
    }
}
