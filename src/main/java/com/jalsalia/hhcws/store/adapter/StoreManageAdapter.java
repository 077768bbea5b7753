/*
 * Drives a two-view-type RecyclerView list of store entries: type TYPE_ITEM rows show a brand with
 * its goods strip, and any other type shows an advert with a sized banner. Each row has a
 * countdown timer chosen by the shelf mode, a selection checkbox and, in sale mode, a pin-to-top
 * control. Selection lives in each model's checked flag, so it survives rebinding, and the bulk
 * helpers at the end read and write that flag. Pin clicks post to StoreService in the background,
 * update the row on the UI thread, report through IAdapterStateChangedListener and log a CpEvent.
 * Call setShelfMode and setGroupBuy before binding, because setData reads both.
 */
package com.jalsalia.hhcws.store.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bolts.Task;

import com.synerel.sdk.api.ParametersUtils;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.SharePreferencesUtil;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;
import com.synerel.sdk.ui.recyclerview.CommonRecyclerViewAdapter;
import com.synerel.sdk.ui.recyclerview.HeaderSpaceItemDecoration;
import com.synerel.sdk.ui.recyclerview.RecyclerViewAdapterItem;
import com.synerel.sdk.ui.view.BgTimerView;
import com.synerel.sdk.ui.view.LimitBrandTimerView;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.share.view.ShareViewUtils;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.store.fragment.StoreManageFragment;
import com.jalsalia.hhcws.store.model.param.StoreBrand2TopParam;
import com.jalsalia.hhcws.store.model.result.StoreManageBrand;
import com.jalsalia.hhcws.store.service.StoreService;
import com.jalsalia.hhcws.usercenter.event.ToggleStoreDataRefreshEvent;
import com.jalsalia.statistics.CpEvent;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

public class StoreManageAdapter extends CommonRecyclerViewAdapter<StoreManageAdapter.StoreManageModel> {
    /**
     * Fixed when the adapter is built; decides whether rows show the pin control and the first-row
     * guide image.
     */
    private boolean mSaleMode;
    private final AtomicBoolean mCheckedState;
    /**
     * Stays null until setShelfMode is called; any value other than onSaleMode, null included,
     * takes the presale branch in both holders.
     */
    private StoreManageFragment.ShelfMode mShelfMode;
    private IAdapterStateChangedListener mStateChangedListener;
    /**
     * Only read for analytics: 1 gives brand_type "2", and any other value gives "1".
     */
    private int mGroupBuy;

    /**
     * Row model wrapping a StoreManageBrand; its TYPE_* constants are the view types that
     * initAdapterItem compares against.
     */
    public static class StoreManageModel extends BaseAdapterModel<StoreManageBrand> {
        public static final int TYPE_ITEM = 0;
        public static final int TYPE_ADVERT = 1;
    }

    public StoreManageAdapter(Context context, List<StoreManageModel> list, boolean saleMode, AtomicBoolean checkedState) {
        super(context, list);
        mSaleMode = saleMode;
        mCheckedState = checkedState;
    }

    @Override
    public RecyclerViewAdapterItem initAdapterItem(ViewGroup viewGroup, int viewType) {
        // Only TYPE_ITEM gets the brand layout, and every other view type falls through to the
        // advert holder.
        if (viewType == StoreManageModel.TYPE_ITEM)
            return new ItemHolder(mContext, viewGroup, R.layout.adapter_store_manage);
        else
            return new AdvertHolder(mContext, viewGroup, R.layout.adapter_store_manage_ad);
    }

    /**
     * Binds a brand entry: name, logo, timer, horizontal goods thumbnails, checkbox and pin
     * control.
     */
    private class ItemHolder extends RecyclerViewAdapterItem<StoreManageModel>{

        ImageView checkboxIv;
        ImageView brandLogoIv;
        TextView brandNameTv;
        ImageView guildIv;
        View toTopLayout;
        TextView toTopTv;
        RecyclerView goodsRv;
        TextView goodsCountTv;

