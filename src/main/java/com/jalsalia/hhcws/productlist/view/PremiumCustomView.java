/*
 * Shows a small fixed-size dialog where the user types a price, then hands the typed text to an
 * OnSetPriceListener. The constructor builds the dialog, wires its OK and cancel buttons and
 * installs an input filter on the edit field. show() displays the dialog, raises the soft keyboard
 * after a short delay and registers a dismiss hook that hides the keyboard again. The listener is
 * read only when OK is tapped, so setOnSetPriceListener may be called any time before that.
 */
package com.jalsalia.hhcws.productlist.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.jalsalia.hhcws.R;

import java.util.Timer;
import java.util.TimerTask;

public class PremiumCustomView {
    private Context context;

    private AlertDialog.Builder builder;
    private AlertDialog dialog;

    private EditText premium_cumstom_edit;

    private OnSetPriceListener onSetPriceListener;

    public PremiumCustomView(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {

        builder = new AlertDialog.Builder(context);
        dialog = builder.create();
        Window window = dialog.getWindow();
        // A ColorDrawable with color 0 makes the window background fully transparent, so only the
        // inflated layout's own background is drawn.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setLayout(AndroidUtils.dip2px(context, 260), AndroidUtils.dip2px(context, 200));
        // Taps outside the window are ignored, which leaves the two buttons as the on-screen way
        // to close it.
        dialog.setCanceledOnTouchOutside(false);

        View view = LayoutInflater.from(context).inflate(R.layout.premium_custom_view_layout, null);
        premium_cumstom_edit = view.findViewById(R.id.premium_cumstom_edit);
        View premium_cumstom_op = view.findViewById(R.id.premium_cumstom_ok);
        premium_cumstom_op.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, which triggers the dismiss
                // hook from show() and hides the keyboard. The text is passed as typed, so it may
                // be empty or end in a dot, such as "0.".
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (premium_cumstom_edit.getText() != null && onSetPriceListener != null) {
                    onSetPriceListener.setPrice(premium_cumstom_edit.getText().toString());
                }
            }
        });
        View premium_cumstom_cancel = view.findViewById(R.id.premium_cumstom_cancel);
        premium_cumstom_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.setView(view, 0, 0, 0, 0);
        editLimitInput();
    }

    /**
     * Makes the field focusable again, since the dismiss hook in show() turns this off, and
     * requests focus. It then asks the input method to show the keyboard 200 ms later from a Timer
     * thread, giving the newly shown dialog window time to take focus.
     */
    private void showSoftInput(final EditText etIpAddress) {
        etIpAddress.setFocusable(true);
        etIpAddress.setFocusableInTouchMode(true);
        etIpAddress.requestFocus();
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) etIpAddress.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(etIpAddress, 0);
            }
        }, 200);
    }

    /**
     * Limits the price field: no insertion once it already holds 7 characters, a leading "." or
     * "0" becomes "0.", and at most one digit after the decimal point.
     */
    private void editLimitInput() {

        premium_cumstom_edit.setFilters(new InputFilter[]{
                new InputFilter() {
                    int decimalNumber = 1; // 小数的位数

                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                        String sourceText = source.toString();
                        String destText = dest.toString();

                        // Once the field holds 7 characters, any insertion is replaced by nothing.
                        // A deletion still goes through, because the deleted range is removed
                        // whatever text is returned.
                        if (destText.length() >= 7) {
                            return "";
                        }

                        // An empty source means characters are being deleted; returning "" keeps
                        // that deletion.
                        if (TextUtils.isEmpty(sourceText)) {
                            return "";
                        }
                        // Typing "." or "0" into an empty field yields "0.", so a value never
                        // starts with a bare dot or with a zero followed directly by other digits.
                        if (sourceText.equals(".") && destText.length() == 0) {
                            return "0.";
                        }
                        if (sourceText.equals("0") && destText.length() == 0) {
                            return "0.";
                        }
                        // Drops input that would land more than decimalNumber places after the
                        // dot. With dest "12.5", index is 2 and typing at the end gives dend 4, so
                        // mlength is 2 >= 2 and the input is dropped. With dest "12.", dend is 3
                        // and mlength is 1, so one digit is accepted.
                        if (destText.contains(".")) {
                            int index = destText.indexOf(".");
                            int mlength = dend - index;
                            if (mlength >= decimalNumber + 1) {
                                return "";
                            }
                        }
                        // null tells the framework to accept the source text unchanged.
                        return null;
                    }
                }
        });
    }

    public void show() {
        dialog.show();
        showSoftInput(premium_cumstom_edit);
        // Replaces any earlier dismiss listener on every show. It hides the keyboard and turns
        // focusability off; showSoftInput turns focusability back on at the next show.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromInputMethod(premium_cumstom_edit.getWindowToken(), 0);
                premium_cumstom_edit.setFocusable(false);
                premium_cumstom_edit.setFocusableInTouchMode(false);
            }
        });
        // Reapplies the 260 × 200 dp size now that the dialog is showing, so the size set in
        // initView before show() is not left to the dialog's own layout pass.
        dialog.getWindow().setLayout(AndroidUtils.dip2px(context, 260), AndroidUtils.dip2px(context, 200));
    }

    public void setOnSetPriceListener(OnSetPriceListener onSetPriceListener) {
        this.onSetPriceListener = onSetPriceListener;
    }

    /**
     * Receives the raw field text on OK; the input filter is the only validation applied to it.
     */
    public interface OnSetPriceListener {
        void setPrice(String price);
    }
}
