package com.sylavia.lilyenglishparents.schoolroll;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * A page of a ViewPager that is told when it becomes visible or hidden
 * (onFragmentVisibleChange), once its view (rootView) exists.
 */
public class Viewfragment extends Fragment {
    protected View rootView;
    /**
     * This is the last state reported to onFragmentVisibleChange, so each change is reported once.
     */
    private boolean visible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hints that arrive before the view exists are not reported here; onViewCreated reports
        // them once the view is made.
        if (rootView != null && isVisibleToUser != visible) {
            visible = isVisibleToUser;
            onFragmentVisibleChange(visible);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This covers a page that was already visible before its view existed, such as the pager's
        // first page.
        if (getUserVisibleHint() && !visible) {
            visible = true;
            onFragmentVisibleChange(true);
        }
    }

    protected void onFragmentVisibleChange(boolean isVisible) {
    }
}
