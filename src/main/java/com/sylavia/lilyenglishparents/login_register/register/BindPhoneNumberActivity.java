/*
 * Runs the last registration step: the user enters a phone number, asks for an SMS code, then
 * enters the code and a password, and the screen chains three posts. A code request starts a
 * 60-second countdown on the code button and stores the returned smsRecordId in userInfo. Pressing
 * bind posts the code for checking. On status 0, onJsonString posts the register request with the
 * student and relation data that the earlier screens saved in registerInfo. Every reply comes back
 * through onJsonString, which picks the step by the url the request was posted to.
 */
package com.sylavia.lilyenglishparents.login_register.register;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import com.sylavia.lilyenglishparents.defiview.MyDialog;
import com.sylavia.lilyenglishparents.defiview.MyNetFailDialog;
import com.sylavia.lilyenglishparents.defiview.MyPasswordDialog;
import com.sylavia.lilyenglishparents.entity.CommonUrl;
import com.sylavia.lilyenglishparents.entity.StudentVertify;
import com.sylavia.lilyenglishparents.entity.YanzhengCheck;
import com.sylavia.lilyenglishparents.entity.YanzhengCode;
import com.sylavia.lilyenglishparents.inner.PostJsonInner;
import com.sylavia.lilyenglishparents.inner.TimeCountInner;
import com.sylavia.lilyenglishparents.login_register.login.LoginActivity;
import com.sylavia.lilyenglishparents.update.BaseActivity;
import com.sylavia.lilyenglishparents.utils.MyHttpUtil;
import com.sylavia.lilyenglishparents.utils.MyUtils;
import com.sylavia.lilyenglishparents.utils.TimeCount;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.HashMap;

public class BindPhoneNumberActivity extends BaseActivity implements TimeCountInner, PostJsonInner {

    private EditText password;
    private EditText account;
    private TimeCount time;
    /**
     * sp is registerInfo, filled by the earlier screens with studentMobile, studentName and
     * relationRole; sp2 is userInfo, which holds clientId and the smsRecordId of the last code
     * sent.
     */
    private SharedPreferences sp;
    private SharedPreferences sp2;
    private String relationRole;

    private Button checking;
    private Button btn_bind_login_id;
    private EditText et_yanzhengma;
    private Context context;
    /**
     * Created only when bind is pressed and the password length passes, so it stays null until
     * then; the verify and register error branches cancel it and can only be reached after that
     * point.
     */
    private Dialog dialog;
    private ImageView iv_back_id;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyUtils.setWindow(getWindow());
        setContentView(R.layout.activity_register_bind_phone);
        initWidget();

        aboutChecking();

        aboutPassword();

        aboutLogin();

        iv_back_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BindPhoneNumberActivity.this.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    private void initWidget(){
        context = this.getApplicationContext();
        // This activity is passed as the countdown's listener, so onTimeTick and onTimeFinish
        // below drive the code button; the count runs for 60000 ms in 1000 ms steps.
        time = new TimeCount(60000, 1000,this);
        checking = (Button)findViewById(R.id.btn_verificationcode_id);
        btn_bind_login_id = (Button)findViewById(R.id.btn_bind_login_id);
        account = (EditText)findViewById(R.id.et_account_id);
        password = (EditText)findViewById(R.id.et_password_id);
        et_yanzhengma = (EditText)findViewById(R.id.et_yanzhengma);
        iv_back_id = (ImageView)findViewById(R.id.iv_back_id);

        sp = getSharedPreferences("registerInfo", MODE_PRIVATE);
        sp2 = getSharedPreferences("userInfo", MODE_PRIVATE);
        // relationRole is read only once, here, so the identity screen must write it before this
        // activity starts; if it is missing, an empty string is used and sent unchanged in the
        // register request.
        relationRole = sp.getString("relationRole","");
        Log.i("TAG","relationRole" + relationRole);
    }

