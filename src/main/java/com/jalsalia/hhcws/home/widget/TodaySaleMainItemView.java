/*
 * Renders one goods card: the layout is inflated into this view and its child views are cached
 * once. setData then fills the price area, loads the goods image with Glide and sets the sale tip
 * text. The price area shows either the coupon price or the plain minimum price, and turns the
 * "qi" marker on or off from a flag that belongs to the branch taken.
 */
package com.jalsalia.hhcws.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.model.GoodsBean;

public class TodaySaleMainItemView extends LinearLayout {

    /**
     * Child views are looked up once in findView and reused on every setData call, so a card can
     * be rebound to a different item.
     */
    ImageView ivAvatar;
    TextView tvLabel;
    TextView tvPrice;
    TextView tvQi;
    TextView tvPms;

    /**
     * Last bound item; the image url is read from it.
     */
    GoodsBean mGoods;

    public TodaySaleMainItemView(Context context) {
        super(context);
        init(context);
    }

    public TodaySaleMainItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Both constructors route here; attachToRoot is true so the inflated views become children of
     * this LinearLayout before findView searches for them.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_main_todaysale_card_item, this, true);
        findView();
    }

    private void findView() {
        ivAvatar = findViewById(R.id.todaysale_main_card_img);
        tvPrice = findViewById(R.id.todaysale_main_card_price);
        tvQi = findViewById(R.id.todaysale_main_card_qi);
        tvPms = findViewById(R.id.todaysale_main_card_pms);
        tvLabel = findViewById(R.id.todaysale_main_card_label);
    }

    /**
     * item must be non-null, because its price summary is read before anything else.
     */
    public void setData(GoodsBean item) {
        mGoods = item;

        // With no price summary the label, price and "qi" views are cleared,
        // so a reused card never displays an older item's price.
        if (item.getPriceSummary() != null) {
            // Coupon branch: the label gets the after-coupon prefix and the price is the minimum
            // after-coupon price; otherwise a bare currency label and the minimum regular price
            // are shown.
            if (item.getPriceSummary().hasCouponPirce()) {
                tvLabel.setText("券后¥");
                tvPrice.setText(item.getPriceSummary().getMinCouponAfterPrice());

                tvQi.setVisibility(item.getPriceSummary().isShowCouponPriceQi() ? View.VISIBLE : View.GONE);
            } else {
                tvLabel.setText("¥");
                tvPrice.setText(item.getPriceSummary().getMinJalsaliaPrice());

                tvQi.setVisibility(item.getPriceSummary().isShowQi() ? View.VISIBLE : View.GONE);
            }
        } else {
            tvLabel.setText("");
            tvPrice.setText("");
            tvQi.setVisibility(View.GONE);
        }

        String goodImage = mGoods.getGoodImage();
        // Any exception from building or starting the Glide request is caught here, so the tip
        // text below is still set.
        try {
            Glide.with(getContext())
                    .load(GlideUtils.getGlideUrl(goodImage))
                    .apply(new RequestOptions())
                    .into(ivAvatar);
        } catch (Exception e) {

        }

        tvPms.setText(item.goodsSaleTips);


    }
}
