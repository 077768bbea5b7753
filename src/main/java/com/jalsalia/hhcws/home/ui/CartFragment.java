/*
 * Cart screen that shows the cart cached in CartSupport as one flat list of adapter rows and fills
 * the bottom bar with totals, a countdown and checkout controls. Cart data goes through
 * CartPresenter.getCart, and the history request is chained after it; its callback runs
 * refreshCartUI, which rebuilds mDataSource and redraws the shared adapter. EventBus events for
 * cart, warehouse, order, selection and recommendation-setting changes trigger refetches or
 * redraws. The subscription is registered in initView and removed in onDestroyView. The cart list
 * is a header of a personalized recommendation view, and a flag plus the cart's last empty state
 * keep the recommendation request from repeating. Time on the page is measured in seconds from
 * mEnterTime.
 */
package com.jalsalia.hhcws.home.ui;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.base.utils.JsonUtils;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;
import com.synerel.sdk.ui.timeticker.TimeTickerView;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.bury.BuryPointManager;
import com.jalsalia.hhcws.bury.BuryPointUtils;
import com.jalsalia.hhcws.cart.activity.CartActivity;
import com.jalsalia.hhcws.cart.adapter.CartListAdapter;
import com.jalsalia.hhcws.cart.event.CartErrorEvent;
import com.jalsalia.hhcws.cart.event.CartEvent;
import com.jalsalia.hhcws.cart.event.CartHistoryEvent;
import com.jalsalia.hhcws.cart.event.CartSelectedEvent;
import com.jalsalia.hhcws.cart.model.ActiveInfo;
import com.jalsalia.hhcws.cart.model.AmountInfo;
import com.jalsalia.hhcws.cart.model.CartInfo;
import com.jalsalia.hhcws.cart.model.GoodInfo;
import com.jalsalia.hhcws.cart.model.SizeInfo;
import com.jalsalia.hhcws.cart.model.param.AddCartParam;
import com.jalsalia.hhcws.cart.presenter.CartPresenter;
import com.jalsalia.hhcws.cart.support.CartSupport;
import com.jalsalia.hhcws.cart.widget.CartItemDecoration;
import com.jalsalia.hhcws.checkout.activity.CheckoutActivity;
import com.jalsalia.hhcws.checkout.event.CreateOrderEvent;
import com.jalsalia.hhcws.productlist.activity.CouponSelectedActivity;
import com.jalsalia.hhcws.productlist.model.CouponInfo;
import com.jalsalia.hhcws.productlist.widget.PersonalizedRecommendView;
import com.jalsalia.hhcws.recommend.RecommendSettingChangeEvent;
import com.jalsalia.hhcws.recommend.RecommendSettingManager;
import com.jalsalia.hhcws.recommend.model.RecommendGoodsIdsListParam;
import com.jalsalia.hhcws.startup.StartupConfiguration;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.statisticsv2.CpPageV2;
import com.jalsalia.hhcws.statisticsv2.StatisticsPage;
import com.jalsalia.hhcws.utils.ListUtils;
import com.jalsalia.hhcws.warehouse.event.WarehouseEvent;
import com.jalsalia.statistics.CpEvent;
import com.jalsalia.statistics.CpPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@StatisticsPage(CpPageV2.cart)
public class CartFragment extends MainTabFragment {

    private View mBottomView;
    private CartListAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private Button mCheckoutBtn;
    private View selectedLayout;
    private TextView mUseCouponTV;

    private CheckBox selectedCB;
    private TimeTickerView mTimeTikerView;
    /**
     * Handed to the adapter once in initView and then cleared and refilled in place by
     * refreshCartUI, so the adapter sees each rebuild through notifyDataSetChanged without being
     * given a new list.
     */
    List<BaseAdapterModel> mDataSource = new ArrayList<>();
    private TextView mAddRemartTV;
    /**
     * Toggled by the remark button and passed to the adapter through setRemarkEditMode before each
     * redraw.
     */
    private boolean mIsRemarkEditMode;

    private View mActiveInfoView;
    private TextView mActiviInfoTV;
    private View mActiveInfoDetailView;
    private PersonalizedRecommendView mPersonalizedRecyclerView;
    /**
     * True once a recommendation request has been issued. requestPersonalizedRecomment returns
     * early while it is set, so cartRefresh and onRecommendSettingChangeEvent must reset it before
     * a new request can go out.
     */
    private boolean mPersonalizedRecommentRequest;

