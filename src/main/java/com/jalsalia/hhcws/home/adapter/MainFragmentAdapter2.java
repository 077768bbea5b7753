/*
 * Drives a ViewPager2 with fragments added in order, keeping fragments, titles, subtitles and ids
 * in four index-aligned lists, and serves titles and subtitles to a tab layout. Each page gets an
 * id from a counter, which the pager uses to tell new pages from saved ones.
 */
package com.jalsalia.hhcws.home.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.synerel.sdk.base.BaseFragment;
import com.synerel.sdk.ui.tablayout.TabDecorator;

import java.util.ArrayList;
import java.util.List;

public class MainFragmentAdapter2 extends FragmentStateAdapter implements TabDecorator {

    private final List<BaseFragment> mFragments = new ArrayList<>();
    private final List<String> mTitles = new ArrayList<>();
    private final List<String> mSubTitles = new ArrayList<>();
    private final List<Long> mIds = new ArrayList<>();
    /**
     * Never reset, not even by clear, so pages added after a clear get fresh ids and the pager
     * drops the old fragments. Three pages take ids 0 to 2, and two pages added after a clear take
     * 3 and 4.
     */
    private long mNextId;

    public MainFragmentAdapter2(FragmentActivity mgr) {
        super(mgr);
    }

    @Override
    public Fragment createFragment(int position) {
        return mFragments.get(position);
    }

    public void addFragment(BaseFragment fragment, String title) {
        addFragment(fragment, title, null);
    }

    public void addFragment(BaseFragment fragment, String title, String subTitle) {
        mFragments.add(fragment);
        mTitles.add(title);
        mSubTitles.add(subTitle);
        mIds.add(mNextId++);
    }

    public BaseFragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getItemCount() {
        return mFragments.size();
    }

    @Override
    public long getItemId(int position) {
        return mIds.get(position);
    }

    @Override
    public boolean containsItem(long itemId) {
        return mIds.contains(itemId);
    }

    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }

    @Override
    public String getSubTitle(int position) {
        if (mSubTitles == null || mSubTitles.size() <= position) {
            return null;
        }
        return mSubTitles.get(position);
    }

    /**
     * Empties all four lists but does not notify the pager; the caller does that after refilling.
     */
    public void clear() {
        mFragments.clear();
        mSubTitles.clear();
        mTitles.clear();
        mIds.clear();
    }

    @Override
    public Object getTag(int i) {
        return null;
    }
}
