/*
 * Lays out a share card with one large square product image above a row of three equal small
 * squares, then picks a source for each of the four slots from the product data. initExtraView
 * sizes every slot from the display width minus the padding dimen on both sides.
 * initImageLoadViews pairs URLs with slots through getImgesList and can fall back to
 * setSizeTableView for the right-hand slot.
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

public class ShareProductDetailView extends BaseShareView {

    private ImageView share_product_img_large;
    private ImageView share_product_left_img_1;
    private ImageView share_product_left_img_2;
    private ImageView share_product_right_img;

    public ShareProductDetailView(Context context) {
        super(context);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.view_product_detail_share_layout;
    }

    @Override
    protected void initExtraView(View rootView) {
        share_product_img_large = (ImageView)rootView.findViewById(R.id.share_product_img_large);
        // getDimension yields a float in pixels; the cast below truncates, e.g. 1080 - 2 * 24.5 =
        // 1031.
        float pading = context.getResources().getDimension(R.dimen.share_view_padding);
        int width = (int) (AndroidUtils.getDisplayWidth() - pading * 2);

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width, width);
        param.topMargin = AndroidUtils.dip2px(context, 20f);

        // The 10f makes room for the two 5f left margins between the three small squares. For
        // example, a width of 1031 and a margin total of 30 give (1031 - 30) / 3 = 333 after
        // integer division.
        int widthSmall = (width - AndroidUtils.dip2px(context, 10f)) / 3;
        LinearLayout.LayoutParams smallParam1 = new LinearLayout.LayoutParams(widthSmall, widthSmall);
        // This one params object is shared by the second and third small images, so both get the
        // left margin; the first small image has none.
        LinearLayout.LayoutParams smallParamRight = new LinearLayout.LayoutParams(widthSmall, widthSmall);
        smallParamRight.leftMargin = AndroidUtils.dip2px(context, 5f);

        share_product_img_large.setLayoutParams(param);
        share_product_left_img_1 = (ImageView)rootView.findViewById(R.id.share_product_left_img_1);
        share_product_left_img_1.setLayoutParams(smallParam1);
        share_product_left_img_2 = (ImageView)rootView.findViewById(R.id.share_product_left_img_2);
        share_product_left_img_2.setLayoutParams(smallParamRight);
        share_product_right_img = (ImageView)rootView.findViewById(R.id.share_product_right_img);
        share_product_right_img.setLayoutParams(smallParamRight);

    }

    /**
     * Left empty, so this card adds no property rows.
     */
    @Override
    protected void addGoodProps(GoodsBean goodsBean) {
    }

    /**
     * Likewise adds nothing to the description container.
     */
    @Override
    protected void addDescriptions2Container(GoodsBean goodsBean) {
    }

    @Override
    protected void initImageLoadViews(GoodsBean goodsBean) {

        if (goodsBean != null) {

            if (goodsBean.getGoodBigImage() != null && goodsBean.getGoodBigImage().size() > 0 &&
                    !TextUtils.isEmpty(goodsBean.getGoodBigImage().get(0))){
                getImgesList().put(goodsBean.getGoodBigImage().get(0),share_product_img_large);
            }

            // The second big image fills the middle small slot. If it is missing or empty, no URL
            // is registered for that slot.
            if (goodsBean.getGoodBigImage() != null && goodsBean.getGoodBigImage().size() > 1 &&
                    !TextUtils.isEmpty(goodsBean.getGoodBigImage().get(1))){
                getImgesList().put(goodsBean.getGoodBigImage().get(1),share_product_left_img_2);
            }

            // The hang-tag image takes priority over the third big image for the first small slot.
            if (!TextUtils.isEmpty(goodsBean.getHangTagImage())) {
                getImgesList().put(goodsBean.getHangTagImage(), share_product_left_img_1);
            } else if (goodsBean.getGoodBigImage() != null &&
                    goodsBean.getGoodBigImage().size() > 2 && !TextUtils.isEmpty(goodsBean.getGoodBigImage().get(2))) {
                getImgesList().put(goodsBean.getGoodBigImage().get(2),share_product_left_img_1);
            }

            // Right-slot priority is the size-table image URL, then a non-null size-table JSON,
            // then the fourth big image, else setSizeTableView. Every branch either registers a
            // URL or calls setSizeTableView.
            if (!TextUtils.isEmpty(goodsBean.getSizeTableImage())) {
                getImgesList().put(goodsBean.getSizeTableImage(), share_product_right_img);
            } else if (goodsBean.getSizeTableJson() != null) {
                setSizeTableView(share_product_right_img);
            } else if (goodsBean.getGoodBigImage() != null &&
                    goodsBean.getGoodBigImage().size() > 3 && !TextUtils.isEmpty(goodsBean.getGoodBigImage().get(3))) {
                getImgesList().put(goodsBean.getGoodBigImage().get(3), share_product_right_img);
            } else {
                setSizeTableView(share_product_right_img);
            }
        }
    }

}
