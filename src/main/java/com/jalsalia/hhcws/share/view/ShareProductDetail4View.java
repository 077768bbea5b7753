/*
 * Builds a share card whose only product image is one large square, sized in initExtraView from
 * the display width less a small inset on each side. initImageLoadViews then pairs the product's
 * first big-image URL with that view in the collection returned by getImgesList.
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

public class ShareProductDetail4View extends BaseShareView {

    private ImageView share_product_img_large;

    public ShareProductDetail4View(Context context) {
        super(context);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.view_beauty_product_detail_share_layout;
    }

    @Override
    protected void initExtraView(View rootView) {
        share_product_img_large = (ImageView)rootView.findViewById(R.id.share_product_img_large);
        int width = AndroidUtils.getDisplayWidth();
        // Side length is the display width minus twice dip2px(context, 5f). For example, a width
        // of 1080 and a dip2px result of 15 give a 1050 by 1050 square.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width - AndroidUtils.dip2px(context, 5f) * 2, width - AndroidUtils.dip2px(context, 5f) * 2);
        param.topMargin = AndroidUtils.dip2px(context, 20f);
        share_product_img_large.setLayoutParams(param);
    }

    @Override
    protected void initImageLoadViews(GoodsBean goodsBean) {

        if (goodsBean != null) {

            if (goodsBean.getGoodBigImage() != null && goodsBean.getGoodBigImage().size() > 0 &&
                    !TextUtils.isEmpty(goodsBean.getGoodBigImage().get(0))){
                // Nothing is registered when the image list is null or empty, or when its first
                // entry is empty.
                getImgesList().put(goodsBean.getGoodBigImage().get(0),share_product_img_large);
            }
        }
    }
}
