/*
 * Fills a top product card from a GoodsBean with the first large image, the bold name, and the
 * minimum price, drawn partly at a reduced 10dp size. All of the work happens in setData, which
 * can be called again on the same view. An image list or price summary that is missing leaves the
 * content the view already showed.
 */
package com.jalsalia.hhcws.productlist.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.productlist.view.ProductGridImage;
import com.jalsalia.hhcws.utils.AppUtils;

import java.util.List;

/**
 * 专题置顶商品
 */

public class PersonalizedRecommendTopProductView extends RelativeLayout {

    private ProductGridImage mProductImage;

    private TextView mProductTitle;

    private TextView mProductPrice;

    public PersonalizedRecommendTopProductView(Context context) {
        this(context, null);
    }

    public PersonalizedRecommendTopProductView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PersonalizedRecommendTopProductView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_personalized_recommend_topcard_product, this);

        mProductImage = findViewById(R.id.product_image);
        mProductTitle = findViewById(R.id.product_name);
        mProductTitle.getPaint().setFakeBoldText(true);
        mProductPrice = findViewById(R.id.product_price);
        mProductPrice.getPaint().setFakeBoldText(true);
    }

    public void setData(GoodsBean goodsBean) {
        // With a null or empty image list no load is started, so the image view keeps its previous
        // content.
        List<String> imgList = goodsBean.getGoodBigImage();
        if (imgList != null && !imgList.isEmpty()) {
            String url = imgList.get(0);
            // The image URL is requested at 50dp in pixels on each side and loaded with a corner
            // value of 4.
            int width = AndroidUtils.dip2px(getContext(), 50);
            String url1 = GlideUtils.getImageUrl(url, width, width);
            GlideUtils.loadRoundedCornersImage(getContext(), url1, 0, mProductImage, 4);
        }
        mProductTitle.setText(goodsBean.getGoodName());

        // Without a price summary the price text is not changed.
        if (goodsBean.getPriceSummary() != null) {
            String price = String.format(getContext().getString(R.string.money_format),
                    goodsBean.getPriceSummary().getMinJalsaliaPrice());

            // hasMultiPrice compares the min and max price to decide whether to append the suffix;
            // only the minimum price is ever shown.
            boolean hasMultiPrice = AppUtils.hasMultiPrice(goodsBean.getPriceSummary().getMinJalsaliaPrice(),
                    goodsBean.getPriceSummary().getMaxJalsaliaPrice());
            if (hasMultiPrice) {
                price = price + "起";
            }
            SpannableString spannableString = new SpannableString(price);
            // The first character is drawn at a fixed 10dp, converted to pixels because
            // AbsoluteSizeSpan takes pixels by default, and the rest keeps the TextView's own
            // size.
            spannableString.setSpan(new AbsoluteSizeSpan(AndroidUtils.dip2px(getContext(), 10)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            if (hasMultiPrice) {
                // The appended suffix is the last character, so this span covers index length-1 up
                // to length and gives it the same 10dp size as the first character.
                spannableString.setSpan(new AbsoluteSizeSpan(AndroidUtils.dip2px(getContext(), 10)), price.length() - 1, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mProductPrice.setText(spannableString);
        }
    }
}
