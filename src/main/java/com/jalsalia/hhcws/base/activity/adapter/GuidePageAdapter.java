/*
 * Serves a fixed list of ready-made views as ViewPager pages: each page is added to the container
 * when instantiated and removed when destroyed, and the view itself serves as the page key.
 */
package com.jalsalia.hhcws.base.activity.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class GuidePageAdapter extends PagerAdapter {

    private List<View> mDatas;

    public GuidePageAdapter(List<View> mDatas) {
        this.mDatas = mDatas;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mDatas.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes by position rather than the passed object; both are the same list view, since
        // instantiateItem returns it.
        container.removeView(mDatas.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
