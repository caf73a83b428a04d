/*
 * Edits the parent's position text. The screen opens with the value passed in the "position" extra
 * and lets the user clear or change it. saveName posts the new value, with the stored user
 * credentials, to the edit-parent endpoint through MyHttpUtil, and this activity is passed as the
 * PostJsonInner target. onJsonString closes the screen once a reply arrives.
 */
package com.sylavia.lilyenglishparents.personal_center;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.defiview.ContainsEmojiEditText;
import com.sylavia.lilyenglishparents.entity.CommonUrl;
import com.sylavia.lilyenglishparents.entity.EditParent;
import com.sylavia.lilyenglishparents.entity.ParentProfile;
import com.sylavia.lilyenglishparents.entity.StudentProfile;
import com.sylavia.lilyenglishparents.inner.PostJsonInner;
import com.sylavia.lilyenglishparents.update.BaseActivity;
import com.sylavia.lilyenglishparents.utils.MyHttpUtil;
import com.sylavia.lilyenglishparents.utils.MyUtils;

public class ParentPositionActivity extends BaseActivity implements PostJsonInner {

    private ContainsEmojiEditText et_name;
    private String name;
    private SharedPreferences sp;
    private SharedPreferences sp2;
    private ParentProfile parentProfile;
    private StudentProfile studentProfile;
    protected static Uri tempUri;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyUtils.setWindow(getWindow());
        setContentView(R.layout.activity_parent_position);
        // Read before initWidget, which puts it in the field; with no "position" extra it is null,
        // and name.length() there throws NullPointerException.
        name = getIntent().getStringExtra("position");
        initWidget();
    }

    public void back(View view) {
        finish();
    }

    public void deleteContent(View view) {
        et_name.setText("");
    }

    /**
     * A missing userId or studentId falls back to 1 and a missing token to "1"; the position is
     * whatever the field holds, an empty string included.
     */
    public void saveName(View view) {
        String  url=CommonUrl.Base+CommonUrl.editParent;
        EditParent editParent = new EditParent();
        editParent.setUserId(sp.getInt("userId", 1));
        editParent.setClientId(sp.getString("clientId", "User not authorized"));
        editParent.setOsType("Android");
        editParent.setToken(sp.getString("token", "1"));
        EditParent.ParentSpecBean parentSpecBean = new EditParent.ParentSpecBean();
        parentSpecBean.setPosition(et_name.getText().toString());
        parentSpecBean.setStudentId(sp.getInt("studentId", 1));
        parentSpecBean.setUserId(sp.getInt("userId", 1));
        editParent.setParentSpec(parentSpecBean);
        new MyHttpUtil(ParentPositionActivity.this).postJson(editParent,url);
    }

    private void initWidget() {
        et_name = (ContainsEmojiEditText) findViewById(R.id.et_name);
        sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        sp2 = getSharedPreferences("studentInfo", MODE_PRIVATE);
        et_name.setText(name);
        // Places the cursor after the last character, so typing appends to the current position.
        et_name.setSelection(name.length());
    }

    @Override
    public void onJsonString(String response, String rev) throws Exception {
        Log.i("TAG", "修改家长职业"+response);
        finish();
    }

}
