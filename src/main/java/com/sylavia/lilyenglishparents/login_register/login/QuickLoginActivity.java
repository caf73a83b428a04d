/*
 * Drives SMS-code login for a parent account: one button requests a code and starts a 60-second
 * countdown, a six-character code enables the login button, and login posts the phone number, code
 * and stored smsRecordId. Every server reply comes back through onJsonString, which branches on
 * the request URL. A successful login passes the chat credentials to the base class's easeLogin.
 * Both ease hooks write the account fields to the "userInfo" preferences and then request the
 * student and parent profiles, whose JSON is kept in "studentInfo". MainActivity starts in a fresh
 * task only after both profile replies have set their flags.
 */
package com.sylavia.lilyenglishparents.login_register.login;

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
import com.sylavia.lilyenglishparents.MainActivity;
import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.defiview.MyNetFailDialog;
import com.sylavia.lilyenglishparents.entity.CommonUrl;
import com.sylavia.lilyenglishparents.entity.ParentUser;
import com.sylavia.lilyenglishparents.entity.StudentProfile;
import com.sylavia.lilyenglishparents.entity.YanzhengCheck;
import com.sylavia.lilyenglishparents.entity.YanzhengCode;
import com.sylavia.lilyenglishparents.inner.PostJsonInner;
import com.sylavia.lilyenglishparents.inner.TimeCountInner;
import com.sylavia.lilyenglishparents.update.BaseActivity;
import com.sylavia.lilyenglishparents.utils.MyHttpUtil;
import com.sylavia.lilyenglishparents.utils.MyUtils;
import com.sylavia.lilyenglishparents.utils.TimeCount;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.HashMap;

/**
 * 快速登录
 */
public class QuickLoginActivity extends BaseActivity implements TimeCountInner, PostJsonInner {
    /**
     * Application context, used to load button drawables inside the listeners and the timer
     * callbacks.
     */
    private Context context;
    /**
     * Last parsed login response; both ease hooks read its body, so they depend on the Login
     * branch having set it first.
     */
    private ParentUser user;
    private EditText et_account_id, et_yanzhengma;
    private Button checking, btn_login_quick_id;
    private String userId;
    private Dialog dialog;

    private ImageView iv_back_id;
    /**
     * Each flag is set by a separate profile response, and the replies may arrive in either order;
     * the check at the end of onJsonString needs both to be true.
     */
    private boolean studentProfileLoaded = false;
    private boolean parentProfileLoaded = false;
    /**
     * Chat username, password and nickname taken from a successful login body and passed to
     * easeLogin.
     */
    private String HXIUsername = "";
    private String HXIUserpwd = "";
    private String HXIUserNick = "";


    //-------------------------------------计时器---------------------------------------
    private TimeCount time;

