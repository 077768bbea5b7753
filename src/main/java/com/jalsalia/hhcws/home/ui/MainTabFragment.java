/*
 * Base class for MainActivity's tabs: the hooks are empty and isNeedDoSomethingByBack returns
 * false, so a tab that overrides nothing never asks to handle Back itself.
 */
package com.jalsalia.hhcws.home.ui;

import com.synerel.sdk.base.BaseFragment;

/**
 * A tab of MainActivity (home, category, centre, cart, mine). MainActivity keeps one instance per
 * tab and shows or hides it; these hooks tell the tab what happened.
 */
public abstract class MainTabFragment extends BaseFragment {

    /**
     * Index of the tab MainActivity shows now, or -1 outside MainActivity.
     */
    protected int getCurrentItem() {
        // Reads the activity's mCurrentTabIndex directly; a detached fragment has no activity and
        // also gets -1.
        if (getActivity() instanceof MainActivity) {
            return ((MainActivity) getActivity()).mCurrentTabIndex;
        }
        return -1;
    }

    /**
     * The tab is shown again after it had been hidden (not on its first show).
     */
    protected void onTabChanged() {
    }

    /**
     * The user tapped the tab that is already selected.
     */
    protected void onReselectedTab() {
    }

    /**
     * Whether the tab handles the Back key itself (see {@link #onKeyBackPressed()}).
     */
    public boolean isNeedDoSomethingByBack() {
        return false;
    }

    /**
     * Back was pressed while {@link #isNeedDoSomethingByBack()} is true.
     */
    public void onKeyBackPressed() {
    }
}
