/*
 * Base activity that registers itself with DemoHelper as its current activity when created, and
 * clears that reference on destroy only if it still points here. It also provides a two-stage
 * logout. AllLogout posts the stored user credentials to the server's logout URL. When the JSON
 * reply has header status 0, it wipes the "userInfo" and "studentInfo" preferences and calls
 * easeLogout. easeLogout logs out through DemoHelper and, on success, runs EaseLogoutSuccess,
 * which closes the activity and opens LoginActivity.
 */
package com.ralvenia.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.easeui.ui.EaseBaseActivity;
import com.sylavia.lilyenglishparents.entity.CommonUrl;
import com.sylavia.lilyenglishparents.entity.Logout;
import com.sylavia.lilyenglishparents.inner.PostJsonInner;
import com.sylavia.lilyenglishparents.login_register.login.LoginActivity;
import com.sylavia.lilyenglishparents.utils.MyHttpUtil;
import com.ralvenia.DemoHelper;

import java.util.HashMap;

public class HXBaseActivity extends EaseBaseActivity {
    private SharedPreferences sp;
    private SharedPreferences sp2;
    /**
     * Guards easeLogout against re-entry. It is true from the start of a DemoHelper logout until
     * its success or error callback resets it on the UI thread.
     */
    private boolean iseaseLogout = false;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        try {
            // Failures while registering with the helper are only printed, so creation continues.
            DemoHelper.getInstance().setTmpActivity(HXBaseActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void onDestroy() {
        try {
            // Clears the helper's current activity reference before teardown so it is not kept
            // pointing at a destroyed activity; one that a newer activity replaced stays.
            if (DemoHelper.getInstance().getTmpActivity() == this) {
                DemoHelper.getInstance().setTmpActivity(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onStart() {
        super.onStart();

    }

    //登出
    protected void AllLogout() {
        sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        final HashMap map = new HashMap();
        // Missing values fall back to userId 1, clientId "User not authorized" and token "1", so
        // the request is still built and sent when nothing is stored.
        int userId = sp.getInt("userId", 1);
        map.put("userId", userId);
        map.put("clientId", sp.getString("clientId", "User not authorized"));
        map.put("token", sp.getString("token", "1"));
        map.put("osType", "Android");
        MyHttpUtil myHttpUtil = new MyHttpUtil(new PostJsonInner() {
            @Override
            public void onJsonString(String str, String msgid) throws Exception {

                // Only header status 0 counts as success. For any other status nothing is cleared
                // and the local session stays. A reply that Gson cannot parse throws out of this
                // callback.
                if (new Gson().fromJson(str, Logout.class).getHeader().getStatus() == 0) {//成功0
                    sp = getSharedPreferences("userInfo", MODE_PRIVATE);
                    sp2 = getSharedPreferences("studentInfo", MODE_PRIVATE);
                    SharedPreferences.Editor spe = sp.edit();
                    spe.clear();
                    // apply writes asynchronously. Both stores are emptied in memory before the
                    // DemoHelper logout starts.
                    spe.apply();
                    SharedPreferences.Editor spe2 = sp2.edit();
                    spe2.clear();
                    spe2.apply();
                    easeLogout();
                }

            }
        });
        myHttpUtil.postJson(map, CommonUrl.Base + CommonUrl.logout);
    }

    /**
     * logout
     */
    protected void easeLogout() {
        // A second call while a logout is running returns at once, so only one DemoHelper.logout
        // is in flight at a time.
        if (iseaseLogout) {
            return;
        }
        iseaseLogout = true;
        DemoHelper.getInstance().logout(true, new EMCallBack() {

            @Override
            public void onSuccess() {
                // Both callbacks post their work with runOnUiThread, so the activity and the flag
                // are touched on the UI thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        EaseLogoutSuccess();
                        // The flag is reset after EaseLogoutSuccess has already called finish.
                        iseaseLogout = false;
                    }

                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {

                runOnUiThread(new Runnable() {
                    public void run() {
                        // The flag is cleared so logout can be retried. When the caller was
                        // AllLogout, the preferences are already wiped by this point.
                        Toast.makeText(getApplicationContext(), "unbind devicetokens failed", Toast.LENGTH_SHORT).show();
                        iseaseLogout = false;
                    }
                });
            }
        });
    }

    protected void EaseLogoutSuccess() {
        Log.e("1111", "EaseLogoutSuccess");
        // The current activity closes and LoginActivity opens in its place. The message is logged
        // at error level.
        finish();
        startActivity(new Intent(this, LoginActivity.class));
    }
}