    /**
     * sp ("userInfo") holds clientId, smsRecordId and the session fields; sp2 ("studentInfo")
     * holds the profile data.
     */
    private SharedPreferences sp;
    private SharedPreferences sp2;
//-------------------------------------计时器---------------------------------------


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyUtils.setWindow(getWindow());
        setContentView(R.layout.activity_login_quick);
        // initWidget must run first, because the about* methods attach listeners to the views and
        // the timer that it looks up.
        initWidget();
        aboutChecking();
        aboutYanzhengma();
        aboutQuickLogin();
        iv_back_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }


    private void initWidget() {
        context = getApplicationContext();
        checking = (Button) findViewById(R.id.btn_verificationcode_id);
        btn_login_quick_id = (Button) findViewById(R.id.btn_login_quick_id);
        et_account_id = (EditText) findViewById(R.id.et_account_id);
        et_yanzhengma = (EditText) findViewById(R.id.et_yanzhengma);
        iv_back_id = (ImageView) findViewById(R.id.iv_back_id);
        // Counts down 60000 ms in 1000 ms ticks and reports each tick and the finish back to this
        // activity through TimeCountInner.
        time = new TimeCount(60000, 1000, this);
        sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        sp2 = getSharedPreferences("studentInfo", Context.MODE_PRIVATE);

    }


    private void aboutChecking() {
        checking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The mobile number is sent exactly as typed; clientId falls back to a fixed text
                // when none is stored.
                HashMap<String, Object> map = new HashMap<>();
                map.put("mobile", et_account_id.getText().toString());
                map.put("clientId", sp.getString("clientId", "User not authorized"));

                MyHttpUtil http = new MyHttpUtil(QuickLoginActivity.this);
                http.postJson(map, CommonUrl.Base + CommonUrl.sendAuthCode);

                // The countdown starts as soon as the request is posted, not when the reply
                // arrives; the error branches in onJsonString stop it again.
                time.start();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    private void aboutYanzhengma() {
        et_yanzhengma.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only exactly six characters enable login: typing a fifth character leaves it
                // disabled, the sixth enables it, and a seventh disables it again. The drawable is
                // swapped together with the enabled state.
                if (s.length() == 6) {
                    btn_login_quick_id.setEnabled(true);
                    btn_login_quick_id.setBackground(ContextCompat.getDrawable(context, R.mipmap.nav_denglu_button_nor));
                } else {
                    btn_login_quick_id.setEnabled(false);
                    btn_login_quick_id.setBackground(ContextCompat.getDrawable(context, R.mipmap.nav_denglu_button_dis));

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void aboutQuickLogin() {
        btn_login_quick_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                HashMap<String, Object> map = new HashMap<>();
                map.put("mobile", et_account_id.getText().toString());
                map.put("authType", 0);
                map.put("smsCode", et_yanzhengma.getText().toString());
                // smsRecordId comes from the last sendAuthCode reply; "0" is sent if no code has
                // been requested yet.
                map.put("smsRecordId", sp.getString("smsRecordId", "0"));
                // The loading dialog is created on every login tap, before the request, whose
                // error branches cancel it; on success it stays open until the next screen
                // replaces this task.
                dialog = new Dialog(QuickLoginActivity.this, R.style.fef);
                LayoutInflater inflater = LayoutInflater.from(QuickLoginActivity.this);
                View v2 = inflater.inflate(R.layout.mydialog_loading, null);
                MyUtils.setDialog(dialog, v2);
                dialog.show();
                MyHttpUtil http = new MyHttpUtil(QuickLoginActivity.this);
                http.postJson(map, CommonUrl.Base + CommonUrl.Login);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onTimeFinish() {
        // Runs when the countdown ends and makes the code button clickable again, relabelled for a
        // resend.
        checking.setText("重新验证");
        checking.setClickable(true);
        checking.setBackground(ContextCompat.getDrawable(context, R.mipmap.nav_yanzhengma_button_nor));
    }

    @Override
    public void onTimeTick(long millisUntilFinished, long interval) {
        checking.setClickable(false);
        checking.setBackground(ContextCompat.getDrawable(context, R.mipmap.nav_yanzhengma_dis));
        // Shows whole seconds left: 45000 / 1000 gives "45s", and integer division turns 44999
        // into "44s".
        checking.setText((millisUntilFinished / interval) + "s");
    }

    private void aboutNetData() {
        HashMap<String, Object> map = new HashMap<>();
        // Both profile requests carry the userId, token and studentId the ease hooks just wrote; 1
        // and "1" are used only if those keys are missing.
        map.put("userId", sp.getInt("userId", 1));
        map.put("token", sp.getString("token", "1"));
        map.put("studentId", sp.getInt("studentId", 1));
        MyHttpUtil http = new MyHttpUtil(QuickLoginActivity.this);
        http.postJson(map, CommonUrl.Base + CommonUrl.StudentProfile);
        //-----------------------------------------
        HashMap<String, Object> map2 = new HashMap<>();
        map2.put("userId", sp.getInt("userId", 1));
        map2.put("token", sp.getString("token", "1"));
        map2.put("studentId", sp.getInt("studentId", 1));
        MyHttpUtil http2 = new MyHttpUtil(QuickLoginActivity.this);
        http2.postJson(map2, CommonUrl.Base + CommonUrl.ParentProfile);
    }


    @Override
    public void onJsonString(String result, String url) throws Exception {

        // A null url marks an error callback whose message is shown as a toast. Looper.prepare and
        // loop are called because this callback runs off the main thread, where a toast needs a
        // looper; the looper is quit first, so loop returns once the toast is shown. The loading
        // dialog exists only once login was tapped, not for a code request.
        if (url == null) {
            if (dialog != null) {
                dialog.cancel();
            }
            Looper.prepare();
            Toast.makeText(this, result, Toast.LENGTH_LONG).show();
            Looper.myLooper().quitSafely();
            Looper.loop();
        } else if (url.equals(CommonUrl.Base + CommonUrl.sendAuthCode)) {
            Gson gson = new Gson();
            YanzhengCode yanzhengCode = gson.fromJson(result, YanzhengCode.class);
            Log.i("验证码获取", "status " + yanzhengCode.getHeader().getStatus());

            if (yanzhengCode.getHeader().getStatus() != 0) {
                // Status 803 gets a fixed phone-format message, and any other error shows the
                // server's detail text. Both paths reset the countdown on the UI thread.
                if (yanzhengCode.getHeader().getStatus() == 803) {
                    Looper.prepare();
                    Toast.makeText(QuickLoginActivity.this, "手机格式不正确，请重新输入", Toast.LENGTH_LONG).show();
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // The countdown is cancelled and onFinish is then called by hand, so
                            // the code button goes back to its resend state at once.
                            time.cancel();
                            time.onFinish();
                        }
                    });
                    Looper.myLooper().quitSafely();
                    Looper.loop();
                    return;
                } else {
                    Looper.prepare();
                    Toast.makeText(QuickLoginActivity.this, yanzhengCode.getHeader().getDetail().toString(), Toast.LENGTH_LONG).show();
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
            SharedPreferences.Editor editor = sp.edit();
            // The record id is stored as a string, for example 1234 becomes "1234", because the
            // login request reads it back with getString.
            editor.putString("smsRecordId", yanzhengCode.getBody().getSmsRecordId() + "");
            editor.apply();
        } else if (url.equals(CommonUrl.Base + CommonUrl.verifyAuthCode)) {
            Gson gson = new Gson();
            YanzhengCheck yanzhengCheck = gson.fromJson(result, YanzhengCheck.class);
            Log.i("验证码验证", "status " + yanzhengCheck.getHeader().getStatus());
            // A verify reply with status 0 sends a login request with the same four fields as the
            // login button.
            if (yanzhengCheck.getHeader().getStatus() == 0) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("mobile", et_account_id.getText().toString());
                map.put("authType", 0);
                map.put("smsCode", et_yanzhengma.getText().toString());
                map.put("smsRecordId", sp.getString("smsRecordId", "0"));
                MyHttpUtil http = new MyHttpUtil(QuickLoginActivity.this);
                http.postJson(map, CommonUrl.Base + CommonUrl.Login);
            }
        } else if (url.equals(CommonUrl.Base + CommonUrl.Login)) {
            Gson gson = new Gson();
            // The login response carries the password and token, so only the status is logged
            // below.
            user = gson.fromJson(result, ParentUser.class);
            // 登录响应含密码和令牌，只记录状态码
            Log.i("快速登录", "status " + user.getHeader().getStatus());

            if (user.getHeader().getStatus() == 0) {

                HXIUsername = user.getBody().getUsername();
                HXIUserpwd = user.getBody().getPassword();
                HXIUserNick = user.getBody().getNickname();


                // The values are concatenated onto "", so a null username, password or nickname
                // reaches easeLogin as the text "null".
                easeLogin("" + HXIUsername, "" + HXIUserpwd, "" + HXIUserNick);


            } else if (user.getHeader().getStatus() == 808 || user.getHeader().getStatus() == 809) {
                // Statuses 808 and 809 mean expired authentication and show a fixed message; any
                // other nonzero status shows the server's detail. Both close the loading dialog so
                // the user can retry.
                dialog.cancel();
                Looper.prepare();
                Toast.makeText(QuickLoginActivity.this, "用户认证过期,请重新登录", Toast.LENGTH_LONG).show();
                Looper.myLooper().quitSafely();
                Looper.loop();
            } else {
                dialog.cancel();
                Looper.prepare();
                Toast.makeText(QuickLoginActivity.this, user.getHeader().getDetail().toString(), Toast.LENGTH_LONG).show();
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
            //获取学生的信息
        } else if (url.equals(CommonUrl.Base + CommonUrl.StudentProfile)) {
            // Only the length is logged. The whole JSON is kept under "sresult", with the name and
            // gold bean count stored as separate keys for direct reads.
            Log.i("学生个人信息", "length " + result.length());
            SharedPreferences.Editor editor2 = sp2.edit();
            editor2.putString("sresult", result);
            Gson gson = new Gson();
            StudentProfile student = gson.fromJson(result, StudentProfile.class);
            editor2.putString("stuName", student.getBody().getName());
            editor2.putInt("goldBeans", student.getBody().getGoldBeans());
            editor2.apply();
            studentProfileLoaded = true;
        } else if (url.equals(CommonUrl.Base + CommonUrl.ParentProfile)) {
            Log.i("家长个人信息", "length " + result.length());

            SharedPreferences.Editor editor2 = sp2.edit();
            // The parent profile is kept only as raw JSON under "presult".
            editor2.putString("presult", result);
            editor2.apply();

//判断获取所有的信息之后才进行跳转
            parentProfileLoaded = true;

        } else if ("failure".equals(url)) {
            // A "failure" url closes any loading dialog and shows the network-failure dialog
            // instead of a toast.
            if (dialog != null) {
                dialog.cancel();
            }
            Looper.prepare();
            new MyNetFailDialog(this).show();
            Looper.loop();
        }


        if (studentProfileLoaded && parentProfileLoaded) {
            // This check runs after every branch, but both flags are set only by the two profile
            // replies. The task-clearing flags remove this screen and the login screens from the
            // back stack.
            startActivity(new Intent(QuickLoginActivity.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }
    }

    //環信登录成功
    @Override
    protected void EaseLoginSuccess() {
        super.EaseLoginSuccess();


        //用户名密码登录会记住密码，存储的信息是false，当快速登录的时候就用false代替
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("ISCHECK", false);
        // userId is also kept as a string field; the first entry of studentIds becomes the active
        // studentId.
        userId = "" + user.getBody().getUserId();
        editor.putInt("userId", user.getBody().getUserId());
        editor.putString("role_sc", user.getBody().getRelationRole());
        editor.putString("token", user.getBody().getToken().getValue());
        editor.putInt("studentId", user.getBody().getStudentIds().get(0));
        editor.putInt("mobile", user.getBody().getStudentIds().get(0));
        editor.putString("hxname", user.getBody().getUsername());
        editor.putString("hxpwd", user.getBody().getPassword());
        editor.putString("hxnock", user.getBody().getNickname());
        editor.apply();
        // Profile loading starts only after the editor is applied, because aboutNetData reads
        // userId, token and studentId from sp, and apply updates the in-memory preferences at
        // once.
        aboutNetData();
    }

    //環信登录失败
    @Override
    protected void EaseLoginFailed(int code, String message) {
        // The failure hook stores the same fields as the success hook and also loads the profiles,
        // so login still reaches MainActivity when chat login fails.
        super.EaseLoginFailed(code, message);

        //用户名密码登录会记住密码，存储的信息是false，当快速登录的时候就用false代替
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("ISCHECK", false);
        userId = "" + user.getBody().getUserId();
        editor.putInt("userId", user.getBody().getUserId());
        editor.putString("token", user.getBody().getToken().getValue());
        editor.putInt("studentId", user.getBody().getStudentIds().get(0));
        editor.putString("role_sc", user.getBody().getRelationRole());
        editor.putInt("mobile", user.getBody().getStudentIds().get(0));
        editor.putString("hxname", user.getBody().getUsername());
        editor.putString("hxpwd", user.getBody().getPassword());
        editor.putString("hxnock", user.getBody().getNickname());
        editor.apply();
        aboutNetData();
    }
}
