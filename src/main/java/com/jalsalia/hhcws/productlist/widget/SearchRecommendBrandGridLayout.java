/*
 * Fills a two-column GridLayout with brand cards built from a list of SearchRecommendBrand items.
 * Each call to setGridLayoutList replaces any earlier cards. Each card is inflated from
 * layout_search_recommend_brand and shows the brand image with rounded corners, the brand name and
 * the minimum price. Each card is sized to half the usable display width and opens
 * ProductListActivity with the item's adId when tapped. A separate IGridItemClickListener can be
 * registered, and mItemClickListener forwards a click to it only when one is set.
 */
package com.jalsalia.hhcws.productlist.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.activity.ProductListActivity;
import com.jalsalia.hhcws.productlist.model.SearchRecommendBrand;

import java.util.List;

/**
 * 搜索品牌gridlayout
 */

public class SearchRecommendBrandGridLayout extends GridLayout
{

    /**
     * Reads mGridItemClickListener at click time, so a listener set later still receives clicks;
     * with none set, the click is ignored.
     */
    private View.OnClickListener mItemClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if(mGridItemClickListener != null)
            {
                mGridItemClickListener.onClick(v);
            }
        }
    };

    public SearchRecommendBrandGridLayout(Context context)
    {
        super(context);
        init();
    }

    public SearchRecommendBrandGridLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public SearchRecommendBrandGridLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init()
    {
        // With two columns, cards flow left to right and wrap to a new row after every second
        // item.
        setColumnCount(2);
    }

    public interface IGridItemClickListener
    {
        void onClick(View v);
    }

    private IGridItemClickListener mGridItemClickListener;

    public void setGridItemClickListener(IGridItemClickListener listener)
    {
        mGridItemClickListener = listener;
    }


    public void setGridLayoutList(List<SearchRecommendBrand> brandList)
    {
        // Clearing first means each call replaces the cards; a null list leaves the grid empty.
        removeAllViews();
        if(brandList != null)
        {
            View itemView;
            LayoutInflater inflater = LayoutInflater.from(getContext());
            SearchRecommendBrand item;
            GridLayout.LayoutParams layoutParams;

            //item间距
            int productInfoSpace = AndroidUtils.dip2px(getContext(), 10);
            //每列宽度
            int screenWidth = AndroidUtils.getDisplayWidth() - AndroidUtils.dip2px(getContext(), 15) * 2;
            // Column width is the display width minus dip2px(15) on both sides, halved. For
            // example, a 1080 px display with 45 px per side gives (1080 - 90) / 2 = 495 px per
            // card. The 10 left margin comes on top of that width.
            screenWidth = screenWidth / 2;

            int roundImagePx = AndroidUtils.dip2px(getContext(),6);

            int size = brandList.size();

            for(int i = 0; i < size; i++)
            {
                item = brandList.get(i);

                itemView = inflater.inflate(R.layout.layout_search_recommend_brand, null);

                // 设置item中的控件属性
                ImageView iv = (ImageView) itemView.findViewById(R.id.product_iv);
                TextView productNameTv = (TextView) itemView.findViewById(R.id.product_name_tv);
                TextView productPriceTv = (TextView) itemView.findViewById(R.id.product_price_tv);
                GlideUtils.loadRoundedCornersImage(getContext(), item.brandImage, R.drawable.hhc_imgeview_deafult_bg, iv, roundImagePx);
                productNameTv.setText(item.brandName);
                // minPrice is turned into a string by concatenation and inserted into the
                // recommend_min_price format string.
                productPriceTv.setText(getContext().getString(R.string.recommend_min_price, item.minPrice + ""));

                layoutParams = (GridLayout.LayoutParams) itemView.getLayoutParams();
                // Inflating with a null parent attaches no layout params, so a fresh
                // GridLayout.LayoutParams is created here.
                if(layoutParams == null)
                {
                    layoutParams = new GridLayout.LayoutParams();
                }

                layoutParams.width = screenWidth;
                layoutParams.leftMargin = productInfoSpace;

                // The loop variable item is reassigned on each pass and cannot be captured, so the
                // id is copied into a final local and each card's lambda keeps its own adId.
                final String brandId = item.adId;
                itemView.setOnClickListener(v -> ProductListActivity.startMe(getContext(), brandId));

                addView(itemView, layoutParams);
            }
        }
        // Runs even for a null list, so the emptied grid is laid out again.
        requestLayout();
    }

}
