/*
 * Shows one goods item in a ranking list. The constructor inflates the item layout into this
 * LinearLayout and then caches its child views. setData fills the image, the name and a 1-based
 * rank badge. It then uses the price summary to set the price and an optional reward line, showing
 * commission when the status is 0 and the proxy-price interval when it is 1. When there is no
 * price summary, the price and reward are hidden.
 */
package com.jalsalia.hhcws.productlist.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.utils.AppUtils;

import java.util.List;

public class PersonalizedRecommendRankingGoodsView extends LinearLayout {

    TextView tvPrice;
    TextView tvGoodsName;
    ImageView ivAvatar;
    TextView tvReward;
    TextView tvQi;
    View layoutReward;
    TextView tvPosition;
    TextView tvRewardType;

    /**
     * Must run only after the layout is inflated, because findViewById searches this view's
     * children and would return null before they exist.
     */
    private void findView() {
        ivAvatar =  findViewById(R.id.item_ranking_recommend_goods_avatar_ic);
        tvPosition =  findViewById(R.id.item_ranking_recommend_goods_position);
        tvGoodsName = findViewById(R.id.item_ranking_recommend_goods_name);
        tvPrice =  findViewById(R.id.item_ranking_recommend_goods_price);
        tvQi =  (findViewById(R.id.item_ranking_recommend_goods_qi));
        layoutReward = findViewById(R.id.item_ranking_recommend_goods_reward_layout);
        tvReward =  (findViewById(R.id.item_ranking_recommend_goods_reward));
        tvRewardType =  findViewById(R.id.item_ranking_recommend_goods_reward_type);
    }

    public PersonalizedRecommendRankingGoodsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the inflated children become direct content of this view, which
        // findView then looks up.
        LayoutInflater.from(context).inflate(R.layout.item_personalized_recommend_ranking_goods, this, true);
        findView();
    }

    public void setData(GoodsBean goodsBean, int position) {

        List<String> goodBigImage = goodsBean.getGoodBigImage();
        // The image is requested 50dp wide and 1.2 times as tall; for example, if dip2px returns
        // 150, the height is (int) 180.0 = 180.
        int dip2px = AndroidUtils.dip2px(getContext(), 50);
        // Stays null when the big-image list is null or empty, and that null is what gets passed
        // to loadImage.
        String urlModel = null;
        if (goodBigImage != null && !goodBigImage.isEmpty()){
            //有大图用大图
            urlModel = GlideUtils.getImageUrl(goodBigImage.get(0),dip2px, (int) (dip2px*1.2));
        }
        GlideUtils.loadImage(getContext(),urlModel,com.jalsalia.hhcws.R.drawable.shape_productimage_layer_top10dp,ivAvatar);
        String goodName = goodsBean.getGoodName();
        tvGoodsName.setText(goodName);
        // position is zero-based and the addition happens before the string concatenation, so
        // position 0 gives 0 + 1 = 1 and then "1".
        tvPosition.setText(position + 1 + "");

        // Only ranks one to three get their own badge images; every later rank shares one
        // background.
        if (position == 0){
            tvPosition.setBackgroundResource(R.mipmap.icon_ranking_goods_1);
        }else if (position == 1){
            tvPosition.setBackgroundResource(R.mipmap.icon_ranking_goods_2);
        }else if (position == 2){
            tvPosition.setBackgroundResource(R.mipmap.icon_ranking_goods_3);
        }else {
            tvPosition.setBackgroundResource(R.mipmap.ranking_list_top_other);
        }

        // Qi is visible only when a price summary exists and isShowQi returns true.
        tvQi.setVisibility(goodsBean.getPriceSummary() != null && goodsBean.getPriceSummary().isShowQi() ? VISIBLE : GONE);
        if (goodsBean.getPriceSummary() != null){
            layoutReward.setVisibility(GONE);
            // The price falls back to "" when the minimum price is empty, so the price text is
            // cleared rather than left stale.
            String price = goodsBean.getPriceSummary() != null && !TextUtils.isEmpty(goodsBean.getPriceSummary().getMinJalsaliaPrice()) ? goodsBean.getPriceSummary().getMinJalsaliaPrice() : "";
            if (goodsBean.getPriceSummary() != null){
                tvPrice.setVisibility(VISIBLE);
                // The reward layout stays hidden unless a branch below fills in reward text.
                layoutReward.setVisibility(GONE);

                price = TextUtils.isEmpty(goodsBean.getPriceSummary().getMinJalsaliaPrice()) ? price : goodsBean.getPriceSummary().getMinJalsaliaPrice();
                String min = goodsBean.getPriceSummary().getMinCommission();
                String max = goodsBean.getPriceSummary().getMaxCommission();

                String minProxyPrice = goodsBean.getPriceSummary().getMinProxyPrice();
                String maxProxyPrice = goodsBean.getPriceSummary().getMaxProxyPrice();
                String commission = "";
                try {
                    // The interval is built when at least one bound is non-empty and not "0". For
                    // example, min "0" with max "5" still builds it, but min "0" with max ""
                    // leaves it empty. A thrown exception resets it to "", which keeps the reward
                    // hidden.
                    if ((!TextUtils.isEmpty(min) && !"0".equals(min))
                            || (!TextUtils.isEmpty(max) && !"0".equals(max))) {
                        commission = AppUtils.getIntervalPrice(min, max);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    commission = "";
                }
                String proxyIntervalPrice = "";
                try{
                    // If getIntervalPrice throws, proxyIntervalPrice keeps its initial "".
                    if ((!TextUtils.isEmpty(minProxyPrice) && !"0".equals(minProxyPrice))
                            || (!TextUtils.isEmpty(maxProxyPrice) && !"0".equals(maxProxyPrice))) {
                        proxyIntervalPrice = AppUtils.getIntervalPrice(minProxyPrice, maxProxyPrice);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Any other status, or an empty interval, leaves the reward layout in the GONE
                // state set above.
                if (goodsBean.getPriceSummary().getStatus() == 0
                        && !TextUtils.isEmpty(commission)) {
                    layoutReward.setVisibility(VISIBLE);
                    tvRewardType.setText("奖");
                    tvReward.setText(String.format(getContext().getString(R.string.money_format), commission));
                } else if (goodsBean.getPriceSummary().getStatus() == 1
                        && !TextUtils.isEmpty(proxyIntervalPrice)) {
                    layoutReward.setVisibility(VISIBLE);
                    tvRewardType.setText("赚");
                    tvReward.setText(String.format(getContext().getString(R.string.money_format), proxyIntervalPrice));
                }
            }

            // Set after the reward branches, and it may be the empty fallback.
            tvPrice.setText(price);
        }else {
            // Qi is already GONE here from the check above, since the summary is null.
            tvPrice.setVisibility(GONE);
            layoutReward.setVisibility(GONE);
        }
    }
}
