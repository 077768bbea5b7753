/*
 * Builds a two-pane limited-goods screen: a left category tab strip plus a
 * LimitedGoodsListFragment child hosted in limited_content_layout. initView reads the ad id,
 * status and start time from the arguments, sizes the strip and adds the child list once. On the
 * first resume, categories for the ad id are fetched through FilterPresenter, a catch-all entry is
 * prepended, and the strip is filled. Tapping a tab reloads the child list for that category id
 * and submits a tracking event. The host can ask for the child's first two goods and the ad id,
 * and can set the strip's bottom padding.
 */
package com.jalsalia.hhcws.productlist.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.synerel.sdk.base.BaseFragment;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.bury.BuryPointManager;
import com.jalsalia.hhcws.home.model.Category;
import com.jalsalia.hhcws.productlist.model.FilterCategoryParam;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.productlist.presenter.FilterPresenter;
import com.jalsalia.hhcws.productlist.widget.LimitedGoodsLeftTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LimitedGoodsContentFragment extends BaseFragment {
    private static final String EXTRA_STARTTIME = "extra_starttime";
    private LimitedGoodsLeftTabLayout mLeftTabLayout;
    private LimitedGoodsListFragment mGoodsFragment;
    /**
     * Makes the category request run once per view; onDestroyView clears it so a recreated view
     * fetches again.
     */
    private boolean isDataLoaded = false;
    private String mAdId;

    /**
     * Status and start time are only passed through to the child list; adId is also kept here for
     * the category request.
     */
    public static LimitedGoodsContentFragment newInstance(String adId, int
            status, long startTime) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_extra_key1", adId);
        bundle.putInt("intent_extra_key2", status);
        bundle.putLong(EXTRA_STARTTIME, startTime);
        LimitedGoodsContentFragment contentFragment = new LimitedGoodsContentFragment();
        contentFragment.setArguments(bundle);
        return contentFragment;
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_limited_goods_content;
    }

    @Override
    protected void initView(View rootView) {
        if (getActivity() == null) {
            return;
        }
        if (getArguments() == null) {
            return;
        }
        mAdId = getArguments().getString("intent_extra_key1");
        int status = getArguments().getInt("intent_extra_key2");
        long startTime = getArguments().getLong(EXTRA_STARTTIME);

        mLeftTabLayout = (LimitedGoodsLeftTabLayout) findViewById(R.id.limited_goods_lefttab);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLeftTabLayout.getLayoutParams();
        // Screens wider than 360 dp give the strip all but 325 dp, narrower ones a fixed 50 dp.
        // For example, a 1080 px display at density 3 is exactly 360 dp and gets 50 dp; at density
        // 2.75 it is about 393 dp, so the strip gets 1080 minus about 894, roughly 186 px.
        if (AndroidUtils.px2dip(getActivity(), AndroidUtils.getDisplayWidth()) > 360) {
            layoutParams.width = AndroidUtils.getDisplayWidth() - AndroidUtils.dip2px(getActivity(), 325);
        } else {
            layoutParams.width = AndroidUtils.dip2px(getActivity(), 50);
        }
        mLeftTabLayout.setLayoutParams(layoutParams);

        // After recreation the child fragment manager already holds the restored list fragment, so
        // it is reused instead of adding a second one over it.
        Fragment existing = getChildFragmentManager().findFragmentById(R.id.limited_content_layout);
        if (existing instanceof LimitedGoodsListFragment) {
            mGoodsFragment = (LimitedGoodsListFragment) existing;
            return;
        }
        mGoodsFragment = LimitedGoodsListFragment.newInstance(mAdId, status,null, startTime);
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.limited_content_layout, mGoodsFragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
    }

    @Override
    protected void initListener() {
        mLeftTabLayout.setOnItemClickListener((category) -> {
            // The prepended catch-all entry is given no id in requestCategory, so choosing it
            // passes whatever id Category leaves by default.
            mGoodsFragment.refresh(category.id);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("classify_name", category.name);

            BuryPointManager.getInstance().submit("wdg_switch_limited_activity_classify", hashMap);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isDataLoaded) {
            isDataLoaded = true;
            requestCategory();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isDataLoaded = false;
    }

    /**
     * 请求分类信息
     */
    private void requestCategory() {
        FilterCategoryParam param = new FilterCategoryParam();
        param.adIds = mAdId;
        // The catch-all entry is inserted into the returned list itself at index 0, so the strip
        // has at least one item even when the request yields null.
        new FilterPresenter(getActivity()).getCategoryList(param, categoryList -> {
            if (categoryList == null) {
                categoryList = new ArrayList<>();
            }

            Category category = new Category();
            category.name = "全部好货";
            categoryList.add(0, category);

            updateUi(categoryList);
        });
    }

    private void updateUi(List<Category> categoryList ) {
        mLeftTabLayout.setMenu(categoryList);

    // Highlights index 0, which is always the catch-all entry.
    mLeftTabLayout.setSelectPosition(0);
}
    /**
     * Returns null until initView has created or found the child; otherwise passes on the child's
     * answer.
     */
    public List<GoodsBean> getTop2Goods () {
        if (mGoodsFragment != null) {
            return mGoodsFragment.getTop2Goods();
        }
        return null;
    }

    public String getAdId () {
        return mAdId;
    }

    /**
     * Only the bottom padding changes; calls before initView are ignored.
     */
    public void scrollChange ( int paddingBottom){
        if (mLeftTabLayout != null) {
            mLeftTabLayout.setPadding(0,0,0,paddingBottom);
        }
    }
}
