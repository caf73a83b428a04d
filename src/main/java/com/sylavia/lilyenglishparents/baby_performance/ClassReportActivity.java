/*
 * Shows two class-report pages in a ViewPager and keeps a pair of radio buttons in step with the
 * visible page. Page 0 holds ClassReportYuFragment and page 1 ClassReportYueFragment. Checking a
 * radio button jumps the pager to its page. Selecting a page checks its button and logs an
 * analytics view event with that page's label.
 */
package com.sylavia.lilyenglishparents.baby_performance;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.defadapter.MyFragmentPagerAdapter;
import com.sylavia.lilyenglishparents.fragment.ClassReportYuFragment;
import com.sylavia.lilyenglishparents.fragment.ClassReportYueFragment;
import com.sylavia.lilyenglishparents.update.BaseActivity;
import com.sylavia.lilyenglishparents.utils.MyUtils;
import com.sylavia.lilyenglishparents.utils.SensorDataUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class ClassReportActivity extends BaseActivity {
    //控件
    private ViewPager pager;
    private ImageView iv_back_id;
    private RadioButton rb_yueke_id, rb_yuke_id;
    //私有变量
    private List<Fragment> fragmentList;//碎片

    /**
     * initWidget must run first, since it assigns iv_back_id.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyUtils.setWindow(getWindow());
        setContentView(R.layout.activity_baby_class_report);
        initWidget();//初始化控件
        iv_back_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initWidget() {
        //控件获取
        iv_back_id = (ImageView) findViewById(R.id.iv_back_id);
        pager = (ViewPager) findViewById(R.id.id_viewPager);
        RadioGroup rg = (RadioGroup) findViewById(R.id.rg_yu_or_yue_report);
        rb_yueke_id = (RadioButton) findViewById(R.id.rb_yueke_id);
        rb_yuke_id = (RadioButton) findViewById(R.id.rb_yuke_id);

        pager = (ViewPager) findViewById(R.id.id_viewPager);
        fragmentList = getData();//填充fragment
        //填充viewPager
        MyFragmentPagerAdapter pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        // The adapter gets the list built by getData, and that list's order fixes which page index
        // each radio button maps to.
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(0);
        // The listener is added after setCurrentItem(0), so opening the screen does not call
        // onPageSelected or log a view event.
        pager.addOnPageChangeListener(new TabOnPageChangeListener());

        //设置单选监听
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Passing false turns off the scroll animation. rb_yueke_id maps to page 1 and
                // rb_yuke_id to page 0, matching getData's order.
                switch (checkedId) {
                    case R.id.rb_yueke_id:
                        pager.setCurrentItem(1, false);
                        break;
                    case R.id.rb_yuke_id:
                        pager.setCurrentItem(0, false);
                        break;
                }
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });
    }


    /**
     * 填充fragment
     */
    private List<Fragment> getData() {
        // Assigns the field as well as returning the list; yuke is added first, so it becomes page
        // 0.
        fragmentList = new ArrayList<Fragment>();

        Fragment yueke = new ClassReportYueFragment();
        Fragment yuke = new ClassReportYuFragment();
        fragmentList.add(yuke);
        fragmentList.add(yueke);
        return fragmentList;
    }

    /**
     * 顶部滑动定义
     */
    public class TabOnPageChangeListener implements ViewPager.OnPageChangeListener {
        //页面选中
        public void onPageSelected(int i) {
            // Mirrors the radio listener: setChecked fires onCheckedChanged, which asks for the
            // page that is already shown.
            switch (i) {
                case 0:
                    rb_yuke_id.setChecked(true);
                    SensorDataUtil.getInstance().sensorviewCourseRecordList("语课");//神策记录语课课程记录列表浏览事件
                    break;
                case 1:
                    rb_yueke_id.setChecked(true);
                    SensorDataUtil.getInstance().sensorviewCourseRecordList("阅课");//神策记录阅课课程记录列表浏览事件
                    break;
            }
        }

        //页面滑动时
        public void onPageScrolled(int i, float v, int i1) {

        }

        //页面改变状态
        public void onPageScrollStateChanged(int i) {
        }
    }
}
