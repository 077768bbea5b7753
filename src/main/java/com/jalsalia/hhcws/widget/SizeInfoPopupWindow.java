/*
 * Shows a bottom-anchored dialog that lists a product's sizes so the user can pick quantities,
 * either to add to the cart from a product list or to edit items already in the cart.
 * show(GoodInfo) stores the product and calls updateUI, which rebuilds every view and listener
 * from mGoodInfo each time. In list mode, quantity changes only update the tips text and the
 * button state, and the add button hands mGoodInfo to the AddCartConfirmListener. In cart mode,
 * each add, update or delete goes straight to CartPresenter, and the row is refreshed from
 * mGoodInfo.sizes on success. mIsFromCart is fixed in the constructor and picks the mode.
 */
package com.jalsalia.hhcws.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.base.utils.JsonUtils;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.synerel.sdk.ui.recyclerview.DividerItemDecoration;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.cart.adapter.SizeListAdapter;
import com.jalsalia.hhcws.cart.model.GoodInfo;
import com.jalsalia.hhcws.cart.model.SizeInfo;
import com.jalsalia.hhcws.cart.model.param.AddCartParam;
import com.jalsalia.hhcws.cart.presenter.CartPresenter;
import com.jalsalia.hhcws.cart.support.CartSupport;
import com.jalsalia.hhcws.productlist.activity.ViewSizeTableActivity;
import com.jalsalia.hhcws.productlist.model.CouponInfo;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.statistics.CpEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品尺码---popupwondow弹窗
 */
public class SizeInfoPopupWindow {

    private Context mContext;
    private View mRootView;
    private Dialog mWindowDialog;
    private GoodInfo mGoodInfo;
    private AddCartConfirmListener mAddCartConfirmListener;

    private boolean mIsFromCart;  //是否来源于购物车
    /**
     * Optional status copied into the statistics event in updateCartButton; it is left out of the
     * event when empty or null.
     */
    private String couponStatus;

    /**
     * Receives the product when the user confirms; its quantities are whatever the size rows hold
     * at that moment.
     */
    public interface AddCartConfirmListener {
        void addToCart(GoodInfo info);
    }

    public SizeInfoPopupWindow(Context ctx, boolean isFromCart) {
        this.mIsFromCart = isFromCart;
        mContext = ctx;
        mRootView = LayoutInflater.from(ctx).inflate(R.layout.popupwindow_choose_size, null);
        mWindowDialog = new Dialog(mContext, R.style.SelectPopTheme);
        mWindowDialog.setCancelable(true);
        mWindowDialog.setCanceledOnTouchOutside(true);
        mWindowDialog.setContentView(mRootView);
        Window window = mWindowDialog.getWindow();
        if (null != window) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Full display width and two thirds of its height, e.g. a 2400 px tall display gives a
            // 1600 px dialog, pinned to the bottom centre.
            params.width = AndroidUtils.getDisplayWidth();
            params.height = AndroidUtils.getDisplayHeight() * 2 / 3;
            window.setAttributes(params);
            window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        }
        //添加屏蔽，防止穿透点击
        mRootView.setClickable(true);
        mRootView.setFocusable(true);
        mRootView.setFocusableInTouchMode(true);

