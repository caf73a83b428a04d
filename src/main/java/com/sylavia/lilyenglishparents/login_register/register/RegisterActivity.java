/*
 * Runs the first registration step: the parent enters the child's name and mobile number, and
 * next() posts them to the verifyStudent url behind a loading dialog. onJsonString handles the
 * reply. On status 0 the two values are saved in registerInfo for the later register request, and
 * the identity screen opens with the child's name. Other outcomes show a message. A background
 * thread watches the network and shows a failure dialog when the connection drops.
 */
package com.sylavia.lilyenglishparents.login_register.register;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.defiview.MyDialog;
import com.sylavia.lilyenglishparents.defiview.MyNetFailDialog;
import com.sylavia.lilyenglishparents.entity.CommonUrl;
import com.sylavia.lilyenglishparents.entity.StudentVertify;
import com.sylavia.lilyenglishparents.inner.NetInner;
import com.sylavia.lilyenglishparents.inner.PostJsonInner;
import com.sylavia.lilyenglishparents.update.BaseActivity;
import com.sylavia.lilyenglishparents.utils.MyHttpUtil;
import com.sylavia.lilyenglishparents.utils.MyNetListenerReceiver;
import com.sylavia.lilyenglishparents.utils.MyUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.HashMap;

public class RegisterActivity extends BaseActivity implements NetInner,PostJsonInner {

    private EditText et_name_id;
    private EditText et_childid_id;
    private SharedPreferences sp;
    private ImageView iv_back_id;
    /**
     * Created anew on each next() call and cancelled at the start of onJsonString.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyUtils.setWindow(getWindow());
        setContentView(R.layout.activity_register_findchild);

        initWidget();

        iv_back_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterActivity.this.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //监听网络切换事件,参数是该事件的回调接口
        new Thread(new Runnable() {
            @Override
            public void run() {
                new MyNetListenerReceiver(RegisterActivity.this).onReceive();
            }
        }).start();
    }

    private void initWidget(){
        et_name_id = (EditText)findViewById(R.id.et_name_id);
        et_childid_id = (EditText)findViewById(R.id.et_childid_id);
        iv_back_id = (ImageView)findViewById(R.id.iv_back_id);

        sp = getSharedPreferences("registerInfo", MODE_PRIVATE);
    }

    //获取填入的学生姓名和对应的手机号码
    //利用键值对方式提交手机号和姓名到接口判断其准确性
    public void next(View v){
        String name = et_name_id.getText().toString();
        String childID = et_childid_id.getText().toString();

        HashMap<String , String> map=new HashMap<String, String>();
        // The binding screen later reads the same two keys back from registerInfo and resends them
        // in the register request.
        map.put("studentMobile",childID);
        map.put("studentName",name);
        dialog = new Dialog(RegisterActivity.this, R.style.fef);
        View dialogView = LayoutInflater.from(RegisterActivity.this).inflate(R.layout.mydialog_loading, null);
        MyUtils.setDialog(dialog,dialogView);
        dialog.show();
        MyHttpUtil util=new MyHttpUtil(RegisterActivity.this);
        util.postJson(map, CommonUrl.Base + CommonUrl.verifyStudent);
    }

    @Override
    public void onNetChange(boolean netState) {
        // Only a lost connection shows the dialog; the call comes from the listener's worker
        // thread, which is why a Looper is prepared.
        if(netState==false){
            Looper.prepare();
            new MyNetFailDialog(RegisterActivity.this).show();
            Looper.loop();
        }
    }

    @Override
    public void onJsonString(String result, String url) throws Exception {
        Log.i("result",result);
        // The loading dialog is cancelled before the branch checks, so every reply, including
        // failure, closes it; next() creates it before it sends the request.
        dialog.cancel();
        // A null url means the reply is a plain message from the http helper, and its text is
        // shown as a Toast.
        if (url==null)
        {
            Log.i("TAG","RegisterActivity网络请求"+result);
            Looper.prepare();
            Toast.makeText(RegisterActivity.this,result,Toast.LENGTH_LONG).show();
            Looper.myLooper().quitSafely();
            Looper.loop();
        }else if (url.equals(CommonUrl.Base + CommonUrl.verifyStudent))
        {
            Log.i("TAG","RegisterActivity验证学生身份"+result);
            StudentVertify s = new Gson().fromJson(result,StudentVertify.class);
            // Status 0 means the name and mobile number match a student; the saved values are read
            // from the fields again at this point.
            if(s.getHeader().getStatus() == 0){
                SharedPreferences.Editor edit = sp.edit();
                edit.putString("studentMobile", et_childid_id.getText().toString());
                edit.putString("studentName", et_name_id.getText().toString());
                edit.apply();

                Intent intent = new Intent(RegisterActivity.this,ChooseIdentifyActivity.class);
                intent.putExtra("childName",et_name_id.getText().toString());
                startActivity(intent);
            }else{
                Looper.prepare();
                new MyDialog(RegisterActivity.this,s.getHeader().getDetail().toString()).show();
                Looper.loop();
            }
        }else if ("failure".equals(url))
        {
            Log.i("TAG","RegisterActivity网络请求失败");
            Looper.prepare();
            new MyNetFailDialog(RegisterActivity.this).show();
            Looper.loop();
        }

    }
}
