/*
 * Shows one child message from the "content" extra and offers two payment-related actions.
 * onCreate binds the views, wires the back button and sets the message text, cut to 20 characters
 * plus "..." when longer and stripped of U+FFFC object-replacement characters. GoldBeanYue and
 * PayGoldBean are public methods taking a View, the shape of layout click handlers. PayGoldBean
 * parses the student profile cached as JSON in the "studentInfo" preferences and picks one of
 * three outcomes from two of its flags.
 */
package com.sylavia.lilyenglishparents.notification;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.baby_performance.GoldBeanPayActivity;
import com.sylavia.lilyenglishparents.baby_performance.GoldBeanYueActivity;
import com.sylavia.lilyenglishparents.defiview.MyMember2Dialog;
import com.sylavia.lilyenglishparents.entity.StudentProfile;
import com.sylavia.lilyenglishparents.inner.FabuInner;
import com.sylavia.lilyenglishparents.personal_center.GoldAssociatorProtocolActivity;
import com.sylavia.lilyenglishparents.update.BaseActivity;
import com.sylavia.lilyenglishparents.utils.MyUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

//儿童消息
public class ChildMessageActivity extends BaseActivity implements FabuInner {

    private ImageView iv_back_id;
    private TextView tv_child_message;
    private Button btn_pay_goldbean;// 支付成昂
    /**
     * Overwritten from the cached profile on every PayGoldBean call, so it never carries a value
     * over from an earlier tap.
     */
    private boolean member = false;
    private boolean agreement = false;// 是否在学待结课
    private SharedPreferences sp;
    private SharedPreferences sp2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyUtils.setWindow(getWindow());
        setContentView(R.layout.activity_notify_child_message);

        Intent intent = getIntent();
        String content = intent.getStringExtra("content");

        //初始化
        initWidget();

        //返回界面
        iv_back_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The cut happens before U+FFFC removal. A 25-character message shows its first 20
        // characters plus "...", minus any U+FFFC among them. A message of exactly 20 characters
        // is shown whole.
        if (content.length() > 20) {//大于20字，以省略号显示
            String substring = content.substring(0, 20);

            //不显示对象替换字符
            substring=substring.replaceAll("\ufffc","");

            tv_child_message.setText(substring + "...");
        }else{
            //不显示对象替换字符
            content=content.replaceAll("\ufffc","");

            tv_child_message.setText(content);
        }

    }

    //初始化
    private void initWidget() {
        iv_back_id = (ImageView) findViewById(R.id.iv_back_id);
        tv_child_message = (TextView) findViewById(R.id.tv_child_message);
        btn_pay_goldbean = (Button) findViewById(R.id.btn_pay_goldbean);
        sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        sp2 = getSharedPreferences("studentInfo", Context.MODE_PRIVATE);
    }

    //成昂余额界面
    public void GoldBeanYue(View view) {

        startActivity(new Intent(ChildMessageActivity.this, GoldBeanYueActivity.class));
    }

    //点击支付成昂
    public void PayGoldBean(View view) {

        // The profile is read fresh on each tap, so a profile cached after this screen opened is
        // still used.
        String sresult = sp2.getString("sresult", "");
        StudentProfile studentProfile = new Gson().fromJson(sresult, StudentProfile.class);
        member = studentProfile.getBody().isOnlineMember();
        agreement = studentProfile.getBody().isAgreement();
        // Membership is checked first, so an online member goes to payment whatever the agreement
        // flag says. Only non-members reach the agreement check.
        if (member) {//是线上会员

            startActivity(new Intent(ChildMessageActivity.this, GoldBeanPayActivity.class));
        } else {

            if (agreement) {//在学待结课

                //去成昂会员协议界面
                startActivity(new Intent(ChildMessageActivity.this, GoldAssociatorProtocolActivity.class));
            } else {

                //dialog提示
                MyMember2Dialog dialog = new MyMember2Dialog(ChildMessageActivity.this, R.style.dialogExit,this);
                dialog.show();
            }
        }
    }

    @Override
    public void onFabuLogin(boolean isSuccess) {

    }
}
