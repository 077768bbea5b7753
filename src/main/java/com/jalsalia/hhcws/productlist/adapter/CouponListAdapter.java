/*
 * Binds a mixed coupon list to RecyclerView rows. initAdapterItem maps each view type to a holder
 * class, and each holder casts its BaseAdapterModel payload to a CouponInfo or a String. Rows for
 * coupons the user holds read the selected-serial list and the pick-mode flag set through
 * setSelectedCouponSn; if that call is never made, nothing shows as selected and pick mode stays
 * off. Coupon-center rows send claim and share requests through presenters. A successful claim
 * writes fresh fields back into the bound CouponInfo and redraws the whole list. A successful
 * share request hands its result to shareMini, which downloads an image, stores and compresses it,
 * then opens the mini-program share.
 */
package com.jalsalia.hhcws.productlist.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;
import com.synerel.sdk.ui.recyclerview.CommonRecyclerViewAdapter;
import com.synerel.sdk.ui.recyclerview.RecyclerViewAdapterItem;
import com.synerel.sdk.ui.widget.TopAlignTextSpan;
import com.synerel.sharesdk.MiniObject;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.activity.CouponCenterActivity;
import com.jalsalia.hhcws.productlist.activity.CouponCenterBindSuccessActivity;
import com.jalsalia.hhcws.productlist.activity.ProductDetailActivity;
import com.jalsalia.hhcws.productlist.activity.ProductListActivity;
import com.jalsalia.hhcws.productlist.model.CouponGetResult;
import com.jalsalia.hhcws.productlist.model.CouponInfo;
import com.jalsalia.hhcws.productlist.presenter.CouponPresenter;
import com.jalsalia.hhcws.share.model.ShareBrandResult;
import com.jalsalia.hhcws.share.presenter.SharePresenter;
import com.jalsalia.hhcws.share.view.ShareViewUtils;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.statisticsv2.CpEventV2;
import com.jalsalia.hhcws.statisticsv2.StatisticsV2;
import com.jalsalia.hhcws.widget.roundview.RoundTextView;
import com.jalsalia.statistics.CpEvent;

import java.util.List;

public class CouponListAdapter extends CommonRecyclerViewAdapter<BaseAdapterModel> {
    /**
     * View type codes passed to initAdapterItem. ITEM_NORMAL has no branch of its own; like any
     * unmatched code, it gets the plain ViewHolder.
     */
    public static final int ITEM_CART_LIST_EMPTY = 1;
    public static final int ITEM_NORMAL = 2;
    public static final int ITEM_TITLE = 3;
    public static final int ITEM_LIST_EMPTY = 4;
    public static final int ITEM_LIST_COUPON_GET = 5;
    public static final int ITEM_COUPONCENTER_LIST_EMPTY = 6;
    public static final int ITEM_COUPONCENTER = 7;

    /**
     * Coupon serials shown as chosen. The adapter keeps the caller's list object itself, so later
     * changes the caller makes to it show on the next bind, and getSelectedCouponSn hands back
     * that same object. Null or empty means no row is marked.
     */
    private List<String> mSelectedCouponSn;

    /**
     * Pick mode. When true, owned-coupon rows show the select button, or the reason text, in place
     * of the use button.
     */
    private boolean mIsSelected;

    public CouponListAdapter(Context context, List<BaseAdapterModel> dataList) {
        super(context, dataList);
    }

    public void setSelectedCouponSn(List<String> selectedCouponSn, boolean isSelected) {
        this.mSelectedCouponSn = selectedCouponSn;
        this.mIsSelected = isSelected;
    }

