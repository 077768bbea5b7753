/*
 * Shows store search results for a keyword taken from the launch intent: the keyword fills the
 * search box and the list fragment searches for it. Like the store list screen, it swaps between a
 * list fragment and a search-history fragment declared in the layout. Here, though, picking a
 * keyword from the history fragment runs mListFragment.search in place instead of opening another
 * screen. Submitting from the keyboard or the button records the text in history and returns to
 * the list. Back and cancel close search mode first and only finish when it is already closed.
 */
package com.jalsalia.hhcws.store.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.store.fragment.StoreListFragment;
import com.jalsalia.hhcws.store.fragment.StoreListSearchFragment;

public class StoreListSearchResultActivity extends BaseActivity {

    private StoreListFragment mListFragment;
    private StoreListSearchFragment mSearchFragment;
    private EditText mSearchEdit;
    private View mSearchView;
    /**
     * Keyword read from intent_extra_key1 in initView; it is null if the caller put none. initData
     * passes it to the first search.
     */
    private String mKeyword;
    private View mClearBtn;
    private View mSearchCancel;
    private TextView mSearchSubmitTV;

    @Override
    protected int customStatusBarColor() {
        return getResources().getColor(R.color.window_background);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_storelist_searchresult;
    }

    @Override
    protected void initView(Bundle mBundle) {
        // Read before the views are set up so that setText below and the search in initData can
        // both use it.
        mKeyword = getIntent().getStringExtra("intent_extra_key1");
        mListFragment = (StoreListFragment) getSupportFragmentManager().findFragmentById(R.id.list_fragment);
        mSearchFragment = (StoreListSearchFragment) getSupportFragmentManager().findFragmentById(R.id.search_fragment);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(mSearchFragment);
        transaction.show(mListFragment);
        transaction.commitAllowingStateLoss();
        mSearchView = findViewById(R.id.search_edit_view);
        mSearchEdit = findViewById(R.id.search_edit);
        mSearchEdit.setHint(getString(R.string.store_list_search));
        // The box starts out non-focusable, so a tap reaches its click listener, which is
        // showSearchView, until that method makes it focusable.
        mSearchEdit.setFocusable(false);
        mClearBtn = findViewById(R.id.clear_tx_btn);
        mSearchSubmitTV = findViewById(R.id.search_sumbit);
        mSearchSubmitTV.setEnabled(false);
        mSearchCancel = findViewById(R.id.search_cancel);
        // Prefills the box with the incoming keyword; a null keyword leaves it empty.
        mSearchEdit.setText(mKeyword);
    }

    @Override
    protected void initListener() {
        mSearchFragment.setOnSearchListener(keyword -> {
            hideSearchBar();
            if (mSearchEdit != null && !TextUtils.isEmpty(keyword)) {
                mSearchEdit.setText(keyword);
            }
            // A new keyword is searched on the same list fragment, so the screen stays the same
            // and only the results change.
            mListFragment.search(keyword);
        });
        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    gotoSearch();
                    return true;
                }
                return false;
            }
        });
        mSearchCancel.setOnClickListener(view -> {
            if (!mSearchFragment.isHidden()) {
                hideSearchBar();
            } else {
                finish();
            }
        });
        // Unlike the store list screen, the click listener is on the EditText itself, relying on
        // it being non-focusable.
        mSearchEdit.setOnClickListener(view -> showSearchView());
        mClearBtn.setOnClickListener(view -> mSearchEdit.setText(null));
        mSearchSubmitTV.setOnClickListener(view -> gotoSearch());

        TextWatcher textWatcherUser = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the store list screen: trimmed text decides whether submit is
                // enabled and which colour it uses.
                if (!TextUtils.isEmpty(mSearchEdit.getText().toString().trim())) {
                    mClearBtn.setVisibility(View.VISIBLE);
                    mSearchSubmitTV.setEnabled(true);
                    mSearchSubmitTV.setTextColor(StoreListSearchResultActivity.this.getResources().getColor(R.color.c_333333));
                    // The clear button stays hidden while the search fragment is showing, even
                    // when there is text.
                    if (mSearchFragment != null && !mSearchFragment.isHidden()) {
                        mClearBtn.setVisibility(View.GONE);
                    }
                } else {
                    mClearBtn.setVisibility(View.GONE);
                    mSearchSubmitTV.setEnabled(false);
                    mSearchSubmitTV.setTextColor(StoreListSearchResultActivity.this.getResources().getColor(R.color.c_cccccc));
                }

            }
        };
        mSearchEdit.addTextChangedListener(textWatcherUser);
    }

    @Override
    protected void initData(Bundle mBundle) {
        // The initial search runs only when the list fragment is visible, which initView arranges
        // just before.
        if (!mListFragment.isHidden()) {
            mListFragment.search(mKeyword);
        }
    }

    /**
     * The keyword travels under intent_extra_key1 and is read back in initView.
     */
    public static void startMe(Context context, String keyword) {
        Intent intent = new Intent(context, StoreListSearchResultActivity.class);
        intent.putExtra("intent_extra_key1", keyword);
        context.startActivity(intent);
    }

    public void onBackPressed() {
        if (!mSearchFragment.isHidden()) {
            hideSearchBar();
        } else {
            super.onBackPressed();
        }
    }

    private void hideSearchBar() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Returns to list mode whatever the current state. This screen has no separate search bar
        // to hide, so only the clear and submit views are hidden.
        if (!mSearchFragment.isHidden()) {
            transaction.hide(mSearchFragment);
        }
        transaction.show(mListFragment);
        transaction.commitAllowingStateLoss();
        hideSoftInputFromWindow(this, mSearchEdit);
        mClearBtn.setVisibility(View.GONE);
        mSearchSubmitTV.setVisibility(View.GONE);
    }

    private void showSearchView() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mSearchFragment.isHidden()) {
            transaction.show(mSearchFragment);
        }
        transaction.hide(mListFragment);
        transaction.commitAllowingStateLoss();
        // Turns focus back on after hideSoftInputFromWindow removed it, so the keyboard shown next
        // can attach to the box.
        mSearchEdit.setFocusable(true);
        AndroidUtils.showSoftInput(mSearchEdit);
        mClearBtn.setEnabled(true);
        mClearBtn.setVisibility(View.VISIBLE);
        mSearchSubmitTV.setVisibility(View.VISIBLE);
        // The search fragment reloads its list each time search mode opens.
        mSearchFragment.getList();
    }

    /**
     * 点击搜索关闭键盘
     */
    private void hideSoftInputFromWindow(Activity context, EditText editText) {
        // 设置输入框不可获取焦点,重新获取焦点才弹出键盘
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        // Focus is removed first, so the keyboard stays closed until showSearchView makes the box
        // focusable again.
        AndroidUtils.keyboardOff(context, editText);
    }

    /**
     * 启动搜索
     */
    private void gotoSearch() {
        // Requires non-empty untrimmed text. This records history and closes search mode but
        // starts no new search itself.
        if (mSearchEdit != null && !TextUtils.isEmpty(mSearchEdit.getText()) && mSearchFragment != null) {
            mSearchFragment.addHistory(mSearchEdit.getText().toString());
            hideSearchBar();
        }
    }
}
