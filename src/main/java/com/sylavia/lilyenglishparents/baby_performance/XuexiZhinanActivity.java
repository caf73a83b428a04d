/*
 * Switches between two guide pages in a ViewPager, with a pair of radio buttons kept in step with
 * it. Checking a button moves the pager, and selecting a page checks the matching button and sends
 * an analytics event naming that course. getData fixes the order: page 0 is XueqizhinanYuFragment,
 * paired with rb_yuke_id, and page 1 is XueqizhinanYueFragment, paired with rb_yueke_id. Both the
 * radio switch and onPageSelected depend on that order, so reordering the list means changing
 * both.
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
import com.sylavia.lilyenglishparents.fragment.XueqizhinanYuFragment;
import com.sylavia.lilyenglishparents.fragment.XueqizhinanYueFragment;
import com.sylavia.lilyenglishparents.update.BaseActivity;
import com.sylavia.lilyenglishparents.utils.MyUtils;
import com.sylavia.lilyenglishparents.utils.SensorDataUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

//学习指南
public class XuexiZhinanActivity extends BaseActivity {

    private ImageView iv_back_id;
    private RadioButton rb_yueke_id;
    private RadioButton rb_yuke_id;
    private ViewPager pager;
    /**
     * The index order matters: 0 is the Yu fragment and 1 is the Yue fragment, matching both
     * switch statements.
     */
    private List<Fragment> fragmentList;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        MyUtils.setWindow(getWindow());
        setContentView(R.layout.activity_xuexi_zhinan);

        initWidget();

        iv_back_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }


    private void initWidget(){
        iv_back_id= (ImageView)findViewById(R.id.iv_back_id);
        pager = (ViewPager) findViewById(R.id.id_viewPager);
        RadioGroup radioGroup= (RadioGroup) findViewById(R.id.rg_yu_or_yue_report);
        rb_yueke_id= (RadioButton) findViewById(R.id.rb_yueke_id);
        rb_yuke_id= (RadioButton) findViewById(R.id.rb_yuke_id);
        pager=(ViewPager)findViewById(R.id.id_viewPager);
        fragmentList = getData();
        MyFragmentPagerAdapter mAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(),fragmentList);
        pager.setAdapter(mAdapter);
        // The page-change listener is added only after this call, so the initial selection of page
        // 0 sends no analytics event.
        pager.setCurrentItem(0);
        pager.addOnPageChangeListener(new TabOnPageChangeListener());
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_yueke_id:
                        // Passing false jumps straight to the page without the scroll animation.
                        pager.setCurrentItem(1,false);
                        break;

                    case R.id.rb_yuke_id:
                        pager.setCurrentItem(0,false);
                        break;

                    default:
                        break;
                }
                // Every checked change is reported, including those made by onPageSelected when it
                // switches the checked button.
                SensorsDataAutoTrackHelper.trackRadioGroup(group,checkedId);
            }
        });
    }

    // 初始化数据
    private List<Fragment> getData() {
        // 将要分页显示的Fragment装入列表中
        fragmentList = new ArrayList<Fragment>();

        XueqizhinanYueFragment yueFragment=new XueqizhinanYueFragment();
        XueqizhinanYuFragment yuFragment=new XueqizhinanYuFragment();
        // Yu is added first and Yue second, giving the index order that both switches rely on.
        fragmentList.add(yuFragment);
        fragmentList.add(yueFragment);
        return fragmentList;
    }

    // 设置监听器
    public class TabOnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Only page selection is handled; the scroll and scroll-state callbacks are left empty.
         */
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // Checking the button here keeps the radio row in step after a swipe; indices other
            // than 0 and 1 do nothing, and the adapter holds only these two pages.
            switch (arg0) {
                case 0:
                    rb_yuke_id.setChecked(true);
                    //神策统计
                    SensorDataUtil.getInstance().sensorviewTeachGuideList("语课");
                    break;

                case 1:
                    rb_yueke_id.setChecked(true);
                    //神策统计
                    SensorDataUtil.getInstance().sensorviewTeachGuideList("阅课");
                    break;
            }
        }
    }

}