    /**
     * Local reference to the CartSupport cart, reassigned by refreshCartUI, getCouponSns and the
     * warehouse and error handlers before they read it.
     */
    private CartInfo mCartInfo;
    private CartPresenter mCartPresenter;
    /**
     * Epoch seconds at which the page was last counted as entered; sendAccessPageTime subtracts it
     * from the current time.
     */
    private long mEnterTime;
    /**
     * A null origin page leaves the argument bundle empty instead of storing null under the key.
     */
    public static CartFragment newInstance(CpPageV2 formPage) {
        Bundle b = new Bundle();
        if (formPage != null) {
            b.putSerializable("intent_origin_page_key_v2", formPage);
        }
        CartFragment fragment = new CartFragment();
        fragment.setArguments(b);
        return fragment;
    }


    @Override
    public void onDestroyView() {
        // The ticker is stopped so its countdown does not keep running for a view that no longer
        // exists.
        super.onDestroyView();
        if (mTimeTikerView != null) {
            mTimeTikerView.stop();
        }
        // Pairs with the register call in initView; any exception is only printed, so teardown
        // continues.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected int provideLayoutResId() {
        return R.layout.fragment_tab_cart;
    }

    @Override
    protected void initView(View rootView) {
        // When hosted by CartActivity, the status bar placeholder is hidden.
        if (getActivity() instanceof CartActivity) {
            findViewById(R.id.cart_status_bar).setVisibility(View.GONE);
        }

        mCheckoutBtn = (Button) rootView.findViewById(R.id.cart_checkout_button);
        mBottomView = rootView.findViewById(R.id.cart_bottom_layout);
        // The cart list is built in code rather than inflated, because it is added below as a
        // header of the recommendation view; the two then scroll as one list, which is why nested
        // scrolling is turned off.
        mRecyclerView = new RecyclerView(getContext());
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new CartItemDecoration(getActivity(), 8));

        mAdapter = new CartListAdapter(getActivity());
        // The adapter keeps this list reference, and every later rebuild of mDataSource shows
        // through it.
        mAdapter.updateData(mDataSource);
        mRecyclerView.setAdapter(mAdapter);
        //不参与滑动
        mRecyclerView.setNestedScrollingEnabled(false);

        mAddRemartTV = (TextView) rootView.findViewById(R.id.cart_add_remart_tv);
        mUseCouponTV = (TextView) rootView.findViewById(R.id.cart_use_coupon_tv);
        mActiveInfoDetailView = rootView.findViewById(R.id.cart_activeinfo_dialog);

        selectedLayout = rootView.findViewById(R.id.cart_goods_selected_layout);
        selectedCB = (CheckBox) rootView.findViewById(R.id.cart_goods_selected_cb);
        // The select-all row appears only when StartupConfiguration allows partial purchase.
        if (!StartupConfiguration.cartPartBuy()) {
            //不允许部分购买隐藏全选功能
            selectedLayout.setVisibility(View.GONE);
        } else {
            selectedLayout.setVisibility(View.VISIBLE);
        }


        mTimeTikerView = (TimeTickerView) rootView.findViewById(R.id.cart_timeticker);
        mTimeTikerView.setTickFormat(1);

        mPersonalizedRecyclerView = (PersonalizedRecommendView) findViewById(R.id.personalized_recyclerview);
        mPersonalizedRecyclerView.setNewVersion(true);
        mPersonalizedRecyclerView.setBackgroundColor(getResources().getColor(R.color.home_background));
        // The cart RecyclerView becomes the header of the recommendation list, so cart rows sit
        // above the recommended goods.
        mPersonalizedRecyclerView.addHeaderView(mRecyclerView);



        mActiveInfoView = findViewById(R.id.cart_bottom_activeinfo_layout);
        mActiviInfoTV = (TextView) findViewById(R.id.cart_bottom_activeinfo_text);

        // Registered here and unregistered in onDestroyView, so the @Subscribe handlers receive
        // events only while the view exists.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        View titleLayout = findViewById(R.id.cart_title_layout);
        TextView mTitleTV = (TextView) findViewById(R.id.cart_title);
        mTitleTV.getPaint().setFakeBoldText(true);
        // Outside MainActivity the toolbar gets an up arrow, and the title layout is given a 40dp
        // left margin, converted to pixels.
        RelativeLayout.LayoutParams mTitleLayoutParams = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
        //不是主tab的情况则需要设置返回
        if (!(getActivity() instanceof MainActivity)) {
            Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.my_toolbar);
            ((BaseActivity) getActivity()).setSupportActionBar(toolbar);
            if (((BaseActivity) getActivity()).getSupportActionBar() != null) {
                ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                ((BaseActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(R.drawable.fanhui);
            }
            mTitleLayoutParams.leftMargin = AndroidUtils.dip2px(getActivity(),40);
        }
    }

