/*
 * initView builds CombCatAdapter over mModels and registers on the EventBus. initData asks
 * CombCatPresenter for categories, and the presenter answers through updateUi, which replaces
 * mModels and passes it to the adapter. Each ParentCatModel holds a list of header models plus an
 * optional child holding more models, and both reset and submit walk both levels. The bottom bar
 * follows CombHelper's selected category count, refreshed in initData, after reset and on category
 * change events. onDestroy drops the temporary category selection and unregisters from the bus.
 */
package com.jalsalia.hhcws.home.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.ui.expandablerecyclerview.ExpandableRecyclerAdapter;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.CombHelper;
import com.jalsalia.hhcws.home.adapter.CombCatAdapter;
import com.jalsalia.hhcws.home.event.CombChangedEvent;
import com.jalsalia.hhcws.home.model.CatAdapterModel;
import com.jalsalia.hhcws.home.model.ChildCatModel;
import com.jalsalia.hhcws.home.model.ParentCatModel;
import com.jalsalia.hhcws.home.presenter.CombCatPresenter;
import com.jalsalia.hhcws.home.view.ICombCatView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Category picker screen using expandable parent rows; OK caches the checked header and child
 * categories, clears cached brands and posts an EVENT_CODE_CATEGORY_SAVED_CHANGED change event.
 */
public class CombCatActivity extends BaseActivity implements ICombCatView, View.OnClickListener {

    private CombCatPresenter mPresenter;
    /**
     * The same list object is given to the adapter in its constructor and again through
     * setParentList. Expand and collapse callbacks, reset and submit therefore all work on the
     * models the adapter shows.
     */
    private final List<ParentCatModel> mModels = new ArrayList<>();
    private CombCatAdapter mAdapter;

    private RecyclerView mRecyclerView;
    private TextView mSelectedNumsTV;
    private TextView mResetTV;

    public static void startMe(Context in) {
        in.startActivity(new Intent(in, CombCatActivity.class));
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_comb_cat;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mPresenter = new CombCatPresenter(this, this);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        mSelectedNumsTV = (TextView) findViewById(R.id.selected_nums);
        mResetTV = (TextView) findViewById(R.id.reset);

        mAdapter = new CombCatAdapter(this, mModels);
        // Keeps each parent's expanded flag in step with the adapter. The callback's position is
        // used directly as an index into mModels.
        mAdapter.setExpandCollapseListener(new ExpandableRecyclerAdapter.ExpandCollapseListener() {

            @Override
            public void onParentExpanded(int position) {
                mModels.get(position).expanded = true;
            }

            @Override
            public void onParentCollapsed(int position) {
                mModels.get(position).expanded = false;
            }

        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);

        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void onDestroy() {

        //重置选择项
        CombHelper.getInstance().resetCatTemp();

        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds ten sample parents, each with 1 to 19 children, and marks the first five expanded.
     * Math.random() * 100 cast to int gives 0 to 99, and % 20 gives 0 to 19, which Math.max raises
     * to at least 1. For example, 0.42 gives 42, then 2, so the parent gets two children.
     */
    private List<ParentCatModel> test() {

        List<ParentCatModel> list = new ArrayList<>();

        for (int i = 0; i < 10; i++) {

            //parent
            ParentCatModel parentModel = new ParentCatModel();
            CatAdapterModel m1 = new CatAdapterModel();
            m1.name = "parent " + i;

            //child
            ChildCatModel mm = new ChildCatModel();
            parentModel.parent = m1;
            parentModel.child = mm;

            //child children
            List<CatAdapterModel> childList = mm.asList();
            int childCount = (int) (Math.random() * 100) % 20;
            childCount = Math.max(1, childCount);
            for (int j = 0; j < childCount; j++) {
                CatAdapterModel child = new CatAdapterModel();
                child.name = "child" + j;
                childList.add(child);
            }

            if (i < 5) {
                parentModel.expanded = true;
            }

            list.add(parentModel);
        }

        return list;
    }

    @Override
    protected void initListener() {

        mResetTV.setOnClickListener(this);
        findViewById(R.id.ok).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mPresenter.requestCatList();

        // Called right after the request is sent, so the bar shows what CombHelper already holds
        // before the list arrives.
        initBottomLayout();
    }

    @Override
    public void updateUi(List<ParentCatModel> models) {
        // A null or empty list is ignored, and any parents already on screen stay.
        if (models == null || models.isEmpty()) {
            return;
        }

        mModels.clear();
        mModels.addAll(models);

        mAdapter.setParentList(mModels, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCombChanged(CombChangedEvent event) {
        // Both codes change the category count, so the bottom bar is refreshed for either.
        if (event.code == CombChangedEvent.EVENT_CODE_CATEGORY_RESET || event.code == CombChangedEvent.EVENT_CODE_CATEGORY_SAVED_CHANGED) {
            initBottomLayout();
        }
    }

    private void reset() {

        for (ParentCatModel parentModel : mModels) {
            // headers is looped over with no null check, so every parent needs a non-null headers
            // list. Child models are only touched when both child and catModels exist.
            for (CatAdapterModel headerModel : parentModel.headers) {
                headerModel.selected = false;
            }
            if (parentModel.child != null && parentModel.child.catModels != null) {
                for (CatAdapterModel childModel : parentModel.child.catModels) {
                    childModel.selected = false;
                }
            }
        }

        CombHelper.getInstance().resetCatTemp();
        mAdapter.notifyDataSetChanged();
        initBottomLayout();

    }

    private void initBottomLayout() {
        // Counts come from CombHelper, as on the brand screen. With 2 selected, the label shows
        // comb_selected_cat_num filled with "2"; with 0, it is hidden and reset is disabled.
        int mCatNum = CombHelper.getInstance().getSelectedCatCount();
        mResetTV.setEnabled(mCatNum > 0);
        if (mCatNum > 0) {
            mSelectedNumsTV.setVisibility(View.VISIBLE);
            mSelectedNumsTV.setText(getResources().getString(R.string.comb_selected_cat_num, String.valueOf(mCatNum)));
        } else {
            mSelectedNumsTV.setVisibility(View.GONE);
        }
    }

    private void submit() {

        List<CatAdapterModel> selectedList = new ArrayList<>();
        for (ParentCatModel parentModel : mModels) {

            // Within each parent, selected headers are added before selected children. A parent
            // with header H and children C1 and C2, all selected, adds H, C1, C2, in mModels
            // order.
            for (CatAdapterModel headerModel : parentModel.headers) {
                if (headerModel.selected) {
                    selectedList.add(headerModel);
                }
            }

            if (parentModel.child != null && parentModel.child.catModels != null && !parentModel.child.catModels.isEmpty()) {
                for (CatAdapterModel childModel : parentModel.child.catModels) {
                    if (childModel.selected) {
                        selectedList.add(childModel);
                    }
                }
            }
        }

        // Both cache calls finish before the event is posted, so listeners reading CombHelper see
        // the new categories and the cleared brands.
        CombHelper.getInstance().cacheCatModels(selectedList);
        CombHelper.getInstance().cacheBrandModels(null);

        CombChangedEvent event = new CombChangedEvent();
        event.code = CombChangedEvent.EVENT_CODE_CATEGORY_SAVED_CHANGED;
        EventBus.getDefault().post(event);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Only ok and reset are wired in initListener. Any other id does nothing.
        switch (v.getId()) {
            case R.id.ok:
                submit();
                break;
            case R.id.reset:
                reset();
        }
    }
}
