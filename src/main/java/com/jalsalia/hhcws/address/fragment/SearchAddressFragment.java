/*
 * The adapter and the presenter callback share mDataSources: each result replaces its contents and
 * refreshes the adapter, and a row click hands the item at that position to the listener. Setters
 * may be called before the view exists; they store values that initAdapter applies once the view
 * is built. Each non-blank keyword asks for page 1 only.
 */
package com.jalsalia.hhcws.address.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synerel.sdk.base.BaseFragment;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.address.adapter.AddressListAdapter;
import com.jalsalia.hhcws.address.model.AddressInfo;
import com.jalsalia.hhcws.address.presenter.AddressPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址管理页上的搜索层：按收货人或手机号查地址（关键字加密后由服务端查），点选一条交给 AddressSelectedListener。
 */
public class SearchAddressFragment extends BaseFragment {

    private RecyclerView mRecyclerView;
    private TextView mEmptyView;
    private AddressListAdapter mAdapter;
    /**
     * The same list object is kept across adapter rebuilds, so a new adapter shows the current
     * results at once.
     */
    private final List<AddressInfo> mDataSources = new ArrayList<>();
    private AddressPresenter mPresenter;
    private AddressSelectedListener mAddressSelectedListener;
    private String mSelectedAddressId;
    private boolean mIsAddressSelect;
    /**
     * Trimmed keyword; null when searching is off.
     */
    private String mQueryText;

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_search_address;
    }

    @Override
    protected void initView(View rootView) {
        mRecyclerView = findViewById(R.id.search_address_recyclerview);
        mEmptyView = findViewById(R.id.search_address_empty);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        initAdapter();
    }

    /**
     * Rebuilt whenever select mode changes, since the adapter takes that flag only in its
     * constructor; the selected id is reapplied.
     */
    private void initAdapter() {
        mAdapter = new AddressListAdapter(getActivity(), mDataSources, mIsAddressSelect);
        mAdapter.setAddressId(mSelectedAddressId);
        mAdapter.setOnItemClickListener((parent, view, position, id) -> {
            if (mAddressSelectedListener != null) {
                mAddressSelectedListener.onAddressSelected(mDataSources.get(position));
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        mPresenter = new AddressPresenter(getActivity());
        mPresenter.setAddressListView(result -> {
            mDataSources.clear();
            if (result != null && result.list != null) {
                mDataSources.addAll(result.list);
            }
            // The empty hint shows only when a keyword was searched and nothing came back, never
            // in the idle state.
            mEmptyView.setVisibility(mDataSources.isEmpty() && !TextUtils.isEmpty(mQueryText) ? View.VISIBLE : View.GONE);
            mAdapter.notifyDataSetChanged();
        });
    }

    @Override
    protected void initListener() {
    }

    public void setSelectedAddressId(String addressId) {
        mSelectedAddressId = addressId;
        // Before initView there is no adapter; initAdapter applies the stored id later.
        if (mAdapter != null) {
            mAdapter.setAddressId(addressId);
        }
    }

    public void setAddressSelect(boolean isAddressSelect) {
        if (mIsAddressSelect != isAddressSelect) {
            mIsAddressSelect = isAddressSelect;
            // Before the view exists only the flag is stored; initView builds the adapter with it.
            if (mRecyclerView != null) {
                initAdapter();
            }
        }
    }

    public void setAddressSelectedListener(AddressSelectedListener listener) {
        mAddressSelectedListener = listener;
    }

    /**
     * 每次输入变化都查一次；空白关键字只清空结果。
     */
    public void bindQueryText(String queryText) {
        mQueryText = queryText == null ? null : queryText.trim();
        if (TextUtils.isEmpty(mQueryText)) {
            cancelSearch();
            return;
        }
        // Before initData the keyword is stored but no request is sent.
        if (mPresenter != null) {
            mPresenter.requestAddressList(1, mQueryText);
        }
    }

    public void cancelSearch() {
        mQueryText = null;
        mDataSources.clear();
        // mAdapter and mEmptyView are both set in initView, so a non-null adapter means the empty
        // view exists too.
        if (mAdapter != null) {
            mEmptyView.setVisibility(View.GONE);
            mAdapter.notifyDataSetChanged();
        }
    }

    public interface AddressSelectedListener {
        void onAddressSelected(AddressInfo addressInfo);
    }
}
