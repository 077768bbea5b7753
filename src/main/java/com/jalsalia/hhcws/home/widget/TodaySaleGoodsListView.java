/*
 * Shows the today-sale goods as a vertical list, loading them in two stages and recording which
 * items were shown. loadCategoryList asks ProductListPresenter for recommended goods ids and keeps
 * them in goodsIds. loadGoodsList then sends slices of 20 of those ids to the server to get goods
 * details. Each response replaces or extends goods, and refresh rebuilds the adapter items from
 * goods, with a single no-data placeholder when goods is empty. A child-attach listener reads each
 * row's tag to record exposures once per position. Those exposures are posted before every page
 * request, on a failed id request and on the activity's ON_STOP, and are cleared on page 1 and on
 * ON_DESTROY.
 */
package com.jalsalia.hhcws.home.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.synerel.sdk.ui.utils.TextViewUtils;
import com.synerel.sdk.ui.widget.VerticalAlignTextSpan;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.model.RecommendCategoryModel;
import com.jalsalia.hhcws.productlist.model.BrandGoodsParam;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.productlist.model.NormalProductListModel;
import com.jalsalia.hhcws.productlist.model.VipActiveInfo;
import com.jalsalia.hhcws.productlist.presenter.ProductListPresenter;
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
 * The onStop and onDestory handlers only run when the view was built with an AppCompatActivity
 * context, because that is the only case in which the constructor registers the view as a
 * lifecycle observer.
 */
public class TodaySaleGoodsListView extends XRecyclerView implements LifecycleObserver {


    /**
     * 标记当前显示的页数
     */
    int pageNum = 1;
    /**
     * 商品列表数据
     */
    List<GoodsBean> goods = new ArrayList<GoodsBean>();
    OnClickCarListener onClickCarListener;
    OnItemClickListener onItemClickListener;
    /**
     * 当前分类
     */
    private RecommendCategoryModel categoryModel;
    /**
     * 商品列表adapter
     */
    QuickMultiAdapter adapter;
    // 已记录曝光的位置
    private Set<Integer> hasRecordExposePosition = new HashSet<>();
    // 所有商品的id
    private List<String> goodsIds = new ArrayList<>();

