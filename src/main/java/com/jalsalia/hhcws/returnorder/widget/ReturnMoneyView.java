/*
 * Shows the paid amount and the refund amount of a return preview in two labels of an inflated
 * layout, each formatted through the money_format string resource.
 */
package com.jalsalia.hhcws.returnorder.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.returnorder.model.ReturnPreview;

public class ReturnMoneyView extends LinearLayout {
    TextView mGoodsTotalMoneyTxt;
    TextView mReturnMoneyTxt;
    ReturnPreview returnOrderPreview;

    public ReturnMoneyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.include_return_money_view, this, true);
        findView();
    }

    private void findView() {
        mGoodsTotalMoneyTxt = findViewById(R.id.goods_total_money);
        mReturnMoneyTxt = findViewById(R.id.return_money);
    }


    public void setReturnOrderPreview(ReturnPreview returnOrderPreview) {
        this.returnOrderPreview = returnOrderPreview;
        // A null preview keeps the labels' previous text; payAmount fills the goods total label
        // and returnMoney the refund label.
        if (null != returnOrderPreview) {
            mGoodsTotalMoneyTxt.setText(getResources().getString(R.string.money_format, returnOrderPreview.payAmount));
            mReturnMoneyTxt.setText(getResources().getString(R.string.money_format, returnOrderPreview.returnMoney));
        }
    }
}
