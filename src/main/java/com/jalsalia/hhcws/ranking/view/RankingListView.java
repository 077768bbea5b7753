/*
 * Shows goods as a vertical ranked list, with each item's rank taken from its position in the
 * list. setListData wraps each GoodsBean in a DataWrapper and hands the list to a
 * QuickMultiAdapter. The adapter routes DataWrapper items to RankingProvider, which builds a
 * RankingViewHolder. The holder's setValue fills in the image, title, promotion tags, prices, rank
 * badge, commission labels and click handling for one item. The click listener is stored on the
 * outer view and read only when a click happens, so setOnItemClickListener may be called before or
 * after data is set. addActiveInfo and getVipLimitPmsTips build tag views for a LinearLayout from
 * a goods item's quota, coupon and promotion data.
 */
package com.jalsalia.hhcws.ranking.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.ui.widget.VerticalAlignTextSpan;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.productlist.model.VipActiveInfo;
import com.jalsalia.hhcws.utils.HaiTaoTagUtils;
import com.jalsalia.hhcws.utils.ListUtils;
import com.jalsalia.hhcws.widget.list.IQuickItemProvider;
import com.jalsalia.hhcws.widget.list.QuickItemModel;
import com.jalsalia.hhcws.widget.list.QuickMultiAdapter;
import com.jalsalia.hhcws.widget.list.QuickMultiViewHolder;
import com.jalsalia.hhcws.widget.roundview.RoundTextView;

import java.util.ArrayList;
import java.util.List;

