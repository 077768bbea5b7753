/*
 * Runs a keyword search inside one brand, switching between a history panel and the result list.
 * Typing feeds the view model's suggestion list. A submit, an IME search or a suggestion tap goes
 * through gotoSearch into the history fragment, whose listener calls search. search hides the
 * history, drops the suggestions and hands the keyword to BrandSearchResultView. A keyword passed
 * in the intent skips the history and searches at once; without one, the history and the keyboard
 * are shown.
 */
package com.jalsalia.hhcws.productlist.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.base.activity.BaseAct;
import com.jalsalia.hhcws.databinding.ActivityBrandSearchResultLayoutBinding;
import com.jalsalia.hhcws.productlist.fragment.BrandSearchHistoryFragment;
import com.jalsalia.hhcws.productlist.view.BrandSearchResultView;
import com.jalsalia.hhcws.productlist.viewmodel.SearchProductListViewModel;

import java.util.ArrayList;

/**
 * Searches the goods of one brand (activity): the keyword box with suggestions and the brand
 * search history, then the goods found, with sorting and filters; the result can be shared as the
 * brand.
 */
public class BrandSearchResultActivity extends BaseAct implements SearchProductListViewModel.IView {

    private static final String EXTRA_BRAND_NAME = "brand_name";

    private SearchProductListViewModel viewModel;
    private BrandSearchResultView mResultView;
    private BrandSearchHistoryFragment mHistoryFragment;
    private EditText search_edit;
    private View clear_tx_btn;
    private View mHistoryContainer;

    /**
     * brandName only sets the hint of the box, and a non-empty keyword is searched on open.
     * brandId, adId and saleTimeType are put under their own keys and are not read in this class.
     */
    public static void startMe(Context context, String brandName, String keyword, String brandId, String adId, int saleTimeType) {
        Intent intent = new Intent(context, BrandSearchResultActivity.class);
        intent.putExtra(EXTRA_BRAND_NAME, brandName);
        intent.putExtra("search_keyword", keyword);
        intent.putExtra("brandId", brandId);
        intent.putExtra("adId", adId);
        intent.putExtra("saleTimeType", saleTimeType);
        // callers start it from the application context
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_brand_search_result_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Data binding inflates the layout and ties the view model to it; the view model gets this
        // activity as its IView.
        ActivityBrandSearchResultLayoutBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_brand_search_result_layout);
        viewModel = new SearchProductListViewModel(this);
        binding.setViewModel(viewModel);
        // Both flags are set before super.initView, so they are already in place when the base
        // class's setup runs.
        isShowCartView = true;
        isShowBrandShare = true;
        super.initView(savedInstanceState);

        search_edit = findViewById(R.id.search_edit);
        clear_tx_btn = findViewById(R.id.clear_tx_btn);
        mHistoryContainer = findViewById(R.id.search_fragment_history_container);
        String brandName = getIntent().getStringExtra(EXTRA_BRAND_NAME);
        if (!TextUtils.isEmpty(brandName)) {
            search_edit.setHint("在" + brandName + "中搜索");
        }

        mResultView = new BrandSearchResultView(this);
        mResultView.setBodyView((LinearLayout) findViewById(R.id.content));

        mHistoryFragment = new BrandSearchHistoryFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.search_fragment_history_container, mHistoryFragment).commit();
        // Runs the add synchronously, so the fragment is attached before the intent's keyword is
        // searched or the history is shown below.
        getSupportFragmentManager().executePendingTransactions();
        mHistoryFragment.setOnSearchListener(this::search);

        String keyword = getIntent().getStringExtra("search_keyword");
        if (TextUtils.isEmpty(keyword)) {
            showHistory();
        } else {
            search_edit.setText(keyword);
            search(keyword);
        }
    }

    @Override
    protected void initListener() {
        findViewById(R.id.search_cancel).setOnClickListener(v -> finish());
        clear_tx_btn.setOnClickListener(v -> search_edit.setText(null));
        findViewById(R.id.search_sumbit).setOnClickListener(v -> gotoSearch());
        search_edit.setOnClickListener(v -> showHistory());
        search_edit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                gotoSearch();
                return true;
            }
            return false;
        });
        search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty, so "  " hides the clear button, while the
                // raw, untrimmed text still goes on as the suggestion keyword.
                clear_tx_btn.setVisibility(TextUtils.isEmpty(s.toString().trim()) ? View.GONE : View.VISIBLE);
                // Old suggestions are cleared before loading, so the previous text's suggestions
                // are not left on screen while the new ones load.
                viewModel.setSuggestList(new ArrayList<>());
                viewModel.setInputKeyword(s.toString());
                viewModel.loadSuggestData();
            }
        });
    }

    @Override
    public void onClickSuggestKeyword(String keyword) {
        // Called before setText, because setting the text fires the TextWatcher above and its
        // loadSuggestData.
        viewModel.coolDownSuggestTask(500);
        search_edit.setText(keyword);
        search_edit.setSelection(keyword.length());
        gotoSearch();
    }

    /**
     * Searches the typed keyword; an empty box searches nothing.
     */
    private void gotoSearch() {
        String keyword = search_edit.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // kept in the history, which then starts the search through its listener
        mHistoryFragment.addHistory(keyword);
    }

    private void search(String keyword) {
        viewModel.setSuggestList(new ArrayList<>());
        viewModel.cancelSuggestTask();
        // The text is set only when it differs, since each setText fires the TextWatcher and
        // reloads suggestions; a search started from the box itself leaves the box untouched.
        if (!keyword.equals(search_edit.getText().toString())) {
            search_edit.setText(keyword);
        }
        mHistoryContainer.setVisibility(View.GONE);
        AndroidUtils.keyboardOff(this, search_edit);
        mResultView.startSearchByKw(keyword);
    }

    private void showHistory() {
        mHistoryContainer.setVisibility(View.VISIBLE);
        AndroidUtils.showSoftInput(search_edit);
    }

    @Override
    protected void onClickShareBtn() {
        mResultView.onShareClik();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open filter panel of the choose bar, and leaves the screen only
        // when none is showing; each link of the chain is checked for null before isShowing.
        if (mResultView.getChooseBarView() != null && mResultView.getChooseBarView().getPannel() != null
                && mResultView.getChooseBarView().getPannel().isShowing()) {
            mResultView.getChooseBarView().getPannel().dismiss();
            return;
        }
        super.onBackPressed();
    }
}
