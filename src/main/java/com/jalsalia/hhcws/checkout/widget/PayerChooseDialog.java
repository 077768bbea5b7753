/*
 * Bottom-anchored dialog for choosing, adding, editing and deleting checkout payers. The mode held
 * in mStatus decides, in updateView, whether the payer list or the embedded PayerAddView form is
 * shown, and what the title and back control do. show(list) picks LIST or EMPTY_ADD from the data,
 * while row callbacks switch to ADD or UPDATE. Adding and deleting go through PayerPresenter, then
 * reload the payer list, select its first entry and redraw. The confirm button reports
 * mSelectedPayer to the DialogSelectedListener, and add or delete also notify it unless the caller
 * marked the dialog as opened from an order.
 */
package com.jalsalia.hhcws.checkout.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.PreferenceUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.ui.dialog.AppCompatDialogBuilder;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.checkout.model.PayerInfo;
import com.jalsalia.hhcws.checkout.presenter.PayerPresenter;
import com.jalsalia.hhcws.utils.ListUtils;
import com.jalsalia.hhcws.utils.api.PageResponse;

import java.util.List;

public class PayerChooseDialog {

    private final Dialog mWindowDialog;
    private final Context mContext;

    private View mPayerListView;
    private LinearLayout mPayerListContentLayout;
    private PayerAddView mPayerAddView;

    private TextView mTitleView;
    private TextView mBackView;
    private TextView mDeleteView;
    private Button mConfirmBtn;

    /**
     * Mode read by updateView; each assignment in this class is followed by a call that reaches
     * updateView, so the screen always matches it.
     */
    private DialogStatus mStatus;

    /**
     * Payer reported on confirm. It is set from the row flagged isSelected while the list is built
     * and to the first entry after an add or delete, and it keeps its previous value when no row
     * is flagged.
     */
    private PayerInfo mSelectedPayer;

    /**
     * When true, reloads after add or delete skip the listener; the confirm button still notifies
     * it.
     */
    private boolean mIsFromOrder;

    public void setDialogSelectedListener(
            DialogSelectedListener dialogSelectedListener) {
        mDialogSelectedListener = dialogSelectedListener;
    }

    /**
     * Same as the one-argument setter, but also sets mIsFromOrder, which the other setter leaves
     * unchanged.
     */
    public void setDialogSelectedListener(DialogSelectedListener dialogSelectedListener,
            boolean isFromOrder) {
        mDialogSelectedListener = dialogSelectedListener;
        mIsFromOrder = isFromOrder;
    }

    public enum DialogStatus {
        LIST, ADD, EMPTY_ADD, UPDATE
    }

    public interface DialogSelectedListener {

        void onSelected(PayerInfo payerInfo);
    }

    private DialogSelectedListener mDialogSelectedListener;

    /**
     * Routes both a cancel (back key or outside touch, since the dialog is cancelable) and a
     * dismiss event to dismiss().
     */
    private class CompoundListenerImpl
            implements DialogInterface.OnDismissListener, DialogInterface.OnCancelListener {

        @Override
        public void onDismiss(DialogInterface dialog) {
            dismiss();
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            dismiss();
        }
    }

