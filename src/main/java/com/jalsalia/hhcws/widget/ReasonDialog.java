/*
 * Shows a list of return reasons in a dialog pinned to the bottom of the screen, sized to the full
 * display width and two thirds of its height. The constructor builds the dialog, the RecyclerView
 * and its adapter once from the given list, and show() then stores the selection listener and
 * opens the dialog. Tapping a row dismisses the dialog and passes that row's ReturnReason to the
 * listener, while the close button, a back press or a touch outside only dismiss it. The adapter
 * reads the listener from a field it shares with the dialog, so rows ignore taps until show() has
 * supplied one.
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
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.returnorder.model.ReturnGoods;

import java.util.ArrayList;
import java.util.List;

public class ReasonDialog {
    private View mRootView;
    private Dialog mWindowDialog;

    private OnSelectedReasonListener mOnSelectedReasonListener;

    private RecyclerView mRecyclerView;

    private Context mContext;

    private ReasonAdapter mAdapter;

    public ReasonDialog(Context context, ArrayList<ReturnGoods.ReturnReason> reasons) {
        mContext = context;
        mRootView = LayoutInflater.from(context).inflate(R.layout.dialog_reason, null);
        mWindowDialog = new Dialog(mContext, R.style.SelectPopTheme);
        mWindowDialog.setCancelable(true);
        mWindowDialog.setCanceledOnTouchOutside(true);
        mWindowDialog.setContentView(mRootView);

        Window dialogWindow = mWindowDialog.getWindow();
        // getWindow can return null, in which case the dialog keeps its default size and position.
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Integer arithmetic sets the height: a 1920-pixel display gives a window 1280 pixels
            // tall, while the width fills the display.
            lp.width = AndroidUtils.getDisplayWidth();
            lp.height = AndroidUtils.getDisplayHeight() * 2 / 3;
            dialogWindow.setAttributes(lp);
            dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.BOTTOM);
        }

        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // setReasons keeps the given list itself, not a copy, and a null list gives zero rows
        // through getItemCount.
        mAdapter = new ReasonAdapter(mContext);
        mAdapter.setReasons(reasons);
        mRecyclerView.setAdapter(mAdapter);

        //让界面响应点击事件，不能去掉
        mRootView.setClickable(true);
        mRootView.setFocusable(true);
        mRootView.setFocusableInTouchMode(true);
        // Both cancel and dismiss events lead back to dismiss(), the same path the close button
        // uses.
        mWindowDialog.setOnCancelListener(new CompoundListenerImpl());
        mWindowDialog.setOnDismissListener(new CompoundListenerImpl());
        mRootView.findViewById(R.id.close_button).setOnClickListener(v -> dismiss());
    }


    /**
     * Replaces any earlier listener on every call, even when the dialog is already showing, in
     * which case the dialog is not shown a second time.
     */
    public void show(OnSelectedReasonListener mOnSelectedReasonListener) {
        this.mOnSelectedReasonListener = mOnSelectedReasonListener;
        if (!mWindowDialog.isShowing()) {
            mWindowDialog.show();
        }
    }

    public void dismiss() {
        mWindowDialog.dismiss();
    }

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

    /**
     * Inner rather than static, so its rows can reach the dialog's listener field and dismiss().
     */
    class ReasonAdapter extends RecyclerView.Adapter<ReasonViewHolder>{

        LayoutInflater inflater;
        List<ReturnGoods.ReturnReason> reasons;
        Context context;

        public ReasonAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        public void setReasons(List<ReturnGoods.ReturnReason> reasons) {
            this.reasons = reasons;
        }

        @Override
        public ReasonViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = inflater.inflate(R.layout.adapter_reason, null);
            return new ReasonViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ReasonViewHolder viewHolder, int position) {
            // The listener is checked when the row is tapped, so a tap before show() neither
            // dismisses nor reports, and the dialog is dismissed before the callback runs.
            viewHolder.itemView.setOnClickListener(v -> {
                if (mOnSelectedReasonListener != null) {
                    dismiss();
                    mOnSelectedReasonListener.onSelected(reasons.get(position));
                }
            });

            viewHolder.updateUi(reasons.get(position));
        }

        @Override
        public int getItemCount() {
            return reasons != null ? reasons.size() : 0;
        }
    }

    static class ReasonViewHolder extends RecyclerView.ViewHolder {
        TextView text;

        public ReasonViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.reason);
        }

        public void updateUi(ReturnGoods.ReturnReason reason) {
            text.setText(reason.reasonInfo);
        }
    }

    public interface OnSelectedReasonListener {
        void onSelected(ReturnGoods.ReturnReason reason);
    }
}
