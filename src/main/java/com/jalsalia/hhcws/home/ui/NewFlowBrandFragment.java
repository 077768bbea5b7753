/*
 * Shows a brand advert flow as a two-column product grid. The grid has a full-width header built
 * from a batch advert, and further pages of goods are appended as the user scrolls. initData reads
 * the arguments and calls loadData, either at once or, in lazy mode, when setMenuVisibility first
 * reports the fragment visible. loadData fetches the share channel and the flow advert; when the
 * advert arrives, it sets up the header, background and extras and starts SortGoodsListPresenter,
 * whose callback appends goods and toggles load-more. The brand, poster and mini-program share
 * actions each require login, fetch the share channel if it is missing, then either compose an
 * image themselves or render an off-screen view into mShareView and capture it after 500 ms.
 */
package com.jalsalia.hhcws.home.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synerel.common.api.exception.JalsaLiaException;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.common.utils.StringHelper;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;
import com.synerel.sdk.ui.recyclerview.RecyclerViewScrollListener;
import com.synerel.sdk.ui.utils.BitmapUtils;
import com.synerel.sharesdk.MiniObject;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.bury.BuryPointUtils;
import com.jalsalia.hhcws.home.adapter.NewFlowListAdapter;
import com.jalsalia.hhcws.home.event.NewFlowBrandShareEvent;
import com.jalsalia.hhcws.home.model.AdvertModel;
import com.jalsalia.hhcws.home.model.BatchADParam;
import com.jalsalia.hhcws.home.model.BrandInfo;
import com.jalsalia.hhcws.home.model.NewBrandFlowExtras;
import com.jalsalia.hhcws.home.service.NewFlowBrandShareUtils;
import com.jalsalia.hhcws.home.view.NewFlowShareMiniListener;
import com.jalsalia.hhcws.home.widget.SearchGridItemDecoration;
import com.jalsalia.hhcws.productlist.activity.ProductDetailActivity;
import com.jalsalia.hhcws.productlist.interfaces.IProductListView;
import com.jalsalia.hhcws.productlist.model.BrandGoodsParam;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.productlist.model.SearchGoodsModel;
import com.jalsalia.hhcws.productlist.presenter.ProductListPresenter;
import com.jalsalia.hhcws.productlist.presenter.SortGoodsListPresenter;
import com.jalsalia.hhcws.session.event.SessionEvent;
import com.jalsalia.hhcws.share.model.NewShareChannel;
import com.jalsalia.hhcws.share.model.ShareBrandResult;
import com.jalsalia.hhcws.share.presenter.SharePresenter;
import com.jalsalia.hhcws.share.view.ShareViewUtils;
import com.jalsalia.hhcws.share.view.flowbrand.FlowBrandShareLandingView;
import com.jalsalia.hhcws.share.view.flowbrand.FlowBrandSharePosterView1;
import com.jalsalia.hhcws.usercenter.interfaces.IAdvertView;
import com.jalsalia.hhcws.usercenter.presenter.AdvertPresenter;
import com.jalsalia.hhcws.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * initListener and initData both dereference mAdapter, so the view must have been built by
 * initView before either of them runs.
 */
public class NewFlowBrandFragment extends BaseParentFragment {
    private RecyclerView mRecycleView;
    private View mShareBrandTV;
    private View mSharePosterTV;
    private ImageView mBack2TopView;//返回顶部按钮
    private NewFlowListAdapter mAdapter;
    /**
     * One list instance, shared with the adapter and never replaced: reloads clear and refill it,
     * then call notifyDataSetChanged. Index 0 holds the header model, and title and goods models
     * follow in arrival order.
     */
    private final List<BaseAdapterModel> mDataSources = new ArrayList<>();
    /**
     * Null until the flow advert request succeeds. It then holds the first advert of a matching
     * entry, which is used for the title, the header image and every share view.
     */
    private AdvertModel mAdvertModel;
    /**
     * Read from the first argument. It serves as the advert id for the header request, the id for
     * share-channel and flow-share requests, and the tag in click tracking.
     */
    private String mFlowAdId;
    private FrameLayout mShareView;
    /**
     * Holds the last visible adapter index plus one. Values above 4 show the back-to-top button.
     */
    private int mLastVisibleItemPosition;
    private RecyclerViewScrollListener mRecyclerViewScrollListener;
    /**
     * When true, initData does not load; loading waits for setMenuVisibility(true).
     */
    private boolean isLazyLoad;
    /**
     * Set only by setMenuVisibility and reset by initView. In lazy mode, loginHandler reloads only
     * once this is true.
     */
    private boolean hasLoadData;
    /**
     * Null until a channel request succeeds. Each share action fetches it first when it is still
     * null.
     */
    private NewShareChannel mNewShareChannel;
    private SortGoodsListPresenter mPresenter;
    /**
     * The raw f_color prop, passed as-is to the share views. Only the list background uses the
     * normalized form.
     */
    private String color;
    /**
     * The header advert image. shareMiniByAdvertModel replaces it with a fixed default URL when it
     * is empty.
     */
    private String mTopImageUrl;
    /**
     * Image of the separate share advert. When it is set, sharePoster shows it directly instead of
     * rendering a poster from goods.
     */
    private String mPosterImageUrl;

