/*
 * Loads profit data through BaseTaskPresenter. loadData queues GET_PROFIT_MONTHS, onConnection
 * fetches a ProfitMonthModel from UserCenterService, and onProcessData turns it into adapter rows.
 * Those rows are an optional header holding the total, then one normal row per Profit. They are
 * appended to mDataSource, and then the view is notified. The progress dialog is closed on both
 * the result path and the exception path.
 */
package com.jalsalia.hhcws.usercenter.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.synerel.common.task.BaseTaskPresenter;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;
import com.jalsalia.hhcws.usercenter.adapter.ProfitMonthsAdapter;
import com.jalsalia.hhcws.usercenter.interfaces.IProfitMonthsView;
import com.jalsalia.hhcws.usercenter.model.ProfitMonthModel;
import com.jalsalia.hhcws.usercenter.service.UserCenterService;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有收益/月收益 Presenter
 */

public class ProfitMonthsPresenter extends BaseTaskPresenter {
    private static final int GET_PROFIT_MONTHS = 0x10010;
    private Context mContext;
    /**
     * This is the list the adapter displays. Nothing in this class clears it, so each successful
     * load appends another set of rows.
     */
    private List<BaseAdapterModel> mDataSource = new ArrayList<>();
    private IProfitMonthsView iProfitMonthsView;

    /**
     * With this constructor the view stays null, so onProcessData builds no rows.
     */
    public ProfitMonthsPresenter(Context context) {
        mContext = context;
    }

    public ProfitMonthsPresenter(Context context, IProfitMonthsView iProfitMonthsView) {
        this.iProfitMonthsView = iProfitMonthsView;
        mContext = context;
    }

    public void loadData() {
        asyncTask(GET_PROFIT_MONTHS);
    }

    public List<BaseAdapterModel> getDataSource() {
        return mDataSource;
    }

    @Override
    public Object onConnection(int tag, Object... args) throws Exception {
        if (tag == GET_PROFIT_MONTHS) {
            return UserCenterService.getProfitMonths(mContext);
        }
        // Other tags return null, which onProcessData skips.
        return null;
    }

    @Override
    public void onProcessData(int tag, Object object, Object... args) throws Exception {
        // Closing the dialog first means it closes even when the result is null or no view is
        // attached.
        SimpleProgressDialog.dismiss();
        if (tag == GET_PROFIT_MONTHS && iProfitMonthsView != null && object != null) {

            ProfitMonthModel model = (ProfitMonthModel) object;
            ArrayList<ProfitMonthModel.Profit> profits = model.list;

            // Rows are built in tmp and then added in a single addAll.
            List<BaseAdapterModel> tmp = new ArrayList<>();

            // Example: a total of "120.00" with 3 profits gives 4 rows, with the header at index
            // 0. A null or empty total gives just the 3 normal rows.
            if (!TextUtils.isEmpty(model.totalProfit)) {
                BaseAdapterModel<String> total = new BaseAdapterModel<>();
                total.setType(ProfitMonthsAdapter.ITEM_TYPE_HEADER);
                total.setData(model.totalProfit);
                tmp.add(total);
            }

            if (profits != null && !profits.isEmpty()) {
                for (ProfitMonthModel.Profit profit : profits) {
                    BaseAdapterModel<ProfitMonthModel.Profit> baseAdapterModel = new BaseAdapterModel<>();
                    baseAdapterModel.setData(profit);
                    baseAdapterModel.setType(ProfitMonthsAdapter.ITEM_TYPE_NORMAL);
                    tmp.add(baseAdapterModel);
                }
            }

            mDataSource.addAll(tmp);
            // The raw total, which may be null or empty, goes to the view.
            iProfitMonthsView.getResults(model.totalProfit);
        }
        super.onProcessData(tag, object, args);
    }

    @Override
    public void onException(int tag, Exception e, Object... args) {
        // On failure getResults is not called, so the list and footer keep their earlier state.
        SimpleProgressDialog.dismiss();
        super.onException(tag, e, args);
    }
}
