/*
 * Draws one ranked goods card for share posters: a rank badge and number, a price with an optional
 * marker. It exposes its image views and image URLs so a parent can load the images itself. The
 * style attribute picks between two layouts. setData must run before getImageUrl or getBrandUrl
 * return anything but an empty string.
 */
package com.jalsalia.hhcws.ranking.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.model.GoodsBean;

public class ShareGoodsRankingCardItemView extends LinearLayout {
    ImageView goodsImg;
    ImageView brandImg;
    TextView goodsPrice;
    TextView tvQi;

    ImageView ivPosition;
    TextView tvPosition;

    /**
     * 0 selects layout_share_goods_ranking_card_item and any other value the _2 layout; the
     * one-argument constructor leaves it at 0.
     */
    int style;
    GoodsBean mGoods;

    private void findView() {
        goodsImg = findViewById(R.id.share_goods_ranking_img);
        brandImg = findViewById(R.id.share_goods_ranking_brand);
        goodsPrice = findViewById(R.id.share_goods_ranking_price);
        tvQi = findViewById(R.id.share_goods_ranking_qi);

        ivPosition = findViewById(R.id.share_goods_ranking_icon_ranking);
        tvPosition = findViewById(R.id.share_goods_ranking_position);
    }

    public ShareGoodsRankingCardItemView(Context context) {
        super(context);
        init(context);
    }

    public ShareGoodsRankingCardItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShareGoodsRankingCardItemView);
        // Reads index 0 of the styleable array with a default of 0; style must be set here before
        // init inflates the layout.
        style = typedArray.getInt(0, 0);
        typedArray.recycle();

        init(context);
    }

    private void init(Context context) {
        int layoutId = style == 0 ? R.layout.layout_share_goods_ranking_card_item : R.layout.layout_share_goods_ranking_card_item_2;
        LayoutInflater.from(context).inflate(layoutId, this, true);
        findView();
    }

    public String getImageUrl() {
        // Asks for a square image whose width and height are both the dip2px result for 75.
        int width = AndroidUtils.dip2px(getContext(), 75);
        int height = width;
        if (mGoods != null) {
            return mGoods.getDisplayGoodsImage(width, height);
        }
        return "";
    }

    public ImageView getImageView() {
        return goodsImg;
    }

    public ImageView getBrandImageView() {
        return brandImg;
    }

    /**
     * Returns "" instead of null when no goods is set or it has no logo.
     */
    public String getBrandUrl() {
        if (mGoods != null && mGoods.getLogo() != null) {
            return mGoods.getLogo();
        }
        return "";
    }

    public void setData(GoodsBean goods, int position) {
        this.mGoods = goods;

        // Positions 0 to 2 get their own badge icons and any other position a shared one. The
        // number shown is position plus one, so position 0 displays "1".
        if (position == 0) {
            ivPosition.setImageResource(R.mipmap.icon_ranking_goods_1);
        } else if (position == 1) {
            ivPosition.setImageResource(R.mipmap.icon_ranking_goods_2);
        } else if (position == 2) {
            ivPosition.setImageResource(R.mipmap.icon_ranking_goods_3);
        } else {
            ivPosition.setImageResource(R.mipmap.ranking_list_top_other);
        }
        tvPosition.setText("" + (position + 1));

        // Without a price summary, both the marker and the price are cleared, so a reused card
        // shows no old price.
        if (goods.getPriceSummary() != null) {
            if (goods.getPriceSummary().isShowQi()) {
                tvQi.setVisibility(VISIBLE);
            } else {
                tvQi.setVisibility(GONE);
            }
            String priceStr = "¥" + goods.getPriceSummary().getMinJalsaliaPrice();
            goodsPrice.setText(priceStr);
        } else {
            tvQi.setVisibility(GONE);
            goodsPrice.setText("");
        }
    }
}
