/*
 * Supplies the multi-image share template three to BaseShareView, with custom image handling
 * turned on. Up to three product URLs and the brand logo go into the load map. Each downloaded
 * bitmap is then drawn into its view here through GlideUtils.loadShareImage. buildShareView adds
 * the material line, hidden when absent, and the color text.
 */
package com.jalsalia.hhcws.share.view.goods.normal;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.share.view.BaseShareView;

import java.util.HashMap;
import java.util.List;

/**
 * 多图模版三
 */
public class ShareMutilTemplate3View extends BaseShareView {
	private ImageView mBrandLogoIV;
	
	public ShareMutilTemplate3View(Context context, GoodsBean goodsBean) {
		super(context, goodsBean);
		// Set after super returns, so it can only affect what the base class reads after
		// construction.
		this.mIsCustomInitImage = true;
		if(!TextUtils.isEmpty(goodsBean.getLogo()) && imagesList != null){
			// mBrandLogoIV is set in initExtraView, so this entry holds a view only if that ran
			// during the base construction.
			imagesList.put(goodsBean.getLogo(), mBrandLogoIV);
		}
	}

	@Override
	protected void initExtraView(View contentView) {
		mBrandLogoIV = contentView.findViewById(R.id.layout_share_template_brandlogo_image);
	}

	@Override
	protected HashMap<String, View> initImageLoadViews() {
		// Delegates to initMutilImageViews, so both methods yield the same mapping.
		return initMutilImageViews();
	}

	@Override
	protected ScrollView initScrollView(View contentView) {
		return (ScrollView) contentView;
	}
	
	@Override
	public void buildShareView(FrameLayout layoutCallBack){
		super.buildShareView(layoutCallBack);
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
		// An empty color leaves the color view with the layout's own text.
		if(!TextUtils.isEmpty(goodsBean.getColor()) && mColorTV != null){
			mColorTV.setText(goodsBean.getColor());
		}
	}

	@Override
	protected HashMap<String, View> initMutilImageViews() {
		// Maps the first min(size, 3) URLs in order to views 1 to 3; a null or empty list returns
		// an empty map.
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
	protected void imageDownloadComplete(String imageUri, View view, Bitmap loadedImage) {
		// Null bitmaps and targets that are not ImageViews are ignored, so such a view keeps
		// whatever it already showed.
		if(loadedImage != null && view instanceof ImageView){
			GlideUtils.loadShareImage(context, loadedImage, (ImageView)view);
		}
	}

	@Override
	protected int provideLayoutResId() {
		return R.layout.layout_share_multi_template3;
	}

}
