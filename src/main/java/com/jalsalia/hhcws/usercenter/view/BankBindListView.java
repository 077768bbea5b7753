/*
 * Vertical list of bound bank cards, built by inflating one item_gongmall_bank row per entry. Each
 * row shows the logo, the display name, a review-status label and a check mark on the selected
 * card. setSelectBank must be called before setListData, because the selection is applied only
 * while rows are built. A row tap passes that row's bank entry to the listener.
 */
package com.jalsalia.hhcws.usercenter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.usercenter.model.GongmallBindBankInfo;

import java.util.List;

/**
 * 已绑定的银行卡列表：银行、审核状态（0 审核中，1 通过，2 失败），标出当前选中的卡。
 */
public class BankBindListView extends LinearLayout {

    /**
     * Matched by id, not by reference, so a different object for the same card still counts as
     * selected.
     */
    private GongmallBindBankInfo mSelectBank;
    private OnItemClickListener mOnItemClickListener;

    public BankBindListView(Context context) {
        this(context, null);
    }

    public BankBindListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setSelectBank(GongmallBindBankInfo selectBank) {
        mSelectBank = selectBank;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setListData(List<GongmallBindBankInfo> bankList) {
        // Every call rebuilds all rows. A null list leaves the view empty.
        removeAllViews();
        if (bankList == null) {
            return;
        }
        for (GongmallBindBankInfo bankInfo : bankList) {
            View item = LayoutInflater.from(getContext()).inflate(R.layout.item_gongmall_bank, this, false);
            GlideUtils.loadImage(getContext(), bankInfo.bankLogo, 0, (ImageView) item.findViewById(R.id.bank_logo));
            ((TextView) item.findViewById(R.id.bank_name)).setText(bankInfo.bankShowName != null ? bankInfo.bankShowName : bankInfo.bankName);
            TextView statusTv = item.findViewById(R.id.bank_status);
            // Status 0 shows the in-review text and 2 shows the review-failed text. Any other
            // value, including 1, shows an empty label.
            statusTv.setText(bankInfo.status == 0 ? "审核中" : bankInfo.status == 2 ? "审核失败" : "");
            boolean selected = mSelectBank != null && mSelectBank.id != null && mSelectBank.id.equals(bankInfo.id);
            item.findViewById(R.id.bank_selected).setVisibility(selected ? VISIBLE : GONE);
            // The listener is read at click time, so it can be set after setListData.
            item.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(bankInfo);
                }
            });
            addView(item);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(GongmallBindBankInfo bankInfo);
    }
}
