/*
 * Supplies the multi-image share template one to BaseShareView: its layout, its ScrollView root,
 * and a map from up to four product image URLs to the base class's image views. initExtraView
 * fills the base size list and finds the brand name view. buildShareView runs the base build and
 * then sets the color-and-material line and the brand name.
 */
package com.jalsalia.hhcws.share.view.goods.normal;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.share.view.BaseShareView;
import com.jalsalia.hhcws.utils.AppUtils;
import com.jalsalia.hhcws.widget.ShareSizesInfoItemView;

import java.util.HashMap;
import java.util.List;

/**
 * 多图模版一
 */
public class ShareMutilTemplate1View extends BaseShareView {
	private TextView mBrandNameTV;

	public ShareMutilTemplate1View(Context context, GoodsBean goodsBean) {
		super(context, goodsBean);
	}
	
	@Override
	protected void initExtraView(View contentView) {
		// Cleared first so that running this again does not duplicate the size rows.
		mSizeLayout.removeAllViews();
		if (getGoodsBean() != null && getGoodsBean().getSizes() != null) {
			for (GoodsBean.SizesBean sizesBean : getGoodsBean().getSizes()) {
				// Sizes whose stock state is 2 get no row; every other state does.
				if(sizesBean.getStockState() == 2){
					continue;
				}
				ShareSizesInfoItemView sizeItemView = new ShareSizesInfoItemView(context);
				sizeItemView.setData2View(sizesBean);
				mSizeLayout.addView(sizeItemView);
			}
		}
		mBrandNameTV = contentView.findViewById(R.id.layout_share_template_brandname_text);
	}
	
	@Override
	public void buildShareView(FrameLayout layoutCallBack){
		super.buildShareView(layoutCallBack);
		// Built from the color and the material, each formatted with share_template_property. The
		// material part starts with a space, so a bean with only a material yields text with a
		// leading space, and with neither the view gets an empty string.
		String textColor = "";
		if(!TextUtils.isEmpty(goodsBean.getColor())){
			textColor += String.format(context.getString(R.string.share_template_property), goodsBean.getColor());
		}
		if(goodsBean.getGoodProps() != null && goodsBean.getGoodProps().containsKey("材质") && !TextUtils.isEmpty(goodsBean.getGoodProps().get("材质"))){
			textColor += " " + String.format(context.getString(R.string.share_template_property), goodsBean.getGoodProps().get("材质"));
		}
		if(mColorTV != null){
			mColorTV.setText(textColor);
		}
		if(mBrandNameTV != null){
			// An empty combined brand name leaves the view with the layout's own text.
			String brandName = AppUtils.getBrandName(goodsBean.getBrandCnName(), goodsBean.getBrandEnName());
			if(!TextUtils.isEmpty(brandName)){
				mBrandNameTV.setText(brandName);
			}
		}
	}
	
	@Override
	protected HashMap<String, View> initImageLoadViews() {
		// Maps the first min(size, 4) URLs, in order, to views 1 to 4, so three images fill views
		// 1 to 3. A null or empty list returns an empty map. Raw URLs are used as keys, with no
		// resizing.
		HashMap<String, View> images = new HashMap<>();
		if (getGoodsBean() != null) {
			List<String> smallImages = getGoodsBean().getGoodBigImage();
			if (smallImages != null && !smallImages.isEmpty()) {
				if(smallImages.size() >= 4){
					images.put(smallImages.get(0), mProductImgIV1);
					images.put(smallImages.get(1), mProductImgIV2);
					images.put(smallImages.get(2), mProductImgIV3);
					images.put(smallImages.get(3), mProductImgIV4);
				} else if(smallImages.size() >= 3){
					images.put(smallImages.get(0), mProductImgIV1);
					images.put(smallImages.get(1), mProductImgIV2);
					images.put(smallImages.get(2), mProductImgIV3);
				} else if(smallImages.size() >= 2){
					images.put(smallImages.get(0), mProductImgIV1);
					images.put(smallImages.get(1), mProductImgIV2);
				} else {
					images.put(smallImages.get(0), mProductImgIV1);
				}
			}
		}
		return images;
	}

	@Override
	protected ScrollView initScrollView(View contentView) {
		// The layout's root must itself be a ScrollView, or this cast throws ClassCastException.
		return (ScrollView) contentView;
	}

	@Override
	protected int provideLayoutResId() {
        return R.layout.layout_share_multi_template1;
	}

}
