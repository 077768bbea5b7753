/*
 * Drives a ViewPager2 with one sub-category fragment per category, keeping a categories list and a
 * prebuilt fragments list in step by index. setCategories rebuilds both and notifies, while
 * addFragment and clear let a caller rebuild in steps. Page ids are category ids, which lets the
 * pager match saved fragments to categories after a change.
 */
package com.jalsalia.hhcws.home.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.jalsalia.hhcws.home.model.HomeCategory;
import com.jalsalia.hhcws.home.ui.HomeSubCategoryFragment;
import com.jalsalia.hhcws.home.ui.HomeTabFragment;

import java.util.ArrayList;
import java.util.List;

public class HomeFragmentAdapter2 extends FragmentStateAdapter {

    HomeTabFragment.IMediator mediator;
    private List<HomeCategory> categories = new ArrayList<>();
    /**
     * Fragments are created up front and handed to the pager on demand, with the mediator attached
     * before the pager sees them.
     */
    List<HomeSubCategoryFragment> fragments = new ArrayList<>();

    public HomeFragmentAdapter2(FragmentActivity fragment, HomeTabFragment.IMediator mediator) {
        super(fragment);
        this.mediator = mediator;
    }

    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public long getTabIdentity(int position) {
        return categories.get(position).categoryId;
    }


    public void setCategories(List<HomeCategory> categories) {
        // The incoming list is copied, not kept, so later changes to the caller's list do not
        // change the pages.
        this.categories.clear();
        fragments.clear();
        for (HomeCategory e :
                categories) {
            // Categories with no goods on sale get no page: sale counts 4, 0 and 2 give two pages.
            if (e.onSaleCount > 0) {
                this.categories.add(e);
                HomeSubCategoryFragment detailFragment = HomeSubCategoryFragment.newInstance(e);
                detailFragment.setMediator(mediator);
                fragments.add(detailFragment);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Adds one category page; the caller filters the categories and notifies the change.
     */
    public void addFragment(HomeCategory category, long categoryId) {
        categories.add(category);
        HomeSubCategoryFragment detailFragment = HomeSubCategoryFragment.newInstance(category);
        detailFragment.setMediator(mediator);
        fragments.add(detailFragment);
    }

    /**
     * Empties both lists; the caller notifies the change after refilling.
     */
    public void clear() {
        categories.clear();
        fragments.clear();
    }

    public CharSequence getPageTitle(int position) {
        return categories.get(position).name;
    }

    public HomeSubCategoryFragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Category ids must be unique among pages, because ViewPager2 keys its fragments by this
        // id.
        return categories.get(position).categoryId;
    }

    @Override
    public boolean containsItem(long itemId) {
        for (HomeCategory c : categories) {
            if (c.categoryId == itemId) {
                return true;
            }
        }
        return false;
    }
}
