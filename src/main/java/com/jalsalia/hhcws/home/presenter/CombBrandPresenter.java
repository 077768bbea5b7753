/*
 * Presenter that fetches brands for the current category choice and builds selectable brand models
 * for an ICombBrandView. requestBrandList shows a progress dialog, reads category and subcategory
 * ids from the CombHelper singleton and starts the task; onConnection fetches and assembles the
 * list, onProcessData dismisses the dialog and hands the list to the view, and onException also
 * dismisses it. During assembly, brands already saved in CombHelper are marked selected and
 * written back to its cache, followed by a change event.
 */
package com.jalsalia.hhcws.home.presenter;

import android.content.Context;
import android.text.TextUtils;

import bolts.Task;

import com.synerel.common.task.BaseTaskPresenter;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.jalsalia.hhcws.home.CombHelper;
import com.jalsalia.hhcws.home.event.CombChangedEvent;
import com.jalsalia.hhcws.home.model.Brand;
import com.jalsalia.hhcws.home.model.BrandParam;
import com.jalsalia.hhcws.home.model.CombBrandModel;
import com.jalsalia.hhcws.home.service.CombService;
import com.jalsalia.hhcws.home.view.ICombBrandView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CombBrandPresenter extends BaseTaskPresenter {

    private ICombBrandView mCombBrandView;
    private Context mContext;

    private static final int ACTION_GET_BRAND_LIST = 1;

    public CombBrandPresenter(Context context, ICombBrandView combBrandViewView) {
        this.mCombBrandView = combBrandViewView;
        this.mContext = context;

    }

    public void requestBrandList() {
        // The dialog is closed in onProcessData, or in onException when the request fails.
        SimpleProgressDialog.show(mContext);

        BrandParam brandParam = new BrandParam();
        brandParam.warehouse = BaseConfig.WAREHOUSE;

        // Both id strings come from CombHelper's shared state; an empty one leaves the matching
        // request field at its default.
        String catIds = CombHelper.getInstance().getCatIds();
        String subCatIds = CombHelper.getInstance().getSubCatIds();

        if (!TextUtils.isEmpty(catIds)) {
            brandParam.cateIdOne = catIds;
        }

        if (!TextUtils.isEmpty(subCatIds)) {
            brandParam.cateIds = subCatIds;
        }

        asyncTask(ACTION_GET_BRAND_LIST, brandParam);
    }

    /**
     * These overrides only delegate to the base class and add no behaviour.
     */
    @Override
    protected Task<Object>.TaskCompletionSource asyncTask(int taskId, Object... objs) {
        return super.asyncTask(taskId, objs);
    }

    @Override
    public boolean cancelTask(Task<Object>.TaskCompletionSource tcs) {
        return super.cancelTask(tcs);
    }

    @Override
    public Object onConnection(int taskId, Object... objs) throws Exception {
        if (ACTION_GET_BRAND_LIST != taskId) {
            return super.onConnection(taskId, objs);
        }

        // Assembly happens in onConnection, so the cache update and event post occur before
        // onProcessData delivers the list.
        List<CombBrandModel> combBrandModels = assemble(CombService.getBrandList(mContext, (BrandParam) objs[0]));
        return combBrandModels;
    }

    @Override
    public void onCancel(int taskId, Object... objs) {
        super.onCancel(taskId, objs);
    }

    @Override
    public void onProcessData(int taskId, Object obj, Object... objs) throws Exception {
        // super runs before the dialog is dismissed; a null list from assemble reaches updateUi
        // unchanged.
        super.onProcessData(taskId, obj, objs);

        SimpleProgressDialog.dismiss();

        //成功的回调
        if (ACTION_GET_BRAND_LIST == taskId) {
            List<CombBrandModel> combBrandModels = (List<CombBrandModel>) obj;

            mCombBrandView.updateUi(combBrandModels);

        }
    }

    /**
     * Returns null when brands is null, skipping the cache write and the event. Otherwise each
     * brand becomes an item model; one that CombHelper already holds is marked selected and
     * appended to the temporary list, which is then cached back. Example: brands A, B, C with B
     * saved gives three models with only B selected, and B added to the temporary list.
     */
    private List<CombBrandModel> assemble(ArrayList<Brand> brands) {
        List<CombBrandModel> combModels = null;

        List<CombBrandModel> temCombModels = CombHelper.getInstance().getTemBrandModels();

        if (brands != null) {
            combModels = new ArrayList<>();

            for (Brand brand : brands) {
                CombBrandModel combBrandModel = new CombBrandModel();
                combBrandModel.setData(brand);
                combBrandModel.setType(CombBrandModel.TYPE_ITEM);

                if (CombHelper.getInstance().checkInBrandModels(combBrandModel)) {
                    combBrandModel.selected = true;
                    temCombModels.add(combBrandModel);
                }

                combModels.add(combBrandModel);
            }

            CombHelper.getInstance().cacheBrandModels(temCombModels);

            EventBus.getDefault().post(new CombChangedEvent(CombChangedEvent.EVENT_CODE_BRAND_SAVED_CHANGED));
        }

        return combModels;
    }

    @Override
    public void onException(int taskId, Exception e, Object... objs) {
        super.onException(taskId, e, objs);

        SimpleProgressDialog.dismiss();
    }

    @Override
    public void onProcessStart() {
        super.onProcessStart();
    }

    @Override
    public void onProcessFinish() {
        super.onProcessFinish();
    }

    @Override
    public void cancelAllTask() {
        super.cancelAllTask();
    }
}
