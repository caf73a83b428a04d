/*
 * Resets a password with an SMS code. Tapping the code button starts a 60-second countdown and
 * posts the mobile number to sendAuthCode. A status-0 reply stores smsRecordId in the "userInfo"
 * store. Submit becomes enabled only when the code field holds exactly 6 characters; pressing it
 * checks the password length, shows a loading dialog and posts everything to updateProfile.
 * onJsonString, which runs off the main thread, branches on the url, with null and "failure"
 * handled as errors. A code request is expected before submitting, because otherwise smsRecordId
 * falls back to "0".
 */
package com.sylavia.lilyenglishparents.login_register.login;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import androidx.core.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.defiview.MyNetFailDialog;
import com.sylavia.lilyenglishparents.defiview.MyPasswordDialog;
import com.sylavia.lilyenglishparents.entity.CommonUrl;
import com.sylavia.lilyenglishparents.entity.StudentVertify;
import com.sylavia.lilyenglishparents.entity.YanzhengCode;
import com.sylavia.lilyenglishparents.inner.PostJsonInner;
import com.sylavia.lilyenglishparents.inner.TimeCountInner;
import com.sylavia.lilyenglishparents.update.BaseActivity;
import com.sylavia.lilyenglishparents.utils.MyHttpUtil;
import com.sylavia.lilyenglishparents.utils.MyUtils;
import com.sylavia.lilyenglishparents.utils.TimeCount;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.Map;

