/*
 * Data-binding view model for the ranking home screen, fed by three separate requests. loadData
 * fetches the top goods, loadRankingList fetches the first page of ranking lists,
 * loadMoreRecommend fetches later pages, and loadStoreSwitch fetches the store switcher. The
 * progress dialog closes only after both the goods and ranking-list requests have finished.
 * Sharing turns on once goods have loaded, the list is non-empty, the user is logged in and the
 * switcher allows the store page, and each setter touching those inputs recomputes it. Sharing
 * first fetches share info, then either renders a mini-program card or opens a poster dialog.
 */
package com.jalsalia.hhcws.ranking.viewmodel;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.synerel.sharesdk.MiniObject;
import com.jalsalia.hhcws.BR;
import com.jalsalia.hhcws.databinding.ActivityRankingHomeBinding;
import com.jalsalia.hhcws.home.model.GetShareV1Result;
import com.jalsalia.hhcws.home.model.StoreTabSwitcher;
import com.jalsalia.hhcws.home.presenter.StoreTabSwitcherPresenter;
import com.jalsalia.hhcws.home.view.IStoreTabSwitcherView;
import com.jalsalia.hhcws.home.widget.SimpleShareDialog;
import com.jalsalia.hhcws.productlist.activity.ProductDetailActivity;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.productlist.model.NormalProductListModel;
import com.jalsalia.hhcws.ranking.activity.RankingActivity;
import com.jalsalia.hhcws.ranking.activity.RankingHomeActivity;
import com.jalsalia.hhcws.ranking.model.RankingGoodsParam;
import com.jalsalia.hhcws.ranking.model.RankingListParam;
import com.jalsalia.hhcws.ranking.model.RankingListResult;
import com.jalsalia.hhcws.ranking.model.TopInfo;
import com.jalsalia.hhcws.ranking.presenter.RankingPresenter;
import com.jalsalia.hhcws.ranking.view.IShareView;
import com.jalsalia.hhcws.ranking.view.RankingHomeRecommendListView;
import com.jalsalia.hhcws.ranking.view.RankingHomeSharePosterDialog;
import com.jalsalia.hhcws.ranking.view.ShareGoodsRankingHomeCardView;
import com.jalsalia.hhcws.share.model.GetShareV1Param;
import com.jalsalia.hhcws.share.presenter.SharePresenter;
import com.jalsalia.hhcws.share.view.ShareViewUtils;
import com.jalsalia.hhcws.statisticsv2.CpEventV2;
import com.jalsalia.hhcws.statisticsv2.StatisticsV2;
import com.jalsalia.hhcws.statisticsv2.activeparam.ActiveRankingTotalListParam;
import com.jalsalia.hhcws.widget.list.QuickItemModel;

import java.util.ArrayList;
import java.util.List;

public class RankingHomeViewModel extends BaseObservable {

    private RankingHomeActivity activity;
    /**
     * The same list instance is kept across loads; loadData clears and refills it in place, and
     * the share flows read it directly.
     */
    private List<GoodsBean> goodsList = new ArrayList<>();
    private TopInfo baseTopInfo;
    private boolean homeHasInit;
    private boolean recommendHasInit;
    private boolean shareEnabled;
    /**
     * Holds ranking entries plus, once paging has ended, one trailing end-marker item.
     */
    private List<QuickItemModel.ItemModel> recommendTopInfo = new ArrayList<>();

    /**
     * Number of the last page loaded; loadMoreRecommend asks for the one after it.
     */
    private int recommendPage = 1;
    private int PAGE_SIZE = 20;

    private boolean loadMoreEnable = true;

    private StoreTabSwitcher storeTabSwitcher;

    public RankingHomeViewModel(RankingHomeActivity activity, ActivityRankingHomeBinding binding) {
        this.activity = activity;
        binding.setViewModel(this);
    }

    @Bindable
    public boolean isHomeHasInit() {
        return homeHasInit;
    }

    /**
     * The share condition depends on this flag, so setting it also recomputes share status.
     */
    public void setHomeHasInit(boolean homeHasInit) {
        this.homeHasInit = homeHasInit;
        notifyPropertyChanged(BR.homeHasInit);
        refreshShareStatus();
    }

    /**
     * Re-runs all three requests. hideLoading dismisses the dialog once both load flags are set,
     * and these flags are only ever set to true, so after an earlier load the dialog is dismissed
     * by whichever of the two requests finishes first.
     */
    public void onClickRetry() {
        SimpleProgressDialog.show(activity);
        loadData();
        loadRankingList();
        loadStoreSwitch();
    }

    public void loadData() {
        RankingGoodsParam param = new RankingGoodsParam();
        param.topType = "0";
        new RankingPresenter(activity).loadRankingGoods(param, new RankingPresenter.IRankingGoodsListListener() {
            @Override
            public void onSuccess(NormalProductListModel result) {
                // The flag is set on success and on failure alike, so the screen leaves its
                // loading state and hideLoading can dismiss the dialog either way.
                setHomeHasInit(true);
                hideLoading();
                goodsList.clear();
                if (result.getGoods() != null) {
                    goodsList.addAll(result.getGoods());
                }
                // goodsList was refilled in place, so passing the same instance back only fires
                // the change notification and recomputes share status.
                setGoodsList(getGoodsList());
                setBaseTopInfo(result.getTopInfo());
            }

            @Override
            public void onFailed(String msg) {
                setHomeHasInit(true);
                hideLoading();
                ToastUtils.showToast(msg);
            }
        });
    }

