/*
 * Backs a ranking screen through data binding. It loads one ranking's goods and top info, plus a
 * list of other rankings, through RankingPresenter, exposes them as bindable properties, and
 * handles clicks, navigation and sharing. Whether sharing is enabled is derived state: the setters
 * for the base-init flag, goods, top info and store switcher each call refreshShareStatus, so the
 * result is right whichever callback finishes last. Both share requests read the topId field
 * rather than taking a parameter, so setTopId must be called before sharing.
 */
package com.jalsalia.hhcws.ranking.viewmodel;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.synerel.sharesdk.MiniObject;
import com.jalsalia.hhcws.BR;
import com.jalsalia.hhcws.databinding.ActivityRankingBinding;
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
import com.jalsalia.hhcws.ranking.model.RankingMoreParam;
import com.jalsalia.hhcws.ranking.model.RankingMoreResult;
import com.jalsalia.hhcws.ranking.model.TopInfo;
import com.jalsalia.hhcws.ranking.presenter.RankingPresenter;
import com.jalsalia.hhcws.ranking.view.IShareView;
import com.jalsalia.hhcws.ranking.view.RankingSharePosterDialog;
import com.jalsalia.hhcws.ranking.view.ShareGoodsRankingCardView;
import com.jalsalia.hhcws.share.model.GetShareV1Param;
import com.jalsalia.hhcws.share.presenter.SharePresenter;
import com.jalsalia.hhcws.share.view.ShareViewUtils;
import com.jalsalia.hhcws.statisticsv2.CpEventV2;
import com.jalsalia.hhcws.statisticsv2.StatisticsV2;
import com.jalsalia.hhcws.statisticsv2.activeparam.ActiveRankingListGoodsParam;

import java.util.ArrayList;
import java.util.List;

public class RankingViewModel extends BaseObservable {

    private RankingActivity activity;

    /**
     * Registers this object on the binding so the layout's expressions read its bindable getters
     * and call its click methods; the presenter is built from the same activity.
     */
    public RankingViewModel(RankingActivity rankingActivity,ActivityRankingBinding binding) {
        this.activity = rankingActivity;
        binding.setViewModel(this);
        presenter = new RankingPresenter(rankingActivity);
    }

    /**
     * True once the first ranking-goods request has answered, whether it succeeded or failed;
     * refreshShareStatus requires it.
     */
    private boolean baseHasInit;

    @Bindable
    public boolean isBaseHasInit() {
        return baseHasInit;
    }

    public void setBaseHasInit(boolean baseHasInit) {
        this.baseHasInit = baseHasInit;
        notifyPropertyChanged(BR.baseHasInit);
        refreshShareStatus();
    }

    private List<GoodsBean> goodsList = new ArrayList<>();

