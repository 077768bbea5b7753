/*
 * Finds the avatar, name, rank icon, rank text, price and tvQi views inside one ranking item view
 * and assigns them to that view's fields. unbind drops those references. The lookups happen in the
 * constructor, so the item's layout must already be inflated when the binding is created.
 */
package com.jalsalia.hhcws.ranking.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsalia.hhcws.R;

public class ShareGoodsRankingHomeItemView_ViewBinding implements Unbinder {
    private ShareGoodsRankingHomeItemView target;

    public ShareGoodsRankingHomeItemView_ViewBinding(ShareGoodsRankingHomeItemView target) {
        // Passing the item as both target and source searches the item's own subtree.
        this(target, target);
    }

    public ShareGoodsRankingHomeItemView_ViewBinding(ShareGoodsRankingHomeItemView target, View source) {
        this.target = target;

        // Each lookup throws when the id is absent or the view is not of the requested class, and
        // the quoted string names the field in that error.
        target.ivAvater = Utils.findRequiredViewAsType(source, R.id.item_goods_ranking_avater_ic, "field 'ivAvater'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.item_goods_ranking_name, "field 'tvName'", TextView.class);
        target.ivPosition = Utils.findRequiredViewAsType(source, R.id.item_goods_ranking_icon_ranking, "field 'ivPosition'", ImageView.class);
        target.tvPosition = Utils.findRequiredViewAsType(source, R.id.item_goods_ranking_ranking_position, "field 'tvPosition'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.item_goods_ranking_price, "field 'tvPrice'", TextView.class);
        target.tvQi = Utils.findRequiredViewAsType(source, R.id.item_goods_ranking_qi, "field 'tvQi'", TextView.class);
    }

    @Override
    public void unbind() {
        ShareGoodsRankingHomeItemView target = this.target;
        // A second unbind fails here, because the first call already nulled the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivAvater = null;
        target.tvName = null;
        target.ivPosition = null;
        target.tvPosition = null;
        target.tvPrice = null;
        target.tvQi = null;
    }
}