    /**
     * Both flags are required, so the dialog stays up until the later of the two first loads
     * finishes, in whichever order they complete.
     */
    private void hideLoading() {
        if (homeHasInit && recommendHasInit) {
            SimpleProgressDialog.dismiss();
        }
    }

    public void onItemClick(GoodsBean goods) {
        ProductDetailActivity.startMe(activity, goods.getGoodId());
        StatisticsV2.getInstance().uploadCpEventV2(activity, CpEventV2.rankingList_total_goods, new ActiveRankingTotalListParam(goods.getGoodId(), goods.getGoodName()));
    }

    public void loadRankingList() {
        RankingListParam param = new RankingListParam();
        param.pageNum = 1;
        param.pageSize = PAGE_SIZE;
        new RankingPresenter(activity).loadRankingList(param, new RankingPresenter.IRankingListListener() {
            @Override
            public void onSuccess(RankingListResult result) {
                // Clears the list and paging state first, so a retry replaces whatever an earlier
                // load left.
                recommendPage = 1;
                recommendTopInfo.clear();
                setLoadMoreEnable(true);
                setRecommendHasInit(true);
                if (result.list != null) {
                    recommendTopInfo.addAll(result.list);
                }
                // A first page shorter than PAGE_SIZE means no more pages. With 12 items,
                // load-more is disabled and the end marker becomes the 13th element. An empty
                // result disables load-more without adding a marker, so an empty list shows no end
                // row.
                if (getRecommendTopInfo().size() < PAGE_SIZE) {
                    setLoadMoreEnable(false);
                    if (getRecommendTopInfo().size() != 0) {
                        recommendTopInfo.add(new RankingHomeRecommendListView.EndDataWrapper());
                    }
                }
                setRecommendTopInfo(getRecommendTopInfo());
                hideLoading();
            }

            @Override
            public void onFailed(String errorMsg) {
                setRecommendHasInit(true);
                hideLoading();
            }
        });
    }

    public void loadMoreRecommend() {
        RankingListParam param = new RankingListParam();
        // recommendPage advances only on success, so after a failed request the next call asks for
        // the same page again.
        param.pageNum = recommendPage + 1;
        param.pageSize = PAGE_SIZE;
        new RankingPresenter(activity).loadRankingList(param, new RankingPresenter.IRankingListListener() {
            @Override
            public void onSuccess(RankingListResult result) {
                recommendPage++;
                if (result.list != null) {
                    recommendTopInfo.addAll(result.list);
                    // A null list or a short page ends paging with an end marker. A page of
                    // exactly PAGE_SIZE keeps load-more on, and the marker is added only when a
                    // later page comes back short or empty.
                    if (result.list.size() < PAGE_SIZE) {
                        setLoadMoreEnable(false);
                        recommendTopInfo.add(new RankingHomeRecommendListView.EndDataWrapper());
                    }
                } else {
                    setLoadMoreEnable(false);
                    recommendTopInfo.add(new RankingHomeRecommendListView.EndDataWrapper());
                }
                setRecommendTopInfo(getRecommendTopInfo());
            }

            @Override
            public void onFailed(String errorMsg) {
                // The list is unchanged; re-publishing it only fires a change notification for the
                // bound view.
                setRecommendTopInfo(getRecommendTopInfo());
            }
        });
    }

    public void onSubItemClick(TopInfo topInfo) {
        if (topInfo == null) {
            return;
        }

        RankingActivity.startMe(activity, topInfo.topId);
    }

    public void finish() {
        if (activity != null) {
            activity.finish();
        }
    }

    public void doShare() {
        // Only share type 3 leads to shareMini; any other choice from the dialog does nothing.
        SimpleShareDialog shareDialog = new SimpleShareDialog(activity, type -> {
            if (type == 3) {
                shareMini(activity);
            }
        });
        shareDialog.show();
    }

