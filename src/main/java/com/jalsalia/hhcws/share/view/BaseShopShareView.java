/*
 * Fills a store goods share template from a GoodsBean: brand name, a title built from product id,
 * name and minimum-buy suffix, available sizes, retail and market price, a limited badge, the
 * store name and a QR or mini-program code, then starts image loading. Subclasses supply the
 * layout, and initView binds the views by id. Each later view write is null-checked, so a template
 * that lacks a view simply skips that part. addImageToQueue builds the URL-to-view map of goods
 * images, the background and the brand logo for the image loading step. setShareByMini must be
 * called before buildShareView, because it decides which code image is drawn.
 */
package com.jalsalia.hhcws.share.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.synerel.sdk.ui.utils.TextViewUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.share.model.BrandShareImage;
import com.jalsalia.hhcws.share.service.GoodsShareSupport;
import com.jalsalia.hhcws.share.widget.BorderImageView;
import com.jalsalia.hhcws.utils.AppUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 描述: 基础的店铺商品分享view。
 */
public abstract class BaseShopShareView extends BaseShareView {
    protected TextView mShopNameTV;
    protected ImageView mBrandLogoIV;
    protected TextView mBrandNameTV;
    protected BorderImageView mQrcodeIV;
    protected ImageView mImageBackground;
    protected TextView mLimitedTV;
    /**
     * Code image size in dp; dip2px turns it into pixels when the QR bitmap is generated.
     */
    protected int mQrcodeSize = 56;
    /**
     * Size in dp given to the single suffix character of a multi-price label.
     */
    protected int mMutilPriceSize = 15;
    /**
     * Read only in buildShareView, where it chooses the mini-program code over the plain share
     * code.
     */
    protected boolean mIsShareByMini;

    public BaseShopShareView(Context context, GoodsBean goodsBean, ArrayList<BrandShareImage> childGoodsBeans) {
        super(context, goodsBean, childGoodsBeans);
    }

    @Override
    protected void initView() {
        super.initView();
        mShopNameTV = rootView.findViewById(R.id.layout_share_template_shopname_text);
        mQrcodeIV = rootView.findViewById(R.id.layout_share_template_qrcode_iv);
        mBrandNameTV = rootView.findViewById(R.id.layout_share_template_brandname_text);
        mImageBackground = (ImageView) rootView.findViewById(R.id.layout_share_template_background);
        mBrandLogoIV = (ImageView) rootView.findViewById(R.id.layout_share_template_brandlogo_image);
        mLimitedTV = (TextView) rootView.findViewById(R.id.layout_share_template_limited);
    }

    @Override
    public void setBackgroundColor(int backgroudColor) {
        super.setBackgroundColor(backgroudColor);
        if (mImageBackground != null) {
            mImageBackground.setBackgroundColor(mBackgroundColor);
        }
    }

    public void setShareByMini(boolean isShareByMini) {
        mIsShareByMini = isShareByMini;
    }

