/*
 * Acts as the splash screen that chooses where the app opens. The first time the "isFirstIn" flag
 * reads true, a privacy-policy dialog is shown, and either button continues to the same routing
 * step. A user marked as logged in has the student profile and then the parent profile fetched
 * through MyHttpUtil. The replies come back to onJsonString, keyed by the request URL. When both
 * succeed, MainActivity opens. A failed request opens MainActivity with a "failure" extra. A
 * non-zero status wipes the stored login data and returns to StartActivity. Any other user is sent
 * to StartActivity after a short delay.
 */
package com.sylavia.lilyenglishparents.login_register.start;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Looper;
import androidx.appcompat.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sylavia.lilyenglishparents.MainActivity;
import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.entity.CommonUrl;
import com.sylavia.lilyenglishparents.entity.ParentProfile;
import com.sylavia.lilyenglishparents.entity.StudentProfile;
import com.sylavia.lilyenglishparents.inner.PostJsonInner;
import com.sylavia.lilyenglishparents.update.BaseActivity;
import com.sylavia.lilyenglishparents.utils.MyHttpUtil;
import com.sylavia.lilyenglishparents.utils.MyUtils;
import com.ralvenia.DemoHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class WelcomeStart extends BaseActivity implements PostJsonInner{
	
	/**
	 * sp holds the login data ("userInfo") and studentSp the cached profile data ("studentInfo").
	 * Both are assigned in initWidget, which must run before any request is sent, since
	 * onJsonString uses them.
	 */
	private SharedPreferences sp,studentSp;
	
	/**
	 * Each flag is set only by a reply with status 0, and MainActivity opens through the normal
	 * path only once both are true.
	 */
	private boolean studentProfileLoaded=false,parentProfileLoaded=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyUtils.setWindow(getWindow());
        
        setContentView(R.layout.activity_welcome);
        SharedPreferences pref = getSharedPreferences("first_pref",
                MODE_PRIVATE);
        // The default of true means a missing key counts as a first launch.
        boolean isFirstIn = pref.getBoolean("isFirstIn", true);
        if (isFirstIn) {
            DelogcheckPermission();
        } else {
            initWidget();
        }
    }
    
    private void initWidget() {
		sp = getSharedPreferences("userInfo", MODE_PRIVATE);
		studentSp=getSharedPreferences("studentInfo", MODE_PRIVATE);

		//在主线程上初始化DemoHelper的消息处理
		DemoHelper.getInstance().initHandler(getMainLooper());
		// "ISCHECK" defaults to true, so only an explicitly stored false counts as logged in; an
		// absent key leads to the start screen.
		if (sp!=null&&!sp.getBoolean("ISCHECK", true)) {
			Log.i("TAG","登录过,无需再次登录,直接进入主界面");
			//网络请求
			aboutNetData();
		}else {
			// StartActivity is started at 600 ms and this screen is finished at 700 ms, so the new
			// screen is launched before this one closes.
			new Timer().schedule(new TimerTask() {
				@Override
				public void run() {
					Intent intent = new Intent(WelcomeStart.this,
							StartActivity.class);
					startActivity(intent);
				}
			}, 600);

			new Timer().schedule(new TimerTask() {
				@Override
				public void run() {
					finish();
				}
			}, 700);
		}
	}
    private void DelogcheckPermission(){
    	// Both buttons cancel the dialog and call initWidget, so either choice continues into the
    	// app, and each click is passed to SensorsDataAutoTrackHelper.
    	new AlertDialog.Builder(this)
		.setTitle("服务协议和隐私政策")
		.setMessage("感谢您信任并使用Maple Learning的产品和服务。我们根据最新的法律法规、监管政策要求，更新了《隐私政策》，特向您推送本提示。请您仔细阅读并充分理解相关条款。Maple Learning通过《隐私政策》帮助您了解我们手机、使用、存储个人信息情况，以及您享有相关权利。点击允许，表示您已阅读并同意相关协议条款，Maple Learning将尽全力保障您的合法权益并继续为您提供优质的产品和服务。")
                .setPositiveButton(
                        "允许",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.cancel();
                            	initWidget();
								SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        }).setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				initWidget();
				SensorsDataAutoTrackHelper.trackDialog(dialog, which);
			}
		}).show();

    }
	//获取学生信息
	private void aboutNetData() {
		// Missing keys fall back to 1 and "1". The reply is matched in onJsonString by comparing
		// url with this same Base+StudentProfile concatenation.
		HashMap<String, Object> params = new HashMap<>();
		params.put("userId", sp.getInt("userId", 1));
		params.put("token", sp.getString("token", "1"));
		params.put("studentId", sp.getInt("studentId", 1));
		new MyHttpUtil(this).postJson(params, CommonUrl.Base+CommonUrl.StudentProfile);
	
	}
	//获取个人信息
	private void aboutNetData2() {
		// Called only after a successful student reply, so the two profile requests run one after
		// the other, never at the same time.
		HashMap<String, Object> params = new HashMap<>();
		params.put("userId", sp.getInt("userId", 1));
		params.put("token", sp.getString("token", "1"));
		params.put("studentId", sp.getInt("studentId", 1));
		new MyHttpUtil(this).postJson(params, CommonUrl.Base+CommonUrl.ParentProfile);
	}

	@Override
	public void onJsonString(String result,String url) throws Exception {
		// A null url is handled like a failure: MainActivity opens with failure=true after 10 ms,
		// and this screen finishes after 210 ms.
		if(url==null){
			//没有请求标识时按失败处理,直接进入主界面
			Log.i("TAG", "welcome null:"+result);
			new Timer().schedule(new TimerTask() {
				@Override
				public void run() {
					Intent intent = new Intent(WelcomeStart.this,
							MainActivity.class);
					intent.putExtra("failure", true);
					startActivity(intent);
				}
			}, 10);

			new Timer().schedule(new TimerTask() {
				@Override
				public void run() {
					finish();
				}
			}, 210);
			
		}else if (url.equals(CommonUrl.Base+CommonUrl.StudentProfile)) {
			Log.i("TAG", "Welcome学生个人信息"+result);
			Editor editor=studentSp.edit();
			// "sresult" is only committed by the apply in the status-0 branch; on any other status
			// this pending edit is dropped and studentSp is cleared.
			editor.putString("sresult", result);
			StudentProfile profile=new Gson().fromJson(result, StudentProfile.class);
			// Status 0 is success. For example, with status 0 the name and gold beans are saved,
			// the student flag becomes true and the parent request is sent.
			if (profile.getHeader().getStatus()==0) {
				editor.putString("stuName", profile.getBody().getName());
				editor.putInt("goldBeans", profile.getBody().getGoldBeans());
				editor.apply();
				studentProfileLoaded=true;
				aboutNetData2();//获取个人信息
			}else {
				// A worker thread needs a Looper to show a Toast. The looper is quit first, so
				// Looper.loop returns once the Toast is shown.
				Looper.prepare();
				Toast.makeText(this, "用户认证过期,请重新登录", Toast.LENGTH_LONG).show();
				//用户没登录,清除所有本地信息
				Editor userEditor=sp.edit();
				// Clearing "userInfo" removes "ISCHECK", so on the next launch it reads its
				// default of true and the user is routed to the start screen.
				userEditor.clear();
				userEditor.apply();
				Editor studentEditor=studentSp.edit();
				studentEditor.clear();
				studentEditor.apply();
				startActivity(new Intent(this, StartActivity.class));
				Looper.myLooper().quitSafely();
				Looper.loop();
			}
		}else if (url.equals(CommonUrl.Base+CommonUrl.ParentProfile)) {
			Log.i("TAG", "Welcome家长个人信息"+result);
			Editor editor=studentSp.edit();
			// Unlike "sresult", "presult" is applied before the status check, so it is written
			// even when the status is not 0.
			editor.putString("presult", result);
			editor.apply();
			ParentProfile pp=new Gson().fromJson(result, ParentProfile.class);
			// The student flag is already true by the time this reply arrives, so a status of 0
			// here lets the check at the end open MainActivity.
			if (pp.getHeader().getStatus()==0) {
				parentProfileLoaded=true;
			}else {
				Looper.prepare();
				Toast.makeText(this, "用户认证过期,请重新登录", Toast.LENGTH_LONG).show();
				Editor userEditor=sp.edit();
				userEditor.clear();
				userEditor.apply();
				Editor studentEditor=studentSp.edit();
				studentEditor.clear();
				studentEditor.apply();
				startActivity(new Intent(this, StartActivity.class));
				Looper.myLooper().quitSafely();
				Looper.loop();
			}
		}else if ("failure".equals(url)) {
			//网络请求失败
			Log.i("TAG", "Welcome网络请求失败"+result);
			// A url of "failure" opens MainActivity with failure=true after 10 ms, and this screen
			// finishes after 110 ms.
			new Timer().schedule(new TimerTask() {
				@Override
				public void run() {
					Intent intent = new Intent(WelcomeStart.this,
							MainActivity.class);
					intent.putExtra("failure", true);
					startActivity(intent);
				}
			}, 10);

			new Timer().schedule(new TimerTask() {
				@Override
				public void run() {
					finish();
				}
			}, 110);
		}
		// Checked after every branch. After the student reply the flags are (true, false) and
		// nothing happens. After a successful parent reply they are (true, true), so MainActivity
		// starts and this screen finishes 100 ms later.
		if(studentProfileLoaded&&parentProfileLoaded){
			startActivity(new Intent(this, MainActivity.class));
			new Timer().schedule(new TimerTask() {
				@Override
				public void run() {
					finish();
				}
			}, 100);
		}
	}
}
