/*
 * Header for search results that shows recommended brands in a grid above a list of store entries.
 * setData stores both lists and draws a collapsed view of at most 2 brands and 3 stores. It shows
 * a "more" view when either list is longer than that; tapping it redraws the full lists and hides
 * itself. The divider appears only when both lists have entries, and each store row opens
 * ProductListActivity for that store's adId.
 */
package com.jalsalia.hhcws.productlist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.model.MpStoreInfo;
import com.jalsalia.hhcws.productlist.activity.ProductListActivity;
import com.jalsalia.hhcws.productlist.model.SearchRecommendBrand;
import com.jalsalia.hhcws.productlist.widget.SearchRecommendBrandGridLayout;

import java.util.List;

public class SearchProductHeaderView extends LinearLayout {

    public List<SearchRecommendBrand> mOnSaleBrands;
    public List<MpStoreInfo> mMpStores;

    private SearchRecommendBrandGridLayout mBrandGridLayout;
    private LinearLayout mMPStoreLayout;
    private TextView mMoreTv;
    private View mDividerLineV;
    private ImageView mRoundCornorIv;

    public SearchProductHeaderView(Context context) {
        super(context);
        init();
    }

    public SearchProductHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchProductHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this. The layout is inflated into this view, so the findViewById
     * calls below find its children.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_search_product_list_header, this);

        mBrandGridLayout = findViewById(R.id.brand_gridlayout);
        mMPStoreLayout = findViewById(R.id.mp_store_layout);
        mDividerLineV = findViewById(R.id.divider);
        mMoreTv = findViewById(R.id.more_tv);
        mRoundCornorIv = findViewById(R.id.round_cornor_iv);

        mMoreTv.setOnClickListener(v -> expand());
    }

    /**
     * Worked case: 3 brands and 1 store show the more view, with 2 brands and the 1 store drawn.
     * With no brands and 4 stores, the more view shows, the divider hides and 3 stores are drawn.
     * Each call returns to the collapsed view, even after expand.
     */
    public void setData(List<SearchRecommendBrand> onSaleBrands, List<MpStoreInfo> mpStores) {
        mOnSaleBrands = onSaleBrands;
        mMpStores = mpStores;

        if ((mOnSaleBrands != null && mOnSaleBrands.size() > 2)
                || (mMpStores != null && mMpStores.size() > 3)) {
            mMoreTv.setVisibility(View.VISIBLE);
        } else {
            mMoreTv.setVisibility(View.GONE);
        }

        if (emptyList(mOnSaleBrands) || emptyList(mMpStores)) {
            mDividerLineV.setVisibility(View.GONE);
        } else {
            mDividerLineV.setVisibility(View.VISIBLE);
        }

        updateUi(false);
    }

    /**
     * When true, the image is shown with a 10dp top margin. When false, the margin is cleared and
     * the image is set INVISIBLE, so it still takes space. Layout params are created if none are
     * set yet.
     */
    public void changeRoundCornorBg(boolean resetMargin) {
        if (resetMargin) {
            mRoundCornorIv.setVisibility(VISIBLE);
            LayoutParams layoutParams = (LayoutParams) mRoundCornorIv.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.topMargin = AndroidUtils.dip2px(getContext(), 10);
            mRoundCornorIv.setLayoutParams(layoutParams);
            mRoundCornorIv.setImageResource(R.mipmap.zhiyindianbg);
        } else {
            LayoutParams layoutParams = (LayoutParams) mRoundCornorIv.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.topMargin = 0;
            mRoundCornorIv.setLayoutParams(layoutParams);
            mRoundCornorIv.setVisibility(INVISIBLE);
        }
    }

    /**
     * Shows the full stored lists. It can also be called directly, which hides the more view even
     * if the lists are short.
     */
    public void expand() {
        mMoreTv.setVisibility(View.GONE);
        updateUi(true);
    }

    private void updateUi(boolean expand) {
        if (expand) {
            updateBrandGridLayout(mOnSaleBrands);
            updateMpStoreLayout(mMpStores);
        } else {
            // subList returns views of the stored lists, so the shown entries are the first 2
            // brands and first 3 stores in their given order.
            if (mOnSaleBrands != null && mOnSaleBrands.size() > 2) {
                updateBrandGridLayout(mOnSaleBrands.subList(0, 2));
            } else {
                updateBrandGridLayout(mOnSaleBrands);
            }

            if (mMpStores != null && mMpStores.size() > 3) {
                updateMpStoreLayout(mMpStores.subList(0, 3));
            } else {
                updateMpStoreLayout(mMpStores);
            }
        }
    }

    private void updateBrandGridLayout(List<SearchRecommendBrand> onSaleBrands) {
        mBrandGridLayout.setGridLayoutList(onSaleBrands);
    }

    /**
     * Old rows are removed first so repeated calls do not stack. A null list leaves the store area
     * empty.
     */
    private void updateMpStoreLayout(List<MpStoreInfo> mpStores) {
        mMPStoreLayout.removeAllViews();
        if (mpStores == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        AndroidUtils.dip2px(getContext(), 4);
        for (MpStoreInfo store : mpStores) {
            // Inflated without a parent, so addView gives each row the container's default layout
            // params.
            View layout = inflater.inflate(R.layout.layout_search_recommend_store, null);
            ImageView icon = layout.findViewById(R.id.logo_iv);
            TextView label = layout.findViewById(R.id.product_name_tv);
            TextView productNumTv = layout.findViewById(R.id.product_nums_tv);
            TextView tips = layout.findViewById(R.id.entry_store_tv);

            GlideUtils.loadBrandImage(getContext(), store.storeLogoImage, icon, R.mipmap.ic_logo_default);
            label.setText(store.storeName);
            // The store's goods type count is formatted into the string resource.
            String productNumText = getContext().getResources().getString(R.string.normal_product_store_num, store.goodsTypeNum);
            productNumTv.setText(productNumText);
            layout.setOnClickListener(v -> {
                ProductListActivity.startMe(getContext(), store.adId);
            });

            mMPStoreLayout.addView(layout);
        }
    }

    /**
     * Treats null and empty lists alike for the divider check.
     */
    static boolean emptyList(List<?> list) {
        return list == null || list.isEmpty();
    }
}
