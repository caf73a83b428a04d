package com.sylavia.lilyenglishparents;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.sylavia.lilyenglishparents.defadapter.MyFragmentPagerAdapter;
import com.sylavia.lilyenglishparents.fragment.PersonalCenterFragment;
import com.sylavia.lilyenglishparents.update.BaseActivity;
import com.sylavia.lilyenglishparents.utils.MyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen, opened after login: a ViewPager over the main tabs. The int extra "fragment"
 * picks the tab to show first (default 0). Only the personal center (tab 3 in the callers'
 * numbering) is in the code; the pager shows its last tab for any higher index.
 */
public class MainActivity extends BaseActivity {

    private ViewPager viewPager;
    private List<Fragment> fragmentList = new ArrayList<Fragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyUtils.setWindow(getWindow());
        setContentView(R.layout.activity_main);
        viewPager = (ViewPager) findViewById(R.id.id_viewPager);
        // The order of this list is the tab order that the "fragment" extra indexes into.
        fragmentList.add(new PersonalCenterFragment());
        viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        // ViewPager clamps the index, so a negative extra also opens the first tab.
        viewPager.setCurrentItem(getIntent().getIntExtra("fragment", 0));
    }
}
