/*
 * Supplies the multi-image share template two to BaseShareView: the layout, its ScrollView root,
 * and up to three product images plus the brand logo. initExtraView fills the base size list,
 * skipping stock state 2, and finds the logo view. buildShareView runs the base build and then
 * shows the material, or hides its line when there is none.
 */
package com.jalsalia.hhcws.share.view.goods.normal;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.share.view.BaseShareView;
import com.jalsalia.hhcws.widget.ShareSizesInfoItemView;

import java.util.HashMap;
import java.util.List;

/**
 * 多图模版二:多图
 * 
 */
public class ShareMutilTemplate2View extends BaseShareView {
	private ImageView mBrandLogoIV;
	
	public ShareMutilTemplate2View(Context context, GoodsBean goodsBean) {
		super(context, goodsBean);
		// Runs after super returns. mBrandLogoIV is read here, so it holds a view only if
		// initExtraView has already run during the base construction.
		if(!TextUtils.isEmpty(goodsBean.getLogo()) && imagesList != null){
			imagesList.put(goodsBean.getLogo(), mBrandLogoIV);
		}
	}

	@Override
	protected void initExtraView(View contentView) {
		// Cleared first so a repeated call does not add the size rows twice.
		mSizeLayout.removeAllViews();
		if (getGoodsBean() != null && getGoodsBean().getSizes() != null) {
			for (GoodsBean.SizesBean sizesBean : getGoodsBean().getSizes()) {
				if(sizesBean.getStockState() == 2){
					continue;
				}
				ShareSizesInfoItemView sizeItemView = new ShareSizesInfoItemView(context);
				sizeItemView.setData2View(sizesBean);
				mSizeLayout.addView(sizeItemView);
			}
		}
		mBrandLogoIV = contentView.findViewById(R.id.layout_share_template_brandlogo_image);
	}
	
	@Override
	public void buildShareView(FrameLayout layoutCallBack){
		super.buildShareView(layoutCallBack);
		String meterail = null;
		// The material comes from the "材质" entry of the goods properties; an empty value counts as
		// absent.
		if(goodsBean.getGoodProps() != null && goodsBean.getGoodProps().containsKey("材质") && !TextUtils.isEmpty(goodsBean.getGoodProps().get("材质"))){
			meterail = goodsBean.getGoodProps().get("材质");
		}
		if(mMeterailTV != null){
			if(!TextUtils.isEmpty(meterail)){
				mMeterailTV.setText(meterail);
			} else {
				// Hidden rather than left blank when there is no material.
				mMeterailTV.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected HashMap<String, View> initImageLoadViews() {
		// Maps the first min(size, 3) URLs in order to views 1 to 3. A null or empty list gives an
		// empty map.
		HashMap<String, View> images = new HashMap<>();
		if (getGoodsBean() != null) {
			List<String> smallImages = getGoodsBean().getGoodBigImage();
			if (smallImages != null && !smallImages.isEmpty()) {
				if(smallImages.size() >= 3){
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
		return (ScrollView) contentView;
	}

	@Override
	protected int provideLayoutResId() {
		return R.layout.layout_share_multi_template2;
	}

}
