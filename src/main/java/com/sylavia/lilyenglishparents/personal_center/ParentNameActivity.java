/*
 * Edits the parent's name. The field starts with the "name" extra, and saveName posts an
 * EditParent whose spec sets only the name, student and user ids. Any reply closes the screen, and
 * the calling screen reloads the profile when it resumes.
 */
package com.sylavia.lilyenglishparents.personal_center;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.defiview.ContainsEmojiEditText;
import com.sylavia.lilyenglishparents.entity.CommonUrl;
import com.sylavia.lilyenglishparents.entity.EditParent;
import com.sylavia.lilyenglishparents.inner.PostJsonInner;
import com.sylavia.lilyenglishparents.update.BaseActivity;
import com.sylavia.lilyenglishparents.utils.MyHttpUtil;
import com.sylavia.lilyenglishparents.utils.MyUtils;

/**
 * modify personal name main activity.
 */

public class ParentNameActivity extends BaseActivity implements PostJsonInner{

    private String name;
    private ContainsEmojiEditText et_name;
    private SharedPreferences userInfoSp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyUtils.setWindow(getWindow());
        setContentView(R.layout.activity_parent_name);
        // The extra is read before initWidget, which puts it into the field.
        name = getIntent().getStringExtra("name");
        initWidget();
    }

    public void back(View v) {
        finish();

    }
    //保存新的昵称
    public void saveName(View v) {
        EditParent editParent = new EditParent();
        editParent.setUserId(userInfoSp.getInt("userId",1));
        editParent.setClientId(userInfoSp.getString("clientId","User not authorized"));
        editParent.setOsType("Android");
        editParent.setToken(userInfoSp.getString("token","1"));
        EditParent.ParentSpecBean parentSpecBean = new EditParent.ParentSpecBean();
        // The field text is sent as typed, including an empty string.
        parentSpecBean.setName(et_name.getText().toString());
        parentSpecBean.setStudentId(userInfoSp.getInt("studentId",1));
        parentSpecBean.setUserId(userInfoSp.getInt("userId",1));
        editParent.setParentSpec(parentSpecBean);
        MyHttpUtil myHttpUtil = new MyHttpUtil(this);
        myHttpUtil.postJson(editParent, CommonUrl.Base+CommonUrl.editParent);

    }
//清空内容
    public void deleteContent(View v) {
        et_name.setText("");
    }
//初始化控件
    private void initWidget() {
        et_name = (ContainsEmojiEditText) findViewById(R.id.et_name);
        userInfoSp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        et_name.setText(name);
        // The cursor is placed after the last character, so name must not be null.
        et_name.setSelection(name.length());
    }
//请求数据成功后的回调
    @Override
    public void onJsonString(String string, String url) throws Exception {
        Log.i("TAG","修改家长名字"+string);
        // The screen closes on every reply without checking its content.
        finish();

    }
}
