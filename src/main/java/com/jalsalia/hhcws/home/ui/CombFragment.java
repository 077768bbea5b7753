/*
 * Runs a combined goods filter tab that joins category and brand choices, held in the CombHelper
 * singleton, with a typed min/max price range, and shows an estimate of how many goods match.
 * Categories and brands are picked in CombCatActivity and CombBrandActivity, and saved changes
 * arrive here through EventBus to redraw the labels. Price edits, resuming and the tab becoming
 * visible again each build a CombStaticsParam for CombPresenter, and the count comes back through
 * updateUi, the ICombView callback. The submit button is enabled once any condition is set, and
 * pressing it records an analytics event with the chosen filters on a background task.
 */
package com.jalsalia.hhcws.home.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import bolts.Task;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.CombHelper;
import com.jalsalia.hhcws.home.event.CombChangedEvent;
import com.jalsalia.hhcws.home.model.CombStaticsParam;
import com.jalsalia.hhcws.home.model.CombStatisticsResult;
import com.jalsalia.hhcws.home.presenter.CombPresenter;
import com.jalsalia.hhcws.home.view.ICombView;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.usercenter.ui.EggsActivity;
import com.jalsalia.statistics.CpEvent;
import com.jalsalia.statistics.CpPage;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CombFragment extends MainTabFragment implements View.OnClickListener, ICombView {

    private TextView mSelectedCatTV, mCatEmptyTV;
    private TextView mSelectedBrandTV, mBrandEmptyTV;
    private EditText mMinPriceET, mMaxPriceET;
    private CombPresenter mPresenter;
    private TextView mCombNumsTV;
    private TextView mSubmitTV;
    /**
     * Toolbar taps counted inside a five-second window; five taps open EggsActivity.
     */
    private int mEggCount;

    public static CombFragment newInstance() {
        Bundle args = new Bundle();
        CombFragment fragment = new CombFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_tab_comb;
    }

    @Override
    protected void initView(View rootView) {
        // The presenter receives this fragment as its ICombView, which is how results reach
        // updateUi.
        mPresenter = new CombPresenter(getActivity(), this);
        mSelectedBrandTV = rootView.findViewById(R.id.brand_result);
        mSelectedCatTV = rootView.findViewById(R.id.cat_result);
        mBrandEmptyTV = rootView.findViewById(R.id.brand_empty_hint);
        mCatEmptyTV = rootView.findViewById(R.id.cat_empty_hint);
        mMinPriceET = rootView.findViewById(R.id.et_min_price);
        mMaxPriceET = rootView.findViewById(R.id.et_max_price);
        mCombNumsTV = rootView.findViewById(R.id.comb_nums);
        mSubmitTV = rootView.findViewById(R.id.submit);
        // Starts disabled; the price watcher and onCombChanged turn it on once checkButtonEnable
        // finds any condition.
        mSubmitTV.setEnabled(false);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.cat_result_layout).setOnClickListener(this);
        findViewById(R.id.brand_result_layout).setOnClickListener(this);
        findViewById(R.id.clear).setOnClickListener(this);
        mSubmitTV.setOnClickListener(this);
        // One watcher serves both price fields: after every edit it re-checks the submit button
        // and asks for a fresh count, so typing 1, 10, 100 sends three requests.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                mSubmitTV.setEnabled(checkButtonEnable());
                requestCombStatics();
            }
        };
        mMinPriceET.addTextChangedListener(watcher);
        mMaxPriceET.addTextChangedListener(watcher);
        // The first tap schedules a reset to zero after 5000 ms, so EggsActivity opens only if the
        // fifth tap lands before that reset runs; reaching five also resets the count at once.
        findViewById(R.id.my_toolbar).setOnClickListener(v->{
            mEggCount++;
            if(mEggCount==1){
                BaseApplication.getHandler().postDelayed(()->{
                    mEggCount = 0;
                },5000);
            }if(mEggCount>=5){
                EggsActivity.startMe(getActivity());
                mEggCount = 0;
            }
        });
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Registered here and unregistered in onDestroy, so saved-selection events reach
            // onCombChanged even while the tab is hidden or another activity is on top;
            // registration errors are printed rather than crashing the fragment.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        CpPage.enter(CpBaseDefine.PAGE_COMBINE);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Selections live in CombHelper and can change while another activity is in front, so the
        // count is recomputed on every return.
        requestCombStatics();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Switching tabs by hide and show does not call onResume, so the count is refreshed
            // here when the tab reappears.
            requestCombStatics();
        }
    }

    @Override
    protected void onTabChanged() {
        super.onTabChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the count request from the shared CombHelper selections and both price fields; with
     * nothing chosen it only hides the count label and sends nothing. Only non-empty values are
     * copied into the param, so unset filters keep the param's defaults.
     */
    private void requestCombStatics() {
        String catIds = CombHelper.getInstance().getCatIds();
        String subCatIds = CombHelper.getInstance().getSubCatIds();
        String brandSns = CombHelper.getInstance().getBrandSns();
        String minPrice = mMinPriceET.getText().toString();
        String maxPrice = mMaxPriceET.getText().toString();
        if ((TextUtils.isEmpty(catIds) && TextUtils.isEmpty(subCatIds)) && TextUtils.isEmpty(brandSns) &&
                TextUtils.isEmpty(minPrice) && TextUtils.isEmpty(maxPrice)) {
            // 一项都未选择
            mCombNumsTV.setVisibility(View.GONE);
        } else {
            CombStaticsParam param = new CombStaticsParam();
            param.warehouse = BaseConfig.WAREHOUSE;
            if (!TextUtils.isEmpty(subCatIds)) {
                // 有二级类目则放二级类目
                param.cateIds = subCatIds;
            }
            // Top-level category ids have their own field, so both levels can be sent in one
            // request.
            if (!TextUtils.isEmpty(catIds)) {
                param.cateIdOne = catIds;
            }
            if (!TextUtils.isEmpty(brandSns)) {
                // 有品牌则进入
                param.brandSns = brandSns;
            }
            if (!TextUtils.isEmpty(maxPrice)) {
                param.maxPrice = maxPrice;
            }
            if (!TextUtils.isEmpty(minPrice)) {
                param.minPrice = minPrice;
            }
            // For min 500 and max 100 the request carries min 100 and max 500, while the text in
            // the two fields stays as typed.
            if (!TextUtils.isEmpty(param.maxPrice) && !TextUtils.isEmpty(param.minPrice)) {
                // 两个都存在才需要做判断
                if (NumberUtils.getDouble(param.minPrice) > NumberUtils.getDouble(param.maxPrice)) {
                    // 最大值小于最小值 ->交换
                    param.maxPrice = minPrice;
                    param.minPrice = maxPrice;
                }
            }
            mPresenter.requestCombStatics(param);
        }
    }

    private boolean checkPrice(String minPrice, String maxPrice) {
        if (TextUtils.isEmpty(minPrice) || TextUtils.isEmpty(maxPrice)) {
            // 无限制
            return true;
        }
        if (NumberUtils.getDouble(minPrice) >= NumberUtils.getDouble(maxPrice)) {
            return true;
        }
        return false;
    }

    /**
     * Returns true as soon as any of the five conditions is non-empty; a lone max price of 80 is
     * enough to enable submit.
     */
    private boolean checkButtonEnable() {
        String catIds = CombHelper.getInstance().getCatIds();
        String subCatIds = CombHelper.getInstance().getSubCatIds();
        String brandSns = CombHelper.getInstance().getBrandSns();
        String minPrice = mMinPriceET.getText().toString();
        String maxPrice = mMaxPriceET.getText().toString();
        if ((!TextUtils.isEmpty(catIds) || !TextUtils.isEmpty(subCatIds)) || !TextUtils.isEmpty(brandSns) ||
                !TextUtils.isEmpty(minPrice) || !TextUtils.isEmpty(maxPrice)) {
            return true;
        }
        return false;
    }

    /**
     * Runs on the main thread because it changes views. A saved category change refreshes both the
     * category and brand labels, and a saved brand change refreshes only brands. Any other code
     * still re-checks the submit button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCombChanged(CombChangedEvent event) {
        switch (event.code) {
            case CombChangedEvent.EVENT_CODE_CATEGORY_SAVED_CHANGED:
                String result = CombHelper.getInstance().getAppendCatStr();
                setSelectedCatTV(result);
                String result2 = CombHelper.getInstance().getAppendBrandStr();
                setSelectedBrandTV(result2);
                break;
            case CombChangedEvent.EVENT_CODE_BRAND_SAVED_CHANGED:
                String result3 = CombHelper.getInstance().getAppendBrandStr();
                setSelectedBrandTV(result3);
                break;
        }
        // The count is not re-requested here; it refreshes through onResume or onHiddenChanged
        // when this tab comes back.
        mSubmitTV.setEnabled(checkButtonEnable());
    }

    /**
     * A null or empty result swaps the selected label for the empty hint, which is how clear
     * resets it.
     */
    private void setSelectedCatTV(String result) {
        if (!TextUtils.isEmpty(result)) {
            mSelectedCatTV.setVisibility(View.VISIBLE);
            mSelectedCatTV.setText(result);
            mCatEmptyTV.setVisibility(View.GONE);
        } else {
            mSelectedCatTV.setVisibility(View.GONE);
            mCatEmptyTV.setVisibility(View.VISIBLE);
        }
    }

    private void setSelectedBrandTV(String result) {
        if (!TextUtils.isEmpty(result)) {
            mSelectedBrandTV.setVisibility(View.VISIBLE);
            mSelectedBrandTV.setText(result);
            mBrandEmptyTV.setVisibility(View.GONE);
        } else {
            mSelectedBrandTV.setVisibility(View.GONE);
            mBrandEmptyTV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Emptying each price field fires the text watcher, so the first setText can still send a
     * request built from the other, not yet emptied, price; cancelAllTask is called only after
     * both fields are empty, and the count label is hidden last.
     */
    private void clear() {
        CombHelper.getInstance().clearAll();
        setSelectedCatTV(null);
        setSelectedBrandTV(null);
        mMinPriceET.setText("");
        mMaxPriceET.setText("");
        mPresenter.cancelAllTask();
        mCombNumsTV.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cat_result_layout:
                CombCatActivity.startMe(getActivity());
                break;
            case R.id.brand_result_layout:
                CombBrandActivity.startMe(getActivity());
                break;
            case R.id.clear:
                clear();
                CpEvent.trig(CpBaseDefine.EVENT_COMBINE_GOODS_CLEAR);
                break;
            case R.id.submit:
                String catIds = CombHelper.getInstance().getCatIds();
                String subCatIds = CombHelper.getInstance().getSubCatIds();
                String brandSns = CombHelper.getInstance().getBrandSns();
                String minPrice = mMinPriceET.getText().toString();
                String maxPrice = mMaxPriceET.getText().toString();
                // Submit is only enabled when a condition exists, but the emptiness check is
                // repeated here and a toast is shown if all five are empty.
                if ((TextUtils.isEmpty(catIds) && TextUtils.isEmpty(subCatIds)) && TextUtils.isEmpty(brandSns) &&
                        TextUtils.isEmpty(minPrice) && TextUtils.isEmpty(maxPrice)) {
                    ToastUtils.showToast("请选择一个条件");
                    return;
                }
                // Same ordering as the count request: min 300 and max 50 are reported as 50 and
                // 300.
                if (!TextUtils.isEmpty(minPrice) && !TextUtils.isEmpty(maxPrice)) {
                    // 两个都存在才需要做判断
                    if (NumberUtils.getDouble(minPrice) > NumberUtils.getDouble(maxPrice)) {
                        // 最大值小于最小值 ->交换
                        String temp = maxPrice;
                        maxPrice = minPrice;
                        minPrice = temp;
                    }
                }
                String _minPrice = minPrice;
                String _maxPrice = maxPrice;
                // Only records an analytics event. Category and brand values are read from
                // CombHelper again inside the background task, while the prices are taken from the
                // final copies made just above.
                Task.callInBackground(new Callable<Object>() {
                    @Override
                    public Object call() throws Exception {
                        // LinkedHashMap keeps the parameters in the order they are put.
                        Map<String, String> params = new LinkedHashMap<>();
                        params.put("category_id", CombHelper.getInstance().getAllCatId());
                        params.put("category_name", CombHelper.getInstance().getAllCatName());
                        params.put("brand_id", CombHelper.getInstance().getBrandSns());
                        params.put("brand_name", CombHelper.getInstance().getBrandName());
                        // An empty side leaves its half blank, so only a max of 80 gives _80.
                        params.put("price_range", _minPrice + "_" + _maxPrice);

                        CpEvent.trig(CpBaseDefine.EVENT_COMBINE_GOODS_COMBINE, params);
                        return null;
                    }
                });
                break;
        }
    }

    @Override
    public void updateUi(CombStatisticsResult result) {
        if (result != null) {
            mCombNumsTV.setVisibility(View.VISIBLE);
            String desc;
            // The text caps at 200: a total of 250 shows 200+, while exactly 200 shows 200. A null
            // result leaves the label as it was.
            if (result.totalNum > 200) {
                desc = "200+";
            } else {
                desc = String.valueOf(result.totalNum);
            }
            mCombNumsTV.setText(getString(R.string.comb_estimate_nums, desc));
        }
    }
}