    /**
     * The two argument keys written here are the ones initData reads back: extra becomes mFlowAdId
     * and the flag becomes isLazyLoad.
     */
    public static NewFlowBrandFragment newInstance(String extra, boolean isLazyLoad) {
        Bundle arguments = new Bundle();
        NewFlowBrandFragment fragment = new NewFlowBrandFragment();

        arguments.putString("intent_extra_key1", extra);
        arguments.putBoolean("intent_extra_key2", isLazyLoad);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_newflowbrand;
    }

    @Override
    protected void initView(View containerView) {
        mRecycleView = (RecyclerView) findViewById(R.id.recyclerview);
        mShareBrandTV = findViewById(R.id.flowbrand_share_brand_text);
        mSharePosterTV = findViewById(R.id.flowbrand_share_poster_text);
        mBack2TopView = (ImageView) containerView.findViewById(R.id.back_top_view);
        mShareView = (FrameLayout) findViewById(R.id.shareView);
        // The share bar is forced visible regardless of how the layout declares it.
        findViewById(R.id.flowbrand_share_layout).setVisibility(View.VISIBLE);

        // Two spans per row. The lookup below widens some positions to the full row.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The footer spans both columns. mAdapter may still be null while the manager is
                // configured, hence the null check.
                if (mAdapter != null && mAdapter.isFooterPostion(position)) {
                    return 2;
                }
                // Positions 0 and 1 take a whole row each, and from position 2 on, items pair up
                // two per row. For example, positions 2 and 3 share one row and 4 and 5 the next.
                if (position == 0 || position == 1) {
                    return 2;
                }
                return 1;
            }
        });

        mRecycleView.setLayoutManager(manager);


        //设置商品项的间隔与背景颜色
        SearchGridItemDecoration decoration = new SearchGridItemDecoration.Builder(getActivity())
                .setHorizontalSpan(R.dimen.product_list_space)
                .setVerticalSpan(R.dimen.product_list_space).setColorResource(R.color.transparent)
                .setShowLastLine(false).setStartIndex(2).setDividerFromHeader(false).build();
        // The decoration uses start index 2, which matches the span lookup, so spacing applies
        // only to the paired goods cells and not to the two full-width rows.
        mRecycleView.addItemDecoration(decoration);
        // A rebuilt view starts with an empty list and hasLoadData false, so in lazy mode the next
        // setMenuVisibility(true) loads again.
        mDataSources.clear();
        hasLoadData = false;

        // The adapter receives the same list instance, so later mutations to mDataSources show up
        // after each notify call.
        mAdapter = new NewFlowListAdapter(getActivity(), mDataSources);
        mAdapter.setNewFlowBrandFragment(this);
        mAdapter.useLoadMore();
        mRecycleView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        // Registration is tied to the view: onDestroyView unregisters. A recreated view can
        // therefore register again without EventBus rejecting a duplicate subscriber.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initListener() {
        // Load-more requests go through mPresenter, which stays null until initData creates it.
        // Before that point the callback does nothing.
        mRecyclerViewScrollListener = new RecyclerViewScrollListener(mRecycleView, () -> {
            if (mPresenter != null) {
                mPresenter.loadMore(mPresenterCallback);
            }
        });
        mRecyclerViewScrollListener.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Rechecking when scrolling stops keeps the button in step with the last
                    // position computed in onScrolled.
                    if (mLastVisibleItemPosition > 4) {
                        mBack2TopView.setVisibility(View.VISIBLE);
                    } else {
                        mBack2TopView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Calls with dy == 0, such as layout passes, are ignored. Otherwise, a last
                // visible index of 4 becomes 5 (> 4) and shows the button, while index 3 becomes 4
                // and hides it.
                if (mRecyclerViewScrollListener != null && dy != 0) {
                    mLastVisibleItemPosition = mRecyclerViewScrollListener.getLastVisibleItemPosition(recyclerView);
                    mLastVisibleItemPosition = mLastVisibleItemPosition + 1;
                    if (mLastVisibleItemPosition > 4) {
                        mBack2TopView.setVisibility(View.VISIBLE);
                    } else {
                        mBack2TopView.setVisibility(View.GONE);
                    }
                }
            }
        });
        // The combined listener both tracks position and triggers loadMore near the end of the
        // list.
        mRecycleView.addOnScrollListener(mRecyclerViewScrollListener);

        // Load-more starts complete and disabled. It is only enabled once a page succeeds and the
        // presenter reports that more pages remain.
        mRecyclerViewScrollListener.setOnLoadComplete();
        mRecyclerViewScrollListener.setOnLoadDisable(true);

        mShareBrandTV.setOnClickListener(v -> {
            shareBrand();
        });
        mSharePosterTV.setOnClickListener(v -> {
            clickSharePoster();
        });
        // The adapter's own share button runs the same login-gated brand share as the bottom text.
        mAdapter.setOnShareBrandListener(() -> {
            shareBrand();
        });
        mBack2TopView.setOnClickListener(view -> {
            // The button is hidden at once rather than waiting for scroll events, because
            // scrollToPosition may produce no onScrolled call with dy != 0.
            mRecycleView.scrollToPosition(0);
            mBack2TopView.setVisibility(View.GONE);
        });
        mAdapter.setOnItemClickListener((parent, itemView, position, id) -> {
            // Positions past the data list, such as the footer, are ignored. The header and title
            // models carry no GoodsBean, so only goods cells open the detail page and send click
            // tracking.
            if (position < mDataSources.size()) {
                BaseAdapterModel baseAdapterModel = mDataSources.get(position);
                if (baseAdapterModel.getData() instanceof GoodsBean) {
                    GoodsBean goods = (GoodsBean) baseAdapterModel.getData();
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        ProductDetailActivity.startMe(activity, goods.getGoodId(),
                                mFlowAdId, null);
                    }
                    BuryPointUtils.newBrandFlowClick(mFlowAdId, 4);
                }
            }
        });
    }

    @Override
    protected void initData(View containerView, Bundle savedInstanceState) {
        // Without arguments, mFlowAdId and mPresenter stay null and no load happens from here.
        if (getArguments() == null) {
            return;
        }
        mFlowAdId = getArguments().getString("intent_extra_key1");
        isLazyLoad = getArguments().getBoolean("intent_extra_key2");
        mAdapter.setAdId(mFlowAdId);
        // The presenter must exist before loadData, because the advert callback calls setParams
        // and load on it.
        mPresenter = new SortGoodsListPresenter(getActivity());

        // In non-lazy mode the load starts now; otherwise it waits for the first menu-visible
        // call.
        if (!isLazyLoad) {
            loadData();
        }
    }

    private void loadData() {
        // The channel request runs alongside the advert request, and its result only refreshes the
        // options menu. Clearing the list first keeps a reload from duplicating the header and
        // goods.
        requestChannel();
        mDataSources.clear();
        mAdapter.notifyDataSetChanged();

        getAdvert(mFlowAdId, new IAdvertView.BatchAdvertView() {
            @Override
            public void getAdvertSuccess(Map<String, ArrayList<AdvertModel>> adMap) {
                // Callbacks can arrive after the fragment is detached. Touching views or getString
                // then is skipped.
                if (!isAdded()) {
                    return;
                }
                // Each entry contributes only the first advert of its non-empty list.
                Set<Map.Entry<String, ArrayList<AdvertModel>>> entrys = adMap.entrySet();
                for (Map.Entry<String, ArrayList<AdvertModel>> entry : entrys) {
                    ArrayList<AdvertModel> value = entry.getValue();
                    if (value != null && !value.isEmpty()) {
                        mAdvertModel = value.get(0);

                        // A mismatched id ends the whole callback, so the remaining entries are
                        // not examined.
                        if (!mFlowAdId.equals(mAdvertModel.id)) {
                            return;
                        }
                        Map<String, String> props = mAdvertModel.props;
                        NewBrandFlowExtras mExtras = new NewBrandFlowExtras();
                        mExtras.flowAdId = mFlowAdId;
                        mExtras.color = props.get("f_color");
                        mExtras.adIds = props.get("f_ad_id");
                        mExtras.couponNos = props.get("f_coupon_no");
                        // Only the presence of the key matters; its value is not read.
                        if (props.containsKey("f_goods_id_1")) {
                            mExtras.goodsIsViewPager = false;
                        }
                        mExtras.shareAdId = props.get("f_share_ad_id");
                        mExtras.hideAdIds = props.get("f_ad_id_hide");

                        color = props.get("f_color");
                        // A MainCenterFragment parent receives the title. Otherwise, the hosting
                        // activity's title is set directly.
                        if (getParentFragment() instanceof MainCenterFragment) {
                            ((MainCenterFragment) getParentFragment()).onReceiveTitle(
                                    mAdvertModel.adDesc);
                        } else {
                            Activity activity = getActivity();
                            if (activity != null) {
                                activity.setTitle(mAdvertModel.adDesc);
                            }
                        }
                        // Color.parseColor throws IllegalArgumentException on an unrecognized
                        // string. Catching it leaves the default background instead of crashing.
                        try {
                            if (!TextUtils.isEmpty(mExtras.color)) {
                                mRecycleView.setBackgroundColor(Color.parseColor(
                                        StringHelper.normalizeColorString(mExtras.color)));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Extras are set before the header model is added, so the header is drawn
                        // with them.
                        mAdapter.setExtras(mExtras);
                        // The header model carries no data. Item clicks and getNormalGoods both
                        // skip it.
                        BaseAdapterModel topAdapterModel = new BaseAdapterModel();
                        topAdapterModel.setType(NewFlowListAdapter.TYPE_ITEM_HEADER);
                        mDataSources.add(topAdapterModel);
                        mAdapter.setTopImage(mAdvertModel);
                        mTopImageUrl = mAdvertModel.adImageUrl;
                        // Goods load only when f_ad_id is present. Otherwise the list keeps just
                        // the header and load-more stays disabled from initListener.
                        if (!TextUtils.isEmpty(mExtras.adIds)) {
                            BrandGoodsParam brandGoodsParam = new BrandGoodsParam();
                            brandGoodsParam.adIds = mExtras.adIds;
                            mPresenter.setParams(brandGoodsParam);
                            mPresenter.load(mPresenterCallback);
                        }
                        // The share advert is fetched separately. Its image becomes
                        // mPosterImageUrl, which decides in sharePoster whether a poster is
                        // rendered or reused.
                        if (!TextUtils.isEmpty(mExtras.shareAdId)) {
                            getAdvert(mExtras.shareAdId, new IAdvertView.BatchAdvertView() {
                                @Override
                                public void getAdvertSuccess(Map<String, ArrayList<AdvertModel>> adMap) {
                                    if (!isAdded()) {
                                        return;
                                    }
                                    Set<Map.Entry<String, ArrayList<AdvertModel>>> entrys = adMap.entrySet();
                                    for (Map.Entry<String, ArrayList<AdvertModel>> entry : entrys) {
                                        ArrayList<AdvertModel> value = entry.getValue();
                                        if (value != null && !value.isEmpty()) {
                                            AdvertModel advertModel = value.get(0);
                                            // As in the outer callback, a mismatched id stops
                                            // processing of the remaining entries.
                                            if (!mExtras.shareAdId.equals(advertModel.id)) {
                                                return;
                                            }
                                            mPosterImageUrl = advertModel.adImageUrl;

                                            updateShareChannel();
                                        }
                                    }
                                }

                                @Override
                                public void getAdvertFails() {

                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void getAdvertFails() {

            }
        });
    }

    /**
     * Nothing is requested when logged out. The share actions then fetch the channel after their
     * login step.
     */
    private void requestChannel() {
        if (Session.isLogin()) {
            SharePresenter sharePresenter = new SharePresenter();
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            sharePresenter.getNewShareChannel(activity, mFlowAdId, 0, (response, url) -> {
                if (!isAdded()) {
                    return;
                }
                if (response != null && response.isSuccess()) {
                    mNewShareChannel = response.data;
                    updateShareChannel();
                }
            });
        }
    }

    /**
     * Returns null until a channel request has succeeded.
     */
    public NewShareChannel getNewShareChannel() {
        return mNewShareChannel;
    }

    /**
     * A new AdvertPresenter is built for each call, and the batch parameter carries a single
     * advert id.
     */
    private void getAdvert(String adId, IAdvertView.BatchAdvertView callback) {
        BatchADParam param = new BatchADParam();
        param.adIds = adId;
        new AdvertPresenter(getContext()).getBatchAdverts(param, callback);
    }

    public AdvertModel getAdvertModel() {
        return mAdvertModel;
    }

    /**
     * Menu invalidation happens only once a channel is known, so the menu is rebuilt with it.
     */
    public void updateShareChannel() {
        if (mNewShareChannel == null) {
            return;
        }

        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * Login comes first. The share itself then needs a channel, using the cached one or fetching
     * it while a progress dialog is shown.
     */
    private void shareBrand() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        Session.startLogin(activity, (loginSuccess, userEntity) -> {
            if (!isAdded()) {
                return;
            }
            if (!loginSuccess) {
                return;
            }
            FragmentActivity activity1 = getActivity();
            if (activity1 == null) {
                return;
            }

            if (mNewShareChannel != null) {
                NewFlowBrandShareUtils.shareBrand(activity1,
                        mNewShareChannel, mFlowAdId, mAdvertModel, mShareMiniListener);

            } else {
                // The dialog is dismissed before the isAdded check, so a detached fragment does
                // not leave it showing.
                SimpleProgressDialog.show(activity1);
                SharePresenter sharePresenter = new SharePresenter();
                sharePresenter.getNewShareChannel(activity1, mFlowAdId, 0, (response, url) -> {
                    SimpleProgressDialog.dismiss();
                    if (!isAdded()) {
                        return;
                    }
                    if (response != null && response.isSuccess()) {
                        mNewShareChannel = response.data;

                        // The fetched channel is broadcast on the default bus before the share
                        // opens.
                        NewFlowBrandShareEvent event = new NewFlowBrandShareEvent();
                        event.shareChannel = mNewShareChannel;
                        EventBus.getDefault().post(event);

                        updateShareChannel();
                        NewFlowBrandShareUtils.shareBrand(getActivity(),
                                mNewShareChannel, mFlowAdId, mAdvertModel, mShareMiniListener);
                    }
                });
            }
        });
    }

    //点击分享到小程序
    private final NewFlowShareMiniListener mShareMiniListener = new NewFlowShareMiniListener() {
        // This listener is handed to NewFlowBrandShareUtils.shareBrand. Its advert-only callback
        // routes to shareMiniLanding.
        @Override
        public void shareMini(AdvertModel advertModel) {
            shareMiniLanding(advertModel);
        }
    };

    //获取小程序着陆, 商品数据
    public void shareMiniLanding(AdvertModel advertModel) {
        //获取商品数据
        shareMiniByAdvertModel(advertModel, new NewFlowShareMiniListener() {
            // Receives the flow share info and up to three goods from shareMiniByAdvertModel via
            // getShareGoods.
            @Override
            public void shareMini(ShareBrandResult shareBrandResult, List<GoodsBean> mShareGoods) {
                FragmentActivity activity = getActivity();
                if (activity == null || !isAdded()) {
                    return;
                }
                //拼图着陆
                FlowBrandShareLandingView view = new FlowBrandShareLandingView(activity);
                view.setData(mShareGoods, color, mAdvertModel);
                // The landing view is laid out at a 5:4 ratio: a 1080 px display gives 1080 x 864.
                int displayWidth = AndroidUtils.getDisplayWidth();
                int height = displayWidth * 4 / 5;
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        displayWidth, height);
                // The view must be attached to mShareView to be measured and drawn before it is
                // captured.
                mShareView.addView(view, params);
                //截屏
                BaseApplication.getHandler().postDelayed(() -> {
                    // The 500 ms delay gives the attached view time to lay out before it is
                    // captured. A detached fragment abandons the share.
                    if (!isAdded()) {
                        return;
                    }
                    MiniObject miniObject = new MiniObject();
                    // A null capture silently ends the share, with no message shown.
                    Bitmap bitmapFromView = BitmapUtils.getBitmapFromView(view);
                    if (bitmapFromView == null) {
                        return;
                    }
                    miniObject.title = shareBrandResult.shareTitle;
                    miniObject.webpageUrl = shareBrandResult.miniStoreUrl;
                    miniObject.path = shareBrandResult.miniStorePath;
                    // The capture is written to a temporary file. Its path is compressed into the
                    // mini-share object before sharing.
                    String tempBitmap = ShareViewUtils.saveTempBitmap(getContext(), bitmapFromView);
                    Activity activity1 = getActivity();
                    if (activity1 != null) {
                        ShareViewUtils.compressTempImageByMiniShare(activity1, miniObject,
                                tempBitmap, shareObject -> {
                                    ShareViewUtils.shareMini(activity1, shareObject, null);
                                });
                    }
                }, 500);
            }
        });
    }

    /**
     * This follows the same login-then-channel pattern as shareBrand, but without a progress
     * dialog while the channel loads.
     */
    private void clickSharePoster() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        Session.startLogin(activity, (loginSuccess, userEntity) -> {
            if (!isAdded()) {
                return;
            }
            if (!loginSuccess) {
                return;
            }
            if (mNewShareChannel != null) {
                sharePoster();

            } else {
                FragmentActivity activity1 = getActivity();
                if (activity1 == null) {
                    return;
                }
                SharePresenter sharePresenter = new SharePresenter();
                sharePresenter.getNewShareChannel(activity1, mFlowAdId, 0, (response, url) -> {
                    if (!isAdded()) {
                        return;
                    }
                    if (response != null && response.isSuccess()) {
                        mNewShareChannel = response.data;
                        updateShareChannel();
                        sharePoster();
                    }
                });
            }
        });
    }

    /**
     * Both conditions are rechecked because this also runs from asynchronous callbacks.
     */
    private void sharePoster() {
        if (mNewShareChannel == null || !isAdded()) {
            return;
        }
        // At least one of the mini or store channel flags must equal 1. Otherwise only the tips
        // toast is shown.
        if (mNewShareChannel.showMiniChannel != 1 && mNewShareChannel.showStoreChannel != 1) {
            ToastUtils.showToast(getString(R.string.newflowbrand_share_tips));
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        SharePresenter sharePresenter = new SharePresenter();
        // Fetches share info for the flow, with 3 as the request type. A null result shows a
        // failure toast.
        sharePresenter.getFlowShare(activity, mFlowAdId, 3, shareBrandResult -> {
            if (!isAdded()) {
                return;
            }
            if (shareBrandResult == null) {
                ToastUtils.showToast("获取分享信息失败");
                return;
            }
            // Without a share-advert image, a poster is rendered from up to three goods in
            // makeSharePoster, and this path returns.
            if (TextUtils.isEmpty(mPosterImageUrl)) {
                getShareGoods(shareBrandResult, new NewFlowShareMiniListener() {
                    @Override
                    public void shareMini(ShareBrandResult shareBrandResult, List<GoodsBean> mShareGoods) {
                        if (!isAdded()) {
                            return;
                        }
                        makeSharePoster(shareBrandResult, mShareGoods);
                    }
                });
                return;
            }

            // The share-advert image replaces the result's share image. The dialog then needs a
            // mini code image or a store URL.
            shareBrandResult.shareImage = mPosterImageUrl;
            if (!TextUtils.isEmpty(shareBrandResult.miniCodeImage)
                    || !TextUtils.isEmpty(shareBrandResult.miniStoreUrl)) {
                FragmentActivity activity1 = getActivity();
                if (activity1 != null) {
                    NewFlowBrandSharePosterDialog dialog = new NewFlowBrandSharePosterDialog(
                            activity1, shareBrandResult, mFlowAdId);
                    dialog.show();
                }
            } else {
                ToastUtils.showToast(getString(R.string.newflowbrand_share_tips));
            }
        });
    }

    /**
     * Direction -1 checks upward scrolling, so this returns false only when the grid is at its
     * top.
     */
    public boolean canScrollUp() {
        return mRecycleView.canScrollVertically(-1);
    }

    /**
     * Tracking is sent on every visible transition, including the first one reported separately
     * below.
     */
    @Override
    public void onUserVisible() {
        super.onUserVisible();
        sendBuryPoint();
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        sendBuryPoint();
    }

    /**
     * The first menu-visible call with hasLoadData false loads once, whatever isLazyLoad is. Later
     * calls do nothing until initView resets the flag.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible && !hasLoadData) {
            hasLoadData = true;
            loadData();
        }
    }

    /**
     * Collects at most three goods for the share views. It prefers the flow's own product data and
     * tops up from the grid through getNormalGoods.
     */
    private void getShareGoods(ShareBrandResult shareBrandResult, NewFlowShareMiniListener listener) {
        if (!TextUtils.isEmpty(mFlowAdId)) {
            SimpleProgressDialog.show(getContext());
            ProductListPresenter productListPresenter = new ProductListPresenter(getContext());
            productListPresenter.loadNewFlowProductData(mFlowAdId);
            productListPresenter.setProductListView(new IProductListView() {
                @Override
                public void onGetProductListSucess(List<GoodsBean> mShareGoods) {
                    SimpleProgressDialog.dismiss();
                    if (!isAdded()) {
                        return;
                    }
                    // Example: one flow product leaves room for two more, so up to two grid goods
                    // are added (min(size, 3 - 1)).
                    if (mShareGoods.size() < 3) {
                        List<GoodsBean> normalGoodsList = getNormalGoods();
                        if (!ListUtils.emptyList(normalGoodsList)) {
                            mShareGoods.addAll(normalGoodsList.subList(0, Math.min(
                                    normalGoodsList.size(), 3 - mShareGoods.size())));
                        }
                    }
                    listener.shareMini(shareBrandResult, mShareGoods);
                }

                @Override
                public void onGetProductListFail(JalsaLiaException e) {
                    // On failure the goods come only from the grid, again capped at three.
                    SimpleProgressDialog.dismiss();
                    List<GoodsBean> mShareGoods = new ArrayList<>();
                    List<GoodsBean> normalGoodsList = getNormalGoods();
                    if (!ListUtils.emptyList(normalGoodsList)) {
                        mShareGoods.addAll(normalGoodsList.subList(0, Math.min(
                                normalGoodsList.size(), 3 - mShareGoods.size())));
                    }
                    listener.shareMini(shareBrandResult, mShareGoods);
                }

                @Override
                public void onGetBrandListSucess(BrandInfo brandInfo) {

                }
            });
        } else {
            // Without a flow id no request is made, and the grid's first three goods are used
            // directly.
            listener.shareMini(shareBrandResult, getNormalGoods());
        }
    }

    /**
     * Walks the list in order, skipping models without a GoodsBean such as the header and title,
     * and stops at three. An empty list yields an empty result.
     */
    private List<GoodsBean> getNormalGoods() {
        List<GoodsBean> normalGoodsList = new ArrayList<>();
        if (ListUtils.emptyList(mDataSources)) {
            return normalGoodsList;
        }
        for (BaseAdapterModel model : mDataSources) {
            if (!(model.getData() instanceof GoodsBean)) {
                continue;
            }
            if (normalGoodsList.size() >= 3) {
                break;
            }
            normalGoodsList.add((GoodsBean) model.getData());
        }
        return normalGoodsList;
    }

    /**
     * The poster view is attached to mShareView so it can be drawn. It is captured after 500 ms
     * into result.shareBitmap, and the poster dialog opens only when a mini code image or store
     * URL exists.
     */
    private void makeSharePoster(ShareBrandResult result, List<GoodsBean> mShareGoods) {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        FlowBrandSharePosterView1 view = new FlowBrandSharePosterView1(getContext());
        view.setData(mShareGoods, color, mAdvertModel);
        mShareView.addView(view);

        BaseApplication.getHandler().postDelayed(() -> {
            if (!isAdded()) {
                return;
            }
            Bitmap bitmapFromView = BitmapUtils.getBitmapFromView(view);
            // A null capture ends the flow without a message.
            if (bitmapFromView == null) {
                return;
            }
            result.shareBitmap = bitmapFromView;

            if (!TextUtils.isEmpty(result.miniCodeImage)
                    || !TextUtils.isEmpty(result.miniStoreUrl)) {
                FragmentActivity activity1 = getActivity();
                if (activity1 != null) {
                    NewFlowBrandSharePosterDialog dialog = new NewFlowBrandSharePosterDialog(
                            activity1, result, mFlowAdId);
                    dialog.show();
                }
            } else {
                ToastUtils.showToast(getString(R.string.newflowbrand_share_tips));
            }
        }, 500);
    }

    /**
     * Chooses between two mini shares. One composes the top image onto a 5:4 canvas; the other
     * builds a goods landing view through getShareGoods and the listener.
     */
    private void shareMiniByAdvertModel(AdvertModel advertModel, NewFlowShareMiniListener listener) {
        if (advertModel == null || TextUtils.isEmpty(mTopImageUrl)) {
            // When the advert is missing or has no top image, a fixed default image URL is used.
            // It is stored back into mTopImageUrl.
            mTopImageUrl = "https://static.example/mini/mini-app/20210202/flow_coupon_3x.png";
        }
        String topImageUrl = mTopImageUrl;
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        SharePresenter sharePresenter = new SharePresenter();
        sharePresenter.getFlowShare(activity, mFlowAdId, 3, shareBrandResult -> {
            if (!isAdded()) {
                return;
            }
            if (shareBrandResult == null) {
                ToastUtils.showToast("获取分享信息失败");
                return;
            }

            // The composed top image is used when there is no advert, no advert image, or an image
            // taller than 300. Otherwise the goods landing view is built.
            if (advertModel == null || TextUtils.isEmpty(advertModel.adImageUrl)
                    || advertModel.adImageHeight > 300) {
                FragmentActivity activity1 = getActivity();
                if (activity1 == null) {
                    return;
                }
                SimpleProgressDialog.show(activity1);
                GlideUtils.downloadImage(activity1, topImageUrl, bitmap -> {
                    SimpleProgressDialog.dismiss();
                    if (!isAdded()) {
                        return;
                    }
                    if (bitmap != null) {
                        int posterWidth;
                        int posterHeight;
                        // Landscape 1000x600 gives a 1000x800 canvas with the image at y = 100.
                        // Portrait 600x900 gives width 900/4*5 = 1125 with x = 262. A square image
                        // takes the portrait branch.
                        if (bitmap.getWidth() > bitmap.getHeight()) {
                            posterWidth = bitmap.getWidth();
                            posterHeight = (posterWidth * 4) / 5;
                        } else {
                            posterHeight = bitmap.getHeight();
                            posterWidth = posterHeight / 4 * 5;
                        }
                        Bitmap posterBitmap = Bitmap.createBitmap(posterWidth, posterHeight, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(posterBitmap);
                        Paint paint = new Paint();
                        paint.setColor(Color.WHITE);
                        canvas.drawRect(new Rect(0, 0, posterWidth, posterHeight), paint);
                        // For a landscape image taller than 4/5 of its width, for example
                        // 1000x900, y is (800-900)/2 = -50, so the top and bottom are cropped.
                        if (bitmap.getWidth() > bitmap.getHeight()) {
                            canvas.drawBitmap(bitmap, 0, (posterHeight - bitmap.getHeight()) / 2, paint);
                        } else {
                            canvas.drawBitmap(bitmap, (posterWidth - bitmap.getWidth()) / 2, 0, paint);
                        }
                        MiniObject miniObject = new MiniObject();
                        miniObject.title = shareBrandResult.shareTitle;
                        miniObject.webpageUrl = shareBrandResult.miniStoreUrl;
                        miniObject.path = shareBrandResult.miniStorePath;
                        String tempBitmap = ShareViewUtils.saveTempBitmap(getContext(), posterBitmap);
                        Activity activity2 = getActivity();
                        if (activity2 != null) {
                            ShareViewUtils.compressTempImageByMiniShare(activity2, miniObject,
                                    tempBitmap, shareObject -> {
                                        // Share tracking is sent only after the compressed share
                                        // object has been handed to the mini share.
                                        ShareViewUtils.shareMini(activity2, shareObject, null);
                                        //埋点
                                        BuryPointUtils.pageShare("wdg_share_brand_feed_new", mFlowAdId, "小程序模式", "转发链接");
                                    });
                        }
                    }
                });
            } else {
                getShareGoods(shareBrandResult, listener);
            }
        });
    }

    /**
     * A session change reloads everything, including the channel that depends on login. In lazy
     * mode this happens only if a load has already been done.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginHandler(SessionEvent event) {
        if (!isAdded()) {
            return;
        }
        if (!isLazyLoad) {
            loadData();
        } else {
            if (hasLoadData) {
                loadData();
            }
        }

    }

    /**
     * Appends each page's goods to the shared list and keeps the scroll listener's loading and
     * enabled flags in step with the presenter.
     */
    private final SortGoodsListPresenter.Callback mPresenterCallback = new SortGoodsListPresenter.Callback() {
        @Override
        public void onSuccess(List<SearchGoodsModel> mProducts, boolean onFooterModel) {
            if (!isAdded()) {
                return;
            }
            // Clearing the loading flag lets the scroll listener request the next page.
            mRecyclerViewScrollListener.setLoading(false);
            // When the presenter flags it and the page is non-empty, a title row is added before
            // that page's goods.
            if(onFooterModel && !ListUtils.emptyList(mProducts)) {
                BaseAdapterModel footerAdapterModel = new BaseAdapterModel();
                footerAdapterModel.setType(NewFlowListAdapter.TYPE_ITEM_TITLE);
                mDataSources.add(footerAdapterModel);
            }
            if (!ListUtils.emptyList(mProducts)) {
                for (SearchGoodsModel model : mProducts) {
                    // Products without a goods object are dropped, so a page can add fewer rows
                    // than it returned.
                    if (model.goods != null) {
                        BaseAdapterModel adapterModel = new BaseAdapterModel();
                        adapterModel.setData(model.goods);
                        adapterModel.setType(NewFlowListAdapter.TYPE_ITEM_GOODS);
                        mDataSources.add(adapterModel);
                    }
                }
                // The adapter is only notified when the page had products.
                mAdapter.notifyDataSetChanged();
            }

            // Load-more stays enabled until the presenter reports its last page.
            mRecyclerViewScrollListener.setOnLoadDisable(mPresenter.isLastPage());
            mRecyclerViewScrollListener.setOnLoadComplete();
        }

        @Override
        public void onLoadEnd() {
            if (!isAdded()) {
                return;
            }
            // End of data disables further load-more requests.
            mRecyclerViewScrollListener.setOnLoadDisable(true);
            mRecyclerViewScrollListener.setOnLoadComplete();
        }

        @Override
        public void onFailed(String desc) {
            if (!isAdded()) {
                return;
            }
            // The enabled state is left unchanged, so a later scroll can call loadMore again.
            mRecyclerViewScrollListener.setLoading(false);
            mRecyclerViewScrollListener.setOnLoadComplete();
        }

        @Override
        public void onScrollToTop() {
            mRecycleView.scrollToPosition(0);
        }
    };
}
