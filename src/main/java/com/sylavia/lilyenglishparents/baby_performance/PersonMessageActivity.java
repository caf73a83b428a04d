/*
 * Shows the child's profile from data cached on the device, with no network request for the text.
 * initWidget binds the views and parses the JSON saved under "sresult" in studentInfo into
 * studentProfile. fillData then loads the head image through Glide and writes the name, student
 * number, school, classes and teachers into the text views.
 */
package com.sylavia.lilyenglishparents.baby_performance;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.entity.StudentProfile;
import com.sylavia.lilyenglishparents.update.BaseActivity;
import com.sylavia.lilyenglishparents.utils.MyUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class PersonMessageActivity extends BaseActivity {

    private ImageView iv_back_id;
    private ImageView iv_touxiang_id;
    private TextView tv_name_id;
    private TextView tv_student_num;
    private TextView tv_student_area;
    private TextView tv_class_name;
    private TextView tv_teacher_name;
    private StudentProfile studentProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyUtils.setWindow(getWindow());
        setContentView(R.layout.activity_baby_person_message);
        // initWidget must run first, because only it sets studentProfile. Gson returns null for
        // the empty default, so a profile must already be stored.
        initWidget();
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
        iv_back_id = (ImageView) findViewById(R.id.iv_back_id);
        iv_touxiang_id = (ImageView) findViewById(R.id.iv_touxiang_id);
        tv_name_id = (TextView) findViewById(R.id.tv_name_id);
        tv_student_num = (TextView) findViewById(R.id.tv_student_num);
        tv_student_area = (TextView) findViewById(R.id.tv_student_area);
        tv_class_name = (TextView) findViewById(R.id.tv_class_name);
        tv_teacher_name = (TextView) findViewById(R.id.tv_teacher_name);

        //从存储文件中读取数据
        SharedPreferences sp = getSharedPreferences("studentInfo", Context.MODE_PRIVATE);
        String jsonString = sp.getString("sresult", "");

        Gson gson = new Gson();
        studentProfile = gson.fromJson(jsonString, StudentProfile.class);
    }
    //填充数据
    private void fillData() {
        // The image arrives asynchronously as a Bitmap, and the text fields below are filled
        // before it is ready.
        Glide.with(PersonMessageActivity.this).load(studentProfile.getBody().getHeadImgUrl()).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // Scales to exactly 150 by 150 pixels with filtering and does not keep the aspect
                // ratio; a 300 by 200 image becomes 150 by 150, stretched vertically.
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(resource, 150, 150, true);
                iv_touxiang_id.setImageBitmap(scaledBitmap);
            }
        });
        //设置界面数据
        tv_name_id.setText(studentProfile.getBody().getName());
        tv_student_num.setText(studentProfile.getBody().getStudentSerialNo());
        tv_student_area.setText(studentProfile.getBody().getSchoolName());

        ArrayList<String> classes = studentProfile.getBody().getClasses();
        StringBuilder builder = new StringBuilder();
        // Classes are joined one per line with no trailing newline: ["A", "B", "C"] gives
        // "A\nB\nC", and an empty list gives empty text.
        for (int i = 0; i < classes.size(); i++) {
            builder.append(classes.get(i));
            if (i != classes.size() - 1) {//说明不是最后一个元素
                builder.append("\n");
            }
        }
        tv_class_name.setText(builder);
        ArrayList<String> teachers = studentProfile.getBody().getTeachers();
        StringBuilder builder2 = new StringBuilder();
        // Teachers are joined the same way as the classes above.
        for (int i = 0; i < teachers.size(); i++) {
            builder2.append(teachers.get(i));
            if (i != teachers.size() - 1) {//说明不是最后一个元素
                builder2.append("\n");
            }
        }
        tv_teacher_name.setText(builder2);
    }
}
