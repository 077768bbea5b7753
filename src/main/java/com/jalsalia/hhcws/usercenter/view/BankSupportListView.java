/*
 * Read-only vertical list of banks that can be bound. It reuses the bound-card row layout with the
 * selection mark hidden and no click handling. Each setListData call removes the old rows and
 * inflates one per entry. The list must be non-null, because it is iterated directly.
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
import com.jalsalia.hhcws.usercenter.model.GongmallBankInfo;

import java.util.List;

/**
 * 支持绑定的银行列表（只读）。
 */
public class BankSupportListView extends LinearLayout {

    public BankSupportListView(Context context) {
        this(context, null);
    }

    public BankSupportListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setListData(List<GongmallBankInfo> bankList) {
        removeAllViews();
        for (GongmallBankInfo bankInfo : bankList) {
            View item = LayoutInflater.from(getContext()).inflate(R.layout.item_gongmall_bank, this, false);
            GlideUtils.loadImage(getContext(), bankInfo.bankLogo, 0, (ImageView) item.findViewById(R.id.bank_logo));
            ((TextView) item.findViewById(R.id.bank_name)).setText(bankInfo.bankName);
            // The shared row layout has a selection mark, which is hidden here since nothing can
            // be selected.
            item.findViewById(R.id.bank_selected).setVisibility(GONE);
            addView(item);
        }
    }
}
