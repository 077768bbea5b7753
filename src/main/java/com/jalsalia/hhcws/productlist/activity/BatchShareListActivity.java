/*
 * Lists a brand's goods for multi-selection and turns the selection into batch share or save
 * posters. initData reads brand, ad, sort and filter extras into a BrandGoodsParam for
 * ProductListPresenter, whose callbacks fill or extend BatchShareAdapter and drive paging through
 * the scroll listener. The share button posts a sticky ShareIntentEvent describing the first
 * selected goods and then opens GoodsShareActivity. The choices made there come back over
 * EventBus: MultProPremiumEvent starts rendering posters into the hidden share or save container,
 * and MultShareEvent or MultSaveEvent move the selection forward. The activity registers with
 * EventBus in initView and unregisters in onDestroy, so events reach it only between those calls.
 */
package com.jalsalia.hhcws.productlist.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synerel.common.api.exception.JalsaLiaException;
import com.synerel.sdk.base.activity.BaseActivity;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.synerel.sdk.ui.recyclerview.RecyclerViewScrollListener;
import com.synerel.sdk.ui.recyclerview.SpaceItemDecoration;
import com.synerel.sdk.ui.view.LoadFailView;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.bury.BuryPointManager;
import com.jalsalia.hhcws.home.model.BrandInfo;
import com.jalsalia.hhcws.productlist.adapter.BatchShareAdapter;
import com.jalsalia.hhcws.productlist.filter.FilterState;
import com.jalsalia.hhcws.productlist.interfaces.IProductListView;
import com.jalsalia.hhcws.productlist.model.BrandGoodsParam;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.productlist.model.SortModel;
import com.jalsalia.hhcws.productlist.presenter.ProductListPresenter;
import com.jalsalia.hhcws.share.activity.GoodsShareActivity;
import com.jalsalia.hhcws.share.event.MultProPremiumEvent;
import com.jalsalia.hhcws.share.event.MultSaveEvent;
import com.jalsalia.hhcws.share.event.MultShareEvent;
import com.jalsalia.hhcws.share.event.ShareIntentEvent;
import com.jalsalia.hhcws.share.presenter.SharePresenter;
import com.jalsalia.hhcws.share.view.SaveMultiShareView;
import com.jalsalia.hhcws.share.view.ShareMultiProductDetailView;
import com.jalsalia.hhcws.share.view.ShareViewUtils;
import com.jalsalia.hhcws.share.view.StoreTemplateChooseView;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.usercenter.model.ShareConfigModel;
import com.jalsalia.hhcws.utils.AppUtils;
import com.jalsalia.statistics.CpEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BatchShareListActivity extends BaseActivity implements IProductListView {

    private RecyclerView recyclerView;
    private ProductListPresenter presenter;
    private LoadFailView failView;
    private RecyclerViewScrollListener loadListener;
    private BatchShareAdapter adapter;
    private TextView chooseBarTips;
    private View batchShareBtn;
    private View mSelectedAllView;        //全选
    private CheckBox select_all_checkbox; //全选

    private TextView batchShareNumTips;   //批量分享选中件数

    /**
     * Read from the "adId" intent extra; it is passed to the presenter, the share screen, the
     * store share lookup and both analytics payloads.
     */
    private String mAdId;

    private FrameLayout shareView;
    private FrameLayout saveView;
    /**
     * Set when a share finishes, or when selectedNextPage starts a page load. onResume or the next
     * successful list load consumes it once to move the selection forward.
     */
    private boolean hasShared;

    @Override
    protected int customStatusBarColor() {
        return getResources().getColor(R.color.window_background);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        chooseBarTips = findViewById(R.id.choose_bar_tips);
        batchShareBtn = findViewById(R.id.batch_share_btn);
        mSelectedAllView = findViewById(R.id.select_all_layout);
        select_all_checkbox = findViewById(R.id.select_all_checkbox);
        failView = findViewById(R.id.loading_fail_view);
        failView.showRrefreshBtn();
        // The retry button repeats the last presenter request.
        failView.setOnRefreshListener(() -> {
            presenter.reTry();
        });
        batchShareBtn.setOnClickListener(v -> {
            showShareView();
        });
        shareView = findViewById(R.id.batch_share_view);
        saveView = findViewById(R.id.batch_save_view);
        batchShareNumTips = findViewById(R.id.batch_share_num_tips);
        batchShareNumTips.setVisibility(View.GONE);
        adapter = new BatchShareAdapter(this);
        adapter.useLoadMore();
        recyclerView = findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(AndroidUtils.dip2px(getApplicationContext(),1));
        spaceItemDecoration.setNeedSpaceTop(false);
        recyclerView.addItemDecoration(spaceItemDecoration);
        recyclerView.setAdapter(adapter);
        // Asks the presenter for the next page when the list scrolls near its end; the null check
        // covers scroll events that arrive before initData creates the presenter.
        loadListener = new RecyclerViewScrollListener(recyclerView,() -> {
            if(presenter != null) {
                presenter.loadMore();
            }
        });

        recyclerView.addOnScrollListener(loadListener);
        // Called on each selection change with the number of selected goods. Any non-empty
        // selection checks the select-all box and enables sharing, so the box means "something is
        // selected" rather than "everything is selected". For example, size 3 with
        // getMaxSelectNum() returning 9 shows "(3/9件)".
        adapter.setOnSelectPostionListener(new BatchShareAdapter.OnSelectPostionListener() {
            @Override
            public void onSelect(int size) {
                chooseBarTips.setText("当前已选" + size + "款商品");
                if (size > 0) {
                    batchShareNumTips.setText("(" + size + "/" + adapter.getMaxSelectNum() + "件)");
                    batchShareNumTips.setVisibility(View.VISIBLE);
                    batchShareBtn.setEnabled(true);
                    select_all_checkbox.setChecked(true);
                } else {
                    batchShareNumTips.setVisibility(View.GONE);
                    batchShareBtn.setEnabled(false);
                    select_all_checkbox.setChecked(false);
                }
            }
        });
        // EventBus throws if this object is already registered; the catch only logs, so the screen
        // still opens.
        try {
            EventBus.getDefault().register(this); // 注册EventBus
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Publishes a sticky event that the share screen can read after it starts, so this must run
     * before GoodsShareActivity.startMe. The bean is a deep copy of the first selected goods, so
     * setting its multi-price flag from the whole selection leaves the adapter's item unchanged.
     * Beauty goods take precedence: if any selected item is beauty goods, hasMultiPrice is sent as
     * false even when some item has several prices. Nothing is posted for an empty selection or
     * when the copy is null.
     */
    private void postSticky() {
        if(getSelectData().size() > 0) {
            ShareIntentEvent intentEvent = new ShareIntentEvent();
            GoodsBean goodsBean = Utils.deepCopy(getSelectData().get(0));
            if(goodsBean == null) {
                return;
            }
            goodsBean.setHasMultiPrice(hasMultPrice());
            intentEvent.goodsBean = goodsBean;

            if(hasBeauty()) {
                intentEvent.hasBeauty = true;
                intentEvent.hasMultiPrice = false;
            } else if (hasMultPrice()) {
                intentEvent.hasBeauty = false;
                intentEvent.hasMultiPrice = true;
            } else {
                intentEvent.hasBeauty = false;
                intentEvent.hasMultiPrice = false;
            }
            EventBus.getDefault().postSticky(intentEvent);
        }
    }

    /**
     * Only the first selected goods' id goes to the share screen; the full selection is read again
     * from the adapter when the share choice returns through handlePremium.
     */
    private void showShareView() {
        postSticky();

        List<GoodsBean> selectData = getSelectData();
        if (!selectData.isEmpty()) {
            GoodsBean goods = selectData.get(0);
            GoodsShareActivity.startMe(BatchShareListActivity.this, true, true, goods.getGoodId(), mAdId, "wdg_share_goods_list");
        }
    }

    /**
     * Returns true as soon as any selected goods has several prices, and false for an empty
     * selection; each call rebuilds the selection through getSelectData.
     */
    private boolean hasMultPrice() {
        List<GoodsBean> data = getSelectData();
        if(data.size() > 0) {
            for(GoodsBean goodsBean : data) {
                if(AppUtils.hasMultiPrice(goodsBean)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same scan as hasMultPrice, but it tests for beauty goods.
     */
    private boolean hasBeauty() {
        List<GoodsBean> data = getSelectData();
        if(data.size() > 0) {
            for(GoodsBean goodsBean : data) {
                if(AppUtils.isBeautyGoods(goodsBean)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Works on a deep copy of the selection, so the store share info attached below never reaches
     * the adapter's items. Store and mini-program modes first fetch store share info for the
     * comma-joined ids. They pass on only the goods whose id matches a returned entry, in the
     * order of the returned list, and always with isShareShop true. Plain mode renders the copy
     * directly. An empty lookup result renders nothing and sends no analytics.
     */
    private void gotoMultiShareProcess(boolean isShareShop,boolean isShareMini,boolean isSave,ShareConfigModel shareConfigModel,int shareTemplateId,String shareTemplateName,String shareTemplateGoodsType,int backgroundColor) throws Exception {
        List<GoodsBean> dataSource = Utils.deepCopy(getSelectData());
        if(dataSource.isEmpty()) {
            return;
        }
        if((isShareShop || isShareMini)) { //区分小店和普通模式
            SimpleProgressDialog.show(this);
            String ids = Utils.appendExtraCommaInListItem(dataSource, GoodsBean::getGoodId);
            new SharePresenter().batchShareShopGoods(this, mAdId, ids, new SharePresenter.BatchGoodsShareInfoListener() {
                @Override
                public void onResult(List<GoodsBean.StoreShareInfo> shareInfoList) {
                    SimpleProgressDialog.dismiss();
                    List<GoodsBean> matchedDataList = new ArrayList<>();
                    if (!shareInfoList.isEmpty()) {
                        for (GoodsBean.StoreShareInfo shareInfo : shareInfoList) {
                            for (GoodsBean goods : dataSource) {
                                // Matching stops at the first goods with the same id, so each info
                                // entry attaches to at most one goods, and goods with no returned
                                // entry are dropped.
                                if (shareInfo.getGid().equals(goods.getGoodId())) {
                                    shareInfo.setShowStoreChannel(true);
                                    goods.setStoreShareInfo(shareInfo);
                                    matchedDataList.add(goods);
                                    break;
                                }
                            }
                        }
                    }
                    if (!matchedDataList.isEmpty()) {
                        if(isSave) {
                            batchSave(true, isShareMini, matchedDataList, shareTemplateId, shareConfigModel,shareTemplateName,shareTemplateGoodsType,backgroundColor);
                        } else {
                            batchShare(true, isShareMini, matchedDataList, shareTemplateId, shareConfigModel,shareTemplateName,shareTemplateGoodsType,backgroundColor);
                        }
                    }
                }
            });
        } else {
            if(isSave) {
                batchSave(false,false, dataSource, shareTemplateId, shareConfigModel,shareTemplateName,shareTemplateGoodsType,backgroundColor);
            } else {
                batchShare(false,false, dataSource, shareTemplateId, shareConfigModel,shareTemplateName,shareTemplateGoodsType,backgroundColor);
            }
        }
    }

    /**
     * Renders the save posters into the hidden saveView container and records
     * EVENT_BATCH_IMAGE_SAVE as soon as rendering has been started.
     */
    private void batchSave(boolean isShareShop,boolean isShareMini,List<GoodsBean> goodsBeanList,int shareTemplateId,ShareConfigModel shareConfigModel, String shareTemplateName, String shareTemplateGoodsType, int backgroundColor) {
        SaveMultiShareView saveMultiShareView = new SaveMultiShareView(BatchShareListActivity.this,saveView,goodsBeanList,shareTemplateId,shareConfigModel);
        saveMultiShareView.setBackgroundColor(backgroundColor);
        saveMultiShareView.setShareMini(isShareMini);
        saveMultiShareView.startRender();
        sendMultiCp(isShareShop,isShareMini,shareConfigModel,goodsBeanList, CpBaseDefine.EVENT_BATCH_IMAGE_SAVE,shareTemplateName,shareTemplateGoodsType,backgroundColor);
    }

    /**
     * Same as batchSave, but it renders into shareView and records EVENT_BATCH_IMAGE.
     */
    private void batchShare(boolean isShareShop,boolean isShareMini,List<GoodsBean> goodsBeanList,int shareTemplateId,ShareConfigModel shareConfigModel, String shareTemplateName, String shareTemplateGoodsType, int backgroundColor) {
        ShareMultiProductDetailView shareMultiProductDetailView = new ShareMultiProductDetailView(BatchShareListActivity.this,shareView,goodsBeanList,shareTemplateId,shareConfigModel);
        shareMultiProductDetailView.setBackgroundColor(backgroundColor);
        shareMultiProductDetailView.setShareMini(isShareMini);
        shareMultiProductDetailView.startRender();
        sendMultiCp(isShareShop,isShareMini,shareConfigModel,goodsBeanList, CpBaseDefine.EVENT_BATCH_IMAGE, shareTemplateName,shareTemplateGoodsType,backgroundColor);
    }

    /**
     * Builds two analytics payloads from the same values. Brand fields come from the first goods,
     * so goodsBeanList must not be empty; both callers return early or skip on an empty list. Each
     * id is written with a leading comma and the first character is then dropped, so ids 11 and 12
     * give ",11,12" and then "11,12".
     */
    private void sendMultiCp(boolean isShareShop,boolean isShareMini,ShareConfigModel shareConfigModel,List<GoodsBean> goodsBeanList,String evenName,String shareTemplateName, String shareTemplateGoodsType, int backgroundColor) {
        HashMap<String, String> params = new HashMap<>();
        if(shareConfigModel != null) {
            if(shareConfigModel.isCustom) {
                params.put("title", "自定义金额：" + shareConfigModel.title);
            } else {
                params.put("title", String.valueOf(shareConfigModel.title));
            }
            params.put("type", String.valueOf(shareConfigModel.type));
            params.put("value", String.valueOf(shareConfigModel.value));
        }
        params.put("uid", Session.userId());
        params.put("brand_id", goodsBeanList.get(0).getBrandId());
        params.put("brand_name", goodsBeanList.get(0).getBrandName());
        params.put("ad_id", mAdId);
        params.put("total_num", String.valueOf(goodsBeanList.size()));
        params.put("template_goods_type", shareTemplateGoodsType);
        params.put("template_name", shareTemplateName);
        StringBuilder goodIDStringBuilder = new StringBuilder();
        for(GoodsBean goodsBean : goodsBeanList) {
            goodIDStringBuilder.append(",");
            goodIDStringBuilder.append(goodsBean.getGoodId());
        }
        params.put("goods_id", goodIDStringBuilder.substring(1));

        // Mini-program mode is checked last, so it wins when both flags are true.
        String shareType = "普通模式";
        if(isShareShop) {
            shareType = "小店模式";
        }
        if(isShareMini) {
            shareType = "小程序模式";
        }
        params.put("share_type", shareType);

        // A colour of 0 adds no template_colour key; a non-zero colour that matches none of the
        // four template colours is reported as "-1".
        if(backgroundColor != 0){
            if(backgroundColor == Color.parseColor(StoreTemplateChooseView.GREEN_COLOR)){
                params.put("template_colour",StoreTemplateChooseView.GREEN_COLOR);
            }else if(backgroundColor == Color.parseColor(StoreTemplateChooseView.PINK_COLOR)){
                params.put("template_colour",StoreTemplateChooseView.PINK_COLOR);
            }else if(backgroundColor == Color.parseColor(StoreTemplateChooseView.RED_COLOR)){
                params.put("template_colour",StoreTemplateChooseView.RED_COLOR);
            }else if(backgroundColor == Color.parseColor(StoreTemplateChooseView.BLUE_COLOR)){
                params.put("template_colour",StoreTemplateChooseView.BLUE_COLOR);
            }else{
                params.put("template_colour","-1");
            }
        }

        CpEvent.trig(evenName, params);

        // A second, smaller event with the same ids and share type goes to BuryPointManager under
        // the screen's page key.
        HashMap<String, String> properties = new HashMap<>();
        properties.put("adId", mAdId);
        properties.put("goodsId", goodIDStringBuilder.substring(1));
        properties.put("shareType", shareType);
        properties.put("shareMode", "转发海报");
        BuryPointManager.getInstance().submit("wdg_share_goods_list", properties);
    }

    /**
     * Rebuilds the selected goods on every call by parsing each stored position string into an
     * index into the adapter's data source. The result is a new list in getSelectPos iteration
     * order; it is empty rather than null when nothing is selected.
     */
    private List<GoodsBean> getSelectData() {
        List<GoodsBean> selectData = new ArrayList<>();
        if (adapter != null && adapter.getSelectPos() != null && adapter.getSelectPos().size() > 0 && adapter.getDataSource() != null) {
            for (String pos : adapter.getSelectPos()) {
                selectData.add(adapter.getDataSource().get(Integer.parseInt(pos)));
            }
        }
        return selectData;
    }

    @Override
    protected void initListener() {
        // Flips the box itself. When checked, it passes position 0 to setCurrentSelectedPos and
        // scrolls to the top; when unchecked, it clears the selection. The onSelect callback may
        // then set the box again from the new selection size.
        mSelectedAllView.setOnClickListener(v -> {
            select_all_checkbox.setChecked(!select_all_checkbox.isChecked());
            if (select_all_checkbox.isChecked()) {
                adapter.setCurrentSelectedPos(0);
                recyclerView.scrollToPosition(0);
            } else {
                adapter.clearSelectedPos();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A share finished while this screen was in the background, so the selection moves forward
        // once on return; the flag is cleared first so it fires only once.
        if (hasShared) {
            hasShared = false;
            selectedNextPage();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The sale time type arrives as an int extra that defaults to 0 and is sent as its string,
        // for example "0".
        String type = String.valueOf(getIntent().getIntExtra("saleTimeType", 0));
        String brandId  = getIntent().getStringExtra("brandId");
        mAdId = getIntent().getStringExtra("adId");

        presenter = new ProductListPresenter(this);
        presenter.setProductListView(this);
        SortModel sortModel;
        if(getIntent().getSerializableExtra("param_sort") != null) {
            sortModel = (SortModel) getIntent().getSerializableExtra("param_sort");
        } else {
            sortModel = null;
        }
        BrandGoodsParam param = new BrandGoodsParam();
        Serializable serializableExtra = getIntent().getSerializableExtra("param_filter_state");
        if (serializableExtra != null) {
            FilterState filterState = (FilterState) serializableExtra;
            if(!TextUtils.isEmpty(filterState.brandSns)) {
                param.brandSns = filterState.brandSns;
            }
            String minPrice = filterState.minPrice;
            String maxPrice = filterState.maxPrice;
            // The bounds are swapped only when both are present and reversed: min "200" and max
            // "50" become min "50" and max "200". A single bound passes through unchanged.
            if(!TextUtils.isEmpty(minPrice) && !TextUtils.isEmpty(maxPrice)) {
                if(NumberUtils.getDouble(minPrice) > NumberUtils.getDouble(maxPrice)) {
                    String temp = minPrice;
                    minPrice = maxPrice;
                    maxPrice = temp;
                }
            }
            param.minPrice = minPrice;
            param.maxPrice = maxPrice;
            if(!TextUtils.isEmpty(filterState.catIds)) {
                param.cateIdThree = filterState.catIds;
            }
        }
        // These ids are set whether or not a filter extra was supplied.
        param.brandId = brandId;
        param.adId = mAdId;
        param.saleTimeType = type;
        param.sortModel = sortModel;
        presenter.setParams(param);
        presenter.loadBrandProductData();
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_batch_share_list_layout;
    }

    @Override
    public void onGetBrandListSucess(BrandInfo brandInfo) {

    }

    @Override
    public void onGetProductListSucess(List<GoodsBean> list) {
        if(failView.getVisibility() == View.VISIBLE) {
            failView.setVisibility(View.GONE);
        }
        loadListener.setLoading(false);
        // A first page replaces the data, scrolls to the top and selects from position 0, while
        // later pages are appended. An empty first page shows the fail view; an empty later page
        // leaves the list as it is.
        if(list != null && list.size() > 0 && adapter != null) {
            resetListRealPrice(list);
            if (presenter  != null && presenter.isLoadMore()) {
                adapter.addAll(list);
            } else {
                adapter.updateData(list);
                recyclerView.scrollToPosition(0);
                adapter.setCurrentSelectedPos(0);
            }
        } else {
            if(presenter != null && !presenter.isLoadMore()) {
                failView.setVisibility(View.VISIBLE);
            }
        }
        // After the last page, the scroll listener stops asking for more.
        if(presenter != null && presenter.isLastPage()) {
            loadListener.setOnLoadComplete();
            loadListener.setOnLoadDisable(true);
        }
        // When selectedNextPage started this load, the selection moves forward now that the new
        // items exist. The flag is cleared first because selectedNextPage may set it again.
        if(hasShared) {
            hasShared = false;
            selectedNextPage();
        }
    }

    /**
     * Goods without a price summary keep their existing retail price and multi-price flag.
     */
    private void resetListRealPrice(List<GoodsBean> list) {
        if(list != null && list.size() > 0) {
            for(GoodsBean goodsBean : list) {
                if(goodsBean.getPriceSummary() != null) {
                    // Retail price becomes the range of jalsalia plus proxy price, min to max. The
                    // multi-price flag looks at jalsalia prices only.
                    goodsBean.setRetailPrice(AppUtils.getIntervalPrice(NumberUtils.getAddResult(goodsBean.getPriceSummary().getMinJalsaliaPrice(), goodsBean.getPriceSummary().getMinProxyPrice()), NumberUtils.getAddResult(goodsBean.getPriceSummary().getMaxJalsaliaPrice(), goodsBean.getPriceSummary().getMaxProxyPrice())));
                    goodsBean.setHasMultiPrice(AppUtils.hasMultiPrice(goodsBean.getPriceSummary().getMinJalsaliaPrice(),goodsBean.getPriceSummary().getMaxJalsaliaPrice()));
                }
            }
        }
    }

    @Override
    public void onGetProductListFail(JalsaLiaException exception) {
        // Ends the loading state; the fail view appears only when the first page failed, so a
        // failed later page keeps the loaded list.
        loadListener.setOnLoadComplete();
        if(presenter != null && !presenter.isLoadMore()) {
            failView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The share flow runs while this screen is in the background, so the move forward is left to
     * onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shareBroadcast(MultShareEvent shareEvent) {
        hasShared = true;
    }

    /**
     * Saving completes in place, so the selection moves forward at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void saveAllPicSuccesss(MultSaveEvent saveEvent) {
        selectedNextPage();
    }

    /**
     * Moves the selection to the position after the last selected one. If temp + 9 exceeds the
     * loaded count and more pages exist, it loads the next page first and sets hasShared, so that
     * onGetProductListSucess calls back here. For example, with last position 12 and 20 items
     * loaded, 21 > 20 triggers a load; with 30 loaded, it selects from 13.
     */
    private void selectedNextPage() {
        if (adapter != null && adapter.getSelectPos() != null && adapter.getSelectPos().size() > 0) {
            String currentPos = adapter.getSelectPos().last();
            if (currentPos != null) {
                int temp = NumberUtils.getInt(currentPos);
                if (temp + 9 > adapter.getDataSource().size()) {
                    if (!presenter.isLastPage()) {
                        hasShared = true;
                        presenter.loadMore();
                    } else {
                        adapter.setCurrentSelectedPos(temp + 1);
                    }
                } else {
                    adapter.setCurrentSelectedPos(temp + 1);
                }
            }
        }
    }

    /**
     * Save is checked before share, and an event with neither flag does nothing. Exceptions from
     * gotoMultiShareProcess, which can come from the deep copy, are only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePremium(MultProPremiumEvent event) {
        if (event != null) {
            try {
                ShareConfigModel shareConfigModel = event.shareConfigModel;
                if(event.isMultSave){
                    //多选保存海报
                    gotoMultiShareProcess(event.isShareShop,event.isShareMini,true, shareConfigModel, event.shareTemplateId, event.shareTemplateName,event.shareTemplateGoodsType,event.backgroundColor);
                }else if(event.isMultShare){
                    //多选转发海报
                    gotoMultiShareProcess(event.isShareShop,event.isShareMini,false, shareConfigModel, event.shareTemplateId, event.shareTemplateName, event.shareTemplateGoodsType, event.backgroundColor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters and deletes the files that ShareViewUtils wrote. Any exception is logged so
        // that super.onDestroy still runs.
        try{
            EventBus.getDefault().unregister(this); // 反注册EventBus
            ShareViewUtils.deleteAllFile(this);
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
