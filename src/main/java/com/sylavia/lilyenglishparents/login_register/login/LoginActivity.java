/*
 * Drives the parent sign-in screen. LoginApp posts the typed mobile and password, and onJsonString
 * parses the reply; on status 0 it keeps the response body and starts the chat login through
 * easeLogin. The EaseLoginSuccess and EaseLoginFailed overrides both store the session in the
 * "userInfo" preferences and call aboutNetData, which requests the student and parent profiles.
 * Each profile reply is cached in "studentInfo" and sets its flag, and the reply that completes
 * both flags opens MainActivity in a fresh task. Static helpers read and write the "login" file
 * and the remembered-credentials file, returning editors the caller must commit.
 */
package com.sylavia.lilyenglishparents.login_register.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.sylavia.lilyenglishparents.MainActivity;
import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.defiview.MyNetFailDialog;
import com.sylavia.lilyenglishparents.entity.CommonUrl;
import com.sylavia.lilyenglishparents.entity.ParentUser;
import com.sylavia.lilyenglishparents.entity.StudentProfile;
import com.sylavia.lilyenglishparents.inner.NetInner;
import com.sylavia.lilyenglishparents.inner.PostJsonInner;
import com.sylavia.lilyenglishparents.update.BaseActivity;
import com.sylavia.lilyenglishparents.utils.MyHttpUtil;
import com.sylavia.lilyenglishparents.utils.MyNetListenerReceiver;
import com.sylavia.lilyenglishparents.utils.MyUtils;
import com.zalrovex.push.cache.OnePushCache;
import com.ralvenia.DemoHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.xutils.x;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements NetInner, PostJsonInner {
    private EditText et_account;
    private EditText et_password;
    private SharedPreferences sp;//用来存放用户名信息，用来登录
    private SharedPreferences sp2;//用来存放学生个人主页信息
    private SharedPreferences parentInfos;//用来存放用户个人信息，包括个人主页信息

    /**
     * Preference file holding the last password and account, which are filled into the form on
     * start.
     */
    public static final String LOGIN_RECORD_PREFERENCE = "login_record_sp";
    public static final String LOGINPWD = "LOGINPWD";
    public static final String LOGINUSER = "LOGINUSER";
    public static final String LOGIN_PREFERENCE = "login";
    private Dialog dialog;//加载中的提示
    /**
     * Set by the student and parent profile replies respectively; both must be true, in either
     * order, before MainActivity opens. They are never reset here.
     */
    private boolean studentProfileLoaded=false;
    private boolean parentProfileLoaded=false;

    /**
     * True from onResume until onDestroy; onNetChange shows the offline dialog only while it is
     * set.
     */
    private boolean activityIsActive=false;

    /**
     * Login response body kept from a status-0 reply. The EaseLogin callbacks read it, so they
     * rely on that reply having arrived first.
     */
    private ParentUser.BodyBean body;
    private String mobile;
    private String userId;
    /**
     * Chat account name, password and nickname copied from the login body and passed to easeLogin.
     */
    private String HXIUsername = "";
    private String HXIUserpwd = "";
    private String HXIUserNick = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyUtils.setWindow(getWindow());
        setContentView(R.layout.activity_login);
        // Sets up the xUtils library for this application with its debug output turned off.
        x.Ext.init(getApplication());
        x.Ext.setDebug(false);
        //注册一个监听连接状态的listener
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs the network listener on its own thread, with this activity as the NetInner
                // whose onNetChange receives the state.
                new MyNetListenerReceiver(LoginActivity.this).onReceive();
            }
        }).start();
        initWidget();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set before logging out of chat, so the connectivity dialog can show while this screen is
        // in front.
        activityIsActive=true;
        try {
            LogoutHX();//在进入登录界面，解除环信推送绑定
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityIsActive=false;
    }

    private void initWidget() {
        et_account = (EditText) findViewById(R.id.et_account);
        et_password = (EditText) findViewById(R.id.et_password);
        sp = this.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        sp2 = this.getSharedPreferences("studentInfo", Context.MODE_PRIVATE);
        parentInfos=this.getSharedPreferences("parentInfos", Context.MODE_PRIVATE);
        // Prefills the form from the remembered record; both fields fall back to an empty string
        // when nothing was saved.
        String rpassword = getLoginRecordPreference(this).getString(LOGINPWD, "");
        et_password.setText(rpassword);
        String ruser = getLoginRecordPreference(this).getString(LOGINUSER, "");
        et_account.setText(ruser);
    }

    /**
     * Separate "login" file, distinct from the remembered-credentials file used by the record
     * helpers below.
     */
    public static SharedPreferences getLoginPreference(Context context){
        return context.getSharedPreferences(LOGIN_PREFERENCE,MODE_PRIVATE);
    }

    /*返回写入了Key-Value的Editor，由调用方提交*/
    public static SharedPreferences.Editor putLoginPreference(Context context, String key, Object value){
        SharedPreferences sharedPreferences=getLoginPreference(context);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        putValues(key, value, editor);
        return editor;
    }
    /**
     * Writes by runtime type: String, Integer, Float, Long, Boolean or Set. Any other type, or
     * null, matches no branch, so the key is left untouched, yet the editor is still returned.
     */
    private static SharedPreferences.Editor putValues(String key,Object object,SharedPreferences.Editor editor) {
        //类型进行对应存储
        if (object instanceof String) {
            editor.putString(key, (String) object);
        }
        if (object instanceof Integer) {
            editor.putInt(key, (int) object);
        }
        if (object instanceof Float) {
            editor.putFloat(key, (float) object);
        }
        if (object instanceof Long) {
            editor.putLong(key, (long) object);
        }
        if (object instanceof Boolean) {
            editor.putBoolean(key, (boolean) object);
        }
        // The cast is unchecked, so a Set whose elements are not Strings is stored without
        // complaint here.
        if (object instanceof Set) {
            editor.putStringSet(key, (Set<String>) object);
        }
        return editor;
    }

    /*登录*/
    public void LoginApp(View view) {
        // Push token and platform are read from the push cache at the moment of login and sent
        // along with the credentials.
        String AppPush_Token= OnePushCache.getToken(this);
        String AppPush_Type=OnePushCache.getPlatform(this);
        String password = et_password.getText().toString();
        String username = et_account.getText().toString();
        HashMap<String,Object> map=new HashMap<>();
        map.put("mobile",username);
        map.put("authType",1);
        map.put("password",password);
        map.put("pushId",AppPush_Token);
        map.put("pushType",AppPush_Type);
        //加载dialog
        try {
            dialog = new Dialog(this, R.style.fef);
            View view1= LayoutInflater.from(this).inflate(R.layout.mydialog_loading,null);
            MyUtils.setDialog(dialog,view1);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The reply cancels the dialog, so the request goes once the dialog exists.
        MyHttpUtil myHttpUtil=new MyHttpUtil(this);
        // The reply comes back through onJsonString with this same URL, which is how it is told
        // apart from the profile requests. The password is remembered right after sending, before
        // any reply, so it is saved even if the login is rejected; the account is remembered only
        // on a status-0 reply.
        myHttpUtil.postJson(map, CommonUrl.Base + CommonUrl.Login);
        /*记住登录密码*/
        putLoginRecordPreference(this, LOGINPWD, password).commit();
    }

    public void quickLogin(View view) {
        startActivity(new Intent(this, QuickLoginActivity.class));
    }

    public void forgetPassword(View view) {
        startActivity(new Intent(this, ForgetPwdActivity.class));
    }

    @Override
    public void onNetChange(boolean netWorkState) {
        // Shows the offline dialog only when the network is lost while this screen is active.
        if(!netWorkState&&activityIsActive){
            // Looper.prepare throws if the thread already has a Looper, so this path expects a
            // calling thread without one; loop then runs that thread's message queue for the
            // dialog.
            Looper.prepare();
            new MyNetFailDialog(this).show();
            Looper.loop();
        }
    }

    private void aboutNetData(){
        //根据学生的Id获取学生的个人信息
        HashMap<String,Object> map=new HashMap<>();
        // Both profile requests send the same three values, read from "userInfo" just after the
        // EaseLogin callbacks wrote them; missing entries fall back to 1 and "1".
        map.put("userId",sp.getInt("userId",1));
        map.put("token",sp.getString("token","1"));
        map.put("studentId",sp.getInt("studentId",1));
        MyHttpUtil myHttpUtil=new MyHttpUtil(this);
        myHttpUtil.postJson(map, CommonUrl.Base + CommonUrl.StudentProfile);
        //获取家长个人信息
        HashMap<String,Object> map2=new HashMap<>();
        map2.put("userId",sp.getInt("userId",1));
        map2.put("token",sp.getString("token","1"));
        map2.put("studentId",sp.getInt("studentId",1));
        MyHttpUtil myHttpUtil2=new MyHttpUtil(this);
        myHttpUtil2.postJson(map2, CommonUrl.Base + CommonUrl.ParentProfile);
    }

    /*Json处理*/
    @Override
    public void onJsonString(String json, String url) throws Exception {
        // Every reply, from any of the three requests, arrives here and is told apart by url. A
        // null url means the request gave no result, and json then carries the message shown.
        if(url==null){
            Log.i("TAG","LoginActivity网络请求结果为null");
            dialog.cancel();
            Looper.prepare();
            Toast.makeText(this, json, Toast.LENGTH_LONG).show();
            // quitSafely before loop lets loop handle the messages already queued for the toast
            // and then return, instead of blocking this thread.
            Looper.myLooper().quitSafely();
            Looper.loop();
        }else{
            if (url.equals(CommonUrl.Base + CommonUrl.Login)) {
                Log.i("TAG","LoginActivity登录");
                ParentUser entity = new Gson().fromJson(json, ParentUser.class);
                // Status 0 is success, 808 and 809 mean expired authentication, and any other
                // status shows the header detail. Only success keeps the loading dialog open,
                // since the chat login and profile loads follow.
                if (entity.getHeader().getStatus() == 0) {
                    body = entity.getBody();
                    userId=""+body.getUserId();
                    HXIUsername = body.getUsername();
                    HXIUserpwd = body.getPassword();
                    mobile = body.getMobile();
                    HXIUserNick=body.getNickname();
                    //开始进入登录家长群聊
                    easeLogin(""+HXIUsername,""+HXIUserpwd,""+HXIUserNick);
                    /*记住登录账号*/
                    putLoginRecordPreference(this, LOGINUSER, mobile).commit();
                } else if(entity.getHeader().getStatus()==808||entity.getHeader().getStatus()==809){
                    dialog.cancel();
                    Looper.prepare();
                    Toast.makeText(this, "用户认证过期,请重新登录", Toast.LENGTH_LONG).show();
                    Looper.myLooper().quitSafely();
                    Looper.loop();
                }else{
                    dialog.cancel();
                    Looper.prepare();
                    Toast.makeText(this,entity.getHeader().getDetail().toString(), Toast.LENGTH_LONG).show();
                    Looper.myLooper().quitSafely();
                    Looper.loop();
                }
            } else if(url.equals(CommonUrl.Base + CommonUrl.StudentProfile)){
                Log.i("TAG","LoginActivity学生个人信息"+json);
                // The raw student profile JSON is cached along with the name and gold-bean count
                // parsed from it.
                SharedPreferences.Editor editor2=this.sp2.edit();
                editor2.putString("sresult",json);
                StudentProfile profile=new Gson().fromJson(json, StudentProfile.class);
                editor2.putString("stuName",profile.getBody().getName());
                editor2.putInt("goldBeans",profile.getBody().getGoldBeans());
                editor2.apply();
                studentProfileLoaded=true;
            }else if(url.equals(CommonUrl.Base + CommonUrl.ParentProfile)){
                Log.i("TAG","LoginActivity家长个人信息"+json);
                // The parent profile is stored in the same "studentInfo" file as the student
                // profile, under "presult", and not in parentInfos.
                SharedPreferences.Editor editor2=this.sp2.edit();
                editor2.putString("presult",json);
                editor2.apply();
                parentProfileLoaded=true;
            }else if("failure".equals(url)) {
                // "failure" is the url value that marks a failed request; the loading dialog is
                // cancelled and the network-failure dialog shown.
                Log.i("TAG","LoginActivity网络请求失败");
                Looper.prepare();
                dialog.cancel();
                new MyNetFailDialog(this).show();
                Looper.loop();
            }
        }
        // Checked after every reply, so whichever profile reply lands second starts MainActivity.
        // The flags clear the whole task, leaving no way back to this screen.
        if(studentProfileLoaded&&parentProfileLoaded){
            Intent intent=new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    @Override
    protected void EaseLoginSuccess() {
        super.EaseLoginSuccess();
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("ISCHECK", false);
        editor.putString("ACCOUNT", et_account.getText().toString());
        editor.putString("PASSWORD", et_password.getText().toString());
        userId=""+body.getUserId();
        editor.putInt("userId", body.getUserId());
        editor.putString("token",body.getToken().getValue());
        editor.putString("headImg", body.getHeadImgUrl());
        editor.putString("role_sc",body.getRelationRole());
        // Student ids are joined with an "s" after each, so [12, 34] gives "12s34s". The list must
        // hold at least one id, since the first becomes the current studentId.
        List<Integer> idlist=body.getStudentIds();
        StringBuilder stringBuilder=new StringBuilder();
        for(int t=0;t<idlist.size();t++){
            stringBuilder.append(idlist.get(t));
            stringBuilder.append("s");
        }
        editor.putString("studentIds",stringBuilder.toString());
        editor.putInt("studentId",idlist.get(0));
        editor.putString("mobile",body.getMobile());
        editor.putString("hxname",body.getUsername());
        editor.putString("hxpwd",body.getPassword());
        editor.putString("hxnock",body.getNickname());
        editor.apply();
        aboutNetData();
    }

    @Override
    protected void EaseLoginFailed(int code, String message) {
        super.EaseLoginFailed(code, message);
        Toast.makeText(this,"登录家长群失败"+code+"："+message, Toast.LENGTH_SHORT).show();
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("ISCHECK", false);
        editor.putString("ACCOUNT", et_account.getText().toString());
        editor.putString("PASSWORD", et_password.getText().toString());
        userId=""+body.getUserId();
        editor.putInt("userId", body.getUserId());
        editor.putString("token",body.getToken().getValue());
        editor.putString("headImg", body.getHeadImgUrl());
        editor.putString("role_sc",body.getRelationRole());
        List<Integer> idlist=body.getStudentIds();
        StringBuilder stringBuilder=new StringBuilder();
        for(int t=0;t<idlist.size();t++){
            stringBuilder.append(idlist.get(t));
            stringBuilder.append("s");
        }
        editor.putString("studentIds",stringBuilder.toString());
        editor.putInt("studentId",idlist.get(0));
        editor.putString("mobile",body.getMobile());
        editor.putString("hxname",body.getUsername());
        editor.putString("hxpwd",body.getPassword());
        editor.putString("hxnock",body.getNickname());
        editor.apply();
        aboutNetData();
    }

    private void LogoutHX(){
        // Logs out of chat only when a chat session exists. Success needs no action, and failure
        // shows a toast on the UI thread.
        if (DemoHelper.getInstance().isLoggedIn()) {
            DemoHelper.getInstance().logout(true,new EMCallBack() {
                @Override
                public void onSuccess() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
                @Override
                public void onError(int code, String message) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(LoginActivity.this.getApplicationContext(), "unbind devicetokens failed", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                @Override
                public void onProgress(int progress, String status) {
                }
            });
        }
    }

    /**
     * Remembered-credentials file, read by initWidget to prefill the form.
     */
    public static SharedPreferences getLoginRecordPreference(Context context) {
        return context.getSharedPreferences(LOGIN_RECORD_PREFERENCE, Context.MODE_PRIVATE);
    }

    /**
     * Returns the editor without saving; callers here commit it at once.
     */
    public static SharedPreferences.Editor putLoginRecordPreference(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(LOGIN_RECORD_PREFERENCE, MODE_PRIVATE).edit();
        return putValues(key, value, editor);
    }

    /**
     * Only queues a clear of the remembered credentials; nothing is removed until the returned
     * editor is committed or applied.
     */
    public static SharedPreferences.Editor ClearLoginRecordPreference(Context context){
        SharedPreferences.Editor editor=context.getSharedPreferences(LOGIN_RECORD_PREFERENCE, MODE_PRIVATE).edit();
        editor.clear(); //清空数据
        return editor;
    }
}
