/*
 * Shows the user's favorite brands in a three-column grid and lets them delete selected ones.
 * initData creates a MyFavoritePresenter and requests the list. The presenter answers through
 * getBrandList or getError, which refill the shared mDataSources list or show the empty layout.
 * addMenu builds a single manage or done item, and menuSelected flips the shared mEditState;
 * setEdiable then shows or hides the delete bar and swaps in a new adapter. A delete sends the
 * selected brandStoreSn values, then leaves edit mode and reloads.
 */
package com.jalsalia.hhcws.favorite.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synerel.sdk.base.BaseFragment;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.favorite.MenuRefreshEvent;
import com.jalsalia.hhcws.favorite.adapter.BrandListAdapter;
import com.jalsalia.hhcws.favorite.model.BrandInfo;
import com.jalsalia.hhcws.favorite.presenter.MyFavoritePresenter;
import com.jalsalia.hhcws.favorite.view.IBrandListView;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.statistics.CpPage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

public class MyBrandListFragment extends BaseFragment implements IBrandListView {

    private RecyclerView mRecyclerView;
    private BrandListAdapter mAdapter;

    /**
     * Holds header models, whose data is a count, and brand models, whose data is a BrandInfo.
     * Every BrandListAdapter is built over this same list object.
     */
    private List<BaseAdapterModel> mDataSources = new ArrayList<>();

    private View mEmpty;

    private View mBottomView;
    private Button mDeleteBtn;

    private MyFavoritePresenter mPresenter;

    /**
     * The same AtomicBoolean is passed to each BrandListAdapter, so the adapters and this fragment
     * share one edit flag.
     */
    private AtomicBoolean mEditState = new AtomicBoolean(false);

    private boolean mHasCpSubmit;


