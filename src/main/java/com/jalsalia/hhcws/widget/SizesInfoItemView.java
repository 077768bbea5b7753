/*
 * Displays one size row with its name, base price, an editable purchase fee and a retail price
 * computed from the two, and writes the fee and retail price back into the bound
 * GoodsBean.SizesBean. setData2View binds the bean and position. calcRetailPrice runs on binding
 * and after every edit of the fee field; it updates the bean and then reports it with the position
 * to OnDataChangeListener. The listener can be called more than once per binding, since setting
 * the fee text also runs the watcher.
 */
package com.jalsalia.hhcws.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.utils.AppUtils;

import java.math.BigDecimal;

/**
 * 商品尺码---productInfoView
 */
public class SizesInfoItemView extends LinearLayout {


    private TextView info_item_size;
    private TextView info_item_price;
    private TextView info_item_real_price;
    private EditText info_item_fee;
    /**
     * Row index passed back unchanged with every data-change callback.
     */
    private int curPos;

    private GoodsBean.SizesBean mSizesBean;
    private OnDataChangeListener onDataChangeListener;

    public SizesInfoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SizesInfoItemView(Context context) {
        super(context);
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.sizes_info_item_view_layout, this);
        info_item_size = (TextView) findViewById(R.id.info_item_size);
        info_item_price = (TextView) findViewById(R.id.info_item_price);
        info_item_real_price = (TextView) findViewById(R.id.info_item_real_price);
        info_item_fee = (EditText) findViewById(R.id.info_item_fee);

        editLimitInput();
        editAddListener();
    }

    public void setData2View(GoodsBean.SizesBean sizesBean, int position) {
        this.mSizesBean = sizesBean;
        this.curPos = position;
        if (sizesBean != null) {
            if (!TextUtils.isEmpty(sizesBean.getSizeName())) {
                info_item_size.setText(sizesBean.getSizeName());
                info_item_size.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the empty cell's space in the row.
                info_item_size.setVisibility(View.INVISIBLE);
            }

            if (!TextUtils.isEmpty(sizesBean.getJalsaliaPrice())) {
                info_item_price.setText(sizesBean.getJalsaliaPrice());
                info_item_price.setVisibility(View.VISIBLE);
            } else {
                info_item_price.setVisibility(View.INVISIBLE);
            }

            // A purchase fee of "0" counts as empty, so the field is left blank rather than
            // showing 0. The field is cleared when the fee is empty, so a recycled view does not
            // keep the text from before.
            String pur_fee = sizesBean == null ? "0" : sizesBean.getPurchaseFee();
            if (!TextUtils.isEmpty(pur_fee) && pur_fee.equals("0")) {
                pur_fee = "";
            }
            // Stored before the text is set. The setText calls below run afterTextChanged, which
            // overwrites this with the field's text, or "0" when empty, and recalculates once
            // already.
            mSizesBean.setFinalPurchaseFee(pur_fee);
            if (!TextUtils.isEmpty(pur_fee)) {
                info_item_fee.setText(pur_fee);
                info_item_fee.setVisibility(View.VISIBLE);
            } else {
                info_item_fee.setText("");
            }
            //刷新零售价
            calcRetailPrice(pur_fee);

        }
    }

    private GoodsBean.SizesBean getSizeInfo() {
        return mSizesBean;
    }

    public void setOnDataChangeListener(OnDataChangeListener listener) {

        onDataChangeListener = listener;
    }

    /**
     * Retail price is the purchase fee plus the jalsalia price, e.g. 10 plus 99.5 gives 109.5. Both
     * Double.valueOf calls throw on text that is not a number; an empty or null price counts as 0.
     */
    private void calcRetailPrice(String pur_fee) {
        String retailPriceShow = "0";
        if (!TextUtils.isEmpty(pur_fee)) {
            double rate = Double.valueOf(pur_fee);
            double jalsaliaPrice = TextUtils.isEmpty(mSizesBean.getJalsaliaPrice()) ? 0 : Double.valueOf(mSizesBean.getJalsaliaPrice());
            // BigDecimal.valueOf goes through the shortest decimal form of each double, so 0.1
            // plus 0.2 gives 0.3 rather than 0.30000000000000004.
            retailPriceShow = BigDecimal.valueOf(rate).add(BigDecimal.valueOf(jalsaliaPrice)).toPlainString();
            mSizesBean.setRetailPrice(AppUtils.getFormatPrice(retailPriceShow));
        } else {
            double jalsaliaPrice = TextUtils.isEmpty(mSizesBean.getJalsaliaPrice()) ? 0 : Double.valueOf(mSizesBean.getJalsaliaPrice());
            // Without a fee the retail price is just the price, e.g. "99" gives "99.0" before
            // formatting.
            retailPriceShow = String.valueOf(jalsaliaPrice + 0.0);
            mSizesBean.setRetailPrice(AppUtils.getFormatPrice(retailPriceShow));
        }
        info_item_real_price.setText("¥" + AppUtils.getFormatPrice(retailPriceShow));
        // Called on every recalculation, including during binding.
        if (onDataChangeListener != null) {
            onDataChangeListener.dataChangeCallBack(mSizesBean, curPos);
        }

    }

    private void editAddListener() {
        info_item_fee.addTextChangedListener(new TextWatcher() {//edittext输入监听
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //输入前的监听
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //输入过程中监听
            }

            @Override
            public void afterTextChanged(Editable editable) {
                //输入后的监听
                String result = editable.toString();
                // An empty field is stored and calculated as "0", which takes the fee branch and
                // gives 0 plus the price.
                mSizesBean.setFinalPurchaseFee(TextUtils.isEmpty(result) ? "0" : result);

                //刷新零售价
                calcRetailPrice(TextUtils.isEmpty(result) ? "0" : result);

            }
        });


    }

    /**
     * 输入框限制
     */
    private void editLimitInput() {
        // The allowed characters come from AppUtils.inputFilters().
        info_item_fee.setFilters(AppUtils.inputFilters());

    }

    public interface OnDataChangeListener {

        void dataChangeCallBack(GoodsBean.SizesBean sizeInfo, int position);

    }

}
