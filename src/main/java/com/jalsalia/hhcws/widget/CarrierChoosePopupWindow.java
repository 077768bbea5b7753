/*
 * Shows a list of carriers in a bottom-anchored dialog and reports the one the user taps. The
 * constructor builds the dialog once, at full screen width and two thirds of screen height. Each
 * show call rebuilds the RecyclerView adapter from the given list. Tapping a row closes the
 * dialog, passes its CarriersInfo to the registered CarrierItemSelectedListener and then sets that
 * entry's isSelected flag, so the next show of the same list draws it in the main color. Cancel
 * and dismiss callbacks from the dialog are both routed to dismiss.
 */
package com.jalsalia.hhcws.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.ui.recyclerview.CommonRecyclerViewAdapter;
import com.synerel.sdk.ui.recyclerview.RecyclerViewAdapterItem;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.returnorder.model.CarriersInfo;

import java.util.List;

/**
 * 选择物流公司弹窗
 *
 */
public class CarrierChoosePopupWindow {

    private Dialog mWindowDialog;
    private View mRootView;
    private Context mContext;
    private CarrierItemSelectedListener mCarrierItemSelectedListener;

    public CarrierChoosePopupWindow(Context context) {
        mContext = context;
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_choose_carrier, null);
        mWindowDialog = new Dialog(mContext, R.style.SelectPopTheme);
        mWindowDialog.setCancelable(true);
        mWindowDialog.setCanceledOnTouchOutside(true);
        mWindowDialog.setContentView(mRootView);
        Window window = mWindowDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = AndroidUtils.getDisplayWidth();
            // Two thirds of the display height: a 1920 px tall display gives a 1280 px dialog.
            params.height = AndroidUtils.getDisplayHeight() * 2 / 3;
            window.setAttributes(params);

            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }

        mRootView.setClickable(true);
        mRootView.setFocusable(true);
        mRootView.setFocusableInTouchMode(true);
        mWindowDialog.setOnCancelListener(new CompoundListenerImpl());
        mWindowDialog.setOnDismissListener(new CompoundListenerImpl());
    }

    public void setCarrierItemSelectedListener(CarrierItemSelectedListener mCarrierItemSelectedListener) {
        this.mCarrierItemSelectedListener = mCarrierItemSelectedListener;
    }

    public void show(List<CarriersInfo> data) {
        // A null or empty list returns without touching the dialog. A closed dialog stays closed,
        // and an open one keeps its old rows.
        if (data == null || data.isEmpty()) {
            return;
        }
        // The dialog is shown only once; a second call while it is open just refreshes the rows
        // below.
        if (!mWindowDialog.isShowing()) {
            mWindowDialog.show();
        }
        updateUI(data);
    }

    private void updateUI(List<CarriersInfo> data) {
        // updateUI runs on every show. The close button and layout manager are set again each
        // time, and a new adapter replaces the previous one.
        ImageButton closeButton = mRootView.findViewById(R.id.carrier_close_imagebutton);
        closeButton.setOnClickListener(v -> dismiss());
        RecyclerView recyclerView = mRootView.findViewById(R.id.carrier_recyclerview);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        CarrierListAdapter adapter = new CarrierListAdapter(mContext, data);
        recyclerView.setAdapter(adapter);
    }

    public void dismiss() {
        mWindowDialog.dismiss();
    }

    private class CarrierListAdapter extends CommonRecyclerViewAdapter<CarriersInfo> {

        private CarrierListAdapter(Context context, List<CarriersInfo> data) {
            super(context, data);
        }

        @Override
        public RecyclerViewAdapterItem initAdapterItem(ViewGroup parent, int viewType) {
            return new CarrierViewHolder(mContext, parent, R.layout.item_carrier);
        }

        private class CarrierViewHolder extends RecyclerViewAdapterItem<CarriersInfo> {
            /**
             * Field initializers run after the super constructor returns, so getView is called
             * once the item has been built from the layout id.
             */
            TextView tvName = getView(R.id.carrier_item_name);
            View divider = getView(R.id.carrier_item_divider);

            private CarrierViewHolder(Context context, ViewGroup parent, int layoutId) {
                super(context, parent, layoutId);
            }

            @Override
            public void setData(CarriersInfo info, int position) {
                tvName.setText(info.custName);
                // Hides the divider under the final row: with four carriers, position 3 equals the
                // count minus one.
                if (position == CarrierListAdapter.this.getAdapterItemCount() - 1) {
                    divider.setVisibility(View.GONE);
                } else {
                    divider.setVisibility(View.VISIBLE);
                }
                if (info.isSelected) {
                    tvName.setTextColor(CarrierListAdapter.this.mContext.getResources().getColor(R.color.sdk_color_main));
                } else {
                    tvName.setTextColor(CarrierListAdapter.this.mContext.getResources().getColor(R.color.c_666666));

                }
                // Dismisses before notifying, and marks the tapped entry selected only after the
                // listener returns, so the listener still sees the entry's previous flag. Flags on
                // other entries are left as they were.
                itemView.setOnClickListener(v -> {
                    CarrierChoosePopupWindow.this.dismiss();
                    if (mCarrierItemSelectedListener != null) {
                        mCarrierItemSelectedListener.onSelected(info);
                    }
                    info.isSelected = true;
                });
            }
        }

    }

    /**
     * Registered for both cancel and dismiss; each callback closes the dialog through dismiss.
     */
    private class CompoundListenerImpl implements DialogInterface.OnDismissListener, DialogInterface.OnCancelListener {
        @Override
        public void onDismiss(DialogInterface dialog) {
            dismiss();
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            dismiss();
        }
    }

    public interface CarrierItemSelectedListener {
        void onSelected(CarriersInfo info);
    }
}
