/*
 * Changes the account password through an SMS code flow. The code button starts a 60-second
 * countdown and posts the mobile number to sendAuthCode; the smsRecordId in the reply is saved in
 * "userInfo". The confirm button posts the new password, the typed code and that saved id to
 * updateProfile. Both replies arrive in onJsonString, which tells them apart by URL, and a
 * successful update clears "userInfo" and "studentInfo" and restarts at the login screen.
 * TimeCount drives onTimeTick and onTimeFinish, which lock, relabel and unlock the code button.
 */
package com.sylavia.lilyenglishparents.personal_center;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import androidx.core.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.defiview.MyPasswordDialog;
import com.sylavia.lilyenglishparents.entity.CommonUrl;
import com.sylavia.lilyenglishparents.entity.StudentVertify;
import com.sylavia.lilyenglishparents.entity.YanzhengCode;
import com.sylavia.lilyenglishparents.inner.PostJsonInner;
import com.sylavia.lilyenglishparents.inner.TimeCountInner;
import com.sylavia.lilyenglishparents.login_register.login.LoginActivity;
import com.sylavia.lilyenglishparents.update.BaseActivity;
import com.sylavia.lilyenglishparents.utils.MyHttpUtil;
import com.sylavia.lilyenglishparents.utils.MyUtils;
import com.sylavia.lilyenglishparents.utils.SensorDataUtil;
import com.sylavia.lilyenglishparents.utils.TimeCount;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.Map;

public class EditPwdActivity extends BaseActivity implements TimeCountInner, PostJsonInner
{

    private ImageView iv_back_id;
    private EditText account;
    private EditText password;
    private EditText et_yanzhengma;
    private Button btn_bind_login;
    private Button checking;
    /**
     * The application context, used only to load button drawables in the watcher and timer
     * callbacks.
     */
    private Context context;
    /**
     * Runs for 60000 ms in steps of 1000 ms; onTimeTick uses the step to turn the remaining
     * milliseconds into seconds.
     */
    private TimeCount time;
    private SharedPreferences sp;
    /**
     * "studentInfo" is read nowhere here; it is only cleared after a successful password change.
     */
    private SharedPreferences sp2;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        MyUtils.setWindow(getWindow());
        setContentView(R.layout.activity_login_edit_pwd);
        initWidget();
        aboutChecking();
        aboutPassword();
        aboutBindLogin();
        iv_back_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initWidget()
    {
        context = getApplicationContext();
        time = new TimeCount(60000L, 1000L, this);
        checking = (Button) findViewById(R.id.btn_verificationcode_id);
        btn_bind_login = (Button) findViewById(R.id.btn_bind_login);
        account = (EditText) findViewById(R.id.et_account_id);
        password = (EditText) findViewById(R.id.et_password_id);
        et_yanzhengma = (EditText) findViewById(R.id.et_yanzhengma);
        iv_back_id = (ImageView) findViewById(R.id.iv_back_id);
        sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        sp2 = getSharedPreferences("studentInfo", Context.MODE_PRIVATE);
    }

