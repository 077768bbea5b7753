/*
 * Fills a small share card with the first two goods of a list, each showing an image, a sale price
 * and a market price. setData does nothing unless at least two goods are given. It sends each good
 * through setGoods, which puts the good's image URL and ImageView into a shared map and writes
 * both price labels. The map then goes, with the caller's listener, to a new ImageLoadManager,
 * which is started with load(). Goods after the second are ignored.
 */
package com.jalsalia.hhcws.share.view.brand;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.ui.utils.TextViewUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.share.interfaces.ShareImgLoadListener;
import com.jalsalia.hhcws.share.view.ImageLoadManager;
import com.jalsalia.hhcws.utils.ListUtils;

import java.util.HashMap;
import java.util.List;

public class MiniLimitedShareLandingView extends RelativeLayout {
    private TextView mPriceTV;
    private TextView mPriceTV2;
    private TextView mMarketPriceTV;
    private TextView mMarketPriceTV2;
    private ImageView mImageView1;
    private ImageView mImageView2;

    public MiniLimitedShareLandingView(Context context) {
        this(context, null);
    }

    public MiniLimitedShareLandingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MiniLimitedShareLandingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_mini_share_landing_limited_goodslist, this);
        mImageView1 = (ImageView) findViewById(R.id.layout_share_template_image1);
        mImageView2 = (ImageView) findViewById(R.id.layout_share_template_image2);
        mPriceTV = (TextView) findViewById(R.id.layout_share_template_price_text);
        mPriceTV2 = (TextView) findViewById(R.id.layout_share_template_price_text2);
        mMarketPriceTV = (TextView) findViewById(R.id.layout_share_template_market_price_text);
        mMarketPriceTV2 = (TextView) findViewById(R.id.layout_share_template_market_price_text2);
    }

    public void setData(List<GoodsBean> data, ShareImgLoadListener loadListener) {
        // For a null or one-item list nothing is drawn and loadListener receives no callback.
        if (data == null || data.size() < 2) {
            return;
        }
        // Both setGoods calls write into this one map. If the two goods give the same URL, the
        // later put keeps only mImageView2 for it.
        HashMap<String, View> urls = new HashMap<>();
        setGoods(urls, data.get(0), mPriceTV, mMarketPriceTV, mImageView1);
        setGoods(urls, data.get(1), mPriceTV2, mMarketPriceTV2, mImageView2);
        ImageLoadManager loadManager = new ImageLoadManager(getContext(), urls);
        loadManager.setLoadListener(loadListener);
        loadManager.load();
    }

    /**
     * setGoods adds one entry to urls and sets both labels. The imageView1 parameter is simply the
     * image slot for this good, whichever of the two it is.
     */
    private void setGoods(HashMap<String, View> urls, GoodsBean bean, final TextView priceTextView,
                          final TextView marketPriceTextView, ImageView imageView1) {
        // Only the first entry of getGoodBigImage is used. When ListUtils.emptyList reports the
        // list empty, url is null and that null goes to GlideUtils.getImageUrl.
        String url = ListUtils.emptyList(bean.getGoodBigImage()) ? null : bean.getGoodBigImage().get(0);
        urls.put(GlideUtils.getImageUrl(url, 235, 297), imageView1);

        String price = bean.getJalsaliaPrice();
        String marketPrice = null;
        GoodsBean.PriceSummaryBean priceSummaryBean = bean.getPriceSummary();
        // When a price summary is present, its minimum sale price replaces getJalsaliaPrice and
        // supplies the market price. Without it, marketPrice stays null and the market price
        // label is left empty.
        if (priceSummaryBean != null) {
            price =  priceSummaryBean.getMinJalsaliaPrice();
            marketPrice = priceSummaryBean.getMaxMarketPrice();
        }
        // The sale price is formatted with money_format even when it came from the summary, so
        // both paths share one display format.
        priceTextView.setText(String.format(getContext().getString(R.string.money_format), price));
        if (marketPrice == null) {
            marketPriceTextView.setText("");
        } else {
            // The market price goes through TextViewUtils.setPriceText with the c_999999 colour
            // instead of a plain setText.
            TextViewUtils.setPriceText(marketPriceTextView, String.format(getContext().getString(R.string.money_format), marketPrice), getResources().getColor(R.color.c_999999));
        }
    }
}
