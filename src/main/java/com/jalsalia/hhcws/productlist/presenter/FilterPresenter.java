/*
 * Loads filter options for the product list (brands, categories and sizes) from FilterService in
 * queued tasks, and hands each result to the listener registered by the matching request. Brand
 * requests and grouped-category requests are post-processed inside onConnection. Brands get a
 * display name and a selected flag taken from the caller's chosen brand codes. Categories become
 * parent and child adapter models, with chosen children marked and their parents expanded. Each
 * request replaces the listener of its kind, and a result with no registered listener is dropped.
 */
package com.jalsalia.hhcws.productlist.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.synerel.common.task.BaseTaskPresenter;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.jalsalia.hhcws.home.model.CatAdapterModel;
import com.jalsalia.hhcws.home.model.Category;
import com.jalsalia.hhcws.home.model.ChildCatModel;
import com.jalsalia.hhcws.home.model.ParentCatModel;
import com.jalsalia.hhcws.productlist.model.FilterBrand;
import com.jalsalia.hhcws.productlist.model.FilterBrandParam;
import com.jalsalia.hhcws.productlist.model.FilterCategoryParam;
import com.jalsalia.hhcws.productlist.model.FilterSize;
import com.jalsalia.hhcws.productlist.model.FilterSizeParam;
import com.jalsalia.hhcws.productlist.model.GetSizesResult;
import com.jalsalia.hhcws.productlist.service.FilterService;

import java.util.ArrayList;
import java.util.List;

public class FilterPresenter extends BaseTaskPresenter {
    private Context mContext;

    private IFilterBrandLoadListener mFilterBrandLoadListener;
    private IFilterCategoryAssembleListener mFilterCategoryAssembleListener;
    private IFilterCategoryLoadListener mFilterCategoryLoadListener;
    private IFilterSizeListener mIFilterSizeListener;

    /**
     * Task action codes that onConnection and onProcessData switch on. Arguments given to
     * asyncTask are read back by position in onConnection.
     */
    private static final int ACTION_GET_BRAND_LIST = 0x10010;
    private static final int ACTION_GET_CATEGORY_ASSEMBLE = 0x10011;
    private static final int ACTION_GET_CATEGORY_LIST = 0x10012;
    private static final int ACTION_GET_SIZE_LIST = 0x10013;

    public FilterPresenter(Context context) {
        this.mContext = context;
    }

    /**
     * selectedBrands holds brandSn values and may be null, in which case no brand is marked.
     */
    public void getBrandList(FilterBrandParam params, List<String>selectedBrands, IFilterBrandLoadListener listener) {
        this.mFilterBrandLoadListener = listener;
        asyncTask(ACTION_GET_BRAND_LIST, params, selectedBrands);
    }

    /**
     * selectedCategorys holds child category ids and may be null. When nothing matches, the first
     * parent ends up expanded.
     */
    public void getCategoryAssemble(FilterCategoryParam params, List<String>selectedCategorys, IFilterCategoryAssembleListener listener) {
        this.mFilterCategoryAssembleListener = listener;
        asyncTask(ACTION_GET_CATEGORY_ASSEMBLE, params, selectedCategorys);
    }

    /**
     * Delivers the raw Category list without building adapter models or marking any selection.
     */
    public void getCategoryList(FilterCategoryParam params, IFilterCategoryLoadListener listener) {
        this.mFilterCategoryLoadListener = listener;
        asyncTask(ACTION_GET_CATEGORY_LIST, params);
    }

    public void getSizeList(FilterSizeParam sizeParam, IFilterSizeListener listener) {
        this.mIFilterSizeListener = listener;
        asyncTask(ACTION_GET_SIZE_LIST, sizeParam);
    }

    @Override
    public Object onConnection(int action, Object... args) throws Exception {
        switch (action) {
            case ACTION_GET_BRAND_LIST:
                // assemble mutates the fetched list in place and returns it, so the listener
                // receives the same FilterBrand objects.
                return assemble(FilterService.getBrandList(mContext, (FilterBrandParam)args[0]), (List<String>)args[1]);
            case ACTION_GET_CATEGORY_ASSEMBLE:
                // Fetches the same category list as ACTION_GET_CATEGORY_LIST but converts it to
                // ParentCatModel groups before delivery.
                return assembleCategorys(FilterService.getCategoryList(mContext, (FilterCategoryParam) args[0]), (List<String>)args[1]);
            case ACTION_GET_CATEGORY_LIST:
                return FilterService.getCategoryList(mContext, (FilterCategoryParam) args[0]);
            case ACTION_GET_SIZE_LIST:
                return FilterService.getSizeList(mContext, (FilterSizeParam) args[0]);
            default :
                return super.onConnection(action, args);
        }
    }

    @Override
    public void onCancel(int action, Object... args) {
        super.onCancel(action, args);

    }

