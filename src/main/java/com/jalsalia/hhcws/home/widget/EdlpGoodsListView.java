/*
 * Shows goods in a two-column staggered grid that fills in two stages: loadCategoryList asks the
 * recommendation service for an ordered list of goods ids, keeps the items of type 1 or 3, and
 * then loadGoodsList fetches goods details for those ids twenty at a time. Each load-more takes
 * the next slice of the locally held id list. Fetched goods build up in the goods list, and
 * refresh rebuilds the adapter from it, showing a single full-width placeholder when it is empty.
 * Each bound goods row tags its view with its position so the attach listener can record an
 * exposure once per position; the batch is posted before each page request and on the host's
 * ON_STOP, and cleared on ON_DESTROY. Item clicks and cart clicks go to listeners that the host
 * sets.
 */
package com.jalsalia.hhcws.home.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.model.RecommendCategoryModel;
import com.jalsalia.hhcws.productlist.model.BrandGoodsParam;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.productlist.model.NormalProductListModel;
import com.jalsalia.hhcws.productlist.model.VipActiveInfo;
import com.jalsalia.hhcws.productlist.presenter.ProductListPresenter;
import com.jalsalia.hhcws.ranking.activity.RankingActivity;
import com.jalsalia.hhcws.recommend.model.RecommendGoodsIdsListParam;
import com.jalsalia.hhcws.recommend.model.RecommendGoodsIdsListResult;
import com.jalsalia.hhcws.statisticsv2.CpEventV2;
import com.jalsalia.hhcws.statisticsv2.CpPageV2;
import com.jalsalia.hhcws.statisticsv2.ListGoodsExposure;
import com.jalsalia.hhcws.statisticsv2.StatisticsV2;
import com.jalsalia.hhcws.statisticsv2.activeparam.ActiveRecommendListParam;
import com.jalsalia.hhcws.widget.list.IQuickItemProvider;
import com.jalsalia.hhcws.widget.list.QuickItemModel;
import com.jalsalia.hhcws.widget.list.QuickMultiAdapter;
import com.jalsalia.hhcws.widget.list.QuickMultiViewHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Extends XRecyclerView for its footer and load-more callback, and implements LifecycleObserver so
 * the annotated onStop and onDestory methods run with the host activity.
 */
public class EdlpGoodsListView extends XRecyclerView implements LifecycleObserver {
    /**
     * Last page loaded successfully, counted from 1. Only the success callback in loadGoodsList
     * advances it, so after a failure the next load-more asks for the same page again.
     */
    int pageNum = 1;
    /**
     * Backing data for the grid. The adapter holds its own list built by refresh, so changes here
     * show only after refresh runs.
     */
    List<GoodsBean> goods = new ArrayList<>();
    /**
     * Adapter positions already added to listGoodsExposure. It is cleared when page 1 loads, so a
     * new list reports its positions again.
     */
    private Set<Integer> hasRecordExposePosition = new HashSet<>();
    /**
     * Ordered ids for the whole list; each page is a slice cut by getRecommendGoodsIds.
     */
    private List<String> goodsIds = new ArrayList<>();

    public EdlpGoodsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lifecycle callbacks are only registered when the context is an AppCompatActivity;
        // otherwise onStop and onDestory never run on their own. Any exception from addObserver is
        // ignored.
        if (context instanceof AppCompatActivity) {
            try {
                ((AppCompatActivity) context).getLifecycle().addObserver(this);
            } catch (Exception e){

            }
        }
        // Two vertical columns. Rows that are not goods are stretched across both columns by
        // EdlpGoodsListViewAdapter.
        setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // Only load-more paging is used, so the onRefresh callback below is left empty.
        setPullRefreshEnabled(false);
        setFootViewText("", "没有更多了");

