/*
 * Binds the avatar, position icon and text, name and two commission text views of a ranking goods
 * item to RankingGoodItemView, and releases them in unbind.
 */
package com.jalsalia.hhcws.ranking.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsalia.hhcws.R;

public class RankingGoodItemView_ViewBinding implements Unbinder {
  private RankingGoodItemView target;

  /**
   * Uses the target view as the search root for all six required lookups. Each lookup throws an
   * IllegalStateException if its id is absent or the view has the wrong type.
   */
  public RankingGoodItemView_ViewBinding(RankingGoodItemView target) {
    this(target, target);
  }

  public RankingGoodItemView_ViewBinding(RankingGoodItemView target, View source) {
    this.target = target;

    target.mIvAvater = Utils.findRequiredViewAsType(source, R.id.item_ranking_goods_avatar_ic, "field 'mIvAvater'", ImageView.class);
    target.mIvPosition = Utils.findRequiredViewAsType(source, R.id.item_ranking_goods_position_iv, "field 'mIvPosition'", ImageView.class);
    target.mTvPosition = Utils.findRequiredViewAsType(source, R.id.item_ranking_goods_position, "field 'mTvPosition'", TextView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.item_ranking_goods_name, "field 'mTvName'", TextView.class);
    target.mTvCommission = Utils.findRequiredViewAsType(source, R.id.item_ranking_goods_commission_price, "field 'mTvCommission'", TextView.class);
    target.mTvAddCommission = Utils.findRequiredViewAsType(source, R.id.item_ranking_goods_add_commission_price, "field 'mTvAddCommission'", TextView.class);
  }

  @Override
  public void unbind() {
    RankingGoodItemView target = this.target;
    // unbind is one-shot: target is nulled before the fields, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvAvater = null;
    target.mIvPosition = null;
    target.mTvPosition = null;
    target.mTvName = null;
    target.mTvCommission = null;
    target.mTvAddCommission = null;
  }
}
