/*
 * Header bar with two mutually exclusive sale-type tabs and a store-only toggle. curSaleType is 0
 * for the on-sale tab and any other value for the preview tab. resetBtnStatus syncs the checkboxes
 * and text selection to that value and then notifies the listener, so setSaleType and tab clicks
 * both fire onClickChoose. The store-only toggle goes through Session.startLogin and flips
 * mIsStoreOnly only in the success callback.
 */
package com.jalsalia.hhcws.productlist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.session.Session;
import com.jalsalia.hhcws.R;

public class SearchTabView extends LinearLayout implements View.OnClickListener {

    private TextView choosePreviewTv;
    private TextView chooseOnsaleTv;
    private CheckBox choosePreviewCb;
    private CheckBox chooseOnsaleCb;
    private CheckBox chooseStoreonlyCb;
    private TextView chooseStoreOnlyTv;

    /**
     * 0 means on sale; setSaleType accepts any int and treats every non-zero value as preview.
     */
    private int curSaleType;
    /**
     * Starts false and changes only after a successful login in onClick; isStoreOnly reports it.
     */
    private boolean mIsStoreOnly;

    public interface OnClickBtnListener {
        void onClickChoose(int currentSaleType);

        void onStoreOnlyClick(boolean isStoreOnly);
    }

    private OnClickBtnListener listener;

    public SearchTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        curSaleType = 0;
        LayoutInflater.from(context).inflate(R.layout.view_search_tab_layout, this);
        findViewById(R.id.choose_onsale_btn).setOnClickListener(this);
        findViewById(R.id.choose_preview_btn).setOnClickListener(this);
        findViewById(R.id.choose_storeonly_btn).setOnClickListener(this);

        choosePreviewCb = (CheckBox) findViewById(R.id.choose_preview_line);
        chooseOnsaleCb = (CheckBox) findViewById(R.id.choose_onsale_line);
        chooseOnsaleTv = (TextView) findViewById(R.id.choose_onsale_tv);
        choosePreviewTv = (TextView) findViewById(R.id.choose_preview_tv);
        chooseStoreonlyCb = (CheckBox) findViewById(R.id.choose_storeonly_cb);
        chooseStoreOnlyTv = (TextView) findViewById(R.id.choose_storeonly_tv);

        // Runs during construction, before any listener can be set, so the initial state is
        // applied without a callback.
        resetBtnStatus();
    }

    public void setOnClickBtnListener(OnClickBtnListener listener) {
        this.listener = listener;
    }

    public void setSaleType(int type) {
        curSaleType = type;
        resetBtnStatus();
    }

    private void resetBtnStatus() {
        if (curSaleType == 0) {
            choosePreviewCb.setChecked(false);
            chooseOnsaleCb.setChecked(true);
            chooseOnsaleTv.setSelected(true);
            choosePreviewTv.setSelected(false);

        } else {
            choosePreviewCb.setChecked(true);
            chooseOnsaleCb.setChecked(false);
            chooseOnsaleTv.setSelected(false);
            choosePreviewTv.setSelected(true);

        }

        // This also fires when the tab that is already selected is tapped again, since nothing
        // compares against the previous value.
        if (listener != null) {
            listener.onClickChoose(curSaleType);
        }
    }

    public boolean isStoreOnly() {
        return mIsStoreOnly;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.choose_onsale_btn) {
            curSaleType = 0;
            resetBtnStatus();
        }
        if (v.getId() == R.id.choose_preview_btn) {
            curSaleType = 1;
            resetBtnStatus();
        }
        if (v.getId() == R.id.choose_storeonly_btn) {
            // Toggling waits for the login result; if login fails, the flag, checkbox and text
            // stay as they were and no callback fires.
            Session.startLogin(getContext(), (isSuccess, entity) -> {
                if (isSuccess) {
                    mIsStoreOnly = !mIsStoreOnly;

                    if (mIsStoreOnly) {
                        chooseStoreonlyCb.setChecked(true);
                        chooseStoreOnlyTv.setSelected(true);

                    } else {
                        chooseStoreonlyCb.setChecked(false);
                        chooseStoreOnlyTv.setSelected(false);

                    }

                    if (listener != null) {
                        listener.onStoreOnlyClick(mIsStoreOnly);
                    }
                }
            });
        }
    }
}
