/*
 * Builds a small share card for up to two brand goods, each with an image and a price. The
 * constructors all end in initView, which inflates the template and keeps references to its two
 * images and two price labels. setData fills the labels and gathers each shown item's sized image
 * URL, mapped to its ImageView, into one map. It then passes that map and the caller's listener to
 * a new ImageLoadManager and calls load(). onMeasure lets the card take the height its content
 * asks for.
 */
package com.jalsalia.hhcws.share.view.brand;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.share.interfaces.ShareImgLoadListener;
import com.jalsalia.hhcws.share.model.BrandShareImage;
import com.jalsalia.hhcws.share.view.ImageLoadManager;

import java.util.HashMap;
import java.util.List;

public class MiniBrandShareLandingView extends RelativeLayout {
    /**
     * mPriceTV and mImageView1 belong to the first item, and mPriceTV2 and mImageView2 to the
     * second. All four are looked up once in initView.
     */
    private TextView mPriceTV;
    private TextView mPriceTV2;
    private ImageView mImageView1;
    private ImageView mImageView2;

    public MiniBrandShareLandingView(Context context) {
        this(context, null);
    }

    public MiniBrandShareLandingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors both chain here, so initView runs once for each
     * instance, however the view is created.
     */
    public MiniBrandShareLandingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // Inflating with this as the root attaches the template's children straight under this
        // RelativeLayout, which is why the findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_mini_share_brand_template, this);
        mImageView1 = (ImageView) findViewById(R.id.layout_share_template_image1);
        mImageView2 = (ImageView) findViewById(R.id.layout_share_template_image2);
        mPriceTV = (TextView) findViewById(R.id.layout_share_template_price_text);
        mPriceTV2 = (TextView) findViewById(R.id.layout_share_template_price_text2);
    }

    /**
     * The card is drawn into the picture WeChat receives at its own height (5:4, as the layout
     * sets it), not cut to whatever height the share page leaves for it.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec passes through unchanged. The height becomes UNSPECIFIED with size 0, so
        // any height limit from the parent is dropped before measuring.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    /**
     * A null or empty list returns at once: no view changes, no loader is made and loadListener is
     * never called.
     */
    public void setData(List<BrandShareImage> images, ShareImgLoadListener loadListener) {
        if (images != null && !images.isEmpty()) {
            // Keys are image URLs. If both items resolve to the same URL, the second put replaces
            // the first, and only mImageView2 stays mapped.
            HashMap<String, View> urls = new HashMap<>();
            if (images.size() >= 2) {
                BrandShareImage bean = images.get(0);
                urls.put(GlideUtils.getImageUrl(bean.goodBigImage, 235, 297), mImageView1);
                BrandShareImage.PriceSummary priceSummary = bean.priceSummary;
                if (priceSummary != null) {
                    // The shown price is built from minJalsaliaPrice and minProxyPrice via
                    // NumberUtils.getAddResult. A null priceSummary leaves the label at its layout
                    // text.
                    String price = NumberUtils.getAddResult(priceSummary.minJalsaliaPrice, priceSummary.minProxyPrice);
                    // The money_format resource is the pattern for String.format, with the price
                    // string as its only argument.
                    mPriceTV.setText(String.format(getContext().getString(R.string.money_format), price));
                }
                BrandShareImage bean2 = images.get(1);
                urls.put(GlideUtils.getImageUrl(bean2.goodBigImage, 235, 297), mImageView2);
                BrandShareImage.PriceSummary priceSummary2 = bean2.priceSummary;
                if (priceSummary2 != null) {
                    String price2 = NumberUtils.getAddResult(priceSummary2.minJalsaliaPrice, priceSummary2.minProxyPrice);
                    mPriceTV2.setText(String.format(getContext().getString(R.string.money_format), price2));
                }

            } else if (images.size() >= 1) {
                BrandShareImage bean = images.get(0);
                urls.put(GlideUtils.getImageUrl(bean.goodBigImage, 235, 297), mImageView1);
                BrandShareImage.PriceSummary priceSummary = bean.priceSummary;
                if (priceSummary != null) {
                    String price = NumberUtils.getAddResult(priceSummary.minJalsaliaPrice, priceSummary.minProxyPrice);
                    mPriceTV.setText(String.format(getContext().getString(R.string.money_format), price));
                }
                // mPriceTV2 is not touched here, so it keeps whatever text the layout gave it.
                mImageView2.setVisibility(GONE);
            } else {
                mImageView1.setVisibility(GONE);
                mImageView2.setVisibility(GONE);
                loadListener.onLoadImgFinish();
            }

            // Only views placed in urls are handed to the manager, so a hidden slot has no load
            // request.
            ImageLoadManager loadManager = new ImageLoadManager(getContext(), urls);
            loadManager.setLoadListener(loadListener);
            loadManager.load();
        }
    }
}