        // Cancel and dismiss both route to this class's dismiss(), so back press, touch outside
        // and the close button end the same way.
        mWindowDialog.setOnCancelListener(new CompoundListenerImpl());
        mWindowDialog.setOnDismissListener(new CompoundListenerImpl());

    }

    public void setCouponStatus(String couponStatus) {
        this.couponStatus = couponStatus;
    }

    public void setAddCartConfirmListener(AddCartConfirmListener listener) {
        this.mAddCartConfirmListener = listener;
    }

    /**
     * Can be called again while open to show another product; the dialog is not re-shown, only its
     * content is rebuilt.
     */
    public void show(GoodInfo goodInfo) {
        mGoodInfo = goodInfo;
        if (!mWindowDialog.isShowing()) {
            mWindowDialog.show();
        }

        updateUI();
    }

    private void updateUI() {
        // With no product the dialog still opens but keeps whatever views were set before.
        if (null == mGoodInfo) {
            return;
        }

        ImageButton closeButton = (ImageButton) mRootView.findViewById(R.id.close_button);
        closeButton.setOnClickListener(v -> dismiss());

        ImageView logoView = (ImageView) mRootView.findViewById(R.id.product_logo);
        GlideUtils.loadRoundedCornersImage(mContext, mGoodInfo.goodImage, R.mipmap.ic_logo_default, logoView, 8);

        TextView productName = (TextView) mRootView.findViewById(R.id.product_name);
        productName.setText(getGoodName(mGoodInfo));

        TextView colorName = (TextView) mRootView.findViewById(R.id.product_color);
        if (mGoodInfo != null && !TextUtils.isEmpty(mGoodInfo.color)) {
            colorName.setVisibility(View.VISIBLE);
            colorName.setText(mGoodInfo.color);
        } else {
            colorName.setVisibility(View.GONE);
        }

        SizeListAdapter sizeListAdapter = new SizeListAdapter(mContext, R.layout.item_list_size);
        sizeListAdapter.setCartSize(mIsFromCart);
        sizeListAdapter.setFromCartPopup(mIsFromCart);
        sizeListAdapter.setFromWindow(true);

        RecyclerView sizeRecyclerView = (RecyclerView) mRootView.findViewById(R.id.size_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        sizeRecyclerView.setLayoutManager(linearLayoutManager);

        // Only non-null sizes that are available and have a chosen quantity or stock are listed,
        // e.g. an available size with num 0 and stock 0 is dropped while one with num 2 and stock
        // 0 stays. mGoodInfo.sizes must not be null here.
        List<SizeInfo> sizeInfoList = new ArrayList<>();
        for (int i = 0; i < mGoodInfo.sizes.size(); i++) {
            SizeInfo sizeInfo = mGoodInfo.sizes.get(i);
            if (null != sizeInfo && (sizeInfo.num > 0 || sizeInfo.stock > 0) && sizeInfo.available) {
                sizeInfoList.add(sizeInfo);
            }
        }
        sizeListAdapter.updateData(sizeInfoList);
        sizeRecyclerView.setAdapter(sizeListAdapter);

        sizeRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, 1));
        // List mode keeps quantities locally and only recounts them; cart mode sends every edit to
        // the server at once.
        if (!mIsFromCart) {
            sizeListAdapter.setSizeUpdateListener(sizeInfo -> {
                // 点击加号，将数值保存
                // 更新加入购物车按钮的显示
                updateCartButton(sizeInfoList);
            });
        } else {
            sizeListAdapter.setSizeEditListener(new SizeListAdapter.SizeEditListener() {
                @Override
                public void addCart(final SizeInfo sizeInfo) {

                    SimpleProgressDialog.show(mContext);

                    // Only the tapped size is sent, and only when it has both a quantity and
                    // stock; otherwise an empty map is serialized.
                    Map<String, Integer> sizeMap = new HashMap<String, Integer>();
                    if (sizeInfo.num > 0 && sizeInfo.stock > 0) {
                        sizeMap.put(sizeInfo.sizeId, sizeInfo.num);
                    }

                    CartPresenter.CartBuryPointInfo buryPointInfo = new CartPresenter.CartBuryPointInfo();
                    buryPointInfo.buryPointName = "wdg_add_cart_cart_list";
                    buryPointInfo.adId = mGoodInfo.adId;
                    buryPointInfo.goodsId = mGoodInfo.goodId;

                    CartPresenter presenter = new CartPresenter(mContext);

                    AddCartParam param = new AddCartParam();
                    param.warehouse = BaseConfig.WAREHOUSE;
                    param.sizeInfo = JsonUtils.parseObj2Json(sizeMap);

                    // Coupon numbers from both lists are joined with commas, e.g. A1 and V2 give
                    // "A1,V2"; with none, the field is left unset.
                    ArrayList<String> couponNos = new ArrayList<String>();
                    if (null != mGoodInfo.couponList) {
                        for (CouponInfo couponInfo : mGoodInfo.couponList) {
                            couponNos.add(couponInfo.couponNo);
                        }
                    }
                    if (null != mGoodInfo.vipCouponList) {
                        for (CouponInfo couponInfo : mGoodInfo.vipCouponList) {
                            couponNos.add(couponInfo.couponNo);
                        }
                    }
                    if (couponNos.size() != 0) {
                        param.couponNos = TextUtils.join(",", couponNos);
                    }

                    param.goodsId = mGoodInfo.goodId;
                    presenter.addCart(buryPointInfo, param, result -> {
                        // Rows are refreshed only when the result check returns 3; any other
                        // result leaves the row as it was.
                        if (CartSupport.getInstance().isUpdateCartSuccess(result) == 3) {
                            updateSizeInfo(sizeListAdapter, sizeInfo);
                        }
                    });
                }

                @Override
                public void updateCart(SizeInfo sizeInfo) {
                    SimpleProgressDialog.show(mContext);
                    CartPresenter presenter = new CartPresenter(mContext);
                    presenter.updateCart(NumberUtils.getLong(sizeInfo.sizeId), sizeInfo.num, result -> {
                        if (CartSupport.getInstance().isUpdateCartSuccess(result) == 3) {
                            updateSizeInfo(sizeListAdapter, sizeInfo);
                        }
                    });
                }

                @Override
                public void deleteCart(SizeInfo sizeInfo) {
                    SimpleProgressDialog.show(mContext);
                    CartPresenter presenter = new CartPresenter(mContext);
                    presenter.deleteCart(
                            sizeInfo.sizeId,
                            result -> {
                                if (CartSupport.getInstance().isUpdateCartSuccess(result) == 3) {
                                    updateSizeInfo(sizeListAdapter, sizeInfo);
                                }
                            });
                    // 删除购物车后调用
                    presenter.deleteTrig(mGoodInfo.goodId);
                }
            });
        }

        final RelativeLayout cartAddView = (RelativeLayout) mRootView.findViewById(R.id.cart_add_view);
        // Starts disabled; in list mode updateCartButton enables it once the total is above zero,
        // and in cart mode it is enabled further down.
        cartAddView.setEnabled(false);
        cartAddView.setOnClickListener(v -> {
            // In cart mode the tap only closes the dialog, since edits were already sent.
            if (mAddCartConfirmListener != null && !mIsFromCart) {
                mAddCartConfirmListener.addToCart(mGoodInfo);
            }
            dismiss();
        });

        TextView addSizeButton = (TextView) mRootView.findViewById(R.id.cart_addsize_button);
        // In list mode the button adds one unit, or the minimum, to every size; in cart mode it
        // passes the product to the listener without closing the dialog.
        addSizeButton.setOnClickListener(v -> {
            if (!mIsFromCart) {
                listBuyAll(sizeListAdapter, sizeInfoList);
            }

            if (mIsFromCart) {
                if (mAddCartConfirmListener != null) {
                    mAddCartConfirmListener.addToCart(mGoodInfo);

                }
            }
        });

        TextView viewSizeTable = (TextView) mRootView.findViewById(R.id.view_sizetable_text);
        if (!TextUtils.isEmpty(mGoodInfo.sizeTableId)) {
            viewSizeTable.setVisibility(View.VISIBLE);
        } else {
            viewSizeTable.setVisibility(View.GONE);
        }

        viewSizeTable.setOnClickListener(v -> ViewSizeTableActivity.startMe(mContext, mGoodInfo.sizeTableId, mGoodInfo.sizeTableImage));
        // Cart mode turns the add view into a plain confirm button with no tips.
        if (mIsFromCart) {
            cartAddView.setEnabled(true);
            ((TextView) mRootView.findViewById(R.id.cart_tips_text)).setText("");
            ((TextView) mRootView.findViewById(R.id.cart_add_button)).setText(mContext.getString(R.string.button_confirm));
        }

        TextView unSaleText = (TextView) mRootView.findViewById(R.id.cart_unsale_text);
        // A non-empty off-sale text replaces both buttons, so nothing can be added.
        if (!TextUtils.isEmpty(mGoodInfo.unSaleDateTimeFormat)) {
            unSaleText.setVisibility(View.VISIBLE);
            unSaleText.setText(mGoodInfo.unSaleDateTimeFormat);
            cartAddView.setVisibility(View.GONE);
            addSizeButton.setVisibility(View.GONE);
        } else {
            unSaleText.setVisibility(View.GONE);
            cartAddView.setVisibility(View.VISIBLE);
            addSizeButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新加入购物车按钮
     *
     * @param sizeInfoList
     */
    private void updateCartButton(List<SizeInfo> sizeInfoList) {
        // Sums num over the listed sizes, e.g. 2, 0 and 3 give 5, and the tips text then shows 5
        // through cart_size_add_tips.
        int total = 0;
        for (SizeInfo value : sizeInfoList) {
            total += value.num;
        }

        TextView tipsTextView = (TextView) mRootView.findViewById(R.id.cart_tips_text);
        RelativeLayout cartAddView = (RelativeLayout) mRootView.findViewById(R.id.cart_add_view);
        if (total <= 0) {
            tipsTextView.setText("");
            cartAddView.setEnabled(false);
        } else {
            cartAddView.setEnabled(true);
            tipsTextView.setText(String.format(mContext.getString(R.string.cart_size_add_tips), String.valueOf(total)));
        }
        // The statistics event is sent on every change, including when the total drops to 0, and
        // size_ids holds every listed size, not only those with a quantity.
        HashMap<String, Object> map = new HashMap<>();
        map.put("brand_name", mGoodInfo.brandName);
        map.put("ad_id", mGoodInfo.adId);
        map.put("goods_id", mGoodInfo.goodId);
        map.put("goods_name", mGoodInfo.goodName);
        map.put("size_ids", Utils.appendExtraCommaInListItem(sizeInfoList, sizeInfo -> sizeInfo.sizeId));
        map.put("total", String.valueOf(total));
        if (!TextUtils.isEmpty(couponStatus)) {
            map.put("coupon_status", couponStatus);
        }

        CpEvent.trig(CpBaseDefine.EVENT_GOOD_LIST_ADD_CART, map);
    }

    private void listBuyAll(SizeListAdapter adapter, List<SizeInfo> sizeInfoList) {
        for (SizeInfo value : sizeInfoList) {
            // Sizes at or above buyMaxNum are skipped. Below the minimum, the minimum is added to
            // num rather than set, e.g. with min 3 and max 10: num 0 becomes 3, num 1 becomes 4,
            // num 3 becomes 4, and num 10 stays.
            if (value.num < value.buyMaxNum) {
                if (value.num >= value.buyMinNum) {
                    value.num += 1;
                } else {
                    value.num += value.buyMinNum;
                }
            }
        }

        // Recounts before redrawing so the tips and button match the new quantities.
        updateCartButton(sizeInfoList);

        adapter.notifyDataSetChanged();
    }

    private void updateSizeInfo(SizeListAdapter sizeListAdapter, SizeInfo sizeInfo) {
        // 重新刷新数量
        SizeInfo latestSize = null;
        // Looks up the tapped size by sizeId in mGoodInfo.sizes and copies its stock and num into
        // the matching adapter row; nothing changes if either lookup fails. The sizeId of every
        // compared size must be non-null.
        for (int i = 0; i < mGoodInfo.sizes.size(); i++) {
            SizeInfo currentSize = mGoodInfo.sizes.get(i);
            if (currentSize != null && sizeInfo != null && currentSize.sizeId.equals(sizeInfo.sizeId)) {
                latestSize = currentSize;
                break;
            }
        }
        if (latestSize == null) {
            return;
        }

        List<SizeInfo> updateList = sizeListAdapter.getDataSource();
        for (SizeInfo value : updateList) {
            if (value.sizeId.equals(latestSize.sizeId)) {
                // 栈库存数以后台为准
                value.stock = latestSize.stock;
                value.num = latestSize.num;
                sizeListAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    private String getGoodName(GoodInfo goodInfo) {
        // The product id prefix is replaced, not extended, by the minimum-purchase tip when the
        // first size needs more than one unit, e.g. buyMinNum 3 gives the tip with 3 followed by
        // the name.
        String prefix = Utils.getProductId(mGoodInfo.goodId) + " ";

        if (mGoodInfo.sizes != null && !mGoodInfo.sizes.isEmpty()) {
            SizeInfo firstSize = mGoodInfo.sizes.get(0);
            if (firstSize.buyMinNum > 1) {
                prefix = String.format(mContext.getString(R.string.cart_buymin_tips), String.valueOf(firstSize.buyMinNum));
            }
        }
        return prefix + goodInfo.goodName;
    }


    //消失
    public void dismiss() {
        mWindowDialog.dismiss();
    }

    /**
     * Installed as both the cancel and the dismiss listener in the constructor.
     */
    private class CompoundListenerImpl implements DialogInterface.OnDismissListener, DialogInterface.OnCancelListener {

        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            SizeInfoPopupWindow.this.dismiss();
        }

        @Override
        public void onCancel(DialogInterface dialogInterface) {
            SizeInfoPopupWindow.this.dismiss();
        }
    }
}
