/*
 * Feeds a RecyclerView with a mixed list of recommendation rows (goods, titles, top-goods cards,
 * ranking cards, brand cards and a bottom row), picking a holder by view type in initAdapterItem.
 * Goods exposures are gathered as child views attach, once per goods id until
 * resetLastExposePostion clears the record. When the context is an AppCompatActivity, the adapter
 * watches its lifecycle, posting the buffered exposures on ON_STOP and cleaning them on
 * ON_DESTROY. Ranking rows read TopInfo entries that callers load through addTopInfo. Under a
 * StaggeredGridLayoutManager, some row types are stretched across the full width.
 */
package com.jalsalia.hhcws.productlist.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;
import com.synerel.sdk.ui.recyclerview.CommonRecyclerViewAdapter;
import com.synerel.sdk.ui.recyclerview.RecyclerViewAdapterItem;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.bury.BuryPointUtils;
import com.jalsalia.hhcws.productlist.activity.ProductListActivity;
import com.jalsalia.hhcws.productlist.activity.Top100Activity;
import com.jalsalia.hhcws.productlist.model.AtmosphereInfo;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.productlist.model.PersonalizedRecommendModel;
import com.jalsalia.hhcws.productlist.view.PersonalizedGoodsAdapterItemViewHolder;
import com.jalsalia.hhcws.productlist.view.PersonalizedRecommendRankingGoodsView;
import com.jalsalia.hhcws.productlist.widget.PersonalizedRecommendTopProductView;
import com.jalsalia.hhcws.ranking.activity.RankingActivity;
import com.jalsalia.hhcws.ranking.model.TopInfo;
import com.jalsalia.hhcws.statisticsv2.CpPageV2;
import com.jalsalia.hhcws.statisticsv2.ListGoodsExposure;
import com.jalsalia.hhcws.statisticsv2.StatisticsV2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PersonalizedRecommendProductListAdapter extends CommonRecyclerViewAdapter<BaseAdapterModel<Object>> implements LifecycleObserver {

    protected final Context mContext;

    /**
     * View type ids returned by getItemViewType and matched in initAdapterItem and
     * handleLayoutIfStaggeredGridLayout; ITEM_IMAGE_TYPE gets no holder in this class and is left
     * to a subclass.
     */
    public static final int ITEM_GOODS_TYPE = 65552;
    public static final int ITEM_TOP_TYPE = 65553;
    public static final int ITEM_TITLE_TYPE = 65555;
    public static final int ITEM_RANKING_TYPE = 65556;
    public static final int ITEM_BRAND_TYPE = 65554;
    public static final int ITEM_BOTTOM_TYPE = 65557;
    public static final int ITEM_IMAGE_TYPE = 65568;

    /**
     * Area name written into the page stack when a goods row records its position; null until
     * setRecordArea is called.
     */
    private String recordArea;
    /**
     * Passed to each goods holder when it is created and sent with brand-card click events.
     */
    private int mPageNum;

    /**
     * TopInfo keyed by topId; ranking rows carry such an id as their data and look it up here at
     * bind time.
     */
    private Map<String,TopInfo> topInfoMap = new HashMap<>();

    /**
     * Width of one of two columns, shared by the brand-card image and its overlay layout.
     */
    private final int mImageWidth;

    /**
     * Exposure buffer, also handed out by getListExposure, so callers and the lifecycle callbacks
     * work on the same instance.
     */
    protected ListGoodsExposure listGoodsExposure;
    public PersonalizedRecommendProductListAdapter(Context context, List<BaseAdapterModel<Object>> list) {
        super(context, list);
        mContext = context;
        // Screen width minus 30dp, split in two; on a 1080px wide screen at density 3 this gives
        // (1080 - 90) / 2 = 495px.
        mImageWidth = (AndroidUtils.getDisplayWidth() - AndroidUtils.dip2px(mContext, 30)) / 2;
        listGoodsExposure = new ListGoodsExposure();
        // Only an AppCompatActivity context registers the observer, and any failure is swallowed;
        // in both cases onStop and onDestory are never called by the lifecycle, so exposures are
        // not posted automatically.
        if (mContext instanceof AppCompatActivity) {
            Lifecycle lifecycle = null;
            try {
                lifecycle = ((AppCompatActivity) mContext).getLifecycle();
                lifecycle.addObserver(this);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Source label given to goods holders at creation and sent with brand-card click events.
     */
    private String mSource;
    public void setSource(String source){
        mSource = source;
    }

    public void setPageNum(int pageNum) {
        this.mPageNum = pageNum;
    }

    /**
     * Goods ids already added to the exposure buffer; the set only grows until
     * resetLastExposePostion clears it.
     */
    private Set<String> hasRecordExpose = new HashSet<>();

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Exposure is counted when a row's view attaches to the window, so a row scrolled back
        // into view is checked again against hasRecordExpose.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                // Only views tagged with a GoodsBean count; title, card and bottom rows tag their
                // BaseAdapterModel instead and are ignored.
                if (view.getTag() instanceof GoodsBean) {
                    GoodsBean goodsBean = (GoodsBean) view.getTag();
                    // Deduplicates by goods id, so a goods that shows up in two rows is recorded
                    // once.
                    if (!hasRecordExpose.contains(goodsBean.getGoodId())) {
                        System.out.println("列表曝光埋点 goodsId = " + goodsBean.getGoodId());
                        listGoodsExposure.add(goodsBean);
                        hasRecordExpose.add(goodsBean.getGoodId());
                    }
                }
            }
            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
            }
        });
    }

    @Override
    public RecyclerViewAdapterItem initAdapterItem(ViewGroup parent, int viewType) {

        if(viewType == ITEM_GOODS_TYPE){
            // Goods holder whose recordToStack writes this adapter's recordArea and the row
            // position into the current page stack.
            PersonalizedGoodsAdapterItemViewHolder itemViewHolder = new PersonalizedGoodsAdapterItemViewHolder(mContext,parent){
                @Override
                protected void recordToStack(Context context, int position) {
                    CpPageV2.Stack pageStack = StatisticsV2.getInstance().getPageStack(context);
                    // With no page stack for the context nothing is recorded; otherwise any
                    // earlier area on the stack is replaced.
                    if (pageStack != null) {
                        pageStack.area = new CpPageV2.AreaStack();
                        pageStack.area.area_one = new CpPageV2.Area().areaName(recordArea);
                        // The position is stored as text, for example position 4 becomes "4".
                        pageStack.area.area_two = new CpPageV2.Area().index(position + "");
                    }
                }
            };
            // mSource and mPageNum are passed by value at creation, so a holder keeps the values
            // current when it was built.
            itemViewHolder.setSource(mSource,mPageNum);
            return itemViewHolder;
        } else if(viewType == ITEM_TITLE_TYPE){
            return new TitleViewHolder(mContext,parent,R.layout.item_personalized_recommend_title);

        } else if(viewType == ITEM_TOP_TYPE) {
            return new TopCardViewHolder(mContext,parent,R.layout.item_personalized_recommend_topcard);

        } else if(viewType == ITEM_RANKING_TYPE) {
            return new RankingViewHolder(mContext,parent,R.layout.item_personalized_recommend_ranking);

        } else if(viewType == ITEM_BRAND_TYPE) {
            return new BrandCardViewHolder(mContext,parent,R.layout.item_personalized_recommend_brandcard);

        } else if(viewType == ITEM_BOTTOM_TYPE) {
            return new BottomViewHolder(mContext,parent,R.layout.item_personalized_recommend_bottom);
        }
        // Unknown types, including ITEM_IMAGE_TYPE, yield null here.
        return null;
    }

    private static class TitleViewHolder extends RecyclerViewAdapterItem<BaseAdapterModel<Object>> {
        private TitleViewHolder(Context context, ViewGroup parent, int layoutResId) {
            super(context, parent, layoutResId);
        }

        @Override
        public void setData(BaseAdapterModel<Object> data, int position) {
            // The tag is the model rather than a GoodsBean, so this row is never counted as an
            // exposure.
            itemView.setTag(data);
        }
    }

    private static class BottomViewHolder extends RecyclerViewAdapterItem<BaseAdapterModel<Object>> {
        private BottomViewHolder(Context context, ViewGroup parent, int layoutResId) {
            super(context, parent, layoutResId);
        }

        @Override
        public void setData(BaseAdapterModel<Object> data, int position) {
            itemView.setTag(data);
        }
    }

    /**
     * Binds a TopCard model: its title, its adId for the tap and up to three of its goods.
     */
    private class TopCardViewHolder extends RecyclerViewAdapterItem<BaseAdapterModel<Object>> {
        TextView titleTV;
        PersonalizedRecommendTopProductView productView1;
        PersonalizedRecommendTopProductView productView2;
        PersonalizedRecommendTopProductView productView3;
        private TopCardViewHolder(Context context, ViewGroup parent, int layoutResId) {
            super(context, parent, layoutResId);
            titleTV = getView(R.id.item_personalized_recommend_title);
            titleTV.getPaint().setFakeBoldText(true);
            productView1 = getView(R.id.top_product1);
            productView2 = getView(R.id.top_product2);
            productView3 = getView(R.id.top_product3);
        }

        @Override
        public void setData(BaseAdapterModel<Object> data, int position) {
            itemView.setTag(data);
            // The row's data must be a TopCard, or this cast throws ClassCastException.
            PersonalizedRecommendModel.TopCard cardData = (PersonalizedRecommendModel.TopCard) data.getData();
            titleTV.setText(cardData.title);
            itemView.setOnClickListener((view) -> {
                ProductListActivity.startMe(mContext,cardData.adId);
            });

            List<GoodsBean> goodsBeans = cardData.goods;
            // At most three goods are shown. With an empty list all three views are hidden.
            if(goodsBeans.size() >= 3){
                productView1.setVisibility(View.VISIBLE);
                productView2.setVisibility(View.VISIBLE);
                productView3.setVisibility(View.VISIBLE);
                productView1.setData(goodsBeans.get(0));
                productView2.setData(goodsBeans.get(1));
                productView3.setData(goodsBeans.get(2));
            } else if(goodsBeans.size() >= 2){
                productView1.setVisibility(View.VISIBLE);
                productView2.setVisibility(View.VISIBLE);
                productView3.setVisibility(View.GONE);
                productView1.setData(goodsBeans.get(0));
                productView2.setData(goodsBeans.get(1));
            } else if(goodsBeans.size() >= 1){
                productView1.setVisibility(View.VISIBLE);
                productView2.setVisibility(View.GONE);
                productView3.setVisibility(View.GONE);
                productView1.setData(goodsBeans.get(0));
            } else {
                productView1.setVisibility(View.GONE);
                productView2.setVisibility(View.GONE);
                productView3.setVisibility(View.GONE);
            }
            // Replaces the listener set earlier in this method, so a tap on the card opens
            // Top100Activity with the card's adId.
            itemView.setOnClickListener((view) -> Top100Activity.startMe(mContext,"",cardData.adId));
        }


    }

    /**
     * Binds a ranking row whose data is a topId string, drawing the title and up to three goods
     * from topInfoMap.
     */
    private class RankingViewHolder extends RecyclerViewAdapterItem<BaseAdapterModel<Object>> {
        TextView titleTV;
        PersonalizedRecommendRankingGoodsView productView1;
        PersonalizedRecommendRankingGoodsView productView2;
        PersonalizedRecommendRankingGoodsView productView3;
        View viewGo;

        private RankingViewHolder(Context context, ViewGroup parent, int layoutResId) {
            super(context, parent, layoutResId);
            titleTV = getView(R.id.item_ranking_recommend_title);
            productView1 = getView(R.id.item_ranking_recommend_goods_1);
            productView2 = getView(R.id.item_ranking_recommend_goods_2);
            productView3 = getView(R.id.item_ranking_recommend_goods_3);
            viewGo = getView(R.id.item_ranking_recommend_go);
        }

        @Override
        public void setData(BaseAdapterModel<Object> data, int position) {
            itemView.setTag(data);
            String id = (String) data.getData();
            // Every view is reset to INVISIBLE first, keeping its space, so a recycled holder
            // shows no stale ranking when the id has no TopInfo yet.
            titleTV.setVisibility(View.INVISIBLE);
            viewGo.setVisibility(View.INVISIBLE);
            productView1.setVisibility(View.INVISIBLE);
            productView2.setVisibility(View.INVISIBLE);
            productView3.setVisibility(View.INVISIBLE);

            // An empty id or one not yet added through addTopInfo leaves the row blank until it is
            // bound again.
            if (!TextUtils.isEmpty(id) && topInfoMap.containsKey(id)) {
                TopInfo topInfo = topInfoMap.get(id);
                // With a non-null but empty goods list, the title and go view appear while all
                // three goods views stay invisible.
                if (topInfo != null && topInfo.goodsList != null && topInfo.goodsList.goods != null) {
                    viewGo.setVisibility(View.VISIBLE);
                    titleTV.setVisibility(View.VISIBLE);

                    titleTV.setText(topInfo.topName);

                    List<GoodsBean> goodsBeans = topInfo.goodsList.goods;
                    if(goodsBeans.size() >= 3){
                        productView1.setVisibility(View.VISIBLE);
                        productView2.setVisibility(View.VISIBLE);
                        productView3.setVisibility(View.VISIBLE);
                        // The second argument is the 0-based rank passed to each goods view.
                        productView1.setData(goodsBeans.get(0),0);
                        productView2.setData(goodsBeans.get(1),1);
                        productView3.setData(goodsBeans.get(2),2);
                    } else if(goodsBeans.size() >= 2){
                        productView1.setVisibility(View.VISIBLE);
                        productView2.setVisibility(View.VISIBLE);
                        productView3.setVisibility(View.INVISIBLE);
                        productView1.setData(goodsBeans.get(0),0);
                        productView2.setData(goodsBeans.get(1),1);
                    } else if(goodsBeans.size() >= 1){
                        productView1.setVisibility(View.VISIBLE);
                        productView2.setVisibility(View.INVISIBLE);
                        productView3.setVisibility(View.INVISIBLE);
                        productView1.setData(goodsBeans.get(0),0);
                    }
                }
            }

            // Taps open the ranking by id even when no TopInfo was found and the row is blank.
            itemView.setOnClickListener((view) -> RankingActivity.startMe(mContext,id));
        }
    }

    /**
     * Binds a BrandCard: banner image, logo, name, discount text, a viewer strip with three random
     * avatars, and a tap that opens the brand's list.
     */
    private class BrandCardViewHolder extends RecyclerViewAdapterItem<BaseAdapterModel<Object>> {
        ImageView mBrandImage;
        ImageView mBrandLogoImage;
        TextView mBrandTitle;
        TextView mBrandDiscount;
        TextView mPv;
        ImageView mAvatar1,mAvatar2,mAvatar3;
        int mBrandImageHeight;
        View mPvView;
        int mAvatarImageSize;
        int mBrandLogoImageSize;
        private BrandCardViewHolder(Context context, ViewGroup parent, int layoutResId) {
            super(context, parent, layoutResId);
            mBrandImage = getView(R.id.personalized_recomment_brand_image);
            mBrandLogoImage = getView(R.id.personalized_recomment_brand_logo);
            mBrandTitle = getView(R.id.personalized_recomment_brand_title);
            mBrandDiscount = getView(R.id.personalized_recomment_brand_discount);
            mPv = getView(R.id.product_list_pvcount_tv);
            mPvView = getView(R.id.personalized_recomment_brand_pv_layout);
            mAvatar1 = getView(R.id.product_list_pv_avatar1);
            mAvatar2 = getView(R.id.product_list_pv_avatar2);
            mAvatar3 = getView(R.id.product_list_pv_avatar3);

            // Height keeps a 173:258 width-to-height ratio; with the 495px width at density 3 this
            // is 495 * 774 / 519 = 738px after integer division.
            mBrandImageHeight = (mImageWidth * AndroidUtils.dip2px(mContext,258)) / AndroidUtils.dip2px(mContext,173);

            // Both casts assume a FrameLayout parent; any other parent layout throws
            // ClassCastException here.
            FrameLayout.LayoutParams imageParams = (FrameLayout.LayoutParams) mBrandImage.getLayoutParams();
            imageParams.width = mImageWidth;
            imageParams.height = mBrandImageHeight;
            mBrandImage.setLayoutParams(imageParams);

            View pview = getView(R.id.personalized_recomment_layout);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) pview.getLayoutParams();
            lp.width = mImageWidth;
            lp.height = mBrandImageHeight;
            pview.setLayoutParams(lp);
            mAvatarImageSize = AndroidUtils.dip2px(mContext,20);
            mBrandLogoImageSize = AndroidUtils.dip2px(mContext,34);
        }

        @Override
        public void setData(BaseAdapterModel<Object> data, int position) {
            itemView.setTag(data);
            PersonalizedRecommendModel.BrandCard cardData = (PersonalizedRecommendModel.BrandCard) data.getData();

            // The image URL is requested at the computed box size before loading with 10px rounded
            // corners.
            String imageUrl = GlideUtils.getImageUrl(cardData.brandImage,mImageWidth,mBrandImageHeight);
            GlideUtils.loadRoundedCornersImage(mContext,imageUrl,R.drawable.shape_productimage_layer_10dp,mBrandImage, 10);

            mBrandTitle.setText(cardData.brandName);

            String brandLogoUrl = cardData.brandLogo;
            // Only a non-empty logo URL is rewritten to the 34dp size; an empty one goes to the
            // loader unchanged with placeholder 0.
            if (!TextUtils.isEmpty(brandLogoUrl)) {
                brandLogoUrl = GlideUtils.getImageUrl(brandLogoUrl,mBrandLogoImageSize, mBrandLogoImageSize);
            }
            GlideUtils.loadImageNoneScaleType(mContext,brandLogoUrl,0,mBrandLogoImage,null);

            // Discounts strictly between 0 and 1 are shown as a multiple of 10 with scale 1, so
            // "0.35" becomes 3.5; empty, zero, negative or values of 1 and above get the
            // fixed-price text.
            if (!TextUtils.isEmpty(cardData.brandMinDiscount) && !(NumberUtils.getDouble(cardData.brandMinDiscount) >= 1) && !(NumberUtils.getDouble(cardData.brandMinDiscount) <= 0)) {
                mBrandDiscount.setText("专场低至"
                        + NumberUtils.getPriceScaleResult(NumberUtils.getMultiplyResult(cardData.brandMinDiscount, "10"), 1) + "折起");
            } else {
                mBrandDiscount.setText("品牌限时一口价");
            }

            List<AtmosphereInfo> atmosphereInfos = cardData.atmosphereList;
            if (atmosphereInfos == null || atmosphereInfos.isEmpty()) {
                mPvView.setVisibility(View.GONE);
            } else {

                mPvView.setVisibility(View.VISIBLE);

                // Holds the three avatars picked for this bind.
                AtmosphereInfo[] realInfoList = new AtmosphereInfo[3];

                // With only one or two entries the strip is shown but the avatar views are not
                // loaded in this bind.
                if (atmosphereInfos != null && atmosphereInfos.size() >= 3) {
                    // pick 3 distinct random avatars from a copy, leaving the model list intact
                    List<AtmosphereInfo> candidates = new ArrayList<>(atmosphereInfos);
                    int len = candidates.size();
                    for (int i = 0; i < 3; i++) {
                        // Draws from the remaining len entries; with 5 candidates the first index
                        // is 0 to 4, the next 0 to 3, and removing each pick keeps the three
                        // distinct.
                        int next = (int) (Math.random() * len);
                        realInfoList[i] = candidates.get(next);
                        candidates.remove(next);
                        len--;
                    }

                    GlideUtils.loadCircleImage(mContext, GlideUtils.getImageUrl(realInfoList[0].avator,mAvatarImageSize, mAvatarImageSize), 0, mAvatar1,
                            1, mContext.getResources().getColor(R.color.white));
                    GlideUtils.loadCircleImage(mContext, GlideUtils.getImageUrl(realInfoList[1].avator,mAvatarImageSize, mAvatarImageSize), 0, mAvatar2,
                            1, mContext.getResources().getColor(R.color.white));
                    GlideUtils.loadCircleImage(mContext, GlideUtils.getImageUrl(realInfoList[2].avator,mAvatarImageSize, mAvatarImageSize), 0, mAvatar3,
                            1, mContext.getResources().getColor(R.color.white));
                }

                // An empty pvStr leaves the text view as it was.
                if (!TextUtils.isEmpty(cardData.pvStr)) {
                    mPv.setText(cardData.pvStr + "浏览");
                }
            }
            // Besides opening the brand's list by adId, the tap records a statistics event with
            // the page number and source.
            itemView.setOnClickListener((view) -> {
                ProductListActivity.startMe(mContext,cardData.adId);
                BuryPointUtils.goodsPersonalizedRecommend(mPageNum,2,mSource);
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // 设置特定类型的行占满跨度
        if (isStaggeredGridLayout(holder)) {
            handleLayoutIfStaggeredGridLayout(holder, holder.getLayoutPosition());
        }
    }

    private boolean isStaggeredGridLayout(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        if (layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            return true;
        }
        return false;
    }

    protected void handleLayoutIfStaggeredGridLayout(RecyclerView.ViewHolder holder, int position) {
        // Rows of the listed types, including ids 101 and 102, fill the whole row instead of one
        // staggered column; all other rows keep a single column.
        if(getItemViewType(position) == ITEM_BOTTOM_TYPE || getItemViewType(position) == ITEM_TITLE_TYPE ||getItemViewType(position) == ITEM_IMAGE_TYPE || getItemViewType(position) == 101 || getItemViewType(position) == 102){
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            // 占满整行
            p.setFullSpan(true);
        }
    }

    public void setRecordArea(String recordArea) {
        this.recordArea = recordArea;
    }

    /**
     * Clears all TopInfo; ranking rows bound after this and before new addTopInfo calls stay
     * blank.
     */
    public void cleanTopInfo(){
        topInfoMap.clear();
    }

    public void addTopInfo(TopInfo topInfo){
        // A second TopInfo with the same topId replaces the first.
        topInfoMap.put(topInfo.topId,topInfo);
    }

    public ListGoodsExposure getListExposure()
    {
        return listGoodsExposure;
    }

    public void resetLastExposePostion(){
        // Lets every goods id be recorded again the next time its view attaches.
        hasRecordExpose.clear();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        try {
            listGoodsExposure.post(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestory() {
        try {
            listGoodsExposure.clean();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