    private ListGoodsExposure listGoodsExposure;
    public TodaySaleGoodsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With any other context the lifecycle hooks never fire, so exposures are then posted only
        // when a page is requested or an id request fails.
        if (context instanceof AppCompatActivity){
            try {
                ((AppCompatActivity) context).getLifecycle().addObserver(this);
            } catch (Exception ignored) {

            }
        }
        setLayoutManager(new LinearLayoutManager(getContext()));
        // Pull-to-refresh is off, which is why onRefresh below is empty.
        setPullRefreshEnabled(false);
        setFootViewText("","没有更多了");
        adapter = new QuickMultiAdapter();
        // Providers are chosen by item class: GoodsBean rows use the goods view holder, and
        // EmptyWrapper uses the no-data layout, whose holder binds nothing.
        adapter.registerProvider(GoodsBean.class, new RecommendCategoryGoodsProvider());
        adapter.registerProvider(EmptyWrapper.class, new IQuickItemProvider() {
            @Override
            public QuickMultiViewHolder createViewHolder(ViewGroup parent) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_todaysale_no_data_layout, parent,false);
                return new QuickMultiViewHolder<EmptyWrapper>(view) {
                    @Override
                    public void setValue(EmptyWrapper data, int adapterPosition) {

                    }
                };
            }

        });

        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // The tag is the adapter position set in RecommendCategoryViewHolder.setValue;
                // views without a tag, such as the no-data placeholder, are skipped.
                Integer position = (Integer) view.getTag();
                if (position != null) {
                    // The tag indexes into the adapter's current items, and that item is cast to
                    // GoodsBean before the duplicate check is made.
                    GoodsBean goodsItem = (GoodsBean) adapter.getItem(position).getData();
                    if (!hasRecordExposePosition.contains(position)) {
                        System.out.println("列表曝光埋点 position = " + position);
                        listGoodsExposure.add(goodsItem);
                        hasRecordExposePosition.add(position);
                    }
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
        setAdapter(adapter);

        listGoodsExposure = new ListGoodsExposure();
        CpPageV2.AreaStack areaStack = new CpPageV2.AreaStack();
        areaStack.area_one = new CpPageV2.Area().areaName("todaySaleGoodsList");
        listGoodsExposure.setArea(areaStack);

        setLoadingListener(new LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // The next page is computed from pageNum, which changes only when a load succeeds,
                // so a failed load-more asks for the same page again next time.
                loadGoodsList(pageNum+1);
            }
        });
    }

    public void setCategoryModel(RecommendCategoryModel categoryModel) {
        // Read by loadCategoryList to filter the request, and passed to OnItemClickListener when a
        // row is clicked.
        this.categoryModel = categoryModel;
    }

    /**
     * 设置商品id列表
     */
    public void setGoodsIds(List<String> goodsIds) {
        // The list is copied into the view's own list; loadCategoryList clears and refills it on
        // success, so ids set here only last until the next category load.
        this.goodsIds.clear();
        this.goodsIds.addAll(goodsIds);
    }


    /**
     * Starts a full reload: fetches the id list, then page 1 of goods; the progress dialog is
     * dismissed by whichever callback ends the chain.
     */
    public void loadCategoryList() {
        pageNum = 1;
        SimpleProgressDialog.show(getContext());
        RecommendGoodsIdsListParam param = new RecommendGoodsIdsListParam();
        param.appendType = 2;
        param.scence = RecommendGoodsIdsListParam.Scence.TODAYSALE.value;
        param.isAutoAddTop = false;
        param.isAutoAddSpecialGoods = false;

        // The category's goods ids and third-level category ids are sent only for a real category;
        // a null model or the default recommend id requests the unfiltered list.
        if (categoryModel != null && !"HHC_DEFAULT_RECOMMEND_CATEGORY_ID".equals(categoryModel.cate3Ids)) {
            param.goodsIdList = this.categoryModel.goodsIds;
            param.filterByCateIdThree = this.categoryModel.cate3Ids;
        }

        ProductListPresenter presenter = new ProductListPresenter(getContext());
        presenter.getRecommendGoodsIds(param, new ProductListPresenter.IRequestRecommendGoodsIdsListner() {
            @Override
            public void onSuccess(RecommendGoodsIdsListResult data) {
                // Cleared first so ids from an earlier category never mix with the new response.
                goodsIds.clear();
                int size = data.list.size();
                int scence = param.scence;
                // The uploaded count is the size of the whole response, taken before the type
                // filter below.
                ActiveRecommendListParam listParam = new ActiveRecommendListParam(scence+"","",size+"");
                StatisticsV2.getInstance().uploadCpEventV2(getContext(), CpEventV2.recommend_goods_list,listParam);
                for (RecommendGoodsIdsListResult.Item item : data.list) {
                    // Only items of type 1 or 3 are kept as goods ids; every other type is
                    // dropped.
                    if (item.type == 1 || item.type == 3) {
                        goodsIds.add(item.value);
                    }
                }
                // With no ids there is nothing to page, so the dialog is closed here and the list
                // shows the placeholder.
                if (goodsIds.size() == 0) {
                    SimpleProgressDialog.dismiss();
                    refreshList(new ArrayList<GoodsBean>());
                    return;
                }
                // The dialog stays open; loadGoodsList shows it again and dismisses it in its own
                // callbacks.
                loadGoodsList(1);
            }

            @Override
            public void onError(String msg) {
                SimpleProgressDialog.dismiss();
                ToastUtils.showToast(msg);
                // Exposures gathered for the old list are sent before the list is emptied.
                listGoodsExposure.post(getContext());
                goodsIds.clear();
                refreshList(new ArrayList<GoodsBean>());
            }
        });

    }


    /**
     * Loads one page of goods details for the ids at that page's slice of goodsIds, with pages
     * starting at 1.
     */
    public void loadGoodsList(int page) {


        // Exposures collected so far are posted before each request, so each batch is sent before
        // more rows can attach.
        listGoodsExposure.post(getContext());
        if (page == 1) {
            SimpleProgressDialog.show(getContext());
            // Page 1 replaces the whole list, and positions from 0 will be reused, so both the
            // pending exposures and the recorded positions are reset.
            listGoodsExposure.clean();
            resetLastExposePostion();
        }

        BrandGoodsParam param = new BrandGoodsParam();
        // For example, page 2 sends the ids at indices 20 to 39 as one comma-joined string.
        param.goodsIds = TextUtils.join(",", getRecommendGoodsIds(page, 20));
        param.pageNum = page;
        param.pageSize = 20;
        ProductListPresenter presenter = new ProductListPresenter(getContext());
        presenter.loadGetGoodsData(param, new ProductListPresenter.IGetGoodsByIdsListListener() {
            @Override
            public void onSuccess(NormalProductListModel data) {
                SimpleProgressDialog.dismiss();
                loadMoreComplete();
                // Page 1 replaces goods and any later page appends, so calling this with a page
                // other than pageNum + 1 can leave gaps or duplicates.
                if (page == 1) {
                    refreshList(data.getGoods());
                } else {
                    appendList(data.getGoods());
                }

                pageNum = page;

                // Decided from the local id list, not from the response. With 45 ids, page 2
                // leaves page 3 holding 5 ids, so more loading stays on; page 3 leaves page 4
                // empty, so the footer switches to no more.
                boolean hasNextPage = hasNextPage(page, 20);
                if (!hasNextPage) {
                    setNoMore(true);
                } else {
                    setNoMore(false);
                }
            }

            @Override
            public void onFailed(String msg) {
                SimpleProgressDialog.dismiss();
                ToastUtils.showToast(msg);
                // Re-renders the current goods and ends the load-more spinner; pageNum stays
                // unchanged.
                refresh();
            }
        });
    }

    /**
     * 刷新商品列表数据
     */
    private void refreshList(List<GoodsBean> list) {
        // A null list is treated as empty, which makes refresh show the placeholder.
        goods.clear();
        if (list != null){
            goods.addAll(list);
        }
        refresh();
    }

    /**
     * 加载更多商品列表
     */
    public void appendList(List<GoodsBean> list) {
        // A null page adds nothing, but the list is still re-rendered.
        if (list != null){
            goods.addAll(list);
        }
        refresh();
    }

    /**
     * Rebuilds every adapter item from goods each time, with a single EmptyWrapper when goods is
     * empty, so the placeholder and goods rows never appear together.
     */
    @Override
    public void refresh() {
        List items = new ArrayList<>();
        if (goods.size() == 0) {
            items.add(new EmptyWrapper());
        } else {
            items.addAll(goods);
        }
        adapter.refreshList(items);
        loadMoreComplete();
    }

    /**
     * 获取当前显示页数
     */
    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum){
        this.pageNum = pageNum;
    }

    /**
     * 设置点击加车回调器
     */
    public void setOnClickCarListener(OnClickCarListener onClickCarListener) {
        this.onClickCarListener = onClickCarListener;
    }

    /**
     * 设置点击商品回调器
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * GridLayoutManager is tested before LinearLayoutManager because it is a subclass of it. For a
     * staggered grid the largest last position across spans is used. The result is 0 for any other
     * manager, and for a staggered grid whose spans all report no visible item.
     */
    public int getLastVisibleItemPosition() {
        int lastVisibleItemPosition = 0;
        RecyclerView.LayoutManager mLayoutManager = getLayoutManager();
        if (mLayoutManager instanceof GridLayoutManager) {
            lastVisibleItemPosition = ((GridLayoutManager) mLayoutManager).findLastVisibleItemPosition();
        } else if (mLayoutManager instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) mLayoutManager).findLastVisibleItemPosition();
        } else if (mLayoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) mLayoutManager;
            int[] lastPositions = layoutManager.findLastVisibleItemPositions(new int[layoutManager.getSpanCount()]);
            for (int position : lastPositions) {
                lastVisibleItemPosition = Math.max(lastVisibleItemPosition, position);
            }
        }
        return lastVisibleItemPosition;
    }

    public ListGoodsExposure getListGoodsExposure(){
        return listGoodsExposure;
    }

    /**
     * Sends the pending exposures when the activity stops; errors are printed and swallowed so
     * that stopping cannot crash.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onStop() {
        try {
            listGoodsExposure.post(getContext());
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Drops unsent exposures when the activity is destroyed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestory(){
        try {
            listGoodsExposure.clean();
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Allows positions to be recorded again; loadGoodsList calls this for page 1.
     */
    public void resetLastExposePostion() {
        hasRecordExposePosition.clear();
    }

    /**
     * Slices goodsIds for a 1-based page. For page 3 with size 20 it reads indices 40 to 59, stops
     * early at the end of the list, and returns an empty list past the end.
     */
    public   List<String> getRecommendGoodsIds(int page, int pageSize) {
        List<String> result = new ArrayList<>();
        int startIndex = (page - 1) * pageSize;
        int endIndex = page * pageSize;
        for (int i = startIndex; i < endIndex; i++) {
            if (i < goodsIds.size()) {
                result.add(goodsIds.get(i));
            } else {
                break;
            }
        }
        return result;
    }

    public boolean hasNextPage(int page, int pageSize) {
        // There is a next page exactly when the following slice holds at least one id.
        List<String> result = getRecommendGoodsIds(page + 1, pageSize);
        if (result.size() == 0) {
            return false;
        }
        return true;
    }

    class RecommendCategoryViewHolder extends QuickMultiViewHolder<GoodsBean> {

        ImageView mIvlargeImage;
        TextView mTvGoodTitle;
        TextView mTvGoodOldPrice;
        TextView mTvGoodVipPrice,mTvGoodPriceTag;
        View btnCar;
        ImageView mIvStock;
        View mTvQi;
        View bottomImg;
        TextView tvMsg;
        int bottomImgWidth;
        TextView mPmsTv;
        View mCouponView;
        TextView mCouponTextView;
        TextView mTvCommission;
        TextView mTvAddCommission;

        /**
         * Inflates the row, binds its views and sizes the bottom cart image. The width is the
         * display width minus 163 dp in total, capped at the bitmap's own width; at 1080 px and
         * density 3 the cap is 1080 − 489 = 591 px. Any failure here leaves the layout width
         * unchanged.
         */
        public RecommendCategoryViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recy_todaysale_goods, parent, false));
            findView(itemView);
            // Both commission texts are drawn fake-bold instead of using a bold typeface.
            mTvAddCommission.getPaint().setFakeBoldText(true);
            mTvCommission.getPaint().setFakeBoldText(true);
            try {
                if(bottomImgWidth==0){
                    int maxBottomImgWidth = AndroidUtils.getDisplayWidth()-AndroidUtils.dip2px(parent.getContext(),135)-AndroidUtils.dip2px(parent.getContext(),10)-AndroidUtils.dip2px(parent.getContext(),10)-AndroidUtils.dip2px(parent.getContext(),8);
                    Bitmap drawableRes = BitmapFactory.decodeResource(getResources(),R.mipmap.bg_todaysale_item_goods_car);
                    bottomImgWidth = Math.min(maxBottomImgWidth, drawableRes.getWidth());
                    bottomImg.getLayoutParams().width = bottomImgWidth;
                    bottomImg.setLayoutParams(bottomImg.getLayoutParams());
                }
            }catch (Exception ignored){

            }
        }

        private void findView(View rootView) {
            mIvlargeImage = rootView.findViewById(R.id.item_recy_todaysale_goods_icon);
            mTvGoodTitle = rootView.findViewById(R.id.item_recy_todaysale_goods_name);
            tvMsg =  rootView.findViewById(R.id.item_recy_todaysale_goods_msg);
            mCouponView = rootView.findViewById(R.id.item_recy_todaysale_goods_coupon_layout);
            mCouponTextView = rootView.findViewById(R.id.item_recy_todaysale_coupon_price);
            mPmsTv = rootView.findViewById(R.id.item_recy_todaysale_goods_pms_tv);
            mTvGoodOldPrice = rootView.findViewById(R.id.item_recy_todaysale_price_old);
            mTvGoodVipPrice =  rootView.findViewById(R.id.item_recy_todaysale_price_vip);
            mTvGoodPriceTag =  rootView.findViewById(R.id.item_recy_todaysale_price_tag);
            btnCar = rootView.findViewById(R.id.item_recy_todaysale_price_car);
            mIvStock =  rootView.findViewById(R.id.item_recy_todaysale_goods_status);
            mTvQi =  rootView.findViewById(R.id.item_recy_todaysale_price_vip_qi);
            bottomImg = rootView.findViewById(R.id.item_recy_todaysale_goods_bottom_img);
            mTvCommission = rootView.findViewById(R.id.item_recy_todaysale_goods_commission_price);
            mTvAddCommission = rootView.findViewById(R.id.item_recy_todaysale_goods_add_commission_price);
        }

        /**
         * Fills one goods row and wires its click handlers; the adapter position is stored in the
         * tag for the exposure listener.
         */
        @Override
        public void setValue(GoodsBean data, int adapterPosition) {
            itemView.setTag(adapterPosition);
            setProductImage(data);
            setProductDisplayName(data);
            // The market price is drawn struck through, with anti-aliasing kept on.
            mTvGoodOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            if (data.getPriceSummary() != null){
                String marketPrice = data.getPriceSummary().getMaxMarketPrice();
                TextViewUtils.setPriceText(mTvGoodOldPrice, String.format(getContext().getString(R.string.money_format), marketPrice), Color.parseColor("#b06f4c"));

                // With a coupon price the row shows the price after the coupon, labelled 券后价;
                // otherwise it shows the minimum sale price, labelled 特卖价. Each case has its own
                // flag for the 起 marker.
                if (data.getPriceSummary().hasCouponPirce()){
                    mTvGoodVipPrice.setText("¥" + data.getPriceSummary().getMinCouponAfterPrice());
                    mTvQi.setVisibility(data.getPriceSummary().isShowCouponPriceQi() ? View.VISIBLE : View.GONE);
                    mTvGoodPriceTag.setText("券后价");
                }else{
                    mTvGoodVipPrice.setText("¥" + data.getPriceSummary().getMinJalsaliaPrice());
                    mTvQi.setVisibility(data.getPriceSummary().isShowQi() ? View.VISIBLE : View.GONE);
                    mTvGoodPriceTag.setText("特卖价");
                }
            }else{
                // Recycled rows would otherwise keep the previous goods' prices.
                mTvGoodVipPrice.setText("");
                mTvGoodOldPrice.setText("");
                mTvQi.setVisibility(View.GONE);
            }

            List<String> pmsTypeList = new ArrayList<>();
            if (data.getVipPmsTipList() != null){
                for (VipActiveInfo pms : data.getVipPmsTipList()){
                    // An entry counts only if its type is non-empty, but it is its shortMsg that
                    // is shown, with the messages joined by spaces.
                    if (pms != null && !TextUtils.isEmpty(pms.type)){
                        pmsTypeList.add(pms.shortMsg);
                    }
                }
            }

            if (mPmsTv != null){
                if (pmsTypeList.size() > 0){
                    mPmsTv.setVisibility(View.VISIBLE);
                    mPmsTv.setText(TextUtils.join(" ", pmsTypeList));
                }else{
                    mPmsTv.setVisibility(View.GONE);
                }
            }

            if (mCouponView != null && mCouponTextView != null) {
                String couponPrice = data.couponFavMax;
                if (!TextUtils.isEmpty(couponPrice)) {
                    mCouponView.setVisibility(View.VISIBLE);
                    mCouponTextView.setText(String.format(getContext().getString(R.string.money_format),couponPrice));
                } else {
                    mCouponView.setVisibility(View.GONE);
                    mCouponTextView.setText("");
                }
            }

            // The cart callback is attached to the bottom image view, not to btnCar.
            bottomImg.setOnClickListener((view)->{
                if (onClickCarListener != null){
                    onClickCarListener.onClick(data);
                }
            });

            // The position is the one captured at bind time, while categoryModel is read from the
            // outer view when the click happens.
            itemView.setOnClickListener((view)->{
                if (onItemClickListener != null){
                    onItemClickListener.onItemClick(data, adapterPosition,categoryModel);
                }
            });
            //赚 奖
            if (data.getPriceSummary() != null) {
                mTvCommission.setVisibility(View.VISIBLE);
                String minAddCommission = data.getPriceSummary().getMinAddCommission();
                String beforeCommision = data.getPriceSummary().getMinBeforeCommission();
                String proxyPrice = data.getPriceSummary().getMaxProxyPrice();

                // Status 0 with a pre-commission value shows 奖 plus that amount. Status 1 with a
                // proxy price shows 赚 plus the price. Anything else hides both commission views.
                if (data.getPriceSummary().getStatus() == 0 && !TextUtils.isEmpty(beforeCommision)) {
                    String commission = "奖" + String.format(getContext().getString(R.string.money_format), beforeCommision);
                    SpannableString spannableString = new SpannableString(commission);
                    // The span covers only the first character, the 奖 or 赚 prefix, and sets it to
                    // 11 dp.
                    spannableString.setSpan(new VerticalAlignTextSpan(AndroidUtils.dip2px(getContext(), 11)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mTvCommission.setText(spannableString);

                    // The extra-commission line appears only when the value parses to more than
                    // zero.
                    if (!TextUtils.isEmpty(minAddCommission) && NumberUtils.getDouble(minAddCommission) > 0) {
                        mTvAddCommission.setVisibility(View.VISIBLE);
                        String text = String.format(getContext().getString(R.string.list_baiwan_youhui_tips), minAddCommission);
                        SpannableString subrise = new SpannableString(text);
                        subrise.setSpan(new VerticalAlignTextSpan(AndroidUtils.dip2px(getContext(), 11)), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mTvAddCommission.setText(subrise);
                        mTvAddCommission.setText(text);
                    } else {
                        mTvAddCommission.setVisibility(View.GONE);
                    }
                } else if (data.getPriceSummary().getStatus() == 1 && !TextUtils.isEmpty(proxyPrice)) {
                    String commission = "赚" + String.format(getContext().getString(R.string.money_format), proxyPrice);
                    SpannableString spannableString = new SpannableString(commission);
                    spannableString.setSpan(new VerticalAlignTextSpan(AndroidUtils.dip2px(getContext(), 11)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mTvCommission.setText(spannableString);
                    mTvAddCommission.setVisibility(View.GONE);
                } else {
                    mTvCommission.setVisibility(View.GONE);
                    mTvAddCommission.setVisibility(View.GONE);
                }
            } else {
                mTvAddCommission.setVisibility(View.GONE);
                mTvCommission.setVisibility(View.GONE);
            }
            // The subtitle is set on every bind, so recycled rows never keep an old subtitle.
            tvMsg.setText(data.getGoodsSubTitle());                  //副标题
        }

        /**
         * Uses the first brand name that is set, trying the Chinese name, then the English name,
         * then the plain brand name. The bar separator is added only when a brand name was found;
         * for example, an empty Chinese name, the English name Acme and goods name Shirt give
         * Acme|Shirt.
         */
        protected void setProductDisplayName(GoodsBean data) {
            String displayName = "";
            String brandName = "";
            if (!TextUtils.isEmpty(data.getBrandCnName())) {
                brandName += data.getBrandCnName();
            }else if (!TextUtils.isEmpty(data.getBrandEnName())){
                brandName += data.getBrandEnName();
            }else {
                brandName += data.getBrandName();
            }

            if (!TextUtils.isEmpty(brandName)){
                brandName += "|";
            }

            displayName += brandName + data.getGoodName();
            mTvGoodTitle.setText(displayName);
        }

        /**
         * Requests an image URL sized 75 dp square from the goods data; Glide errors, such as
         * those from a context that is no longer valid, are ignored so that binding carries on.
         */
        protected void setProductImage(GoodsBean data) {
            int dimens = AndroidUtils.dip2px(getContext(), 75);
            String msquareImage = data.getDisplayGoodsImage(dimens, dimens);

            try {
                Glide.with(getContext()).load(GlideUtils.getGlideUrl(msquareImage)).into(mIvlargeImage);
            } catch (Exception ignored) {
            }
        }
    }


    /**
     * 分类商品模板provider
     */
    class RecommendCategoryGoodsProvider extends IQuickItemProvider {
        /**
         * Builds the goods view holder for GoodsBean items.
         */
        @Override
        public QuickMultiViewHolder createViewHolder(ViewGroup parent) {
            return new RecommendCategoryViewHolder(parent);
        }
    }

    /**
     * Marker item with no data; its only role is to select the no-data layout provider.
     */
    private static class EmptyWrapper implements QuickItemModel.ItemModel {

    }

    /**
     * 点击商品回调器
     */
    public interface OnItemClickListener {
        /**
         * Called with the goods, its adapter position at bind time and the current category.
         */
        void onItemClick(GoodsBean data, int position, RecommendCategoryModel categoryModel);
    }

    /**
     * 点击加车回调器
     */
    public interface OnClickCarListener {
        /**
         * Called with the goods whose bottom cart image was tapped.
         */
        void onClick(GoodsBean data);
    }

    /**
     * Re-enables load-more, empties the adapter directly and clears the category and page. This
     * leaves the list blank rather than showing the placeholder, and goods and goodsIds are kept
     * until the next load replaces them.
     */
    public void resetState() {
        setLoadingMoreEnabled(true);
        adapter.refreshList(new ArrayList<>());
        loadMoreComplete();
        categoryModel = null;
        pageNum = 1;
    }

}
