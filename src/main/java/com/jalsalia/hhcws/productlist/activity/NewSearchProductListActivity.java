/*
 * Runs a product search screen: a keyword box with live suggestions, a history fragment shown
 * while typing, and a two-page ViewPager of result fragments shown after a search. Launch extras
 * seed a hint keyword, an ad, a keyword to search at once and the starting page. gotoSearch picks
 * the keyword from the box or those extras, while setViewPagerAdapter, called only from the
 * history fragment's search listener, builds or refreshes both result fragments. Typed text flows
 * through textWatcher into the view model's suggestion loading, and setSearchContent writes text
 * while bypassing it. Back, share, activity results and browse depth all go to the result fragment
 * at curIndex.
 */
package com.jalsalia.hhcws.productlist.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.session.Session;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.base.activity.BaseAct;
import com.jalsalia.hhcws.bury.BuryPointUtils;
import com.jalsalia.hhcws.databinding.ActivityNewSearchProductListLayoutBinding;
import com.jalsalia.hhcws.home.AdDispatchManager;
import com.jalsalia.hhcws.home.SalesAdType;
import com.jalsalia.hhcws.home.adapter.FragmentAdapter;
import com.jalsalia.hhcws.home.model.AdvertModel;
import com.jalsalia.hhcws.home.model.BrandInfo;
import com.jalsalia.hhcws.productlist.fragment.HomeSearchHistoryFragment;
import com.jalsalia.hhcws.productlist.fragment.SearchFragment;
import com.jalsalia.hhcws.productlist.fragment.SearchProductListFragment;
import com.jalsalia.hhcws.productlist.model.BrandGoodsParam;
import com.jalsalia.hhcws.productlist.view.SearchSuggestFrame;
import com.jalsalia.hhcws.productlist.view.SearchTabView;
import com.jalsalia.hhcws.productlist.viewmodel.SearchProductListViewModel;
import com.jalsalia.hhcws.ranking.activity.RankingHomeActivity;
import com.jalsalia.hhcws.share.service.BrandShareSupport;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.statisticsv2.CpEventV2;
import com.jalsalia.hhcws.statisticsv2.CpPageV2;
import com.jalsalia.hhcws.statisticsv2.StatisticsPage;
import com.jalsalia.hhcws.statisticsv2.StatisticsV2;
import com.jalsalia.hhcws.statisticsv2.activeparam.ActiveSearchKeywordParam;
import com.jalsalia.statistics.CpEvent;
import com.jalsalia.statistics.CpPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

@StatisticsPage(CpPageV2.search_home)
public class NewSearchProductListActivity extends BaseAct implements View.OnClickListener, SearchProductListViewModel.IView {

    /**
     * Holds the two result pages; it stays hidden until the first search and is hidden again
     * whenever the search box is tapped to edit.
     */
    private ViewPager mViewPager;

    /**
     * Created lazily on the first search, so null means no results have been shown yet; many
     * handlers check it before touching pages.
     */
    private FragmentAdapter mFragmentAdapter;
    // 热搜词
    private String hotKeyword;
    // 热搜词广告
    private AdvertModel hotKeywordAD;
    /**
     * Keyword from the "search_keyword_ad" extra; when non-empty, initView puts it in the box and
     * searches at once instead of opening the keyboard.
     */
    private String keywordAd;
    /**
     * Index of the visible result page, set only by page selection; used to pick the fragment for
     * back, share and activity results.
     */
    private int curIndex;
    /**
     * Page index to show for a search (0 or 1); seeded from the "saleTimeType" extra and kept in
     * step with both tab clicks and page swipes.
     */
    private int curSaleType;

    private SearchTabView sale_type_tab;
    private String[] titles;
    private HomeSearchHistoryFragment mHistorySearchFragment;
    private View clear_tx_btn;
    private TextView search_sumbit;
    private EditText search_edit;
    private SearchSuggestFrame mSuggestFrame;

    private SearchProductListViewModel viewModel;

    /**
     * True only after a suggestion is tapped; the IME search action, the submit button and a
     * history keyword tap reset it to false.
     */
    private boolean isClickSuggestKeyword;