        LimitBrandTimerView onsaleTimerView;
        TextView onsaleModeGoodsNumTv;
        ViewGroup onSaleModeLayout;


        TextView presaleModeGoodsNumTv;
        BgTimerView presaleTimerView;
        ViewGroup preSaleModeLayout;

        public ItemHolder(Context context, int layoutResId) {
            super(context, layoutResId);
            initView();
        }

        public ItemHolder(Context context, ViewGroup viewGroup, int layoutResId) {
            super(context, viewGroup, layoutResId);
            initView();
        }

        public ItemHolder(View itemView) {
            super(itemView);
            initView();
        }

        private void initView() {
            checkboxIv = (ImageView) getView(R.id.checkbox);
            brandLogoIv = (ImageView) getView(R.id.brand_logo);
            brandNameTv = (TextView) getView(R.id.brand_name);
            goodsCountTv = (TextView) getView(R.id.onsale_goods_num);
            toTopLayout = getView(R.id.toTopLayout);
            toTopTv = (TextView) getView(R.id.toTop);
            goodsRv = (RecyclerView) getView(R.id.image_recyclerview);

            onSaleModeLayout = (ViewGroup) getView(R.id.onsale_mode_layout);
            onsaleModeGoodsNumTv = (TextView) getView(R.id.onsale_goods_num);
            onsaleTimerView = (LimitBrandTimerView) getView(R.id.onsale_time_ticker);//倒计时View
            preSaleModeLayout = (ViewGroup) getView(R.id.presale_mode_layout);
            presaleModeGoodsNumTv = (TextView) getView(R.id.presale_goods_num);
            presaleTimerView = (BgTimerView) getView(R.id.presale_time_ticker);

            guildIv = (ImageView) getView(R.id.store_manager_guild_image);

            // The goods thumbnails scroll sideways inside the vertical list, with nested scrolling
            // switched off on the inner list.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL); //设置RecyclerView 布局
            goodsRv.setLayoutManager(linearLayoutManager);
            goodsRv.setNestedScrollingEnabled(false);

            HeaderSpaceItemDecoration spaceItemDecoration = new HeaderSpaceItemDecoration();
            spaceItemDecoration.setOrientation(LinearLayoutManager.HORIZONTAL);
            // Adds 6dp between thumbnails, converted to pixels for the current screen density.
            spaceItemDecoration.setDividerLine(AndroidUtils.dip2px(mContext,6));
            goodsRv.addItemDecoration(spaceItemDecoration);
        }