    public PayerChooseDialog(Context context) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_checkout_payer, null);
        mWindowDialog = new Dialog(context, R.style.Dialog_Transparent);
        mWindowDialog.setCancelable(true);
        mWindowDialog.setCanceledOnTouchOutside(true);
        mWindowDialog.setContentView(view);

        Window window = mWindowDialog.getWindow();
        // With no window the constructor returns here, before sizing and before any listener or
        // view field is set up.
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        // Full display width and a fixed 536 dp height; together with bottom gravity this makes a
        // sheet along the screen's lower edge.
        params.width = AndroidUtils.getDisplayWidth();
        params.height = AndroidUtils.dip2px(context, 536);
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
        view.setClickable(true);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);

        mWindowDialog.setOnCancelListener(new CompoundListenerImpl());
        mWindowDialog.setOnDismissListener(new CompoundListenerImpl());

        mConfirmBtn = (Button)view.findViewById(R.id.chekcout_payer_confirm_button);
        // The dialog closes first, then the selection is reported; it is null if no row was ever
        // flagged selected.
        mConfirmBtn.setOnClickListener((v) -> {
            dismiss();
            if (mDialogSelectedListener != null) {
                mDialogSelectedListener.onSelected(mSelectedPayer);
            }
        });

        mPayerListView = view.findViewById(R.id.dialog_payer_list);
        mPayerListContentLayout = (LinearLayout)view.findViewById(R.id.dialog_payer_list_layout);

        mPayerAddView = (PayerAddView)view.findViewById(R.id.dialog_payer_add);
        // The typed name and ID card go to addPayer, which saves them and reloads the list.
        mPayerAddView.setDialogConfirmListener((payerInfo, payerName, payerIDCard) -> {
            addPayer(payerName, payerIDCard);
        });

        mBackView = (TextView)view.findViewById(R.id.dialog_payer_close_text);
        mTitleView = (TextView)view.findViewById(R.id.dialog_payer_title_text);
        mDeleteView = (TextView)view.findViewById(R.id.dialog_payer_delete_text);
        // Delete acts on the payer bound to the form, which only onClickEdit sets; ADD and
        // EMPTY_ADD bind null, so there this returns at once. The user must confirm before
        // deletePayer runs.
        mDeleteView.setOnClickListener(v -> {
            PayerInfo payerInfo = mPayerAddView.getData();
            if (payerInfo == null) {
                return;
            }
            new AppCompatDialogBuilder(mContext).message("确定要删除该支付人吗？")
                    .leftBtn("取消", null)
                    .rightBtn("确定", (dialog, which) -> deletePayer(payerInfo.payerNo))
                    .builder()
                    .show();
        });
    }

    /**
     * Example: a list of two payers opens in LIST mode, while null or empty opens EMPTY_ADD, where
     * the back control closes the dialog because there is no list to return to.
     */
    public void show(List<PayerInfo> payerList) {
        if (!ListUtils.emptyList(payerList)) {
            mStatus = DialogStatus.LIST;
            setListData(payerList);
        } else {
            mStatus = DialogStatus.EMPTY_ADD;
        }
        show();
    }

    public void show() {
        // The guard lets addPayer and deletePayer call show again while the dialog is visible,
        // just to redraw it.
        if (!mWindowDialog.isShowing()) {
            mWindowDialog.show();
        }
        updateView();
    }

    /**
     * Everything optional is hidden first so each branch only turns on what it needs; the back
     * control's click listener is replaced on every call.
     */
    private void updateView() {
        mPayerListView.setVisibility(View.GONE);
        mPayerAddView.setVisibility(View.GONE);
        mDeleteView.setVisibility(View.GONE);
        mConfirmBtn.setVisibility(View.GONE);

        if (mStatus == DialogStatus.LIST) {
            mPayerListView.setVisibility(View.VISIBLE);
            mTitleView.setText(mContext.getString(R.string.checkout_payer_list_title));
            mBackView.setText(mContext.getString(R.string.close));
            mBackView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            mConfirmBtn.setVisibility(View.VISIBLE);

            mBackView.setOnClickListener((v) -> {
                dismiss();
            });
        } else if (mStatus == DialogStatus.UPDATE) {
            // restore keeps the name set by onClickEdit because a payer is bound, and clears only
            // the ID card, so the user has to retype it.
            mPayerAddView.restore();
            mPayerAddView.setVisibility(View.VISIBLE);
            mTitleView.setText(mContext.getString(R.string.checkout_payer_list_edit_title));
            mBackView.setText(null);
            mBackView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_checkout_payer_back, 0, 0, 0);
            mDeleteView.setVisibility(View.VISIBLE);

            mBackView.setOnClickListener((v) -> {
                mStatus = DialogStatus.LIST;
                updateView();
            });
        } else if (mStatus == DialogStatus.ADD) {
            // Binding null first makes restore clear both fields. ADD differs from EMPTY_ADD only
            // in the back control: here a back arrow returns to LIST, which shows the rows already
            // built.
            mPayerAddView.setData(null);
            mPayerAddView.restore();
            mPayerAddView.setVisibility(View.VISIBLE);
            mTitleView.setText(mContext.getString(R.string.checkout_payer_list_add));
            mBackView.setText(null);
            mBackView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_checkout_payer_back, 0, 0, 0);

            mBackView.setOnClickListener((v) -> {
                mStatus = DialogStatus.LIST;
                updateView();
            });
        } else { // mStatus == DialogStatus.EMPTY_ADD
            mPayerAddView.setData(null);
            mPayerAddView.restore();
            mPayerAddView.setVisibility(View.VISIBLE);
            mTitleView.setText(mContext.getString(R.string.checkout_payer_list_add));
            mBackView.setText(mContext.getString(R.string.close));
            mBackView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);

            mBackView.setOnClickListener((v) -> {
                dismiss();
            });
        }
    }

    /**
     * Rebuilds the rows from scratch: one PayerListItemView per payer, then a trailing add row
     * built with null data. Any row flagged isSelected becomes mSelectedPayer, and when several
     * are flagged the last one wins.
     */
    private void setListData(List<PayerInfo> payerList) {
        mPayerListContentLayout.removeAllViews();
        for (PayerInfo payerInfo : payerList) {
            if (payerInfo.isSelected) {
                mSelectedPayer = payerInfo;
            }
            PayerListItemView payerListItemView = new PayerListItemView(mContext);
            payerListItemView.setData(payerInfo, new PayerListItemView.PayerItemSelectedListener() {
                @Override
                public void onSelected(PayerInfo payerInfo) {
                    // Example: with A selected, tapping B flips B to true, and this clears both
                    // and sets B again. Tapping A while it is selected flips it to false, then
                    // this sets it back to true, so a tap never leaves the list without a
                    // selection. The rebuild then updates mSelectedPayer.
                    setListDataChecked(payerInfo.payerNo, payerList);
                    setListData(payerList);
                }

                @Override
                public void onClickAdd() {
                    mStatus = DialogStatus.ADD;
                    updateView();
                }

                @Override
                public void onClickEdit(PayerInfo payerInfo) {
                    mStatus = DialogStatus.UPDATE;
                    mPayerAddView.setData(payerInfo);
                    updateView();
                }
            });
            mPayerListContentLayout.addView(payerListItemView);
        }
        // Trailing add row; only its onClickAdd has an effect.
        PayerListItemView payerListItemView = new PayerListItemView(mContext);
        payerListItemView.setData(null, new PayerListItemView.PayerItemSelectedListener() {
            @Override
            public void onSelected(PayerInfo payerInfo) {

            }

            @Override
            public void onClickAdd() {
                mStatus = DialogStatus.ADD;
                updateView();
            }

            @Override
            public void onClickEdit(PayerInfo payerInfo) {

            }
        });
        mPayerListContentLayout.addView(payerListItemView);
    }

    /**
     * Clears every flag, then sets only the first payer whose payerNo equals the given one; if
     * none matches, all stay unflagged. Each visited entry needs a non-null payerNo because equals
     * is called on it.
     */
    private void setListDataChecked(String selectedPayerNo, List<PayerInfo> payerList) {
        if (ListUtils.emptyList(payerList)) {
            return;
        }
        for (PayerInfo payerInfo : payerList) {
            payerInfo.isSelected = false;
        }
        for (PayerInfo payerInfo : payerList) {
            if (payerInfo.payerNo.equals(selectedPayerNo)) {
                payerInfo.isSelected = true;
                break;
            }
        }
    }

    /**
     * On success the list is reloaded and its first entry becomes the selection. If the reload
     * fails or comes back empty, show(null) falls back to EMPTY_ADD.
     */
    private void addPayer(String name, String idcard) {
        PayerPresenter presenter = new PayerPresenter(mContext);
        presenter.addPayer(name, idcard, (response, extra) -> {
            if (response.isSuccess()) {
                presenter.getPayerList((response1, extra1) -> {
                    boolean show = true;
                    if (response1.isSuccess()) {
                        List<PayerInfo> list = response1.data.list;
                        if (!ListUtils.emptyList(list)) {
                            mSelectedPayer = list.get(0);
                            setListDataChecked(mSelectedPayer.payerNo, list);
                            // Example: after the first payer is added the list has one entry, so
                            // the dialog closes and the listener receives that payer directly.
                            // With three payers, the list is redrawn with the first one checked.
                            if (list.size() == 1) {
                                dismiss();
                            } else {
                                show(list);
                            }
                            if (mDialogSelectedListener != null && !mIsFromOrder) {
                                mDialogSelectedListener.onSelected(mSelectedPayer);
                            }
                            show = false;
                        }
                    }
                    if (show) {
                        show(null);
                    }
                });
            } else {
                // For response code "211", the server message is shown, and acknowledging it
                // reloads the list exactly as after a successful add. Any other failure only shows
                // the message as a toast, leaving the form open.
                if ("211".equals(response.code)) {
                    new AppCompatDialogBuilder(mContext).message(response.msg)
                            .rightBtn("确定", (dialog, which) -> {
                                presenter.getPayerList((response2, extra2) -> {
                                    boolean show = true;
                                    if (response2.isSuccess()) {
                                        List<PayerInfo> list = response2.data.list;
                                        if (!ListUtils.emptyList(list)) {
                                            mSelectedPayer = list.get(0);
                                            setListDataChecked(mSelectedPayer.payerNo, list);
                                            if (list.size() == 1) {
                                                dismiss();
                                            } else {
                                                show(list);
                                            }
                                            if (mDialogSelectedListener != null && !mIsFromOrder) {
                                                mDialogSelectedListener.onSelected(mSelectedPayer);
                                            }
                                            show = false;
                                        }
                                    }
                                    if (show) {
                                        show(null);
                                    }
                                });
                            })
                            .builder()
                            .show();
                } else {
                    ToastUtils.showToast(response.msg);
                }
            }
        });
    }

    /**
     * After a successful delete the list is reloaded, the first remaining payer is selected (or
     * null is reported when none is left), and show(list) is always called, falling back to
     * EMPTY_ADD for an empty list. A failed reload changes nothing on screen.
     */
    private void deletePayer(String payerNo) {
        PayerPresenter presenter = new PayerPresenter(mContext);
        presenter.deletePayer(payerNo, (response, extra) -> {
            if (response.isSuccess()) {
                presenter.getPayerList((response1, extra1) -> {
                    if (response1.isSuccess()) {
                        // The saved "pref_payer" value is cleared on every successful reload,
                        // whichever payer was deleted.
                        PreferenceUtils.saveValue(mContext, "wholesale_preference", "pref_payer", "");
                        List<PayerInfo> list = response1.data.list;
                        if (!ListUtils.emptyList(list)) {
                            mSelectedPayer = list.get(0);
                            setListDataChecked(mSelectedPayer.payerNo, list);
                            if (mDialogSelectedListener != null && !mIsFromOrder) {
                                mDialogSelectedListener.onSelected(mSelectedPayer);
                            }
                        } else {
                            if (mDialogSelectedListener != null && !mIsFromOrder) {
                                mDialogSelectedListener.onSelected(null);
                            }
                        }
                        show(list);
                    }
                });
            } else {
                ToastUtils.showToast(response.msg);
            }
        });
    }

    public void dismiss() {
        mWindowDialog.dismiss();
    }
}
