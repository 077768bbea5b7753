/*
 * Runs a search screen that swaps two fragments inside R.id.content: a history/input fragment and
 * a result list fragment. initData adds both fragments, reusing any already attached under their
 * tags, and opens in input mode. A non-empty keyword, from the keyboard's search action or the
 * submit button, goes to the history fragment's gotoSearch. processSearch, the ISearchMediator
 * callback, switches to result mode, shows the keyword in the title and passes it to the result
 * fragment. Tapping the title switches back and copies the keyword into the edit box. A
 * TextWatcher keeps the clear and submit buttons in step with the trimmed text.
 */
package com.jalsalia.hhcws.material.activity;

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
import com.jalsalia.hhcws.material.fragment.MaterialSearchHistoryFragment;
import com.jalsalia.hhcws.material.fragment.MaterialSearchListFragment;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.statistics.CpPage;

/**
 * Fragment fields are set only in initFragment, which runs from initData. The keyboard listener
 * and the submit button need mSearchFragment, so they rely on that having run before any search is
 * made.
 */
public class BrandMaterialSearchActivity extends BaseActivity implements ISearchMediator,View.OnClickListener {

    /**
     * Visible only while the edit box holds non-blank text in input mode. It is always hidden in
     * result mode.
     */
    private View mClearTextBtn;
    private FragmentManager mFragmentManager;
    /**
     * Found or created under the tag "material_search_result". It stays null until initData has
     * run.
     */
    private MaterialSearchListFragment mResultFragment;
    /**
     * Found or created under the tag "material_search". Both the keyboard's search action and the
     * submit button send their keyword to its gotoSearch.
     */
    private MaterialSearchHistoryFragment mSearchFragment;

    private EditText mSearchEdit;
    /**
     * In result mode it shows the last searched keyword. Clicking it returns to input mode.
     */
    private TextView mTitleKeywordTV;
    private TextView mSearchSubmitTV;

    public static void startMe(Context context) {
        Intent intent = new Intent(context, BrandMaterialSearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.search_cancel).setOnClickListener(this);
        mClearTextBtn = findViewById(R.id.clear_tx_btn);
        mClearTextBtn.setOnClickListener(this);
        mSearchSubmitTV = findViewById(R.id.search_sumbit);
        mSearchSubmitTV.setOnClickListener(this);
        mSearchSubmitTV.setVisibility(View.VISIBLE);
        // Starts disabled. The TextWatcher enables it once the trimmed text is non-empty.
        mSearchSubmitTV.setEnabled(false);

        mTitleKeywordTV = findViewById(R.id.search_keyword);
        mSearchEdit = findViewById(R.id.search_edit);
        mSearchEdit.setOnEditorActionListener(
                (v, actionId, event) -> {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH){
                        // This test uses untrimmed text, so input made only of spaces still
                        // reaches gotoSearch from the keyboard.
                        if(mSearchEdit != null && mSearchEdit.getText() != null && !TextUtils.isEmpty(mSearchEdit.getText().toString())){
                            final String key = mSearchEdit.getText().toString();
                            mSearchFragment.gotoSearch(key);}
                        // The search action is consumed even when the text is empty, so the
                        // keyboard's default handling does not run. Every other action returns
                        // false.
                        return true;
                    }
                    return false;
                });
    }

    private void initFragment() {
        mFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // Looking up by tag first reuses fragments the FragmentManager restored after recreation,
        // so they are not added to R.id.content a second time.
        mResultFragment = (MaterialSearchListFragment) mFragmentManager.findFragmentByTag("material_search_result");
        if (mResultFragment == null) {
            mResultFragment = MaterialSearchListFragment.newInstance();
            transaction.add(R.id.content, mResultFragment, "material_search_result");
        }
        mSearchFragment = (MaterialSearchHistoryFragment) mFragmentManager.findFragmentByTag("material_search");
        if (mSearchFragment == null) {
            mSearchFragment = MaterialSearchHistoryFragment.newInstance();
            transaction.add(R.id.content, mSearchFragment, "material_search");
        }
        // Both adds share one transaction. The hide/show transaction that changeFragment commits
        // right after it is queued behind this one.
        transaction.commit();
    }

    /**
     * When true, the screen enters input mode: history fragment, edit box, submit button and
     * keyboard. When false, it enters result mode: result list, title keyword and keyboard hidden.
     */
    private void changeFragment(boolean isShowSearch) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (isShowSearch) {
            transaction.hide(mResultFragment);
            transaction.show(mSearchFragment);
            mSearchSubmitTV.setVisibility(View.VISIBLE);
            mSearchEdit.setVisibility(View.VISIBLE);
            mTitleKeywordTV.setVisibility(View.GONE);

            // Example: after a search for "abc" the title reads "abc". Tapping it puts "abc" back
            // in the edit box with the cursor at index 3.
            CharSequence currentKeyword = mTitleKeywordTV.getText();
            if (!TextUtils.isEmpty(currentKeyword)) {
                mSearchEdit.setText(currentKeyword);
                mSearchEdit.setSelection(currentKeyword.length());
            }
            showSoftInputFromWindow();
        } else {
            transaction.hide(mSearchFragment);
            transaction.show(mResultFragment);
            mSearchSubmitTV.setVisibility(View.GONE);
            mSearchEdit.setVisibility(View.GONE);
            // Hidden explicitly here. In input mode its visibility is left to the TextWatcher.
            mClearTextBtn.setVisibility(View.GONE);
            mTitleKeywordTV.setVisibility(View.VISIBLE);
            hideSoftInputFromWindow();
        }
        transaction.commit();
    }


    @Override
    protected int customStatusBarColor() {
        return getResources().getColor(R.color.window_background);
    }


    /**
     * 显示输入法
     */
    public void showSoftInputFromWindow() {
        AndroidUtils.keyboardOn(BrandMaterialSearchActivity.this);
    }

    /**
     * 关闭输入法
     */
    public void hideSoftInputFromWindow() {
        AndroidUtils.keyboardOff(BrandMaterialSearchActivity.this, mSearchEdit);
    }

    @Override
    protected void initListener() {
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // The text is trimmed, so "  " counts as empty: the clear button is hidden and
                // submit is disabled and greyed.
                final String content = mSearchEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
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
        mTitleKeywordTV.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Reports entry to CpPage under PAGE_ORDER_SEARCH before the fragments are built.
        CpPage.enter(CpBaseDefine.PAGE_ORDER_SEARCH);
        initFragment();
        // The screen starts in input mode with the keyboard raised.
        changeFragment(true);
    }


    @Override
    public void finish() {
        // The keyboard is lowered before the activity closes. This covers both the cancel button
        // and any other path into finish.
        hideSoftInputFromWindow();
        super.finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_keyword:
                changeFragment(true);
                break;
            case R.id.search_sumbit:
                if(mSearchEdit != null && mSearchEdit.getText() != null && !TextUtils.isEmpty(mSearchEdit.getText().toString())){
                    final String key = mSearchEdit.getText().toString();
                    mSearchFragment.gotoSearch(key);}
                break;
            case R.id.search_cancel:
                finish();
                break;
            case R.id.clear_tx_btn:
                // Setting null empties the box. The watcher then hides this button and disables
                // submit.
                mSearchEdit.setText(null);
                break;
        }
    }

    @Override
    public void processSearch(String keyword) {
        changeFragment(false);
        mTitleKeywordTV.setText(keyword);
        mResultFragment.handleKeyword(keyword);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_brand_material_search;
    }

}
