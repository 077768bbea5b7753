/*
 * Fills a product share card from one GoodsBean: color, material, a title with an optional
 * minimum-order tip, either single prices or per-size rows for multi-price goods, and a list of
 * attribute rows. It extends BaseShareView, which supplies the shared text views, size layout,
 * root view and context, and overrides its hooks. provideLayoutResId names the layout,
 * initExtraView binds the extra views and builds the multi-price rows, and initImageLoadViews says
 * which URL goes into which image view. buildShareView runs the base build before filling in any
 * text.
 */
package com.jalsalia.hhcws.share.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.ui.utils.TextViewUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.utils.AppUtils;
import com.jalsalia.hhcws.widget.ShareSizesInfoItemView;

import java.util.HashMap;
import java.util.List;

/**
 * 分享商品页面 
 */
public class ShareProductDetail3View extends BaseShareView {
	
	private ImageView share_product_logo, share_product_img;
	private TextView share_product_mark_price;

	private LinearLayout share_descriptions_container;
	/**
	 * A color resource ID, not a color value; it is resolved through getResources().getColor for
	 * every description row.
	 */
	private int descriptionsTextColor = R.color.c_333333;
	private View share_product_multi_price_container;

	public ShareProductDetail3View(Context context, GoodsBean goodsBean) {
		super(context, goodsBean);
	}

	/**
	 * Several base views are null-checked, but mPriceTV, mSizeTV and share_product_mark_price are
	 * used directly, so the layout has to provide them.
	 */
	public void buildShareView(FrameLayout shareView) {
		super.buildShareView(shareView);
		// 颜色
		if (mColorTV != null && !TextUtils.isEmpty(goodsBean.getColor())) {
			mColorTV.setText(goodsBean.getColor());
		}
		// 材质
		String meterail = null;
		// Material comes from the goodProps map under the key 材质; a missing key or an empty value
		// leaves meterail null.
		if (goodsBean.getGoodProps() != null && goodsBean.getGoodProps().containsKey("材质")
				&& !TextUtils.isEmpty(goodsBean.getGoodProps().get("材质"))) {
			meterail = goodsBean.getGoodProps().get("材质");
		}
		// This check has no braces, so it governs the whole if/else below: with no material view
		// neither branch runs, otherwise an empty material hides the view instead of showing blank
		// text.
		if (mMeterailTV != null )
		if (!TextUtils.isEmpty(meterail)) {
			mMeterailTV.setText(meterail);
		} else {
			mMeterailTV.setVisibility(View.GONE);
		}
		// 专场价格、市场价、尺码
		if (AppUtils.hasMultiPrice(goodsBean)) {
			mPriceTV.setVisibility(View.GONE);
			share_product_mark_price.setVisibility(View.GONE);
			mSizeTV.setVisibility(View.GONE);
		} else {
			mPriceTV.setVisibility(View.VISIBLE);
			mSizeTV.setVisibility(View.VISIBLE);
			// An empty market price hides its view rather than showing a bare money format.
			if (!TextUtils.isEmpty(goodsBean.getMarketPrice())) {
				share_product_mark_price.setVisibility(View.VISIBLE);
				TextViewUtils.setPriceText(share_product_mark_price,
						context.getResources().getString(R.string.money_format, goodsBean.getMarketPrice()),
						context.getResources().getColor(R.color.c_333333));
			} else {
				share_product_mark_price.setVisibility(View.GONE);
			}
		}
		//名称、最小起批量
		String brandName = AppUtils.getBrandName(goodsBean.getBrandCnName(), goodsBean.getBrandEnName());
		// Example: brand X, name Coat and a first-size buyMinNum of "3" give "X Coat" plus
		// cart_buymin_tips formatted with the raw string "3". The tip is only considered when the
		// name is non-empty.
		String title = "";
		if (!TextUtils.isEmpty(brandName)) {
			title += brandName + " ";
		}
		if (!TextUtils.isEmpty(goodsBean.getGoodName())) {
			title += goodsBean.getGoodName();
			if (goodsBean.getSizes() != null && !goodsBean.getSizes().isEmpty()) {
				GoodsBean.SizesBean sizesBean = goodsBean.getSizes().get(0);
				// buyMinNum is parsed as an integer; a null or non-numeric value adds no tip. Only
				// the first size's minimum is used for the whole title.
				int buyNum = NumberUtils.getInt(sizesBean.getBuyMinNum());
				if (buyNum > 1) {
					title += String.format(context.getString(R.string.cart_buymin_tips), sizesBean.getBuyMinNum());
				}
			}
		}
		if (mTitleTV != null) {
			mTitleTV.setText(title);
		}
		//属性描述
		addDescriptions2Container(goodsBean);
	}

