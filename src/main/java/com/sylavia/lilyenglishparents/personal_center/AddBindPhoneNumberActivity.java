/*
 * Binds a phone number to a child through SMS verification. With a valid number, the code button
 * starts a 60-second countdown and posts sendAuthCode, and the reply's smsRecordId is kept. The
 * text watcher enables the bind button only when a code is typed and the number is valid. That
 * button posts verifyAuthCode with the kept id. On status 0, onJsonString posts bindStudent with
 * the student data from the "registerInfo" preferences. Each reply is routed by the url passed
 * back as its tag.
 */
package com.sylavia.lilyenglishparents.personal_center;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.defiview.MyPhoneNumberDialog;
import com.sylavia.lilyenglishparents.entity.CommonUrl;
import com.sylavia.lilyenglishparents.entity.YanzhengCheck;
import com.sylavia.lilyenglishparents.entity.YanzhengCode;
import com.sylavia.lilyenglishparents.inner.PostJsonInner;
import com.sylavia.lilyenglishparents.inner.TimeCountInner;
import com.sylavia.lilyenglishparents.update.BaseActivity;
import com.sylavia.lilyenglishparents.utils.MobileNumFormatCheck;
import com.sylavia.lilyenglishparents.utils.MyHttpUtil;
import com.sylavia.lilyenglishparents.utils.MyUtils;
import com.sylavia.lilyenglishparents.utils.TimeCount;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.Map;

