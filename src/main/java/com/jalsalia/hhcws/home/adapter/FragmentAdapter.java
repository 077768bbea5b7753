/*
 * Backs a fragment pager with three index-aligned lists of fragments, titles and subtitles, and
 * serves the titles to a tab layout through TabDecorator. Pages are appended with addFragment. The
 * pager then asks getCount and getItem, and instantiateItem writes back whichever fragment is
 * actually shown.
 */
package com.jalsalia.hhcws.home.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.synerel.sdk.base.BaseFragment;
import com.synerel.sdk.ui.tablayout.TabDecorator;

import java.util.ArrayList;
import java.util.List;

public class FragmentAdapter extends FragmentPagerAdapter implements TabDecorator {

    /**
     * Position i in each of the three lists describes the same page, which holds because every add
     * goes through the three-argument overload.
     */
    private final List<BaseFragment> mFragments = new ArrayList<>();
    private final List<String> mTitles = new ArrayList<>();
    private final List<String> mSubTitles = new ArrayList<>();

    public FragmentAdapter(FragmentManager mgr) {
        super(mgr);
    }

    public void addFragment(BaseFragment fragment, String title) {
        addFragment(fragment, title, null);
    }

    public void addFragment(BaseFragment fragment, String title, String subTitle) {
        mFragments.add(fragment);
        mTitles.add(title);
        mSubTitles.add(subTitle);
    }

    @Override
    public BaseFragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A fragment the FragmentManager restored is shown instead of the one added; keep it here.
        BaseFragment fragment = (BaseFragment) super.instantiateItem(container, position);
        // Without this write-back, getItem would keep returning the unattached fragment after a
        // restore, and callers reaching pages through getItem would work with an instance that is
        // not on screen.
        mFragments.set(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }

    @Override
    public String getSubTitle(int position) {
        // A page added without a subtitle yields null, and so does a position past the list,
        // instead of throwing.
        if (mSubTitles == null || mSubTitles.size() <= position) {
            return null;
        }
        return mSubTitles.get(position);
    }

    @Override
    public Object getTag(int position) {
        return null;
    }
}
