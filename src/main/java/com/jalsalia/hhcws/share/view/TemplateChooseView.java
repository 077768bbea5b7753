/*
 * Shows a three-column grid of poster templates, tracks which one is selected, and passes that
 * choice to a listener and to a subclass for saving. Subclasses supply the item list through
 * setDataSource, usually built with createDataSource from id and name arrays plus a stored id, and
 * supply a goods type; both are read once during construction. A tap flags the tapped item,
 * records its id and refreshes the adapter, and the getters then read the flagged item. When
 * isMult is true, the last template id is left out of the grid and out of id lists built by
 * createEmtyList.
 */
package com.jalsalia.hhcws.share.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synerel.sdk.base.utils.PreferenceUtils;
import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.share.adapter.TemplateAdapter;
import com.jalsalia.hhcws.share.interfaces.OnTemplateChooseListener;
import com.jalsalia.hhcws.share.model.TemplateModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 海报模板选择
 * isMult 为 true 时，模板 id 列表的最后一项不放入列表
 */
public abstract class TemplateChooseView extends FrameLayout {
    private OnTemplateChooseListener onTemplateChooseListener;
    private TemplateAdapter templateAdapter;
    private List<BaseAdapterModel> mDataSource = new ArrayList<>();
    /**
     * Id of the chosen template. It can differ from the flagged item, because createDataSource
     * sets it from storage even when no listed item matches, and getSelectTempId may replace it.
     */
    private int selectTempId;
    private String templateGoodsType;
    /**
     * Only the (Context, boolean) constructor sets this; with the three-argument constructor it
     * stays false.
     */
    private boolean isMult;

