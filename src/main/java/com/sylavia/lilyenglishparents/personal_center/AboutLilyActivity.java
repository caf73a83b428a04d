/*
 * Shows the installed app's version name after the fixed prefix "LILY家长V", with a back button that
 * closes the screen. If the package lookup fails, the stack trace is printed and the version text
 * keeps its layout value.
 */
package com.sylavia.lilyenglishparents.personal_center;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.update.BaseActivity;
import com.sylavia.lilyenglishparents.utils.MyUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class AboutLilyActivity extends BaseActivity {
	private TextView tv_version;
	private ImageView iv_back_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 MyUtils.setWindow(getWindow());
		setContentView(R.layout.activity_person_about_lily);
		
		iv_back_id = (ImageView) findViewById(R.id.iv_back_id);
		tv_version = (TextView) findViewById(R.id.tv_version);
		
		iv_back_id.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		
        // Flag 0 asks for basic package info only, which is enough to read versionName.
        try {
            PackageManager packageManager = getPackageManager();
            // 获取当前应用的包信息，从中读取版本名
            PackageInfo packInfo = packageManager.getPackageInfo(
                    getPackageName(), 0);
            String version = packInfo.versionName;
            // The version name follows "V" with no space between them.
            tv_version.setText("LILY家长V"+version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
	}

}