        adapter = new EdlpGoodsListViewAdapter();
        adapter.registerProvider(GoodsBean.class, new RecommendCategoryGoodsProvider());
        // Placeholder row that refresh adds when there are no goods; there is nothing to bind.
        adapter.registerProvider(EmptyWrapper.class, new IQuickItemProvider() {
            @Override
            public QuickMultiViewHolder createViewHolder(ViewGroup parent) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_todaysale_no_data_layout, parent, false);
                return new QuickMultiViewHolder<EmptyWrapper>(view) {
                    @Override
                    public void setValue(EmptyWrapper item, int position) {

                    }
                };
            }
        });
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                // The tag is the position set in RecommendCategoryViewHolder.setValue, so untagged
                // views such as the placeholder are skipped. The GoodsBean cast relies on only
                // goods rows carrying a tag.
                Integer pos = (Integer) view.getTag();
                if (pos != null) {
                    GoodsBean goodsBean = (GoodsBean) adapter.getItem(pos).getData();
                    // Without this set, an item scrolled out and back in would be added to the
                    // exposure batch again.
                    if (!hasRecordExposePosition.contains(pos)) {
                        System.out.println("列表曝光埋点 position = " + pos);
                        listGoodsExposure.add(goodsBean);
                        hasRecordExposePosition.add(pos);
                    }
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {

            }
        });
        setAdapter(adapter);
        // Exposure records are grouped under a fixed area name for this list.
        this.listGoodsExposure = new ListGoodsExposure();
        CpPageV2.AreaStack areaStack = new CpPageV2.AreaStack();
        areaStack.area_one = new CpPageV2.Area().areaName("todaySaleGoodsList");
        listGoodsExposure.setArea(areaStack);
        setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Requests the page after the last one loaded. loadGoodsList calls setNoMore once
                // no ids remain, which ends these callbacks.
                loadGoodsList(pageNum + 1);
            }
        });
    }

    /**
     * Read by loadCategoryList for filtering and passed to item click listeners when a click
     * happens.
     */
    public void setCategoryModel(RecommendCategoryModel categoryModel) {
        this.categoryModel = categoryModel;
    }

    /**
     * Copies the caller's ids. A successful loadCategoryList later clears and replaces this list.
     */
    public void setGoodsIds(List<String> goodsIds) {
        this.goodsIds.clear();
        this.goodsIds.addAll(goodsIds);
    }

    /**
     * First loading stage. It resets pageNum and shows a progress dialog that stays up through the
     * second stage; the dialog is dismissed in loadGoodsList's callbacks, or here when nothing is
     * found or the request fails.
     */
    public void loadCategoryList() {
        pageNum = 1;
        SimpleProgressDialog.show(getContext());
        final RecommendGoodsIdsListParam param = new RecommendGoodsIdsListParam();
        param.appendType = 2;
        param.scence = RecommendGoodsIdsListParam.Scence.EDLP.value;
        param.isAutoAddTop = false;
        param.isAutoAddSpecialGoods = false;
        param.goodsType = 1;
        // 这里判断是不是默认的情况
        if (categoryModel != null && !"HHC_DEFAULT_RECOMMEND_CATEGORY_ID".equals(categoryModel.cate3Ids)) {
            param.goodsIdList = categoryModel.goodsIds;
            param.filterByCateIdThree = categoryModel.cate3Ids;
        }
        new ProductListPresenter(getContext())
                .getRecommendGoodsIds(param, new ProductListPresenter.IRequestRecommendGoodsIdsListner() {
                    @Override
                    public void onSuccess(RecommendGoodsIdsListResult resultList) {
                        // Ids from the previous load are dropped before the new result is copied
                        // in.
                        goodsIds.clear();
                        // 曝光埋点
                        int size = resultList.list.size();
                        ActiveRecommendListParam activityParam = new ActiveRecommendListParam(
                                String.valueOf(param.scence), "", String.valueOf(size));
                        StatisticsV2.getInstance()
                                .uploadCpEventV2(getContext(), CpEventV2.recommend_goods_list, activityParam);

                        for (final RecommendGoodsIdsListResult.Item item : resultList.list) {
                            // Only items of type 1 or 3 become goods ids. For example, items A
                            // (type 1), B (type 2) and C (type 3) give the ids [A, C] in that
                            // order.
                            if (item.type == 1 || item.type == 3) {
                                goodsIds.add(item.value);
                            }
                        }
                        // With no ids, the goods request is skipped and the placeholder is shown.
                        if (goodsIds.size() == 0) {
                            SimpleProgressDialog.dismiss();
                            refreshList(new ArrayList<GoodsBean>());
                        } else {
                            loadGoodsList(1);
                        }
                    }

                    @Override
                    public void onError(String errorMem) {
                        SimpleProgressDialog.dismiss();
                        ToastUtils.showToast(errorMem);
                        // Pending exposures are posted before the list is emptied.
                        listGoodsExposure.post(getContext());
                        goodsIds.clear();
                        refreshList(new ArrayList<GoodsBean>());
                    }
                });
    }

    // 获取商品列表
    public void loadGoodsList(final int page) {
        // Exposures gathered so far are posted before each request, so a page-1 load sends the old
        // batch before clean() discards it.
        listGoodsExposure.post(getContext());
        // Page 1 starts a new list: the exposure buffer and the recorded positions are reset so
        // that positions from 0 report again.
        if (page == 1) {
            SimpleProgressDialog.show(getContext());
            listGoodsExposure.clean();
            resetLastExposePostion();
        }
        BrandGoodsParam param = new BrandGoodsParam();
        // The request carries the explicit id slice for this page. With 45 ids, page 1 sends
        // indices 0–19, page 2 sends 20–39 and page 3 sends 40–44.
        param.goodsIds = TextUtils.join(",", getRecommendGoodsIds(page, 20));
        param.pageNum = page;
        param.pageSize = 20;
        new ProductListPresenter(getContext())
                .loadGetGoodsData(param, new ProductListPresenter.IGetGoodsByIdsListListener() {
                    @Override
                    public void onSuccess(NormalProductListModel modle) {
                        // This also dismisses the dialog that loadCategoryList showed.
                        SimpleProgressDialog.dismiss();
                        loadMoreComplete();
                        if (page == 1) {
                            refreshList(modle.getGoods());
                        } else {
                            appendList(modle.getGoods());
                        }
                        pageNum = page;
                        // Checks whether any ids lie beyond this page. With 45 ids, page 3 is the
                        // last one. With exactly 40 ids, setNoMore is already called after page 2,
                        // so no empty request is made.
                        if (!hasNextPage(page, 20)) {
                            setNoMore(true);
                        }
                    }

                    @Override
                    public void onFailed(String error) {
                        SimpleProgressDialog.dismiss();
                        ToastUtils.showToast(error);
                        // On failure the current goods are redrawn and the footer loading state
                        // ends. pageNum is unchanged, so the next load-more retries the same page.
                        refresh();
                    }
                });
    }

    /**
     * Replaces the goods; a null list counts as empty and shows the placeholder.
     */
    private void refreshList(List<GoodsBean> newGoods) {
        goods.clear();
        if (newGoods != null) {
            goods.addAll(newGoods);
        }
        refresh();
    }

    /**
     * Appends the goods. A null list adds nothing but still refreshes, which ends the footer's
     * loading state.
     */
    public void appendList(List<GoodsBean> newGoods) {
        if (newGoods != null) {
            goods.addAll(newGoods);
        }
        refresh();
    }

    @Override
    public void refresh() {
        List items = new ArrayList<>();
        if (goods.size() != 0) {
            items.addAll(goods);
        } else {
            items.add(new EmptyWrapper());
        }
        adapter.refreshList(items);
        loadMoreComplete();
    }

    /**
     * Changing this changes which page the next load-more asks for, since onLoadMore uses pageNum
     * + 1.
     */
    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageNum() {
        return pageNum;
    }

    EdlpGoodsListViewAdapter adapter;

    public void setOnClickCarListener(OnClickCarListener onClickCarListener) {
        this.onClickCarListener = onClickCarListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(GoodsBean goodsBean, int position, RecommendCategoryModel recommendCategoryModel);
    }

    public interface OnClickCarListener {

        void onClick(GoodsBean detailInfo);
    }

    OnClickCarListener onClickCarListener;
    OnItemClickListener onItemClickListener;

    /**
     * Builds the view holder for GoodsBean items.
     */
    class RecommendCategoryGoodsProvider extends IQuickItemProvider {
        @Override
        public QuickMultiViewHolder createViewHolder(ViewGroup parent) {
            return new RecommendCategoryViewHolder(parent);
        }
    }

    private RecommendCategoryModel categoryModel;

    class RecommendCategoryViewHolder extends QuickMultiViewHolder<GoodsBean> {

        ImageView mIvlargeImage;
        ImageView mIvMultiColor;
        TextView mTvGoodTitle;
        TextView mTvAddCommission;

        View mPmsLayout;
        View mCouponView;
        TextView mCouponTextView;
        TextView mPmsTv;
        TextView mTvCommission;
        TextView mTvGoodOldPrice;
        TextView mTvGoodVipPrice;
        ImageView mIvStock;
        View mTvQi;
        ImageView bottomBg1;
        ImageView bottomBg2;
        View mRankingView;
        TextView mRankingTv;

        void findView(View view) {
            mIvlargeImage = view.findViewById(R.id.item_recy_edlp_goods_icon);
            mTvGoodTitle = view.findViewById(R.id.item_recy_edlp_goods_name);
            mPmsLayout = view.findViewById(R.id.item_recy_edlp_goods_pms_layout);
            mCouponView = view.findViewById(R.id.item_recy_edlp_goods_coupon_layout);
            mCouponTextView = view.findViewById(R.id.item_recy_edlp_goods_coupon_price);
            mPmsTv = view.findViewById(R.id.item_recy_edlp_goods_pms_tv);
            mTvGoodOldPrice = view.findViewById(R.id.item_recy_edlp_price_old);
            mTvGoodVipPrice = view.findViewById(R.id.item_recy_edlp_price_vip);
            mIvStock = view.findViewById(R.id.item_recy_edlp_goods_status);
            mTvQi = view.findViewById(R.id.item_recy_edlp_price_vip_qi);
            bottomBg1 = view.findViewById(R.id.item_recy_edlp_price_bg_1);
            bottomBg2 = view.findViewById(R.id.item_recy_edlp_price_bg_2);
            mRankingView = view.findViewById(R.id.item_recy_edlp_goods_ranking);
            mRankingTv = view.findViewById(R.id.item_recy_edlp_goods_ranking_text);
            mTvCommission = view.findViewById(R.id.item_recy_edlp_goods_commission_price_tv);
            mTvAddCommission = view.findViewById(R.id.item_recy_edlp_goods_add_commission_price_tv);
            mIvMultiColor = view.findViewById(R.id.item_recy_edlp_goods_multi_color);
        }

        public RecommendCategoryViewHolder(ViewGroup parent) {
            // Inflates the goods card. Both commission texts get fake bold once here because the
            // paint setting stays with the recycled view.
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recy_edlp_goods, parent, false));
            findView(itemView);
            mTvAddCommission.getPaint().setFakeBoldText(true);
            mTvCommission.getPaint().setFakeBoldText(true);
        }

        @Override
        public void setValue(final GoodsBean item, int position) {
            // The tag is reset on every bind because recycled views move between positions; the
            // attach listener reads it.
            itemView.setTag(position);
            final GoodsBean goodsInfo = item;
            setProductImage(goodsInfo);
            setProductDisplayName(goodsInfo);
            // setFlags replaces every paint flag with strike-through plus anti-alias.
            mTvGoodOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            if (goodsInfo.getPriceSummary() != null) {
                mTvGoodOldPrice.setText("¥" + goodsInfo.getPriceSummary().getMaxMarketPrice());
                mTvGoodVipPrice.setText(goodsInfo.getPriceSummary().getMinJalsaliaPrice());
                mTvQi.setVisibility(goodsInfo.getPriceSummary().isShowQi() ? View.VISIBLE : View.GONE);
            } else {
                mTvGoodOldPrice.setText("");
                mTvGoodVipPrice.setText("");
                // Without a price summary, the marker is INVISIBLE and keeps its space, while the
                // branch above uses GONE.
                mTvQi.setVisibility(View.INVISIBLE);
            }
            final List<String> vipMes = new ArrayList<>();
            if (goodsInfo.getVipPmsTipList() != null) {
                for (VipActiveInfo action : goodsInfo.getVipPmsTipList()) {
                    // Only tips with a non-empty type add their short message. The messages are
                    // joined with spaces.
                    if (null != action && !TextUtils.isEmpty(action.type)) {
                        vipMes.add(action.shortMsg);
                    }
                }
            }
            boolean hasTip = false;
            if (mPmsTv != null) {
                if (vipMes.size() > 0) {
                    mPmsTv.setVisibility(View.VISIBLE);
                    mPmsTv.setText(TextUtils.join(" ", vipMes));
                    hasTip = true;
                } else {
                    mPmsTv.setVisibility(View.GONE);
                    hasTip = false;
                }
            }
            // 优惠券提示信息
            boolean hasCoupon = false;
            if (mCouponView != null && mCouponTextView != null) {
                if (!TextUtils.isEmpty(goodsInfo.couponFavMax)) {
                    mCouponView.setVisibility(View.VISIBLE);
                    mCouponTextView.setText("券" + String.format(getContext().getString(R.string.money_format), goodsInfo.couponFavMax));
                    hasCoupon = true;
                } else {
                    mCouponView.setVisibility(View.GONE);
                    mCouponTextView.setText("");
                    hasCoupon = false;
                }
            }
            if (mPmsLayout != null) {
                // The shared row is hidden only when there is neither a tip nor a coupon. For
                // example, a coupon with no tips keeps it visible.
                mPmsLayout.setVisibility(hasTip == false && hasCoupon == false ? View.GONE : View.VISIBLE);
            }

            if (goodsInfo.getPriceSummary() != null) {
                String normalComn = goodsInfo.getPriceSummary().getMinBeforeCommission();
                String addComn = goodsInfo.getPriceSummary().getMinAddCommission();
                String proxyPrice = goodsInfo.getPriceSummary().getMaxProxyPrice();
                // Status 0 shows the commission, plus an extra-commission badge when that amount
                // parses above 0. Status 1 shows the proxy earning instead. Any other status
                // hides both commission views.
                if (goodsInfo.getPriceSummary().getStatus() == 0 && !TextUtils.isEmpty(normalComn)) {
                    String text = "奖" + String.format(getContext().getString(R.string.money_format), normalComn);
                    mTvCommission.setVisibility(View.VISIBLE);
                    mTvCommission.setText(text);
                    // The extra badge shows only when NumberUtils.getDouble gives a value above 0.
                    // For example, "0.00" hides it and "1.5" shows "+¥1.5".
                    if (!TextUtils.isEmpty(addComn) && NumberUtils.getDouble(addComn) > 0) {
                        mTvAddCommission.setVisibility(View.VISIBLE);
                        String textAdd = String.format("+¥%s", addComn);
                        mTvAddCommission.setText(textAdd);
                    } else {
                        mTvAddCommission.setVisibility(View.GONE);
                    }
                } else if (goodsInfo.getPriceSummary().getStatus() == 1 && !TextUtils.isEmpty(proxyPrice)) {
                    String text = "赚" + String.format(getContext().getString(R.string.money_format), proxyPrice);
                    mTvCommission.setVisibility(View.VISIBLE);
                    mTvCommission.setText(text);
                    mTvAddCommission.setVisibility(View.GONE);
                } else {
                    mTvAddCommission.setVisibility(View.GONE);
                    mTvCommission.setVisibility(View.GONE);
                }
            } else {
                mTvAddCommission.setVisibility(View.GONE);
                mTvCommission.setVisibility(View.GONE);
            }

            // The click reports the bound item, its position, and the categoryModel held at the
            // time of the click.
            itemView.setOnClickListener((v) -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(item, position, categoryModel);
                }
            });

            final boolean notSell;
            mIvStock.setVisibility(View.GONE);
            // An item is unsellable when its stock state is 2 or it has no sizes (null or empty).
            // It then shows the stock badge and the grey backgrounds.
            if (goodsInfo.getStockState() == 2 || (goodsInfo.getSizes() == null || (goodsInfo.getSizes() == null || goodsInfo.getSizes().size() == 0))) {
                notSell = true;
                mIvStock.setVisibility(View.VISIBLE);
            } else {
                notSell = false;
                mIvStock.setVisibility(View.GONE);
            }

            bottomBg1.setBackgroundResource(notSell ? R.drawable.bg_shape_f5f5f5_left_5 : R.drawable.bg_shape_fff4f7_left_5);
            bottomBg2.setImageResource(notSell ? R.mipmap.img_boom_goods_price_unable : R.mipmap.img_boom_goods_price);
            // For unsellable goods, the cart button opens the item as an item click does;
            // otherwise it goes to the cart listener.
            bottomBg2.setOnClickListener((v) -> {
                if (notSell) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(item, position, categoryModel);
                    }
                } else {
                    if (onClickCarListener != null) {
                        onClickCarListener.onClick(goodsInfo);
                    }
                }
            });

            mIvMultiColor.setVisibility(goodsInfo.isMultiColor == 1 ? View.VISIBLE : View.GONE);

            // 榜单信息展示
            boolean hasRanking = goodsInfo.goodsTopInfo != null;
            // The ranking badge shows only when goodsTopInfo is present. Its text combines the
            // list's sub-name and the rank.
            mRankingView.setVisibility(hasRanking ? View.VISIBLE : View.GONE);
            mRankingTv.setText(hasRanking ? String.format(
                    "%s第%d名", goodsInfo.goodsTopInfo.topSubName, goodsInfo.goodsTopInfo.rank) : "");
            mRankingView.setOnClickListener((v) -> {
                // Opens the ranking page for the topId of this item's list.
                RankingActivity.startMe(
                        getContext(), goodsInfo.goodsTopInfo.topId);
            });
        }

        protected void setProductDisplayName(GoodsBean goods) {
            mTvGoodTitle.setText(goods.getGoodName());
        }

        /**
         * 设置商品图片
         *
         * @param goods
         */
        protected void setProductImage(GoodsBean goods) {
            // Requests an image sized for a 75dp square. Glide errors are swallowed so the rest of
            // the row still binds.
            int dp = AndroidUtils.dip2px(getContext(), 75);
            int picWidth = dp;
            int picHeight = dp;
            String image = goods.getDisplayGoodsImage(picWidth, picHeight);
            try {
                Glide.with(getContext()).load(GlideUtils.getGlideUrl(image)).into(mIvlargeImage);
            } catch (Exception e) {
            }
        }
    }

    private ListGoodsExposure listGoodsExposure;

    /**
     * Returns the last visible adapter position. For the staggered layout used here, it is the
     * highest value across spans, so spans reporting [7, 8] give 8.
     */
    public int getLastVisibleItemPosition() {
        int lastPosition = 0;
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        // GridLayoutManager is checked before LinearLayoutManager because it is a subclass of it.
        if (layoutManager instanceof GridLayoutManager) {
            lastPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            lastPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int span = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
            int[] lastPositions = ((StaggeredGridLayoutManager) layoutManager)
                    .findLastVisibleItemPositions(new int[span]);
            for (int p : lastPositions) {
                // Starting from 0 means a span with no visible item (-1) never lowers the result,
                // so the method returns 0 when nothing is visible.
                lastPosition = Math.max(lastPosition, p);
            }
        }
        return lastPosition;
    }

    /**
     * Stretches each row whose view type differs from the one compared with GoodsBean's class hash
     * code across both columns, so the placeholder spans the full width.
     */
    class EdlpGoodsListViewAdapter extends QuickMultiAdapter {
        @Override
        public void onBindViewHolder(QuickMultiViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            if (getItemViewType(position) != GoodsBean.class.hashCode()) {
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) (holder).itemView
                        .getLayoutParams();
                // A view that has no layout params yet gets full-width, wrap-height params, so
                // setFullSpan has an object to act on.
                if (layoutParams == null) {
                    layoutParams = new StaggeredGridLayoutManager.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    (holder).itemView.setLayoutParams(layoutParams);
                }
                layoutParams.setFullSpan(true);
            }
        }
    }

    public ListGoodsExposure getListGoodsExposure() {
        return listGoodsExposure;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onStop() {
        try {
            // Sends pending exposures when the host stops. Errors are printed and not rethrown, so
            // the lifecycle event is not interrupted.
            listGoodsExposure.post(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestory() {
        try {
            // Discards any exposures still buffered when the host is destroyed.
            listGoodsExposure.clean();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marker item for the empty placeholder row. It carries no data.
     */
    private static class EmptyWrapper implements QuickItemModel.ItemModel {

    }

    public void resetLastExposePostion() {
        // Called on every page-1 load so that exposures are counted again from the top.
        hasRecordExposePosition.clear();
    }

    /**
     * Returns the ids for one page and stops at the end of the list. With 45 ids and a page size
     * of 20, page 3 gives 5 ids and page 4 gives none.
     */
    public List<String> getRecommendGoodsIds(int pageNum, int pageSize) {
        List<String> ids = new ArrayList<>();
        for (int i = (pageNum - 1) * pageSize; i < pageNum * pageSize; i++) {
            if (i < goodsIds.size()) {
                ids.add(goodsIds.get(i));
            } else {
                break;
            }
        }
        return ids;
    }

    public boolean hasNextPage(int pageNum, int pageSize) {
        // True when the following page would contain at least one id.
        return getRecommendGoodsIds(pageNum + 1, pageSize).size() != 0;
    }

    /**
     * Empties what the adapter shows, turns load-more back on, and clears the no-more state. It
     * does not touch the goods or the goods ids, and a null categoryModel makes the next
     * loadCategoryList unfiltered.
     */
    public void resetState() {
        setLoadingMoreEnabled(true);
        adapter.refreshList(new ArrayList<>());
        loadMoreComplete();
        categoryModel = null;
        pageNum = 1;
        setNoMore(false);
    }
}
