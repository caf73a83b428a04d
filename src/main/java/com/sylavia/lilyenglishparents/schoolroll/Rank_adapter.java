package com.sylavia.lilyenglishparents.schoolroll;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.sylavia.lilyenglishparents.defadapter.MyFragmentPagerAdapter;

import java.util.List;

/**
 * The pages of a card page's inner pager (rankings, summaries, holiday homework).
 */
public class Rank_adapter extends MyFragmentPagerAdapter {

    public Rank_adapter(FragmentManager fm, List<Fragment> fragmentList) {
        // Adds nothing to MyFragmentPagerAdapter; it only gives this pager its own type.
        super(fm, fragmentList);
    }
}
