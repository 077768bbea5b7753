/*
 * Runs the store list screen, which swaps between two fragments declared in its layout, a store
 * list and a search-history view, with one of them shown at a time. Tapping the search area calls
 * showSearchView, which brings in the search fragment, shows the search bar and keyboard, and asks
 * that fragment to load its list. hideSearchBar reverses this. Submitting from the keyboard or the
 * submit button records the text in the search fragment's history and closes search mode. Picking
 * a keyword inside the fragment opens StoreListSearchResultActivity. Back and cancel close search
 * mode first and only finish the activity when it is already closed.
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
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.store.fragment.StoreListFragment;
import com.jalsalia.hhcws.store.fragment.StoreListSearchFragment;
import com.jalsalia.statistics.CpEvent;

import java.util.HashMap;

/**
 * 店铺列表
 */
public class StoreListActivity extends BaseActivity {
    /**
     * Both fragment fields are looked up by id from the inflated layout in initView, and the
     * listeners, initData, onBackPressed and the search helpers use them without null checks, so
     * the layout must declare both fragments.
     */
    private StoreListFragment mListFragment;
    private StoreListSearchFragment mSearchFragment;
    private EditText mSearchEdit;
    private View mSearchView;
    private View mClearBtn;
    private View mSearchCancel;
    private View mSearchBar;
    private TextView mSearchSubmitTV;

    @Override
    protected int customStatusBarColor() {
        return getResources().getColor(R.color.window_background);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_store_list_layout;
    }

    @Override
    protected void initView(Bundle mBundle) {
        mListFragment = (StoreListFragment) getSupportFragmentManager().findFragmentById(R.id.list_fragment);
        mSearchFragment = (StoreListSearchFragment) getSupportFragmentManager().findFragmentById(R.id.search_fragment);
        // Starts in list mode, with the search fragment hidden and the list shown.
        // commitAllowingStateLoss keeps the commit from throwing if the activity state has already
        // been saved.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(mSearchFragment);
        transaction.show(mListFragment);
        transaction.commitAllowingStateLoss();
        mSearchView = findViewById(R.id.search_edit_view);
        mSearchEdit = findViewById(R.id.search_edit);
        mSearchEdit.setHint(getString(R.string.store_list_search));
        mClearBtn = findViewById(R.id.clear_tx_btn);
        mSearchSubmitTV = findViewById(R.id.search_sumbit);
        // Submit stays disabled until the text watcher sees non-blank text.
        mSearchSubmitTV.setEnabled(false);
        mSearchCancel = findViewById(R.id.search_cancel);
        mSearchBar = findViewById(R.id.my_search_bar);
    }

    @Override
    protected void initListener() {
        // Choosing a keyword leaves search mode and copies a non-empty keyword into the box. It
        // then opens the result screen with the keyword as given, empty or not.
        mSearchFragment.setOnSearchListener(keyword -> {
            hideSearchBar();
            if (mSearchEdit != null && !TextUtils.isEmpty(keyword)) {
                mSearchEdit.setText(keyword);
            }
            StoreListSearchResultActivity.startMe(StoreListActivity.this, keyword);
        });
        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; other actions return false so the
                // default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    gotoSearch();
                    return true;
                }
                return false;
            }
        });
        mSearchCancel.setOnClickListener(view -> {
            // Cancel follows the same rule as back: it first closes search mode, and only finishes
            // the screen when search mode is already closed.
            if (!mSearchFragment.isHidden()) {
                hideSearchBar();
            } else {
                finish();
            }
        });
        // The click is taken on the surrounding search view, not on the EditText itself.
        mSearchView.setOnClickListener(view -> showSearchView());
        // Clearing the text fires the watcher, which then hides this button and disables submit.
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
                // Text is trimmed before the check. For example, "  " disables submit, while "a "
                // enables it and turns its text colour dark.
                if (!TextUtils.isEmpty(mSearchEdit.getText().toString().trim())) {
                    mClearBtn.setVisibility(View.VISIBLE);
                    mSearchSubmitTV.setEnabled(true);
                    mSearchSubmitTV.setTextColor(StoreListActivity.this.getResources().getColor(R.color.c_333333));
                    // While the search fragment is showing, the clear button is kept hidden even
                    // when there is text.
                    if (mSearchFragment != null && !mSearchFragment.isHidden()) {
                        mClearBtn.setVisibility(View.GONE);
                    }
                } else {
                    mClearBtn.setVisibility(View.GONE);
                    mSearchSubmitTV.setEnabled(false);
                    mSearchSubmitTV.setTextColor(StoreListActivity.this.getResources().getColor(R.color.c_cccccc));
                }

            }
        };
        mSearchEdit.addTextChangedListener(textWatcherUser);
    }

    @Override
    protected void initData(Bundle mBundle) {
        // Both store lists are fetched only when the list fragment is visible at this point, which
        // initView arranges.
        if (!mListFragment.isHidden()) {
            mListFragment.getHotStoreList();
            mListFragment.getStoreList();
        }
        if (getIntent() != null) {
            // from_page defaults to 0 when the caller set none and is sent as the string "origin".
            // For example, startMe(ctx, 2) logs origin "2" for PAGE_STORELIST.
            int pageType = getIntent().getIntExtra("from_page", 0);
            HashMap<String,String> cpInfo = new HashMap<String, String>();
            cpInfo.put("origin",String.valueOf(pageType));
            CpEvent.trig(CpBaseDefine.PAGE_STORELIST,cpInfo);
        }
    }

    public void onBackPressed() {
        if (!mSearchFragment.isHidden()) {
            hideSearchBar();
        } else {
            super.onBackPressed();
        }
    }

    private void hideSearchBar() {
        // The search fragment is hidden only if it is showing, while the list is always shown.
        // This leaves list mode whatever the starting state.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!mSearchFragment.isHidden()) {
            transaction.hide(mSearchFragment);
        }
        transaction.show(mListFragment);
        transaction.commitAllowingStateLoss();
        // On this screen the whole search bar is hidden when search mode closes, and
        // showSearchView makes it visible again.
        mSearchBar.setVisibility(View.GONE);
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
        // Turns focus back on after hideSoftInputFromWindow removed it; focusableInTouchMode is
        // not restored here.
        mSearchEdit.setFocusable(true);
        mSearchBar.setVisibility(View.VISIBLE);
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
        // Focus is removed before the keyboard is dismissed, so the keyboard does not reopen until
        // the field is focused again.
        AndroidUtils.keyboardOff(context, editText);
    }

    /**
     * 启动搜索
     */
    private void gotoSearch() {
        // Requires non-empty text, checked without trimming. This method only records history and
        // closes search mode; it opens no result screen.
        if (mSearchEdit != null && !TextUtils.isEmpty(mSearchEdit.getText()) && mSearchFragment != null) {
            mSearchFragment.addHistory(mSearchEdit.getText().toString());
            hideSearchBar();
        }
    }

    /**
     * pageType is stored under from_page and reported as the statistics origin in initData.
     */
    public static void startMe(Context context,int pageType) {
        Intent intent = new Intent(context, StoreListActivity.class);
        intent.putExtra("from_page",pageType);
        context.startActivity(intent);
    }
}
