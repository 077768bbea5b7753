/*
 * Supplies the brand-focused multi-image share template four to BaseShareView. It maps one product
 * image and the brand logo to their views. buildShareView runs the base build and then sets the
 * color, the material (hidden when absent), the brand name, a title with an optional
 * minimum-purchase note, and the market price.
 */
package com.jalsalia.hhcws.share.view.goods.normal;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.ui.utils.TextViewUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.share.view.BaseShareView;
import com.jalsalia.hhcws.utils.AppUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 多图模版四:品牌
 *
 */
public class ShareMutilTemplate4View extends BaseShareView {
	private TextView mBrandNameTV;
	private ImageView mBrandLogoIV;
	
	public ShareMutilTemplate4View(Context context, GoodsBean goodsBean) {
		super(context, goodsBean);
		// mBrandLogoIV is set in initExtraView, so this mapping holds a view only if that ran
		// inside the base constructor.
		if(!TextUtils.isEmpty(goodsBean.getLogo()) && imagesList != null){
			imagesList.put(goodsBean.getLogo(), mBrandLogoIV);
		}
	}
	
	@Override
	protected void initExtraView(View contentView) {
		mBrandNameTV = contentView.findViewById(R.id.layout_share_template_brandname_text);
		mBrandLogoIV = contentView.findViewById(R.id.layout_share_template_brandlogo_image);
	}

	@Override
	protected HashMap<String, View> initImageLoadViews() {
		return initMutilImageViews();
	}

	@Override
	protected ScrollView initScrollView(View contentView) {
		return (ScrollView) contentView;
	}
	
	@Override
	public void buildShareView(FrameLayout layoutCallBack){
		super.buildShareView(layoutCallBack);
		
		// Color is set only when non-empty and the view exists.
		if(!TextUtils.isEmpty(goodsBean.getColor()) && mColorTV != null){
			mColorTV.setText(goodsBean.getColor());
		}
		String meterail = null;
		if(goodsBean.getGoodProps() != null && goodsBean.getGoodProps().containsKey("材质") && !TextUtils.isEmpty(goodsBean.getGoodProps().get("材质"))){
			meterail = goodsBean.getGoodProps().get("材质");
		}
		if(mMeterailTV != null){
			if(!TextUtils.isEmpty(meterail)){
				mMeterailTV.setText(meterail);
			} else {
				mMeterailTV.setVisibility(View.GONE);
			}
		}
		if(mBrandNameTV != null){
			String brandName = AppUtils.getBrandName(goodsBean.getBrandCnName(), goodsBean.getBrandEnName());
			// An empty combined brand name leaves the layout's text in place.
			if(!TextUtils.isEmpty(brandName)){
				mBrandNameTV.setText(brandName);
			}
		}
		// The title is the goods name, plus the cart_buymin_tips note when needed. With an empty
		// name the title stays empty even if sizes exist, because the note is added only inside
		// the name branch.
		String nameStr = "";
		if(!TextUtils.isEmpty(goodsBean.getGoodName())){
			nameStr += goodsBean.getGoodName();
			if(goodsBean.getSizes() != null && !goodsBean.getSizes().isEmpty()){
				// Only the first size's minimum is read; other sizes are ignored.
				GoodsBean.SizesBean bean = goodsBean.getSizes().get(0);
				// A non-numeric or null count is treated as no minimum. The note
				// is added only when the count is above 1, for example "2".
				if(NumberUtils.getInt(bean.getBuyMinNum()) > 1){
					nameStr += String.format(context.getString(R.string.cart_buymin_tips), bean.getBuyMinNum());
				}
			}
		}
		if(mTitleTV != null){
			mTitleTV.setText(nameStr);
		}
		if(mMarketPriceTV != null){
			// Unlike the title parts, the market price is always set, formatted with money_format
			// and styled by TextViewUtils.setPriceText in c_999999.
			TextViewUtils.setPriceText(mMarketPriceTV, context.getResources().getString(R.string.money_format, goodsBean.getMarketPrice()), context.getResources().getColor(R.color.c_999999));
		}
	}

	@Override
	protected HashMap<String, View> initMutilImageViews() {
		// Only the first image is used, mapped to view 1; a null or empty list gives an empty map.
		HashMap<String, View> images = new HashMap<>();
		if (getGoodsBean() != null) {
			List<String> smallImages = getGoodsBean().getGoodBigImage();
			if (smallImages != null && !smallImages.isEmpty()) {
				images.put(smallImages.get(0), mProductImgIV1);
			}
		}
		return images;
	}

	@Override
	protected int provideLayoutResId() {
		return R.layout.layout_share_multi_template4;
	}

}
