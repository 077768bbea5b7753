/*
 * Shows one ranked goods row: image, name, rank badge and number, price and an optional extra
 * label. The constructor picks one of two layouts from a styleable integer and binds the child
 * views. setValue fills them from a GoodsBean and keeps that bean, so getImageUrl can later build
 * a size-specific image address for the card's download. Only the attribute-set constructor
 * exists, so the view is created from XML.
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

public class ShareGoodsRankingHomeItemView extends LinearLayout {

    ImageView ivAvater;
    TextView tvName;
    ImageView ivPosition;
    TextView tvPosition;
    TextView tvPrice;
    TextView tvQi;


    private void findView() {
        ivAvater = (ImageView)this.findViewById(R.id.item_goods_ranking_avater_ic);
        tvName = (TextView)this.findViewById(R.id.item_goods_ranking_name);
        ivPosition = (ImageView)this.findViewById(R.id.item_goods_ranking_icon_ranking);
        tvPosition = (TextView)this.findViewById(R.id.item_goods_ranking_ranking_position);
        tvPrice = (TextView)this.findViewById(R.id.item_goods_ranking_price);
        tvQi = (TextView)this.findViewById(R.id.item_goods_ranking_qi);
    }

    public ShareGoodsRankingHomeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Index 0 of the styleable is read with a default of 0. A value of 0 selects the first
        // layout and any other value selects the second, and recycle releases the TypedArray once
        // it has been read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShareGoodsRankingHomeItemView);
        int type = typedArray.getInt(0, 0);
        typedArray.recycle();

        int layout = type == 0 ? R.layout.layout_share_goods_ranking_goods_item : R.layout.layout_share_goods_ranking_goods_item_2;

        LayoutInflater.from(context).inflate(layout, this, true);
        findView();
    }

    GoodsBean goods;

    /**
     * position is zero-based. Positions 0 to 2 get their own badge icons and any other value gets
     * a generic one. The text shows position + 1, so position 0 displays "1".
     */
    public void setValue(GoodsBean goods, int position) {
        this.goods = goods;
        if (position == 0) {
            ivPosition.setImageResource(R.mipmap.icon_ranking_goods_1);
        } else if (position == 1) {
            ivPosition.setImageResource(R.mipmap.icon_ranking_goods_2);
        } else if (position == 2) {
            ivPosition.setImageResource(R.mipmap.icon_ranking_goods_3);
        } else {
            ivPosition.setImageResource(R.mipmap.ranking_list_top_other);
        }
        tvPosition.setText(position + 1 + "");
        tvName.setText(goods.getGoodName());
        // Without a price summary the price text is blanked and the label hidden, so a row does
        // not keep values from goods bound earlier.
        if (goods.getPriceSummary() != null) {
            tvPrice.setText(String.format(getResources().getString(R.string.money_format), goods.getPriceSummary().getMinJalsaliaPrice()));
            tvQi.setVisibility(goods.getPriceSummary().isShowQi() ? VISIBLE : GONE);
        } else {
            tvPrice.setText("");
            tvQi.setVisibility(GONE);
        }
    }

    public ImageView getImageView() {
        return ivAvater;
    }

    /**
     * Asks for a square image 75dp wide converted to pixels, for example 150 by 150 px at a
     * density of 2. It returns null until setValue has bound a goods.
     */
    public String getImageUrl() {
        int imageWidth = AndroidUtils.dip2px(getContext(), 75);
        String imageUrl = goods != null ? goods.getDisplayGoodsImage(imageWidth, imageWidth) : null;
        return imageUrl;
    }
}
