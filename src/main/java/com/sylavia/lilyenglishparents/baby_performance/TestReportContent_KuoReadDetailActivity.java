/*
 * Shows the per-chapter scores built by TestReportContent_KuoReadActivity as a list whose groups
 * are all expanded and cannot be collapsed. The two parallel lists come from intent extras and go
 * to MyKuoAdapter together with a group row layout and a child row layout.
 */
package com.sylavia.lilyenglishparents.baby_performance;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.defadapter.MyKuoAdapter;
import com.sylavia.lilyenglishparents.entity.GroupVoiceReport;
import com.sylavia.lilyenglishparents.update.BaseActivity;
import com.sylavia.lilyenglishparents.utils.MyUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class TestReportContent_KuoReadDetailActivity extends BaseActivity {

    private ExpandableListView expandableListView;
    private ImageView iv_back_id;

    public ArrayList<GroupVoiceReport> groupList;
    public ArrayList<List> childList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyUtils.setWindow(getWindow());
        setContentView(R.layout.activity_baby_test_report_kuoread_detail);

        expandableListView = (ExpandableListView) findViewById(R.id.listView_selfread_report);
        // The unchecked casts rely on the sender having put ArrayLists under these keys;
        // groupList.get(i) pairs with childList.get(i).
        groupList = (ArrayList<GroupVoiceReport>) getIntent().getSerializableExtra("groupList");
        childList = (ArrayList<List>) getIntent().getSerializableExtra("childList");

        iv_back_id = (ImageView) findViewById(R.id.iv_back_id);
        iv_back_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        MyKuoAdapter myExpandableListViewAdapter = new MyKuoAdapter(this,R.layout.item_group_exlist,
                R.layout.item_kuo_exlist,groupList,childList);
        expandableListView.setAdapter(myExpandableListViewAdapter);

        // getCount is read before any group is expanded, when only group rows are visible, so it
        // equals the number of chapters; reading it inside the loop would count child rows as they
        // appear.
        int groupCount = expandableListView.getCount();
        for (int i = 0; i < groupCount; i++) {
            expandableListView.expandGroup(i);
        }

        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView adapterView, View view, int i, long l) {
                SensorsDataAutoTrackHelper.trackExpandableListViewOnGroupClick(adapterView,view,i);
                // Returning true consumes the click, so the list does not toggle the group and
                // every group stays expanded as set above.
                return true;
            }
        });

        expandableListView.setFocusable(false);
    }

}
