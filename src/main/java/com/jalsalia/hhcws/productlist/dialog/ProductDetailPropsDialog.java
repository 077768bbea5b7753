/*
 * Builds and shows a bottom-anchored dialog that lists a product's 货号 and its key/value properties
 * as rows. The constructor inflates the layout once and sizes the window. show() opens the dialog
 * if it is hidden, then rebuilds the rows from the given GoodsBean. The complete button,
 * cancelling and dismissal all route to dismiss().
 */
package com.jalsalia.hhcws.productlist.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.model.GoodsBean;

import java.util.Map;

public class ProductDetailPropsDialog {

    private Context mContext;
    private View mRootView;
    private Dialog mWindowDialog;

    public ProductDetailPropsDialog(Context context) {
        this.mContext = context;
        // Inflated once with no parent, so the same root view is reused by every later show, which
        // is why updateUI clears its rows first.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_product_detail_props, null);

        mWindowDialog = new Dialog(mContext, R.style.SelectPopTheme);
        mWindowDialog.setCancelable(true);
        mWindowDialog.setCanceledOnTouchOutside(true);
        mWindowDialog.setContentView(mRootView);
        Window window = mWindowDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // The width spans the whole display, while the height is a fixed 360 passed through
            // AndroidUtils.dip2px, so it does not grow with the number of rows.
            attributes.width = AndroidUtils.getDisplayWidth();
            attributes.height = AndroidUtils.dip2px(mContext, 360.0F);
            window.setAttributes(attributes);
            // This anchors the sheet to the bottom edge, centered horizontally.
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }

        mRootView.setClickable(true);
        mRootView.setFocusable(true);
        mRootView.setFocusableInTouchMode(true);

        mWindowDialog.setOnCancelListener(new CompoundListenerImpl());
        mWindowDialog.setOnDismissListener(new CompoundListenerImpl());
    }

    /**
     * A second call while the dialog is visible only refreshes the rows. A null bean still opens
     * the dialog but keeps the earlier rows, because updateUI returns early.
     */
    public void show(GoodsBean goodsBean) {
        if (!mWindowDialog.isShowing()) {
            mWindowDialog.show();
        }
        updateUI(goodsBean);
    }

    private void updateUI(final GoodsBean goodsBean) {
        if (goodsBean == null) {
            return;
        }
        // Rows left from an earlier show are cleared before the new rows are added.
        LinearLayout contentLayout = (LinearLayout) mRootView.findViewById(R.id.detail_prop_item_content);
        contentLayout.removeAllViews();

        // The 货号 row is added only for a non-empty sn and always comes before the property rows.
        if (!TextUtils.isEmpty(goodsBean.getSn())) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.detail_props_item, null);
            TextView keyTv = (TextView) itemView.findViewById(R.id.detail_props_item_key_tv);
            TextView valueTv = (TextView) itemView.findViewById(R.id.detail_props_item_value_tv);
            keyTv.setText("货号");
            valueTv.setText(goodsBean.getSn());
            contentLayout.addView(itemView);

            // When no property rows will follow, this row's divider is hidden so nothing trails
            // the only row.
            if (goodsBean.getGoodProps() == null || goodsBean.getGoodProps().isEmpty()) {
                itemView.findViewById(R.id.detail_props_item_divider).setVisibility(View.GONE);
            }
        }

        // A null map adds no rows and an empty map adds none either. The rows follow the iteration
        // order of whatever Map implementation the bean returns.
        if (goodsBean.getGoodProps() != null) {
            for (Map.Entry<String, String> entry : goodsBean.getGoodProps().entrySet()) {
                View itemView = LayoutInflater.from(mContext).inflate(R.layout.detail_props_item, null);
                TextView keyTv = (TextView) itemView.findViewById(R.id.detail_props_item_key_tv);
                TextView valueTv = (TextView) itemView.findViewById(R.id.detail_props_item_value_tv);
                keyTv.setText(entry.getKey());
                valueTv.setText(entry.getValue());
                contentLayout.addView(itemView);
            }
        }

        // The listener is set again on each update and replaces the previous one, so there is only
        // one handler.
        mRootView.findViewById(R.id.detail_props_complete_button).setOnClickListener(view -> dismiss());
    }

    public void dismiss() {
        mWindowDialog.dismiss();
    }

    /**
     * Compound listeners
     */
    private class CompoundListenerImpl implements
            DialogInterface.OnDismissListener,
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
