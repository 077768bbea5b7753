/*
 * Serves a fixed list of prebuilt views to a ViewPager, using each view as its own page key, so
 * isViewFromObject is an identity check.
 */
package com.jalsalia.hhcws.base.activity.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ViewPageAdapter extends PagerAdapter {
  private List<View> mDatas;

  public ViewPageAdapter(List<View> datas) {
    mDatas = datas;
  }

  @Override
  public int getCount() {
    return mDatas.size();
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    View view = mDatas.get(position);
    // The same instance is added each time the page is shown; destroyItem removes it first,
    // because a view that already has a parent cannot be added again.
    container.addView(view);
    return view;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView(mDatas.get(position));
  }
}
