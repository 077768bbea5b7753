/*
 * Shows one ranked goods row: its place number and badge, a square image, the name and a
 * commission line. The constructor only inflates the layout and looks up the views, so setValue
 * must be called to fill them. setValue picks a badge for each of the first three places and a
 * shared badge for the rest. It then chooses the commission text from the price summary's status.
 * Both commission texts are drawn fake-bold, and the leading character of each is wrapped in a
 * VerticalAlignTextSpan.
 */
package com.jalsalia.hhcws.ranking.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.ui.widget.VerticalAlignTextSpan;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.model.GoodsBean;

import java.util.List;

public class RankingGoodItemView  extends LinearLayout {

     ImageView mIvAvater;
     TextView mTvName;
     TextView mTvCommission;
     TextView mTvAddCommission;
     TextView mTvPosition;
     ImageView mIvPosition;

    public RankingGoodItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the layout's views become children of this LinearLayout and
        // findView can look them up on this view.
        LayoutInflater.from(context).inflate(R.layout.item_recy_ranking_goods, this, true);
        findView();
        // Must come after findView, because these fields are null until it runs.
        mTvAddCommission.getPaint().setFakeBoldText(true);
        mTvCommission.getPaint().setFakeBoldText(true);
    }

    private void findView() {
        mIvAvater = (ImageView) findViewById(R.id.item_ranking_goods_avatar_ic);
        mIvPosition = (ImageView) findViewById(R.id.item_ranking_goods_position_iv);
        mTvPosition = (TextView) findViewById(R.id.item_ranking_goods_position);
        mTvName = (TextView) findViewById(R.id.item_ranking_goods_name);
        mTvCommission = (TextView) findViewById(R.id.item_ranking_goods_commission_price);
        mTvAddCommission = (TextView) findViewById(R.id.item_ranking_goods_add_commission_price);
    }

    /**
     * goods must be non-null. position is zero-based: position 0 shows "1" with
     * icon_ranking_goods_1, and position 5 shows "6" with ranking_list_top_other.
     */
    public void setValue(GoodsBean goods, int position){
        mTvPosition.setText(""+(position+1));
        if(position==0){
            mIvPosition.setBackgroundResource(R.mipmap.icon_ranking_goods_1);
        }else if(position==1){
            mIvPosition.setBackgroundResource(R.mipmap.icon_ranking_goods_2);
        }else if(position==2){
            mIvPosition.setBackgroundResource(R.mipmap.icon_ranking_goods_3);
        }else{
            mIvPosition.setBackgroundResource(R.mipmap.ranking_list_top_other);
        }

        // Only the first big image is used, requested 110 dp on each side. With no images,
        // imagePath stays null and loadImage is still called, with R.color.transparent as its
        // placeholder argument.
        List<String> goodBigImage = goods.getGoodBigImage();
        String imagePath = null;
        if (goodBigImage != null && !goodBigImage.isEmpty()) {
            int showWidth = AndroidUtils.dip2px(getContext(), 110);
            imagePath = GlideUtils.getImageUrl(goodBigImage.get(0), showWidth, showWidth);
        }
        GlideUtils.loadImage(getContext(), imagePath, R.color.transparent, mIvAvater);
        mTvName.setText(goods.getGoodName());

        // When priceSummary is set but the status is neither 0 nor 1, or the needed value is
        // empty, both commission views are hidden.
        if(null!=goods.getPriceSummary()){
            // Set visible before the branches because the status 1 branch sets the text but not
            // the visibility.
            mTvCommission.setVisibility(View.VISIBLE);
            String minBeforeCommission = goods.getPriceSummary().getMinBeforeCommission();
            String minAddCommission = goods.getPriceSummary().getMinAddCommission();
            String maxProxyPrice = goods.getPriceSummary().getMaxProxyPrice();
            // Status 0 needs a non-empty minBeforeCommission and status 1 needs a non-empty
            // maxProxyPrice for its branch to run.
            if (goods.getPriceSummary().getStatus() == 0 && !TextUtils.isEmpty(minBeforeCommission)) {
                String commission = "奖"+String.format(getContext().getString(R.string.money_format), minBeforeCommission);
                SpannableString spannableString = new SpannableString(commission);
                // The span covers index 0 to 1 only, the leading 奖; the flag 0x21 is the same
                // value as the 33 used for the extra amount.
                spannableString.setSpan(new VerticalAlignTextSpan(AndroidUtils.dip2px(getContext(), 9)), 0, 1, 0x21);
                mTvCommission.setText(spannableString);

                // For example, a minAddCommission of "" or "0" hides the extra view, while "2.5"
                // shows "+¥2.5" with the span over the "+".
                if (TextUtils.isEmpty(minAddCommission) || NumberUtils.getDouble(minAddCommission) <= 0) {
                    mTvAddCommission.setVisibility(View.GONE);
                } else {
                    mTvAddCommission.setVisibility(View.VISIBLE);
                    String addCommission = String.format("+¥%s", minAddCommission);
                    SpannableString addText = new SpannableString(addCommission);
                    addText.setSpan(new VerticalAlignTextSpan(AndroidUtils.dip2px(getContext(), 9)), 0, 1, 33);
                    mTvAddCommission.setText(addText);
                }
            } else if (goods.getPriceSummary().getStatus() == 1 && !TextUtils.isEmpty(maxProxyPrice)) {
                // Status 1 shows a single profit text, so the extra commission view is always
                // hidden here.
                String profit = "赚"+String.format(getContext().getString(R.string.money_format), maxProxyPrice);
                mTvCommission.setText(profit);
                mTvAddCommission.setVisibility(View.GONE);
            } else {
                mTvAddCommission.setVisibility(View.GONE);
                mTvCommission.setVisibility(View.GONE);
            }
        }else{
            // The commission views are hidden here; they are shown again when a price summary is set.
            mTvAddCommission.setVisibility(View.GONE);
            mTvCommission.setVisibility(View.GONE);
        }

    }
}
