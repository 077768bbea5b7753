/*
 * Attaches the avatar, position, name, price, reward and related views of a personalised ranking
 * recommendation item to fields of PersonalizedRecommendRankingGoodsView, and detaches them in
 * unbind.
 */
package com.jalsalia.hhcws.productlist.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsalia.hhcws.R;

public class PersonalizedRecommendRankingGoodsView_ViewBinding implements Unbinder {
  private PersonalizedRecommendRankingGoodsView target;

  /**
   * Searches inside the target view itself, which must already contain the item layout.
   */
  public PersonalizedRecommendRankingGoodsView_ViewBinding(
      PersonalizedRecommendRankingGoodsView target) {
    this(target, target);
  }

  public PersonalizedRecommendRankingGoodsView_ViewBinding(
      PersonalizedRecommendRankingGoodsView target, View source) {
    this.target = target;

    // Every lookup is required, so a missing id or a view of another type throws an
    // IllegalStateException naming the field. layoutReward alone is kept as a plain View.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.item_ranking_recommend_goods_avatar_ic, "field 'ivAvatar'", ImageView.class);
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.item_ranking_recommend_goods_position, "field 'tvPosition'", TextView.class);
    target.tvGoodsName = Utils.findRequiredViewAsType(source, R.id.item_ranking_recommend_goods_name, "field 'tvGoodsName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.item_ranking_recommend_goods_price, "field 'tvPrice'", TextView.class);
    target.tvQi = Utils.findRequiredViewAsType(source, R.id.item_ranking_recommend_goods_qi, "field 'tvQi'", TextView.class);
    target.layoutReward = Utils.findRequiredView(source, R.id.item_ranking_recommend_goods_reward_layout, "field 'layoutReward'");
    target.tvReward = Utils.findRequiredViewAsType(source, R.id.item_ranking_recommend_goods_reward, "field 'tvReward'", TextView.class);
    target.tvRewardType = Utils.findRequiredViewAsType(source, R.id.item_ranking_recommend_goods_reward_type, "field 'tvRewardType'", TextView.class);
  }

  @Override
  public void unbind() {
    PersonalizedRecommendRankingGoodsView target = this.target;
    // A second unbind throws because target was cleared by the first. The eight fields are nulled
    // so the views can be released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvPosition = null;
    target.tvGoodsName = null;
    target.tvPrice = null;
    target.tvQi = null;
    target.layoutReward = null;
    target.tvReward = null;
    target.tvRewardType = null;
  }
}
