/*
 * Shows the user's favorite products as a paged list with an edit mode for bulk deletion. initData
 * asks MyFavoritePresenter for the first page, and the presenter reports back through getBrandList
 * or getError; scrolling near the end calls onload for the next page. mEditState and mDataSources
 * are handed to the adapter, so edit-mode changes and selections made here show up when rows
 * rebind. addMenu and menuSelected expose the manage item, and a MenuRefreshEvent is posted after
 * each load and each edit-mode change.
 */
package com.jalsalia.hhcws.favorite.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synerel.sdk.base.BaseFragment;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.ui.dialog.AppCompatDialogBuilder;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;
import com.synerel.sdk.ui.recyclerview.RecyclerViewScrollListener;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.favorite.MenuRefreshEvent;
import com.jalsalia.hhcws.favorite.adapter.BrandListAdapter;
import com.jalsalia.hhcws.favorite.adapter.FavProductListAdapter;
import com.jalsalia.hhcws.favorite.model.FavProductInfo;
import com.jalsalia.hhcws.favorite.presenter.MyFavoritePresenter;
import com.jalsalia.hhcws.favorite.view.IBrandListView;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.statistics.CpPage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

public class FavProductListFragment extends BaseFragment implements IBrandListView, RecyclerViewScrollListener.onLoadListener {

    private RecyclerView mRecyclerView;
    private FavProductListAdapter mAdapter;
    private RecyclerViewScrollListener mScrollListener;

    private View mEmpty;

    private View mBottomView;
    private Button mDeleteBtn;
    private CheckBox mAllSelectedCB;
    private View mAllCheckView;

    /**
     * One flag object shared with the adapter; toggling it here and notifying the adapter is how
     * edit mode reaches the rows.
     */
    private AtomicBoolean mEditState = new AtomicBoolean(false);

    private MyFavoritePresenter mPresenter;

    /**
     * Backing list given to the adapter; page 1 replaces its contents and later pages append to
     * it.
     */
    private List<BaseAdapterModel> mDataSources = new ArrayList<>();

    public static FavProductListFragment newInstance() {
        Bundle args = new Bundle();
        FavProductListFragment fragment = new FavProductListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        mRecyclerView = (RecyclerView) findViewById(R.id.favorite_recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);

        mAdapter = new FavProductListAdapter(getActivity(), mDataSources, mEditState);
        mAdapter.useLoadMore();
        mRecyclerView.setAdapter(mAdapter);

        mEmpty = findViewById(R.id.favorite_empty_layout);

        mBottomView = findViewById(R.id.favorite_bottom_layout);
        mDeleteBtn = (Button) findViewById(R.id.favorite_delete_button);
        mAllSelectedCB = (CheckBox) findViewById(R.id.favorite_cb);
        mAllCheckView = findViewById(R.id.favorite_check_layout);


        // The listener calls onload when more rows are wanted; both result callbacks clear its
        // loading flag so it can fire again.
        mScrollListener = new RecyclerViewScrollListener(mRecyclerView, this);
        mRecyclerView.addOnScrollListener(mScrollListener);
    }

    @Override
    protected void initListener() {
        mDeleteBtn.setOnClickListener(v -> {

            // Nothing to delete in an empty list; when items exist but none is checked,
            // getSelectedItems returns null, which TextUtils.isEmpty catches.
            if(mDataSources.isEmpty()){
                return;
            }
            final String itemIds = getSelectedItems();
            if (TextUtils.isEmpty(itemIds)) {
                ToastUtils.showToast(getString(R.string.myfavorite_select_none_tips));
                return;
            }
            // After confirmation the delete runs, and its callback flips mEditState, which from
            // edit mode turns it off and clears selections, then reloads from page 1.
            new AppCompatDialogBuilder(getActivity()).message(getString(R.string.myfavorite_delete_tips))
                    .leftBtn(getString(R.string.cancel), null).rightBtn(getString(R.string.button_confirm),
                    (dialog, which) -> mPresenter.deleteFavGoods(itemIds, () -> {
                        mEditState.set(!mEditState.get());
                        setEdiable(mEditState.get());
                        SimpleProgressDialog.show(getActivity());
                        mPresenter.resetPage();
                        mPresenter.getFavProductList(FavProductListFragment.this);
                    })).builder().show();
        });

        mAllCheckView.setOnClickListener(v -> {
            // Select-all inverts the box's own state, applies it to every product and rebinds all
            // rows.
            boolean isSelect = !mAllSelectedCB.isChecked();
            mAllSelectedCB.setChecked(isSelect);
            allSelectedGoods(isSelect);
        });

        // Recomputes the select-all box after each row toggle by comparing the count of selected
        // ids with the list size; e.g. 3 of 3 selected checks it, 2 of 3 clears it.
        mAdapter.setOnItemCheckedListener(() -> {
            final String itemIds = getSelectedItems();
            if(TextUtils.isEmpty(itemIds)) {
                mAllSelectedCB.setChecked(false);
            }else if(itemIds.split(",").length==mDataSources.size()){
                mAllSelectedCB.setChecked(true);
            }else {
                mAllSelectedCB.setChecked(false);
            }

        });
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_fav_product;
    }

