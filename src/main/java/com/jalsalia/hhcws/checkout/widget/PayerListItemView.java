/*
 * One row of the payer list, drawn either as a payer entry or, when given null, as an add row
 * showing only the add label. A payer entry shows the name and ID card together with a checkbox
 * and an edit link. setData wires clicks to the PayerItemSelectedListener: onClickAdd for the add
 * row, onSelected after toggling isSelected for a payer row, and onClickEdit from the edit link.
 */
package com.jalsalia.hhcws.checkout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.checkout.model.PayerInfo;

public class PayerListItemView extends RelativeLayout {

    private TextView mNameTV;
    private CheckBox mCheckbox;
    private TextView mEditTV;
    private TextView mAddTV;

    public interface PayerItemSelectedListener {

        void onSelected(PayerInfo payerInfo);

        void onClickAdd();

        void onClickEdit(PayerInfo payerInfo);
    }

    public PayerListItemView(Context context) {
        this(context, null);
    }

    public PayerListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayerListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_payer_listitem, this);
        mNameTV = (TextView)findViewById(R.id.item_payer_name_text);
        mCheckbox = (CheckBox)findViewById(R.id.item_payer_checkbox);
        mEditTV = (TextView)findViewById(R.id.item_payer_edit_text);
        mAddTV = (TextView)findViewById(R.id.item_payer_add_text);
    }

    /**
     * Only the null branch changes visibility; a payer row relies on the layout's defaults.
     * PayerChooseDialog creates a new row for each call, so one view never goes through both
     * branches.
     */
    public void setData(PayerInfo data, PayerItemSelectedListener listener) {
        if (data == null) {
            // 渲染用于添加操作的视图
            mNameTV.setVisibility(View.GONE);
            mEditTV.setVisibility(View.GONE);
            mCheckbox.setVisibility(View.GONE);
            mAddTV.setVisibility(View.VISIBLE);
            setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClickAdd();
                }
            });
        } else {
            // 渲染常规列表项
            String text = data.payerName + " " + data.payerIdCard;
            // Example: payer "Li" with ID "110..." shows as "Li 110...", separated by one space.
            mNameTV.setText(text);
            mCheckbox.setChecked(data.isSelected);

            setOnClickListener(view -> {
                // The flag is flipped on the caller's own PayerInfo, so the list passed to setData
                // already holds the change before onSelected runs.
                data.isSelected = !data.isSelected;
                mCheckbox.setChecked(data.isSelected);
                if (listener != null) {
                    listener.onSelected(data);
                }
            });
            mEditTV.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onClickEdit(data);
                }
            });
        }
    }
}