    @Override
    public void buildShareView(FrameLayout rootView) {
        super.buildShareView(rootView);

        SimpleProgressDialog.show(context);
        if (rootView == null) {
            return;
        }
        rootView.removeAllViews();
        rootView.addView(this.rootView);
        if (goodsBean == null) {
            return;
        }

        // Example: id "A1" and name "Coat" give Utils.getProductId("A1") followed by a space and
        // "Coat". With no id the title is the name alone. With no name only the id part and its
        // trailing space are kept, and no buy-min suffix is added.
        String goodsName = "";
        if (!TextUtils.isEmpty(goodsBean.getGoodId())) {
            goodsName = Utils.getProductId(goodsBean.getGoodId()) + " ";
        }
        if (mBrandNameTV != null) {
            String brandName = AppUtils.getBrandName(goodsBean.getBrandCnName(), goodsBean.getBrandEnName());
            if (!TextUtils.isEmpty(brandName)) {
                mBrandNameTV.setText(brandName);
            }
        }

        if (!TextUtils.isEmpty(goodsBean.getGoodName())) {
            goodsName += goodsBean.getGoodName();
            if (goodsBean.getSizes() != null && !goodsBean.getSizes().isEmpty()) {
                GoodsBean.SizesBean sizesBean = goodsBean.getSizes().get(0);
                // A null or non-numeric buy-min value is ignored and adds no suffix. The suffix is
                // added only when the minimum is above 1.
                int value = NumberUtils.getInt(sizesBean.getBuyMinNum());
                if (value > 1) {
                    goodsName += String.format(context.getString(R.string.cart_buymin_tips), sizesBean.getBuyMinNum());
                }
            }
        }

        if (mTitleTV != null) {
            mTitleTV.setText(goodsName);
        }

        // The sizes line is set only when the list is non-empty and the joined text is non-empty;
        // otherwise mSizeTV keeps whatever text it already has.
        if (goodsBean.getSizes() != null && goodsBean.getSizes().size() > 0) {
            String sizes2Str = AppUtils.getSizes2Str(goodsBean.getSizes());
            if (!TextUtils.isEmpty(sizes2Str) && mSizeTV != null) {
                mSizeTV.setText("有货尺码：" + sizes2Str);
            }
        }
        if (mPriceTV != null && !TextUtils.isEmpty(goodsBean.getRetailPrice())) {
            if (goodsBean.isHasMultiPrice()) {
                //多价格的处理
                String retailPrice = goodsBean.getRetailPrice() + "起";
                int index = retailPrice.indexOf("起") + 1;
                Spannable builder = new SpannableStringBuilder("¥" + retailPrice);
                builder.setSpan(new AbsoluteSizeSpan(AndroidUtils.dip2px(context, mMutilPriceSize)), index, index + 1, Spannable
                        .SPAN_INCLUSIVE_INCLUSIVE);
                mPriceTV.setText(builder);
            } else {
                String retailPrice = goodsBean.getRetailPrice();
                mPriceTV.setText(String.format(context.getString(R.string.money_format), retailPrice));
            }
        }

        if (mLimitedTV != null) {
            // Only presence matters: any non-null VIP limited value shows the badge.
            if (goodsBean.getVipLimited() != null) {
                mLimitedTV.setVisibility(View.VISIBLE);
            } else {
                mLimitedTV.setVisibility(View.GONE);
            }
        }

        //市场价格
        if (mMarketPriceTV != null) {
            TextViewUtils.setPriceText(mMarketPriceTV,
                    context.getResources().getString(R.string.money_format,
                            goodsBean.getPriceSummary().getMaxMarketPrice()), context.getResources().getColor(R.color.c_333333));
        }

        //二维码图片
        if (goodsBean.getStoreShareInfo() != null) {
            // The store line is written only when the store name is non-empty; otherwise the
            // layout text stays.
            if (mShopNameTV != null && !TextUtils.isEmpty(goodsBean.getStoreShareInfo().getStoreName())) {
                mShopNameTV.setText("- 来自" + goodsBean.getStoreShareInfo().getStoreName() + "的店铺 -");
            }
            // Every branch below ends in startLoadImage, either directly or from the QR callback,
            // so image loading always begins after the code image has been set.
            String qrCodeImgUrl;
            if (mIsShareByMini) {
                String miniCodeImage = goodsBean.getStoreShareInfo().getMiniCodeImage();
                if (!TextUtils.isEmpty(miniCodeImage)) { //小程序码为Base64编码的图片
                    // The mini code arrives as Base64 text. It is decoded to image bytes and drawn
                    // synchronously, and its border is removed, all before startLoadImage runs.
                    byte[] bytes = miniCodeImage.getBytes(StandardCharsets.UTF_8);
                    if (bytes != null) {
                        byte[] encode = Base64.decode(bytes, Base64.DEFAULT);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(encode, 0, encode.length);
                        mQrcodeIV.setImage(bitmap);
                        mQrcodeIV.clearBorder();
                    }
                    startLoadImage();
                } else {
                    // With no embedded mini code, a QR code is generated from the mini store URL
                    // with the qrcode_mini bitmap as its logo. startLoadImage then runs only from
                    // the callback, after the bitmap is set.
                    qrCodeImgUrl = goodsBean.getStoreShareInfo().getMiniStoreUrl();
                    Bitmap logoBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.qrcode_mini);
                    ShareViewUtils.createQrcodeImageByLogo(qrCodeImgUrl, AndroidUtils.dip2px(context, mQrcodeSize), logoBitmap, bitmap -> {
                        mQrcodeIV.setImage(bitmap);
                        startLoadImage();
                    }, null);
                }
            } else {
                String shareUrl = goodsBean.getStoreShareInfo().getShareUrl();
                qrCodeImgUrl = goodsBean.getStoreShareInfo().getShareCodeImage();
                // The share URL is appended to the share content when it is present.
                if (!TextUtils.isEmpty(shareUrl)) {
                    shareContent.append("\n");
                    shareContent.append("——————————");
                    shareContent.append("\n");
                    shareContent.append("抢购入口：");
                    shareContent.append("\n");
                    shareContent.append(shareUrl);
                }
                // With no code URL, loading starts at once without a code image.
                if (!TextUtils.isEmpty(qrCodeImgUrl)) {
                    // The code URL is turned into a QR bitmap of mQrcodeSize dp. Loading starts
                    // from the callback, so it follows the code image.
                    ShareViewUtils.createQrcodeImage(qrCodeImgUrl, AndroidUtils.dip2px(context, mQrcodeSize), bitmap -> {
                        mQrcodeIV.setImage(bitmap);
                        startLoadImage();
                    }, null);
                } else {
                    startLoadImage();
                }
            }
        }
    }

    /**
     * 设置图片的默认图
     */
    public void setImageDefault(View view) {
        // Views that are not ImageViews are left unchanged, with neither the default image nor the
        // background colour applied.
        if (!(view instanceof ImageView)) {
            return;
        }
        GlideUtils.loadShareImage(context, R.mipmap.default_750, (ImageView) view);
        view.setBackgroundColor(context.getResources().getColor(R.color.c_333333));
    }

    public void setBackgroundDefault() {
        if (mImageBackground != null) {
            GlideUtils.loadShareImage(context, R.mipmap.default_750, mImageBackground);
        }
    }


    /**
     * 将商品图片，logo地址和View以及背景图片和View 放入队列
     */
    public HashMap<String, View> addImageToQueue() {
        // Keys are image URLs and values are the views that receive them. Because it is a HashMap,
        // a URL used by two views keeps only the view put last.
        HashMap<String, View> imageMap = new HashMap<>();
        if (mImageSources != null && !mImageSources.isEmpty()) {
            Map<Integer, BrandShareImage> selectedImage = GoodsShareSupport.getInstance().getSelectedImage();
            // View ids come from the shared GoodsShareSupport selection map. Ids not found in this
            // template are skipped, and unselected or empty entries get the default image at once.
            for (Map.Entry<Integer, BrandShareImage> entrySet : selectedImage.entrySet()) {
                int id = entrySet.getKey();
                View view = rootView.findViewById(id);
                if (view == null) {
                    continue;
                }

                BrandShareImage shareImage = entrySet.getValue();
                if (shareImage != null && !TextUtils.isEmpty(shareImage.goodBigImage) && shareImage.isSelected) {
                    imageMap.put(entrySet.getValue().goodBigImage, view);
                } else {
                    setImageDefault(view);
                }
            }

            if (mImageBackground != null) {
                // The background gets the default image first. It is then queued under the first
                // selected image met in the map's iteration order, with a "background" suffix on
                // the key so it does not overwrite that image's own entry; ImageLoadManager
                // removes the suffix before downloading.
                setBackgroundDefault();
                for (Map.Entry<Integer, BrandShareImage> entrySet : selectedImage.entrySet()) {
                    BrandShareImage shareImage = entrySet.getValue();
                    if (shareImage != null && !TextUtils.isEmpty(shareImage.goodBigImage) && shareImage.isSelected) {
                        imageMap.put(entrySet.getValue().goodBigImage + "background", mImageBackground);
                        break;
                    }
                }
            }
        }

        // The logo is queued even when there are no image sources. If its URL equals a queued
        // goods image URL, it replaces that view in the map.
        if (mBrandLogoIV != null && !TextUtils.isEmpty(goodsBean.getLogo())) {
            imageMap.put(goodsBean.getLogo(), mBrandLogoIV);
        }
        return imageMap;
    }

}
