/*
 * Screen that lists the user's addresses page by page and, when started with an address id, lets
 * the user pick one. Pages come from AddressPresenter: refreshAddressList restarts at page 1,
 * onload from the scroll listener asks for the next page, and the presenter callback merges each
 * result into mDataSources, switching between the list and the empty view. Add, update and delete
 * events arriving over EventBus reload from page 1. In picking mode, a chosen address is posted as
 * AddressSelectedEvent and the screen closes. Typing in the search box shows a
 * SearchAddressFragment over the list and feeds it the query; back hides it before leaving.
 */
package com.jalsalia.hhcws.address.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.synerel.sdk.ui.recyclerview.RecyclerViewScrollListener;
import com.synerel.sdk.ui.recyclerview.SpaceItemDecoration;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.address.adapter.AddressListAdapter;
import com.jalsalia.hhcws.address.event.AddressAddEvent;
import com.jalsalia.hhcws.address.event.AddressDeleteEvent;
import com.jalsalia.hhcws.address.event.AddressSelectedEvent;
import com.jalsalia.hhcws.address.event.AddressUpdateEvent;
import com.jalsalia.hhcws.address.fragment.SearchAddressFragment;
import com.jalsalia.hhcws.address.model.AddressInfo;
import com.jalsalia.hhcws.address.presenter.AddressPresenter;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.statistics.CpEvent;
import com.jalsalia.statistics.CpPage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddressManagerActivity extends BaseActivity implements RecyclerViewScrollListener.onLoadListener {

    private RecyclerView mRecyclerView;
    private List<AddressInfo> mDataSources = new ArrayList<>();
    private AddressListAdapter mAdapter;
    private AddressPresenter mPresenter;
    private Button mAddAddressBtn;
    private View mEmptyView;
    /**
     * True only when opened through the two-argument startMe; it turns item taps, search results
     * and newly added addresses into a pick that closes the screen.
     */
    private boolean mIsAddressSelect;
    /**
     * One-based page counter; onload increments it before requesting, and the list callback
     * overwrites it with the page number the result reports.
     */
    private int mPage = 1;
    private RecyclerViewScrollListener mScrollListener;
    private EditText mSearchView;
    private View mClearTextBtn;
    private SearchAddressFragment mSearchFragment;

    /**
     * Opens the list for management only; without the extras, initView reads picking mode as false
     * and the selected id as null.
     */
    public static void startMe(Context context) {
        Intent intent = new Intent(context, AddressManagerActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens in picking mode; addressId goes to both the adapter and the search fragment as the
     * currently selected address.
     */
    public static void startMe(Context context, String addressId) {
        Intent intent = new Intent(context, AddressManagerActivity.class);
        intent.putExtra("extra_isaddressselect", true);
        intent.putExtra("extra_addressid", addressId);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_address_manager;
    }

    @Override
    protected int customStatusBarColor() {
        return getResources().getColor(R.color.window_background);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mIsAddressSelect = getIntent().getBooleanExtra("extra_isaddressselect", false);
        String selectedAddressId = getIntent().getStringExtra("extra_addressid");

        mRecyclerView = (RecyclerView) findViewById(R.id.address_recyclerview);
        mPresenter = new AddressPresenter(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setItemPrefetchEnabled(false);
        mRecyclerView.setLayoutManager(layoutManager);
        int space = AndroidUtils.dip2px(this, 8);//地址和地址的间距
        SpaceItemDecoration decoration = new SpaceItemDecoration(space);
        decoration.setNeedSpaceTop(false);
        mRecyclerView.addItemDecoration(decoration);
        mAdapter = new AddressListAdapter(this, mDataSources, mIsAddressSelect);
        mAdapter.setAddressId(selectedAddressId);
        mAdapter.useLoadMore();
        mRecyclerView.setAdapter(mAdapter);
        mScrollListener = new RecyclerViewScrollListener(mRecyclerView, this);
        mRecyclerView.addOnScrollListener(mScrollListener);

        mAddAddressBtn = (Button) findViewById(R.id.address_add_button);
        mEmptyView = findViewById(R.id.address_empty_layout);

        mSearchView = (EditText) findViewById(R.id.search_edit);
        mSearchView.setHint(getString(R.string.address_search_hint));
        mClearTextBtn = findViewById(R.id.clear_tx_btn);
        // Only this use is guarded; initSearch, initListener and onBackPressed call
        // mSearchFragment directly, so the layout is expected to contain it.
        mSearchFragment = (SearchAddressFragment) getSupportFragmentManager().findFragmentById(R.id.search_fragment);
        if (mSearchFragment != null) {
            mSearchFragment.setSelectedAddressId(selectedAddressId);
        }

        initSearch();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Pairs with the register call in initData; a failure is only printed, so destruction
            // still completes.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddressAdd(AddressAddEvent event) {
        // The list is shown before reloading because at least one address now exists.
        mEmptyView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        // In picking mode, the new address is picked at once and the screen closes; a null address
        // returns before the toast.
        if (mIsAddressSelect) {
            if (event.addressInfo == null) {
                return;
            }
            addressSelected(event.addressInfo);
        } else {
            refreshAddressList();
        }
        ToastUtils.showToast(getString(R.string.address_edit_tip_add_success));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddressUpdate(AddressUpdateEvent event) {
        refreshAddressList();
        ToastUtils.showToast(getString(R.string.address_edit_tip_update_success));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddressDelete(AddressDeleteEvent event) {
        refreshAddressList();
        ToastUtils.showToast(getString(R.string.address_edit_tip_del_success));
    }

    private void refreshAddressList() {
        SimpleProgressDialog.show(this);
        // Paging restarts at 1 and loading is re-enabled, since reaching the last page earlier may
        // have disabled it on the scroll listener.
        mPage = 1;
        mScrollListener.setOnLoadDisable(false);
        mPresenter.requestAddressList(mPage, null);
    }

    @Override
    protected void initListener() {
        // Handles every page result: a page-1 result replaces the rows, and later pages append to
        // them.
        mPresenter.setAddressListView(result -> {
            if (mPage == 1) {
                // Clearing happens even when page 1 comes back empty, so deleting the last address
                // leaves no stale rows behind the empty view.
                mDataSources.clear();
            }
            if (result == null || result.list == null || result.list.isEmpty()) {
                // An empty later page leaves the rows and the visibility of the list and empty
                // view unchanged.
                if (mPage == 1) {
                    mEmptyView.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                }
            } else {
                // mPage follows the page number in the response rather than the count of requests
                // sent.
                mPage = result.pageNum;
                mEmptyView.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                supportInvalidateOptionsMenu();
                mDataSources.addAll(result.list);
                mAdapter.notifyDataSetChanged();
                mScrollListener.setLoading(false);

                // At the last page, loading is disabled on the scroll listener; for example,
                // pageNum 3 of pageTotal 3 disables it until refreshAddressList re-enables it.
                if (mPage >= result.pageTotal) {
                    mScrollListener.setOnLoadDisable(true);
                    mScrollListener.setOnLoadComplete();
                }
            }
        });
        // The current picking flag is passed on to AddAddressActivity.
        mAddAddressBtn.setOnClickListener(view -> {
            if (mIsAddressSelect) {
                AddAddressActivity.startMe(AddressManagerActivity.this, true, null);
            } else {
                AddAddressActivity.startMe(AddressManagerActivity.this, false, null);
            }
        });
        if (mIsAddressSelect) {
            // Item taps are handled only in picking mode; position indexes the adapter's data
            // source, which is the same list as mDataSources.
            mAdapter.setOnItemClickListener((adapterView, view, position, l) -> {
                AddressInfo addressInfo = mAdapter.getDataSource().get(position);
                addressSelected(addressInfo);
            });
        }
        // A search result in picking mode is handled like addressSelected; the keyboard is hidden
        // in either mode.
        mSearchFragment.setAddressSelectedListener(addressInfo -> {
            if (mIsAddressSelect) {
                AddressSelectedEvent event = new AddressSelectedEvent();
                event.addressInfo = addressInfo;
                EventBus.getDefault().post(event);
                finish();
                CpEvent.trig(CpBaseDefine.EVENT_CEHCKOUT_SELECTADDRESS);
            }
            AndroidUtils.hideKeyboard(this);
        });
        // Clearing the text fires afterTextChanged, which hides the clear button and the search
        // fragment.
        mClearTextBtn.setOnClickListener(view -> mSearchView.setText(null));
        findViewById(R.id.search_cancel).setOnClickListener(view -> finish());
    }

    /**
     * Reached from back while results are showing: it empties the query, hides the keyboard,
     * resets the fragment, hides it and refreshes the options menu.
     */
    private void cancelSearch() {
        mSearchView.setText("");
        AndroidUtils.hideKeyboard(this);
        mSearchFragment.cancelSearch();
        getSupportFragmentManager()
                .beginTransaction()
                .hide(mSearchFragment)
                .commit();
        supportInvalidateOptionsMenu();
    }

    /**
     * Posts the pick to EventBus subscribers, closes this screen and records the checkout address
     * statistics event.
     */
    private void addressSelected(AddressInfo addressInfo) {
        AddressSelectedEvent event = new AddressSelectedEvent();
        event.addressInfo = addressInfo;
        EventBus.getDefault().post(event);
        finish();
        CpEvent.trig(CpBaseDefine.EVENT_CEHCKOUT_SELECTADDRESS);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        try {
            // Registration comes before the first load, so add, update and delete events during
            // this screen's life reach the handlers.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        refreshAddressList();
        CpPage.enter(CpBaseDefine.PAGE_ADDRESSMANAGER);
    }

    private void initSearch() {
        // The results fragment starts hidden until a non-blank query is typed.
        getSupportFragmentManager()
                .beginTransaction()
                .hide(mSearchFragment)
                .commit();
        mSearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String keyWord = editable.toString();
                // The clear button appears for any character, spaces included, while the search
                // itself ignores whitespace-only input.
                if (!TextUtils.isEmpty(keyWord)) {
                    mClearTextBtn.setVisibility(View.VISIBLE);
                } else {
                    mClearTextBtn.setVisibility(View.GONE);
                }
                // Every edit, including clearing the box, is forwarded to the search.
                searchAddress(keyWord);
            }
        });
    }

    private void searchAddress(String key) {
        // Whitespace-only input counts as no search: "  " hides the fragment, but the text is
        // still passed on to bindQueryText.
        if (key.trim().length() > 0) {
            // 如果fragment没有显示出来，显示出来
            if (mSearchFragment.isHidden()) {
                getSupportFragmentManager()
                        .beginTransaction()
                        .show(mSearchFragment)
                        .commit();
                // Picking mode is handed over each time the fragment becomes visible.
                mSearchFragment.setAddressSelect(mIsAddressSelect);
            }
        } else {
            // 如果fragment显示出来了，隐藏起来
            if (!mSearchFragment.isHidden()) {
                getSupportFragmentManager()
                        .beginTransaction()
                        .hide(mSearchFragment)
                        .commit();
            }
        }
        mSearchFragment.bindQueryText(key);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open search first, and leaves the screen only when the fragment is
        // already hidden.
        if (!mSearchFragment.isHidden()) {
            cancelSearch();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onload() {
        mPage++;
        mPresenter.requestAddressList(mPage, null);
    }
}