public class RankingListView extends RecyclerView {
    public RankingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The provider is registered before setAdapter, so the adapter already knows how to build
        // holders for DataWrapper items when the first layout pass asks for them.
        setLayoutManager(new LinearLayoutManager(context));
        adapter = new QuickMultiAdapter();
        adapter.registerProvider(DataWrapper.class, new RankingProvider());
        setAdapter(adapter);
        // With nested scrolling off, this list does not send nested scroll events to a scrolling
        // parent.
        this.setNestedScrollingEnabled(false);
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                int spa = AndroidUtils.dip2px(context, 7);
                int spa2 = AndroidUtils.dip2px(context, 7);
                super.getItemOffsets(outRect, view, parent, state);
                int pos = parent.getChildAdapterPosition(view);
                // Each item gets 7dp on the left and right, and half of 7dp above and below, so
                // two neighbouring items end up a full step apart. Position 0 gets no top offset
                // and sits flush with the top of the list. For example, if 7dp converts to 21px,
                // integer division gives 10px per side, so the gap between items is 20px.
                outRect.set(spa, pos == 0 ? 0 : spa2 / 2, spa, spa2 / 2);
            }
        });
    }

    /**
     * Created in the constructor; setListData relies on it being non-null.
     */
    QuickMultiAdapter adapter;

    /**
     * Factory the adapter calls for each DataWrapper item; it only inflates a new
     * RankingViewHolder.
     */
    class RankingProvider extends IQuickItemProvider {

        @Override
        public QuickMultiViewHolder createViewHolder(ViewGroup viewGroup) {
            return new RankingViewHolder(viewGroup);
        }
    }


    /**
     * Binds one ranked goods row. Holders are recycled, so setValue sets visibility and text on
     * most of its views on every bind to clear what a previous item left behind.
     */
    class RankingViewHolder extends QuickMultiViewHolder<DataWrapper> {

        ImageView ivAvater;
        TextView mTvGoodTitle;
        TextView mTvGoodVipPrice;
        TextView mTvGoodOldPrice;
        TextView mTvSubtitle;
        View mPriceMultyTv;
        ImageView mIvRank;
        ImageView mIvMultiColor;   // 是否多色商品
        TextView mTvRank;
        View mCouponView;
        TextView mPmsTv; // 品购优惠标签
        TextView mCouponTextView;

        /**
         * Must run before any field is used; the constructor calls it before touching the
         * commission views. setValue null-checks the coupon and promotion views but uses the other
         * views directly.
         */
        private void findView(View rootView) {
            ivAvater = rootView.findViewById(R.id.item_goods_ranking_avater_ic);
            mTvGoodTitle = rootView.findViewById(R.id.item_goods_ranking_name);
            mTvSubtitle = rootView.findViewById(R.id.item_goods_ranking_subtitle);
            mPmsLayout = rootView.findViewById(R.id.item_goods_ranking_pms_layout);
            mCouponView = rootView.findViewById(R.id.item_goods_ranking_coupon_layout);
            mCouponTextView = rootView.findViewById(R.id.item_goods_ranking_coupon_price);
            mPmsTv = rootView.findViewById(R.id.item_goods_ranking_pms_tv);
            mTvGoodVipPrice = rootView.findViewById(R.id.item_goods_ranking_price);
            mPriceMultyTv = rootView.findViewById(R.id.item_goods_ranking_qi);
            mTvGoodVipPriceQuanhou = rootView.findViewById(R.id.item_goods_ranking_quanhou);
            mTvGoodOldPrice = rootView.findViewById(R.id.item_goods_ranking_old_price);
            mTvSymble = rootView.findViewById(R.id.item_goods_ranking_symble);
            mIvRank = rootView.findViewById(R.id.item_goods_ranking_icon_ranking);
            mTvRank = rootView.findViewById(R.id.item_goods_ranking_text_ranking);
            mIvMultiColor = rootView.findViewById(R.id.item_goods_ranking_multi_color);
            mTvCommission = rootView.findViewById(R.id.item_goods_ranking_commission_price);
            mTvAddCommission = rootView.findViewById(R.id.item_goods_ranking_add_commission_price);
        }

        TextView mTvSymble;
        View mPmsLayout;
        TextView mTvGoodVipPriceQuanhou;

        TextView mTvCommission;
        TextView mTvAddCommission;

        public RankingViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.adapter_goodlist_item_ranking, parent, false));
            findView(itemView);
            // Fake bold is set once on the TextView paint here rather than on each bind.
            mTvAddCommission.getPaint().setFakeBoldText(true);
            mTvCommission.getPaint().setFakeBoldText(true);

        }


        /**
         * The position passed in is the adapter position. It drives both the rank badge and the
         * position reported to the click listener.
         */
        @Override
        public void setValue(DataWrapper data, int position) {
            GoodsBean item = data.goods;
            String pic = null;
            List<String> list = item.getGoodBigImage();
            if (list != null && !list.isEmpty()) {
                // The first big image is requested at a 110dp square. With no images, pic stays
                // null and GlideUtils.loadImage gets null together with the transparent
                // placeholder.
                int size = AndroidUtils.dip2px(getContext(), 110);
                pic = GlideUtils.getImageUrl(list.get(0), size, size);
            }
            GlideUtils.loadImage(getContext(), pic, R.color.transparent, ivAvater);
            String title = getGoodName(item);
            // Overseas items get their title through HaiTaoTagUtils, which also adds the tag; all
            // other items get the plain title text.
            if(item.isHaitao){
                HaiTaoTagUtils.setHaiTaoTag(getContext(), mTvGoodTitle,title,false);
            }else{
                mTvGoodTitle.setText(title);
            }

            // Collects shortMsg only from entries that are non-null and have a non-empty type; the
            // rest are skipped.
            List<String> pmsList = new ArrayList<>();
            if (item.getVipPmsTipList() != null) {
                for (VipActiveInfo vipActiveInfo : item.getVipPmsTipList()
                ) {
                    if (vipActiveInfo != null && !TextUtils.isEmpty(vipActiveInfo.type)) {
                        pmsList.add(vipActiveInfo.shortMsg);
                    }
                }
            }

            // haspms and hasCoupon together decide the shared tag layout and whether the subtitle
            // shows. For example, an item with one promotion tip and no coupon shows the promotion
            // text, hides the coupon view, shows the layout and hides the subtitle.
            boolean haspms = false;
            if (mPmsTv != null) {
                if (pmsList.size() > 0) {
                    haspms = true;
                    mPmsTv.setVisibility(View.VISIBLE);
                    mPmsTv.setText(TextUtils.join(" ", pmsList));
                } else {
                    mPmsTv.setVisibility(View.GONE);
                }
            }
            boolean hasCoupon = false;
            if (mCouponView != null && mCouponTextView != null) {
                if (!TextUtils.isEmpty(item.couponFavMax)) {
                    hasCoupon = true;
                    mCouponView.setVisibility(View.VISIBLE);
                    // couponFavMax is passed to the money_format string as a string, not parsed as
                    // a number.
                    String text = String.format(getContext().getString(R.string.money_format), item.couponFavMax);
                    mCouponTextView.setText(text);
                } else {
                    mCouponView.setVisibility(View.GONE);
                    // The text is cleared as well as hidden, so a recycled row never holds the
                    // previous item's coupon amount.
                    mCouponTextView.setText("");
                }
            }
            if (mPmsLayout != null) {
                mPmsLayout.setVisibility(haspms || hasCoupon ? View.VISIBLE : View.GONE);
            }

            mTvSubtitle.setText(item.goodsTopInfo != null ? item.goodsTopInfo.salesMsg : "");
            // The subtitle appears only when there is a non-empty sales message and neither a
            // promotion tag nor a coupon is shown; the tags take its place.
            mTvSubtitle.setVisibility(item.goodsTopInfo == null || TextUtils.isEmpty(item.goodsTopInfo.salesMsg) || hasCoupon || haspms ? View.GONE : View.VISIBLE);
            // setFlags replaces all paint flags with strike-through and anti-alias, so this is
            // applied on every bind.
            mTvGoodOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            if (item.getPriceSummary() != null) {
                // With a coupon price, the after-coupon minimum and its marker are shown. Without
                // one, the minimum jalsalia price is shown and the marker is hidden. Each branch
                // chooses its own rule for the "from" marker.
                if (item.getPriceSummary().hasCouponPirce()) {  // 券后价
                    mTvGoodVipPriceQuanhou.setVisibility(View.VISIBLE);
                    mTvSymble.setText("¥");
                    mTvGoodVipPrice.setText(String.valueOf(item.getPriceSummary().getMinCouponAfterPrice()));
                    mPriceMultyTv.setVisibility(item.getPriceSummary().isShowCouponPriceQi() ? View.VISIBLE : View.GONE);
                } else {    // 原商品的价格
                    mTvSymble.setText("¥");
                    mTvGoodVipPrice.setText(String.valueOf(item.getPriceSummary().getMinJalsaliaPrice()));
                    mPriceMultyTv.setVisibility(item.getPriceSummary().isShowQi() ? View.VISIBLE : View.GONE);
                    mTvGoodVipPriceQuanhou.setVisibility(View.GONE);
                }
                // In both price branches the struck-through old price shows the maximum market
                // price.
                mTvGoodOldPrice.setVisibility(View.VISIBLE);
                mTvGoodOldPrice.setText(String.format(getContext().getString(R.string.money_format), item.getPriceSummary().getMaxMarketPrice()));
            } else {
                // Without a price summary, the price texts are cleared and the "from" and
                // after-coupon markers are hidden.
                mTvGoodVipPrice.setText("");
                mTvGoodOldPrice.setText("");
                mPriceMultyTv.setVisibility(View.GONE);
                mTvGoodVipPriceQuanhou.setVisibility(View.GONE);
            }
            // The switch keys on the adapter position, which starts at 0, like the rank text
            // below (position + 1): positions 0-2 are ranks 1-3.
            switch (position) {
                case 0:
                    mIvRank.setImageResource(R.mipmap.icon_ranking_goods_1);
                    break;
                case 1:
                    mIvRank.setImageResource(R.mipmap.icon_ranking_goods_2);
                    break;
                case 2:
                    mIvRank.setImageResource(R.mipmap.icon_ranking_goods_3);
                    break;
                default:
                    mIvRank.setImageResource(R.mipmap.ranking_list_top_other);
                    break;
            }
            // Shows one-based ranks; for example, position 4 shows "5" next to the generic badge.
            mTvRank.setText(position + 1 + "");
            // Only the value 1 shows the multi-colour icon; any other value hides it.
            mIvMultiColor.setVisibility(item.isMultiColor == 1 ? View.VISIBLE : View.GONE);
            // A new lambda is set on each bind, so it captures this bind's item and position and a
            // recycled row does not report the item it showed before.
            this.itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(item, position);
                }
            });

            // Commission labels depend on the price summary status. Status 0 with a commission
            // value shows a "奖" amount and may add an extra line; status 1 with a proxy price
            // shows a "赚" amount. Any other case hides both labels.
            if (item.getPriceSummary() != null) {
                String promotionPrice = item.getPriceSummary().getMinBeforeCommission();
                String priceTimesPrice = item.getPriceSummary().getMinAddCommission();
                String taskPrice = item.getPriceSummary().getMaxProxyPrice();

                if (item.getPriceSummary().getStatus() == 0 && !TextUtils.isEmpty(promotionPrice)) {

                    String promotion = "奖" + String.format(getContext().getString(R.string.money_format), promotionPrice);
                    SpannableString ss = new SpannableString(promotion);
                    // The span covers only the first character, the prefix, and is built with
                    // 11dp.
                    VerticalAlignTextSpan span = new VerticalAlignTextSpan(AndroidUtils.dip2px(getContext(), 11));
                    ss.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mTvCommission.setText(ss);
                    mTvCommission.setVisibility(VISIBLE);

                    // The extra line appears only when the value is non-empty and
                    // NumberUtils.getDouble gives more than zero; for example, "0" hides it.
                    if (!TextUtils.isEmpty(priceTimesPrice) && NumberUtils.getDouble(priceTimesPrice) > 0) {
                        mTvAddCommission.setVisibility(VISIBLE);
                        // list_baiwan_youhui_tips is a format string that takes the extra
                        // commission value as its one argument.
                        String priceTimesFormat = getContext().getString(R.string.list_baiwan_youhui_tips);
                        String priceTimesTips = String.format(priceTimesFormat, priceTimesPrice);
                        SpannableString tipsSpannable = new SpannableString(priceTimesTips);
                        VerticalAlignTextSpan tipsSpan = new VerticalAlignTextSpan(AndroidUtils.dip2px(getContext(), 11));
                        tipsSpannable.setSpan(tipsSpan, 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mTvAddCommission.setText(tipsSpannable);
                        mTvAddCommission.setText(priceTimesTips);
                    } else {
                        mTvAddCommission.setVisibility(GONE);
                    }
                } else if (item.getPriceSummary().getStatus() == 1 && !TextUtils.isEmpty(taskPrice)) {

                    String task = "赚" + String.format(getContext().getString(R.string.money_format), taskPrice);
                    SpannableString taskss = new SpannableString(task);
                    VerticalAlignTextSpan taskspan = new VerticalAlignTextSpan(AndroidUtils.dip2px(getContext(), 11));
                    taskss.setSpan(taskspan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mTvCommission.setText(taskss);
                    mTvCommission.setVisibility(VISIBLE);

                    // The status-1 case never shows the extra line.
                    mTvAddCommission.setVisibility(GONE);
                } else {
                    mTvAddCommission.setVisibility(GONE);
                    mTvCommission.setVisibility(GONE);
                }
            }else{

                mTvAddCommission.setVisibility(GONE);
                mTvCommission.setVisibility(GONE);
            }


        }


    }

    private OnItemClickListener onItemClickListener;

    /**
     * The list order sets the ranks: the first GoodsBean becomes rank 1. A null list becomes an
     * empty list, so refreshList clears the rows instead of keeping the old ones.
     */
    public void setListData(List<GoodsBean> list) {

        List<QuickItemModel.ItemModel> mDataList = new ArrayList<>();

        if (list != null) {
            for (GoodsBean category : list) {
                mDataList.add(new DataWrapper(category));
            }
        }
        adapter.refreshList(mDataList);
    }


    /**
     * Takes the brand from the Chinese name, then the English name, then getBrandName. A space is
     * added only when the brand part is non-empty. For example, an empty Chinese name, English
     * name "Nike" and goods name "Air" give "Nike Air".
     */
    private String getGoodName(GoodsBean item) {
        String vipTitle = "";
        if (!TextUtils.isEmpty(item.getBrandCnName())) {
            vipTitle += item.getBrandCnName();
        } else if (!TextUtils.isEmpty(item.getBrandEnName())) {
            vipTitle += item.getBrandEnName();
        } else {
            vipTitle += item.getBrandName();
        }

        if (!TextUtils.isEmpty(vipTitle)) {
            vipTitle += " ";
        }
        vipTitle += item.getGoodName();

        return vipTitle;
    }

    /**
     * The adapter looks up the provider by this class. The holder reads the public goods field
     * directly.
     */
    public static class DataWrapper implements QuickItemModel.ItemModel {
        DataWrapper(GoodsBean goods) {
            this.goods = goods;
        }

        public GoodsBean goods;
    }

    /**
     * Stored on the list view rather than on each holder, so one listener serves every row,
     * including rows bound before it was set.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 获取vip限时明细
     */
    private GoodsBean.VipLimitPmsTips getVipLimitPmsTips(GoodsBean item) {
        // Checks sizes in order and returns the tips of the first size that has them; returns null
        // for a null item or when there are no sizes.
        if (item == null) {
            return null;
        }
        if (item.getSizes() != null && !item.getSizes().isEmpty()) {
            for (GoodsBean.SizesBean size : item.getSizes()) {
                if (size.getVipQuickPmsTips() != null) {
                    return size.getVipQuickPmsTips();
                }
            }
        }
        return null;
    }

    // Vip活动标签
    private void addActiveInfo(Context context, LinearLayout containerLayout, GoodsBean item) {
        // The container is cleared first so that calling this again on the same layout replaces
        // the tags instead of adding more.
        containerLayout.removeAllViews();

        // vip限时标签
        GoodsBean.VipLimitPmsTips vipLimitPmsTips = getVipLimitPmsTips(item);
        // The limited-quantity tag is added only for a positive quota; it reads as "限量" followed
        // by the quota and "件".
        if (vipLimitPmsTips != null && vipLimitPmsTips.vipTotalQuota > 0) {
            RoundTextView textView = new RoundTextView(context);
            textView.setPadding(AndroidUtils.dip2px(context, 4f), 0,
                    AndroidUtils.dip2px(context, 4f), 0);
            textView.setTextColor(context.getResources().getColor(R.color.white));
            textView.setTextSize(12f);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setIncludeFontPadding(false);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.rightMargin = AndroidUtils.dip2px(context, 5f);
            textView.setText("限量" + vipLimitPmsTips.vipTotalQuota + "件");

            // The radius 3 is passed as given, without the dp conversion used for the padding and
            // margins.
            textView.getDelegate().setCornerRadius(3);
            textView.getDelegate().setBackgroundColor(context.getResources().getColor(R.color.c_333333));

            containerLayout.addView(textView, layoutParams);
        }


        // 优惠券标签
        if (!TextUtils.isEmpty(item.couponFavMax)) {
            // The coupon view is inflated with no parent, so the size and margin come from the
            // params built below rather than from the layout file's root.
            View view = LayoutInflater.from(context).inflate(R.layout.view_list_coupon_layout, null);
            TextView couponPriceTv = view.findViewById(R.id.list_coupon_fav_text);
            couponPriceTv.setText(String.format(context.getString(R.string.money_format), item.couponFavMax));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            params.rightMargin = AndroidUtils.dip2px(context, 5f);
            containerLayout.addView(view, params);
        }

        // 品购优惠标签
        List<com.jalsalia.hhcws.productlist.model.VipActiveInfo> activeInfoList = item.getVipPmsTipList();
        // Adds one red tag for each entry, in list order, without the non-empty type filter that
        // setValue uses.
        if (!ListUtils.emptyList(activeInfoList)) {
            for (VipActiveInfo info : activeInfoList) {
                RoundTextView textView = new RoundTextView(context);
                textView.setPadding(AndroidUtils.dip2px(context, 4f), 0,
                        AndroidUtils.dip2px(context, 4f), 0);
                textView.setTextColor(context.getResources().getColor(R.color.white));
                textView.setIncludeFontPadding(false);
                textView.setTextSize(12f);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                layoutParams.rightMargin = AndroidUtils.dip2px(context, 5f);
                textView.setText(info.shortMsg);

                textView.getDelegate().setCornerRadius(3);
                textView.getDelegate().setBackgroundColor(context.getResources().getColor(R.color.red));

                containerLayout.addView(textView, layoutParams);
            }
        }
    }

    /**
     * Receives the bound GoodsBean and its adapter position from the time the row was bound.
     */
    public interface OnItemClickListener {
        void onItemClick(GoodsBean bean, int position);
    }
}