    public TemplateChooseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView calls the abstract setDataSource and createGoodsType, so the subclass overrides
        // run before the subclass's own field initializers have run.
        initView();
    }

    public TemplateChooseView(Context context, boolean isMult) {
        super(context);
        // Set before initView so that createDataSource, called from setDataSource inside it,
        // already drops the last id.
        this.isMult = isMult;
        initView();
    }

    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_share_template,this);
        RecyclerView recyclerview = findViewById(R.id.recyclerview);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerview.setLayoutManager(gridLayoutManager);

        mDataSource = setDataSource();
        templateGoodsType = createGoodsType();
        templateAdapter = new TemplateAdapter(getContext(), mDataSource);
        recyclerview.setAdapter(templateAdapter);
        // The listener is told before the flags are updated, so a call such as getSelectTempName
        // made inside choose still reports the previously selected template.
        templateAdapter.setOnItemClickListener((parent1, view, position, id1) -> {
            BaseAdapterModel baseAdapterModel = templateAdapter.getDataSource().get(position);
            if (baseAdapterModel != null) {
                TemplateModel model = (TemplateModel) baseAdapterModel.getData();
                if (onTemplateChooseListener != null) {
                    onTemplateChooseListener.choose(model);
                }
                selectTempId = model.id;
                setTemplateSelected(model.id);
            }
        });
    }

    /**
     * Ids of zero or below are ignored and the current selection stays. Otherwise every item is
     * re-flagged so that only items whose id matches are selected; an id not in the list clears
     * all flags.
     */
    public void setTemplateSelected(int selectTempId) {
        if (selectTempId <= 0)
            return;
        this.selectTempId = selectTempId;
        for (BaseAdapterModel baseAdapterModel : mDataSource) {
            TemplateModel templateModel = (TemplateModel) baseAdapterModel.getData();
            templateModel.isSelect = selectTempId == templateModel.id;
        }
        templateAdapter.notifyDataSetChanged();
    }

    protected abstract String createGoodsType();


    public String getTemplateGoodsType() {
        return templateGoodsType;
    }

    //需要预览的模板id
    public ArrayList<Integer> getPreviewList(){
        return createEmtyList(null);
    }

    //设置数据源
    protected abstract List<BaseAdapterModel> setDataSource();


    public List<BaseAdapterModel> createDataSource(int[] templateIds, String[] tempName, String preferenKey) {
        return createDataSource(templateIds, tempName, null, preferenKey);
    }

    public List<BaseAdapterModel> createDataSource(int[] templateIds, String[] tempName, int[] tempImageCount, String preferenKey) {
        // A positive stored id wins; otherwise the first id is chosen, so templateIds must hold at
        // least one entry. A stored id that is not among the built items leaves every item
        // unflagged, and the name, image-count and colour getters then return their empty
        // defaults.
        int tempId = PreferenceUtils.getIntByKey(getContext(), preferenKey, 0);
        if (tempId > 0) {
            setSelectTempId(tempId);
        } else {
            setSelectTempId(templateIds[0]);
        }
        List<BaseAdapterModel> templateModels = new ArrayList<>();

        // For ids {3,5,7} with isMult true, total is 2 and only 3 and 5 become items. tempName,
        // and tempImageCount when given, must be at least this long.
        int total = templateIds.length;
        if (isMult) total = total - 1;
        for (int i = 0; i < total; i++) {
            BaseAdapterModel baseAdapterModel = new BaseAdapterModel();
            TemplateModel templateModel = new TemplateModel();
            templateModel.id = templateIds[i];
            templateModel.name = tempName[i];

            // Without a count array, imageCount is not assigned here.
            if (tempImageCount != null) {
                templateModel.imageCount = tempImageCount[i];
            }

            // The selected id is flagged; when none is stored, that is the first id.
            templateModel.isSelect = selectTempId == templateIds[i];
            baseAdapterModel.setData(templateModel);
            templateModels.add(baseAdapterModel);
        }
        return templateModels;
    }

    public ArrayList<Integer> createEmtyList(int[] tempIds){
        ArrayList<Integer> intLists = new ArrayList<>();
        // For {3,5,7} with isMult true this returns [3,5]; a single id with isMult gives a total
        // of 0 and an empty list.
        int total = tempIds.length;
        if(isMult) total = total - 1;
        if (total > 0) {
            for (int i = 0; i < total; i++) {
                intLists.add(tempIds[i]);
            }
        }
        return intLists;
    }

    public void setOnTemplateChooseListener(OnTemplateChooseListener listener) {
        this.onTemplateChooseListener = listener;
    }

    public void setSelectTempId(int selectTempId) {
        this.selectTempId = selectTempId;
    }

    /**
     * Returns the name of the first flagged item in list order, or null when none is flagged.
     */
    public String getSelectTempName() {
        if (mDataSource != null && mDataSource.size() > 0) {
            for (BaseAdapterModel model : mDataSource) {
                if (model == null || model.getData() == null) continue;
                TemplateModel tempModel = (TemplateModel) model.getData();
                if (tempModel != null && tempModel.isSelect) {
                    return tempModel.name;
                }
            }
        }
        return null;
    }

    public int getSelectTempId() {
        // With isMult, a selection outside the preview list is replaced by its first entry:
        // preview [3,5] with selected 7 becomes 3. The field itself changes, so a later save
        // stores 3.
        if(isMult){
            ArrayList<Integer> intLists = getPreviewList();
            if(intLists != null && intLists.size() > 0){
                if(!intLists.contains(selectTempId)){
                    setSelectTempId(intLists.get(0));
                }
            }
        }
        return selectTempId;
    }

    public int getSelectTempImageCount() {
        if (mDataSource != null && mDataSource.size() > 0) {
            for (BaseAdapterModel model : mDataSource) {
                if (model == null || model.getData() == null) continue;
                TemplateModel tempModel = (TemplateModel) model.getData();
                if (tempModel != null && tempModel.isSelect) {
                    return tempModel.imageCount;
                }
            }
        }
        return 0;
    }

    protected abstract void saveTempId(int selectTempId);

    public boolean isSupportChangeColor() {
        if (mDataSource != null && mDataSource.size() > 0) {
            for (BaseAdapterModel model : mDataSource) {
                if (model == null || model.getData() == null) continue;
                TemplateModel tempModel = (TemplateModel) model.getData();
                if (tempModel != null && tempModel.isSelect) {
                    return tempModel.isSupportChangeColor;
                }
            }
        }
        return false;
    }


    /**
     * Passes the current id to the subclass's saveTempId, including any replacement made earlier
     * by getSelectTempId.
     */
    public void save() {
        saveTempId(selectTempId);
    }

    /**
     * Counts the built items, so with isMult the result is one less than the id array length.
     */
    public int getTemplateCount() {
        if (mDataSource != null) {
            return mDataSource.size();
        }
        return 0;
    }

    /**
     * Default of no colours; subclasses may override it.
     */
    public int[] getColors(){
        return new int[]{};
    }
}