    /**
     * Two empty-state codes share CartListEmptyViewHolder and the same layout. ITEM_LIST_EMPTY
     * also uses that layout but gets EmptyViewHolder, which adds a button leading to the coupon
     * center.
     */
    @Override
    public RecyclerViewAdapterItem initAdapterItem(ViewGroup parent, int viewType) {
        if (viewType == ITEM_CART_LIST_EMPTY) {
            return new CartListEmptyViewHolder(mContext, parent, R.layout.item_coupon_empty);
        } else if (viewType == ITEM_LIST_EMPTY) {
            return new EmptyViewHolder(mContext, parent, R.layout.item_coupon_empty);
        } else if (viewType == ITEM_TITLE) {
            return new TitleViewHolder(mContext, parent, R.layout.item_coupon_title);
        } else if (viewType == ITEM_LIST_COUPON_GET) {
            return new CouponCenterViewHolder(mContext, parent, R.layout.item_coupon_getcenter);
        } else if (viewType == ITEM_COUPONCENTER_LIST_EMPTY) {
            return new CartListEmptyViewHolder(mContext, parent, R.layout.item_coupon_empty);
        } else if(viewType == ITEM_COUPONCENTER){
            return new CouponItemCenterViewHolder(mContext, parent, R.layout.item_coupon_center);
        } else {
            return new ViewHolder(mContext, parent, R.layout.item_coupon_list);
        }
    }

    /**
     * Row for a coupon the user holds. Status 1 is the only value drawn in active colours with a
     * working use button; any other status greys the row and disables the button.
     */
    public class ViewHolder extends RecyclerViewAdapterItem<BaseAdapterModel> {

        TextView helpTV;
        TextView amountTV;
        TextView nameTV;
        TextView descTV;
        TextView timeTV;
        TextView remainTV;
        TextView useTV;
        ImageView buttonSelected;
        ImageView imageSelected;

        public ViewHolder(Context c, ViewGroup parent, int layoutId) {
            super(c, parent, layoutId);
            helpTV = (TextView) getView(R.id.coupon_help_text);

            amountTV = (TextView) getView(R.id.coupon_amount_text);
            amountTV.getPaint().setFakeBoldText(true);
            nameTV = (TextView) getView(R.id.coupon_name_text);
            nameTV.getPaint().setFakeBoldText(true);
            descTV = (TextView) getView(R.id.coupon_desc_text);
            timeTV = (TextView) getView(R.id.coupon_time_text);
            remainTV = (TextView) getView(R.id.coupon_remain_time);
            imageSelected = (ImageView) getView(R.id.coupon_selected_image);
            buttonSelected = (ImageView) getView(R.id.coupon_selected_button);
            useTV = (TextView) getView(R.id.coupon_use_text);
        }

