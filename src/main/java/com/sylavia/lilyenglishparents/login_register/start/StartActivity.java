/*
 * Shows the start screen from which the user opens the login or registration screen, with a
 * sign-up click recorded before registration opens. Every time the screen resumes, it ends any
 * logged-in DemoHelper session so that a fresh login starts clean. It also holds a helper that
 * asks for the phone-state permission and caches the device id in the "userInfo" preferences under
 * "clientId". When the permission has to be requested, the answer arrives in
 * onRequestPermissionsResult under request code 3906, which then stores the id.
 */
package com.sylavia.lilyenglishparents.login_register.start;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.hyphenate.EMCallBack;
import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.login_register.login.LoginActivity;
import com.sylavia.lilyenglishparents.login_register.register.RegisterActivity;
import com.sylavia.lilyenglishparents.update.BaseActivity;
import com.sylavia.lilyenglishparents.utils.MyUtils;
import com.sylavia.lilyenglishparents.utils.SensorDataUtil;
import com.ralvenia.DemoHelper;

public class StartActivity extends BaseActivity {
	
	/**
	 * Points at the "userInfo" preferences. It is looked up again on each path that reads or
	 * writes "clientId", so no path depends on an earlier one having set it.
	 */
	private SharedPreferences sp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		MyUtils.setWindow(getWindow());
		setContentView(R.layout.activity_start);
	}
	
	/**
	 * On API 23 and above the permission is checked at runtime. If it is missing, only the request
	 * is sent, and the id is stored later in onRequestPermissionsResult. If it is granted, or on
	 * older versions where it is granted at install, the cached id is read straight away.
	 */
	private void aboutRequestPermission() {
		Log.i("TAG","权限StartActivity开始");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// 检查该权限是否已经获取
			int i = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
			// 权限是否已经 授权 GRANTED---授权 DINIED---拒绝
			if (i != PackageManager.PERMISSION_GRANTED) {
				Log.i("TAG","权限弹出请求权限对话框");
				// 如果没有授予该权限，就去提示用户请求
				ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.READ_PHONE_STATE }, 3906);
		
			}else{
				Log.i("TAG","权限1用户同意授予权限");
				sp = getSharedPreferences("userInfo", MODE_PRIVATE);
				String DEVICE_ID=sp.getString("clientId", null);
				// TelephonyManager is only queried when no id is cached, so the stored "clientId"
				// is written once and reused on later calls.
				if(DEVICE_ID==null){
					TelephonyManager phone=(TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
					DEVICE_ID=phone.getDeviceId();
					Editor editor=sp.edit();
					editor.putString("clientId", DEVICE_ID);
					editor.apply();
					Log.i("TAG","权限1DEVICE_ID"+DEVICE_ID);					
				}
			}
		}else{		
			sp = getSharedPreferences("userInfo", MODE_PRIVATE);
			String DEVICE_ID=sp.getString("clientId", null);
			if(DEVICE_ID==null){
				TelephonyManager phone=(TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				DEVICE_ID=phone.getDeviceId();
				Editor editor=sp.edit();
				editor.putString("clientId", DEVICE_ID);
				editor.apply();
				Log.i("TAG","权限2DEVICE_ID"+DEVICE_ID);
			}
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only request code 3906 is handled; results for any other code fall through and are
		// ignored.
		switch (requestCode) {
		case 3906:
			// 如果请求被取消，结果数组为空
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				Log.i("TAG","权限3用户同意授予权限");
				sp = getSharedPreferences("userInfo", MODE_PRIVATE);
				String DEVICE_ID=sp.getString("clientId", null);
				if(DEVICE_ID==null){
					TelephonyManager phone=(TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
					DEVICE_ID=phone.getDeviceId();
					Editor editor=sp.edit();
					editor.putString("clientId", DEVICE_ID);
					editor.apply();
					Log.i("TAG","权限3DEVICE_ID"+DEVICE_ID);					
				}
			} else {
				Log.i("TAG","权限用户拒绝授予权限");
				// On denial nothing is written, so "clientId" stays absent and a later grant can
				// still fill it.
				Toast.makeText(this, "您拒绝了电话相关权限,可能影响部分功能的使用,可以在授权管理里重新允许该权限。", Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

	public void login(View v) {
		startActivity(new Intent(this, LoginActivity.class));
	}

	public void register(View v) {
		// The sign-up click is recorded before RegisterActivity is opened.
		SensorDataUtil.getInstance().sensorclickSignUp();
		startActivity(new Intent(this, RegisterActivity.class));
	}
	/**
	 * 回到登录界面时，若环信仍处于登录状态则退出登录并解绑
	 */
	private void LogoutHX(){
		// Logout is only attempted while a session is logged in, so resuming an already logged-out
		// screen does nothing.
		if(DemoHelper.getInstance().isLoggedIn()){
			DemoHelper.getInstance().logout(true, new EMCallBack() {

				@Override
				public void onSuccess() {
					StartActivity.this.runOnUiThread(new Runnable() {
						public void run() {

						}
					});
				}

				@Override
				public void onProgress(int progress, String status) {

				}

				@Override
				public void onError(int code, String message) {
					// The failure toast is posted through runOnUiThread because the callback is
					// not assumed to run on the main thread.
					StartActivity.this.runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(getApplicationContext(), "unbind devicetokens failed", Toast.LENGTH_SHORT).show();
						}
					});
				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen, for example on coming back from login. Any
		// exception from the logout call is caught and printed so that it cannot break resuming
		// the activity.
		try {
			LogoutHX();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