    /**
     * The chain is: fetch share info, build an off-screen card from the current goods, and render
     * it once its images have downloaded. The bitmap is then saved to a temporary file, compressed
     * for the mini-program share and shared. A failure at the share-info or render step shows a
     * toast.
     */
    private void shareMini(Context context) {
        GetShareV1Param shareParam = new GetShareV1Param();
        shareParam.scene = 12;
        shareParam.title = "排行榜";
        new SharePresenter().getNewShareInfo(context, shareParam, new SharePresenter.NewShareInfoListenr() {

            @Override
            public void onResult(GetShareV1Result result) {
                ShareGoodsRankingHomeCardView view = new ShareGoodsRankingHomeCardView(context);
                view.setData(goodsList);
                view.render(new IShareView.OnCompleteCallback() {
                    @Override
                    public void onComplete(Bitmap bitmap) {
                        String title = makeShareTitle();

                        MiniObject miniObject = new MiniObject();
                        miniObject.miniprogramType = result.miniEnv;
                        miniObject.webpageUrl = result.miniShareUrl;
                        miniObject.path = result.miniSharePath;
                        miniObject.title = title;
                        miniObject.description = title;

                        // The rendered bitmap goes through a temporary file, whose path is what
                        // the compression step receives.
                        String tempFile = ShareViewUtils.saveTempBitmap(context, bitmap);
                        ShareViewUtils.compressTempImageByMiniShare(context, miniObject, tempFile, object -> {
                            ShareViewUtils.shareMini(activity, object, null);
                        });
                    }

                    @Override
                    public void onError(Throwable t) {
                        ToastUtils.showToast(t.getMessage());
                    }
                });
            }

            @Override
            public void onFailed(String msg) {
                ToastUtils.showToast(msg);
            }
        });
    }

    /**
     * Here the share request carries the generated title, and RankingHomeSharePosterDialog builds
     * the poster from the current goods list.
     */
    public void doSharePoster() {
        GetShareV1Param shareParam = new GetShareV1Param();
        shareParam.scene = 12;
        shareParam.title = makeShareTitle();
        new SharePresenter().getNewShareInfo(activity, shareParam, new SharePresenter.NewShareInfoListenr() {

            @Override
            public void onResult(GetShareV1Result result) {
                new RankingHomeSharePosterDialog(activity, result, goodsList).show();
            }

            @Override
            public void onFailed(String msg) {
                ToastUtils.showToast(msg);
            }
        });
    }

    public void setGoodsList(List<GoodsBean> goodsList) {
        this.goodsList = goodsList;
        notifyPropertyChanged(BR.goodsList);
        refreshShareStatus();
    }

    @Bindable
    public List<GoodsBean> getGoodsList() {
        return goodsList;
    }

    @Bindable
    public TopInfo getBaseTopInfo() {
        return baseTopInfo;
    }

    public void setBaseTopInfo(TopInfo baseTopInfo) {
        this.baseTopInfo = baseTopInfo;
        notifyPropertyChanged(BR.baseTopInfo);
    }

    @Bindable
    public boolean isRecommendHasInit() {
        return recommendHasInit;
    }

    public void setRecommendHasInit(boolean recommendHasInit) {
        this.recommendHasInit = recommendHasInit;
        notifyPropertyChanged(BR.recommendHasInit);
    }

    @Bindable
    public List<QuickItemModel.ItemModel> getRecommendTopInfo() {
        return recommendTopInfo;
    }

    public void setRecommendTopInfo(List<QuickItemModel.ItemModel> recommendTopInfo) {
        this.recommendTopInfo = recommendTopInfo;
        notifyPropertyChanged(BR.recommendTopInfo);
    }

    @Bindable
    public boolean isLoadMoreEnable() {
        return loadMoreEnable;
    }

    public void setLoadMoreEnable(boolean loadMoreEnable) {
        this.loadMoreEnable = loadMoreEnable;
        notifyPropertyChanged(BR.loadMoreEnable);
    }

    public void setShareEnabled(boolean shareEnabled) {
        this.shareEnabled = shareEnabled;
        notifyPropertyChanged(BR.shareEnabled);
    }

    @Bindable
    public boolean isShareEnabled() {
        return shareEnabled;
    }

    /**
     * Recomputes the flag from all five conditions each time any input changes. showShareMenu is
     * called only when the result is true, so a false result does not call anything on the
     * activity here.
     */
    public void refreshShareStatus() {
        shareEnabled = homeHasInit
                && goodsList.size() != 0
                && Session.isLogin()
                && storeTabSwitcher != null
                && storeTabSwitcher.toStorePage();
        setShareEnabled(shareEnabled);
        if (shareEnabled) {
            activity.showShareMenu();
        }
    }

    @Bindable
    public StoreTabSwitcher getStoreTabSwitcher() {
        return storeTabSwitcher;
    }

    public void setStoreTabSwitcher(StoreTabSwitcher storeTabSwitcher) {
        this.storeTabSwitcher = storeTabSwitcher;
        notifyPropertyChanged(BR.storeTabSwitcher);
        refreshShareStatus();
    }

    /**
     * When not logged in, no request is made and the switcher is left unchanged; sharing stays off
     * anyway because the login check fails. On an exception the switcher is set to null, which
     * also keeps sharing off.
     */
    public void loadStoreSwitch() {
        if (Session.isLogin()) {
            StoreTabSwitcherPresenter presenter = new StoreTabSwitcherPresenter(activity);
            presenter.requestStoreSwitcher(new IStoreTabSwitcherView() {
                @Override
                public void onCallback(StoreTabSwitcher data) {
                    setStoreTabSwitcher(data);
                }

                @Override
                public void onException(String msg) {
                    setStoreTabSwitcher(null);
                }
            });
        }
    }

    /**
     * The same fixed text serves as the mini-program card's title and description and as the
     * poster share request's title.
     */
    private String makeShareTitle() {
        return "热销排行榜，看看热门的TOP20";
    }
}
