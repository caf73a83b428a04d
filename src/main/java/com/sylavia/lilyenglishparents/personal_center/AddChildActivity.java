/*
 * Verifies a child by name and mobile number, then moves on to choosing the parent's identity.
 * next posts verifyStudent. On status 0, onJsonString stores the student mobile and name in
 * "registerInfo", where AddBindPhoneNumberActivity reads them, and opens AddChooseIdentifyActivity
 * with the child's name. Any other status shows the header detail in a MyDialog. A null tag or the
 * tag "failure" shows the raw reply in a toast.
 */
package com.sylavia.lilyenglishparents.personal_center;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.defiview.MyDialog;
import com.sylavia.lilyenglishparents.entity.CommonUrl;
import com.sylavia.lilyenglishparents.entity.StudentVertify;
import com.sylavia.lilyenglishparents.inner.PostJsonInner;
import com.sylavia.lilyenglishparents.update.BaseActivity;
import com.sylavia.lilyenglishparents.utils.MyHttpUtil;
import com.sylavia.lilyenglishparents.utils.MyUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.Map;

public class AddChildActivity extends BaseActivity implements PostJsonInner{
	private ImageView iv_back_id;
	private EditText et_name_id, et_childid_id;
	/**
	 * The "registerInfo" preferences, which carry the verified student details to later screens.
	 */
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyUtils.setWindow(getWindow());
	    setContentView(R.layout.activity_person_add_child);

		initWidget();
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
	private void initWidget(){
		et_name_id = (EditText) findViewById(R.id.et_name_id);
		et_childid_id = (EditText) findViewById(R.id.et_childid_id);
		iv_back_id = (ImageView) findViewById(R.id.iv_back_id);
		sp = getSharedPreferences("registerInfo", Context.MODE_PRIVATE);
	}

	/*
	 * 下一步按钮点击事件
	 */
	public void next(View v){
		String studentName = et_name_id.getText().toString();
		// Both fields are sent as typed, with no check for empty text.
		String studentMobile = et_childid_id.getText().toString();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("studentMobile", studentMobile); // 学生已经绑定的手机号
		params.put("studentName", studentName); // 学生已经绑定的姓名
		MyHttpUtil myHttpUtil = new MyHttpUtil(AddChildActivity.this);
		myHttpUtil.postJson(params, CommonUrl.Base + CommonUrl.verifyStudent);
	}

	@Override
	public void onJsonString(String jsonString, String tag) throws Exception {
		Log.i("result", jsonString);
		if (tag == null) {
			Log.i("TAG", "RegisterActivity网络请求"+jsonString);
			// The callback may arrive off the main thread, so a Looper is prepared so the toast
			// can be shown; it is quit first, so loop() returns once the toast is shown.
			Looper.prepare();
			Toast.makeText(AddChildActivity.this, jsonString, Toast.LENGTH_LONG).show();
			Looper.myLooper().quitSafely();
			Looper.loop();
		}else if (tag.equals(CommonUrl.Base + CommonUrl.verifyStudent)) {
			Log.i("TAG", "RegisterActivity验证学生身份"+jsonString);
			StudentVertify studentVertify = new Gson().fromJson(jsonString, StudentVertify.class);

			// Status 0 means the student was found; the values stored next are read back from the
			// input fields, not from the reply.
			if (studentVertify.getHeader().getStatus() == 0) {
				SharedPreferences.Editor mEdit1 = sp.edit();
				mEdit1.putString("studentMobile", et_childid_id.getText().toString()); // 绑定学生的手机号
				mEdit1.putString("studentName", et_name_id.getText().toString()); // 绑定的学生姓名
				// apply updates the in-memory preferences at once, so the next screen already sees
				// these values even though the disk write is asynchronous.
				mEdit1.apply();
				Intent intent = new Intent(AddChildActivity.this, AddChooseIdentifyActivity.class);
				intent.putExtra("childName", et_name_id.getText().toString());
				startActivity(intent);
			}else {
				Looper.prepare();
				// The dialog shows the header detail as text; toString() fails if the detail is
				// null.
				MyDialog myDialog = new MyDialog(AddChildActivity.this, studentVertify.getHeader().getDetail().toString());
				myDialog.show();
				Looper.loop();
			}
			
		} else if ("failure".equals(tag)) {
			Log.i("TAG", "RegisterActivity网络请求失败");
			Looper.prepare();
			Toast.makeText(AddChildActivity.this, jsonString, Toast.LENGTH_LONG).show();
			Looper.myLooper().quitSafely();
			Looper.loop();
		}
	}

}