    /**
     * Every launcher records the calling page's statistics key under "intent_origin_page_key_v2";
     * this one passes an ad whose adDesc becomes the box hint.
     */
    public static void startMe(Context context, AdvertModel adKeyword) {
        Intent intent = new Intent(context, NewSearchProductListActivity.class);
        intent.putExtra("search_hot_keyword", adKeyword);
        intent.putExtra("intent_origin_page_key_v2",
                StatisticsV2.getInstance().getCpPageV2(context));
        context.startActivity(intent);
    }

    /**
     * The keyword becomes only the hint; it is searched later if the user submits an empty box.
     */
    public static void startMe(Context context, String keyWord) {
        Intent intent = new Intent(context, NewSearchProductListActivity.class);
        intent.putExtra("search_keyword", keyWord);
        intent.putExtra("intent_origin_page_key_v2",
                StatisticsV2.getInstance().getCpPageV2(context));
        context.startActivity(intent);
    }


    /**
     * Searches keyword at once when searchNow is set, on the page of saleTimeType (0 on sale, 1
     * preview).
     */
    public static void startMe(Context context, String keyWord, boolean searchNow, int saleTimeType) {
        Intent intent = new Intent(context, NewSearchProductListActivity.class);
        // With searchNow the keyword goes under the ad-keyword extra, which initView searches at
        // once; otherwise it is only a hint.
        intent.putExtra(searchNow ? "search_keyword_ad" : "search_keyword", keyWord);
        intent.putExtra("saleTimeType", saleTimeType);
        intent.putExtra("intent_origin_page_key_v2",
                StatisticsV2.getInstance().getCpPageV2(context));
        context.startActivity(intent);
    }

    /**
     * Same extra as startMe with searchNow true, but the starting page stays at its default of 0.
     */
    public static void startMeFromAdKeyword(Context context, String adKeyWord) {
        Intent intent = new Intent(context, NewSearchProductListActivity.class);
        intent.putExtra("search_keyword_ad", adKeyWord);
        intent.putExtra("intent_origin_page_key_v2",
                StatisticsV2.getInstance().getCpPageV2(context));
        context.startActivity(intent);
    }

