/*
 * Category browser: a side CategoryMenuTab lists categories, and one child V2CategoryTabFragment
 * shows the selected category. The categories come from the arguments or, when none are given,
 * from CategoryPresenter in one request of up to 2000 items. updateUi then fills the menu, picks
 * the starting category by id and refreshes the child. Tapping a menu item refreshes the child.
 * Login and warehouse events, received through EventBus between onCreate and onDestroy, request
 * the list again. inMainPage switches between the main-tab layout, which has a status bar spacer,
 * and the standalone layout, whose cancel button finishes the activity.
 */
package com.jalsalia.hhcws.home.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.synerel.sdk.base.BaseApplication;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.model.GetCategoryListParam;
import com.jalsalia.hhcws.home.model.HomeCategory;
import com.jalsalia.hhcws.home.presenter.CategoryPresenter;
import com.jalsalia.hhcws.home.view.ICategoryView;
import com.jalsalia.hhcws.session.event.SessionEvent;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.warehouse.event.WarehouseEvent;
import com.jalsalia.hhcws.widget.CategoryMenuTab;
import com.jalsalia.statistics.CpEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class V2CategoryMainFragment extends MainTabFragment {

    private CategoryMenuTab mSlidMenuTab;
    private V2CategoryTabFragment mOnsaleFragment;
    /**
     * Starts as the argument list, is replaced by each successful request result and becomes null
     * after a failed request.
     */
    private List<HomeCategory> mCategories;
    private CategoryPresenter mPresenter;
    /**
     * Id of the category to select first; it is compared as a string with each category's
     * categoryId.
     */
    private String mIndexCategoryId;
    private boolean inMainPage;

    public static V2CategoryMainFragment newInstance(List<HomeCategory> categories, String categoryId, boolean inMainPageParam) {
        V2CategoryMainFragment fragment = new V2CategoryMainFragment();
        Bundle bundle = new Bundle();
        // The list is stored only when non-null, so onCreate then reads null and initData falls
        // back to a request.
        if(categories != null){
            bundle.putSerializable("intent_extra_key1", (Serializable)categories);
        }
        bundle.putString("intent_extra_key2", categoryId);
        bundle.putBoolean("intent_extra_key3", inMainPageParam);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mCategories = (List<HomeCategory>)getArguments().getSerializable("intent_extra_key1");
            mIndexCategoryId = getArguments().getString("intent_extra_key2");
            inMainPage = getArguments().getBoolean("intent_extra_key3");
        }
        // Registration here and unregistration in onDestroy must stay paired; EventBus throws if
        // the same subscriber is registered twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_v2_category_main;
    }

    @Override
    protected void initView(View contentView) {
        mSlidMenuTab = contentView.findViewById(R.id.menu_tab);

        // In standalone mode the cancel button closes the whole host activity.
        contentView.findViewById(R.id.search_cancel).setOnClickListener(v->{getActivity().finish();});
        contentView.findViewById(R.id.search_cancel).setVisibility(inMainPage ? View.GONE : View.VISIBLE);
        contentView.findViewById(R.id.status_bar).setVisibility(inMainPage ? View.VISIBLE : View.GONE);
        addFragments();
    }

    @Override
    protected void initListener() {
        mSlidMenuTab.setOnItemClickListener(category -> {
            if(mOnsaleFragment != null){
                mOnsaleFragment.refresh(category);
            }
        });

    }

    private void addFragments(){
        // After recreation the child manager restores the fragment under this tag; reusing it
        // keeps a second instance from being added to the same container.
        mOnsaleFragment = (V2CategoryTabFragment) getChildFragmentManager().findFragmentByTag("onsale");
        if (mOnsaleFragment != null) {
            return;
        }
        mOnsaleFragment = V2CategoryTabFragment.newInstance(0);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_content, mOnsaleFragment, "onsale");
        transaction.commit();
    }

    @Override
    protected void initData(View contentView, Bundle savedInstanceState) {
        mPresenter = new CategoryPresenter(getContext());
        if(mCategories != null && !mCategories.isEmpty()){
            // A passed-in list is applied 500ms later on the app handler; updateUi's isAdded check
            // covers a fragment that is gone by then.
            BaseApplication.getHandler().postDelayed(() -> updateUi(mCategories), 500);
        }else{
            requestCategory();
        }

        // CP
        Map<String, String> params = new TreeMap<>();
        // Fixed classification and type values sent with the category-tree event on every
        // initData.
        params.put("classification_name", "全部");
        params.put("type", "在售");
        CpEvent.trig(CpBaseDefine.EVENT_BRAND_CLASSIFICATIONTREE, params);
    }

    private void requestCategory(){
        GetCategoryListParam param = new GetCategoryListParam();
        param.pageNum = 1;
        // Page 1 with a size of 2000, so a single response is expected to hold the whole list.
        param.pageSize = 2000;
        if(mPresenter == null){
            // The presenter is created here if needed, because an event can call this method
            // before initData has created it.
            mPresenter = new CategoryPresenter(getContext());
        }
        mPresenter.getCategoryList(param, new ICategoryView() {
            @Override
            public void getCategoryList(ArrayList<HomeCategory> mCategories) {
                // The parameter shadows the field, so the field is set through the outer this.
                V2CategoryMainFragment.this.mCategories = mCategories;
                updateUi(V2CategoryMainFragment.this.mCategories);
            }

            @Override
            public void onException(int requestType) {
                // On failure the list is cleared, so updateUi shows the empty state.
                V2CategoryMainFragment.this.mCategories = null;
                updateUi(V2CategoryMainFragment.this.mCategories );
            }
        });
    }

    private void updateUi(final List<HomeCategory> categoryList){
        // Skips updates when the fragment is detached or its state is already saved, which can
        // happen after the delayed post or a late response.
        if (!isAdded() || isStateSaved()) {
            return;
        }

        if (categoryList != null && !categoryList.isEmpty()) {
            mSlidMenuTab.setMenu(categoryList);

            int initIndex = 0;
            // 设置CategoryId index
            if(!TextUtils.isEmpty(mIndexCategoryId)) {
                // Example: with mIndexCategoryId "12" and categoryIds 5, 12, 30, initIndex becomes
                // 1. No match, or an empty id, keeps index 0.
                for(int index = 0; index < categoryList.size(); index++) {
                    HomeCategory category = categoryList.get(index);
                    String categoryId = String.valueOf(category.categoryId);
                    if(mIndexCategoryId.equals(categoryId)) {
                        initIndex = index;
                        break;
                    }
                }
            }
            HomeCategory category = categoryList.get(initIndex);
            mSlidMenuTab.setSelectPosition(initIndex);
            if(mOnsaleFragment != null){
                mOnsaleFragment.refresh(category);
            }
        } else {
            // With an empty or null list, the menu selects position 0 and the child shows its
            // empty view.
            mSlidMenuTab.setSelectPosition(0);
            if(mOnsaleFragment != null){
                mOnsaleFragment.genericEmptyView();
            }
        }
    }

    /**
     * Runs on the main thread, so the response path can update views; every session event reloads
     * the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginHandler(SessionEvent event) {
        requestCategory();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWarehouseChanged(WarehouseEvent event) {
        requestCategory();
    }

}
