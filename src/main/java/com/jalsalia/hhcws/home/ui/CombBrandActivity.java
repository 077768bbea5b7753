/*
 * The screen registers on the EventBus in initView, then asks CombBrandPresenter for brands in
 * initData. The result comes back through updateUi, which rebuilds mModels and hands it to
 * CombBrandAdapter. The bottom bar's label and reset button follow CombHelper's selected brand
 * count, refreshed after reset and on brand change events. Reset clears the flags on every model
 * and the temporary brand selection in CombHelper. onDestroy also clears that temporary selection
 * and then unregisters from the bus.
 */
package com.jalsalia.hhcws.home.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.ui.recyclerview.SpaceItemDecoration;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.CombHelper;
import com.jalsalia.hhcws.home.adapter.CombBrandAdapter;
import com.jalsalia.hhcws.home.event.CombChangedEvent;
import com.jalsalia.hhcws.home.model.CombBrandModel;
import com.jalsalia.hhcws.home.presenter.CombBrandPresenter;
import com.jalsalia.hhcws.home.view.ICombBrandView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Brand picker screen: the user checks brands, and OK caches the checked ones in CombHelper and
 * posts an EVENT_CODE_BRAND_SAVED_CHANGED change event.
 */
public class CombBrandActivity extends BaseActivity implements ICombBrandView, View.OnClickListener {

    private CombBrandPresenter mPresenter;
    /**
     * The one list behind the adapter. It is cleared and refilled in place, and both reset and
     * submit walk it.
     */
    private final List<CombBrandModel> mModels = new ArrayList<>();
    private CombBrandAdapter mAdapter;

    private RecyclerView mRecyclerView;
    private TextView mSelectedNumsTV;
    /**
     * Enabled only while CombHelper reports at least one selected brand.
     */
    private Button mResetTV;


    public static void startMe(Context in) {
        in.startActivity(new Intent(in, CombBrandActivity.class));
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_comb_brand;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mPresenter = new CombBrandPresenter(this, this);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        mSelectedNumsTV = (TextView) findViewById(R.id.selected_nums);
        mResetTV = (Button) findViewById(R.id.reset);
        mAdapter = new CombBrandAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Puts 12dp between rows, with no space above the first row.
        final SpaceItemDecoration decoration = new SpaceItemDecoration(AndroidUtils.dip2px(this, 12));
        decoration.setNeedSpaceTop(false);
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setAdapter(mAdapter);

        // Registering here, before any change event can be posted, lets onCombChanged refresh the
        // bottom bar. A failure is only logged.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The count comes from CombHelper, not from mModels. With 3 selected, the label shows
     * comb_selected_cat_num filled with "3" and reset is enabled. With 0, the label is hidden and
     * reset is disabled.
     */
    private void initBottomLayout() {
        int mBrandNum = CombHelper.getInstance().getSelectedBrandCount();
        mResetTV.setEnabled(mBrandNum > 0);
        if (mBrandNum > 0) {
            mSelectedNumsTV.setVisibility(View.VISIBLE);
            mSelectedNumsTV.setText(getResources().getString(R.string.comb_selected_cat_num, String.valueOf(mBrandNum)));
        } else {
            mSelectedNumsTV.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {
        mResetTV.setOnClickListener(this);
        findViewById(R.id.ok).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mPresenter.requestBrandList();
    }

    @Override
    protected void onDestroy() {
        // Temporary brand choices held in CombHelper are dropped whenever the screen goes away.
        // This includes after submit, which has already cached its selection before finish.
        CombHelper.getInstance().resetBrandTemp();
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateUi(List<CombBrandModel> models) {
        // A null list leaves the current items untouched; an empty list still shows the header
        // row.
        if (models != null) {
            mModels.clear();
            // A synthetic header model is always put first, ahead of the server brands.
            CombBrandModel hot = new CombBrandModel();
            hot.setType(CombBrandModel.TYPE_HEADER);
            mModels.add(hot);
            mModels.addAll(models);
            mAdapter.updateData(mModels);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void reset() {
        // Flags are cleared on the shared list, header row included, so notifyDataSetChanged
        // redraws every row unchecked.
        for (CombBrandModel model : mModels) {
            model.selected = false;
        }
        CombHelper.getInstance().resetBrandTemp();
        mAdapter.notifyDataSetChanged();
        initBottomLayout();
    }

    private void submit() {
        List<CombBrandModel> models = new ArrayList<>();
        // Only models with selected set are cached; the header row is included if it is flagged.
        for (CombBrandModel model : mModels) {
            if (model.selected) {
                models.add(model);
            }
        }
        // The flagged models are cached first, so anything that handles the posted event, this
        // screen's onCombChanged included, reads the new selection from CombHelper.
        CombHelper.getInstance().cacheBrandModels(models);
        CombChangedEvent event = new CombChangedEvent();
        event.code = CombChangedEvent.EVENT_CODE_BRAND_SAVED_CHANGED;
        EventBus.getDefault().post(event);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCombChanged(CombChangedEvent event) {
        // Both codes change the brand count, so the bottom bar is refreshed for either.
        if (event.code == CombChangedEvent.EVENT_CODE_BRAND_RESET || event.code == CombChangedEvent.EVENT_CODE_BRAND_SAVED_CHANGED) {
            initBottomLayout();
        }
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
