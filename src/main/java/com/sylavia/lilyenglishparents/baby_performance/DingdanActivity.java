/*
 * Order screen with two pages in a ViewPager, NopayFragment at position 0 and PaidFragment at
 * position 1, kept in step with a two-button RadioGroup in both directions. Checking a button
 * jumps to its page without animation. Selecting a page checks its button, sends an analytics
 * event and calls refreshGold on that page's fragment. The back icon starts MainActivity and then
 * finishes with a slide transition.
 */
package com.sylavia.lilyenglishparents.baby_performance;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.sylavia.lilyenglishparents.MainActivity;
import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.defadapter.MyFragmentPagerAdapter;
import com.sylavia.lilyenglishparents.fragment.NopayFragment;
import com.sylavia.lilyenglishparents.fragment.PaidFragment;
import com.sylavia.lilyenglishparents.update.BaseActivity;
import com.sylavia.lilyenglishparents.utils.MyUtils;
import com.sylavia.lilyenglishparents.utils.SensorDataUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

//订单
public class DingdanActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mBackIdIv;
    private RadioButton nopay, pay;
    private RadioGroup rg_class_report_id;
    private ViewPager pager;
    private NopayFragment nopayFragment;
    private PaidFragment paidFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyUtils.setWindow(getWindow());
        setContentView(R.layout.activity_dingdan);
        initView();
    }


    private void initView() {
        mBackIdIv = (ImageView) findViewById(R.id.iv_back_id);
        mBackIdIv.setOnClickListener(this);

        //初始化pager
        nopay = (RadioButton) this.findViewById(R.id.nopay);
        pay = (RadioButton) this.findViewById(R.id.pay);
        rg_class_report_id = (RadioGroup) this.findViewById(R.id.rg_yu_or_yue_report);
        pager = (ViewPager) this.findViewById(R.id.id_viewPager);
        // getData also assigns fragmentList and the two fragment fields, which the page listener
        // uses later.
        fragmentList = getData();
        MyFragmentPagerAdapter myFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        pager.setAdapter(myFragmentPagerAdapter);
        // Starts on position 0, the NopayFragment page in getData's order.
        pager.setCurrentItem(0);
        pager.addOnPageChangeListener(new TabOnPageChangeListener());
        // Checking a button moves the pager, and the pager's listener checks the button again.
        // setChecked on a button that is already checked does not notify the group, so the two
        // listeners do not loop.
        rg_class_report_id.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.nopay:
                        // Passing false switches pages at once, without the smooth scroll.
                        pager.setCurrentItem(0, false);
                        break;
                    case R.id.pay:
                        pager.setCurrentItem(1, false);
                        break;
                }
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);

            }
        });
    }

    /**
     * Filled by getData; a fragment's position in this list is its page index in the pager.
     */
    private List<Fragment> fragmentList;

    /**
     * This creates new fragment instances, or after a recreation takes the ones the fragment
     * manager restored (the pager shows those), and assigns them to the fields, so refreshGold in
     * the page listener acts on the fragments actually shown.
     */
    private List<Fragment> getData() {
        //初始化要展示的页面
        fragmentList = new ArrayList<>();
        // Fresh instances are the default when nothing was restored; the loop replaces each with a
        // restored instance of the same class if one exists.
        paidFragment = new PaidFragment();
        nopayFragment = new NopayFragment();
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored instanceof PaidFragment) {
                paidFragment = (PaidFragment) restored;
            } else if (restored instanceof NopayFragment) {
                nopayFragment = (NopayFragment) restored;
            }
        }
        // This order sets the page positions, NopayFragment at 0 and PaidFragment at 1, matching
        // the radio cases and onPageSelected.
        fragmentList.add(nopayFragment);
        fragmentList.add(paidFragment);
        return fragmentList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_id:
                // Back starts MainActivity explicitly instead of only finishing, and then finishes
                // this screen.
                startActivity(new Intent(this, MainActivity.class));
                // Called right after startActivity so that the left-to-right slide replaces the
                // default transition.
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                finish();
                break;

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public class TabOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    nopay.setChecked(true);
                    SensorDataUtil.getInstance().sensorviewTeachGuideList("语课");
                    nopayFragment.refreshGold();
                    break;
                case 1:
                    pay.setChecked(true);
                    SensorDataUtil.getInstance().sensorviewTeachGuideList("阅课");
                    paidFragment.refreshGold();
                    break;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
