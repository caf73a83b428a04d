/*
 * Displays one class notice from the "title", "content", "receiveName" and "sendName" intent
 * extras, with a colon appended to the receiver name ("Amy" becomes "Amy:"). initWidget must run
 * before the texts are set, because it assigns the view fields they use. A long press on the
 * content copies the full content extra to the system clipboard and shows a toast.
 */
package com.sylavia.lilyenglishparents.notification;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.update.BaseActivity;
import com.sylavia.lilyenglishparents.utils.MyUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

//班级通知界面点击条目后跳转的界面
public class ClassNotifyActivity extends BaseActivity {

    private ImageView iv_back_id;
    private TextView tv_title, tv_content, tv_receive_name, tv_send_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyUtils.setWindow(getWindow());
        setContentView(R.layout.activity_notify_class_message);
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("content");
        String receiveName = intent.getStringExtra("receiveName");
        String sendName = intent.getStringExtra("sendName");
        receiveName = receiveName + ":";

        //初始化
        initWidget();

        //填充数据
        tv_title.setText(title);
        tv_content.setText(content);
        tv_receive_name.setText(receiveName);
        tv_send_name.setText(sendName);

        //返回界面
        iv_back_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //长按复制文本
        tv_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //获取系统剪贴板
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

                //创建一个剪贴数据集，包含一个普通文本数据条目
                ClipData data = ClipData.newPlainText(null, content);

                //把数据集设置（发送）到剪切板
                clipboard.setPrimaryClip(data);

                Toast.makeText(ClassNotifyActivity.this, "文本已复制，快去粘贴吧~", Toast.LENGTH_SHORT).show();


                // Returning false leaves the long press unconsumed, so the view's own long-press
                // handling can still run after the copy.
                return false;
            }
        });
    }

    //初始化
    private void initWidget() {
        iv_back_id = (ImageView) findViewById(R.id.iv_back_id);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_receive_name = (TextView) findViewById(R.id.tv_receive_name);
        tv_send_name = (TextView) findViewById(R.id.tv_send_name);
    }


}
