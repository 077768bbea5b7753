/*
 * Extends the pager adapter with a tab identity for each page and an offset for page ids. It can
 * build one sub-category page for each category that has goods on sale.
 */
package com.jalsalia.hhcws.home.adapter;

import androidx.fragment.app.FragmentManager;

import com.synerel.sdk.base.BaseFragment;
import com.jalsalia.hhcws.home.model.HomeCategory;
import com.jalsalia.hhcws.home.ui.HomeSubCategoryFragment;
import com.jalsalia.hhcws.home.ui.HomeTabFragment;

import java.util.ArrayList;
import java.util.List;

public class HomeFragmentAdapter extends FragmentAdapter {

    private final List<Long> mTabIdentities = new ArrayList<>();
    /**
     * Base added to the position in getItemId. The pager names its fragments by item id, so a new
     * base makes it create fresh fragments instead of reusing old ones. Base 100 and position 2
     * give id 102.
     */
    private long mUniqueIdentifier;
    HomeTabFragment.IMediator mediator;
    private List<HomeCategory> categories = new ArrayList<>();

    public HomeFragmentAdapter(FragmentManager mgr) {
        super(mgr);
    }

    public void addFragment(BaseFragment fragment, String title, String subTitle, long identity) {
        super.addFragment(fragment, title, subTitle);
        // Identities stay index-aligned with the pages only if every page is added through this
        // overload.
        mTabIdentities.add(identity);
    }

    public void setUniqueIdentifier(long identifier) {
        mUniqueIdentifier = identifier;
    }

    @Override
    public long getItemId(int position) {
        return mUniqueIdentifier + position;
    }

    public long getTabIdentity(int position) {
        return mTabIdentities.get(position);
    }

    @Override
    public Object getTag(int position) {
        return mTabIdentities.get(position);
    }

    public void setCategories(List<HomeCategory> categories, HomeTabFragment.IMediator mediator) {
        this.categories = categories;
        // Pages are appended, not replaced. Sale counts 5, 0 and 3 give two new pages with
        // subtitles "5" and "3", identified by their category ids.
        for (HomeCategory e :
                categories) {
            if (e.onSaleCount > 0) {
                HomeSubCategoryFragment detailFragment = HomeSubCategoryFragment.newInstance(e);
                detailFragment.setMediator(mediator);
                addFragment(detailFragment, e.name, String.valueOf(e.onSaleCount), e.categoryId);
            }
        }

    }

}
