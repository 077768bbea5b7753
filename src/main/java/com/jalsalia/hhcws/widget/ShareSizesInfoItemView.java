/*
 * Fills one row of a size table, with a size name, a retail price and a market price, from a
 * GoodsBean.SizesBean given to setData2View. Each label is shown only when its string is non-empty
 * and is otherwise set INVISIBLE, which keeps its space so the columns of stacked rows stay
 * aligned. Both prices are formatted through the money_format string resource. The market price is
 * then set through TextViewUtils.setPriceText rather than a plain setText.
 */
package com.jalsalia.hhcws.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.synerel.sdk.ui.utils.TextViewUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.model.GoodsBean;

public class ShareSizesInfoItemView extends LinearLayout {
    private TextView item_size;//尺码

    private TextView item_vip_price;//唯品价

    private TextView item_market_price;//市场价

    /**
     * Kept for the resource lookups in setData2View.
     */
    private Context context;

    public ShareSizesInfoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context , attrs);
    }

    public ShareSizesInfoItemView(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.share_sizes_info_item_view_layout, this, true);
        item_size = findViewById(R.id.item_size);
        item_vip_price = findViewById(R.id.item_vip_price);
        item_market_price = findViewById(R.id.item_market_price);
    }

    /**
     * A null bean changes nothing, so the labels keep what an earlier call wrote. Text is written
     * only on the non-empty branch, so a label hidden here still holds its old text.
     */
    public void setData2View(GoodsBean.SizesBean sizesBean){
        if(sizesBean != null){
            // 1.尺码
            if(!TextUtils.isEmpty(sizesBean.getSizeName())){
                item_size.setText(sizesBean.getSizeName());
                item_size.setVisibility(VISIBLE);
            }else{
                item_size.setVisibility(INVISIBLE);
            }
            // 2.唯品价(会员价)
            if(!TextUtils.isEmpty(sizesBean.getRetailPrice())){
                // The price string is passed to money_format as it is, and is never parsed as a
                // number.
                item_vip_price.setText(context.getResources().getString(R.string.money_format, sizesBean.getRetailPrice()));
                item_vip_price.setVisibility(VISIBLE);
            }else{
                item_vip_price.setVisibility(INVISIBLE);
            }
            // 3.市场价
            if(!TextUtils.isEmpty(sizesBean.getMarketPrice())){
                TextViewUtils.setPriceText(item_market_price, context.getResources().getString(R.string.money_format, sizesBean.getMarketPrice()));
                item_market_price.setVisibility(VISIBLE);
            }else{
                item_market_price.setVisibility(INVISIBLE);
            }
        }
    }
}
