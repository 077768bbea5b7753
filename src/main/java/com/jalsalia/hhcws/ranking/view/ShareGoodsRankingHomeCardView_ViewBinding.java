/*
 * Looks up the three ranking item views inside a card view and stores them in the card's fields,
 * then clears them again on unbind. The two-argument constructor does the lookups against a given
 * root. unbind may run only once per binding, because it nulls the stored target before anything
 * else.
 */
package com.jalsalia.hhcws.ranking.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsalia.hhcws.R;

public class ShareGoodsRankingHomeCardView_ViewBinding implements Unbinder {
    private ShareGoodsRankingHomeCardView target;

    public ShareGoodsRankingHomeCardView_ViewBinding(ShareGoodsRankingHomeCardView target) {
        // The card is its own search root, so the three item ids must be found among its
        // descendants.
        this(target, target);
    }

    public ShareGoodsRankingHomeCardView_ViewBinding(ShareGoodsRankingHomeCardView target, View source) {
        this.target = target;

        target.cartItem1 = Utils.findRequiredViewAsType(source, R.id.share_goods_ranking_home_1, "field 'cartItem1'", ShareGoodsRankingHomeItemView.class);
        target.cartItem2 = Utils.findRequiredViewAsType(source, R.id.share_goods_ranking_home_2, "field 'cartItem2'", ShareGoodsRankingHomeItemView.class);
        target.cartItem3 = Utils.findRequiredViewAsType(source, R.id.share_goods_ranking_home_3, "field 'cartItem3'", ShareGoodsRankingHomeItemView.class);
    }

    @Override
    public void unbind() {
        ShareGoodsRankingHomeCardView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cartItem1 = null;
        target.cartItem2 = null;
        target.cartItem3 = null;
    }
}