        @Override
        public void setData(StoreManageModel itemModel, int position) {
            final StoreManageBrand brand = itemModel.getData();

            brandNameTv.setText(brand.brandInfo.brandName);

            // The label comes from isTop, so a pinned brand offers unpinning and an unpinned one
            // offers pinning.
            if (mSaleMode){
                toTopLayout.setVisibility(View.VISIBLE);
                toTopTv.setSelected(brand.brandInfo.isTop);
                toTopTv.setText(brand.brandInfo.isTop ? "取消置顶" : "置顶");
            }
            else
                toTopLayout.setVisibility(View.GONE);

            // The guide image appears only on row 0 in sale mode, and only until the preference
            // flag is set to true by the first pin click.
            boolean showGuild = SharePreferencesUtil.getBoolean("pref_show_store_manager_sticky_guild",false);
            if (!showGuild&&position==0&&mSaleMode)
                guildIv.setVisibility(View.VISIBLE);
            else
                guildIv.setVisibility(View.GONE);

            // Server times are multiplied by 1000 and the current time is subtracted to give the
            // remaining time. For example, endTime 1000 gives 1,000,000; with a current time of
            // 999,400 the timer runs 600. When it finishes it posts ToggleStoreDataRefreshEvent so
            // the list is reloaded.
            if (mShelfMode == StoreManageFragment.ShelfMode.onSaleMode){
                preSaleModeLayout.setVisibility(View.GONE);
                onSaleModeLayout.setVisibility(View.VISIBLE);

                onsaleModeGoodsNumTv.setText(mContext.getString(R.string.store_sale_num,brand.brandInfo.goodsTypeNum+""));
                onsaleTimerView.start(brand.brandInfo.endTime * 1000L-ParametersUtils.getExactlyCurrentTime(), view -> {
                    //刷新品牌列表
                    EventBus.getDefault().post(new ToggleStoreDataRefreshEvent());
                });
            }else{
                onSaleModeLayout.setVisibility(View.GONE);
                preSaleModeLayout.setVisibility(View.VISIBLE);

                presaleModeGoodsNumTv.setText(mContext.getString(R.string.store_presale_num,brand.brandInfo.goodsTypeNum+""));
                presaleTimerView.start(brand.brandInfo.startTime * 1000L-ParametersUtils.getExactlyCurrentTime(), () -> {
                    //刷新品牌列表
                    EventBus.getDefault().post(new ToggleStoreDataRefreshEvent());
                });
            }


            // This runs in both shelf modes and always uses the store_sale_num string.
            goodsCountTv.setText(mContext.getString(R.string.store_sale_num,brand.brandInfo.goodsTypeNum+""));

            // The checkbox is redrawn from the model on each bind, so a recycled view never keeps
            // another row's selection.
            checkboxIv.setSelected(brand.checked);

            GlideUtils.loadBrandImage(mContext,brand.brandInfo.brandLogo,
                    brandLogoIv,
                    R.mipmap.ic_logo_default);

            // A fresh thumbnail adapter is made on every bind. A click looks up the goods at the
            // clicked position in the same goodsList and opens its photo by gid.
            StoreImageAdapter storeImageAdapter = new StoreImageAdapter(mContext, brand.brandInfo.goodsList);
            goodsRv.setAdapter(storeImageAdapter);
            storeImageAdapter.setOnItemClickListener((parent, view, position1, id) -> {
                final StoreManageBrand.Goods storeItem = brand.brandInfo.goodsList.get(position1);
                ShareViewUtils.viewPhoto(mContext, storeItem.gid,0);

            });

            // Shared toggle for this row: it flips the checkbox, copies the new state into
            // brand.checked so that getSelectedCount and getSelectedAdIds see it, then passes that
            // state to the listener if one is set.
            View.OnClickListener onClickListener = v -> {
                boolean selected = checkboxIv.isSelected();
                checkboxIv.setSelected(!selected);
                brand.checked = checkboxIv.isSelected();
                if (mStateChangedListener!=null) {
                    mStateChangedListener.onChanged(checkboxIv.isSelected());
                }
            };

            goodsRv.setOnClickListener(onClickListener);
            itemView.setOnClickListener(onClickListener);
            // On the first pin click in sale mode, the guide flag is saved and the whole list is
            // refreshed so the guide image disappears. showGuild is the value read at bind time.
            toTopLayout.setOnClickListener(v->{
               if (!showGuild&&mSaleMode){
                   SharePreferencesUtil.saveBoolean("pref_show_store_manager_sticky_guild",true);
                   notifyDataSetChanged();
               }
                SimpleProgressDialog.show(mContext);
                // The current state is captured before the request, so the request and the
                // callback agree even if isTop changes meanwhile. isTop is sent as 0 to unpin and
                // 1 to pin.
                final boolean isTopped = brand.brandInfo.isTop;
                // The network call runs on a background thread, and the continuation runs on the
                // UI thread because it touches views and dismisses the dialog.
                Task.callInBackground(() -> {
                    StoreBrand2TopParam storeBrand2TopParam = new StoreBrand2TopParam();
                    storeBrand2TopParam.adId = brand.brandInfo.adId;
                    storeBrand2TopParam.isTop = isTopped ? 0 : 1;
                    return StoreService.postStore2Top(mContext, storeBrand2TopParam);
                }).continueWith(task -> {
                    SimpleProgressDialog.dismiss();
                    // On success only the local flag and this row's label are flipped, with no
                    // rebind, and the listener's toggle2Top is called. On failure the server's msg
                    // is shown as a toast.
                    if (task.getResult().isSuccess()) {
                        brand.brandInfo.isTop = !isTopped;
                        toTopTv.setSelected(brand.brandInfo.isTop);
                        toTopTv.setText(brand.brandInfo.isTop ? "取消置顶" : "置顶");
                        if (mStateChangedListener!=null)
                            mStateChangedListener.toggle2Top();
                    } else {
                        ToastUtils.showToast(task.getResult().msg);
                    }
                    // Analytics fire whether or not the request succeeded. The event is picked by
                    // shelf mode and the state before the click; for example, on-sale mode with
                    // isTopped false and mGroupBuy 0 triggers EVENT_BRAND_SETTOP with brand_type
                    // "1".
                    if (mShelfMode == StoreManageFragment.ShelfMode.onSaleMode) {
                        Map<String,String> map = new TreeMap<>();
                        map.put("brand_name",brand.brandInfo.brandName);
                        map.put("brand_type", mGroupBuy ==1? "2":"1");
                        if (isTopped){
                            CpEvent.trig(CpBaseDefine.EVENT_BRAND_CANCELTOP,map);
                        }else {
                            CpEvent.trig(CpBaseDefine.EVENT_BRAND_SETTOP,map);
                        }
                    } else {
                        Map<String,String> map = new TreeMap<>();
                        map.put("brand_name",brand.brandInfo.brandName);
                        map.put("brand_type", mGroupBuy ==1? "2":"1");
                        if (isTopped){
                            CpEvent.trig(CpBaseDefine.EVENT_FORECOST_BRAND_CANCELTOP,map);
                        }else {
                            CpEvent.trig(CpBaseDefine.EVENT_FORECOST_BRAND_SETTOP,map);
                        }
                    }
                    return null;
                }, Task.UI_THREAD_EXECUTOR);

            });
        }
    }

