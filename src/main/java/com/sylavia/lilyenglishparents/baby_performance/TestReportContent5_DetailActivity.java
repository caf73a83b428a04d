/*
 * Lists the self-reading result items that TestReportContent5Activity hands over. That screen
 * opens this one only after checking that the list is non-empty. onCreate reads the list from the
 * "SelfReadScoreItemInfos" extra, builds a SelfReadCollectAdapter on it and wires the back button.
 * No network call is made.
 */
package com.sylavia.lilyenglishparents.baby_performance;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.defadapter.SelfReadCollectAdapter;
import com.sylavia.lilyenglishparents.entity.SelfReadScoreItemInfos;
import com.sylavia.lilyenglishparents.update.BaseActivity;
import com.sylavia.lilyenglishparents.utils.MyUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class TestReportContent5_DetailActivity extends BaseActivity {
    private SelfReadCollectAdapter adapter;
    private ListView listView;
    private ImageView iv_back_id;
    private List<SelfReadScoreItemInfos> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyUtils.setWindow(getWindow());
        setContentView(R.layout.activity_baby_test_report_content5_detail);
        listView = findViewById(R.id.listView_selfread_report);


        // The deserialized extra replaces the initial empty list. The key must match the one
        // TestReportContent5Activity writes.
        mList = (List<SelfReadScoreItemInfos>) getIntent().getSerializableExtra("SelfReadScoreItemInfos");

        iv_back_id = findViewById(R.id.iv_back_id);
        iv_back_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        adapter = new SelfReadCollectAdapter(this, mList);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

}