    @Bindable
    public List<GoodsBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodsBean> goodsList) {
        this.goodsList = goodsList;
        notifyPropertyChanged(BR.goodsList);
        refreshShareStatus();
    }

    private TopInfo baseTopInfo;

    @Bindable
    public TopInfo getBaseTopInfo() {
        return baseTopInfo;
    }

    public void setBaseTopInfo(TopInfo baseTopInfo) {
        this.baseTopInfo = baseTopInfo;
        notifyPropertyChanged(BR.baseTopInfo);
        refreshShareStatus();
    }

    /**
     * Other rankings shown below the goods; loadMoreData trims it to a multiple of three.
     */
    private List<TopInfo> moreTopInfo = new ArrayList<>();

    @Bindable
    public List<TopInfo> getMoreTopInfo() {
        return moreTopInfo;
    }

    public void setMoreTopInfo(List<TopInfo> moreTopInfo) {
        this.moreTopInfo = moreTopInfo;
        notifyPropertyChanged(BR.moreTopInfo);
    }

    private boolean moreHasInit;

    @Bindable
    public boolean isMoreHasInit() {
        return moreHasInit;
    }

    public void setMoreHasInit(boolean moreHasInit) {
        this.moreHasInit = moreHasInit;
        notifyPropertyChanged(BR.moreHasInit);
    }

    RankingPresenter presenter;

    /**
     * Requests goods for the given ranking, refills goodsList in place and then publishes it
     * again; both outcomes mark the base as initialised and dismiss the progress dialog.
     */
    public void loadData(String topId) {
        RankingGoodsParam param = new RankingGoodsParam();
        param.topId = topId;
        presenter.loadRankingGoods(param, new RankingPresenter.IRankingGoodsListListener() {
            @Override
            public void onSuccess(NormalProductListModel data) {
                List<GoodsBean> goodsBeans = data.getGoods();
                TopInfo topInfo = data.getTopInfo();
                // This runs before the new data is stored, so the share check it triggers still
                // sees the old goods; the later setGoodsList and setBaseTopInfo calls recompute it
                // with the new data.
                setBaseHasInit(true);
                SimpleProgressDialog.dismiss();
                // Clears the existing list object rather than replacing it, so a null goods list
                // from the server leaves it empty.
                goodsList.clear();
                if (goodsBeans != null) {
                    goodsList.addAll(goodsBeans);
                }
                // Passes back the same list instance only to fire the property change and
                // recompute share status.
                setGoodsList(getGoodsList());
                setBaseTopInfo(topInfo);
            }

            @Override
            public void onFailed(String msg) {
                setBaseHasInit(true);
                SimpleProgressDialog.dismiss();
                ToastUtils.showToast(msg);
            }
        });
    }

    public void loadMoreData(String topId) {
        RankingMoreParam param = new RankingMoreParam();
        param.topId = topId;
        presenter.loadRankingMore(param, new RankingPresenter.IRankingMoreListener() {
            @Override
            public void onSuccess(RankingMoreResult result) {
                // Set before the empty check so the section counts as loaded even with nothing to
                // show; on a null or empty list, moreTopInfo keeps its previous value.
                setMoreHasInit(true);
                if (result.topList == null || result.topList.size() == 0) {
                    return;
                }
                // keep only complete rows of three
                int subListSize = result.topList.size() - result.topList.size() % 3;
                // For example, 7 rankings give 7 - 7 % 3 = 6, so the last one is dropped, while 2
                // rankings give 0 and an empty list is set. subList returns a view backed by the
                // result's list.
                setMoreTopInfo(result.topList.subList(0, subListSize));
            }

            @Override
            public void onFailed(String msg) {
                setMoreHasInit(true);
            }
        });
    }

    /**
     * Null until loadStoreSwitch answers, and set back to null when that request fails; while it
     * is null, sharing stays disabled.
     */
    private StoreTabSwitcher storeTabSwitcher;

    /**
     * Asks for the store switcher only in a logged-in session; otherwise nothing is requested and
     * the switcher keeps its current value.
     */
    public void loadStoreSwitch() {
        if (Session.isLogin()) {
            StoreTabSwitcherPresenter storeTabSwitcherPresenter = new StoreTabSwitcherPresenter(activity);
            storeTabSwitcherPresenter.requestStoreSwitcher(new IStoreTabSwitcherView() {
                @Override
                public void onCallback(StoreTabSwitcher param) {
                    setStoreTabSwitcher(param);
                }

                @Override
                public void onException(String msg) {
                    setStoreTabSwitcher(null);
                }
            });
        }
    }

    /**
     * Opens the product detail for the tapped goods and reports a statistics event with a
     * one-based rank, so position 0 is sent as "1".
     */
    public void onItemClick(GoodsBean goodsBean, int position) {
        ProductDetailActivity.startMe(activity, goodsBean.getGoodId());
        StatisticsV2.getInstance().uploadCpEventV2(
                activity,
                CpEventV2.rankingList_goods,
                new ActiveRankingListGoodsParam(
                        "" + (1 + position)
                )
        );
    }

    /**
     * Opens another RankingActivity for the chosen ranking and ignores entries that have no topId.
     */
    public void onItemClickMore(TopInfo topInfo) {
        if (topInfo != null && !TextUtils.isEmpty(topInfo.topId)) {
            RankingActivity.startMe(activity, topInfo.topId);
        }
    }

    public void onClickMore() {
        RankingHomeActivity.startMe(activity);
    }

    public void finish(){
        if (null != activity){
            activity.finish();
        }
    }

    /**
     * Shows the share-channel dialog; only the callback type value 3 leads to shareMini, and other
     * values do nothing here.
     */
    public void doShare() {
        SimpleShareDialog shareDialog = new SimpleShareDialog(activity, type -> {
            if (type == 3) {
                shareMini(activity);
            }
        });
        shareDialog.show();
    }

    /**
     * Requests scene-13 share info for the current topId with the generated title, then shows a
     * poster dialog built from the current top info and goods; on failure the message is shown as
     * a toast.
     */
    public void doSharePoster() {
        GetShareV1Param param = new GetShareV1Param();
        param.scene = 13;
        param.topId = topId;
        param.title = makeShareTitle();
        new SharePresenter().getNewShareInfo(activity, param, new SharePresenter.NewShareInfoListenr() {
            @Override
            public void onResult(GetShareV1Result shareInfo) {
                RankingSharePosterDialog posterDialog = new RankingSharePosterDialog(activity,shareInfo,baseTopInfo,goodsList);
                posterDialog.show();
            }

            @Override
            public void onFailed(String msg) {
                ToastUtils.showToast(msg);
            }
        });
    }

    /**
     * Sharing is enabled only when the base request has answered, goods is non-empty, top info
     * exists, the session is logged in, a store switcher is present and its toStorePage() returns
     * true. A disabled result only updates the bindable flag, while each passing check calls
     * showShareMenu on the activity.
     */
    public void refreshShareStatus() {
        boolean shareEnabled = baseHasInit && goodsList.size() != 0 && baseTopInfo != null && Session.isLogin();
        if (shareEnabled && storeTabSwitcher != null) {
            shareEnabled &= storeTabSwitcher.toStorePage();
        } else {
            shareEnabled = false;
        }
        this.shareEnabled = shareEnabled;
        setShareEnabled(shareEnabled);
        if (shareEnabled) {
            activity.showShareMenu();
        }
    }

    /**
     * Chains three asynchronous steps: fetch share info, render goodsList into a card bitmap, then
     * save and compress that bitmap before sharing through the activity. The request uses a fixed
     * title, while the shared card's title and description come from makeShareTitle, evaluated
     * when rendering completes.
     */
    private void shareMini(Context context) {
        GetShareV1Param param = new GetShareV1Param();
        param.scene = 13;
        param.topId = topId;
        param.title = "排行榜";
        new SharePresenter().getNewShareInfo(context, param, new SharePresenter.NewShareInfoListenr() {
            @Override
            public void onResult(GetShareV1Result getShareV1Result) {
                ShareGoodsRankingCardView view = new ShareGoodsRankingCardView(context);
                view.setData(goodsList);
                view.render(new IShareView.OnCompleteCallback() {
                    @Override
                    public void onComplete(Bitmap bitmap) {
                        String title = makeShareTitle();
                        MiniObject miniObject = new MiniObject();
                        miniObject.miniprogramType = getShareV1Result.miniEnv;
                        miniObject.webpageUrl = getShareV1Result.miniShareUrl;
                        miniObject.path = getShareV1Result.miniSharePath;
                        miniObject.title = title;
                        miniObject.description = title;
                        // The bitmap is written to a temporary file because the compression step
                        // takes a path; its callback receives the mini object to share.
                        String path = ShareViewUtils.saveTempBitmap(context, bitmap);
                        ShareViewUtils.compressTempImageByMiniShare(context, miniObject, path,
                                object -> ShareViewUtils.shareMini(activity, object, null));
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtils.showToast(throwable.getMessage());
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
     * Builds the title from baseTopInfo.topName and returns an empty string while top info is
     * absent.
     */
    private String makeShareTitle(){
        return baseTopInfo != null ? String.format("今日%s，很适合你哦！", baseTopInfo.topName) : "";
    }

    /**
     * Read by both share requests; it stays null unless setTopId was called.
     */
    private String topId;

    public void setTopId(String topId) {
        this.topId = topId;
        notifyPropertyChanged(BR.topId);
    }

    @Bindable
    public String getTopId() {
        return topId;
    }

    private boolean shareEnabled;

    @Bindable
    public boolean isShareEnabled() {
        return shareEnabled;
    }

    public void setShareEnabled(boolean shareEnabled) {
        this.shareEnabled = shareEnabled;
        notifyPropertyChanged(BR.shareEnabled);
    }

    @Bindable
    public StoreTabSwitcher getStoreTabSwitcher() {
        return storeTabSwitcher;
    }

    /**
     * Triggers refreshShareStatus, so a switcher that arrives late can still enable sharing after
     * the goods have loaded.
     */
    public void setStoreTabSwitcher(StoreTabSwitcher storeTabSwitcher) {
        this.storeTabSwitcher = storeTabSwitcher;
        notifyPropertyChanged(BR.storeTabSwitcher);
        refreshShareStatus();
    }
}
