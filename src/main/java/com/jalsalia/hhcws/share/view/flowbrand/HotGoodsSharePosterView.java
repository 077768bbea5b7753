/*
 * Renders a hot-goods share poster: the store's nickname, a line with its new-brand count, a QR
 * code decoded from Base64 text, an avatar, up to three brand templates and an optional ad banner.
 * initView sizes the three templates to equal widths from the display width and caches every view
 * it needs. setData writes the store info, fills templates in list order and, when a banner is
 * present, sizes it and resizes the content layout to fit.
 */
package com.jalsalia.hhcws.share.view.flowbrand;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.model.AdvertModel;
import com.jalsalia.hhcws.home.model.HotGoodsShareResult;
import com.jalsalia.hhcws.home.widget.HotGoodsPosterTempleteItemView;

import java.nio.charset.StandardCharsets;

/**
 * Being a ScrollView, this class can hold only one direct child, so the inflated template needs a
 * single root view.
 */
public class HotGoodsSharePosterView extends ScrollView {
    private ImageView mImageView;
    private View mContentView;
    private HotGoodsPosterTempleteItemView mTemplateView1;
    private HotGoodsPosterTempleteItemView mTemplateView2;
    private HotGoodsPosterTempleteItemView mTemplateView3;
    private TextView mNameTV;
    private TextView mDescTV;
    private ImageView mAvatarView;
    private ImageView mQrcodeView;

    public HotGoodsSharePosterView(Context context) {
        this(context, null);
    }

    public HotGoodsSharePosterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotGoodsSharePosterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_hotgoods_brand_share_templete, this);
        mImageView = (ImageView) findViewById(R.id.home_advert_view);
        mTemplateView1 = (HotGoodsPosterTempleteItemView) findViewById(R.id.template_view1);
        mTemplateView2 = (HotGoodsPosterTempleteItemView) findViewById(R.id.template_view2);
        mTemplateView3 = (HotGoodsPosterTempleteItemView) findViewById(R.id.template_view3);
        mNameTV = (TextView) findViewById(R.id.hotgoods_share_info_name);
        mDescTV = (TextView) findViewById(R.id.hotgoods_share_info_desc);
        mAvatarView = (ImageView) findViewById(R.id.hotgoods_share_info_avatar);
        mQrcodeView = (ImageView) findViewById(R.id.hotgoods_share_info_qrcode);

        int screenWidth = AndroidUtils.getDisplayWidth();
        // Worked example: a 1080 px display at density 3 gives dip2px(18) = 54, so each template
        // is (1080 - 54) / 3 = 342 px wide.
        int itemWidth = (screenWidth - AndroidUtils.dip2px(getContext(), 6 * 3)) / 3;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)mTemplateView1.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams = (LinearLayout.LayoutParams)mTemplateView2.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams = (LinearLayout.LayoutParams)mTemplateView3.getLayoutParams();
        layoutParams.width = itemWidth;

        // mContentView is resized later in setData, and only when an ad banner is shown.
        mContentView = findViewById(R.id.content_layout);
    }

    public void setData(HotGoodsShareResult result, AdvertModel model) {
        // result and result.storeInfo are dereferenced with no check, so both must be non-null.
        HotGoodsShareResult.StoreInfo info = result.storeInfo;
        mNameTV.setText( info.userNick);
        // The description is a fixed text with info.brandNum placed inside it.
        mDescTV.setText("上新" + info.brandNum + "个品牌 长按识别购买");
        if(!TextUtils.isEmpty(info.miniCodeImage)){
            // The QR code arrives as Base64 text. It is turned into UTF-8 bytes, decoded with
            // Base64.DEFAULT and then decoded as a bitmap.
            byte[] arr = info.miniCodeImage.getBytes(StandardCharsets.UTF_8);
            if(arr != null) {
                // Base64.decode throws IllegalArgumentException on malformed input.
                // BitmapFactory.decodeByteArray returns null when the bytes are not an image, and
                // setImageBitmap(null) then leaves the view empty.
                byte[] arr1 = Base64.decode(arr, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(arr1, 0, arr1.length);
                mQrcodeView.setImageBitmap(bitmap);
            }
        }

        GlideUtils.loadCircleImage(getContext(), info.avatar, R.mipmap.ic_mini_avator, mAvatarView);

        if(result.brandList != null && !result.brandList.isEmpty()){
            int brandSize = result.brandList.size();
            // Brands are assigned in list order, and brands after the third are ignored. Templates
            // beyond brandSize keep their inflated state; none is hidden here.
            if(brandSize >= 3){
                mTemplateView1.setData(result.brandList.get(0));
                mTemplateView2.setData(result.brandList.get(1));
                mTemplateView3.setData(result.brandList.get(2));
            }else if(brandSize >= 2){
                mTemplateView1.setData(result.brandList.get(0));
                mTemplateView2.setData(result.brandList.get(1));
            }else{
                mTemplateView1.setData(result.brandList.get(0));
            }
        }

        if(model != null && !TextUtils.isEmpty(model.adImageUrl)){
            int adImageHeight = 0;
            int adImageWidth = AndroidUtils.getDisplayWidth();
            // Example: a 750 x 300 ad on a 1080 px display gives 300 * 1080 / 750 = 432 px.
            // Without a usable size, 1080 * 220 / 750 truncates to 316.
            if(model.adImageWidth > 0 && model.adImageHeight > 0) {
                adImageHeight = (model.adImageHeight * adImageWidth) / model.adImageWidth;
            }else{
                adImageHeight = (int)(adImageWidth * 220f / 750);
            }

            // The cast and the field writes require the image to already have LinearLayout params
            // from the layout; no null case is handled.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mImageView.getLayoutParams();
            layoutParams.width = adImageWidth;
            layoutParams.height = adImageHeight;

            GlideUtils.loadImageNoneScaleType(getContext(), model.adImageUrl, 0, mImageView, null);
            mImageView.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams params = mContentView.getLayoutParams();
            // The content height is the banner height plus the first template's measured height
            // plus 130 dp. Example: 432 + 400 + 390 (130 dp at density 3) = 1222 px.
            // getMeasuredHeight reflects the last measure pass and is 0 if the template has not
            // been measured yet.
            params.height = adImageHeight + mTemplateView1.getMeasuredHeight() + AndroidUtils.dip2px(getContext(), 130);
            mContentView.setLayoutParams(params);
        }
    }
}
