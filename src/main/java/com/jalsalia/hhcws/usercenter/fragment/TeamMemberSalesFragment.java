/*
 * Shows one member's sales, either a daily list over a chosen date range or a monthly list, for
 * the user number passed in the arguments. Rows live in mAdapterModels, which the adapter shares:
 * header rows come first (a date-range row in daily mode, then a title row), followed by one data
 * row per sale entry. Requests go through MySalesPresenter, which answers in onGetMySales; the
 * result is cached for the summary getters and forwarded to the host activity through
 * DataChangedListener. Changing the date range in the adapter calls onDateChanged, which clears
 * the data rows and requests again.
 */
package com.jalsalia.hhcws.usercenter.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synerel.sdk.base.BaseFragment;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.ui.recyclerview.HeaderSpaceItemDecoration;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.usercenter.adapter.TeamMemberSalesAdapter;
import com.jalsalia.hhcws.usercenter.adapter.TeamMemberSalesAdapter.TeamMemberSalesAdapterModel;
import com.jalsalia.hhcws.usercenter.interfaces.IMySalesView;
import com.jalsalia.hhcws.usercenter.model.MySalesListParam;
import com.jalsalia.hhcws.usercenter.model.MySalesListResult;
import com.jalsalia.hhcws.usercenter.model.MySalesModel;
import com.jalsalia.hhcws.usercenter.presenter.MySalesPresenter;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class TeamMemberSalesFragment extends BaseFragment implements IMySalesView, TeamMemberSalesAdapter.DateChangedListener {

    /**
     * Bundle key used both for the fragment arguments and for the saved state.
     */
    private static final String KEY_SALES_TYPE = "key_sales_type";
    private static final String EXTRA_USERNUMBER = "extra_usernumber";
    private RecyclerView mRecyclerView;

    private MySalesPresenter mPresenter;
    private TeamMemberSalesAdapter mAdapter;
    private List<TeamMemberSalesAdapterModel> mAdapterModels = new ArrayList<>();

    private SalesType mSalesType;

    /**
     * The host activity when it implements DataChangedListener, otherwise null.
     */
    private DataChangedListener mDataChangedListener;

    /**
     * Display modes with codes 0 (daily) and 1 (monthly), stored as ints in bundles.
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
         * Any code other than 0 or 1 throws IllegalArgumentException, so newInstance must be given
         * one of those.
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

    public static TeamMemberSalesFragment newInstance(int type, String userNumber) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_SALES_TYPE, type);
        bundle.putString(EXTRA_USERNUMBER, userNumber);
        TeamMemberSalesFragment fragment = new TeamMemberSalesFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_my_sales;
    }

    @Override
    protected void initView(View rootView) {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A host that does not implement the interface raises ClassCastException here; a toast
            // is shown and results are then not forwarded.
            mDataChangedListener = (DataChangedListener) getActivity();
        } catch (Exception e) {
            ToastUtils.showToast("Activity 没有实现接口DataChangedListener");
        }
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        mPresenter = new MySalesPresenter(getActivity(), this);
        // On restore the type comes back from the saved state and the user number from the
        // arguments.
        if (savedInstanceState != null) {
            mSalesType = SalesType.from(savedInstanceState.getInt(KEY_SALES_TYPE));
            mUserNumber = getArguments().getString(EXTRA_USERNUMBER);
        } else {
            Bundle bundle = getArguments();
            mSalesType = SalesType.from(bundle.getInt(KEY_SALES_TYPE));
            mUserNumber = bundle.getString(EXTRA_USERNUMBER);
        }
        // The adapter holds the same list object the fragment later clears and refills, so that
        // list must not be replaced.
        mAdapter = new TeamMemberSalesAdapter(getActivity(), mAdapterModels, mSalesType);
        // Headers are added before the first request so they show while data loads.
        addHeaderModels();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        HeaderSpaceItemDecoration headerSpaceItemDecoration = new HeaderSpaceItemDecoration(3, AndroidUtils.dip2px
                (getActivity(), 12));
        mRecyclerView.addItemDecoration(headerSpaceItemDecoration);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setDateChangedListener(this);
        requestMySales();
    }

    @Override
    protected void initListener() {

    }

    /**
     * Row type codes: 1 is the date-range row, added only in daily mode, and 2 is the title row;
     * parse adds data rows with code 3.
     */
    private void addHeaderModels() {
        if (mSalesType == SalesType.DateType) {
            TeamMemberSalesAdapterModel dateModel = new TeamMemberSalesAdapterModel();
            dateModel.setType(1);
            mAdapterModels.add(dateModel);
        }
        TeamMemberSalesAdapterModel titleModel = new TeamMemberSalesAdapterModel();
        titleModel.setType(2);
        mAdapterModels.add(titleModel);
    }

    private String mUserNumber;

    /**
     * Daily mode sends type "1" with the adapter's current start and end dates; monthly mode sends
     * "2" with no dates.
     */
    private void requestMySales() {
        MySalesListParam param = new MySalesListParam();
        param.userNumber = mUserNumber;
        if (mSalesType == SalesType.DateType) {
            // If reading either date throws, type and both dates stay unset and the request is
            // still sent.
            try {
                String startDate = mAdapter.getStartDate();
                String endDate = mAdapter.getEndDate();
                param.type = "1";
                param.endTime = endDate;
                param.startTime = startDate;
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (Exception e) {
            }


        } else {
            param.type = "2";
        }

        mPresenter.requestMySalesList(param);
    }

    /**
     * Builds only data rows; a null or empty saleInfoList gives an empty list, leaving just the
     * headers on screen.
     */
    private List<TeamMemberSalesAdapterModel> parse(MySalesListResult result) {
        List<TeamMemberSalesAdapterModel> models = new ArrayList<>();
        if (result.saleInfoList == null || result.saleInfoList.isEmpty()) {
            return models;
        }

        for (MySalesModel mySalesModel : result.saleInfoList) {
            TeamMemberSalesAdapterModel adapterModel = new TeamMemberSalesAdapterModel();
            adapterModel.setType(3);
            // Each row gets a fresh MySalesModel holding only dateFmt, sale and profit.
            MySalesModel model = new MySalesModel();

            model.dateFmt = mySalesModel.dateFmt;
            model.sale = mySalesModel.sale;
            model.profit = mySalesModel.profit;

            adapterModel.setData(model);
            models.add(adapterModel);
        }

        return models;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the type is saved; the user number is read back from the arguments in both branches
        // of initData.
        outState.putInt(KEY_SALES_TYPE, mSalesType.to());
        super.onSaveInstanceState(outState);
    }

    private MySalesListResult mResult;

    /**
     * Rows replace the list, so an answer for an earlier range does not mix with a later one.
     */
    @Override
    public void onGetMySales(MySalesListResult result) {
        // A null answer leaves the previous rows and cached result in place.
        if (result == null) {
            return;
        }
        mResult = result;
        mAdapterModels.clear();
        addHeaderModels();
        mAdapterModels.addAll(parse(result));

        mAdapter.notifyDataSetChanged();

        // The fragment itself is passed so the host knows which instance produced the result.
        if (mDataChangedListener != null) {
            mDataChangedListener.changed(this, mResult);
        }
    }

    /**
     * Summary getters read the last result; before any arrives, the totals return "0" and the user
     * fields return null.
     */
    public String getTotalMoney() {
        if (mResult != null) {
            return mResult.sumSale;
        }
        return String.valueOf(0);
    }

    public String profitMoney() {
        if (mResult != null) {
            return mResult.sumProfit;
        }
        return String.valueOf(0);
    }

    public String getUserName() {
        if (mResult != null) {
            return mResult.userNick;
        }
        return null;
    }
    public String getUserNumber() {
        if (mResult != null) {
            return mResult.userNumber;
        }
        return null;
    }

    public String getAvatar() {
        if (mResult != null) {
            return mResult.avator;
        }
        return null;
    }

    @Override
    public void onDateChanged() {
        // Old data rows are dropped at once, so only headers show until the answer for the new
        // range comes back.
        mAdapterModels.clear();
        addHeaderModels();
        mAdapter.notifyDataSetChanged();
        requestMySales();
    }

    /**
     * Implemented by the host activity to receive every non-null result together with the fragment
     * that loaded it.
     */
    public interface DataChangedListener {
        void changed(Fragment fragment, MySalesListResult result);
    }

}