    /**
     * Binds an advert entry using adInfo in place of brandInfo. It has the same timer, checkbox
     * and pin flow, plus a banner image sized to the screen, but no goods strip or guide image.
     */
    private class AdvertHolder extends RecyclerViewAdapterItem<StoreManageModel>{

        ImageView checkboxIv;
        ImageView brandLogoIv;
        TextView brandNameTv;
        View toTopLayout;
        TextView toTopTv;
        ImageView mAdvertIm;

        LimitBrandTimerView onsaleTimerView;
        ViewGroup onSaleModeLayout;


        BgTimerView presaleTimerView;
        ViewGroup preSaleModeLayout;

        public AdvertHolder(Context context, int layoutResId) {
            super(context, layoutResId);
            initView();
        }

        public AdvertHolder(Context context, ViewGroup viewGroup, int layoutResId) {
            super(context, viewGroup, layoutResId);
            initView();
        }

        public AdvertHolder(View itemView) {
            super(itemView);
            initView();
        }

        private void initView() {
            checkboxIv = (ImageView) getView(R.id.checkbox);
            brandLogoIv = (ImageView) getView(R.id.brand_logo);
            brandNameTv = (TextView) getView(R.id.brand_name);
            toTopLayout = getView(R.id.toTopLayout);
            toTopTv = (TextView) getView(R.id.toTop);
            mAdvertIm = (ImageView) getView(R.id.advert_img);

            onSaleModeLayout = (ViewGroup) getView(R.id.onsale_mode_layout);
            onsaleTimerView = (LimitBrandTimerView) getView(R.id.onsale_time_ticker);//倒计时View
            preSaleModeLayout = (ViewGroup) getView(R.id.presale_mode_layout);
            presaleTimerView = (BgTimerView) getView(R.id.presale_time_ticker);
        }