public class ForgetPwdActivity extends BaseActivity implements TimeCountInner, PostJsonInner {
    private EditText account;
    private EditText password;
    private EditText et_yanzhengma;
    private Button btn_submit_id;
    private Button checking;
    /**
     * Drives the code button's label through onTimeTick and onTimeFinish.
     */
    private TimeCount time;
    /**
     * "userInfo" store; clientId is read from it for both requests, and smsRecordId is written
     * after a status-0 code reply and then read on submit.
     */
    private SharedPreferences sp;
    private Context context;
    private ImageView iv_back_id;
    /**
     * Created only when a valid submit is pressed, so it stays null for code requests; error paths
     * check it for null.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyUtils.setWindow(getWindow());
        setContentView(R.layout.activity_login_forget_pwd);

        initWidget();

        aboutChecking();

        aboutPassword();

        aboutSubmit();

        iv_back_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private void initWidget() {
        // The application context is used only to load button drawables.
        context = getApplicationContext();
        checking = (Button) findViewById(R.id.btn_verificationcode_id);
        btn_submit_id = (Button) findViewById(R.id.btn_submit_id);
        account = (EditText) findViewById(R.id.et_account_id);
        password = (EditText) findViewById(R.id.et_password_id);
        et_yanzhengma = (EditText) findViewById(R.id.et_yanzhengma);
        iv_back_id = (ImageView) findViewById(R.id.iv_back_id);

        // A 60000 ms total with 1000 ms ticks gives a label counting down from about 60s, for
        // example 42000 / 1000 = "42s".
        time = new TimeCount(60000, 1000, this);
        sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
    }

    private void aboutChecking() {
        //验证码
        checking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The countdown starts before the reply arrives; failure replies cancel it and
                // finish it on the UI thread so the button can be used again.
                time.start();
                Map<String, Object> mMap = new HashMap<>();
                mMap.put("mobile", account.getText().toString());
                // If no clientId is stored, this fixed text is sent in its place.
                mMap.put("clientId", sp.getString("clientId", "User not authorized"));
                new MyHttpUtil(ForgetPwdActivity.this).postJson(mMap, CommonUrl.Base + CommonUrl.sendAuthCode);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private void aboutPassword() {
        //验证码编辑框监听
        et_yanzhengma.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //设置设置按钮可点击
                if (charSequence.length() == 6) {
                    btn_submit_id.setEnabled(true);
                    btn_submit_id.setBackground(ContextCompat.getDrawable(context, R.drawable.login_selector));
                } else {//不可点击
                    btn_submit_id.setEnabled(false);
                    btn_submit_id.setBackground(ContextCompat.getDrawable(context, R.mipmap.nav_denglu_button_dis));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void aboutSubmit() {
        //提交按钮
        btn_submit_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Password length must be from 6 to 12 inclusive; for example, 5 characters shows
                // MyPasswordDialog and nothing is sent.
                if (password.getText().toString().length() >= 6 && password.getText().toString().length() <= 12) {
                    Map<String, Object> mMap = new HashMap<>();
                    mMap.put("mobile", account.getText().toString());
                    mMap.put("authType", 0);
                    mMap.put("clientId", sp.getString("clientId", "User not authorized"));
                    mMap.put("password", password.getText().toString());
                    // "0" is sent when no code reply has stored an id yet.
                    mMap.put("smsRecordId", sp.getString("smsRecordId", "0"));
                    mMap.put("smsCode", et_yanzhengma.getText().toString());
                    //加载圆圈
                    dialog = new Dialog(ForgetPwdActivity.this, R.style.fef);
                    View view1 = LayoutInflater.from(ForgetPwdActivity.this).inflate(R.layout.mydialog_loading, null);
                    MyUtils.setDialog(dialog, view1);
                    dialog.show();
                    // The reply is handled in the updateProfile branch of onJsonString, which
                    // cancels this dialog on failure.
                    new MyHttpUtil(ForgetPwdActivity.this).postJson(mMap, CommonUrl.Base + CommonUrl.updateProfile);
                } else {
                    new MyPasswordDialog(ForgetPwdActivity.this).show();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    //计时完毕触发这个函数
    @Override
    public void onTimeFinish() {
        // Makes the button clickable again, so another code can be requested.
        checking.setText("重新验证");
        checking.setClickable(true);
        checking.setBackground(ContextCompat.getDrawable(context, R.mipmap.nav_yanzhengma_button_nor));
    }

    //计时过程触发这个函数
    @Override
    public void onTimeTick(long millisUntilFinished, long interval) {
        checking.setClickable(false);//防止重复点击
        checking.setBackground(ContextCompat.getDrawable(context, R.mipmap.nav_yanzhengma_dis));
        // The label shows whole seconds left; for example, 59000 / 1000 gives "59s".
        checking.setText((millisUntilFinished / interval) + "s");
    }

    @Override
    public void onJsonString(String json, String url) throws Exception {
        // A null url is treated as an error, with json holding the text to show.
        // The loading dialog exists only once submit was pressed, not for a code request.
        if (url == null) {
            if (dialog != null) {
                dialog.cancel();
            }
            // Callbacks arrive off the main thread, so a Looper is prepared for the Toast; it is
            // quit first, so loop returns once the Toast is shown.
            Looper.prepare();
            Toast.makeText(this, json, Toast.LENGTH_LONG).show();
            Looper.myLooper().quitSafely();
            Looper.loop();
        } else if (url.equals(CommonUrl.Base + CommonUrl.sendAuthCode)) {
            Log.i("验证码id", json);
            //Gson直接将json转化为java对象

            YanzhengCode bean = new Gson().fromJson(json, YanzhengCode.class);
            // Status 0 does nothing here and falls through to store smsRecordId below.
            if (bean.getHeader().getStatus() == 0) {

            } else if (bean.getHeader().getStatus() == 803) {
                //手机格式不正确
                Looper.prepare();
                Toast.makeText(this, "手机格式不正确，请重新输入", Toast.LENGTH_LONG).show();
                // The countdown's views belong to the main thread, so cancelling and finishing it
                // is posted there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        time.cancel();
                        time.onFinish();
                    }
                });
                Looper.myLooper().quitSafely();
                Looper.loop();
                return;
            } else {
                Looper.prepare();
                // The server's own detail text is shown for any other status.
                Toast.makeText(this, bean.getHeader().getDetail().toString(), Toast.LENGTH_LONG).show();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        time.cancel();
                        time.onFinish();
                    }
                });
                Looper.myLooper().quitSafely();
                Looper.loop();
                return;
            }
            // Reached only on status 0, because the other branches return; the stored id is then
            // sent with the password change.
            SharedPreferences.Editor edit = sp.edit();
            // Appending "" turns the id into a string, whatever its type in the reply.
            edit.putString("smsRecordId", bean.getBody().getSmsRecordId() + "");
            edit.apply();
        } else if (url.equals(CommonUrl.Base + CommonUrl.updateProfile)) {
            Log.i("忘记密码提交成功", json);
            StudentVertify bean = new Gson().fromJson(json, StudentVertify.class);
            // On success the dialog is not cancelled explicitly; the activity finishes instead.
            if (bean.getHeader().getStatus() == 0) {
                Looper.prepare();
                Toast.makeText(this, "成功提交新密码", Toast.LENGTH_SHORT).show();
                // On success the activity closes; the loop returns once the Toast is shown.
                finish();
                Looper.myLooper().quitSafely();
                Looper.loop();
            } else {
                // The dialog is non-null here, because updateProfile is only posted after submit
                // creates it.
                dialog.cancel();
                Looper.prepare();
                Toast.makeText(this, bean.getHeader().getDetail().toString(), Toast.LENGTH_LONG).show();
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        } else if ("failure".equals(url)) {
            if (dialog != null) {
                dialog.cancel();
            }
            Looper.prepare();
            //弹出正在网络不稳定弹框
            new MyNetFailDialog(this).show();
            Looper.loop();
        }
    }
}
