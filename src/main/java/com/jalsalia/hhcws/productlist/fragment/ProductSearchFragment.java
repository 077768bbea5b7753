/*
 * Provides the product search bar on top of SearchFragment's keyword history. A non-empty keyword
 * from the keyboard's search action or the submit button is added to history and handed to the
 * registered SearchListener. A text watcher keeps the clear and submit buttons in step with
 * whether the box holds any non-whitespace text. The host toggles the bar with showSearchView and
 * hideSearchView, fills it with setSearchEditContent, and shows an optional brand hint with
 * setSearchBrandTips. Searches reach no one until setSearchListener has been called.
 */
package com.jalsalia.hhcws.productlist.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.jalsalia.hhcws.R;

public class ProductSearchFragment extends SearchFragment implements View.OnClickListener{
    private EditText mSearchEdit;
    private View mSearchCancelView;
    private View mClearBtn;
    private TextView mSubmitTV;
    private SearchListener mSearchListener;
    private TextView mSearchBrandTips;
    private View mStatusBar;
    /**
     * startSearch receives the raw, untrimmed keyword; cancelSearch fires from the cancel view.
     */
    public interface SearchListener{
        void startSearch(String keyword);
        void cancelSearch();
    }

    public void setSearchListener(SearchListener mSearchListener) {
        this.mSearchListener = mSearchListener;
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_product_search_layout;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mSearchBrandTips = (TextView) findViewById(R.id.search_brand_tips);
        mSearchCancelView = findViewById(R.id.search_cancel);
        mClearBtn = findViewById(R.id.clear_tx_btn);
        mSubmitTV = (TextView) findViewById(R.id.search_sumbit);

        // Submit is visible but disabled until the text watcher sees non-whitespace text.
        mSubmitTV.setVisibility(View.VISIBLE);
        mSubmitTV.setEnabled(false);

        mSearchEdit = (EditText) findViewById(R.id.search_edit);
        // Consumes every search action, even when nothing is searched because the listener is
        // missing or the text is empty. Only emptiness is checked here, so text made only of
        // spaces is still searched from the keyboard, although the submit button stays disabled
        // for it.
        mSearchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (mSearchListener != null) {
                    String keyword = mSearchEdit.getText().toString();
                    if (!TextUtils.isEmpty(keyword)) {
                        addHistory(keyword);
                        mSearchListener.startSearch(keyword);
                    }
                }
                return true;
            }

            return false;
        });
        mStatusBar = findViewById(R.id.my_status_bar);
    }

    @Override
    public String getKeywordHistoryKey() {
        return "product_search_list_data";
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
    }

    @Override
    protected void initListener() {
        super.initListener();
        mSearchCancelView.setOnClickListener(v -> {
            if (mSearchListener != null) {
                mSearchListener.cancelSearch();
            }
        });

        mClearBtn.setOnClickListener(v -> {
            // Clearing the text triggers afterTextChanged, which then hides this button and
            // disables submit.
            mSearchEdit.setText(null);
        });

        // Follows the same path as the keyboard action: ignored without a listener or with empty
        // text; otherwise the keyword is recorded in history before the search starts.
        mSubmitTV.setOnClickListener(v -> {
            if (mSearchListener != null) {
                String keyword = mSearchEdit.getText().toString();
                if (!TextUtils.isEmpty(keyword)) {
                    addHistory(keyword);
                    mSearchListener.startSearch(keyword);
                }
            }
        });

        mSearchEdit.setOnClickListener(v -> {
        });

        TextWatcher textWatcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // The enabled state and text colour follow the trimmed text, so text of only spaces
            // counts as empty here.
            public void afterTextChanged(Editable s) {
                String str = mSearchEdit.getText().toString();
                if (!TextUtils.isEmpty(str.trim())) {
                    mClearBtn.setVisibility(View.VISIBLE);
                    mSubmitTV.setEnabled(true);
                    mSubmitTV.setTextColor(getResources().getColor(R.color.c_333333));
                } else {
                    mClearBtn.setVisibility(View.GONE);
                    mSubmitTV.setEnabled(false);
                    mSubmitTV.setTextColor(getResources().getColor(R.color.c_cccccc));
                }
            }
        };
        mSearchEdit.addTextChangedListener(textWatcher);
    }

    public void setSearchBrandTips(String brandName) {
        // An empty name hides the hint and the status bar view and resets the window's status bar
        // colour. A non-empty name shows both views but leaves the window colour unchanged.
        if (TextUtils.isEmpty(brandName)) {
            mSearchBrandTips.setVisibility(View.GONE);
            mStatusBar.setVisibility(View.GONE);
            if (getActivity() != null) {
                getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.window_background));
            }
        } else {
            mSearchBrandTips.setVisibility(View.VISIBLE);
            mStatusBar.setVisibility(View.VISIBLE);
            String str = "搜索品牌：" + brandName;
            mSearchBrandTips.setText(str);
        }
    }

    /**
     * Reverses hideSearchView's visibility changes, shows the keyboard, then calls getList from
     * SearchFragment.
     */
    public void showSearchView() {
        mSearchEdit.setFocusable(true);
        AndroidUtils.showSoftInput(mSearchEdit);
        mClearBtn.setEnabled(true);
        mClearBtn.setVisibility(View.VISIBLE);
        mSubmitTV.setVisibility(View.VISIBLE);
        getList();
    }

    public void hideSearchView(BaseActivity activity) {
        hideSoftInputFromWindow(activity, mSearchEdit);
        mClearBtn.setVisibility(View.GONE);
        mSubmitTV.setVisibility(View.GONE);
    }

    public void setSearchEditContent(String keyword) {
        mSearchEdit.setText(keyword);
    }

    /**
     * Focus is turned off in both modes before the keyboard is closed, so the box cannot take
     * focus again until showSearchView makes it focusable.
     */
    private void hideSoftInputFromWindow(Activity activity, EditText mEditText) {
        mEditText.setFocusable(false);
        mEditText.setFocusableInTouchMode(false);
        AndroidUtils.keyboardOff(activity, mEditText);
    }
}
