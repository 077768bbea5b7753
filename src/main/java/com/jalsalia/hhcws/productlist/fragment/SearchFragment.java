/*
 * Shows a search page made of three parts: the user's past keywords, hot-search adverts and a
 * ranking list. Past keywords are kept as one preference string joined by "^^^", under a key that
 * each subclass supplies through getKeywordHistoryKey. initView binds the views and creates the
 * presenter, initListener wires ranking clicks, and initData builds the history and starts the
 * remote requests, so the three must run in that order. addHistory saves a keyword and calls
 * getList to rebuild the chips. Chip clicks go through startSearchProcess or hotSearch to the
 * OnSearchListener. Each remote request uses two flags: one blocks overlapping calls, the other
 * blocks any further call once a response or error has arrived.
 */
package com.jalsalia.hhcws.productlist.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.BaseFragment;
import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.PreferenceUtils;
import com.synerel.sdk.base.utils.SharePreferencesUtil;
import com.synerel.sdk.ui.dialog.AppCompatDialogBuilder;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.bury.BuryPointUtils;
import com.jalsalia.hhcws.home.AdDispatchManager;
import com.jalsalia.hhcws.home.SalesAdType;
import com.jalsalia.hhcws.home.model.AdvertModel;
import com.jalsalia.hhcws.productlist.model.V2GoodHotwordRankingItemModel;
import com.jalsalia.hhcws.productlist.model.V2GoodHotwordRankingModel;
import com.jalsalia.hhcws.productlist.presenter.ProductListPresenter;
import com.jalsalia.hhcws.productlist.view.SearchRankingHorizontalListView;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.statisticsv2.CpEventV2;
import com.jalsalia.hhcws.statisticsv2.CpPageV2;
import com.jalsalia.hhcws.statisticsv2.StatisticsV2;
import com.jalsalia.hhcws.statisticsv2.activeparam.ActiveSearchHotKeywordParam;
import com.jalsalia.hhcws.usercenter.interfaces.IAdvertView;
import com.jalsalia.hhcws.usercenter.presenter.AdvertPresenter;
import com.jalsalia.hhcws.widget.MyFlowLayout;
import com.jalsalia.hhcws.widget.roundview.RoundTextView;
import com.jalsalia.statistics.CpEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class SearchFragment extends BaseFragment implements View.OnClickListener {
    /**
     * SEARCH_SPE is the separator written between stored keywords. SEARCH_SPLI is the same three
     * carets escaped as a regex for String.split, because a bare ^ would act as an anchor.
     */
    public static final String SEARCH_SPE = "^^^";
    public static final String SEARCH_SPLI = "\\^\\^\\^";
    public OnSearchListener onSearchListener;
    /**
     * When a new key is added and the stored list already has 20 or more entries, the first and
     * oldest entry is dropped. So 20 entries become 19, and the new key brings the count back to
     * 20.
     */
    public static final int MAX_KEY_NUM = 20;
    public MyFlowLayout mHistoryFlowLayout;
    public MyFlowLayout mHotSearchFlowLayout;
    public View mHotSearchTitleLayout;
    /**
     * The hasRequest* flags are set on both success and failure, so neither request is ever
     * retried during this fragment's lifetime.
     */
    private boolean isRequestingHotkey;
    private boolean hasRequestHotkey;//请求过一次热搜后，不再请求
    private boolean isRequestingRanking;
    private boolean hasRequestRanking;//请求过一次热搜排行榜后，不再请求
    private TextView mHideSearchRanking;
    private SearchRankingHorizontalListView mSearchRankingLayout;
    private OnClickWordListener onClickWordListener;
    private OnClickRankingListener onClickRankingListener;
    /**
     * Created in initView, and requestSearchRanking depends on it, so initView must run before
     * initData.
     */
    private ProductListPresenter mProductListPresenter;

    /**
     * Both switches live in SharePreferencesUtil and default to true when unset. The ranking
     * switch is the one that showOrHideSearchRanking flips.
     */
    public static final String SEARCH_SWITCH_HOTKEY = "search_switch_hotkey";
    public static final String SEARCH_SWITCH_RANKING = "search_switch_ranking";

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_search_layout;
    }

    @Override
    protected void initView(View view) {
        // The clean button opens a confirmation dialog in onClick instead of clearing the history
        // directly.
        findViewById(R.id.search_clean_btn).setOnClickListener(this);
        mHistoryFlowLayout = (MyFlowLayout) findViewById(R.id.search_history_list);
        mHotSearchFlowLayout = (MyFlowLayout) findViewById(R.id.search_hot_list);
        mHotSearchTitleLayout = findViewById(R.id.search_hot_layout);
        mHideSearchRanking = (TextView) findViewById(R.id.btn_search_ranking_hide);
        // Flips the stored ranking switch instead of only changing visibility, so the choice
        // carries over to the next time the page opens.
        mHideSearchRanking.setOnClickListener(v -> showOrHideSearchRanking());
        mSearchRankingLayout = (SearchRankingHorizontalListView) findViewById(R.id.search_ranking_list_layout);
        mProductListPresenter = new ProductListPresenter(getContext());
    }

    public void setOnSearchListener(OnSearchListener listener) {
        onSearchListener = listener;
    }

    /**
     * This overload both records the keyword and starts a search.
     */
    public void addHistory(String searchKey) {
        addHistory(searchKey, false);
    }

    /**
     * An empty key does nothing. A duplicate key is not saved again and the chips are not rebuilt,
     * but the search still runs unless isSkip is true. The trimmed history is written back only
     * when a new key is appended.
     */
    public void addHistory(String searchKey, boolean isSkip) {
        if (TextUtils.isEmpty(searchKey)) {
            return;
        }
        String history = PreferenceUtils.getStringByKey(getActivity(),
                getKeywordHistoryKey());
        if (!TextUtils.isEmpty(history)) {

            // Example: for "a^^^b^^^…^^^t" with 20 entries, taking the substring 3 characters past
            // the first separator (its length) leaves "b^^^…^^^t".
            if (history.split(SEARCH_SPLI).length >= MAX_KEY_NUM) {
                history = history.substring(history.indexOf(SEARCH_SPE) + 3);
            }
            boolean isValid = true;
            // The duplicate check uses exact, case-sensitive equals against each stored entry.
            String stemp[] = history.split(SEARCH_SPLI);
            if (stemp.length > 0) {
                for (String keyword : stemp) {
                    if (keyword.equals(searchKey)) {
                        isValid = false;
                        break;
                    }
                }
            }
            if (isValid) {
                // New keys are appended at the end, so the newest entry is last in the string;
                // getList reverses the order for display.
                PreferenceUtils.addConfigInfo(getActivity(),
                        getKeywordHistoryKey(),
                        history + SEARCH_SPE + searchKey);
                getList();
            }

        } else {
            // The first entry is stored without a separator, so later splits never produce a
            // leading empty item.
            PreferenceUtils.addConfigInfo(getActivity(),
                    getKeywordHistoryKey(),
                    searchKey);
            getList();
        }
        // isSkip lets callers record a keyword without notifying the search listener.
        if (!isSkip) {
            startSearchProcess(searchKey);
        }
    }

    /**
     * The public entry point always rebuilds in the collapsed form.
     */
    public void getList() {
        getList(false);
    }

    /**
     * 获取历史记录并设置页面
     *
     * @param isExpand 是否展开
     */
    private void getList(boolean isExpand) {
        // Any exception thrown while rebuilding is caught and printed, so the page does not crash.
        try {
            // After the fragment detaches there is no activity to inflate with or read preferences
            // through, so the rebuild is skipped.
            if (getActivity() == null) {
                return;
            }
            // The old chips must be cleared before rebuilding, or every addHistory call would
            // duplicate the whole list.
            mHistoryFlowLayout.reset();
            mHistoryFlowLayout.removeAllViews();
            mHistoryFlowLayout.requestLayout();
            mHistoryFlowLayout.invalidate();
            // The two-line cap is applied only in the collapsed form; the expanded rebuild
            // triggered by the arrow skips this call.
            if (!isExpand) {
                //默认只显示两行
                mHistoryFlowLayout.setMaxLines(2);
            }
            String history = PreferenceUtils.getStringByKey(getActivity(),
                    getKeywordHistoryKey());
            if (!TextUtils.isEmpty(history)) {
                final String[] historyArray = history.split(SEARCH_SPLI);
                // split drops trailing empty strings, so a stored value made only of separators
                // yields an empty array and hides the section.
                if (historyArray.length > 0) {
                    mHistoryFlowLayout.setVisibility(View.VISIBLE);
                    findViewById(R.id.search_history_layout).setVisibility(View.VISIBLE);
                    findViewById(R.id.search_history_title_tv).setVisibility(View.VISIBLE);
                    findViewById(R.id.search_clean_btn).setVisibility(View.VISIBLE);
                    // The loop runs from the last stored entry to the first, so the newest keyword
                    // appears first.
                    for (int i = (historyArray.length - 1); i >= 0; i--) {
                        if (mHistoryFlowLayout != null) {
                            TextView tv = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.view_search_history_item_layout, null);
                            tv.setText(historyArray[i]);
                            // The tag carries the keyword into the shared click lambda, which
                            // reads it back with getTag.
                            tv.setTag(historyArray[i]);
                            // Tapping a history chip searches without adding the key to history
                            // again, then calls sendBuryPoint and the word listener.
                            tv.setOnClickListener((v) -> {
                                String key = v.getTag().toString();
                                startSearchProcess(key);
                                sendBuryPoint(key);
                                if (onClickWordListener != null) {
                                    onClickWordListener.onClickHistoryKeyWord(key);
                                }
                            });
                            mHistoryFlowLayout.addView(tv);
                        }
                    }
                    // The 200 ms delay gives the flow layout time to measure the chips, so
                    // getLines and getNotShowPosition reflect the real layout.
                    BaseApplication.getHandler().postDelayed(() -> {
                        int lines = mHistoryFlowLayout.getLines();//获取当前行数
                        int notShowPosition = mHistoryFlowLayout.getNotShowPosition();//获取第一个不显示的View
                        // With fewer than two lines nothing can overflow, so no expand arrow is
                        // added.
                        if (lines < 2) {//如果不超过两行就不显示直接返回
                            return;
                        }
                        // A positive notShowPosition means at least one chip did not fit.
                        if (notShowPosition > 0) {//有隐藏的View
                            Context context = getActivity();
                            if (context == null) {
                                return;
                            }
                            ImageView showMoreImageView = new ImageView(context);
                            showMoreImageView.setId(R.id.search_more_image);
                            // The arrow is a 32dp square with 10dp padding on each side, drawn on
                            // a grey circle background.
                            int size = AndroidUtils.dip2px(context, 32);
                            int padding = AndroidUtils.dip2px(context, 10);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                            showMoreImageView.setLayoutParams(params);
                            showMoreImageView.setImageResource(R.mipmap.ic_arrow_gray_down);
                            // 按比例缩放图片并居中显示
                            showMoreImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            showMoreImageView.setPadding(padding, padding, padding, padding);
                            showMoreImageView.setBackgroundResource(R.drawable.bg_gray_circle);
                            // Example: with notShowPosition 7, the arrow is inserted at index 6
                            // and pushes the chip there to index 7. A max count of 7 then shows
                            // indices 0–6, which is six chips plus the arrow.
                            mHistoryFlowLayout.setMaxCounts(notShowPosition);//设置最大显示的个数
                            mHistoryFlowLayout.addView(showMoreImageView, notShowPosition - 1);
                            showMoreImageView.setOnClickListener((v) -> {
                                // Rebuilds the list in expanded form; the earlier chips are
                                // discarded by the reset at the top of getList.
                                getList(true);
                            });
                            mHistoryFlowLayout.requestLayout();
                            mHistoryFlowLayout.invalidate();
                            //延迟移除
                            BaseApplication.getHandler().postDelayed(() -> {
                                //判断箭头按钮是否隐藏
                                View child = mHistoryFlowLayout.findViewById(R.id.search_more_image);
                                if (child == null) {
                                    return;
                                }
                                // If the arrow was pushed out, the chip just before it is removed
                                // and the max count drops by one. With 7, index 5 is removed, the
                                // arrow moves to index 5, and the max count becomes 6.
                                if (child.getVisibility() == View.GONE || child.getHeight() == 0) {
                                    mHistoryFlowLayout.removeViewAt(notShowPosition - 2);
                                    mHistoryFlowLayout.setMaxCounts(notShowPosition - 1);
                                }
                                mHistoryFlowLayout.requestLayout();
                                mHistoryFlowLayout.invalidate();
                            }, 50);
                        }
                    }, 200);
                } else {
                    mHistoryFlowLayout.setVisibility(View.GONE);
                    findViewById(R.id.search_history_layout).setVisibility(View.GONE);
                    findViewById(R.id.search_history_title_tv).setVisibility(View.GONE);
                    findViewById(R.id.search_clean_btn).setVisibility(View.GONE);
                }

            } else {
                // Nothing is stored under the key, so the history block and its clean button are
                // hidden.
                mHistoryFlowLayout.setVisibility(View.GONE);
                findViewById(R.id.search_history_layout).setVisibility(View.GONE);
                findViewById(R.id.search_history_title_tv).setVisibility(View.GONE);
                findViewById(R.id.search_clean_btn).setVisibility(View.GONE);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Logs the search_key event and then notifies the listener. It never touches the stored
     * history.
     */
    public void startSearchProcess(String searchKey) {
        HashMap<String, String> param = new HashMap<>();
        param.put("search_key", searchKey);
        CpEvent.trig(CpBaseDefine.EVENT_SEARCH_HOME, param);

        if (onSearchListener != null) {
            onSearchListener.onSearch(searchKey);
        }
    }

    /**
     * Does nothing here; history-chip clicks call it after starting the search.
     */
    public void sendBuryPoint(String searchKey) {
    }

    /**
     * Used for plain hot-word clicks. Unlike startSearchProcess, it skips the search_key event,
     * records the word with BuryPointUtils type 3, and never saves it to history.
     */
    public void hotSearch(String searchKey) {
        if (onSearchListener != null) {
            onSearchListener.onSearch(searchKey);
        }
        BuryPointUtils.search(searchKey, 3);
    }

    /**
     * 清空历史
     */
    private void cleanHistory() {
        PreferenceUtils.clean(getKeywordHistoryKey());
        getList();
        requestSearchHotKeywords();
    }

    /**
     * Each subclass chooses the preference key, so each keeps a separate history.
     */
    public abstract String getKeywordHistoryKey();

    @Override
    protected void initListener() {
        // Only two jump types are handled; a ranking item of any other type does nothing on click.
        mSearchRankingLayout.setOnItemClickListener((model, position) -> {
            BaseActivity activity = (BaseActivity) getActivity();
            // For a search-result item, the page-stack area is set to "trend_hot_keyword" and a
            // type-0 event is uploaded. addHistory then saves the keyword and starts the search.
            if (model.jumpType == V2GoodHotwordRankingItemModel.JumpType.SearchResult.jumpType) {
                if (activity != null) {
                    CpPageV2.Stack pageStack = StatisticsV2.getInstance().getPageStackByTimeStack(activity.getPut2StackTime());
                    if (pageStack != null) {
                        pageStack.area = new CpPageV2.AreaStack();
                        pageStack.area.area_one = new CpPageV2.Area().areaName("trend_hot_keyword");
                        pageStack.area.area_two = null;
                        pageStack.area.area_three = null;
                    }
                }

                ActiveSearchHotKeywordParam param = new ActiveSearchHotKeywordParam();
                param.hot_keyword = model.keyword;
                param.hot_showname = model.showName;
                param.type = 0;
                // position is zero-based and the uploaded index is one-based, so the first item is
                // reported as 1.
                param.index = position + 1;
                StatisticsV2.getInstance().uploadCpEventV2(getContext(), CpEventV2.search_hot_keyword, param);
                String keyword = model.keyword;
                addHistory(keyword);
                if (onClickRankingListener != null) {
                    String area = "trend_hot_keyword";
                    onClickRankingListener.onClickItem(keyword, area);
                }
            } else if (model.jumpType == V2GoodHotwordRankingItemModel.JumpType.Ad.jumpType) {
                ActiveSearchHotKeywordParam param = new ActiveSearchHotKeywordParam();
                param.trend_keyword = model.showName;
                param.type = 1;
                param.index = position + 1;
                StatisticsV2.getInstance().uploadCpEventV2(getContext(), CpEventV2.search_hot_keyword, param);
                if (activity != null) {
                    CpPageV2.Stack pageStack = StatisticsV2.getInstance().getPageStackByTimeStack(activity.getPut2StackTime());
                    if (pageStack != null) {
                        pageStack.area = new CpPageV2.AreaStack();
                        pageStack.area.area_one = new CpPageV2.Area().areaName("trend_keyword");
                        pageStack.area.area_two = null;
                        pageStack.area.area_three = null;
                    }
                }
                // An ad of the search-result type is treated as a keyword taken from
                // adInfo.adInfo; any other ad goes to AdDispatchManager.
                boolean isSearchKeyword = model.adInfo != null && SalesAdType.match(model.adInfo.adType) == SalesAdType.SEARCH_RESULT;
                if (isSearchKeyword) {
                    String adInfo = model.adInfo.adInfo;
                    addHistory(adInfo);
                    if (onClickRankingListener != null) {
                        String area = "trend_keyword";
                        onClickRankingListener.onClickItem(adInfo, area);
                    }
                } else {
                    AdDispatchManager.dispatchAd(this.getActivity(), model.adInfo);
                }
            }
        });
    }


    @Override
    protected void initData(View view, Bundle savedInstanceState) {
        getList();
        requestSearchHotKeywords();
        if (isShowSearchRanking()) {
            mHideSearchRanking.setVisibility(View.GONE);
            mSearchRankingLayout.setVisibility(View.GONE);
            requestSearchRanking();
        } else {
            mSearchRankingLayout.setVisibility(View.GONE);
            mHideSearchRanking.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the clean button is routed here; other views use lambdas.
        int i = v.getId();
        if (i == R.id.search_clean_btn) {
            // The right button clears the history and the left one just closes the dialog.
            new AppCompatDialogBuilder(getActivity())
                    .title(getActivity().getResources()
                            .getString(R.string.del_history_dialog_title))
                    .leftBtn(getActivity().getResources()
                                    .getString(R.string.del_history_dialog_cancel_text),
                            (dialog, which) -> dialog.dismiss())
                    .rightBtn(getActivity().getResources()
                                    .getString(R.string.del_history_dialog_commit_text),
                            (dialog, which) -> cleanHistory())
                    .builder().show();
        }
    }


    /**
     * Chips are appended without clearing the layout, which is fine because the hot-keyword
     * request completes at most once. A null or empty list leaves the section's visibility
     * unchanged.
     */
    public void updateHotSearch(List<AdvertModel> advert) {
        if (advert != null && !advert.isEmpty()) {
            mHotSearchFlowLayout.setVisibility(View.VISIBLE);
            mHotSearchTitleLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < advert.size(); i++) {
                final AdvertModel advertModel = advert.get(i);
                RoundTextView hotSearchView = (RoundTextView) LayoutInflater
                        .from(getActivity())
                        .inflate(R.layout.view_search_history_item_layout, null);
                //显示红字
                if (i == 0) {
                    hotSearchView.getDelegate().setBackgroundColor(Color.parseColor("#FFF6F3"));
                    hotSearchView.setTextColor(getResources().getColor(R.color.red));
                } else {
                    hotSearchView.getDelegate().setBackgroundColor(Color.parseColor("#F5F5F5"));
                    hotSearchView.setTextColor(getResources().getColor(R.color.c_333333));
                }
                hotSearchView.setText(advertModel.adDesc);
                hotSearchView.setOnClickListener(v -> {
                    // A NO_JUMP advert acts as a plain keyword search. Any other type opens the
                    // advert and logs the word with the same type 3.
                    if (advertModel.adType == SalesAdType.NO_JUMP.type) { //普通搜索
                        if (onClickWordListener != null) {
                            onClickWordListener.onClickHotWord(advertModel.adDesc);
                        }
                        hotSearch(advertModel.adDesc);
                    } else {
                        AdDispatchManager.dispatchAd(getContext(), advertModel);
                        BuryPointUtils.search(advertModel.adDesc, 3);
                    }
                });
                mHotSearchFlowLayout.addView(hotSearchView);
            }

        }
    }


    public void setOnClickWordListener(OnClickWordListener onClickWordListener) {
        this.onClickWordListener = onClickWordListener;
    }


    public void setOnClickRankingListener(OnClickRankingListener onClickRankingListener) {
        this.onClickRankingListener = onClickRankingListener;
    }

    /**
     * 获取热搜数据
     */
    private void requestSearchHotKeywords() {
        if (isRequestingHotkey || hasRequestHotkey) {
            return;
        }

        isRequestingHotkey = true;
        AdvertPresenter advertPresenter = new AdvertPresenter(getContext());
        advertPresenter.getHotSearchAdverts(new IAdvertView.SingleAdvertView() {
            @Override
            public void getAdvertSuccess(ArrayList<AdvertModel> advertModels) {
                isRequestingHotkey = false;
                hasRequestHotkey = true;
                updateHotSearch(advertModels);
            }

            @Override
            public void getAdvertFails() {
                mHotSearchFlowLayout.setVisibility(View.GONE);
                mHotSearchTitleLayout.setVisibility(View.GONE);
                isRequestingHotkey = false;
                hasRequestHotkey = true;
            }
        });
    }

    /**
     * Reads the hot-keyword switch, which is true when it has never been saved.
     */
    private boolean isShowHotkeyView() {
        return SharePreferencesUtil.getBoolean(SEARCH_SWITCH_HOTKEY, true);
    }

    /**
     * Inverts and persists the switch, refreshes the views, and fetches the ranking if no request
     * has completed yet.
     */
    private void showOrHideSearchRanking() {
        boolean isShow = !isShowSearchRanking();
        SharePreferencesUtil.saveBoolean(SEARCH_SWITCH_RANKING, isShow);
        refreshRankingVisible();
        if (!hasRequestRanking) {
            requestSearchRanking();
        }
    }

    private boolean isShowSearchRanking() {
        return SharePreferencesUtil.getBoolean(SEARCH_SWITCH_RANKING, true);
    }

    /**
     * Redraws the ranking area from the stored switch and the current list contents.
     */
    private void refreshRankingVisible() {
        boolean isShowSearchRanking = isShowSearchRanking();
        // The toggle appears only after a request has completed and the list holds items, so a
        // failed or empty ranking hides it.
        mHideSearchRanking.setVisibility(hasRequestRanking && !mSearchRankingLayout.isEmpty() ? View.VISIBLE : View.GONE);
        // The switch picks one of two fixed labels and one of two icons.
        mHideSearchRanking.setText(isShowSearchRanking ? "\u9690\u85cf\u70ed\u641c\u699c" : "\u5f00\u542f\u70ed\u641c\u699c");
        mHideSearchRanking.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(isShowSearchRanking ? R.mipmap.ic_search_ranking_visible : R.mipmap.ic_search_ranking_invisible), null, null, null);
        // The list's visibility follows the switch alone; the request state does not affect it.
        mSearchRankingLayout.setVisibility(isShowSearchRanking ? View.VISIBLE : View.GONE);
    }

    /**
     * On error the flags are set but no views change, so the ranking area stays as initData left
     * it.
     */
    private void requestSearchRanking() {
        if (isRequestingRanking || hasRequestRanking) {
            return;
        }

        isRequestingRanking = true;
        mProductListPresenter.loadSearchRankingList(new ProductListPresenter.ISearchRankingListListener() {
            @Override
            public void onSuccess(List<V2GoodHotwordRankingModel> dataList) {
                isRequestingRanking = false;
                hasRequestRanking = true;
                mSearchRankingLayout.refreshList(dataList);
                refreshRankingVisible();
            }

            @Override
            public void onError(String errorMessage) {
                isRequestingRanking = false;
                hasRequestRanking = true;
            }
        });
    }

    /**
     * Receives every keyword that should trigger a search, whether it came from history, hot words
     * or the ranking list.
     */
    public interface OnSearchListener {
        void onSearch(String searchKeyword);
    }

    /**
     * Notified after a hot-word chip (NO_JUMP type) or a history chip is tapped.
     */
    public interface OnClickWordListener {
        void onClickHotWord(String keyword);

        void onClickHistoryKeyWord(String keyword);

    }

    /**
     * Receives the keyword and its statistics area name ("trend_hot_keyword" or "trend_keyword")
     * after a ranking item starts a search.
     */
    public interface OnClickRankingListener {
        void onClickItem(String keyword, String area);
    }

}
