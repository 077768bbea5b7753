/*
 * Shows a fixed list of 66 generated strings in a vertical RecyclerView, with one plain TextView
 * per row. onCreate fills the list before the view exists. initView then attaches a linear layout
 * manager and the inner adapter, which reads the fragment's list directly for its count and text.
 * initData and initListener do nothing, so no data is loaded from outside.
 */
package com.jalsalia.hhcws.home.ui;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synerel.sdk.base.BaseFragment;
import com.synerel.sdk.log.MyLog;
import com.jalsalia.hhcws.R;

import java.util.ArrayList;
import java.util.List;

public class BrandListFragment extends BaseFragment {

    /**
     * Filled once per fragment instance. The adapter keeps no copy, so a change here shows only
     * after the adapter is notified.
     */
    private List<String> mDemos = new ArrayList<>();

    public static BrandListFragment newInstance() {

        Bundle args = new Bundle();

        BrandListFragment fragment = new BrandListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Produces the labels demo:0 through demo:65.
        for (int i = 0; i < 66; i++) {
            mDemos.add("demo:" + i);
        }
    }

    @Override
    protected void initData(View view, Bundle savedInstanceState) {

    }

    @Override
    protected void initView(View view) {
        MyLog.v("Main", "initView1");
        final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new SimpleAdapter());
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_productlist;
    }

    private class SimpleAdapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each row is a bare TextView created in code rather than inflated from a layout.
            // ItemViewHolder depends on the item view being a TextView.
            TextView tv = new TextView(getActivity());
            return new ItemViewHolder(tv);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only creates ItemViewHolder instances.
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.tv.setText(mDemos.get(position));
        }

        @Override
        public int getItemCount() {
            return mDemos.size();
        }
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tv;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView;
        }
    }
}