    protected void initListener() {
        // Checkout collapses any open discount detail and joins the ad ids and goods ids of the
        // selected goods with Utils.appendExtraCommaInListItem. With no cart or no selection both
        // stay null, and checkout and tracking still run with nulls.
        mCheckoutBtn.setOnClickListener(view -> {
            hideActiveInfoDetail();
            CartInfo cartInfo = CartSupport.getInstance().getCartInfo();
            String adId = null;
            String goodsId = null;
            List<GoodInfo> goods;
            if (cartInfo != null && (goods = cartInfo.getSelectedGoods()) != null && !goods.isEmpty()) {
                adId = Utils.appendExtraCommaInListItem(goods, goodInfo -> goodInfo.adId);
                goodsId = Utils.appendExtraCommaInListItem(goods, goodInfo -> goodInfo.goodId);
            }

            CheckoutActivity.startMe(getActivity(), adId, goodsId);
            checkOutTrig(adId, goodsId);
        });

        mTimeTikerView.setTimerListener(new TimeTickerView.TimerListener() {
            @Override
            public void onTick(View v, long milliSeconds) {

            }

            @Override
            public void onFinish(View v) {

            }
        });

        // 一键加购
        mAdapter.setCartAllBuyListener(() -> {
            if (mCartHistoryList.isEmpty()) {
                return;
            }

            SimpleProgressDialog.show(getActivity());

            Map<String, Integer> sizesMap = new HashMap<>();
            for (GoodInfo goodInfo : mCartHistoryList) {
                for (SizeInfo sizeInfo : goodInfo.sizes) {
                    sizesMap.put(sizeInfo.sizeId,  goodInfo.minBuyNum);
                }
            }
            CartPresenter.CartBuryPointInfo buryPointInfo = new CartPresenter.CartBuryPointInfo();
            buryPointInfo.buryPointName = "wdg_add_cart_cart_history";
            buryPointInfo.adId = Utils.appendExtraCommaInListItem(mCartHistoryList, goodInfo -> goodInfo.adId);
            buryPointInfo.goodsId = Utils.appendExtraCommaInListItem(mCartHistoryList, goodInfo -> goodInfo.goodId);

            AddCartParam param = new AddCartParam();
            param.warehouse = BaseConfig.WAREHOUSE;
            param.sizeInfo = JsonUtils.parseObj2Json(sizesMap);
            // A CartSupport result of 1 or 2 posts CartHistoryEvent, which reloads history through
            // cartHistoryRefresh and requestCartHistory.
            mCartPresenter.addCart(buryPointInfo, param, data -> {
                int result = CartSupport.getInstance().isUpdateCartSuccess(data);
                if (result == 1 || result == 2) {
                    EventBus.getDefault().post(new CartHistoryEvent());
                }
            });
        });

        // The checkbox flips first and the branch acts on its new state. Checking clears the
        // coupon numbers and refetches the cart. Unchecking clears the selected sizes locally,
        // redraws and zeroes the bottom bar with no request.
        selectedLayout.setOnClickListener(view -> {
            selectedCB.setChecked(!selectedCB.isChecked());
            if (selectedCB.isChecked()) {
                CartSupport.getInstance().clearCouponSn();
                mCartPresenter.getCart();
            } else {
                CartInfo cartInfo = CartSupport.getInstance().getCartInfo();
                if (cartInfo != null) {
                    cartInfo.removeAllSizeIds();
                }
                mAdapter.notifyDataSetChanged();
                mRecyclerView.smoothScrollToPosition(0);
                setCartAmoutZero();
            }
        });

        // Each tap switches the label between add-remark and finish and redraws every row in the
        // new mode.
        mAddRemartTV.setOnClickListener(view -> {
            if (mIsRemarkEditMode) {
                mIsRemarkEditMode = false;
                mAddRemartTV.setText(getString(R.string.cart_addremark));
            } else {
                mIsRemarkEditMode = true;
                mAddRemartTV.setText(getString(R.string.finish));
            }
            mAdapter.setRemarkEditMode(mIsRemarkEditMode);
            mAdapter.notifyDataSetChanged();
        });

        // The coupon picker needs a non-empty set of requested size ids; otherwise a toast is
        // shown and nothing opens. The coupon numbers come from every store's pmsInfos.
        mUseCouponTV.setOnClickListener(v -> {
            String couponSnStr = Utils.appendExtraCommaInListItem(getCouponSns(), couponInfo -> couponInfo.couponSn);
            String requestSizeIdsStr = CartSupport.getInstance().getRequestSizeIds();
            if(TextUtils.isEmpty(requestSizeIdsStr)){
                ToastUtils.showLongToast("请选择商品");
                return;
            }
            CouponSelectedActivity.startMe(getActivity(), couponSnStr, requestSizeIdsStr);
        });


        // Tapping the image in the discount detail collapses it.
        findViewById(R.id.dialog_activeinfo_image).setOnClickListener(view -> {
            hideActiveInfoDetail();
        });
    }

