/*
 * Shows the self-reading result of one homework: the remark, the score level and the gold-bean
 * reward, plus a button that opens the per-item breakdown. onCreate parses resultId and homeworkId
 * from string extras and sets an analytics label from type. initWidget then binds the views and
 * shows a loading dialog, and aboutNetData posts resultId. onJsonString closes the dialog. On
 * status 0 it fills the labels, keeps the item list for the button and records an analytics event.
 * On 808 or 809 it clears both preference stores and restarts at the start screen. The button
 * opens nothing until that list is non-empty.
 */
package com.sylavia.lilyenglishparents.baby_performance;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.entity.CommonUrl;
import com.sylavia.lilyenglishparents.entity.SelfReadDetailReportPost;
import com.sylavia.lilyenglishparents.entity.SelfReadScoreInfo;
import com.sylavia.lilyenglishparents.entity.SelfReadScoreItemInfos;
import com.sylavia.lilyenglishparents.inner.PostJsonInner;
import com.sylavia.lilyenglishparents.login_register.start.StartActivity;
import com.sylavia.lilyenglishparents.update.BaseActivity;
import com.sylavia.lilyenglishparents.utils.MyHttpUtil;
import com.sylavia.lilyenglishparents.utils.MyUtils;
import com.sylavia.lilyenglishparents.utils.SensorDataUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TestReportContent5Activity extends BaseActivity implements PostJsonInner {

    private SharedPreferences sp;
    private SharedPreferences sp2;
    private Dialog dialog;
    private ImageView iv_back_id;

    private String type;
    private int resultId;
    private int homeworkId;

    private TextView tv_title, tv_score, tv_Remark, tv_bonusGold;
    private List<SelfReadScoreItemInfos> mList = new ArrayList<>();
    private Button btn_pay_goldbean;
    /**
     * Analytics course label: "阅课" when type is "read", otherwise "语课".
     */
    private String SenType = "";//埋點
    private String storyName;
    private int score;
    private int goldBeans;

    /**
     * Opens the story report (TestReportContent4Activity) with the keys that screen reads, not the
     * "resultId", "homeworkId" and "type" that this screen's onCreate reads.
     */
    public static void newInstance1(Activity activity, int homeworkId, String StoryNo, int redoTime, String storyName, int score, int goldBeans) {
        Intent intent = new Intent(activity, TestReportContent4Activity.class);
        intent.putExtra("homeworkId", homeworkId);
        intent.putExtra("storyNo", StoryNo);
        intent.putExtra("redoTime", redoTime);
        intent.putExtra("storyName", storyName);
        intent.putExtra("perfScore", score);
        intent.putExtra("goldBeans", goldBeans);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyUtils.setWindow(getWindow());
        setContentView(R.layout.activity_baby_test_report_content5);

        // Both ids arrive as strings, so a missing or non-numeric extra makes parseInt throw. type
        // must also be non-null for the equals call below.
        resultId = Integer.parseInt(getIntent().getStringExtra("resultId"));
        homeworkId = Integer.parseInt(getIntent().getStringExtra("homeworkId"));
        type = getIntent().getStringExtra("type");
        if (type.equals("read")) {
            SenType = "阅课";
        } else {
            SenType = "语课";
        }

        initWidget();//初始化控件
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
        iv_back_id = findViewById(R.id.iv_back_id);
        tv_title = findViewById(R.id.tv_title);
        tv_score = findViewById(R.id.tv_score);
        tv_Remark = findViewById(R.id.tv_title1);
        tv_bonusGold = findViewById(R.id.tv_bonusGold);
        btn_pay_goldbean = findViewById(R.id.btn_pay_goldbean);
        sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        sp2 = getSharedPreferences("studentInfo", MODE_PRIVATE);
        tv_Remark.setMovementMethod(ScrollingMovementMethod.getInstance());

        dialog = new Dialog(this, R.style.fef);
        View view = LayoutInflater.from(this).inflate(R.layout.mydialog_loading, null);
        MyUtils.setDialog(dialog, view);
        dialog.show();


        btn_pay_goldbean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // When isFastClick returns false, the tap is only tracked and nothing opens, which
                // drops rapid repeat taps.
                if (!MyUtils.isFastClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // The list stays empty until a status-0 reply arrives. Taps before then, or after
                // a reply with no items, open nothing.
                if (mList.size() == 0) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                Intent intent = new Intent(TestReportContent5Activity.this, TestReportContent5_DetailActivity.class);
                // The cast requires the list the reply produced to be Serializable. The detail
                // screen reads it back under this same key.
                intent.putExtra("SelfReadScoreItemInfos", (Serializable) mList);
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });


    }



    private void aboutNetData() {
        SelfReadDetailReportPost selfReadDetailReportPost = new SelfReadDetailReportPost();
        // Values missing from the store fall back to placeholders: clientId "User not authorized",
        // userId and studentId 1, and an empty token.
        selfReadDetailReportPost.setClientId(sp.getString("clientId", "User not authorized"));
        selfReadDetailReportPost.setUserId(sp.getInt("userId", 1));
        selfReadDetailReportPost.setStudentId(sp.getInt("studentId", 1));
        selfReadDetailReportPost.setOsType("Android");
        selfReadDetailReportPost.setToken(sp.getString("token", ""));
        selfReadDetailReportPost.setResultId(resultId);
        MyHttpUtil myHttpUtil = new MyHttpUtil(this);
        // Of the report ids, only resultId goes into the request. homeworkId is used only for the
        // analytics event.
        myHttpUtil.postJson(selfReadDetailReportPost, CommonUrl.Base + CommonUrl.getSelfReadingHomeworkResult);
    }

    @Override
    public void onJsonString(String jsonString, String url) throws Exception {
        Log.i("TAG", "作业报告详情" + jsonString);
        dialog.cancel();
        Gson gson = new Gson();
        final SelfReadScoreInfo selfReadScoreInfo = gson.fromJson(jsonString, SelfReadScoreInfo.class);
        if (selfReadScoreInfo.getHeader().getStatus() == 0) {//获取数据成功
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The list is not shown on this screen. It is kept for the button, which hands
                    // it to TestReportContent5_DetailActivity.
                    mList = selfReadScoreInfo.getBody().getSelfReadingResultList();
                    // Concatenating with "" turns a null remark into the text "null" instead of
                    // throwing.
                    tv_Remark.setText("" + selfReadScoreInfo.getBody().getRemark());
                    tv_score.setText(selfReadScoreInfo.getBody().getScoreLevel());
                    tv_bonusGold.setText("+" + selfReadScoreInfo.getBody().getGoldBeansNum());
                    // This is the same event TestReportContentActivity records, here with a fixed
                    // self-reading type label and "暂无" in the last slot.
                    SensorDataUtil.getInstance().sensorviewHomeworkRecord(resultId + "", homeworkId, SenType, "自读测评", "暂无");//埋点

                }
            });
        } else if ((selfReadScoreInfo.getHeader().getStatus() == 808) || (selfReadScoreInfo.getHeader().getStatus() == 809)) {
            // Toast needs a Looper on this callback thread. It is quit before loop(), which then
            // returns, so the thread ends once the start screen is launched.
            Looper.prepare();
            Toast.makeText(this, "当前账号已经在其他手机上登录", Toast.LENGTH_LONG).show();
            SharedPreferences.Editor editor = sp.edit();
            editor.clear();
            editor.apply();
            SharedPreferences.Editor editor1 = sp2.edit();
            editor1.clear();
            editor1.apply();
            // NEW_TASK together with CLEAR_TASK clears the back stack, so after the wipe the start
            // screen is the only screen left.
            startActivity(new Intent(this, StartActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            Looper.myLooper().quitSafely();
            Looper.loop();
        }
    }

}
