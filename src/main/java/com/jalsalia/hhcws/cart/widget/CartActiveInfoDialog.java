/*
 * Shows a bottom-anchored dialog that breaks down cart amounts: goods total, activity discount,
 * coupon discount and total discount. The constructor builds, sizes and positions the dialog once,
 * and show() fills the rows from an AmountInfo on every call. Back, an outside tap, the close
 * button and direct calls all end in dismiss(). That method closes the dialog and then tells the
 * DialogDimissListener.
 */
package com.jalsalia.hhcws.cart.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.NumberUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.cart.model.AmountInfo;

/**
 * 购物车金额优惠明细浮层
 */

public class CartActiveInfoDialog {

    private final View mRootView;
    private final Dialog mWindowDialog;
    /**
     * Told each time the dialog closes. It may be null, and dismiss() checks for that.
     */
    private final DialogDimissListener mDialogDimissListener;

    /**
     * Kept only to read the money format string when the amounts are filled in.
     */
    private final Context mContext;


    /**
     * constructor of CartActiveInfoDialog
     *
     * @param context the Context
     * @param dialogDimissListener notified when the dialog is dismissed
     */
    public CartActiveInfoDialog(Context context, DialogDimissListener dialogDimissListener) {
        mDialogDimissListener = dialogDimissListener;
        mContext = context;
        mRootView = LayoutInflater.from(context).inflate(R.layout.dialog_cart_activeinfo, null);

        mWindowDialog = new Dialog(context, R.style.Dialog_Transparent);
        // The dialog can be closed with the back key or by a tap outside it. Both paths reach the
        // cancel listener attached below.
        mWindowDialog.setCancelable(true);
        mWindowDialog.setCanceledOnTouchOutside(true);
        mWindowDialog.setContentView(mRootView);

        Window window = mWindowDialog.getWindow();
        // Without a window the constructor stops here. The size, the position and both close
        // listeners are then never applied, so closes made through the back key or an outside tap
        // do not notify the outer listener.
        if (window == null) {
            return;
        }
        // The dialog spans the full display width and is 292dp tall. With bottom gravity, a y of
        // 126dp lifts it that far above the bottom edge.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = AndroidUtils.getDisplayWidth();
        layoutParams.height = AndroidUtils.dip2px(context, 292);
        layoutParams.y = AndroidUtils.dip2px(context, 126);
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.BOTTOM);

        mRootView.setClickable(true);
        mRootView.setFocusable(true);
        mRootView.setFocusableInTouchMode(true);

        CompoundListenerImpl compoundListener = new CompoundListenerImpl();
        mWindowDialog.setOnCancelListener(compoundListener);
        mWindowDialog.setOnDismissListener(compoundListener);
    }

    /**
     * Both the cancel and the dismiss callbacks are routed to the outer dismiss(), so the listener
     * also hears of closes that were not started in code. One close can reach the listener more
     * than once.
     */
    private class CompoundListenerImpl implements DialogInterface.OnDismissListener,DialogInterface.OnCancelListener{

        @Override
        public void onDismiss(DialogInterface dialog) {
            dismiss();
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            dismiss();
        }
    }

    /**
     * amountInfo must not be null, because its fields are read directly. The rows are filled again
     * on every call, even when the dialog is already showing.
     */
    public void show(AmountInfo amountInfo){
        if (mWindowDialog != null && !mWindowDialog.isShowing()) {
            mWindowDialog.show();

        }
        // The close button is wired again on each show, and it goes through dismiss() so the outer
        // listener is notified.
        mRootView.findViewById(R.id.dialog_activeinfo_close).setOnClickListener(view -> dismiss());
        TextView goods_amount = (TextView) mRootView.findViewById(R.id.dialog_activeinfo_goods_amount);
        goods_amount.setText(String.format(mContext.getString(R.string.money_format),amountInfo.goodsTotalPrice));
        View activeLayout = mRootView.findViewById(R.id.dialog_activeinfo_active_layout);
        // The activity row is hidden when the value is empty or reads as zero or less through
        // NumberUtils.getDouble, so "0" hides it and "5" shows it.
        if(TextUtils.isEmpty(amountInfo.activeFavTotal) || NumberUtils.getDouble(amountInfo.activeFavTotal) <= 0){
            activeLayout.setVisibility(View.GONE);
        }else{
            activeLayout.setVisibility(View.VISIBLE);
            TextView active_amount = (TextView) mRootView.findViewById(R.id.dialog_activeinfo_active_amount);
            active_amount.setText(String.format(mContext.getString(R.string.money_format),amountInfo.activeFavTotal));
        }

        View couponLayout = mRootView.findViewById(R.id.dialog_activeinfo_coupon_layout);
        // The coupon row follows the same rule as the activity row: it is hidden when the value is
        // empty or not positive.
        if(TextUtils.isEmpty(amountInfo.pmsCouponTotal) || NumberUtils.getDouble(amountInfo.pmsCouponTotal) <= 0){
            couponLayout.setVisibility(View.GONE);
        }else{
            couponLayout.setVisibility(View.VISIBLE);
            TextView coupon_amount = (TextView) mRootView.findViewById(R.id.dialog_activeinfo_coupon);
            coupon_amount.setText(String.format(mContext.getString(R.string.money_format),amountInfo.pmsCouponTotal));
        }


        TextView active_total = (TextView) mRootView.findViewById(R.id.dialog_activeinfo_total);
        // The total discount is always shown, whatever its value, unlike the two optional rows
        // above.
        active_total.setText(String.format(mContext.getString(R.string.money_format),amountInfo.orderFavTotal));

    }

    /**
     * dismiss dialog; <br/>
     */
    public void dismiss() {
        // Calling this on a dialog that is not showing still notifies the listener.
        if (mWindowDialog != null) {
            mWindowDialog.dismiss();
        }

        if (mDialogDimissListener != null) {
            mDialogDimissListener.dismiss();
        }
    }

    public interface DialogDimissListener {
        void dismiss();
    }
}