        @Override
        public void setData(BaseAdapterModel data, int index) {
            // The payload must be a CouponInfo; any other type fails here with ClassCastException.
            final CouponInfo couponInfo = (CouponInfo) data.getData();

            // The amount is prefixed with the yuan sign, and only that first character gets the
            // top-aligned span. For example, fav "20" gives "¥20" with the span on index 0 to 1.
            String str = "¥" + couponInfo.fav;
            SpannableString ss = new SpannableString(str);
            ss.setSpan(new TopAlignTextSpan(AndroidUtils.dip2px(mContext, 16)),
                    0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            amountTV.setText(ss);

            nameTV.setText(couponInfo.couponDesc);
            descTV.setText(couponInfo.couponName);
            String timeStr = couponInfo.useBeginTime + "-" + couponInfo.useEndTime;
            timeTV.setText(timeStr);
            long second = couponInfo.useSurplusSecond;
            // The cast applies to second before the division, so this is whole days, truncated.
            // For example, 90000 seconds gives 1, and anything below 86400 gives 0, which takes
            // the less-than-one-day text.
            int remainDay = (int)second / (24 * 3600);
            if(remainDay < 1){
                remainTV.setText(mContext.getString(R.string.dialog_coupon_remain_day2));
            }else {
                String remainDayStr = String.format(mContext.getString(R.string.dialog_coupon_remain_day), remainDay);
                remainTV.setText(remainDayStr);
            }

            // Reset first because holders are recycled; without it a row could keep the mark of
            // the coupon bound to it before. The loop stops at the first serial equal to this
            // coupon's couponSn.
            buttonSelected.setSelected(false);
            if (mSelectedCouponSn != null && !mSelectedCouponSn.isEmpty()) {
                for (String couponSn : mSelectedCouponSn) {
                    if (couponSn.equals(couponInfo.couponSn)) {
                        buttonSelected.setSelected(true);
                        break;
                    }
                }
            }

            // The help text starts hidden on each bind. It is shown only in pick mode, for a
            // coupon whose status is not 1, and carries that coupon's reason.
            helpTV.setVisibility(View.GONE);
            if (mIsSelected) {
                if(couponInfo.status == 1){
                    buttonSelected.setVisibility(View.VISIBLE);
                }else {
                    buttonSelected.setVisibility(View.INVISIBLE);
                    helpTV.setVisibility(View.VISIBLE);
                    helpTV.setText(couponInfo.reason);
                }
                useTV.setVisibility(View.GONE);
            } else {
                buttonSelected.setVisibility(View.GONE);
                useTV.setVisibility(View.VISIBLE);
            }

            // For inactive coupons the remaining-time view is INVISIBLE rather than GONE, so the
            // layout keeps its space. Its colour still depends on pick mode.
            if (couponInfo.status != 1) {
                remainTV.setVisibility(View.INVISIBLE);
                imageSelected.setSelected(false);
                amountTV.setTextColor(mContext.getResources().getColor(R.color.c_cccccc));
                nameTV.setTextColor(mContext.getResources().getColor(R.color.c_cccccc));
                descTV.setTextColor(mContext.getResources().getColor(R.color.c_cccccc));
                timeTV.setTextColor(mContext.getResources().getColor(R.color.c_cccccc));
                if (mIsSelected) {
                    remainTV.setTextColor(mContext.getResources().getColor(R.color.c_333333));
                } else {
                    remainTV.setTextColor(mContext.getResources().getColor(R.color.c_cccccc));
                }
                useTV.setTextColor(mContext.getResources().getColor(R.color.white));
                useTV.setBackgroundResource(R.drawable.bg_ccc_25dp);
                // Only statuses 2 and 3 set a label here.
                if(couponInfo.status == 2){
                    useTV.setText("已使用");
                }else if(couponInfo.status == 3){
                    useTV.setText("已过期");
                }
                useTV.setEnabled(false);
            } else {
                remainTV.setVisibility(View.VISIBLE);
                useTV.setEnabled(true);
                imageSelected.setSelected(true);
                useTV.setText("去使用");
                // The use button appears only if there is a target: an activity id that parses to
                // more than 0, or a goods id with hasLimit 0. In pick mode it stays hidden, as set
                // by the pick-mode visibility above.
                if(!mIsSelected && ((!TextUtils.isEmpty(couponInfo.adId) && NumberUtils.getLong(couponInfo.adId) > 0)
                        || (!TextUtils.isEmpty(couponInfo.goodsId) && couponInfo.hasLimit == 0))){
                    useTV.setVisibility(View.VISIBLE);
                }else{
                    useTV.setVisibility(View.GONE);
                }

                // The click repeats the visibility test. A goods id with hasLimit 0 opens that
                // product's detail page; otherwise the product list for adId opens.
                useTV.setOnClickListener(v -> {
                    if(!TextUtils.isEmpty(couponInfo.goodsId) && couponInfo.hasLimit == 0){
                        ProductDetailActivity.startMe(mContext, couponInfo.goodsId);
                    }else {
                        ProductListActivity.startMe(mContext, couponInfo.adId);
                    }
                    CpEvent.trig(CpBaseDefine.EVENT_MYCOUPON_USE);
                });
                // Active colours and background are set on every bind, so a recycled row that was
                // greyed is restored.
                amountTV.setTextColor(mContext.getResources().getColor(R.color.red));
                nameTV.setTextColor(mContext.getResources().getColor(R.color.c_333333));
                descTV.setTextColor(mContext.getResources().getColor(R.color.c_333333));
                timeTV.setTextColor(mContext.getResources().getColor(R.color.c_999999));
                remainTV.setTextColor(mContext.getResources().getColor(R.color.red));
                useTV.setTextColor(mContext.getResources().getColor(R.color.c_333333));
                useTV.setBackgroundResource(R.drawable.bg_shape_white_and_ccc_25dp);
            }
        }
    }

