package com.sylavia.lilyenglishparents.defadapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages a fixed list of fragments in a ViewPager; page i shows the list's fragment i.
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * The list is kept, not copied, and its order is the page order. The pager asks for each
     * fragment by position.
     */
    private List<Fragment> fragmentList;

    public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
