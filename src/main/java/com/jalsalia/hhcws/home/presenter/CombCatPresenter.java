/*
 * Presenter that fetches the category tree and turns each top-level category into a ParentCatModel
 * for an ICombCatView. requestCatList shows a progress dialog and starts the task; onConnection
 * fetches and assembles, onProcessData and onException both dismiss the dialog, and only success
 * updates the view. Assembly splits each category's subcategories into a fixed header row and an
 * expandable overflow, and records entries already saved in the CombHelper singleton into its
 * temporary list, which is cached back before a category-changed event is posted.
 */
package com.jalsalia.hhcws.home.presenter;

import android.content.Context;

import bolts.Task;

import com.synerel.common.task.BaseTaskPresenter;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.jalsalia.hhcws.home.CombHelper;
import com.jalsalia.hhcws.home.event.CombChangedEvent;
import com.jalsalia.hhcws.home.model.CatAdapterModel;
import com.jalsalia.hhcws.home.model.Category;
import com.jalsalia.hhcws.home.model.CategoryParam;
import com.jalsalia.hhcws.home.model.CategoryResult;
import com.jalsalia.hhcws.home.model.ChildCatModel;
import com.jalsalia.hhcws.home.model.ParentCatModel;
import com.jalsalia.hhcws.home.service.CombService;
import com.jalsalia.hhcws.home.view.ICombCatView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CombCatPresenter extends BaseTaskPresenter {

    private ICombCatView mCombCatView;
    private Context mContext;

    private static final int ACTION_GET_CAT_LIST = 1;
    /**
     * Headers show EXPAND_MAX + 1 subcategories, that is 5; a sixth one makes the category
     * expandable.
     */
    private static final int EXPAND_MAX = 4;

    public CombCatPresenter(Context context, ICombCatView combCatView) {
        this.mCombCatView = combCatView;
        this.mContext = context;

    }

    public void requestCatList() {
        // Dismissed on success and on an exception.
        SimpleProgressDialog.show(mContext);

        CategoryParam categoryParam = new CategoryParam();
        categoryParam.warehouse = BaseConfig.WAREHOUSE;

        asyncTask(ACTION_GET_CAT_LIST, categoryParam);
    }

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
        if (ACTION_GET_CAT_LIST != taskId) {
            return super.onConnection(taskId, objs);
        }

        List<ParentCatModel> parentCatModels = assemble(CombService.getCategorys(mContext, (CategoryParam) objs[0]));
        return parentCatModels;
    }

    @Override
    public void onCancel(int taskId, Object... objs) {
        super.onCancel(taskId, objs);
    }

    @Override
    public void onProcessData(int taskId, Object obj, Object... objs) throws Exception {
        super.onProcessData(taskId, obj, objs);

        SimpleProgressDialog.dismiss();

        //成功的回调
        if (ACTION_GET_CAT_LIST == taskId) {
            List<ParentCatModel> parentCatModels = (List<ParentCatModel>) obj;

            mCombCatView.updateUi(parentCatModels);

        }
    }

    //获取固定的Header数量
    private List<CatAdapterModel> getHeaderModel(ArrayList<Category> childs, List<CatAdapterModel> temCatModels) {
        List<CatAdapterModel> combModels = new ArrayList<>();

        // Takes at most the first five subcategories; with three it takes all three, and with none
        // it returns an empty list.
        for (int i = 0, len = Math.min(EXPAND_MAX + 1, childs.size()); i < len; i++) {
            Category child = childs.get(i);

            CatAdapterModel catAdapterModel = new CatAdapterModel();
            catAdapterModel.id = child.id;
            catAdapterModel.name = child.name;

            if (CombHelper.getInstance().checkInCatModels(catAdapterModel)) {
                temCatModels.add(catAdapterModel);
            }

            combModels.add(catAdapterModel);
        }

        return combModels;
    }

    //获取浮动数量的内容
    private List<CatAdapterModel> getChildModel(ArrayList<Category> childs, List<CatAdapterModel> temCatModels) {
        List<CatAdapterModel> combModels = new ArrayList<>();

        // Starts at index 5, so it returns an empty list unless there are more than five
        // subcategories; with eight it takes indices 5 to 7.
        for (int i = EXPAND_MAX + 1, len = childs.size(); i < len; i++) {
            Category child = childs.get(i);

            CatAdapterModel catAdapterModel = new CatAdapterModel();
            catAdapterModel.id = child.id;
            catAdapterModel.name = child.name;

            if (CombHelper.getInstance().checkInCatModels(catAdapterModel)) {
                temCatModels.add(catAdapterModel);
            }

            combModels.add(catAdapterModel);
        }

        return combModels;
    }

    private List<ParentCatModel> assemble(CategoryResult categoryResult) {
        List<ParentCatModel> combModels = null;
        // Missing or empty data yields null without touching the cache or posting the event.
        if (categoryResult == null || categoryResult.categorys == null || categoryResult.categorys.isEmpty()) {
            return combModels;
        }

        combModels = new ArrayList<>();

        List<CatAdapterModel> temCatModels = CombHelper.getInstance().getTemCatModels();

        for (int i = 0, len = categoryResult.categorys.size(); i < len; i++) {
            Category category = categoryResult.categorys.get(i);
            ParentCatModel combModel = new ParentCatModel();

            CatAdapterModel parent = new CatAdapterModel();
            parent.id = category.id;
            parent.name = category.name;
            combModel.parent = parent;

            // subCategory is read without a null check, so each category needs a list here, even
            // an empty one.
            int childSize = category.subCategory.size();
            // The all entry leads the headers and collects every subcategory model, header and
            // overflow alike.
            CatAdapterModel.AllCatAdapterModel all = CatAdapterModel.createAllModel(parent.id, parent.name);

            if (CombHelper.getInstance().checkInCatModels(all)) {
                temCatModels.add(all);
            }

            combModel.headers.add(all);
            List<CatAdapterModel> childModes = getHeaderModel(category.subCategory, temCatModels);
            combModel.headers.addAll(childModes);

            all.subCatAdapterModels.addAll(childModes);

            //判断展不展开
            combModel.isExpandable = childSize > EXPAND_MAX + 1;

            // The child is created even when not expandable, so getChildList never holds null for
            // models built here.
            combModel.child = new ChildCatModel();
            if (combModel.isExpandable) {
                //只有展开了才有这些数据
                List<CatAdapterModel> expandModels = getChildModel(category.subCategory, temCatModels);
                combModel.child.asList().addAll(expandModels);

                all.subCatAdapterModels.addAll(expandModels);
            }

            combModels.add(combModel);
        }

        // Cached once after all categories are processed, then listeners are told the saved
        // categories changed.
        CombHelper.getInstance().cacheCatModels(temCatModels);

        EventBus.getDefault().post(new CombChangedEvent(CombChangedEvent.EVENT_CODE_CATEGORY_SAVED_CHANGED));

        return combModels;
    }

    @Override
    public void onException(int taskId, Exception e, Object... objs) {
        super.onException(taskId, e, objs);

        // Dismissing here keeps the dialog from staying up when the request fails.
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