    /**
     * Heading row; its payload must be the title String.
     */
    private class TitleViewHolder extends RecyclerViewAdapterItem<BaseAdapterModel> {

        TextView titleTV;

        private TitleViewHolder(Context c, ViewGroup parent, int layoutId) {
            super(c, parent, layoutId);
            titleTV = (TextView) getView(R.id.coupon_title);
        }

        @Override
        public void setData(BaseAdapterModel data, int index) {
            String title = (String) data.getData();
            titleTV.setText(title);
        }
    }

    /**
     * Empty state for the owned-coupon list, with a message and a button into the coupon center.
     */
    private class EmptyViewHolder extends RecyclerViewAdapterItem<BaseAdapterModel> {

        TextView emptyText;
        View button;

        private EmptyViewHolder(Context c, ViewGroup parent, int layoutId) {
            super(c, parent, layoutId);
            // The button is made visible once per holder, so this empty state always offers the
            // way into the coupon center.
            button = getView(R.id.coupon_empty_button);
            button.setVisibility(View.VISIBLE);
            emptyText = (TextView) getView(R.id.coupon_empty_text);
        }

        @Override
        public void setData(BaseAdapterModel data, int index) {
            // A null payload leaves whatever text the view already holds, which is the layout's
            // own text on first use.
            button.setOnClickListener(view -> CouponCenterActivity.startMe(mContext));
            if (data.getData() != null) {
                String emptyMsg = (String) data.getData();
                emptyText.setText(emptyMsg);
            }

        }
    }

    /**
     * Empty state with a message only. A null payload keeps the current text.
     */
    private class CartListEmptyViewHolder extends RecyclerViewAdapterItem<BaseAdapterModel> {

        TextView emptyText;

        private CartListEmptyViewHolder(Context c, ViewGroup parent, int layoutId) {
            super(c, parent, layoutId);
            emptyText = (TextView) getView(R.id.coupon_empty_text);
        }

        @Override
        public void setData(BaseAdapterModel data, int index) {
            if (data.getData() != null) {
                String noticeTitle = (String) data.getData();
                emptyText.setText(noticeTitle);
            }
        }
    }

    /**
     * Row that only links to the coupon center; its payload is never read.
     */
    private class CouponCenterViewHolder extends RecyclerViewAdapterItem<BaseAdapterModel> {

        TextView centerClickView;

        private CouponCenterViewHolder(Context c, ViewGroup parent, int layoutId) {
            super(c, parent, layoutId);
            centerClickView = (TextView) getView(R.id.coupon_center_text);
        }

        @Override
        public void setData(BaseAdapterModel data, int index) {
            centerClickView.setOnClickListener(view -> CouponCenterActivity.startMe(mContext));
        }
    }

    //优惠券领取中心
    public class CouponItemCenterViewHolder extends RecyclerViewAdapterItem<BaseAdapterModel> {

        /**
         * Views of the coupon-center row, which shows a coupon that can be claimed and, for share
         * types 1 and 2, shared.
         */
        TextView amountTV;
        TextView nameTV;
        TextView descTV;
        TextView shareFavTV;

        RoundTextView shareTV;
        View shareFavLayout;

        RoundTextView bindStatusTV;