    @Override
    protected void initData(View view, Bundle savedInstanceState) {
        CpPage.enter(CpBaseDefine.PAGE_FAVORITE_GOODS);
        mPresenter = new MyFavoritePresenter(getActivity());
        SimpleProgressDialog.show(getActivity());
        mPresenter.getFavProductList(this);
    }

    public void addMenu(Menu menu){
        // The menu is rebuilt from scratch each time, and an empty list gets no manage item at
        // all.
        menu.clear();
        if(mDataSources.isEmpty()){
            return;
        }
        // The item id reuses BrandListAdapter.BRAND_SALE_T_TYPE as a plain number; only the title
        // changes between editing and not editing.
        if (mEditState.get())
            menu.add(0, BrandListAdapter.BRAND_SALE_T_TYPE, 0, getString(R.string.brandlist_manager_complete)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        else
            menu.add(0, BrandListAdapter.BRAND_SALE_T_TYPE, 0, getString(R.string.brandlist_manager)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

    }


    /**
     * Flips edit mode and applies it; setEdiable posts the MenuRefreshEvent that follows the
     * change.
     */
    public void menuSelected(){
        mEditState.set(!mEditState.get());
        setEdiable(mEditState.get());

    }

    /**
     * Leaving edit mode clears every product's selection and the select-all box, so entering it
     * again starts with nothing checked. The same flag object is passed back to the adapter before
     * all rows rebind to show or hide boxes and cart buttons.
     */
    private void setEdiable(boolean enabled){
        if(enabled){
            mBottomView.setVisibility(View.VISIBLE);
        }else {
            mBottomView.setVisibility(View.GONE);
            resetGoods();
            mAllSelectedCB.setChecked(false);
        }
        EventBus.getDefault().post(new MenuRefreshEvent());
        mAdapter.setEditable(mEditState);
        mAdapter.notifyDataSetChanged();
    }

    private void resetGoods(){
        for(BaseAdapterModel baseAdapterModel : mDataSources){
            if(baseAdapterModel.getData() instanceof FavProductInfo){
                FavProductInfo data = (FavProductInfo) baseAdapterModel.getData();
                data.setSelected(false);
            }
        }
    }

    private void allSelectedGoods(boolean isSelected){
        for(BaseAdapterModel baseAdapterModel : mDataSources){
            if(baseAdapterModel.getData() instanceof FavProductInfo){
                FavProductInfo data = (FavProductInfo) baseAdapterModel.getData();
                data.setSelected(isSelected);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Collects selected products in list order and joins their good ids with
     * Utils.appendExtraCommaInListItem; returns null rather than an empty string when none is
     * selected.
     */
    private String getSelectedItems(){
        List<GoodsBean> selectedGoods = new ArrayList<>();
        for(BaseAdapterModel baseAdapterModel : mDataSources){
            if(baseAdapterModel.getData() instanceof FavProductInfo){
                FavProductInfo data = (FavProductInfo) baseAdapterModel.getData();
                if(data.isSelected()){
                    selectedGoods.add(data);
                }

            }
        }
        if(selectedGoods.isEmpty()){
            return null;
        }
        return Utils.appendExtraCommaInListItem(selectedGoods, GoodsBean::getGoodId);
    }

    @Override
    public void getBrandList(List<BaseAdapterModel> modelList) {
        SimpleProgressDialog.dismiss();

        // Page 1 covers the first load and the reload after a delete, so it replaces the list; a
        // null result adds nothing but still updates the views.
        if (mPresenter.getFavPage() == 1) {
            mDataSources.clear();
        }
        if (modelList != null) {
            mDataSources.addAll(modelList);
        }
        if (mDataSources.isEmpty()){
            mRecyclerView.setVisibility(View.GONE);
            mEmpty.setVisibility(View.VISIBLE);
        }else {
            mEmpty.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
        mAdapter.notifyDataSetChanged();
        // Loading is cleared before the last-page check; on the last page further load requests
        // are switched off.
        mScrollListener.setLoading(false);
        if (mPresenter.isLastPage()) {
            mScrollListener.setOnLoadDisable(true);
            mScrollListener.setOnLoadComplete();
        }
        EventBus.getDefault().post(new MenuRefreshEvent());

    }

    @Override
    public void getError() {
        SimpleProgressDialog.dismiss();
        mScrollListener.setLoading(false);
        if (mDataSources.isEmpty()) {
            mRecyclerView.setVisibility(View.GONE);
            mEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onload() {
        // The page counter moves on before the request, and getBrandList reads it back through
        // getFavPage to choose between clearing and appending.
        mPresenter.addPage();
        mPresenter.getFavProductList(this);
    }
}