    private void aboutChecking()
    {
        checking.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                SensorDataUtil.getInstance().sensorButtonClick("修改密码","获取验证码");
                // The countdown starts before the request is sent, so the button stays locked for
                // the full minute even when sending the code fails.
                time.start();
                //发送请求验证码
                Map<String, Object> map = new HashMap<>();
                map.put("mobile", account.getText().toString());
                // If no clientId is stored, the request carries the default text instead.
                map.put("clientId", sp.getString("clientId", "User not authorized"));
                new MyHttpUtil(EditPwdActivity.this).postJson(map, CommonUrl.Base + CommonUrl.sendAuthCode);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private void aboutPassword()
    {
        password.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Six characters is the lower bound for enabling confirm; the upper bound of 12 is
                // checked only on click.
                if (s.length() >= 6)
                {
                    btn_bind_login.setEnabled(true);
                    btn_bind_login.setBackground(ContextCompat.getDrawable(context, R.mipmap.nav_denglu_button_nor));
                } else
                {
                    btn_bind_login.setEnabled(false);
                    btn_bind_login.setBackground(ContextCompat.getDrawable(context, R.mipmap.nav_denglu_button_dis));
                }

            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
    }

    private void aboutBindLogin()
    {
        btn_bind_login.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                SensorDataUtil.getInstance().sensorButtonClick("修改密码","确认修改");
                // Only lengths 6 to 12 inclusive are sent; for example, a 13-character password
                // shows MyPasswordDialog and sends no request.
                if(password.getText().toString().length()>=6&&password.getText().toString().length()<=12){
                    Map<String,Object> map=new HashMap<>();
                    map.put("userId",sp.getInt("userId",1));
                    map.put("token",sp.getString("token",""));
                    map.put("osType","Android");
                    map.put("mobile",account.getText().toString());
                    map.put("authType",0);
                    map.put("clientId",sp.getString("clientId","User not authorized"));
                    map.put("password",password.getText().toString());
                    // Falls back to "0" when no code was requested; otherwise it is the id that
                    // onJsonString stored from the sendAuthCode reply, linking the typed code to
                    // that request.
                    map.put("smsRecordId",sp.getString("smsRecordId","0"));
                    map.put("smsCode",et_yanzhengma.getText().toString());
                    new MyHttpUtil(EditPwdActivity.this).postJson(map,CommonUrl.Base+CommonUrl.updateProfile);
                }else{
                    new MyPasswordDialog(EditPwdActivity.this).show();
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public void onTimeFinish()
    {
        checking.setText("重新验证");
        // onTimeTick made the button unclickable on every tick, so it has to be made clickable
        // again here.
        checking.setClickable(true);
        checking.setBackground(ContextCompat.getDrawable(context, R.mipmap.nav_yanzhengma_button_nor));

    }

    @Override
    public void onTimeTick(long millisUntilFinished, long step)
    {
        checking.setClickable(false);
        checking.setBackground(ContextCompat.getDrawable(context, R.mipmap.nav_yanzhengma_dis));
        // Integer division floors the value: 59000 / 1000 gives "59s", and 59500 / 1000 also gives
        // "59s".
        checking.setText(millisUntilFinished / step + "s");
    }

    @Override
    public void onJsonString(String stringJson, String url) throws Exception {
        // The URL is matched against the same Base plus path strings that the two posts used,
        // which is how one callback serves both requests.
        if(url.equals(CommonUrl.Base+CommonUrl.sendAuthCode)){
            Log.i("TAG","EditPwdActivity验证码id"+stringJson);
            Gson gson=new Gson();
            YanzhengCode yanzhengCode=gson.fromJson(stringJson,YanzhengCode.class);
            // onJsonString runs off the main thread, hence the Looper calls for the Toast; the
            // looper is quit first, so Looper.loop returns once the Toast is shown, and the branch
            // returns, so the smsRecordId below is saved only when the status is 0.
            if(yanzhengCode.getHeader().getStatus()!=0){
                Looper.prepare();
                Toast.makeText(this,yanzhengCode.getHeader().getDetail().toString(),Toast.LENGTH_LONG).show();
                Looper.myLooper().quitSafely();
                Looper.loop();
                return;
            }
            SharedPreferences.Editor editor=sp.edit();
            // Stored as a string because the update request reads it back with getString.
            editor.putString("smsRecordId",""+yanzhengCode.getBody().getSmsRecordId());
            editor.apply();
        }else if(url.equals(CommonUrl.Base+CommonUrl.updateProfile)){
            Log.i("TAG","EditPwdActivity修改密码提交成功"+stringJson);
            Gson gson=new Gson();
            StudentVertify studentVertify=gson.fromJson(stringJson,StudentVertify.class);
            if(studentVertify.getHeader().getStatus()==0){
                SharedPreferences.Editor editor=sp.edit();
                // Clearing both stores removes the saved token and userId, which ends the session,
                // so the user must log in again with the new password.
                editor.clear();
                editor.apply();
                SharedPreferences.Editor editor2=sp2.edit();
                editor2.clear();
                editor2.apply();
                // NEW_TASK together with CLEAR_TASK removes every existing activity, this one
                // included, so back cannot return to the signed-in screens.
                startActivity(new Intent(this,LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK));
            }
        }


    }
}
