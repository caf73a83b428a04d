/*
 * Shows a student's online membership state and sends the user to the matching next screen. Each
 * onResume posts userId, token and studentId from the "userInfo" preferences through MyHttpUtil.
 * The reply arrives in onJsonString, which stores the raw JSON in the "studentInfo" preferences
 * under "sresult" and then runs fillData on the UI thread. fillData parses that stored JSON, sets
 * the member and agreement flags and paints one of three display states. The row's click handler
 * reads those flags, so until a successful reply has been painted both are false and a tap opens
 * MyMember2Dialog.
 */
package com.sylavia.lilyenglishparents.personal_center;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.defiview.MyMember2Dialog;
import com.sylavia.lilyenglishparents.entity.CommonUrl;
import com.sylavia.lilyenglishparents.entity.StudentProfile;
import com.sylavia.lilyenglishparents.inner.FabuInner;
import com.sylavia.lilyenglishparents.inner.PostJsonInner;
import com.sylavia.lilyenglishparents.update.BaseActivity;
import com.sylavia.lilyenglishparents.utils.MyHttpUtil;
import com.sylavia.lilyenglishparents.utils.MyUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.HashMap;

public class OnlineMemberMessageActivity extends BaseActivity implements PostJsonInner, FabuInner {

    private ImageView iv_back_id;//返回
    private TextView tv_member_xieyi, tv_member_name, tv_member_time, tv_online_member;
    private LinearLayout ll_online_member;
    private SharedPreferences sp;
    private SharedPreferences sp2;
    private StudentProfile studentProfile;
    /**
     * Both flags stay false until fillData has read a stored profile; the row click decides its
     * target from them.
     */
    private boolean member = false;//会员信息
    private boolean agreement = false;//会员协议


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyUtils.setWindow(getWindow());
        setContentView(R.layout.activity_online_member_message);
        initWidget();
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
        //获取网络会员状态
        getStudentData();
        super.onResume();
    }

    private void initWidget() {
        iv_back_id = (ImageView) findViewById(R.id.iv_back_id);
        tv_member_xieyi = (TextView) findViewById(R.id.tv_member_xieyi);
        tv_member_name = (TextView) findViewById(R.id.tv_member_name);
        tv_member_time = (TextView) findViewById(R.id.tv_member_time);
        tv_online_member = (TextView) findViewById(R.id.tv_online_member);
        ll_online_member = (LinearLayout) findViewById(R.id.ll_online_member);
        sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        sp2 = getSharedPreferences("studentInfo", MODE_PRIVATE);

        ll_online_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three outcomes. A member opens the exit protocol screen. A non-member who has
                // agreed opens the gold protocol screen. Anyone else gets the dialog.
                if (member) {//为会员
                    Intent intent = new Intent(OnlineMemberMessageActivity.this, ExitGoldAssociatorProtocolActivity.class);
                    startActivity(intent);
                } else {//不为会员
                    if (agreement) {//已同意免费协议
                        Intent intent = new Intent(OnlineMemberMessageActivity.this, GoldAssociatorProtocolActivity.class);
                        startActivity(intent);
                    } else {//未同意
                        new MyMember2Dialog(OnlineMemberMessageActivity.this, R.style.dialogExit, OnlineMemberMessageActivity.this).show();
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void fillData() {
        // fillData is only reached after onJsonString has saved a reply whose header status is 0,
        // so this reads that same reply.
        String sresult = sp2.getString("sresult", "");
        Gson gson = new Gson();
        studentProfile = gson.fromJson(sresult, StudentProfile.class);
        member = studentProfile.getBody().isOnlineMember();//会员信息
        agreement = studentProfile.getBody().isAgreement();//会员免费协议
        // Member: "普通会员", signed, and the date from the profile, with the texts in green. Agreed
        // but not a member: no level, signed, a red prompt to join for free, "未加入". Neither:
        // unsigned in red, the paper agreement required, "未加入".
        if (member) {//会员
            tv_member_name.setText("普通会员");
            tv_member_xieyi.setText("已签署");
            tv_member_xieyi.setTextColor(Color.parseColor("#4ed0a9"));
            tv_online_member.setText("已同意");
            tv_online_member.setTextColor(Color.parseColor("#4ed0a9"));
            tv_member_time.setText(studentProfile.getBody().getOnlineMemberDate());
        } else {//非会员
            if (agreement) {//已同意
                //改状态   和协议
                tv_member_name.setText("无");
                tv_member_xieyi.setText("已签署");
                tv_member_xieyi.setTextColor(Color.parseColor("#333333"));
                tv_online_member.setText("同意后免费加入");
                tv_online_member.setTextColor(Color.parseColor("#FF0000"));
                tv_member_time.setText("未加入");
            } else {
                //改 状态 和协议
                tv_member_name.setText("无");
                tv_member_xieyi.setText("未签署");
                tv_member_xieyi.setTextColor(Color.parseColor("#FF0000"));
                tv_online_member.setText("需先签署纸质协议");
                tv_online_member.setTextColor(Color.parseColor("#FF0000"));
                tv_member_time.setText("未加入");
            }
        }
    }


    /**
     * 获取学生的基本信息
     */
    public void getStudentData() {
        HashMap<String, Object> map = new HashMap<>();
        // When nothing is stored yet, the defaults send userId 1, token "1" and studentId 1.
        map.put("userId", sp.getInt("userId", 1)); //用户编号

        map.put("token", sp.getString("token", "1"));

        map.put("studentId", sp.getInt("studentId", 1));
        MyHttpUtil myHttpUtil = new MyHttpUtil(this);
        myHttpUtil.postJson(map, CommonUrl.Base + CommonUrl.StudentProfile);
    }

    @Override
    public void onJsonString(String jsonStr, String url) throws Exception {
        Log.i("学生huiyuan信息", jsonStr);
        // A failed or refused request carries no profile: the stored one and the screen stay.
        if (url == null || "failure".equals(url) || new Gson().fromJson(jsonStr, StudentProfile.class).getHeader().getStatus() != 0) {
            return;
        }
        // The reply is saved before painting because fillData reads it back from preferences
        // rather than taking it as an argument. apply updates the in-memory map at once, so
        // fillData's getString already sees the new value while the disk write is still pending.
        SharedPreferences.Editor editor = sp2.edit();
        editor.putString("sresult", jsonStr);
        editor.apply();
        // The callback is not assumed to run on the main thread, and the TextViews may only be
        // changed there, so painting is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fillData();
            }
        });

    }

    @Override
    public void onFabuLogin(boolean b) {

    }
}
