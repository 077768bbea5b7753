/*
 * One sales page of the SalesType stored in its arguments. It asks MySalesPresenter for the list,
 * then rebuilds a flat list of adapter models: header rows first, then one row per MySalesModel.
 * That list is shared with MySalesAdapter, and the result is forwarded to the host activity. The
 * adapter also holds the chosen date range and calls onDateChanged when it changes, which clears
 * the rows and requests again. Header rows must always come first, because the item decoration
 * added in initData is given a fixed count of leading items.
 */
package com.jalsalia.hhcws.usercenter.ui;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synerel.sdk.base.BaseFragment;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.ui.recyclerview.HeaderSpaceItemDecoration;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.usercenter.adapter.MySalesAdapter;
import com.jalsalia.hhcws.usercenter.adapter.MySalesAdapter.MySalesAdapterModel;
import com.jalsalia.hhcws.usercenter.interfaces.IMySalesView;
import com.jalsalia.hhcws.usercenter.model.MySalesListParam;
import com.jalsalia.hhcws.usercenter.model.MySalesListResult;
import com.jalsalia.hhcws.usercenter.model.MySalesModel;
import com.jalsalia.hhcws.usercenter.presenter.MySalesPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的业绩的一页：按日（可选日期范围）或按月列出销售额、收益、代购费，合计交给宿主页面。
 */
public class MySalesFragment extends BaseFragment implements IMySalesView, MySalesAdapter.DateChangedListener {

    private static final String KEY_SALES_TYPE = "key_sales_type";

    private RecyclerView mRecyclerView;
    private MySalesPresenter mPresenter;
    private MySalesAdapter mAdapter;
    /**
     * Passed by reference to the adapter, so every change here must be followed by
     * notifyDataSetChanged.
     */
    private final List<MySalesAdapterModel> mAdapterModels = new ArrayList<>();
    private SalesType mSalesType;
    /**
     * Last non-null result; it stays null until the first load arrives.
     */
    private MySalesListResult mResult;

    /**
     * 以 int 存在参数里；from() 遇到其他值抛异常。
     */
    public enum SalesType {
        DateType(0), MonthType(1);

        int type;

        SalesType(int type) {
            this.type = type;
        }

        public int to() {
            return type;
        }

        /**
         * Inverse of to(): 0 gives DateType and 1 gives MonthType.
         */
        public static SalesType from(int type) {
            if (type == DateType.to()) {
                return DateType;
            } else if (type == MonthType.to()) {
                return MonthType;
            } else {
                throw new IllegalArgumentException("参数错误");
            }
        }
    }

    /**
     * The type is stored as its int, and initData turns it back into a SalesType through from().
     */
    public static MySalesFragment newInstance(SalesType type) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_SALES_TYPE, type.to());
        MySalesFragment fragment = new MySalesFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_my_sales;
    }

    @Override
    protected void initView(View rootView) {
        mRecyclerView = findViewById(R.id.recyclerview);
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        mPresenter = new MySalesPresenter(getActivity(), this);
        // If the key is missing, getInt returns 0, which from() maps to DateType.
        mSalesType = SalesType.from(getArguments().getInt(KEY_SALES_TYPE));
        mAdapter = new MySalesAdapter(getActivity(), mAdapterModels, mSalesType);
        addHeaderModels();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The header count is read right after addHeaderModels: 2 on the daily page (date selector
        // and title row), 1 on the monthly page. That count and 12 dp go to
        // HeaderSpaceItemDecoration.
        mRecyclerView.addItemDecoration(new HeaderSpaceItemDecoration(mAdapterModels.size(), AndroidUtils.dip2px(getActivity(), 12)));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setDateChangedListener(this);
        requestMySales();
    }

    @Override
    protected void initListener() {
    }

    /**
     * 按日时先放日期选择行，再放标题行。
     */
    private void addHeaderModels() {
        if (mSalesType == SalesType.DateType) {
            MySalesAdapterModel dateModel = new MySalesAdapterModel();
            dateModel.setType(MySalesAdapterModel.TYPE_DATE_SELECTOR);
            mAdapterModels.add(dateModel);
        }
        MySalesAdapterModel titleModel = new MySalesAdapterModel();
        titleModel.setType(MySalesAdapterModel.TYPE_DATA_TITLE);
        mAdapterModels.add(titleModel);
    }

    private void requestMySales() {
        MySalesListParam param = new MySalesListParam();
        if (mSalesType == SalesType.DateType) {
            try {
                // The range comes from the adapter's current dates. The daily page sends type "1"
                // and the monthly page sends "2". If reading the dates throws, the stack trace is
                // printed and the request is still sent.
                param.startTime = mAdapter.getStartDate();
                param.endTime = mAdapter.getEndDate();
                param.type = "1";
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            param.type = "2";
        }
        mPresenter.requestMySalesList(param);
    }

    @Override
    public void onGetMySales(MySalesListResult result) {
        // A null result keeps the previous rows and mResult, and the host is not told.
        if (result == null) {
            return;
        }
        mResult = result;
        // Rebuilt from scratch with the header rows first, then one TYPE_DATA_ITEM per sale. A
        // null saleInfoList leaves only the headers.
        mAdapterModels.clear();
        addHeaderModels();
        if (result.saleInfoList != null) {
            for (MySalesModel model : result.saleInfoList) {
                MySalesAdapterModel adapterModel = new MySalesAdapterModel();
                adapterModel.setType(MySalesAdapterModel.TYPE_DATA_ITEM);
                adapterModel.setData(model);
                mAdapterModels.add(adapterModel);
            }
        }
        mAdapter.notifyDataSetChanged();
        // Only a host that implements DataChangedListener, such as MySalesActivity, receives the
        // totals.
        if (getActivity() instanceof DataChangedListener) {
            ((DataChangedListener) getActivity()).changed(this, result);
        }
    }

    public MySalesListResult getResult() {
        return mResult;
    }

    /**
     * 换了日期范围：清掉旧的数据行再查。
     */
    @Override
    public void onDateChanged() {
        // The old range's rows disappear at once while the new request runs. mResult still holds
        // the old totals until the new result replaces them.
        mAdapterModels.clear();
        addHeaderModels();
        mAdapter.notifyDataSetChanged();
        requestMySales();
    }

    /**
     * The fragment argument tells the host which page reported.
     */
    public interface DataChangedListener {
        void changed(Fragment fragment, MySalesListResult result);
    }
}
