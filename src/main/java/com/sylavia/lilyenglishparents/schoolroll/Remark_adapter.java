/*
 * Adds nothing to MyFragmentPagerAdapter: its constructor passes the fragment manager and the page
 * list straight to the parent, which turns that list into pages.
 */
package com.sylavia.lilyenglishparents.schoolroll;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.sylavia.lilyenglishparents.defadapter.MyFragmentPagerAdapter;

import java.util.List;

/**
 * The teacher comment pages of the card.
 */
public class Remark_adapter extends MyFragmentPagerAdapter {

    public Remark_adapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm, fragmentList);
    }
}
