/*
 * Shows goods as a horizontal row of cards that does not take part in nested scrolling.
 * setListData wraps each GoodsBean in a DataWrapper, and the adapter routes DataWrapper items to
 * RankingHomeProvider. The provider creates a RankingHomeViewHolder, which binds the image, name,
 * price and commission of one goods and forwards clicks to the listener set on this view. Holders
 * are reused, so each bind sets the text or visibility of every price and commission view for the
 * case it takes.
 */
package com.jalsalia.hhcws.ranking.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.ui.widget.VerticalAlignTextSpan;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.widget.list.IQuickItemProvider;
import com.jalsalia.hhcws.widget.list.QuickItemModel;
import com.jalsalia.hhcws.widget.list.QuickMultiAdapter;
import com.jalsalia.hhcws.widget.list.QuickMultiViewHolder;

import java.util.ArrayList;
import java.util.List;

//商品
public class RankingHomeListView extends RecyclerView {
    QuickMultiAdapter adapter;
    /**
     * Read at click time inside each bound item's handler, so a listener set after binding still
     * takes effect; while it is null, clicks do nothing.
     */
    private OnItemClickListener onItemClickListener;

    public RankingHomeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(linearLayoutManager);
        adapter = new QuickMultiAdapter();
        // Only DataWrapper has a registered provider, which is why setListData wraps every
        // GoodsBean before passing the list on.
        adapter.registerProvider(DataWrapper.class,new RankingHomeProvider());
        setAdapter(adapter);
        // Turned off so this horizontal row does not join a parent's nested scrolling.
        setNestedScrollingEnabled(false);
    }

    public void setListData(List<GoodsBean> goods){
        List<QuickItemModel.ItemModel> list = new ArrayList<>();
        // A null goods list still reaches refreshList, as an empty list.
        if(null!=goods){
        for (GoodsBean d : goods) {
            list.add(new DataWrapper(d));
        }
        }
        adapter.refreshList(list);
    }

    /**
     * Adapts a GoodsBean to QuickItemModel.ItemModel so the adapter can match it to
     * RankingHomeProvider; its constructor is package-private.
     */
    public static class DataWrapper implements QuickItemModel.ItemModel{
        public GoodsBean goods;
        DataWrapper(GoodsBean goods){this.goods=goods;}
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    class RankingHomeProvider extends IQuickItemProvider{

        @Override
        public QuickMultiViewHolder createViewHolder(ViewGroup parent) {
            // Each call inflates a new holder from adapter_goodlist_item_ranking_home.
            return  new RankingHomeViewHolder(parent);
        }
    }
    class RankingHomeViewHolder extends QuickMultiViewHolder<DataWrapper>{

        ImageView ivAvater;
        TextView mTvGoodTitle;
        TextView mTvGoodVipPriceQuanhou;
        TextView mTvGoodVipPrice;
        TextView mTvGoodVipPriceQi;
        TextView mTvCommission;
        TextView mTvAddCommission;

        public RankingHomeViewHolder(ViewGroup parent) {
            // attachToRoot is false because the RecyclerView adds the item view itself.
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_goodlist_item_ranking_home, parent, false));
            findView(itemView);
            // Must follow findView, which fills these fields.
            mTvAddCommission.getPaint().setFakeBoldText(true);
            mTvCommission.getPaint().setFakeBoldText(true);
        }

        private void findView(View view) {
            ivAvater = (ImageView) view.findViewById(R.id.item_ranking_home_goods_avater_ic);
            mTvGoodTitle = (TextView) view.findViewById(R.id.item_ranking_home_goods_name);
            mTvGoodVipPriceQuanhou = (TextView) view.findViewById(R.id.item_ranking_home_goods_price_quanhou);
            mTvGoodVipPrice = (TextView) view.findViewById(R.id.item_ranking_home_goods_price);
            mTvGoodVipPriceQi = (TextView) view.findViewById(R.id.item_ranking_home_goods_price_qi);
            mTvCommission = (TextView) view.findViewById(R.id.item_ranking_home_goods_commission_price);
            mTvAddCommission = (TextView) view.findViewById(R.id.item_ranking_home_goods_add_commission_price);
        }


        /**
         * Binds the image, the title, the price block, the commission block and then the click
         * handler, in that order. data.goods is used without a null check, so every DataWrapper
         * needs a non-null goods.
         */
        @Override
        public void setValue(DataWrapper data, int position) {
            GoodsBean goods = data.goods;
            // Same image rule as the ranking row: the first big image at 110 dp square, or a null
            // path when there is none.
            List<String> goodBigImage = goods.getGoodBigImage();
            String image = null;
            if (goodBigImage != null && !goodBigImage.isEmpty()) {
                int showWidth = AndroidUtils.dip2px(getContext(), 110);
                image = GlideUtils.getImageUrl(goodBigImage.get(0), showWidth, showWidth);
            }
            GlideUtils.loadImage(getContext(), image, R.color.transparent, ivAvater);
            mTvGoodTitle.setText(goods.getGoodName());
            if(null!=goods.getPriceSummary()){
                // The coupon price takes precedence over the jalsalia price, and each has its own
                // flag for the trailing "starting from" label.
                if(goods.getPriceSummary().hasCouponPirce()){
                    mTvGoodVipPriceQuanhou.setVisibility(View.VISIBLE);
                    // For example, a coupon-after price of "19.9" shows "¥19.9", with
                    // mTvGoodVipPriceQuanhou visible.
                    mTvGoodVipPrice.setText("¥"+goods.getPriceSummary().getMinCouponAfterPrice());
                    mTvGoodVipPriceQi.setVisibility(goods.getPriceSummary().isShowCouponPriceQi()?View.VISIBLE:View.GONE);
                }else{
                    mTvGoodVipPriceQuanhou.setVisibility(View.GONE);
                    mTvGoodVipPrice.setText("¥"+goods.getPriceSummary().getMinJalsaliaPrice());
                    mTvGoodVipPriceQi.setVisibility(goods.getPriceSummary().isShowQi()?View.VISIBLE:View.GONE);
                }
            }else{
                // Without a price summary, the price text is cleared rather than hidden, while the
                // other two price views are hidden.
                mTvGoodVipPrice.setText("");
                mTvGoodVipPriceQi.setVisibility(View.GONE);
                mTvGoodVipPriceQuanhou.setVisibility(View.GONE);
            }

            if(null!=goods.getPriceSummary()){
                String minBeforeCommission = goods.getPriceSummary().getMinBeforeCommission();
                String minAddCommission = goods.getPriceSummary().getMinAddCommission();
                String maxProxyPrice = goods.getPriceSummary().getMaxProxyPrice();
                // Status 0 shows the reward with an optional extra amount; status 1 shows the
                // profit from maxProxyPrice. Any other status hides the commission views.
                if (goods.getPriceSummary().getStatus() == 0 && !TextUtils.isEmpty(minBeforeCommission)) {
                    String commission = "奖" + String.format(getContext().getString(R.string.money_format), minBeforeCommission);
                    SpannableString spannableString = new SpannableString(commission);
                    spannableString.setSpan(new VerticalAlignTextSpan(AndroidUtils.dip2px(getContext(), 9)), 0, 1, 0x21);
                    mTvCommission.setText(spannableString);
                    mTvCommission.setVisibility(View.VISIBLE);

                    // For example, "0" or "" hides the extra amount, while "2.5" shows "+¥2.5"
                    // with the span on the "+".
                    if (TextUtils.isEmpty(minAddCommission)
                            || NumberUtils.getDouble(minAddCommission) <= 0) {
                        mTvAddCommission.setVisibility(View.GONE);
                    } else {
                        mTvAddCommission.setVisibility(View.VISIBLE);
                        String addCommission = String.format("+¥%s", minAddCommission);
                        SpannableString addText = new SpannableString(addCommission);
                        addText.setSpan(new VerticalAlignTextSpan(AndroidUtils.dip2px(getContext(), 9)), 0, 1, 33);
                        mTvAddCommission.setText(addText);
                    }
                } else if (goods.getPriceSummary().getStatus() == 1 && !TextUtils.isEmpty(maxProxyPrice)) {
                    String profit = "赚" + String.format(getContext().getString(R.string.money_format), maxProxyPrice);
                    mTvCommission.setText(profit);
                    mTvCommission.setVisibility(View.VISIBLE);
                    mTvAddCommission.setVisibility(View.GONE);
                } else {
                    mTvAddCommission.setVisibility(View.GONE);
                    mTvCommission.setVisibility(View.GONE);
                }
            }else{
                // These views are hidden here; the status branches above make the commission
                // visible again when a reused holder binds goods that have one.
                mTvAddCommission.setVisibility(View.GONE);
                mTvCommission.setVisibility(View.GONE);
            }

            // A new handler is set on each bind and captures this bind's goods, so a reused item
            // reports the goods it shows now.
            itemView.setOnClickListener(v -> {
                if(onItemClickListener!=null){
                    onItemClickListener.onItemClick(goods);
                }
            });
        }

    }

    /**
     * Receives the GoodsBean of the tapped item.
     */
    public interface OnItemClickListener {
        void onItemClick(GoodsBean goodsBean);
    }
}
