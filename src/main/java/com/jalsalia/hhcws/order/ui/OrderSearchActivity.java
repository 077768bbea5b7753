/*
 * Provides the order search screen, which switches between a search-entry mode and a results mode
 * inside one container. The search fragment and the result fragment are both added to
 * R.id.content, and changeFragment shows one and hides the other while swapping the title-bar
 * widgets. A submit click or the keyboard search action goes to OrderSearchFragment.gotoSearch.
 * Through the IOrderSearchMediator callback processSearch, this activity moves to results mode and
 * passes the keyword to OrderSearchResultFragment. initData must run initFragment before
 * changeFragment, because changeFragment uses the fragment manager and both fragment fields.
 */
package com.jalsalia.hhcws.order.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.statisticsv2.CpPageV2;
import com.jalsalia.hhcws.statisticsv2.StatisticsPage;
import com.jalsalia.hhcws.statisticsv2.StatisticsV2;
import com.jalsalia.statistics.CpPage;

/**
 * 订单搜索页
 */
@StatisticsPage(CpPageV2.order_search_home)
public class OrderSearchActivity extends BaseActivity implements IOrderSearchMediator, View.OnClickListener {

    private FragmentManager mFragmentManager;
    private OrderSearchFragment mSearchFragment;
    private OrderSearchResultFragment mResultFragment;
    private EditText mSearchEdit;
    private View mClearTextBtn;
    /**
     * Shows the last searched keyword in results mode, and a click on it returns to search mode.
     */
    private TextView mTitleKeywordTV;
    /**
     * Read from the launching intent and passed on to the result fragment, which hands it to its
     * presenter.
     */
    private boolean mStoreSource;
    private TextView mSearchSubmitTV;

    /**
     * Launches the screen with the store-source flag under "intent_extra_key1", the key initView
     * reads back. It also passes along the statistics page of the calling context.
     */
    public static void startMe(Context context, boolean isStoreSource) {
        Intent intent = new Intent(context, OrderSearchActivity.class);
        intent.putExtra("intent_extra_key1", isStoreSource);
        intent.putExtra("intent_origin_page_key_v2", StatisticsV2.getInstance().getCpPageV2(context));
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_order_search_layout;
    }

    @Override
    protected int customStatusBarColor() {
        return getResources().getColor(R.color.window_background);
    }