    /**
     * Filled by requestCartHistory and read by the add-all listener and updateCartHistory; the
     * final field keeps one instance, so it is emptied with clear() rather than replaced.
     */
    private final List<GoodInfo> mCartHistoryList = new ArrayList<>();

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        // The presenter is created here, and the click listeners and event handlers that call it
        // depend on this having run. History is requested only in the getCart callback, so it
        // follows the cart load.
        mCartPresenter = new CartPresenter(getActivity());
        mCartPresenter.getCart(() -> {
            requestCartHistory();
        });
        CpPage.enter(CpBaseDefine.PAGE_CART);
    }

    /**
     * The list is cleared before the request, so a null history leaves it empty. refreshCartUI
     * runs either way, so the cart is still drawn when history is missing.
     */
    private void requestCartHistory() {
        mCartHistoryList.clear();
        mCartPresenter.requestCartHistory(history -> {
            if (history != null) {
                mCartHistoryList.addAll(history);
            }
            refreshCartUI();
        });
    }

    /**
     * Empty state of the cart when the last recommendation request was made. It starts true.
     */
    private boolean lastCartIsEmpty = true;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cartRefresh(CartEvent event) {
        refreshCartUI();
        //购物车空与非空状态变化时，需要重新刷新个性化推荐的数据源
        if(mPersonalizedRecommentRequest && (cartIsEmpty()!=lastCartIsEmpty)) {
            mPersonalizedRecommentRequest = false;
            mPersonalizedRecyclerView.loadMoreAble(true);
            mPersonalizedRecyclerView.clearData();
            requestPersonalizedRecomment();
        }
    }

    /**
     * Empty means no cart, a null store list or a store list with no entries.
     */
    private boolean cartIsEmpty() {
        return mCartInfo == null || mCartInfo.cartList == null || mCartInfo.cartList.isEmpty();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cartHistoryRefresh(CartHistoryEvent event) {
        requestCartHistory();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cartRefreshByWarehouse(WarehouseEvent event) {
        // Selected size ids are cleared before the refetch, so the cart loaded for the new
        // warehouse starts with no selection.
        mCartInfo = CartSupport.getInstance().getCartInfo();
        if (mCartInfo != null){
            //切换仓库没有保留之前选中的sizeId，需要去清空sizeIds。
            mCartInfo.removeAllSizeIds();
        }
        mCartPresenter.getCart();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cartRefreshByCreateOrder(CreateOrderEvent event) {
        mCartPresenter.getCart();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cartError(CartErrorEvent event) {
        // No request is made; the cart cached in CartSupport is redrawn as it stands.
        mCartInfo = CartSupport.getInstance().getCartInfo();
        refreshCartUI();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cartSelectedEvent(CartSelectedEvent event) {

        if (mCartInfo == null) {
            return;
        }

        mAdapter.notifyDataSetChanged();

        if (mCartInfo.requestSizeIds == null || mCartInfo.requestSizeIds.isEmpty()) {
            setCartAmoutZero();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecommendSettingChangeEvent(RecommendSettingChangeEvent event) {
        mPersonalizedRecyclerView.clearData();
        mPersonalizedRecommentRequest = false;
        if (RecommendSettingManager.isOpen()) {
            mPersonalizedRecyclerView.loadMoreAble(true);
            requestPersonalizedRecomment();
        } else {
            mPersonalizedRecyclerView.loadMoreAble(false);
        }
    }

    /**
     * Rows are built in this order: an unavailable-goods alert when any size is unavailable, the
     * cart title, then for each store its name, a top line, its goods grouped by
     * getGoodsByActiveNo and a bottom line, and finally the history rows. For example, one store
     * with three goods and no unavailable size gives title, name, top, three goods, bottom.
     */
    private void refreshCartUI() {
        mCartInfo = CartSupport.getInstance().getCartInfo();
        mDataSource.clear();

        if (mCartInfo != null) {

            if (!isCartAvaliable()) {
                BaseAdapterModel<CartInfo.CartStoreInfo> unCartAlertTop = new BaseAdapterModel<>();
                unCartAlertTop.setType(CartListAdapter.CART_AVALIABLE);
                mDataSource.add(unCartAlertTop);
            }

            BaseAdapterModel<CartInfo.CartStoreInfo> cartTitle = new BaseAdapterModel<>();
            cartTitle.setType(CartListAdapter.CART_TITLE);
            mDataSource.add(cartTitle);

            if (mCartInfo.cartList != null && !mCartInfo.cartList.isEmpty()) {
                for (CartInfo.CartStoreInfo cartStoreInfo : mCartInfo.cartList) {
                    BaseAdapterModel<CartInfo.CartStoreInfo> cartStoreInfoModel = new BaseAdapterModel<>();
                    cartStoreInfoModel.setData(cartStoreInfo);
                    cartStoreInfoModel.setType(CartListAdapter.CART_STORENAME);
                    mDataSource.add(cartStoreInfoModel);

                    BaseAdapterModel<CartInfo.CartStoreInfo> headerLineModel = new BaseAdapterModel<>();
                    headerLineModel.setType(CartListAdapter.CART_TOP);
                    mDataSource.add(headerLineModel);

                    // The first row of a store is flagged whether it holds a GoodInfo or an
                    // ActiveInfo. Only a GoodInfo gets the last-row flag. The flags are set on the
                    // row data objects themselves.
                    List<BaseAdapterModel> goodList = cartStoreInfo.getGoodsByActiveNo();
                    //标记店铺内的第一行和最后一行
                    if (!goodList.isEmpty()){
                        BaseAdapterModel firstInfo = goodList.get(0);
                        if (firstInfo.getData() instanceof GoodInfo){
                            ((GoodInfo) firstInfo.getData()).isTheFirstLine = true;
                        }else if(firstInfo.getData() instanceof ActiveInfo){
                            ((ActiveInfo) firstInfo.getData()).isTheFirstLine = true;
                        }


                        BaseAdapterModel lastInfo = goodList.get(goodList.size()-1);
                        if (lastInfo.getData() instanceof GoodInfo){
                            ((GoodInfo) lastInfo.getData()).isTheLastLine = true;
                        }
                    }
                    mDataSource.addAll(goodList);

                    BaseAdapterModel<CartInfo.CartStoreInfo> footerLineModel = new BaseAdapterModel<>();
                    footerLineModel.setData(cartStoreInfo);
                    footerLineModel.setType(CartListAdapter.CART_BOTTOM);
                    mDataSource.add(footerLineModel);
                }
            }
        }

        // Whenever mCartInfo is non-null the title row has already been added, so the empty branch
        // below is reached only when there is no cart at all.
        updateCartInfoUI();

        // The bottom bar and the remark and coupon buttons are hidden, and stored coupon numbers
        // cleared, only when no cart exists.
        if (mDataSource.isEmpty()) {
            BaseAdapterModel<CartInfo> emptyModel = new BaseAdapterModel<>();
            emptyModel.setType(CartListAdapter.CART_EMPTY);
            mDataSource.add(emptyModel);
            CartSupport.getInstance().clearCouponSn();
            mBottomView.setVisibility(View.GONE);
            //如果购物车为空
            mAddRemartTV.setVisibility(View.GONE);
            mUseCouponTV.setVisibility(View.GONE);

        } else {
            mAddRemartTV.setVisibility(View.VISIBLE);
            mUseCouponTV.setVisibility(View.VISIBLE);
        }

        // At this point the list holds at least the empty row, so history rows follow either the
        // cart rows or that empty row.
        updateCartHistory();

        mAdapter.notifyDataSetChanged();
        mRecyclerView.smoothScrollToPosition(0);

        // Called on every redraw; the request flag means at most one recommendation request goes
        // out until the flag is reset.
        requestPersonalizedRecomment();
    }



    /**
     * Re-reads the cart and concatenates each store's pmsInfos in store order, skipping null or
     * empty lists. It returns an empty list when there are no stores.
     */
    private List<CouponInfo> getCouponSns() {
        List<CouponInfo> couponInfoes = new ArrayList<>();
        mCartInfo = CartSupport.getInstance().getCartInfo();
        if (mCartInfo == null || mCartInfo.cartList == null || mCartInfo.cartList.isEmpty()) {
            return couponInfoes;
        }
        for (CartInfo.CartStoreInfo info : mCartInfo.cartList) {
            if (info.pmsInfos == null || info.pmsInfos.isEmpty()) {
                continue;
            }
            couponInfoes.addAll(info.pmsInfos);
        }

        return couponInfoes;
    }


    /**
     * The countdown is updated before the null check, so it starts with a positive remaining time
     * or stops otherwise even when no cart exists. If the cart or its amount is null, the method
     * returns early and leaves the previous total texts in place.
     */
    private void updateCartInfoUI() {

        long remainingTime = CartSupport.getInstance().getRemainingTime();
        if (remainingTime > 0){
            mTimeTikerView.startInTimeMillis(remainingTime);
        }else {
            mTimeTikerView.stop();
        }

        if (null == mCartInfo) {
            return;
        }

        // The checkbox is only ever set to checked here; unchecking happens in setCartAmoutZero
        // and the select-all click.
        if (!ListUtils.emptyList(mCartInfo.requestSizeIds)) {
            selectedCB.setChecked(true);
        }

        mBottomView.setVisibility(View.VISIBLE);
        AmountInfo amountInfo = mCartInfo.amount;
        if (null == amountInfo){
            return;
        }

        TextView amountTextView = (TextView) mBottomView.findViewById(R.id.cart_total_amount);
        amountTextView.setText(String.format(getString(R.string.money_format), amountInfo.payTotal));

        TextView freightFeeTextView = (TextView) findViewById(R.id.cart_total_freightfee);
        // Freight is shown only when its text parses to a value above zero through
        // NumberUtils.getDouble.
        if (!TextUtils.isEmpty(amountInfo.freightFee) && NumberUtils.getDouble(amountInfo.freightFee) > 0) {
            freightFeeTextView.setVisibility(View.VISIBLE);
            freightFeeTextView.setText(String.format(getString(R.string.cart_freightfee), amountInfo.freightFee));
        } else {
            freightFeeTextView.setVisibility(View.GONE);
        }

        // Checkout is disabled while needNum is 1 or more, and enabled at 0 or below.
        if(mCartInfo.needNum >= 1){
            mCheckoutBtn.setEnabled(false);
        }else{
            mCheckoutBtn.setEnabled(true);
        }
        mCheckoutBtn.setText(String.format(getString(R.string.cart_total_priduct), mCartInfo.goodTotalNum));

        TextView otherAmountTV = (TextView) findViewById(R.id.cart_other_amount);
        String otherStr = "";

        // The line joins the order discount, followed by two spaces, with the expected reward; a
        // part is dropped when its value is empty or not above zero, and the line is empty when
        // both are.
        if (!TextUtils.isEmpty(amountInfo.orderFavTotal) && NumberUtils.getDouble(amountInfo.orderFavTotal) > 0) {
            otherStr += "优惠¥" + amountInfo.orderFavTotal + "  ";
        }
        if (!TextUtils.isEmpty(amountInfo.rewardMoneyTotal) && NumberUtils.getDouble(amountInfo.rewardMoneyTotal) > 0) {
            otherStr += "预计收益¥" + amountInfo.rewardMoneyTotal;
        }
        otherAmountTV.setText(otherStr);

        // The discount summary row appears when either the activity discount or the coupon total
        // is above zero.
        if ((!TextUtils.isEmpty(amountInfo.activeFavTotal) && NumberUtils.getDouble(amountInfo.activeFavTotal) > 0)
                || (!TextUtils.isEmpty(amountInfo.pmsCouponTotal) && NumberUtils.getDouble(amountInfo.pmsCouponTotal) > 0)) {
            mActiveInfoView.setVisibility(View.VISIBLE);
            mActiveInfoView.setEnabled(true);
        } else {
            mActiveInfoView.setVisibility(View.GONE);
        }

        // The listener is set again on each update, so the detail panel shows the amountInfo from
        // the latest update.
        mActiveInfoView.setOnClickListener(view -> {
            if (mActiveInfoDetailView.getVisibility() == View.VISIBLE) {
                hideActiveInfoDetail();
            } else {
                showActiveInfoDetail(amountInfo);
            }
        });
    }

    /**
     * Resets the bottom bar to a no-selection state. The total becomes 0, freight is hidden, and
     * the other line shows the HTML cart_total_priduct2 string filled with 0 and cartCanBuyMin
     * (cleared without a cart). Checkout is disabled, the checkbox unchecked and the discount row
     * and detail hidden.
     */
    private void setCartAmoutZero() {
        TextView amountTextView = (TextView) mBottomView.findViewById(R.id.cart_total_amount);
        amountTextView.setText(String.format(getString(R.string.money_format), "0"));

        TextView otherAmountTV = (TextView) findViewById(R.id.cart_other_amount);

        TextView freightFeeTextView = (TextView) findViewById(R.id.cart_total_freightfee);
        freightFeeTextView.setVisibility(View.GONE);

        if (mCartInfo != null){
            otherAmountTV.setText(Html.fromHtml(String.format(getString(R.string.cart_total_priduct2), "0", String
                .valueOf(mCartInfo.cartCanBuyMin))));
        }else{
            otherAmountTV.setText(null);
        }
        mCheckoutBtn.setEnabled(false);
        selectedCB.setChecked(false);

        mCheckoutBtn.setText(getString(R.string.cart_checkout));

        mActiveInfoView.setEnabled(false);
        mActiveInfoView.setVisibility(View.GONE);


        hideActiveInfoDetail();
    }

    /**
     * Nothing is appended when there are no rows or no history. Otherwise a title row, one row per
     * history good in list order and a bottom row are added.
     */
    private void updateCartHistory() {

        if (mDataSource.isEmpty()) {
            return;
        }

        if (mCartHistoryList.isEmpty()) {
            return;
        }

        BaseAdapterModel<CartInfo> headModel = new BaseAdapterModel<>();
        headModel.setType(CartListAdapter.CART_HISTORY_TITLE);
        mDataSource.add(headModel);

        for (GoodInfo goodInfo : mCartHistoryList) {
            BaseAdapterModel<GoodInfo> historyModel = new BaseAdapterModel<>();
            historyModel.setData(goodInfo);
            historyModel.setType(CartListAdapter.CART_HISTORY);
            mDataSource.add(historyModel);
        }

        BaseAdapterModel<CartInfo> commodityModel = new BaseAdapterModel<>();
        commodityModel.setType(CartListAdapter.CART_HISTORY_BOTTOM);
        mDataSource.add(commodityModel);
    }

    /**
     * Sends a pay event and a checkout-click point, both read from the CartSupport cart. Any
     * exception, such as no cart, is caught and printed; checkout has already been started by the
     * caller.
     */
    private void checkOutTrig(String adIds, String goodIds) {
        try {
            AmountInfo amountInfo = CartSupport.getInstance().getCartInfo().amount;
            HashMap<String, String> map = new HashMap<>();
            map.put("goods_count", "" + CartSupport.getInstance().getCartInfo().goodTotalNum);
            map.put("total_amount", amountInfo.payTotal);
            map.put("express_amount", amountInfo.freightFee);
            List<String> couponList = CartSupport.getInstance().getCouponSn();
            // Coupon status is "1" when any coupon number is held and "0" for a null or empty
            // list.
            map.put("coupon_status", (couponList == null || couponList.isEmpty() ? "0" : "1"));
            map.put("ad_id", adIds);
            map.put("goods_id", goodIds);
            CpEvent.trig(CpBaseDefine.EVENT_PAY, map);

            HashMap<String, String> buryPointInfo = new HashMap<>();
            buryPointInfo.put("adId", adIds);
            buryPointInfo.put("goodsId", goodIds);
            BuryPointManager.getInstance().submit("wdg_checkout_click", buryPointInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A cart with no goods counts as available. Otherwise the first size found with available
     * false makes it unavailable. Example: goods with sizes [ok, ok] and [ok, unavailable] return
     * false.
     */
    private boolean isCartAvaliable() {
        if (mCartInfo.getAllGoods() == null || mCartInfo.getAllGoods().isEmpty()) {
            return true;
        }

        for (GoodInfo goodInfo : mCartInfo.getAllGoods()) {
            for (SizeInfo sizeInfo : goodInfo.sizes) {
                if (!sizeInfo.available) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * With recommendations turned off, loading more is disabled and existing data cleared. With a
     * request already made, it returns. Otherwise it marks the request, records the empty state
     * that cartRefresh compares against and asks for the CART_EMPTY or CART_NORMAL scene.
     */
    private void requestPersonalizedRecomment() {
        if(!RecommendSettingManager.isOpen()) {
            mPersonalizedRecyclerView.loadMoreAble(false);
            mPersonalizedRecyclerView.clearData();
            return;
        }

        if(mPersonalizedRecommentRequest) {
            return;
        }

        mPersonalizedRecyclerView.loadMoreAble(RecommendSettingManager.isOpen());

        if (CartSupport.getInstance().getCartInfo()!=null) {
            List<GoodInfo> allGoods = CartSupport.getInstance().getCartInfo().getAllGoods();
            if (allGoods != null && !allGoods.isEmpty()) {
                Utils.appendExtraCommaInListItem(allGoods, goodInfo -> goodInfo.goodId);
            }
        }

        mPersonalizedRecommentRequest = true;
        lastCartIsEmpty = cartIsEmpty();
        mPersonalizedRecyclerView.requestData("购物车", lastCartIsEmpty ? RecommendGoodsIdsListParam.Scence.CART_EMPTY:RecommendGoodsIdsListParam.Scence.CART_NORMAL);
    }

    /**
     * Collapsing the detail switches the arrow on the summary text to point up; showing it
     * switches the arrow down.
     */
    private void hideActiveInfoDetail() {
        mActiveInfoDetailView.setVisibility(View.GONE);
        mActiviInfoTV.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.ic_cart_arrow_up, 0);
    }

    /**
     * Fills the detail panel from the given amounts. Goods total is always set; the activity and
     * coupon rows appear only for values above zero; the total line shows orderFavTotal with a
     * minus sign. The close listener is set each time the panel opens.
     */
    private void showActiveInfoDetail(AmountInfo amountInfo) {
        mActiveInfoDetailView.setVisibility(View.VISIBLE);
        mActiviInfoTV.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.ic_cart_arrow_down, 0);

        mRootView.findViewById(R.id.dialog_activeinfo_close).setOnClickListener(v -> {
            hideActiveInfoDetail();
        });
        TextView goodsAmout = mRootView.findViewById(R.id.dialog_activeinfo_goods_amount);
        goodsAmout.setText(String.format(getString(R.string.money_format), amountInfo.goodsTotalPrice));


        View activeLayout = mRootView.findViewById(R.id.dialog_activeinfo_active_layout);
        if (!TextUtils.isEmpty(amountInfo.activeFavTotal) && NumberUtils.getDouble(amountInfo.activeFavTotal) > 0) {
            activeLayout.setVisibility(View.VISIBLE);
            TextView activeAmout = mRootView.findViewById(R.id.dialog_activeinfo_active_amount);
            activeAmout.setText("-" + String.format(getString(R.string.money_format), amountInfo.activeFavTotal));
        } else {
            activeLayout.setVisibility(View.GONE);
        }

        View couponLayout = mRootView.findViewById(R.id.dialog_activeinfo_coupon_layout);
        if (!TextUtils.isEmpty(amountInfo.pmsCouponTotal) && NumberUtils.getDouble(amountInfo.pmsCouponTotal) > 0) {
            couponLayout.setVisibility(View.VISIBLE);
            TextView couponAmout = mRootView.findViewById(R.id.dialog_activeinfo_coupon);
            couponAmout.setText("-" + String.format(getString(R.string.money_format), amountInfo.pmsCouponTotal));
        } else {
            couponLayout.setVisibility(View.GONE);
        }

        TextView total = mRootView.findViewById(R.id.dialog_activeinfo_total);
        total.setText("-" + String.format(getString(R.string.money_format), amountInfo.orderFavTotal));
    }

    public void onResume() {
        super.onResume();
        // Each resume redraws from the cached cart without a network request.
        refreshCartUI();
        // The entry time is recorded only when getCurrentItem() returns 3, the same condition
        // onPause checks before reporting.
        if (getCurrentItem() == 3) {
            mEnterTime = (System.currentTimeMillis() / 1000);
        }
    }


    public void onPause() {
        super.onPause();
        if (getCurrentItem() == 3) {
            sendAccessPageTime();
        }
    }

    /**
     * A tab change refetches the cart and then the history, as initData does; it does nothing
     * before the presenter exists.
     */
    protected void onTabChanged() {
        if (mCartPresenter != null) {
            mCartPresenter.getCart(() -> {

                requestCartHistory();

            });
        }
    }

    /**
     * Reports whole seconds since mEnterTime. For example, entry at 1000 and now 1065 report 65.
     */
    public void sendAccessPageTime() {
        BuryPointUtils.accessTimePage(null, null, "5", (System.currentTimeMillis() / 1000) - mEnterTime);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding reports the time spent, and showing starts a new measurement, so each visible
        // period is reported on its own.
        if (hidden) {
            sendAccessPageTime();
        } else {
            mEnterTime = (System.currentTimeMillis() / 1000);
        }
    }
}
