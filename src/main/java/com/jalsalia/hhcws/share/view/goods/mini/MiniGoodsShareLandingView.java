/*
 * Builds the mini program share card for a goods item: it inflates a fixed template, fills the
 * retail and market price, and pairs up to two product image URLs with their image views. The
 * URL-to-view map goes to an ImageLoadManager, which reports back through the caller's
 * ShareImgLoadListener. After construction, callers fill the card by calling setData with a bean
 * and a listener.
 */
package com.jalsalia.hhcws.share.view.goods.mini;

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

import java.util.HashMap;

/**
 * 小程序的商品分享
 */
public class MiniGoodsShareLandingView extends RelativeLayout {
	private ImageView mImageView1;
	private ImageView mImageView2;
	private TextView mPriceTV;
	private TextView mMarketPriceTV;

	public MiniGoodsShareLandingView(Context context) {
		this(context, null);
	}

	public MiniGoodsShareLandingView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MiniGoodsShareLandingView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	private void initView() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Passing this as the root attaches the template's children directly to this layout, so
		// the findViewById calls below resolve against them.
		inflater.inflate(R.layout.layout_mini_share_goods_template, this);
		mImageView1 = findViewById(R.id.layout_share_template_image1);
		mImageView2 = findViewById(R.id.layout_share_template_image2);
		mPriceTV = findViewById(R.id.layout_share_template_price_text);
		mMarketPriceTV = findViewById(R.id.layout_share_template_market_price_text);
	}

	/**
	 * The card is drawn into the picture WeChat receives at its own height (5:4, as the layout
	 * sets it), not cut to whatever height the share page leaves for it.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
	}

	/**
	 * A null bean returns before any view is touched or the listener is called, so a caller
	 * waiting on onLoadImgFinish gets no callback in that case.
	 */
	public void setData(GoodsBean bean, ShareImgLoadListener listener) {
		if (bean == null) {
			return;
		}
		mPriceTV.setText(String.format(getContext().getString(R.string.money_format), bean.getRetailPrice()));
		// With no price summary the market price line is hidden rather than shown empty.
		if (bean.getPriceSummary() != null) {
			TextViewUtils.setPriceText(mMarketPriceTV, getContext().getResources().getString(R.string.money_format, bean.getPriceSummary().getMaxMarketPrice()), getContext().getResources().getColor(R.color.c_999999));
		} else {
			mMarketPriceTV.setVisibility(GONE);
		}
		// Keyed by URL: if the first two image URLs are equal, the second put replaces the first,
		// and only mImageView2 stays mapped.
		HashMap<String, View> imagesList = new HashMap<>();

		// Two or more images use only the first two, each requested at 235 by 297 through
		// GlideUtils.getImageUrl; exactly one image hides the second view.
		if (bean.getGoodBigImage().size() >= 2) {
			imagesList.put(GlideUtils.getImageUrl(bean.getGoodBigImage().get(0), 235, 297), mImageView1);
			imagesList.put(GlideUtils.getImageUrl(bean.getGoodBigImage().get(1), 235, 297), mImageView2);
		} else if (bean.getGoodBigImage().size() >= 1) {
			imagesList.put(GlideUtils.getImageUrl(bean.getGoodBigImage().get(0), 235, 297), mImageView1);
			mImageView2.setVisibility(GONE);
		} else {
			// With no images both views are hidden and the listener is told at once, while the
			// load manager below is still built with the empty map.
			mImageView1.setVisibility(GONE);
			mImageView2.setVisibility(GONE);
			listener.onLoadImgFinish();
		}
		ImageLoadManager loadManager = new ImageLoadManager(getContext(), imagesList);
		loadManager.setLoadListener(listener);
		loadManager.load();
	}
}