    @Override
    protected void initView(Bundle savingInstance) {
        // Defaults to false when the screen was started without the extra.
        mStoreSource = getIntent().getBooleanExtra("intent_extra_key1", false);
        findViewById(R.id.search_cancel).setOnClickListener(this);
        mClearTextBtn = findViewById(R.id.clear_tx_btn);
        mClearTextBtn.setOnClickListener(this);
        mSearchSubmitTV = findViewById(R.id.search_sumbit);
        mSearchSubmitTV.setOnClickListener(this);
        // The submit button is visible but disabled at first, and the text watcher enables it once
        // trimmed input is non-empty.
        mSearchSubmitTV.setVisibility(View.VISIBLE);
        mSearchSubmitTV.setEnabled(false);
        mTitleKeywordTV = findViewById(R.id.search_keyword);
        mSearchEdit = findViewById(R.id.search_edit);
        // This test uses untrimmed text, so whitespace-only input still reaches gotoSearch here,
        // even though the submit button stays disabled for it. The search action is consumed even
        // when nothing is searched.
        mSearchEdit.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (mSearchEdit != null) {
                    Editable editable = mSearchEdit.getText();
                    if ((editable != null) && !TextUtils.isEmpty(mSearchEdit.getText().toString())) {
                        String keyword = mSearchEdit.getText().toString();
                        // mSearchFragment is only set by initFragment, so this relies on initData
                        // having run.
                        mSearchFragment.gotoSearch(keyword);
                    }
                }
                return true;
            }
            return false;
        });
    }

    /**
     * Looks up existing fragments by tag before creating new ones, so a recreated activity reuses
     * the fragments restored by the fragment manager instead of stacking duplicates in the same
     * container. Both additions go into one commit, and their visibility is settled later by
     * changeFragment.
     */
    private void initFragment() {
        mFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        mResultFragment = (OrderSearchResultFragment) mFragmentManager.findFragmentByTag("order_search_result");
        if (mResultFragment == null) {
            mResultFragment = OrderSearchResultFragment.newInstance(mStoreSource);
            transaction.add(R.id.content, mResultFragment, "order_search_result");
        }
        mSearchFragment = (OrderSearchFragment) mFragmentManager.findFragmentByTag("order_search");
        if (mSearchFragment == null) {
            mSearchFragment = OrderSearchFragment.newInstance();
            transaction.add(R.id.content, mSearchFragment, "order_search");
        }
        transaction.commit();
    }

    /**
     * In search mode (true), the search fragment and the edit box are shown and the keyboard
     * opens. In results mode (false), the result fragment and the keyword title are shown and the
     * keyboard closes.
     */
    private void changeFragment(boolean isSearchMode) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (isSearchMode) {
            transaction.hide(mResultFragment);
            transaction.show(mSearchFragment);

            mSearchSubmitTV.setVisibility(View.VISIBLE);
            mSearchEdit.setVisibility(View.VISIBLE);
            mTitleKeywordTV.setVisibility(View.GONE);
            // For example, after a search for "abc" the title holds "abc", so returning to search
            // mode puts "abc" back in the edit box with the cursor at 3.
            CharSequence keyword = mTitleKeywordTV.getText();
            if (!TextUtils.isEmpty(keyword)) {
                // setText fires the text watcher, which restores the clear button and the submit
                // button state for the copied keyword.
                mSearchEdit.setText(keyword);
                mSearchEdit.setSelection(keyword.length());
            }
            showSoftInputFromWindow();
        } else {
            transaction.hide(mSearchFragment);
            transaction.show(mResultFragment);

            mSearchSubmitTV.setVisibility(View.GONE);
            mSearchEdit.setVisibility(View.GONE);
            // In search mode the clear button is not set here; the watcher alone controls it from
            // the current text.
            mClearTextBtn.setVisibility(View.GONE);
            mTitleKeywordTV.setVisibility(View.VISIBLE);
            hideSoftInputFromWindow();
        }
        transaction.commit();
    }

    public void showSoftInputFromWindow() {
        AndroidUtils.keyboardOn(this);
    }


    public void hideSoftInputFromWindow() {
        //隐藏软键盘
        AndroidUtils.keyboardOff(this, mSearchEdit);
    }

    @Override
    protected void initListener() {
        final TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String searchKey = mSearchEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(searchKey)) {
                    mClearTextBtn.setVisibility(View.VISIBLE);
                    mSearchSubmitTV.setEnabled(true);
                    mSearchSubmitTV.setTextColor(getResources().getColor(R.color.c_333333));
                } else {
                    mClearTextBtn.setVisibility(View.GONE);
                    mSearchSubmitTV.setEnabled(false);
                    mSearchSubmitTV.setTextColor(getResources().getColor(R.color.c_cccccc));
                }
            }
        };
        mSearchEdit.addTextChangedListener(watcher);
        // Lets the keyword title in results mode route clicks to onClick, which goes back to
        // search mode.
        mTitleKeywordTV.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savingInstance) {
        CpPage.enter(CpBaseDefine.PAGE_ORDER_SEARCH);
        initFragment();
        // Always opens in search mode.
        changeFragment(true);
    }

    @Override
    public void finish() {
        // Closes the keyboard before the window goes away, whether the user cancelled or finish
        // was called elsewhere.
        hideSoftInputFromWindow();
        super.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_cancel:
                finish();
                break;
            case R.id.search_keyword:
                changeFragment(true);
                break;
            case R.id.search_sumbit:
                if (mSearchEdit != null) {
                    Editable editable = mSearchEdit.getText();
                    // Same untrimmed check as the keyboard search action.
                    if ((editable != null) && !TextUtils.isEmpty(mSearchEdit.getText().toString())) {
                        String keyword = mSearchEdit.getText().toString();
                        mSearchFragment.gotoSearch(keyword);
                    }
                }
                break;
            case R.id.clear_tx_btn:
                // Clearing the text fires the watcher, which hides this button and disables
                // submit.
                mSearchEdit.setText(null);
                break;
            default:
                break;
        }
    }

    @Override
    public void processSearch(String keyword) {
        changeFragment(false);
        mTitleKeywordTV.setText(keyword);
        mResultFragment.handleKeyword(keyword);
    }
}
