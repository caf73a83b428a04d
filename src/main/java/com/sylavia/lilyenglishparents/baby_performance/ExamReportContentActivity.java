/*
 * Shows one exam report screen: onCreate sets the window through MyUtils, inflates the layout,
 * finds the back button and hands its clicks to an ExamReportBackListener built with this
 * activity.
 */
package com.sylavia.lilyenglishparents.baby_performance;

import android.os.Bundle;
import android.widget.ImageView;

import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.utils.MyUtils;
import com.sylavia.lilyenglishparents.update.BaseActivity;

/*
- 考试单项报告内容界面*/
public class ExamReportContentActivity extends BaseActivity {

  private ImageView backButton;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    MyUtils.setWindow(getWindow());
    setContentView(R.layout.activity_baby_exam_report_content);
    // initViews must run before the listener is attached, because backButton stays null until
    // findViewById assigns it.
    initViews();
    backButton.setOnClickListener(new ExamReportBackListener(ExamReportContentActivity.this));

  }

  private void initViews() {
    backButton = (ImageView) findViewById(R.id.iv_back_id);
  }
}
