package com.sylavia.lilyenglishparents.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Base of the main screen's tabs. lazyLoad() runs when the tab is shown to the user (the pager
 * sets the visible hint) and its views exist, whichever of the two comes last.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * This field is separate from Fragment.isVisible(); it holds the last hint the pager gave.
     */
    private boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        // The hint can arrive before the views exist; onActivityCreated then does the load. Each
        // time the tab is shown again it loads again, so lazyLoad can run more than once.
        if (isVisible && getView() != null) {
            lazyLoad();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isVisible) {
            lazyLoad();
        }
    }

    /**
     * Loads what the tab shows once it is visible.
     */
    protected abstract void lazyLoad();
}