        @Override
        public void setData(StoreManageModel itemModel, int position) {
            final StoreManageBrand data = itemModel.getData();
            final StoreManageBrand.AdvertModel adInfo = data.adInfo;
            // The advert's description stands in for the brand name, and it is also what the
            // analytics log as brand_name.
            brandNameTv.setText(adInfo.adDesc);

            if (mSaleMode){
                toTopLayout.setVisibility(View.VISIBLE);
                toTopTv.setSelected(adInfo.isTop);
                toTopTv.setText(adInfo.isTop ? "取消置顶" : "置顶");
            }
            else
                toTopLayout.setVisibility(View.GONE);


            if (mShelfMode == StoreManageFragment.ShelfMode.onSaleMode){
                preSaleModeLayout.setVisibility(View.GONE);
                onSaleModeLayout.setVisibility(View.VISIBLE);

                onsaleTimerView.start(adInfo.endTime * 1000L-ParametersUtils.getExactlyCurrentTime(), view -> {
                    //刷新品牌列表
                    EventBus.getDefault().post(new ToggleStoreDataRefreshEvent());
                });
            }else{
                onSaleModeLayout.setVisibility(View.GONE);
                preSaleModeLayout.setVisibility(View.VISIBLE);
                presaleTimerView.start(adInfo.startTime * 1000L-ParametersUtils.getExactlyCurrentTime(), () -> {
                    //刷新品牌列表
                    EventBus.getDefault().post(new ToggleStoreDataRefreshEvent());
                });
            }


            // Selection is stored on the wrapping StoreManageBrand, not on adInfo, which is the
            // flag the bulk helpers read.
            checkboxIv.setSelected(data.checked);

            GlideUtils.loadBrandImage(mContext,adInfo.adLogo,
                    brandLogoIv,
                    R.mipmap.ic_logo_default);

            View.OnClickListener onClickListener = v -> {
                boolean selected = checkboxIv.isSelected();
                checkboxIv.setSelected(!selected);
                data.checked = checkboxIv.isSelected();
                if (mStateChangedListener!=null) {
                    mStateChangedListener.onChanged(checkboxIv.isSelected());
                }
            };

            // Only the whole row toggles selection here, since adverts have no thumbnail list.
            itemView.setOnClickListener(onClickListener);

            //广告图
            int imageWidth = AndroidUtils.getDisplayWidth() - AndroidUtils.dip2px(mContext, 12) * 3 - AndroidUtils.dip2px(mContext, 15);
            // The banner width is the display width minus three 12dp gaps and one 15dp gap. At 3x
            // density on a 1080px screen that is 1080 - 108 - 45 = 927px.
            int imageHeight;
            // When the advert reports both dimensions, the height keeps its aspect ratio with
            // integer maths, so 750x300 gives 927*300/750 = 370. Otherwise a 220:750 ratio is
            // used, giving (int) 271.92 = 271.
            if (adInfo.adImageWidth > 0 && adInfo.adImageHeight > 0) {
                imageHeight = imageWidth * adInfo.adImageHeight / adInfo.adImageWidth;
            } else {
                imageHeight = (int) (imageWidth * 220.0f / 750);
            }
            // The view's existing params are reused and cast to LinearLayout params; new ones are
            // created only if none are set.
            LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) mAdvertIm.getLayoutParams();
            if (imageParams == null) {
                imageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            imageParams.width = imageWidth;
            imageParams.height = imageHeight;
            mAdvertIm.setLayoutParams(imageParams);
            GlideUtils.loadRoundedCornersImage(mContext,adInfo.adImageUrl, R.color.white, mAdvertIm, 8.0f);

            // Unlike brand rows, any pin click in sale mode saves the guide flag and refreshes the
            // list, with no check against the stored value.
            toTopLayout.setOnClickListener(v->{
                 if (mSaleMode){
                    SharePreferencesUtil.saveBoolean("pref_show_store_manager_sticky_guild",true);
                    notifyDataSetChanged();
                }
                SimpleProgressDialog.show(mContext);
                final boolean isTopped = adInfo.isTop;
                Task.callInBackground(() -> {
                    StoreBrand2TopParam storeBrand2TopParam = new StoreBrand2TopParam();
                    // Adverts are pinned by their own id, the same id getSelectedAdIds reports for
                    // type 3 entries.
                    storeBrand2TopParam.adId = adInfo.id;
                    storeBrand2TopParam.isTop = isTopped ? 0 : 1;
                    return StoreService.postStore2Top(mContext, storeBrand2TopParam);
                }).continueWith(task -> {
                    SimpleProgressDialog.dismiss();
                    if (task.getResult().isSuccess()) {
                        adInfo.isTop = !isTopped;
                        toTopTv.setSelected(adInfo.isTop);
                        toTopTv.setText(adInfo.isTop ? "取消置顶" : "置顶");
                        if (mStateChangedListener!=null)
                            mStateChangedListener.toggle2Top();
                    } else {
                        ToastUtils.showToast(task.getResult().msg);
                    }
                    // The analytics mirror the brand row exactly, with the advert description sent
                    // as the brand name.
                    if (mShelfMode == StoreManageFragment.ShelfMode.onSaleMode) {
                        Map<String,String> map = new TreeMap<>();
                        map.put("brand_name",adInfo.adDesc);
                        map.put("brand_type", mGroupBuy ==1? "2":"1");
                        if (isTopped){
                            CpEvent.trig(CpBaseDefine.EVENT_BRAND_CANCELTOP,map);
                        }else {
                            CpEvent.trig(CpBaseDefine.EVENT_BRAND_SETTOP,map);
                        }
                    } else {
                        Map<String,String> map = new TreeMap<>();
                        map.put("brand_name",adInfo.adDesc);
                        map.put("brand_type", mGroupBuy ==1? "2":"1");
                        if (isTopped){
                            CpEvent.trig(CpBaseDefine.EVENT_FORECOST_BRAND_CANCELTOP,map);
                        }else {
                            CpEvent.trig(CpBaseDefine.EVENT_FORECOST_BRAND_SETTOP,map);
                        }
                    }
                    return null;
                }, Task.UI_THREAD_EXECUTOR);

            });
        }
    }