public class AddBindPhoneNumberActivity extends BaseActivity implements TimeCountInner, PostJsonInner {
	private EditText et_yanzhengma, account;
	/**
	 * smsRecordId stays null until a sendAuthCode reply arrives; pressing bind earlier sends it as
	 * null.
	 */
	private String relationRole, smsRecordId;
	private Button checking, btn_bind_login_id;
	/**
	 * The countdown drives onTimeTick and onTimeFinish, which lock and then unlock the code
	 * button.
	 */
	private TimeCount time;
	private ImageView iv_back_id;
	private Context context;
	/**
	 * sp is "registerInfo", which holds the student mobile, student name and addrelationRole
	 * written by earlier screens; sp2 is "userInfo", which supplies clientId.
	 */
	private SharedPreferences sp, sp2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyUtils.setWindow(getWindow());
		setContentView(R.layout.activity_addchild_bind_phone);
		initWidget();
		aboutPassword();
		aboutChecking();
		aboutLogin();
		iv_back_id.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	}

	/*
	 * 初始化控件
	 */
	private void initWidget() {
		context = getApplicationContext();
		// 60000 ms in total with a tick every 1000 ms; this activity is passed as the
		// TimeCountInner that receives the ticks.
		time = new TimeCount(60000L, 1000L, this);
		checking = (Button) findViewById(R.id.btn_verificationcode_id);
		btn_bind_login_id = (Button) findViewById(R.id.btn_bind_login_id);
		account = (EditText) findViewById(R.id.et_account_id);
		et_yanzhengma = (EditText) findViewById(R.id.et_yanzhengma);
		iv_back_id = (ImageView) findViewById(R.id.iv_back_id);
		sp = getSharedPreferences("registerInfo", Context.MODE_PRIVATE);
		sp2 = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// Read once at creation, with "" when absent; a role stored later is not seen by this
		// screen.
		relationRole = sp.getString("addrelationRole", "");
	}

	// 获取验证码
	private void aboutChecking() {
		checking.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The countdown starts and the code is requested only for a number that passes
				// isMobileNum; otherwise the phone number dialog is shown and nothing is sent.
				if (MobileNumFormatCheck.isMobileNum(account.getText().toString())) {
					time.start(); // 倒计时
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("mobile", account.getText().toString()); // 用户手机号码
					params.put("clientId", sp2.getString("clientId", "User not authorized")); // 客户端id
					MyHttpUtil myHttpUtil = new MyHttpUtil(AddBindPhoneNumberActivity.this);
					myHttpUtil.postJson(params, CommonUrl.Base + CommonUrl.sendAuthCode);
				} else {
					new MyPhoneNumberDialog(AddBindPhoneNumberActivity.this).show();
				}
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	}

	// 填充信息
	private void aboutPassword() {
		et_yanzhengma.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence seq, int start, int before, int count) {
				// Runs on every edit of the code field. While the field is non-empty, each
				// keystroke checks the number again and shows the dialog each time it is invalid.
				if (seq.length() > 0) {
					if (!MobileNumFormatCheck.isMobileNum(account.getText().toString())) {
						btn_bind_login_id.setEnabled(false);
						btn_bind_login_id.setBackground(ContextCompat.getDrawable(context,
								R.mipmap.nav_denglu_button_dis));
						new MyPhoneNumberDialog(AddBindPhoneNumberActivity.this).show();
					} else {
						btn_bind_login_id.setEnabled(true);
						btn_bind_login_id.setBackground(ContextCompat.getDrawable(context,
								R.mipmap.nav_denglu_button_nor));
					}
				} else {
					// An emptied code field always disables the bind button.
					btn_bind_login_id.setEnabled(false);
					btn_bind_login_id.setBackground(ContextCompat.getDrawable(context, R.mipmap.nav_denglu_button_dis));
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void aboutLogin() {
		btn_bind_login_id.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click handler sends whatever the fields hold; the only gate is the enabled
				// state that the text watcher sets.
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("smsRecordId", smsRecordId); // 获取到验证码的时候返回的smsRecordId
				params.put("mobile", account.getText().toString()); // 手机号码
				params.put("smsCode", et_yanzhengma.getText().toString()); // 用户输入的短信验证码
				params.put("clientId", sp2.getString("clientId", "User not authorized")); // 客户端id
				MyHttpUtil myHttpUtil = new MyHttpUtil(AddBindPhoneNumberActivity.this);
				myHttpUtil.postJson(params, CommonUrl.Base + CommonUrl.verifyAuthCode);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	}

	@Override
	public void onTimeFinish() {
		// When the countdown ends, the button can be clicked again to request a new code.
		checking.setText("重新验证");
		checking.setClickable(true);
		checking.setBackground(ContextCompat.getDrawable(context, R.mipmap.nav_yanzhengma_button_nor));
	}

	@Override
	public void onTimeTick(long millisUntilFinished, long interval) {
		// Each tick keeps the button unclickable, so a new code cannot be requested while the
		// count runs.
		checking.setClickable(false);
		checking.setBackground(ContextCompat.getDrawable(context, R.mipmap.nav_yanzhengma_dis));
		// With interval 1000, 59000 ms remaining shows "59s"; integer division rounds down.
		checking.setText(millisUntilFinished / interval + "s");
	}

	@Override
	public void onJsonString(String jsonString, String tag) throws Exception {
		if (tag.equals(CommonUrl.Base + CommonUrl.sendAuthCode)) { // 获取验证码
			Log.i("TAG", "AddBindPhoneNumberActivity验证码id" + jsonString);
			YanzhengCode yanzhengCode = new Gson().fromJson(jsonString, YanzhengCode.class);
			// Concatenating with "" turns the returned record id into a String for the
			// verifyAuthCode request.
			smsRecordId = ""+yanzhengCode.getBody().getSmsRecordId();
		} else if (tag.equals(CommonUrl.Base + CommonUrl.verifyAuthCode)) { // 验证码验证
			Log.i("TAG", "AddBindPhoneNumberActivity验证码验证" + jsonString);
			YanzhengCheck yanzhengCheck = new Gson().fromJson(jsonString, YanzhengCheck.class);
			// Binding goes ahead only when verification returns status 0; any other status is
			// silently ignored.
			if (yanzhengCheck.getHeader().getStatus() == 0) {
				Map<String, Object> params = new HashMap<String, Object>();
				// studentMobile and studentName are read from "registerInfo", where
				// AddChildActivity stored them after verifying the student.
				params.put("studentMobile", sp.getString("studentMobile", "")); // 学生手机号
				params.put("studentName", sp.getString("studentName", "")); // 学生姓名
				params.put("mobile", account.getText().toString()); // 手机号码
				params.put("relationRole", relationRole); // 身份
				MyHttpUtil myHttpUtil = new MyHttpUtil(AddBindPhoneNumberActivity.this);
				myHttpUtil.postJson(params, CommonUrl.Base + CommonUrl.bindStudent);
			}
		} else if (tag.equals(CommonUrl.Base + CommonUrl.bindStudent)) { // 绑定并登录
			// The bindStudent reply is only logged; nothing else happens after binding.
			Log.i("TAG", "AddBindPhoneNumberActivity绑定并登录" + jsonString);
		}
	}

}