    public static MyBrandListFragment newInstance() {
        Bundle bundle = new Bundle();

        MyBrandListFragment fragment = new MyBrandListFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected void initView(View view) {
        mRecyclerView = (RecyclerView) findViewById(R.id.brandlist_recyclerview);
        // Three columns: brand cells take one span each, while the two group header types take all
        // 3 so each header sits on its own row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),3);
        // The lookup reads the mAdapter field on each call, so it still matches after setEdiable
        // replaces the adapter.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                //分组标题占满整行
                if(mAdapter.getAdapterItemType(position) == BrandListAdapter.BRAND_SALE_T_TYPE){
                    return 3;
                }else if(mAdapter.getAdapterItemType(position) == BrandListAdapter.BRAND_NOSALE_T_TYPE){
                    return 3;
                }else{
                    return 1;
                }
            }
        });
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mAdapter = new BrandListAdapter(getActivity(), mDataSources,mEditState);
        mRecyclerView.setAdapter(mAdapter);
        mEmpty = findViewById(R.id.brandlist_empty_layout);

        mBottomView = findViewById(R.id.brand_bottom_layout);
        mDeleteBtn = (Button) findViewById(R.id.brand_delete_button);
    }

    @Override
    protected void initListener() {
        mDeleteBtn.setOnClickListener( v-> {
            if(mDataSources.isEmpty()) return;
            String goodsIds = getSelectedItems();
            // getSelectedItems returns null when nothing is selected, and TextUtils.isEmpty treats
            // null as empty.
            if(TextUtils.isEmpty(goodsIds)){
                ToastUtils.showToast(getString(R.string.brandlist_select_none_tips));
                return;
            }
            // The callback runs only when the presenter reports success. On failure the presenter
            // shows the server message and the fragment stays in edit mode.
            mPresenter.deleteBrand(goodsIds, () -> {
                // Coming from edit mode, this toggle turns it off, so setEdiable hides the bar and
                // clears every selection before the reload.
                mEditState.set(!mEditState.get());
                setEdiable(mEditState.get());
                //显示Loading
                SimpleProgressDialog.show(getActivity());
                mPresenter.getBrandList(this);
            });

        });

    }

    @Override
    protected void initData(View view, Bundle savedInstanceState) {
        mPresenter = new MyFavoritePresenter(getActivity());
        //显示Loading
        SimpleProgressDialog.show(getActivity());
        // Passes this fragment as the IBrandListView. The loading dialog is dismissed again in
        // getBrandList or getError.
        mPresenter.getBrandList(this);
    }

    /**
     * mHasCpSubmit limits the page-entry record to one per fragment instance; later calls do
     * nothing.
     */
    public void submitCp(){
        if(!mHasCpSubmit){
            mHasCpSubmit = true;
            CpPage.enter(CpBaseDefine.PAGE_FAVORITE_BRANDS);
        }
    }

    /**
     * Header models are skipped by the instanceof check. The selected brands' brandStoreSn values
     * go to Utils.appendExtraCommaInListItem. Returns null when no brand is selected.
     */
    private String getSelectedItems(){
        String ret = null;
        List<BrandInfo> goodsList = new ArrayList<BrandInfo>();
        for(BaseAdapterModel favProduct : mDataSources){
            if(favProduct.getData() instanceof BrandInfo){
                BrandInfo product = (BrandInfo)favProduct.getData();
                if(product.isSelected){
                    goodsList.add(product);
                }
            }
        }

        if(goodsList.isEmpty()) return ret;

        ret = Utils.appendExtraCommaInListItem(goodsList, info -> info.brandStoreSn);
        return ret;
    }

    @Override
    public void getBrandList(List<BaseAdapterModel> dataList) {
        //取消Loading
        SimpleProgressDialog.dismiss();

        // The list is cleared and refilled in place because the adapter holds this same object. A
        // null dataList leaves it empty, which shows the empty layout.
        mDataSources.clear();
        if(dataList != null){
            mDataSources.addAll(dataList);
        }
        if(mDataSources.isEmpty()){
            mRecyclerView.setVisibility(View.GONE);
            mEmpty.setVisibility(View.VISIBLE);
        }else{
            mEmpty.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
        mAdapter.notifyDataSetChanged();
        // addMenu depends on whether the list is empty, so a MenuRefreshEvent is posted after
        // every load.
        EventBus.getDefault().post(new MenuRefreshEvent());
    }

    @Override
    public void getError() {
        //取消Loading
        SimpleProgressDialog.dismiss();
        mRecyclerView.setVisibility(View.GONE);
        mEmpty.setVisibility(View.VISIBLE);
    }


    /**
     * When true, shows the delete bar; when false, hides it and clears selections. Both cases post
     * a MenuRefreshEvent and set a new adapter over the same data, so every cell is bound again
     * for the new mode.
     */
    private void setEdiable(boolean state){

        if(state){
            mBottomView.setVisibility(View.VISIBLE);
        }else{
            mBottomView.setVisibility(View.GONE);
            resetBrands();
        }
        EventBus.getDefault().post(new MenuRefreshEvent());
        mAdapter = new BrandListAdapter(getActivity(),mDataSources,mEditState);
        mRecyclerView.setAdapter(mAdapter);
    }


    private void resetBrands(){
        for(BaseAdapterModel brandInfo : mDataSources){
            if(brandInfo.getData() instanceof BrandInfo){
                ((BrandInfo)brandInfo.getData()).isSelected = false;
            }
        }
    }

    /**
     * Rebuilds the menu from scratch. An empty list gets no item. Otherwise there is one
     * always-shown item with id 65552, titled brandlist_manager_complete in edit mode and
     * brandlist_manager otherwise.
     */
    public void addMenu(Menu menu){
        menu.clear();
        if(mDataSources.isEmpty()) return;
        if(mEditState.get()){
            MenuItem menuDone = menu.add(Menu.NONE, 65552, 0, getString(R.string.brandlist_manager_complete));
            menuDone.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }else{
            MenuItem menuEdit = menu.add(Menu.NONE, 65552, 0, getString(R.string.brandlist_manager));
            menuEdit.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    /**
     * From off this enters edit mode; from on it leaves edit mode and drops all selections.
     */
    public void menuSelected(){
        mEditState.set(!mEditState.get());
        setEdiable(mEditState.get());
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_brandlist;
    }
}
