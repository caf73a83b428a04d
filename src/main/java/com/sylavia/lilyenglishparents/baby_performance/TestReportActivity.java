/*
 * Hosts two report fragments in a ViewPager and keeps a radio group in step with it in both
 * directions. A swipe fires onPageSelected, which checks the matching button and reports which
 * list was viewed. Checking a button moves the pager with no animation. A check made from
 * onPageSelected fires onCheckedChanged, which asks for the page already shown; ViewPager ignores
 * that, so the two listeners do not keep calling each other.
 */
package com.sylavia.lilyenglishparents.baby_performance;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.defadapter.MyFragmentPagerAdapter;
import com.sylavia.lilyenglishparents.fragment.TestReportYuFragment;
import com.sylavia.lilyenglishparents.fragment.TestReportYueFragment;
import com.sylavia.lilyenglishparents.update.BaseActivity;
import com.sylavia.lilyenglishparents.utils.MyUtils;
import com.sylavia.lilyenglishparents.utils.SensorDataUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The homework reports: the 语课 list (page 0) and the 阅课 list (page 1), as ClassReportActivity
 * hosts the class reports.
 */
public class TestReportActivity extends BaseActivity {
    private ViewPager pager;
    private RadioButton rb_yuke_id, rb_yueke_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyUtils.setWindow(getWindow());
        setContentView(R.layout.activity_baby_test_report);
        pager = (ViewPager) findViewById(R.id.id_viewPager);
        rb_yuke_id = (RadioButton) findViewById(R.id.rb_yuke_id);
        rb_yueke_id = (RadioButton) findViewById(R.id.rb_yueke_id);
        // The list order sets the mapping both listeners use: index 0 is the 语课 fragment and index
        // 1 the 阅课 fragment.
        List<Fragment> fragmentList = new ArrayList<Fragment>();
        fragmentList.add(new TestReportYuFragment());
        fragmentList.add(new TestReportYueFragment());
        pager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // setChecked fires the group's listener, which finds the pager already on that page.
            @Override
            public void onPageSelected(int i) {
                (i == 0 ? rb_yuke_id : rb_yueke_id).setChecked(true);
                SensorDataUtil.getInstance().sensorviewHomeworkRecordList(i == 0 ? "语课" : "阅课");
            }
        });
        ((RadioGroup) findViewById(R.id.rg_yu_or_yue_report)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any id other than rb_yueke_id maps to page 0, including -1 when the group's
                // check is cleared.
                pager.setCurrentItem(checkedId == R.id.rb_yueke_id ? 1 : 0, false);
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });
        findViewById(R.id.iv_back_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
