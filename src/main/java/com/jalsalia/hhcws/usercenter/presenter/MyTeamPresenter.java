/*
 * Loads team sales rows for a list screen and keeps them in one list that the adapter reads
 * through getDataSource. loadData or switchType starts task GET_MYTEAM_SALES. onConnection builds
 * the request from the current type and sort order. onProcessData wraps each returned team in a
 * BaseAdapterModel, appends it to mDataSource and notifies the view. Because results are appended,
 * callers reset the list with clear() before a fresh load, and addAdvertise puts an advert row at
 * index 0 of the same list.
 */
package com.jalsalia.hhcws.usercenter.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.synerel.common.task.BaseTaskPresenter;
import com.synerel.sdk.base.utils.SharePreferencesUtil;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;
import com.jalsalia.hhcws.home.model.AdvertModel;
import com.jalsalia.hhcws.usercenter.interfaces.IMyTeamSalesView;
import com.jalsalia.hhcws.usercenter.model.MyTeamModel;
import com.jalsalia.hhcws.usercenter.model.MyTeamParam;
import com.jalsalia.hhcws.usercenter.service.UserCenterService;

import java.util.ArrayList;
import java.util.List;

public class MyTeamPresenter extends BaseTaskPresenter {
    /**
     * Task id passed to asyncTask and matched in onConnection and onProcessData; it is also the
     * adapter item type given to team rows.
     */
    private static final int GET_MYTEAM_SALES = 0x10010;
    private int mType = 0;
    private IMyTeamSalesView iMyTeamSalesView;
    private Context mContext;
    /**
     * Sort key sent with the request; it stays null until setOrderBy is called, since nothing here
     * reads it back from preferences.
     */
    private String mOrderBy;
    private static final String PREF_MYTEAM_ORDERBY = "pref_myteam_orderby";
    private List<BaseAdapterModel> mDataSource = new ArrayList<>();

    public MyTeamPresenter(Context context, IMyTeamSalesView iMyTeamSalesView) {
        this.iMyTeamSalesView = iMyTeamSalesView;
        this.mContext = context;
    }

    public void setOrderBy(String orderBy) {
        this.mOrderBy = orderBy;
        savePrefOrderBy(orderBy);
    }

    public void loadData() {
        asyncTask(GET_MYTEAM_SALES);
    }

    public void switchType(int type) {
        // Only a type switch shows the progress dialog; a plain loadData runs without one, while
        // onProcessData and onException dismiss it either way.
        SimpleProgressDialog.show(mContext);
        mType = type;
        loadData();
    }

    public void clear() {
        mDataSource.clear();
    }

    public int getType() {
        return mType;
    }

    public String getPrefOrderBy() {
        return SharePreferencesUtil.getString(PREF_MYTEAM_ORDERBY, "0");
    }

    private void savePrefOrderBy(String orderBy) {
        SharePreferencesUtil.saveString(PREF_MYTEAM_ORDERBY, orderBy);
    }

    public List<BaseAdapterModel> getDataSource() {
        return mDataSource;
    }

    @Override
    public Object onConnection(int type, Object... param) throws Exception {
        Object result = null;
        switch (type) {
            case GET_MYTEAM_SALES:
                MyTeamParam papram = new MyTeamParam();
                papram.type = mType;
                // "0" is the default returned by getPrefOrderBy, so an empty or "0" order leaves
                // orderBy unset and the request carries no sort key.
                if(!TextUtils.isEmpty(mOrderBy) && !"0".equals(mOrderBy)) {
                    papram.orderBy = mOrderBy;
                }
                result = UserCenterService.getMyTeamSales(mContext, papram);
                break;
            default:
                break;

        }
        return result;
    }

    @Override
    public void onProcessData(int type, Object result, Object... param) throws Exception {
        // Dismissed before the null checks so the dialog closes even when nothing is handed to the
        // view.
        SimpleProgressDialog.dismiss();
        switch (type) {
            case GET_MYTEAM_SALES:
                if (iMyTeamSalesView != null && result != null) {
                    MyTeamModel model = (MyTeamModel) result;

                    ArrayList<MyTeamModel.Team> arr = model.list;
                    List<BaseAdapterModel> list = new ArrayList<>();
                    // An empty team list adds no rows, but the view is still told the load
                    // succeeded and gets the model.
                    if (!arr.isEmpty()) {
                        for (MyTeamModel.Team team : arr) {
                            BaseAdapterModel baseAdapterModel = new BaseAdapterModel();
                            baseAdapterModel.setData(team);
                            baseAdapterModel.setType(GET_MYTEAM_SALES);
                            list.add(baseAdapterModel);
                        }
                        mDataSource.addAll(list);
                    }

                    iMyTeamSalesView.getResults(true, model);
                }
                break;
        }
        super.onProcessData(type, result, param);
    }


    @Override
    public void onException(int type, Exception exception, Object... param) {
        SimpleProgressDialog.dismiss();
        super.onException(type, exception, param);
    }

    public void addAdvertise(AdvertModel advertModel) {
        if (advertModel == null) {
            return;
        }
        BaseAdapterModel baseAdapterModel = new BaseAdapterModel();
        baseAdapterModel.setData(advertModel);
        // item type of the advert header
        baseAdapterModel.setType(65553);
        // 65553 is 0x10011, one above the team row type 0x10010 (65552), so the adapter can tell
        // the advert apart from team rows; index 0 puts it ahead of any rows already loaded.
        mDataSource.add(0, baseAdapterModel);
    }
}
