/*
 * Keeps the manage bar's state in step with its mediator, set by setMediator. Taps on the
 * select-all box and the submit button are passed to the mediator. The mediator's side sends the
 * selected count back through onCheckStateChanged and switches pages with resetStateUI. The only
 * state held here is the button label, the count text and the button's enabled flag, and each
 * reset clears the select-all box. With no mediator set, the clicks do nothing.
 */
package com.jalsalia.hhcws.store.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.store.helper.IStoreMediator;
import com.jalsalia.hhcws.store.helper.IStoreSubmodular;

/**
 * The bar under the store goods manager: "select all", the count of chosen brands, and the button
 * that puts them on or takes them off the shelf. It forwards both to its mediator.
 */
public class StoreManageBottomLayout extends LinearLayout implements IStoreSubmodular {

    private CheckBox mAllCheckBox;
    private TextView mCountTV;
    private TextView mSubmitTV;
    /**
     * Null until setMediator is called, and both click handlers check it first.
     */
    private IStoreMediator.BottomToggleMediator mMediator;

    public StoreManageBottomLayout(Context context) {
        this(context, null);
    }

    public StoreManageBottomLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoreManageBottomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_store_manage_bottom, this);
        mAllCheckBox = (CheckBox) findViewById(R.id.store_manage_all_cb);
        mCountTV = (TextView) findViewById(R.id.store_manage_count);
        mSubmitTV = (TextView) findViewById(R.id.store_manage_submit);
        // A CheckBox toggles itself before its click listener runs, so isChecked already gives the
        // new state that is passed on.
        mAllCheckBox.setOnClickListener(v -> {
            if (mMediator != null) {
                mMediator.onCheckStateChanged(this, mAllCheckBox.isChecked());
            }
        });
        mSubmitTV.setOnClickListener(v -> {
            if (mMediator != null) {
                // Passes the select-all state as well, so the mediator can tell whether the whole
                // page was chosen.
                mMediator.submit(this, mAllCheckBox.isChecked());
            }
        });
        // Starting at zero leaves the submit button disabled until something is selected.
        onCheckStateChanged(0);
    }

    public void setMediator(IStoreMediator.BottomToggleMediator mediator) {
        mMediator = mediator;
    }

    /**
     * Example: 3 gives the text 已选3个专场 and an enabled button, while 0 disables the button.
     */
    public void onCheckStateChanged(int selectedCount) {
        mCountTV.setText("已选" + selectedCount + "个专场");
        mSubmitTV.setEnabled(selectedCount > 0);
    }

    /**
     * The page now shown: its selection count and whether it lists shelved (true) or unshelved
     * brands, which decides what the button does.
     */
    public void resetStateUI(int selectedCount, boolean onShelf) {
        mSubmitTV.setText(onShelf ? "下架" : "上架");
        mAllCheckBox.setChecked(false);
        onCheckStateChanged(selectedCount);
    }

    /**
     * Unlike resetStateUI, this leaves the button label as it was.
     */
    public void reset() {
        mAllCheckBox.setChecked(false);
        onCheckStateChanged(0);
    }
}
