/*
 * Lets the user pick categories for the product-list filter. initData calls
 * FilterPresenter.getCategoryAssemble with the FilterCategoryParam and its catIds, and collects
 * every child CatAdapterModel already marked selected into mSelected. Only then does it build the
 * adapter, whose selection callback keeps mSelected in step with taps. The ok button posts a copy
 * of mSelected on the default EventBus and closes; back closes without posting.
 */
package com.jalsalia.hhcws.productlist.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synerel.sdk.base.activity.BaseActivity;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.model.CatAdapterModel;
import com.jalsalia.hhcws.home.model.ParentCatModel;
import com.jalsalia.hhcws.productlist.adapter.FilterCategoryAdapter;
import com.jalsalia.hhcws.productlist.event.FilterCategorySubmitEvent;
import com.jalsalia.hhcws.productlist.model.FilterCategoryParam;
import com.jalsalia.hhcws.productlist.presenter.FilterPresenter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * All categories of the filter panel, grouped under their parents; the checked ones go back to the
 * panel ({@link FilterCategorySubmitEvent}) when confirmed.
 */
public class FilterCategoryActivity extends BaseActivity {

    private static final String EXTRA_PARAM = "extra_param";

    private final List<ParentCatModel> mCategories = new ArrayList<>();
    /**
     * Selected children in the order they were found or tapped. It is kept apart from mCategories
     * so ok does not have to walk the parent and child tree.
     */
    private final List<CatAdapterModel> mSelected = new ArrayList<>();
    private RecyclerView mRecyclerView;

    public static void startMe(Context context, FilterCategoryParam param) {
        Intent intent = new Intent(context, FilterCategoryActivity.class);
        intent.putExtra(EXTRA_PARAM, param);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_filter_category;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mRecyclerView = findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        FilterCategoryParam param = (FilterCategoryParam) getIntent().getSerializableExtra(EXTRA_PARAM);
        // A missing param passes null for both arguments instead of failing on the catIds read.
        new FilterPresenter(this).getCategoryAssemble(param, param == null ? null : param.catIds, categories -> {
            mCategories.clear();
            // Both lists are emptied on every result, so a repeated callback does not leave
            // duplicates in mSelected.
            mSelected.clear();
            if (categories != null) {
                mCategories.addAll(categories);
            }
            for (ParentCatModel parent : mCategories) {
                // Parents without a child group or without catModels contribute nothing.
                if (parent.child != null && parent.child.catModels != null) {
                    for (CatAdapterModel model : parent.child.catModels) {
                        if (model.selected) {
                            mSelected.add(model);
                        }
                    }
                }
            }
            // The adapter is created only after mSelected holds the preselected entries, so its
            // callback starts from a matching list.
            FilterCategoryAdapter adapter = new FilterCategoryAdapter(this, mCategories);
            adapter.setOnCategoryItemSelectedListener(model -> {
                // The callback receives the model after its flag has changed: true adds it, and
                // false removes the first entry equal to it.
                if (model.selected) {
                    mSelected.add(model);
                } else {
                    mSelected.remove(model);
                }
            });
            mRecyclerView.setAdapter(adapter);
        });
    }

    @Override
    protected void initListener() {
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
        findViewById(R.id.ok).setOnClickListener(v -> {
            FilterCategorySubmitEvent event = new FilterCategorySubmitEvent();
            // A copy, so the posted list stays independent of mSelected.
            event.mCatModels = new ArrayList<>(mSelected);
            EventBus.getDefault().post(event);
            finish();
        });
    }
}
