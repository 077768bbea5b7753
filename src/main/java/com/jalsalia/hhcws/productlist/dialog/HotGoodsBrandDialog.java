/*
 * A partial-shadow popup that shows brands for the given zone ids in a three-column grid and loads
 * the next page as the user scrolls to the end. onCreate builds the adapter over mDataSources,
 * wires the scroll listener and requests page 1. onload moves mPage forward, and each response
 * appends to the same list. A brand tap closes the popup and passes the selected CategoryBrand to
 * the caller's listener.
 */
package com.jalsalia.hhcws.productlist.dialog;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.impl.PartShadowPopupView;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;
import com.synerel.sdk.ui.recyclerview.RecyclerViewScrollListener;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.adapter.HotGoodsBrandAdapter;
import com.jalsalia.hhcws.home.model.CategoryBrand;
import com.jalsalia.hhcws.home.presenter.NewCategoryPresenter;
import com.jalsalia.hhcws.home.widget.GridItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class HotGoodsBrandDialog extends PartShadowPopupView implements RecyclerViewScrollListener.onLoadListener{
    private HotGoodsBrandAdapter mAdapter;
    private NewCategoryPresenter mPresenter;
    private RecyclerViewScrollListener mScrollListener;
    /**
     * These zone ids are sent unchanged with every page request.
     */
    private final String mZoneIds;
    /**
     * The page number starts at 1. onload raises it before each request, and a failed request
     * lowers it again.
     */
    private int mPage = 1;
    /**
     * The adapter is given this list and the list is appended to in place, so notifyDataSetChanged
     * is enough to show new brands.
     */
    private final List<BaseAdapterModel> mDataSources = new ArrayList<>();
    private final OnBrandItemSelectedListener mOnBrandItemSelectedListener;

    public interface OnBrandItemSelectedListener {
        void onItemSelected(CategoryBrand item);
    }


    public HotGoodsBrandDialog(@NonNull Context context, String zoneIds, OnBrandItemSelectedListener onBrandItemSelectedListener) {
        super(context);
        mZoneIds = zoneIds;
        mOnBrandItemSelectedListener = onBrandItemSelectedListener;

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_hot_goods;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        findViewById(R.id.iv_collapsed).setOnClickListener(v -> dialog.dismiss());

        mAdapter = new HotGoodsBrandAdapter(getContext());
        mAdapter.updateData(mDataSources);

        mAdapter.useLoadMore();

        // Any tap closes the popup, even before the checks below. Positions at or past the data
        // size, such as the load-more footer, are then ignored.
        mAdapter.setOnItemClickListener((parent, view, position, id) -> {
            dialog.dismiss();
            if (position >= mDataSources.size()) {
                return;
            }
            BaseAdapterModel model = mDataSources.get(position);
            if (model.getData() instanceof CategoryBrand) {
                CategoryBrand selectedItem = (CategoryBrand)model.getData();
                if (mOnBrandItemSelectedListener != null) {
                    mOnBrandItemSelectedListener.onItemSelected(selectedItem);
                }
            }
        });

        // The grid has three columns. The span lookup gives the header and footer all 3 spans so
        // they fill a full row, and gives every brand 1 span.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);

        GridItemDecoration mGridItemDecoration = new GridItemDecoration.Builder(getContext())
                .setHorizontalSpan(AndroidUtils.dip2px(getContext(), 10))
                .setColorResource(R.color.window_background)
                .setShowLastLine(false)
                .setDividerFromHeader(false)
                .build();

        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (mAdapter != null && mAdapter.isFooterPostion(position)) {
                    return 3;
                } else if (mAdapter != null && mAdapter.isHeaderPosition(position)) {
                    return 3;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(manager);
        // An existing decoration at index 0 is removed before this one is added, so a second
        // onCreate does not stack dividers.
        if (recyclerView.getItemDecorationCount() > 0) {
            recyclerView.removeItemDecorationAt(0);
        }
        recyclerView.addItemDecoration(mGridItemDecoration);
        recyclerView.setAdapter(mAdapter);
        mScrollListener = new RecyclerViewScrollListener(recyclerView, this);
        recyclerView.addOnScrollListener(mScrollListener);

        // The presenter must exist before the first request, and onload relies on it for every
        // later page.
        mPresenter = new NewCategoryPresenter(getContext());
        requestBrandData();
    }


    @Override
    public void onload() {
        mPage++;
        requestBrandData();
    }

    private void requestBrandData() {
        // A failed response finishes the load-more listener and rolls back mPage for a retry.
        mPresenter.requestStandardBrandList(mZoneIds, mPage, (data, what) -> {
            // On success, any brands returned are appended. Loading is disabled once mPage reaches
            // pageTotal, for example after page 3 of 3 has loaded. The listener is then released
            // so it can fire again.
            if (data.isSuccess()) {
                List<CategoryBrand> infoList
                        = data.data.infoList;
                if (infoList != null) {
                    for (CategoryBrand info : infoList) {
                        BaseAdapterModel model = new BaseAdapterModel<>();
                        model.setData(info);
                        mDataSources.add(model);
                    }
                    mAdapter.notifyDataSetChanged();
                }
                if (mPage >= data.data.pageTotal) {
                    mScrollListener.setOnLoadDisable(true);
                }
                mScrollListener.setOnLoadComplete();
            } else {
                if (mPage > 1) {
                    mPage--;
                }
                mScrollListener.setOnLoadComplete();
            }

        });

    }
}