    /**
     * No extras besides the origin page key, so the box starts empty, with no hint and the submit
     * button disabled.
     */
    public static void startMe(Context context) {
        Intent intent = new Intent(context, NewSearchProductListActivity.class);
        intent.putExtra("intent_origin_page_key_v2",
                StatisticsV2.getInstance().getCpPageV2(context));
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_new_search_product_list_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The data binding hands the view model to the layout; the view model gets this activity
        // as its IView so it can call onClickSuggestKeyword.
        ActivityNewSearchProductListLayoutBinding layoutBinding = DataBindingUtil.setContentView(this, R.layout.activity_new_search_product_list_layout);
        viewModel = new SearchProductListViewModel(this);
        layoutBinding.setViewModel(viewModel);
        CpPage.enter(CpBaseDefine.PAGE_SEARCH);
        // These flags are assigned ahead of super.initView, so any use of them during the base
        // setup already sees these values.
        isShowCartView = true;
        isHideShareView = false;
        isCartInitHide = true;
        isShowBrandShare = true;
        super.initView(savedInstanceState);
        sale_type_tab = (SearchTabView) findViewById(R.id.sale_type_tab);
        sale_type_tab.setOnClickBtnListener(new SearchTabView.OnClickBtnListener() {
            @Override
            public void onClickChoose(int order) {
                // A tab click moves the pager directly; the page listener then sets curIndex and
                // writes the same sale type back to the tab.
                curSaleType = order;
                mViewPager.setCurrentItem(order);
            }

            @Override
            public void onStoreOnlyClick(boolean isStoreOnly) {
                startSearchStoreOnly(isStoreOnly);
            }
        });
        findViewById(R.id.search_cancel).setOnClickListener(this);
        clear_tx_btn = findViewById(R.id.clear_tx_btn);
        clear_tx_btn.setOnClickListener(this);
        clear_tx_btn.setVisibility(View.GONE);
        search_sumbit = (TextView) findViewById(R.id.search_sumbit);
        search_sumbit.setOnClickListener(this);
        search_sumbit.setVisibility(View.VISIBLE);
        search_sumbit.setEnabled(false);
        search_edit = (EditText) findViewById(R.id.search_edit);
        search_edit.setOnClickListener(this);
        // Returning true for the IME search action consumes it; other actions fall through to
        // default handling.
        search_edit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                isClickSuggestKeyword = false;
                gotoSearch();
                return true;
            }
            return false;
        });
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        // Titles are indexed by the page tag passed to addFragment, so only tags 0 and 1 are
        // valid.
        titles = new String[]{getResources().getString(R.string.search_tab_onsale),
                getResources().getString(R.string.search_tab_preview)};

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                curIndex = position;
                if (sale_type_tab != null) {
                    // Any page other than 0 is treated as sale type 1, which matches the two pages
                    // addFragment creates.
                    if (position == 0) {
                        curSaleType = 0;
                    } else {
                        curSaleType = 1;
                    }
                    sale_type_tab.setSaleType(curSaleType);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mSuggestFrame = (SearchSuggestFrame) findViewById(R.id.search_home_suggest_frame);

        FragmentManager manager = getSupportFragmentManager();
        // executePendingTransactions runs the add right away, so the fragment is attached before
        // the listeners are set and isHidden is read below.
        manager.beginTransaction().add(R.id.search_fragment_history_container, mHistorySearchFragment = new HomeSearchHistoryFragment()).commit();
        manager.executePendingTransactions();

        if (mHistorySearchFragment != null) {
            // Called with a keyword to search; the ranking keyword "排行榜" opens the ranking screen
            // and is saved to history instead of showing results. Every other keyword hides the
            // history view and loads results on page curSaleType.
            mHistorySearchFragment.setOnSearchListener(content -> {
                // 搜索
                ActiveSearchKeywordParam activeSearchKeywordParam = new ActiveSearchKeywordParam();
                activeSearchKeywordParam.keyword = content;
                StatisticsV2.getInstance().uploadCpEventV2(this, CpEventV2.search_keyword, activeSearchKeywordParam);
                if ("排行榜".equals(content)) {
                    RankingHomeActivity.startMe(this);
                    mHistorySearchFragment.addHistory(content, true);
                    return;
                }
                hideSearchBar();
                setViewPagerAdapter(content, curSaleType);
            });
            // A ranking entry tags both pages with the given channel type, then only fills the
            // box; it doesn't start a search here.
            mHistorySearchFragment.setOnClickRankingListener((content, channelType) -> {
                // Items 0 and 1 are tagged only once both result fragments exist.
                if (mFragmentAdapter != null && mFragmentAdapter.getCount() > 1) {
                    SearchProductListFragment fragment = (SearchProductListFragment) mFragmentAdapter.getItem(0);
                    fragment.setKeywordArea(channelType);
                    fragment = (SearchProductListFragment) mFragmentAdapter.getItem(1);
                    fragment.setKeywordArea(channelType);
                }
                // 搜索
                setSearchContent(content);
            });
            mHistorySearchFragment.setOnClickWordListener(new SearchFragment.OnClickWordListener() {
                @Override
                public void onClickHistoryKeyWord(String keyword) {
                    // setSearchContent fills the box without firing textWatcher, so no suggestion
                    // request starts for the chosen keyword.
                    setSearchContent(keyword);
                    isClickSuggestKeyword = false;
                    if (mFragmentAdapter != null && mFragmentAdapter.getCount() > 1) {
                        SearchProductListFragment fragment = (SearchProductListFragment) mFragmentAdapter.getItem(0);
                        fragment.setKeywordArea("history_keyword");
                        fragment = (SearchProductListFragment) mFragmentAdapter.getItem(1);
                        fragment.setKeywordArea("history_keyword");
                    }
                }

                @Override
                public void onClickHotWord(String content) {
                    // A hot-word tap only tags the result pages; it doesn't change the box text or
                    // start a search here.
                    if (mFragmentAdapter != null && mFragmentAdapter.getCount() > 1) {
                        SearchProductListFragment fragment = (SearchProductListFragment) mFragmentAdapter.getItem(0);
                        fragment.setKeywordArea("hot_keyword");
                        fragment = (SearchProductListFragment) mFragmentAdapter.getItem(1);
                        fragment.setKeywordArea("hot_keyword");
                    }
                }
            });
            // Makes sure the history view is visible on entry, since searches later hide it.
            if (mHistorySearchFragment.isHidden()) {
                getSupportFragmentManager().
                        beginTransaction().
                        show(mHistorySearchFragment).commit();
            }
        }

        // The plain keyword acts as hint and fallback; when both extras are present, the ad's
        // adDesc overrides it as the hint.
        hotKeyword = getIntent().getStringExtra("search_keyword");
        hotKeywordAD = (AdvertModel) getIntent().getSerializableExtra(
                "search_hot_keyword");
        keywordAd = getIntent().getStringExtra("search_keyword_ad");
        // Defaults to page 0 when the extra is missing; this becomes the page setViewPagerAdapter
        // opens on the first search.
        curSaleType = getIntent().getIntExtra("saleTimeType", 0);
        String hintContent = hotKeyword;

        if (hotKeywordAD != null) {
            hintContent = hotKeywordAD.adDesc;
        }
        // With a non-empty hint, submit is enabled even while the box is empty, because gotoSearch
        // then falls back on the hint keyword or ad.
        if (!TextUtils.isEmpty(hintContent)) {
            search_edit.setHint(hintContent);
            search_sumbit.setEnabled(true);
            search_sumbit.setTextColor(getResources().getColor(R.color.c_333333));
        }
        // An empty ad keyword opens the keyboard for typing; a non-empty one is written into the
        // box and searched at once, with no keyboard shown.
        if (TextUtils.isEmpty(keywordAd)) {
            AndroidUtils.showSoftInput(search_edit);
        } else {
            search_edit.setText(keywordAd);
            gotoSearch();
        }
    }

    @Override
    protected void initListener() {
        search_edit.addTextChangedListener(textWatcher);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Two page-enter calls happen on open: PAGE_SEARCH in initView and PAGE_SEARCH_RESULT
        // here, followed by a goods-list event with origin "1".
        CpPage.enter(CpBaseDefine.PAGE_SEARCH_RESULT);
        Map<String, String> map = new HashMap<>();
        map.put("origin", "1");
        CpEvent.trig(CpBaseDefine.EVENT_GOOD_LIST, map);
    }

    // 设置ViewPager的数据
    private void setViewPagerAdapter(String keyword, int order) {
        // Puts the screen in results mode: cart shown, pager visible, clear and submit buttons
        // hidden, keyboard closed, box unfocusable. onClick on the box reverses each step.
        if (getCartFloatView() != null) {
            getCartFloatView().show();
        }
        mViewPager.setVisibility(View.VISIBLE);
        clear_tx_btn.setEnabled(false);
        clear_tx_btn.setVisibility(View.GONE);
        search_sumbit.setVisibility(View.GONE);
        hideSoftInputFromWindow(this, search_edit);
        // With the box unfocusable, a tap arrives as a click, which onClick uses to switch back to
        // the history view.
        search_edit.setFocusable(false);

        // The first search creates both pages from the keyword; later searches reuse them and
        // restart each with the new keyword.
        if (mFragmentAdapter == null) {
            mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
            addFragment(keyword, 0);
            addFragment(keyword, 1);
            mViewPager.setAdapter(mFragmentAdapter);
        } else if (mFragmentAdapter.getCount() > 1) {
            ((SearchProductListFragment) mFragmentAdapter.getItem(0)).startSearchByKw(keyword);
            ((SearchProductListFragment) mFragmentAdapter.getItem(1)).startSearchByKw(keyword);
        }
        // Copies the box text into each page's choose bar after the pages are created or
        // refreshed.
        resetChooseBarKeyword();
        // Example: launched with saleTimeType 1, the first search builds pages 0 and 1 and then
        // shows page 1.
        mViewPager.setCurrentItem(order);

    }

    private void startSearchStoreOnly(boolean isStoreOnly) {
        // Reloads both pages with the new store-only flag; before the first search there are no
        // pages, so nothing happens.
        if (mFragmentAdapter != null && mFragmentAdapter.getCount() > 1) {
            ((SearchProductListFragment) mFragmentAdapter.getItem(0)).startSearchByStoreOnly(isStoreOnly);
            ((SearchProductListFragment) mFragmentAdapter.getItem(1)).startSearchByStoreOnly(isStoreOnly);
        }
    }

    /**
     * 收起键盘
     */
    public static void hideSoftInputFromWindow(Activity act, EditText view) {
        // Also clears touch focusability, so the EditText can't take focus again until onClick
        // restores both flags.
        view.setFocusable(false);
        view.setFocusableInTouchMode(false);
        AndroidUtils.keyboardOff(act, view);
    }

    private void addFragment(String aDefaultName, int tagId) {
        // Each page reads the store-only state from the tab when it is created and holds a
        // reference to the same tab.
        SearchProductListFragment fragment = SearchProductListFragment.newInstance(aDefaultName, tagId, sale_type_tab.isStoreOnly());
        // Setting the box text from a page goes through textWatcher, unlike setSearchContent, so
        // suggestions are requested for it.
        fragment.setOnSearchListener(keyword -> search_edit.setText(keyword));
        fragment.setTitle(titles[tagId]);
        fragment.setChooseBarOrigin_id(1);
        fragment.setSearchTabView(sale_type_tab);
        mFragmentAdapter.addFragment(fragment, titles[tagId]);
    }

    private void hideSearchBar() {
        // Hides the history view only if it is showing, so repeated searches don't commit
        // redundant transactions.
        if (!mHistorySearchFragment.isHidden()) {
            getSupportFragmentManager().
                    beginTransaction().
                    hide(mHistorySearchFragment).commit();
        }
        hideSoftInputFromWindow(this, search_edit);
    }

    @Override
    public void onClickSuggestKeyword(String keyword) {
        // Marks the search as coming from a suggestion before filling the box and running
        // gotoSearch.
        isClickSuggestKeyword = true;
        setSearchContent(keyword);
        gotoSearch();
    }

    public void gotoSearch() {
        // Clears any shown suggestions and cancels a pending suggestion request before resolving
        // the keyword.
        viewModel.setSuggestList(new ArrayList<>());
        viewModel.cancelSuggestTask();
        String keyword = null;
        boolean needAd = false;
        // An empty box falls back on the launch extras, the ad first. An ad whose type isn't
        // NO_JUMP is dispatched as an ad instead of searched. For NO_JUMP, its adDesc is written
        // into the box and searched. Without an ad, the plain hint keyword is used.
        if (TextUtils.isEmpty(search_edit.getText())) {
            if (hotKeywordAD != null) {// 补位广告
                if (hotKeywordAD.adType != SalesAdType.NO_JUMP.type) {// 跳转到指定页面
                    needAd = true;
                } else {// 不响应跳转
                    keyword = hotKeywordAD.adDesc;
                    setSearchContent(keyword);
                }
            } else if (!TextUtils.isEmpty(hotKeyword)) {
                keyword = hotKeyword;
                setSearchContent(keyword);
            }
        } else {
            // Typed text is used only while the history fragment exists, since the search goes
            // through that fragment's history.
            if (!TextUtils.isEmpty(search_edit.getText().toString())
                    && mHistorySearchFragment != null) {
                keyword = search_edit.getText().toString();
            }
        }

        // A null or empty keyword after these steps leaves the screen as it is and reports
        // nothing.
        if (needAd) {
            AdDispatchManager.dispatchAd(this, hotKeywordAD);
        } else {
            if (!TextUtils.isEmpty(keyword)) {
                // Same ranking keyword check as the history listener; the ranking keyword is saved
                // with true, and other keywords with false.
                if ("排行榜".equals(keyword)) {
                    RankingHomeActivity.startMe(this);
                    mHistorySearchFragment.addHistory(keyword, true);
                    return;
                }
                // gotoSearch never builds the result pages itself; setViewPagerAdapter is reached
                // only through the history fragment's search listener.
                mHistorySearchFragment.addHistory(keyword, false);
                // Tags both pages with the "keyword" area, but only once both pages exist.
                if (mFragmentAdapter != null && mFragmentAdapter.getCount() > 1) {
                    SearchProductListFragment fragment = (SearchProductListFragment) mFragmentAdapter.getItem(0);
                    fragment.setKeywordArea("keyword");
                    fragment = (SearchProductListFragment) mFragmentAdapter.getItem(1);
                    fragment.setKeywordArea("keyword");
                }
                // Hides the history view and keyboard, then reports the keyword to BuryPointUtils
                // with the value 1.
                hideSearchBar();
                BuryPointUtils.search(keyword, 1);
            }
        }
    }

    private void resetChooseBarKeyword() {
        if (null != mFragmentAdapter) {
            // Every page in the adapter is cast to SearchProductListFragment, so the adapter must
            // hold only that type.
            int size = mFragmentAdapter.getCount();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    mFragmentAdapter.getItem(i);
                    SearchProductListFragment mSearchProductListFragment = (SearchProductListFragment) mFragmentAdapter
                            .getItem(i);
                    mSearchProductListFragment.setChooseBarKeyword(search_edit
                            .getText().toString());
                }
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Closing the suggestion list doesn't consume the back press; the same press still reaches
        // the filter check and, if no filter is open, exits.
        if (mSuggestFrame.getVisibility() == View.VISIBLE) {
            mSuggestFrame.setVisibility(View.GONE);
            viewModel.setSuggestList(new ArrayList<>());
        }

        if (mFragmentAdapter != null) {
            SearchProductListFragment fragment = (SearchProductListFragment) mFragmentAdapter.getItem(curIndex);
            // When the visible page reports that it closed its filter panel, the back press stops
            // there and the activity stays open.
            if (fragment.closeFilterPannel()) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // The box is clickable here only in results mode, after setViewPagerAdapter made it
        // unfocusable.
        if (v.getId() == R.id.search_edit) {
            // When the history view is hidden, restores editing mode by undoing
            // setViewPagerAdapter step by step: history shown, pager hidden, focus and keyboard
            // back, clear and submit visible, cart dismissed.
            if (mHistorySearchFragment.isHidden()) {
                getSupportFragmentManager().
                        beginTransaction().
                        show(mHistorySearchFragment).commit();
                if (mViewPager != null) {
                    mViewPager.setVisibility(View.GONE);
                }
                search_edit.setFocusable(true);
                search_edit.setFocusableInTouchMode(true);
                AndroidUtils.showSoftInput(search_edit);
                clear_tx_btn.setEnabled(true);
                clear_tx_btn.setVisibility(View.VISIBLE);
                search_sumbit.setVisibility(View.VISIBLE);
                if(getCartFloatView()!=null) {
                    getCartFloatView().dismiss();
                }
            }
        }
        // Reports the current page's browse depth before finishing, since the fragment's count is
        // gone once the activity closes.
        if (v.getId() == R.id.search_cancel) {
            browseDepthTrig();
            finish();
        }
        // Clearing the box goes through textWatcher, which hides the clear button and resets the
        // submit state.
        if (v.getId() == R.id.clear_tx_btn) {
            search_edit.setText(null);
        }
        // Submit runs the same path as the IME search action.
        if (v.getId() == R.id.search_sumbit) {
            isClickSuggestKeyword = false;
            gotoSearch();
        }
    }

    private void browseDepthTrig() {
        if (mFragmentAdapter != null) {
            // Uses the visible page's depth only; a depth of 0 or less sends no event.
            int depth = ((SearchProductListFragment) mFragmentAdapter.getItem(curIndex)).getBrowseDepth();
            if (depth > 0) {
                Map<String, String> map = new LinkedHashMap<>();
                map.put("browsing_depth", String.valueOf(depth));
                CpEvent.trig(CpBaseDefine.EVENT_GOOD_BROWSING_DEPTH, map);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mFragmentAdapter != null) {
            // Forwards results only to the visible page; before the first search no page receives
            // them.
            SearchProductListFragment fragment = (SearchProductListFragment) mFragmentAdapter.getItem(curIndex);
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onClickShareBtn() {
        // The bounds check guards getItem against a curIndex left past the pages the adapter
        // holds.
        if (mFragmentAdapter == null || curIndex >= mFragmentAdapter.getCount()) {
            return;
        }
        SearchProductListFragment fragment = (SearchProductListFragment) mFragmentAdapter.getItem(curIndex);
        // 检测是否有商品：
        if (fragment.isDataEmpty()) {
            ToastUtils.showToast(getString(R.string.search_share_tips2));
            return;
        }
        // Sharing needs results on the visible page and the store-only tab option, and each
        // missing condition shows its own toast. Login runs only after both checks pass.
        if (!sale_type_tab.isStoreOnly()) {
            ToastUtils.showToast(getString(R.string.search_share_tips));
            return;
        }
        Session.startLogin(this, (success, userEntity) -> {
            if (success) {
                // The adapter is checked again inside the login callback because that callback can
                // run after the user has left the page. The fragment used is still the one
                // captured before login.
                if (mFragmentAdapter == null || curIndex >= mFragmentAdapter.getCount()) {
                    return;
                }
                // The brand card is built from the page's keyword and count, and its search params
                // and filter state go with it to the share service.
                BrandInfo brandInfo = new BrandInfo();
                brandInfo.brandName = fragment.getKeyword();
                brandInfo.goodTypeNum = fragment.getBrandCount();
                // 搜索参数
                BrandGoodsParam goodsParam = fragment.getSearchGoodsParam();
                BrandShareSupport.getInstance().getBrandImageInfo(this, goodsParam, brandInfo, CpBaseDefine.EVENT_HOME_SEARCH_PRICE_MAKEUP_MODE, fragment.getKeyword(), fragment.getFilterState(), curSaleType, "wdg_share_brand_search");
            }
        });
    }

    public void setSearchContent(String content) {
        // The watcher is removed so this programmatic text change doesn't clear suggestions or
        // start a new suggestion request.
        search_edit.removeTextChangedListener(textWatcher);
        search_edit.setText(content);
        search_edit.setSelection(content.length());
        mSuggestFrame.setVisibility(View.GONE);
        // Suggestion loading cools down for 500 ms, and the watcher is re-added after the same 500
        // ms, so only edits made after that delay trigger suggestions.
        viewModel.coolDownSuggestTask(500);
        new Handler().postDelayed(() -> {
            search_edit.addTextChangedListener(textWatcher);
        }, 500);
    }

    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The trimmed text drives button state, so spaces alone count as empty; the untrimmed
            // text is what gets passed to the view model below.
            String keyword = search_edit.getText().toString().trim();
            viewModel.setSuggestList(new ArrayList<>());
            if (TextUtils.isEmpty(keyword)) {
                clear_tx_btn.setVisibility(View.GONE);
                // An empty box keeps submit enabled only when a hint keyword or ad exists for
                // gotoSearch to fall back on; otherwise submit is disabled and greyed out.
                boolean enable = hotKeyword != null || hotKeywordAD != null;
                search_sumbit.setEnabled(enable);
                search_sumbit.setTextColor(enable ? getResources().getColor(R.color.c_333333) : getResources().getColor(R.color.c_cccccc));
            } else {
                clear_tx_btn.setVisibility(View.VISIBLE);
                search_sumbit.setEnabled(true);
                search_sumbit.setTextColor(getResources().getColor(R.color.c_333333));
            }
            // Each edit stores the raw text and asks the view model for suggestions, after the
            // list was cleared above.
            viewModel.setInputKeyword(s.toString());
            viewModel.loadSuggestData();
        }
    };

    /**
     * Exposes whether the last search came from a suggestion tap rather than typing, history or
     * submit.
     */
    public boolean isClickSuggestKeyword() {
        return isClickSuggestKeyword;
    }
}