    @Override
    public void onProcessData(int action, Object data, Object... args) throws Exception {
        super.onProcessData(action, data, args);
        // Dismisses the progress dialog after the base handling and before any listener runs.
        SimpleProgressDialog.dismiss();
        switch (action) {
            case ACTION_GET_BRAND_LIST:
                //noinspection unchecked
                if (null != mFilterBrandLoadListener) {
                    mFilterBrandLoadListener.loadComplete((List<FilterBrand>) data);
                }
                break;
            case ACTION_GET_CATEGORY_ASSEMBLE:
                //noinspection unchecked
                if (null != mFilterCategoryAssembleListener) {
                    mFilterCategoryAssembleListener.loadComplete((List<ParentCatModel>) data);
                }
                break;
            case  ACTION_GET_CATEGORY_LIST:
                //noinspection unchecked
                if (null != mFilterCategoryLoadListener) {
                    mFilterCategoryLoadListener.loadComplete((List<Category>) data);
                }
                break;
            case ACTION_GET_SIZE_LIST:
                // A null result is passed on as a null size list rather than skipped, so the
                // listener must accept null.
                GetSizesResult result = (GetSizesResult) data;
                if (null != mIFilterSizeListener) {
                    mIFilterSizeListener.loadComplete(null != result ? result.sizeList : null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The display name prefers nameCn and falls back to nameEng when nameCn is null or empty. A
     * brand is marked selected when its brandSn equals any entry in selectedBrands, and the inner
     * loop stops at the first match. Flags are only ever set to true here, never cleared. brands
     * and each brandSn must be non-null.
     */
    private List<FilterBrand> assemble(List<FilterBrand> brands, List<String> selectedBrands) {
        for (FilterBrand brand : brands) {
            brand.name = TextUtils.isEmpty(brand.nameCn) ? brand.nameEng :
                    brand.nameCn;
            if (null != selectedBrands) {
                for (String selectedBrand : selectedBrands) {
                    if (brand.brandSn.equals(selectedBrand)) {
                        brand.isSelected = true;
                        break;
                    }
                }
            }
        }
        return brands;
    }

    /**
     * Builds one ParentCatModel per top-level category, each with a CatAdapterModel header and a
     * ChildCatModel filled from its sub-categories. isPreSelected records whether getChildModel
     * expanded any parent. Example: with selection ["12"] and categories A(11, 12) and B(21), A is
     * expanded with child 12 selected and B stays collapsed. With no selection or no match, the
     * fallback below expands only the first parent. Several parents can be expanded when
     * selections fall under more than one of them.
     */
    private List<ParentCatModel> assembleCategorys(List<Category> categories,
                                                   List<String> selectedCategorys) {
        List<ParentCatModel> allCats = new ArrayList<>();
        boolean isPreSelected = false;
        for (int i = 0; i < categories.size(); i++) {
            Category category = categories.get(i);
            ParentCatModel parentCategory = new ParentCatModel();
            CatAdapterModel parent = new CatAdapterModel();
            parent.id = category.id;
            parent.name = category.name;
            parentCategory.parent = parent;
            // subCategory must be non-null. A parent with no sub-categories is marked not
            // expandable but is still listed.
            parentCategory.isExpandable = category.subCategory.size() > 0;
            parentCategory.child = new ChildCatModel();

            List<CatAdapterModel> adapterModels =
                    getChildModel(parentCategory, category.subCategory, selectedCategorys);
            // Read after getChildModel because that call is what sets expanded.
            if (parentCategory.expanded) {
                isPreSelected = true;
            }
            parentCategory.child.asList().addAll(adapterModels);
            allCats.add(parentCategory);
        }
        // 默认选中第一个分类
        if (!isPreSelected && !allCats.isEmpty()) {
            allCats.get(0).expanded = true;
        }
        return allCats;
    }

    @Override
    public void onException(int action, Exception excp, Object... args) {
        super.onException(action, excp, args);
    }

    /**
     * Copies the id and name of each sub-category into a CatAdapterModel. When a child id equals
     * any selected id, the child is marked selected and the passed-in parent is expanded as a side
     * effect, which assembleCategorys relies on. Each child id must be non-null.
     */
    private List<CatAdapterModel> getChildModel(ParentCatModel parent,
                                                ArrayList<Category> categories, List<String> selectedCategorys) {
        List<CatAdapterModel> childCates = new ArrayList<>();
        for (int i = 0, size = categories.size(); i < size; i++) {
            Category categoryModel = categories.get(i);
            CatAdapterModel child = new CatAdapterModel();
            child.id = categoryModel.id;
            child.name = categoryModel.name;
            if (null != selectedCategorys) {
                for (String category : selectedCategorys) {
                    if (child.id.equals(category)) {
                        child.selected = true;
                        parent.expanded = true;
                        break;
                    }
                }
            }
            childCates.add(child);
        }
        return childCates;
    }

    /**
     * Listener interfaces, one per request kind; each loadComplete receives the result of its own
     * action.
     */
    public interface IFilterBrandLoadListener {
        void loadComplete(List<FilterBrand> brands);
    }

    public interface IFilterCategoryAssembleListener {
        void loadComplete(List<ParentCatModel> categories);
    }

    public interface IFilterCategoryLoadListener {
        void loadComplete(List<Category> categories);
    }

    public interface IFilterSizeListener {
        void loadComplete(List<FilterSize> sizes);
    }

}
