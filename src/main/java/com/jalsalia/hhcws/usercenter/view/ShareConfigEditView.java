/*
 * Shows a fixed-size modal dialog in which the user sets one pricing rule for a share config: a
 * discount out of 10, a percentage markup, or a fixed price. show() stores the listener, loads the
 * given model into the matching field through initShareConfig, then opens the dialog. The three
 * check boxes act as one choice, kept in step by click and touch handlers. On confirm, the checked
 * box picks which of priceSelected, addSelected or saleSelected writes value, title and type back
 * into that same model object, which is then passed to the listener. Input limits on the discount
 * and markup fields are set once, in editLimitInput during construction.
 */
package com.jalsalia.hhcws.usercenter.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.usercenter.model.ShareConfigModel;
import com.jalsalia.hhcws.utils.AppUtils;

import java.text.DecimalFormat;

public class ShareConfigEditView {
    private Context mContext;
    private Dialog mWindowDialog;
    private EditText mSaleET;
    private EditText mAddET;
    private EditText mPriceET;
    private CheckBox mSaleCB;
    private CheckBox mAddCB;
    private CheckBox mPriceCB;
    /**
     * The model passed to show(). Confirming edits this object in place and no copy is made here,
     * so the caller's instance changes too.
     */
    private ShareConfigModel mCurrentConfig;
    private ShareConfigEditListener mShareConfigEditListener;
    /**
     * Applied only to the discount field. Once the field holds three characters, any non-empty
     * insertion is refused; deletions still go through because they arrive with an empty source. A
     * first character of "." or "0" becomes "0.". After a point only one decimal digit is allowed:
     * with "8.", an insert at offset 2 gives 2 - 1 = 1, below 2, so "8.5" is accepted.
     */
    private InputFilter inputFilter = new InputFilter() {
        int decimalNumber = 1;

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            String string = source.toString();
            String dStr = dest.toString();
            if (dStr.length() >= 3) {
                return "";
            }
            if (TextUtils.isEmpty(string)) {
                return "";
            }
            if (string.equals(".") && dStr.length() == 0) {
                return "0.";
            }
            if (string.equals("0") && dStr.length() == 0) {
                return "0.";
            }
            if (dStr.contains(".")) {
                int index = dStr.indexOf(".");
                //得到小数点之后几位数字
                if (dend - index >= decimalNumber + 1) {
                    return "";
                }
            }
            return null;
        }
    };

    public interface ShareConfigEditListener {
        void onConfirm(ShareConfigModel config);
    }

    public ShareConfigEditView(Context mContext) {
        this.mContext = mContext;
        initView();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        @SuppressLint("InflateParams") View layoutView = LayoutInflater.from(mContext).inflate(R.layout.dialog_shareconfig_edit, null);
        mSaleET = layoutView.findViewById(R.id.shareconfig_sale_edit);
        mAddET = layoutView.findViewById(R.id.shareconfig_add_edit);
        mPriceET = layoutView.findViewById(R.id.shareconfig_price_edit);

        LinearLayout mSaleLayout = layoutView.findViewById(R.id.shareconfig_edit_sale_layout);
        LinearLayout mAddLayout = layoutView.findViewById(R.id.shareconfig_edit_add_layout);
        LinearLayout mPriceLayout = layoutView.findViewById(R.id.shareconfig_edit_price_layout);

        mSaleCB = layoutView.findViewById(R.id.shareconfig_sale_cb);
        mAddCB = layoutView.findViewById(R.id.shareconfig_add_cb);
        mPriceCB = layoutView.findViewById(R.id.shareconfig_price_cb);

        View mConfirm = layoutView.findViewById(R.id.dialog_cumstom_ok);
        // Dismisses first, then applies the first checked box in the order price, markup,
        // discount; with none checked, the discount branch runs. If the chosen field is empty, the
        // model keeps its old values, yet the listener is still called with it.
        mConfirm.setOnClickListener(v -> {
            if (mWindowDialog != null && mWindowDialog.isShowing()) {
                mWindowDialog.dismiss();
            }
            if (mPriceCB.isChecked()) {
                priceSelected();
            } else if (mAddCB.isChecked()) {
                addSelected();
            } else {
                saleSelected();
            }
            if (mShareConfigEditListener != null) {
                mShareConfigEditListener.onConfirm(mCurrentConfig);
            }
        });

        View mCancel = layoutView.findViewById(R.id.dialog_cumstom_cancel);
        mCancel.setOnClickListener(v -> {
            if (mWindowDialog != null && mWindowDialog.isShowing()) {
                mWindowDialog.dismiss();
            }
        });

        editLimitInput();

        // Back press and outside touches do not close it, so it closes only through the two
        // buttons or dismiss().
        mWindowDialog = new Dialog(mContext, R.style.ShareConfigDialogTheme);
        mWindowDialog.setCancelable(false);
        mWindowDialog.setCanceledOnTouchOutside(false);
        mWindowDialog.setContentView(layoutView);
        Window window = mWindowDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Fixed size of 260 by 300 dp, converted to pixels with AndroidUtils.dip2px.
            layoutParams.width = AndroidUtils.dip2px(mContext, 260);
            layoutParams.height = AndroidUtils.dip2px(mContext, 300);
            window.setAttributes(layoutParams);
            window.setGravity(Gravity.CENTER);
        }

        // Tapping a row checks its box and clears the other two, so the boxes behave like a radio
        // group.
        mSaleLayout.setOnClickListener(v -> {
            mSaleCB.setChecked(true);
            mAddCB.setChecked(false);
            mPriceCB.setChecked(false);
        });

        mAddLayout.setOnClickListener(v -> {
            mSaleCB.setChecked(false);
            mAddCB.setChecked(true);
            mPriceCB.setChecked(false);
        });

        mPriceLayout.setOnClickListener(v -> {
            mPriceCB.setChecked(true);
            mSaleCB.setChecked(false);
            mAddCB.setChecked(false);
        });

        // Touching a field selects its mode. Returning false leaves the touch to the EditText, so
        // it still takes focus and places the cursor.
        mAddET.setOnTouchListener((v, event) -> {
            mSaleCB.setChecked(false);
            mAddCB.setChecked(true);
            mPriceCB.setChecked(false);
            return false;
        });
        mSaleET.setOnTouchListener((v, event) -> {
            mSaleCB.setChecked(true);
            mAddCB.setChecked(false);
            mPriceCB.setChecked(false);
            return false;
        });
        mPriceET.setOnTouchListener((v, event) -> {
            mPriceCB.setChecked(true);
            mSaleCB.setChecked(false);
            mAddCB.setChecked(false);
            return false;
        });

        // One handler class serves both cancel and dismiss, so the soft keyboard is hidden however
        // the dialog closes.
        mWindowDialog.setOnCancelListener(new CompoundListenerImpl());
        mWindowDialog.setOnDismissListener(new CompoundListenerImpl());
    }

    private class CompoundListenerImpl implements DialogInterface.OnDismissListener, DialogInterface.OnCancelListener {

        @Override
        public void onDismiss(DialogInterface dialog) {
            dismiss();
            keyboardOff();
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            dismiss();
            keyboardOff();
        }
    }

    /**
     * Rounds the typed price to two decimals through a "0.00" string (12.5 gives "12.50"), stores
     * it as value with type 1, and builds the title from the raw text. Text that cannot be parsed
     * leaves the model untouched.
     */
    private void priceSelected() {
        String priceStr = mPriceET.getText().toString();
        if (!TextUtils.isEmpty(priceStr)) {
            double priceValue;
            try {
                priceValue = Double.parseDouble(priceStr);
            } catch (NumberFormatException e) {
                return;
            }
            String priceFactor = new DecimalFormat("0.00").format(priceValue);
            mCurrentConfig.value = NumberUtils.getDouble(priceFactor);
            mCurrentConfig.title = String.format(mContext.getString(R.string.shareconfig_edit_sale6), AppUtils
                    .getFormatPrice(priceStr));
            mCurrentConfig.type = 1;
        }
    }

    /**
     * Turns a discount out of 10 into a factor: "8.5" gives 8.5 / 10 = 0.85, stored with type 0.
     * The watcher trims entries above 10, so the factor is at most 1.0.
     */
    private void saleSelected() {
        String saleStr = mSaleET.getText().toString();
        if (!TextUtils.isEmpty(saleStr)) {
            double discount = Double.parseDouble(saleStr) / 10.0;
            String discountFactor = new DecimalFormat("0.00").format(discount);
            mCurrentConfig.value = NumberUtils.getDouble(discountFactor);
            mCurrentConfig.title = String.format(mContext.getString(R.string.shareconfig_edit_sale4), AppUtils
                    .getFormatPrice(saleStr));
            mCurrentConfig.type = 0;
        }
    }

    /**
     * Turns a markup percentage into a factor: "20" gives (100 + 20) / 100 = 1.2. It shares type 0
     * with the discount, so initShareConfig tells the two apart only by whether value is below 1.
     */
    private void addSelected() {
        String addStr = mAddET.getText().toString();
        if (!TextUtils.isEmpty(addStr)) {
            double salePrice;
            try {
                salePrice = Double.parseDouble(addStr);
            } catch (NumberFormatException e) {
                return;
            }
            mCurrentConfig.value = (100 + salePrice) / 100;
            mCurrentConfig.title = "加价" + addStr + "%";
            mCurrentConfig.type = 0;
        }
    }

    /**
     * Chooses the mode from the model. Value 0 opens an empty price field. Type 0 opens the
     * discount field when value is below 1 and the markup field otherwise. Any other type opens
     * the price field. A discount of 10, saved as 1.0, therefore reopens as a markup of 0. A null
     * model returns early and leaves mCurrentConfig null.
     */
    private void initShareConfig(ShareConfigModel config) {
        mCurrentConfig = config;
        if (mCurrentConfig == null) {
            return;
        }
        if (mCurrentConfig.value == 0) {
            mPriceET.setText("");
            mPriceCB.setChecked(true);
            mSaleCB.setChecked(false);
            mAddCB.setChecked(false);
            mPriceET.requestFocus();
        } else {
            if (mCurrentConfig.type == 0) {
                if (mCurrentConfig.value < 1) {
                    mSaleCB.setChecked(true);
                    mAddCB.setChecked(false);
                    mPriceCB.setChecked(false);
                    DecimalFormat df = new DecimalFormat("0.0");
                    // Converts back to a discount out of 10 with one decimal: 0.85 * 10 gives
                    // "8.5".
                    String sale = df.format(mCurrentConfig.value * 10);
                    mSaleET.setText(AppUtils.getFormatPrice(sale));
                    // Puts the cursor after the loaded text so that typing appends to it.
                    mSaleET.setSelection(mSaleET.getText().toString().length());
                    mSaleET.requestFocus();
                } else {
                    mAddCB.setChecked(true);
                    mSaleCB.setChecked(false);
                    mPriceCB.setChecked(false);
                    // Converts back to a whole percentage: 1.2 * 100 - 100 is about 20, and the
                    // "0" pattern rounds away the floating error to give "20".
                    double add = mCurrentConfig.value * 100 - 100;
                    String addFormat = new DecimalFormat("0").format(add);
                    mAddET.setText(addFormat);
                    mAddET.setSelection(mAddET.getText().toString().length());
                    mAddET.requestFocus();
                }
            } else {
                mPriceCB.setChecked(true);
                mAddCB.setChecked(false);
                mSaleCB.setChecked(false);
                double price = mCurrentConfig.value;
                // Price is shown with up to two decimals, so 12.5 is displayed as 12.5.
                String priceFormat = new DecimalFormat("0.##").format(price);
                mPriceET.setText(priceFormat);
                mPriceET.setSelection(mPriceET.getText().toString().length());
                mPriceET.requestFocus();
            }
        }
    }

    private void editLimitInput() {
        // Only the discount field gets the character filter. The markup field is limited only by
        // its watcher below, and the price field by neither.
        mSaleET.setFilters(new InputFilter[]{inputFilter});
        mSaleET.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Values above 10 are rejected by dropping the last character. The setText call
                // re-enters this watcher with the shorter string, which is checked the same way.
                String saleStr = s.toString();
                if (TextUtils.isEmpty(saleStr)) {
                    return;
                }
                double sale = Double.parseDouble(saleStr);
                // For example, typing "11" gives 11 > 10, so a toast is shown and the text is cut
                // back to "1".
                if (sale > 10) {
                    ToastUtils.showToast(mContext.getString(R.string.shareconfig_edit_sale_tips));
                    mSaleET.setText(saleStr.substring(0, saleStr.length() - 1));
                    // Selection uses the current text length, placing the cursor at the end.
                    mSaleET.setSelection(mSaleET.getText().length());
                }
            }

        });
        mAddET.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The markup field has no filter; values above 500 are trimmed the same way. Input
                // that Double.parseDouble cannot read is ignored here.
                String priceStr = s.toString();
                if (TextUtils.isEmpty(priceStr)) {
                    return;
                }
                double price;
                try {
                    price = Double.parseDouble(priceStr);
                } catch (NumberFormatException e) {
                    return;
                }
                // For example, "501" is over 500 and is cut to "50", while "50.5" stays.
                if (price > 500) {
                    ToastUtils.showToast(mContext.getString(R.string.shareconfig_edit_add_tips));
                    mAddET.setText(priceStr.substring(0, priceStr.length() - 1));
                    mAddET.setSelection(mAddET.getText().length());
                }
            }

        });

    }

    /**
     * Call this for each opening: it replaces the listener and reloads the fields from the given
     * model before showing the dialog.
     */
    public void show(ShareConfigModel shareConfig, ShareConfigEditListener listener) {
        mShareConfigEditListener = listener;
        initShareConfig(shareConfig);
        mWindowDialog.show();
    }

    public void dismiss() {
        mWindowDialog.dismiss();
    }

    /**
     * Hides the soft keyboard for the discount and markup fields through AndroidUtils.
     */
    private void keyboardOff() {
        AndroidUtils.keyboardOff(mContext, mSaleET);
        AndroidUtils.keyboardOff(mContext, mAddET);
    }
}
