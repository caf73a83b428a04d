/*
 * Shows one notice from the parent's notice list and marks it read on the server. onCreate posts a
 * listNotices request built from the "userInfo" preferences. When that reply has status 0,
 * onJsonString caches the raw JSON in "studentInfo" and runs aboutData on the UI thread. aboutData
 * fills sender name, title and content from entry index, keeps the sender type, sender id and
 * message id, and posts markMsgRead. newChartDialog passes the kept values to
 * HomeToSchoolLineReplyActivity, so they hold real data only after aboutData has run.
 */
package com.sylavia.lilyenglishparents.notification;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.baby_performance.HomeToSchoolLineReplyActivity;
import com.sylavia.lilyenglishparents.entity.CommonUrl;
import com.sylavia.lilyenglishparents.entity.ReceiveMessage;
import com.sylavia.lilyenglishparents.inner.PostJsonInner;
import com.sylavia.lilyenglishparents.update.BaseActivity;
import com.sylavia.lilyenglishparents.utils.MyHttpUtil;
import com.sylavia.lilyenglishparents.utils.MyUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.Map;

public class NotifyContentActivity extends BaseActivity implements PostJsonInner{
	private TextView tv_teacher_name_id, tv_notify_title, tv_notify_content;
	private ImageView iv_back_id;
	/**
	 * sp is the "studentInfo" store, where the notice list is cached; sp2 is "userInfo", which
	 * holds the ids, token and clientId.
	 */
	private SharedPreferences sp, sp2;
	/**
	 * sendId and messageId stay 0, and sendType stays null, until aboutData reads the cached
	 * notice.
	 */
	private int index, sendId, messageId;
	private String sendType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyUtils.setWindow(getWindow());
        setContentView(R.layout.activity_baby_home_school_line);
        Intent intent = getIntent();
        // Position of the notice to show in the fetched message list; defaults to 0, and a value
        // past the end makes aboutData throw.
        index = intent.getIntExtra("index", 0);
        initWidget();
        // The notices come from listNotices; the reply caches them and shows entry index.
        Map<String, Object> params = new HashMap<String, Object>();
        // Falls back to 1 for userId and studentId when none are stored, and to an empty token.
        params.put("userId", sp2.getInt("userId", 1));
        params.put("studentId", sp2.getInt("studentId", 1));
        params.put("osType", "Android");
        params.put("token", sp2.getString("token", ""));
        new MyHttpUtil(this).postJson(params, CommonUrl.Base + CommonUrl.listNotices);
        iv_back_id.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
    }
    /*
     * 初始化控件
     */
    private void initWidget(){
		iv_back_id = (ImageView) findViewById(R.id.iv_back_id);
    	tv_teacher_name_id = (TextView) findViewById(R.id.tv_teacher_name_id);
    	tv_notify_title = (TextView) findViewById(R.id.tv_notify_title);
    	tv_notify_content = (TextView) findViewById(R.id.tv_notify_content);
    	sp = getSharedPreferences("studentInfo", Context.MODE_PRIVATE);
		sp2 = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
    }
    /*
     * 填充数据
     */
    private void aboutData(){
		// Reads the message list that onJsonString has just cached under "notify".
		String notify = sp.getString("notify", null);
    	Log.i("TAG", "NotyCont"+notify);
    	ReceiveMessage receiveMessage = new Gson().fromJson(notify, ReceiveMessage.class);
    	// Every field below comes from the same entry index of the cached list.
    	tv_teacher_name_id.setText(receiveMessage.getBody().getMessages().get(index).getSenderName()); //姓名
    	tv_notify_title.setText(receiveMessage.getBody().getMessages().get(index).getTitle()); //标题
    	tv_notify_content.setText(receiveMessage.getBody().getMessages().get(index).getContent()); //内容
        sendType = receiveMessage.getBody().getMessages().get(index).getSenderType(); //发送者类型
        sendId = receiveMessage.getBody().getMessages().get(index).getSenderId(); // 发送者的id
        messageId = receiveMessage.getBody().getMessages().get(index).getMessageId();
        Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", sp2.getInt("userId", 1));
        params.put("messageId", receiveMessage.getBody().getMessages().get(index).getMessageId()); //标记已读消息的id
        params.put("clientId", sp2.getString("clientId", "User not authorized")); // 客户端id
		params.put("osType", "Android"); // 操作系统类型，这里固定为Android
        params.put("token", sp2.getString("token", "")); // 身份验证码
        // The markMsgRead reply also reaches onJsonString, but its url differs from listNotices,
        // so it is only logged and does not trigger aboutData again.
        new MyHttpUtil(this).postJson(params, CommonUrl.Base + CommonUrl.markMsgRead);
    }
    /*
     * 开启家校聊天框
     */
    public void newChartDialog(View v){
    	Intent intent = new Intent(NotifyContentActivity.this, HomeToSchoolLineReplyActivity.class);
        // getText() returns a CharSequence, so the extra is stored as a CharSequence, not a
        // String.
        intent.putExtra("teacherName", tv_teacher_name_id.getText());
        intent.putExtra("receiverType", sendType);
        intent.putExtra("teacherId", sendId);
        intent.putExtra("messageId", messageId);
    	startActivity(intent);
    }

	@Override
	public void onJsonString(String jsonString, String url) throws Exception {
		// The url is compared first, so && skips parsing for other replies; only a listNotices
		// reply with status 0 is cached and shown.
		if ((CommonUrl.Base + CommonUrl.listNotices).equals(url) && new Gson().fromJson(jsonString, ReceiveMessage.class).getHeader().getStatus() == 0) {
			sp.edit().putString("notify", jsonString).apply();
			// aboutData sets view text, which must happen on the main thread; runOnUiThread posts
			// it there when the callback runs on another thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					aboutData();
				}
			});
		}
		// Logs every reply, whichever url it answers.
		Log.i("TAG", "NotifyContentActivity通知内容标记消息为已读" + jsonString);
	}

}
