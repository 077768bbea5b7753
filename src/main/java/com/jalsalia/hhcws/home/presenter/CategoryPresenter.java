/*
 * Presenter that loads the category list through CategoryService in the base task framework and
 * hands the outcome to an ICategoryView. getCategoryList records the view and starts the task;
 * onConnection performs the request, onProcessData delivers the list (or null when the response is
 * empty) and onException reports the failure by action id.
 */
package com.jalsalia.hhcws.home.presenter;

import android.content.Context;

import com.synerel.common.task.BaseTaskPresenter;
import com.jalsalia.hhcws.home.model.GetCategoryListParam;
import com.jalsalia.hhcws.home.model.GetCategoryListResult;
import com.jalsalia.hhcws.home.service.CategoryService;
import com.jalsalia.hhcws.home.view.ICategoryView;

public class CategoryPresenter extends BaseTaskPresenter {
    private final int GET_CATEGORY_LIST = 1;
    private Context mContext;
    private ICategoryView mView;

    public CategoryPresenter(Context context) {
        mContext = context;
    }

    /**
     * The view is stored in a field; a later call replaces it, so a still-running earlier request
     * reports to the newest view.
     */
    public void getCategoryList(GetCategoryListParam param,ICategoryView iView) {
        this.mView = iView;
        asyncTask(GET_CATEGORY_LIST, param);
    }

    @Override
    public Object onConnection(int action, Object... params) throws Exception {
        if (action != GET_CATEGORY_LIST) {
            return super.onConnection(action, params);
        }

        return CategoryService.getCategoryList(mContext,(GetCategoryListParam) params[0]);
    }

    @Override
    public void onProcessData(int action, Object obj, Object... params) throws Exception {
        if (action == GET_CATEGORY_LIST) {
            GetCategoryListResult result = (GetCategoryListResult) obj;
            // A null result still reaches the view as null, so it gets a callback whenever one is
            // set.
            if (mView != null && result != null) {
                mView.getCategoryList(result.list);
            } else if (mView != null) {
                mView.getCategoryList(null);
            }
        }
        super.onProcessData(action, obj, params);
    }

    @Override
    public void onException(int action, Exception e, Object... params) {
        if (action == GET_CATEGORY_LIST) {
            if (mView != null) {
                mView.onException(action);
            }
        }
        super.onException(action, e, params);
    }
}
