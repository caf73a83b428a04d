/*
 * Builds the settings screen, which shows the stored account, the current cache size, and rows
 * that open the password and about screens. Clearing the cache and logging out each go through a
 * confirmation dialog that is given this activity as its callback, and the answer is handled in
 * onCleanCache or onExitLogin. Logout takes a server round trip: onExitLogin posts the credentials
 * and onJsonString reads the status. A zero status calls easeLogout from BaseActivity, whose
 * outcome lands in EaseLogoutSuccess or EaseLoginOut. Both outcomes wipe the two preference files
 * and restart at StartActivity.
 */
package com.sylavia.lilyenglishparents.personal_center;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.defiview.MyCleatCacheDialog;
import com.sylavia.lilyenglishparents.defiview.MyExitLoginDialog;
import com.sylavia.lilyenglishparents.entity.CommonUrl;
import com.sylavia.lilyenglishparents.entity.Logout;
import com.sylavia.lilyenglishparents.inner.CleanCacheInner;
import com.sylavia.lilyenglishparents.inner.ExitLoginInner;
import com.sylavia.lilyenglishparents.inner.PostJsonInner;
import com.sylavia.lilyenglishparents.login_register.start.StartActivity;
import com.sylavia.lilyenglishparents.update.BaseActivity;
import com.sylavia.lilyenglishparents.utils.DataCleanManager;
import com.sylavia.lilyenglishparents.utils.MyHttpUtil;
import com.sylavia.lilyenglishparents.utils.MyUtils;
import com.sylavia.lilyenglishparents.utils.SensorDataUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class SettingActivity extends BaseActivity implements CleanCacheInner , ExitLoginInner, PostJsonInner {
    private TextView tv_cache_size;
    private ImageView iv_back_id;
    private LinearLayout ll_xiugai_pwd, ll_clear_huancun, ll_about_lily;
    private SharedPreferences sp;
    private SharedPreferences sp2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyUtils.setWindow(getWindow());
        setContentView(R.layout.activity_person_setting);
        initWidget();
        // aboutCacheSize declares Exception, so a failure to measure is only printed and the label
        // keeps its layout text instead of aborting onCreate.
        try {
            aboutCacheSize();
        } catch (Exception e) {
            e.printStackTrace();
        }
        aboutTizhuan();
        //退出
        iv_back_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracking runs after finish(), which only schedules the close, so v is still
                // usable here.
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }



    private void initWidget() {
        iv_back_id = (ImageView) findViewById(R.id.iv_back_id);
        ll_xiugai_pwd = (LinearLayout) findViewById(R.id.ll_xiugai_pwd);
        ll_clear_huancun = (LinearLayout) findViewById(R.id.ll_clear_huancun);
        ll_about_lily = (LinearLayout) findViewById(R.id.ll_about_lily);
        tv_cache_size = (TextView) findViewById(R.id.tv_cache_size);
        TextView tv_mobile_id = (TextView) findViewById(R.id.tv_mobile_id);
        sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        sp2 = getSharedPreferences("studentInfo", MODE_PRIVATE);
        // Shows an empty label when no "ACCOUNT" has been stored.
        tv_mobile_id.setText(sp.getString("ACCOUNT", ""));
    }//修改密码
    private void aboutTizhuan() {
        ll_xiugai_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SensorDataUtil.getInstance().sensorButtonClick("设置","修改密码");
                Intent intent = new Intent(SettingActivity.this, EditPwdActivity.class);
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //清除缓存
        ll_clear_huancun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second argument is this activity as the CleanCacheInner callback, so the
                // user's answer is handled in onCleanCache.
                new MyCleatCacheDialog(SettingActivity.this, SettingActivity.this).show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ll_about_lily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SensorDataUtil.getInstance().sensorButtonClick("设置","关于我们");
                Intent intent = new Intent(SettingActivity.this, AboutLilyActivity.class);
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
    public void exitLogin(View view) {
        // Passes this activity as the ExitLoginInner callback, whose onExitLogin starts the logout
        // request.
        new MyExitLoginDialog(SettingActivity.this, SettingActivity.this).show();
    }

    @Override
    public void onCleanCache(boolean is) throws Exception {
        // Does nothing when is is false.
        if (is) {
            Log.i("TAG", "清除胡迪");
            // Measured before clearing, so the analytics event reports how much was removed. The
            // int cast keeps only the low 32 bits, so a size above Integer.MAX_VALUE is reported
            // as a different number.
            long cacheSize =DataCleanManager.getTotalCacheSize2(getApplicationContext());
            int csize = (int) cacheSize;
            SensorDataUtil.getInstance().sensorclearCache(csize);
            DataCleanManager.clearAllCache(getApplicationContext());
            // The audio folder on external storage is removed separately. Any failure there is
            // printed, so the toast and the label refresh still run.
            try {
                String path = Environment
                        .getExternalStorageDirectory().getAbsolutePath()
                        + "/LilyParent/Audio/";
                File file = new File(path);
                if (file.exists()){
                    DataCleanManager.deleteDir(file);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Toast.makeText(SettingActivity.this, "清除缓存成功", Toast.LENGTH_LONG).show();
            try {
                // Re-reads the size so the label shows what is left after clearing.
                aboutCacheSize();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    private void aboutCacheSize() throws Exception {

        tv_cache_size.setText(DataCleanManager.getTotalCacheSize(getApplicationContext()));

    }
    @Override
    public void onExitLogin(boolean is) {
        if (is) {
            // Falls back to userId 1 and token "1" when none is stored; the reply arrives in
            // onJsonString.
            String url = CommonUrl.Base + CommonUrl.logout;
            Map<String, Object> map = new HashMap<>();
            map.put("userId", sp.getInt("userId", 1));
            map.put("clientId", sp.getString("clientId", "User not authorized"));
            map.put("token", sp.getString("token", "1"));
            map.put("osType", "Android");
            new MyHttpUtil(SettingActivity.this).postJson(map, url);
        }
    }

    @Override
    public void onJsonString(String json, String rev) throws Exception {
        Log.i("TAG", "退出登录" + json);
        Gson gson = new Gson();
        Logout logout = gson.fromJson(json, Logout.class);
        // Only status 0 continues to easeLogout. Any other status leaves the user signed in and on
        // this screen without notice.
        if (logout.getHeader().getStatus() == 0) {
            easeLogout();
        }
    }

    @Override
    protected void EaseLogoutSuccess() {
        // Clears both the userInfo and studentInfo files. apply() empties them in memory at once
        // and writes to disk in the background.
        SharedPreferences.Editor edit = sp.edit();
        edit.clear();
        edit.apply();
        SharedPreferences.Editor edit2 = sp2.edit();
        edit2.clear();
        edit2.apply();
        // NEW_TASK with CLEAR_TASK drops the existing task's activities, so Back from
        // StartActivity cannot return to the signed-in screens.
        Intent intent = new Intent(SettingActivity.this, StartActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent
                        .FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    protected void EaseLoginOut(int error, String msg) {
        SharedPreferences.Editor edit = sp.edit();
        edit.clear();
        edit.apply();
        SharedPreferences.Editor edit2 = sp2.edit();
        edit2.clear();
        edit2.apply();
        Intent intent = new Intent(SettingActivity.this, StartActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent
                        .FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