        public CouponItemCenterViewHolder(Context c, ViewGroup parent, int layoutId) {
            super(c, parent, layoutId);
            amountTV = (TextView) getView(R.id.coupon_amount_text);

            amountTV.getPaint().setFakeBoldText(true);
            nameTV = (TextView) getView(R.id.coupon_name_text);
            nameTV.getPaint().setFakeBoldText(true);
            descTV = (TextView) getView(R.id.coupon_desc_text);
            shareTV = (RoundTextView) getView(R.id.coupon_share_text);

            bindStatusTV = (RoundTextView) getView(R.id.coupon_bind_text);
            shareFavTV = (TextView) getView(R.id.coupon_sharefav_text);
            shareFavLayout = getView(R.id.coupon_sharefav_layout);
        }

        @Override
        public void setData(BaseAdapterModel data, int index) {
            final CouponInfo couponInfo = (CouponInfo) data.getData();

            String str = "¥" + couponInfo.fav;
            SpannableString ss = new SpannableString(str);
            ss.setSpan(new TopAlignTextSpan(AndroidUtils.dip2px(mContext, 16)),
                    0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            amountTV.setText(ss);

            nameTV.setText(couponInfo.couponDesc);
            descTV.setText(couponInfo.couponName);

            // Statuses 1 and 2 both give a disabled, grey-outlined button and differ only in
            // label. Any other status enables it: red-filled for shareType 0, otherwise white with
            // outline and text in a fixed hex colour.
            if (couponInfo.status == 1 || couponInfo.status == 2) {
                if (couponInfo.status == 1) {
                    bindStatusTV.setText("已领取");
                } else {
                    bindStatusTV.setText("已抢光");
                }
                bindStatusTV.getDelegate().setStrokeColor(mContext.getResources().getColor(R.color.c_cccccc));
                bindStatusTV.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.white));
                bindStatusTV.setTextColor(mContext.getResources().getColor(R.color.c_cccccc));
                bindStatusTV.setEnabled(false);
            } else {
                if (couponInfo.shareType == 0) {
                    bindStatusTV.setText("立即领取");
                    bindStatusTV.getDelegate().setStrokeColor(mContext.getResources().getColor(R.color.red));
                    bindStatusTV.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.red));
                    bindStatusTV.setTextColor(mContext.getResources().getColor(R.color.white));
                } else {
                    bindStatusTV.setText("自己领一张");
                    bindStatusTV.getDelegate().setStrokeColor(Color.parseColor("#FF7613"));
                    bindStatusTV.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.white));
                    bindStatusTV.setTextColor(Color.parseColor("#FF7613"));
                }
                bindStatusTV.setEnabled(true);
            }

            // The share-amount strip is hidden first and shown only for shareType 1, formatted
            // with money_format from shareFav. Share types 1 and 2 also show the share button and
            // use the center background image.
            shareFavLayout.setVisibility(View.GONE);
            if (couponInfo.shareType == 1 || couponInfo.shareType == 2) {
                shareTV.setVisibility(View.VISIBLE);
                if (couponInfo.shareType == 1) {
                    shareFavLayout.setVisibility(View.VISIBLE);
                    shareFavTV.setText(String.format(mContext.getString(R.string.money_format), couponInfo.shareFav));
                }
                itemView.setBackgroundResource(R.mipmap.ic_coupon_center_bg);
            } else {
                // INVISIBLE keeps the share button's space. The listener below is still attached,
                // but a hidden view receives no clicks.
                shareTV.setVisibility(View.INVISIBLE);
                itemView.setBackgroundResource(R.mipmap.ic_coupon_list_selcted);
            }

            // Asks the share presenter for the mini-program info of couponNo. On success the data
            // goes to shareMini and a statistics event is uploaded; otherwise the server message
            // is shown as a toast. The click event itself is logged at once, before any reply.
            shareTV.setOnClickListener(v -> {
                new SharePresenter().getShareCouponMiniInfo(mContext, couponInfo.couponNo, (responseObj, requestInfo)
                        -> {
                    if (responseObj.isSuccess()) {
                        ShareBrandResult shareBrandResult = responseObj.data;
                        shareMini(shareBrandResult);
                        StatisticsV2.getInstance().uploadCpEventV2(mContext, CpEventV2.coupon_center_share);
                    } else {
                        ToastUtils.showToast(responseObj.msg);
                    }
                });
                CpEvent.trig(CpBaseDefine.EVENT_COUPON_CENTER_SHARE);
            });

            bindStatusTV.setOnClickListener(v -> {
                // The second argument is 0 for shareType 0 and 1 for every other share type.
                new CouponPresenter(mContext).couponGet(couponInfo.couponNo, couponInfo.shareType == 0 ? 0 : 1, (responseObj, requestInfo) -> {
                    if (responseObj.isSuccess()) {
                        CouponGetResult couponGetResult = responseObj.data;

                        List<CouponInfo> couponInfos = couponGetResult.list;
                        // Only the first returned coupon is read. A null or empty list changes
                        // nothing and shows no message.
                        if (couponInfos != null && !couponInfos.isEmpty()) {
                            CouponInfo couponInfo1 = couponInfos.get(0);
                            // The bound CouponInfo is updated in place, and notifyDataSetChanged
                            // rebinds every row, so this row picks up the new status and its
                            // button style.
                            couponInfo.status = couponInfo1.status;
                            couponInfo.useBeginTime = couponInfo1.useBeginTime;
                            couponInfo.useEndTime = couponInfo1.useEndTime;
                            couponInfo.useSurplusSecond = couponInfo1.useSurplusSecond;
                            notifyDataSetChanged();

                            // A bindStatus of 1 counts as claimed: coupons with shareType 0 show a
                            // toast, and the others open the bind-success page for couponNo. Any
                            // other value shows bindMsg as a toast.
                            if (couponInfo1.bindStatus == 1) {
                                if (couponInfo.shareType == 0) {
                                    ToastUtils.showToast(mContext.getString(R.string.coupon_bind_success));
                                } else {
                                    CouponCenterBindSuccessActivity.startMe(mContext, couponInfo.couponNo);
                                }
                            } else {
                                ToastUtils.showToast(couponInfo1.bindMsg);
                            }
                        }
                    } else {
                        ToastUtils.showToast(responseObj.msg);
                    }
                });
                // Both statistics events fire on each click, whether or not the claim later
                // succeeds.
                CpEvent.trig(CpBaseDefine.EVENT_COUPON_CENTER_SELF);
                StatisticsV2.getInstance().uploadCpEventV2(mContext, CpEventV2.coupon_center_self_collecte);
            });
        }
    }

    /**
     * Downloads shareImage first. A null bitmap ends the share with no message. Otherwise the
     * mini-program object gets the title, page URL and path, and the bitmap is saved to a
     * temporary file. That file is compressed for the mini share, and the compressed path is what
     * gets shared.
     */
    private void shareMini(ShareBrandResult shareBrandResult) {
        GlideUtils.downloadImage(mContext, shareBrandResult.shareImage, (bitmap) -> {
            if (bitmap != null) {
                MiniObject miniObject = new MiniObject();
                miniObject.title = shareBrandResult.shareTitle;
                miniObject.webpageUrl = shareBrandResult.miniStoreUrl;
                miniObject.path = shareBrandResult.miniStorePath;

                String imageUrl = ShareViewUtils.saveTempBitmap(mContext, bitmap);
                ShareViewUtils.compressTempImageByMiniShare(mContext, miniObject, imageUrl,
                        (path) -> {
                            ShareViewUtils.shareMini(mContext, path, null);
                        });
            }
        });
    }

    /**
     * Returns the same list object given to setSelectedCouponSn, or null if none was set.
     */
    public List<String> getSelectedCouponSn() {
        return mSelectedCouponSn;
    }

    public void destroy() {

    }
}
