/*
 * Shows one class summary passed in the launching intent under summary, with each <br> turned into
 * a line break, and copies the summary to the clipboard on a long press.
 */
package com.sylavia.lilyenglishparents.baby_performance;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.update.BaseActivity;
import com.sylavia.lilyenglishparents.utils.MyUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class ClassReportClassSummaryActivity extends BaseActivity {

    private TextView tv_class_summary_content;
    private ImageView iv_back_id;
    private String summary;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyUtils.setWindow(getWindow());
        setContentView(R.layout.activity_baby_class_report_classsummary);
        // summary must be read before initWidget, which displays it.
        summary = getIntent().getStringExtra("summary");
        initWidget();
        iv_back_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tv_class_summary_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cmb = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                // The clipboard gets the raw summary, so any <br> tags are copied as they are
                // rather than as line breaks.
                cmb.setPrimaryClip(ClipData.newPlainText(null,summary));
                Toast.makeText(ClassReportClassSummaryActivity.this, "文本已复制，快去粘贴吧~",Toast.LENGTH_SHORT).show();
                // Returning false leaves the long press unconsumed, so the view's own long-click
                // handling can still run.
                return false;
            }
        });
    }

    private void initWidget() {
        iv_back_id = (ImageView) findViewById(R.id.iv_back_id);
        tv_class_summary_content = (TextView) findViewById(R.id.tv_class_summary_content);
        tv_class_summary_content.setText(summary.replace("<br>","\n"));
    }
}
