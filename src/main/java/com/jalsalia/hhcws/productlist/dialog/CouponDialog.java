/*
 * A full-width bottom dialog that lists coupons in a RecyclerView and can also stack VIP activity
 * rows below them. A coupon tap is passed through the adapter to the caller's
 * DialogCouponCallListener along with the login flag. The show methods open the dialog if it is
 * hidden and then rebuild the sections they are given. refresh redraws the current coupon adapter
 * in place, and dismiss closes the dialog.
 */
package com.jalsalia.hhcws.productlist.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.adapter.DialogCouponAdapter;
import com.jalsalia.hhcws.productlist.interfaces.DialogCouponCallListener;
import com.jalsalia.hhcws.productlist.model.CouponInfo;
import com.jalsalia.hhcws.productlist.model.VipActiveInfo;
import com.jalsalia.hhcws.productlist.widget.ProductActiveItemView;
import com.jalsalia.hhcws.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * classname:   CouponDialog
 */
public class CouponDialog {

    private final View mRootView;
    private final Context mContext;
    private final Dialog mWindowDialog;
    private DialogCouponAdapter mAdapter;
    /**
     * This listener may be null, and the adapter callback checks for that before forwarding a tap.
     */
    private final DialogCouponCallListener mDialogCouponCallListener;

    public CouponDialog(Context context, DialogCouponCallListener dialogCouponCallListener) {
        mContext = context;
        mDialogCouponCallListener = dialogCouponCallListener;

        // The view is inflated without a parent, and its size is set through the window attributes
        // below instead.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.dialog_coupon, null);
        mWindowDialog = new Dialog(context, R.style.Dialog_Transparent);
        mWindowDialog.setCancelable(true);
        mWindowDialog.setCanceledOnTouchOutside(true);
        mWindowDialog.setContentView(mRootView);
        Window window = mWindowDialog.getWindow();
        // If there is no window, the constructor returns early. The size, the gravity, the root
        // view flags and the cancel and dismiss listeners are then never applied, but show still
        // works.
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        // The dialog is the full display width and 462dp high, anchored to the bottom of the
        // screen.
        lp.width = AndroidUtils.getDisplayWidth();
        lp.height = AndroidUtils.dip2px(context, 462);
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);

        mRootView.setClickable(true);
        mRootView.setFocusable(true);
        mRootView.setFocusableInTouchMode(true);
        // One listener class handles both cancel and dismiss, and each case calls this class's
        // dismiss().
        mWindowDialog.setOnCancelListener(new CompoundListenerImpl());
        mWindowDialog.setOnDismissListener(new CompoundListenerImpl());

    }

    /**
     * couponInfos is iterated directly by setCouponData, so it must not be null. Every call
     * rebuilds the coupon list, even when the dialog is already showing.
     */
    public void show(List<CouponInfo> couponInfos) {
        if (mWindowDialog != null && !mWindowDialog.isShowing()) {
            mWindowDialog.show();
        }

        mRootView.findViewById(R.id.dialog_confirm_button).setOnClickListener(v -> dismiss());

        setCouponData(couponInfos);

    }

    public void show(List<CouponInfo> couponInfos, List<VipActiveInfo> activeInfos) {
        if (mWindowDialog != null && !mWindowDialog.isShowing()) {
            mWindowDialog.show();
        }

        mRootView.findViewById(R.id.dialog_confirm_button).setOnClickListener(v -> dismiss());

        // Each section is filled only when ListUtils.emptyList reports it non-empty. A skipped
        // section keeps whatever an earlier show left in it.
        if (!ListUtils.emptyList(couponInfos)) {
            setCouponData(couponInfos);
        }

        if (!ListUtils.emptyList(activeInfos)) {
            setActiveData(activeInfos);
        }

    }


    /**
     * Each call makes the title visible and installs a new layout manager and a new adapter.
     * mAdapter is replaced, and refresh then works on the new adapter.
     */
    private void setCouponData(List<CouponInfo> couponInfos) {
        mRootView.findViewById(R.id.dialog_couponlist_title).setVisibility(View.VISIBLE);
        RecyclerView recyclerView = (RecyclerView) mRootView.findViewById(R.id.dialog_coupon_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        List<BaseAdapterModel<CouponInfo>> models = new ArrayList<>();
        for (CouponInfo couponInfo : couponInfos) {
            BaseAdapterModel<CouponInfo> model = new BaseAdapterModel<CouponInfo>();
            model.setData(couponInfo);
            models.add(model);
        }

        mAdapter = new DialogCouponAdapter(mContext, models);
        // The adapter callback wraps the outer listener, so a dialog built with a null listener
        // ignores coupon taps.
        mAdapter.setDialogCouponCallListener((isLoggedIn, couponInfo) -> {
            if (mDialogCouponCallListener != null) {
                mDialogCouponCallListener.onCall(isLoggedIn, couponInfo);
            }
        });
        recyclerView.setAdapter(mAdapter);

    }

    private void setActiveData(List<VipActiveInfo> vipActiveItems) {
        if (vipActiveItems == null || vipActiveItems.isEmpty()) {
            return;
        }
        mRootView.findViewById(R.id.dialog_active_layout).setVisibility(View.VISIBLE);
        LinearLayout productActiveLayout = (LinearLayout) mRootView.findViewById(R.id.dialog_active_content_layout);
        // Old rows are removed first, so calling show again replaces the activity rows instead of
        // adding them twice.
        productActiveLayout.removeAllViews();

        for (VipActiveInfo vipActiveItem : vipActiveItems) {
            ProductActiveItemView productActiveItemView = new ProductActiveItemView(mContext);
            productActiveItemView.setData(vipActiveItem);
            productActiveLayout.addView(productActiveItemView);

        }
    }

    /**
     * This only redraws the existing models and does not load new data. It does nothing until a
     * coupon list has been set.
     */
    public void refresh() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void dismiss() {
        if (mWindowDialog != null) {
            mWindowDialog.dismiss();
        }
    }

    private class CompoundListenerImpl implements DialogInterface.OnDismissListener,
            DialogInterface.OnCancelListener {

        @Override
        public void onDismiss(DialogInterface dialog) {
            dismiss();
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            dismiss();
        }
    }
}