    /**
     * Both holders read this during binding, so a change needs a list refresh before it shows.
     */
    public void setShelfMode(StoreManageFragment.ShelfMode mShelfMode) {
        this.mShelfMode = mShelfMode;
    }

    /**
     * Only affects the brand_type value attached to pin analytics.
     */
    public void setGroupBuy(int groupBuy) {
        mGroupBuy = groupBuy;

    }

    /**
     * One listener per adapter; setting a new one replaces the old, and passing null silences the
     * callbacks.
     */
    public void setItemCheckStateChangedListener(IAdapterStateChangedListener listener) {
        mStateChangedListener = listener;
    }


    /**
     * onChanged receives a row's new checked state after a tap, and toggle2Top is called only
     * after a pin request succeeds.
     */
    public interface IAdapterStateChangedListener {
        void onChanged(boolean isCheck);
        void toggle2Top();
    }

    /**
     * Select-all or clear-all: it writes the flag on every model and then refreshes the list so
     * each checkbox is rebound from the model.
     */
    public void toggleCheckStateChanged(boolean isSelected) {
        for (StoreManageModel model:getDataSource()){
            model.getData().checked = isSelected;
        }
        notifyDataSetChanged();
    }

    /**
     * Builds a comma-separated id list from checked entries in data-source order, with no trailing
     * comma, and returns an empty string when nothing is checked. Type 3 entries give adInfo.id
     * and all others give brandInfo.adId, so a checked brand with adId 5 followed by a checked
     * advert with id 9 gives "5,9".
     */
    public String getSelectedAdIds(){
        StringBuffer adIds = new StringBuffer();
        for (StoreManageModel model:getDataSource()){
            if (!model.getData().checked)
                continue;

            if (adIds.length()>0)
                adIds.append(",");
            if (model.getData().type==3)
                adIds.append(model.getData().adInfo.id);
            else
                adIds.append(model.getData().brandInfo.adId);
        }
        return adIds.toString();
    }

    /**
     * Counts checked models with a full scan each call, and returns 0 for an empty list.
     */
    public int getSelectedCount() {
        int selectedCount = 0;
        for (StoreManageModel model:getDataSource()){
            if (model.getData().checked)
                selectedCount++;
        }
        return selectedCount;
    }
}