	/**
	 * Each row reads name：value at 16sp with a 5dp top margin, and all rows share one LayoutParams
	 * object. Rows are appended to whatever the container already holds, and an empty or missing
	 * list hides it.
	 */
	protected void addDescriptions2Container(GoodsBean goodsBean) {
		if (share_descriptions_container != null) {
			if (goodsBean != null && goodsBean.getDescriptions() != null && goodsBean.getDescriptions().size() > 0) {
				share_descriptions_container.setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				params.topMargin = AndroidUtils.dip2px(context, 5);
				for (GoodsBean.DescriptionsBean dBean : goodsBean.getDescriptions()) {
					if (dBean != null) {
						TextView tv = new TextView(context);
						tv.setText(dBean.getName() + "：" + dBean.getValue());
						tv.setTextColor(context.getResources().getColor(descriptionsTextColor));
						tv.setTextSize(16);
						tv.setLayoutParams(params);
						share_descriptions_container.addView(tv);
					}
				}
			} else {
				share_descriptions_container.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected int provideLayoutResId() {
		return R.layout.view_product_detail_share_3_layout;
	}

	@Override
	protected ScrollView initScrollView(View rootView) {
		ScrollView pageView = (ScrollView)rootView.findViewById(R.id.scroll_content_ll);
		return pageView;
	}

	/**
	 * Only the first big image is mapped, and the logo is added only when at least one big image
	 * exists. Keys are URLs, so a logo URL equal to that image URL replaces the entry with the
	 * logo view.
	 */
	@Override
	protected HashMap<String, View> initImageLoadViews() {
		HashMap<String, View> imgMap = new HashMap<>();
		if (getGoodsBean() != null) {
			List<String> imgList = getGoodsBean().getGoodBigImage();
			if (imgList != null && !imgList.isEmpty()) {
				if (!TextUtils.isEmpty(imgList.get(0))) {
					imgMap.put(imgList.get(0), getRootView().findViewById(R.id.share_product_img));
				}
				if (!TextUtils.isEmpty(getGoodsBean().getLogo())) {
					imgMap.put(getGoodsBean().getLogo(), getRootView().findViewById(R.id.share_product_logo));
				}
			}
		}
		return imgMap;
	}

	@Override
	protected void initExtraView(View rootView) {
		share_product_logo = (ImageView)rootView.findViewById(R.id.share_product_logo);
		share_product_img = (ImageView)rootView.findViewById(R.id.share_product_img);
		share_product_mark_price = (TextView)rootView.findViewById(R.id.share_product_mark_price);
		share_descriptions_container = (LinearLayout)rootView.findViewById(R.id.share_descriptions_container);
		share_product_multi_price_container = rootView.findViewById(R.id.share_product_multi_price_container);
		// Multi-price goods get a left-aligned title and have mSizeLayout's children replaced by
		// one ShareSizesInfoItemView per size; other goods get a centered title and the
		// multi-price block hidden.
		if (AppUtils.hasMultiPrice(getGoodsBean())) {//专场多价商品
			mTitleTV.setGravity(Gravity.LEFT);
			share_product_multi_price_container.setVisibility(View.VISIBLE);
			mSizeLayout.removeAllViews();
			if (getGoodsBean()!=null && getGoodsBean().getSizes() != null) {
				for (GoodsBean.SizesBean sizesBean : getGoodsBean().getSizes()) {
					if (sizesBean.getStockState() != 2) {//跳过库存状态为2的尺码
						ShareSizesInfoItemView shareSizesInfoItemView = new ShareSizesInfoItemView(context);
						shareSizesInfoItemView.setData2View(sizesBean);
						mSizeLayout.addView(shareSizesInfoItemView);
					}
				}
			}
		}else{
			mTitleTV.setGravity(Gravity.CENTER);
			share_product_multi_price_container.setVisibility(View.GONE);
		}
	} 
}
