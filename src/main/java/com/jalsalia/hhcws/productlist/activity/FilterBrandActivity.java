/*
 * Lets the user pick brands for the product-list filter. The FilterBrandParam from startMe goes,
 * with its brandSns, to FilterPresenter.getBrandList, whose result fills mBrands and the indexed
 * adapter. Taps flip each FilterBrand's isSelected flag in place, and reset clears every flag. The
 * ok button posts the flagged brands on the default EventBus and closes, so a receiver of
 * FilterBrandSubmitEvent must be registered while this screen is open.
 */
package com.jalsalia.hhcws.productlist.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.synerel.sdk.base.activity.BaseActivity;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.adapter.FilterBrandAdapter;
import com.jalsalia.hhcws.productlist.event.FilterBrandSubmitEvent;
import com.jalsalia.hhcws.productlist.model.FilterBrand;
import com.jalsalia.hhcws.productlist.model.FilterBrandParam;
import com.jalsalia.hhcws.productlist.presenter.FilterPresenter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.indexablerv.IndexableLayout;

/**
 * All brands of the filter panel, by initial; the checked ones go back to the panel
 * ({@link FilterBrandSubmitEvent}) when confirmed.
 */
public class FilterBrandActivity extends BaseActivity {

    private static final String EXTRA_PARAM = "extra_param";

    /**
     * The only list of brands this screen keeps. Selection lives in each FilterBrand's isSelected
     * flag, not in a separate list.
     */
    private final List<FilterBrand> mBrands = new ArrayList<>();
    private FilterBrandAdapter mAdapter;

    public static void startMe(Context context, FilterBrandParam param) {
        Intent intent = new Intent(context, FilterBrandActivity.class);
        intent.putExtra(EXTRA_PARAM, param);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_filter_brand;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        IndexableLayout indexableLayout = findViewById(R.id.indexablelayout);
        indexableLayout.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new FilterBrandAdapter(this);
        indexableLayout.setAdapter(mAdapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        FilterBrandParam param = (FilterBrandParam) getIntent().getSerializableExtra(EXTRA_PARAM);
        // A missing param passes null for both arguments instead of failing on the brandSns read.
        new FilterPresenter(this).getBrandList(param, param == null ? null : param.brandSns, brands -> {
            mBrands.clear();
            // A null result leaves mBrands empty, so reset and ok then have nothing to act on.
            if (brands != null) {
                mBrands.addAll(brands);
            }
            mAdapter.setDatas(mBrands);
        });
    }

    @Override
    protected void initListener() {
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
        mAdapter.setOnItemContentClickListener((v, originalPosition, currentPosition, entity) -> {
            // The ok button later reads the flags from mBrands, so this flip counts only when the
            // entity is an object from that list.
            entity.isSelected = !entity.isSelected;
            mAdapter.notifyDataSetChanged();
        });
        findViewById(R.id.reset).setOnClickListener(v -> {
            for (FilterBrand brand : mBrands) {
                brand.isSelected = false;
            }
            mAdapter.notifyDataSetChanged();
        });
        findViewById(R.id.ok).setOnClickListener(v -> {
            FilterBrandSubmitEvent event = new FilterBrandSubmitEvent();
            // Brands go out in mBrands order. With none flagged, the event is still posted,
            // carrying an empty list.
            event.mFilterBrands = new ArrayList<>();
            for (FilterBrand brand : mBrands) {
                if (brand.isSelected) {
                    event.mFilterBrands.add(brand);
                }
            }
            EventBus.getDefault().post(event);
            finish();
        });
    }
}