    //点击发送验证码后开始倒计时,然后用键值对提交手机号码到接口获取短信验证码
    private void aboutChecking(){
        checking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The countdown starts before the request is sent; a non-zero status in the reply
                // cancels it again in onJsonString so the user can retry.
                time.start();
                HashMap<String , String> map=new HashMap<String, String>();
                map.put("mobile",account.getText().toString());
                // clientId comes from userInfo, and a literal placeholder string is sent when none
                // is stored.
                map.put("clientId",sp2.getString("clientId","User not authorized"));

                MyHttpUtil util=new MyHttpUtil(BindPhoneNumberActivity.this);
                util.postJson(map, CommonUrl.Base + CommonUrl.sendAuthCode);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    //验证码输入满6位时绑定按钮可用
    private void aboutPassword(){
        et_yanzhengma.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = s.length();
                // Only exactly six characters enable the button: with five or seven it stays
                // disabled with the grey drawable, so typing a seventh digit disables it again.
                if(length == 6){
                    btn_bind_login_id.setEnabled(true);
                    btn_bind_login_id.setBackground(ContextCompat.getDrawable(context,R.mipmap.nav_denglu_button_nor));
                }else{
                    btn_bind_login_id.setEnabled(false);
                    btn_bind_login_id.setBackground(ContextCompat.getDrawable(context,R.mipmap.nav_denglu_button_dis));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    //1.验证密码合法性(6-12位),不合法请重新输入
    //2.用键值对的方式提交验证码进行校验,并显示加载框
    private void aboutLogin(){
        btn_bind_login_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lengths 6 through 12 pass; a 5-character or a 13-character password, for
                // example, shows the password dialog and sends nothing.
                if(password.getText().toString().length() < 6 || password.getText().toString().length() > 12){
                    new MyPasswordDialog(BindPhoneNumberActivity.this).show();
                }else{
                    HashMap<String , String> map=new HashMap<String, String>();
                    // This is the id stored from the last successful code request; "0" is sent if
                    // none has been stored yet.
                    map.put("smsRecordId",sp2.getString("smsRecordId","0"));
                    map.put("mobile",account.getText().toString());
                    map.put("smsCode",et_yanzhengma.getText().toString());
                    map.put("clientId",sp2.getString("clientId","User not authorized"));
                    // The loading dialog is kept in a field so that error and failure replies can
                    // cancel it; it is there before the request goes.
                    dialog = new Dialog(BindPhoneNumberActivity.this, R.style.fef);
                    View dialogView = LayoutInflater.from(BindPhoneNumberActivity.this).inflate(R.layout.mydialog_loading, null);
                    MyUtils.setDialog(dialog,dialogView);
                    dialog.show();
                    MyHttpUtil util=new MyHttpUtil(BindPhoneNumberActivity.this);
                    // The reply arrives in onJsonString under the verifyAuthCode url, which then
                    // chains the register request.
                    util.postJson(map, CommonUrl.Base + CommonUrl.verifyAuthCode);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onTimeFinish() {
        // Puts the button back into its requestable state after the countdown ends or is cut short
        // by an error reply.
        checking.setText("重新验证");
        checking.setClickable(true);
        checking.setBackground(ContextCompat.getDrawable(context,R.mipmap.nav_yanzhengma_button_nor));
    }

    @Override
    public void onTimeTick(long millisUntilFinished,long countDownInterval) {
        checking.setClickable(false);
        checking.setBackground(ContextCompat.getDrawable(context,R.mipmap.nav_yanzhengma_dis));
        // Shows whole seconds left: 59000 ms over a 1000 ms interval gives "59s". Each tick also
        // keeps the button unclickable.
        checking.setText(millisUntilFinished / countDownInterval + "s");
    }

    @Override
    public void onJsonString(String result, String url) throws Exception {
        // Each post in this screen reports back here with its own url, so the branch taken depends
        // on which request the reply belongs to.
        if(url.equals(CommonUrl.Base + CommonUrl.sendAuthCode)){
            Log.i("TAG", "BindPhoneNumberActivity验证码id" + result);
            YanzhengCode y = new Gson().fromJson(result, YanzhengCode.class);
            // Any non-zero status is an error. Status 803 gets a fixed message about the phone
            // format, and any other status shows the server's detail text.
            if(y.getHeader().getStatus() !=0){
                if(y.getHeader().getStatus() == 803){
                    // Toast needs a Looper on the calling thread. Looper.prepare throws if one
                    // already exists; the looper is quit first, so Looper.loop returns once the
                    // Toast is shown.
                    Looper.prepare();
                    Toast.makeText(this,"手机格式不正确，请重新输入",Toast.LENGTH_LONG).show();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Both calls act on the timer that drives the button, which is why
                            // they run on the UI thread. cancel stops the countdown, and onFinish
                            // is then called directly.
                            time.cancel();
                            time.onFinish();
                        }
                    });
                    Looper.myLooper().quitSafely();
                    Looper.loop();
                    return;
                }else {
                    Looper.prepare();
                    Toast.makeText(this,y.getHeader().getDetail().toString(), Toast.LENGTH_LONG).show();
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
            }
            // Reached only on status 0, because the other branches return. The body's
            // smsRecordId is stored as a string, for example "null" if it is absent.
            SharedPreferences.Editor editor2 = sp2.edit();
            editor2.putString("smsRecordId",""+y.getBody().getSmsRecordId());
            editor2.apply();
        }
        else if (url.equals(CommonUrl.Base + CommonUrl.verifyAuthCode))
        {
            Log.i("TAG", "BindPhoneNumberActivity验证码验证" + result);
            YanzhengCheck y = new Gson().fromJson(result, YanzhengCheck.class);
            // Status 0 means the code matched. The register post then sends the student data saved
            // in registerInfo along with this phone number, password and relation role, and the
            // loading dialog stays up while it runs.
            if(y.getHeader().getStatus() == 0){
                HashMap<String , String> map=new HashMap<String, String>();
                map.put("studentMobile",sp.getString("studentMobile",""));
                map.put("studentName",sp.getString("studentName",""));
                map.put("mobile",account.getText().toString());
                map.put("password",password.getText().toString());
                map.put("relationRole",relationRole);

                MyHttpUtil util=new MyHttpUtil(BindPhoneNumberActivity.this);
                util.postJson(map,CommonUrl.Base+CommonUrl.Register);
            }else {
                dialog.cancel();
                Looper.prepare();
                new MyDialog(BindPhoneNumberActivity.this,y.getHeader().getDetail().toString()).show();
                Looper.loop();
            }
        }
        else if (url.equals(CommonUrl.Base+CommonUrl.Register)) {
            Log.i("TAG", "BindPhoneNumberActivity绑定并登录" + result);
            StudentVertify stu = new Gson().fromJson(result, StudentVertify.class);
            // On success the login screen is started with FLAG_ACTIVITY_CLEAR_TASK; otherwise the
            // loading dialog is closed and the server's detail text is shown in a dialog.
            if(stu.getHeader().getStatus() == 0){
                Intent intent = new Intent(this,LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }else{
                dialog.cancel();
                Looper.prepare();
                new MyDialog(BindPhoneNumberActivity.this,stu.getHeader().getDetail().toString()).show();
                Looper.loop();
            }
        }else if ("failure".equals(url)){
            Log.i("TAG","RegisterActivity网络请求失败");
            // The loading dialog exists only once bind was pressed, not for a code request.
            if (dialog != null) {
                dialog.cancel();
            }
            Looper.prepare();
            new MyNetFailDialog(BindPhoneNumberActivity.this).show();
            Looper.loop();
        }
    }
}
