/*
 * Share card for a product, with one large image, two half-width images below it and a size-table
 * view, built on BaseShareView. initExtraView sizes the image views from the screen width.
 * initImageLoadViews registers each image URL in getImgesList() against the view it fills, or sets
 * up the size table when there is no URL.
 */
package com.jalsalia.hhcws.share.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.model.GoodsBean;

/**
 * 分享商品详情2界面
 */
public class ShareProductDetail2View extends BaseShareView {

    private ImageView share_product_img_large;
    private ImageView share_product_img_1;
    private ImageView share_product_img_2;

    //尺码图
    private ImageView share_product_img_large_2;


    public ShareProductDetail2View(Context context) {
        super(context);
    }

    @Override
    protected void initExtraView(View rootView) {
        // Gap between images in dp; padding / 2 is the integer 5.
        int padding = 10;
        // The large image width is the screen width minus the share padding on both sides.
        int imgWidth = (int) (AndroidUtils.getDisplayWidth() - context.getResources().getDimension(R.dimen.share_view_padding) * 2);

        share_product_img_large = (ImageView) rootView.findViewById(R.id.share_product_img_large);
        share_product_img_large_2 = (ImageView) rootView.findViewById(R.id.share_product_img_large_2);

        // The large image is square at that width with a 20dp top margin. The size-table image is
        // the same square size with a 5dp top margin.
        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(imgWidth, imgWidth);
        imgParams.topMargin = AndroidUtils.dip2px(context, 20);
        LinearLayout.LayoutParams sizeTableImgParams = new LinearLayout.LayoutParams(imgWidth, imgWidth);
        sizeTableImgParams.topMargin = AndroidUtils.dip2px(context, padding / 2);
        share_product_img_large.setLayoutParams(imgParams);
        share_product_img_large_2.setLayoutParams(sizeTableImgParams);

        share_product_img_1 = (ImageView) rootView.findViewById(R.id.share_product_img_1);
        share_product_img_2 = (ImageView) rootView.findViewById(R.id.share_product_img_2);

        // The two small squares plus the 5dp gap span the large width. For example, with imgWidth
        // 1000px and 5dp equal to 15px, each is (1000 - 15) / 2 = 492px, and integer division
        // leaves 1px unused.
        int smallImgWidth = (imgWidth - AndroidUtils.dip2px(context, padding / 2)) / 2;
        LinearLayout.LayoutParams imgParams2 = new LinearLayout.LayoutParams(smallImgWidth, smallImgWidth);
        share_product_img_1.setLayoutParams(imgParams2);
        LinearLayout.LayoutParams imgParams3 = new LinearLayout.LayoutParams(smallImgWidth, smallImgWidth);
        imgParams3.leftMargin = AndroidUtils.dip2px(context, padding / 2);
        share_product_img_2.setLayoutParams(imgParams3);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.view_product_detail_share_2_layout;
    }


    @Override
    protected void initImageLoadViews(GoodsBean goodsBean) {
        if (goodsBean != null) {

            // Big images 0, 1 and 2 fill the large view and the two small views; a missing or
            // empty entry leaves its view unregistered.
            if (goodsBean.getGoodBigImage() != null && goodsBean.getGoodBigImage().size() > 0 && !TextUtils.isEmpty(goodsBean.getGoodBigImage().get(0))) {
                getImgesList().put(goodsBean.getGoodBigImage().get(0), share_product_img_large);
            }

            if (goodsBean.getGoodBigImage() != null && goodsBean.getGoodBigImage().size() > 1 && !TextUtils.isEmpty(goodsBean.getGoodBigImage().get(1))) {
                getImgesList().put(goodsBean.getGoodBigImage().get(1), share_product_img_1);
            }

            if (goodsBean.getGoodBigImage() != null && goodsBean.getGoodBigImage().size() > 2 && !TextUtils.isEmpty(goodsBean.getGoodBigImage().get(2))) {
                getImgesList().put(goodsBean.getGoodBigImage().get(2), share_product_img_2);
            }
            // Size table order of preference: an image URL is loaded like the others; with no URL
            // and no JSON the view is hidden; otherwise the view is passed to setSizeTableView.
            if (!TextUtils.isEmpty(goodsBean.getSizeTableImage())) {
                getImgesList().put(goodsBean.getSizeTableImage(), share_product_img_large_2);
            } else if (goodsBean.getSizeTableJson() == null){
                share_product_img_large_2.setVisibility(View.GONE);
            } else {
                setSizeTableView(share_product_img_large_2);
            }
        }
    }


}
