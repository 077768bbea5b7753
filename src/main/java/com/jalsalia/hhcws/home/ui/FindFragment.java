/*
 * Shows three lists that do not scroll by themselves inside a swipe-refresh layout: a 5-column
 * brand grid, notices and training items. Each list is filled through FindPresenter. refresh fires
 * all three requests, and every callback replaces its list in place, notifies its adapter and
 * stops the refresh indicator. Item taps open brand material, the notice list or a web page, and
 * five quick taps on the title open EggsActivity. Time spent on the page is measured in seconds
 * and reported through BuryPointUtils. initListener uses the refresh layout and adapters built in
 * initView, and the loaders use the presenter built in initData.
 */
package com.jalsalia.hhcws.home.ui;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.cordova.ui.CommonWebActivity;
import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;
import com.synerel.sdk.ui.recyclerview.DividerItemDecoration;
import com.synerel.sdk.ui.recyclerview.SpaceItemDecoration;
import com.synerel.sdk.ui.view.HhcSwipeRefreshLayout;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.bury.BuryPointUtils;
import com.jalsalia.hhcws.find.adapter.FindBrandSummaryListAdapter;
import com.jalsalia.hhcws.find.adapter.FindNoticeListAdapter;
import com.jalsalia.hhcws.find.adapter.FindTrainListAdapter;
import com.jalsalia.hhcws.find.model.FindBrandSummanyEntity;
import com.jalsalia.hhcws.find.model.FindTrainEntity;
import com.jalsalia.hhcws.find.presenter.FindPresenter;
import com.jalsalia.hhcws.find.view.LoadFindBrandListListener;
import com.jalsalia.hhcws.find.view.LoadFindNoticeListListener;
import com.jalsalia.hhcws.find.view.LoadFindTrainListListener;
import com.jalsalia.hhcws.material.activity.BrandMaterialSearchActivity;
import com.jalsalia.hhcws.material.activity.MultiBrandMaterialActivity;
import com.jalsalia.hhcws.material.activity.SingleBrandMaterialActivity;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.usercenter.ui.EggsActivity;
import com.jalsalia.statistics.CpEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 发现
 */
public class FindFragment extends MainTabFragment {
    /**
     * 进入发现页面时间
     */
    private long mEnterTime;

    /**
     * Created in initData; refresh and the three loaders call it.
     */
    private FindPresenter mPresenter;

    private HhcSwipeRefreshLayout mRefreshLayout;

    private FindBrandSummaryListAdapter mBrandSummaryAdapter;
    /**
     * Handed to its adapter at construction; loaders clear and refill this same list rather than
     * reassign it, then notify the adapter. Item clicks index it by position.
     */
    private List<BaseAdapterModel> mBrandSummaryList = new ArrayList<>();

    private FindNoticeListAdapter mNoticeAdapter;
    private List<BaseAdapterModel> mNoticeList = new ArrayList<>();

    private FindTrainListAdapter mTrainAdapter;
    private List<BaseAdapterModel> mTrainList = new ArrayList<>();

    public static FindFragment newInstance() {
        Bundle bundle = new Bundle();
        FindFragment fragment = new FindFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        put2Stack();
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_tab_find;
    }

    @Override
    protected void initView(View view) {
        // With no attached activity, none of the views or adapters are set up.
        if (getActivity() == null) {
            return;
        }

        mRefreshLayout = (HhcSwipeRefreshLayout) findViewById(R.id.find_refresh_layout);
        RecyclerView brandSummaryRecyclerView = (RecyclerView) findViewById(R.id.find_brand_recyclerview);

        RecyclerView noticeRecyclerView = (RecyclerView) findViewById(R.id.find_notice_recyclerview);
        RecyclerView trainRecyclerView = (RecyclerView) findViewById(R.id.find_train_recyclerview);

        // Five columns; vertical scrolling is switched off on this manager and on the two list
        // managers below, so none of the lists scrolls by itself.
        GridLayoutManager brandSummaryLayoutManager = new GridLayoutManager(getActivity(), 5) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        SpaceItemDecoration brandSummaryItemDecoration = new SpaceItemDecoration(0, AndroidUtils.dip2px(getActivity(), 5));
        brandSummaryItemDecoration.setNeedSpaceTop(false);
        brandSummaryItemDecoration.setNeedSpaceLeft(true);

        mBrandSummaryAdapter = new FindBrandSummaryListAdapter(getActivity(), mBrandSummaryList);
        brandSummaryRecyclerView.setLayoutManager(brandSummaryLayoutManager);
        brandSummaryRecyclerView.addItemDecoration(brandSummaryItemDecoration);
        brandSummaryRecyclerView.setAdapter(mBrandSummaryAdapter);


        // Built the same way as the brand grid manager, but as a single vertical column.
        LinearLayoutManager noticeLinerLayoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        //设置RecyclerView垂直排列
        noticeLinerLayoutManager.setOrientation(RecyclerView.VERTICAL);

        mNoticeAdapter = new FindNoticeListAdapter(getActivity(), mNoticeList);
        noticeRecyclerView.setLayoutManager(noticeLinerLayoutManager);
        noticeRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        noticeRecyclerView.setAdapter(mNoticeAdapter);

        // Created before its layout manager, unlike the other two lists; the order does not
        // matter, since it is only attached by setAdapter below.
        mTrainAdapter = new FindTrainListAdapter(getActivity(), mTrainList);
        LinearLayoutManager trainLinerLayoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        trainLinerLayoutManager.setOrientation(RecyclerView.VERTICAL);
        trainRecyclerView.addItemDecoration(new SpaceItemDecoration(1, AndroidUtils.dip2px(getActivity(), 5)));
        trainRecyclerView.setLayoutManager(trainLinerLayoutManager);
        trainRecyclerView.setAdapter(mTrainAdapter);
    }

    @Override
    protected void initData(View view, Bundle savedInstanceState) {
        mPresenter = new FindPresenter(getActivity());
        refresh();
    }

    @Override
    protected void initListener() {
        View findBrandAllTv = findViewById(R.id.find_brand_all_tv);
        // null opens the multi-brand screen without extras.
        findBrandAllTv.setOnClickListener(v -> {
            MultiBrandMaterialActivity.startMe(getActivity(), null);
            CpEvent.trig(CpBaseDefine.EVENT_FIND_ALLBRAND_CLICK);
        });

        View findNoticeAllTv = findViewById(R.id.find_notice_all_tv);
        findNoticeAllTv.setOnClickListener(v -> {
            // Passes -1 for the whole list, whereas notice item taps pass the tapped position.
            NotifyListActivity.startMe(getActivity(), -1);
            CpEvent.trig(CpBaseDefine.EVENT_FIND_NOTICE_CLICK);
        });

        View findBrandSearchTv = findViewById(R.id.toolbar_search);
        findBrandSearchTv.setOnClickListener(v -> {
            BrandMaterialSearchActivity.startMe(getActivity());
        });
        findViewById(R.id.back).setOnClickListener(v -> getActivity().finish());
        mRefreshLayout.setOnRefreshListener(this::refresh);

        mBrandSummaryAdapter.setOnItemClickListener((parent, view, position, id) -> {
            // The position indexes the same list the adapter displays, and the cast expects each
            // brand item's data to be a FindBrandSummanyEntity.
            FindBrandSummanyEntity brandEntity = (FindBrandSummanyEntity) mBrandSummaryList.get(position).getData();

            SingleBrandMaterialActivity.Extra extra = new SingleBrandMaterialActivity.Extra();
            extra.brandSn = brandEntity.brandSn;
            extra.brandName = brandEntity.brandName;
            // The brand screen is opened with originId 1.
            extra.originId = 1;
            SingleBrandMaterialActivity.startMe(getActivity(), extra);
        });

        mNoticeAdapter.setOnItemClickListener((parent, view, position, id) -> {
            NotifyListActivity.startMe(getActivity(), position);
            CpEvent.trig(CpBaseDefine.EVENT_FIND_NOTICE_CLICK);
        });

        mTrainAdapter.setOnItemClickListener((parent, view, position, id) -> {
            // The cast expects each training item's data to be a FindTrainEntity; its link is
            // opened in a web page titled with the app name, and its title is logged with the
            // click event.
            FindTrainEntity trainEntity = (FindTrainEntity) mTrainList.get(position).getData();
            CommonWebActivity.startCommonWebActivity(getActivity(), trainEntity.link, getString(R.string.app_name));
            HashMap<String, String> map = new HashMap<>();
            map.put("course_name", trainEntity.title);
            CpEvent.trig(CpBaseDefine.EVENT_FIND_TRAIN_CLICK, map);
        });

        findViewById(R.id.find_title).setOnClickListener(new View.OnClickListener() {
            // The counter lives in this anonymous listener, so it survives between taps but is
            // kept by no other code.
            private int mEggCount = 0;

            @Override
            public void onClick(View v) {
                // The first tap posts a reset 5 seconds later, and a fifth tap before then opens
                // EggsActivity. Example: taps at 0, 1, 2, 3 and 4s open it at 4s. Four taps
                // followed by a pause past 5s reset the count, so the next tap starts a new
                // window.
                mEggCount++;
                if (mEggCount == 1) {
                    BaseApplication.getHandler().postDelayed(() -> mEggCount = 0, 5 * 1000);
                }
                if (mEggCount >= 5) {
                    EggsActivity.startMe(getActivity());
                    mEggCount = 0;
                }
            }
        });
    }

    /**
     * The three requests run independently, so whichever callback arrives first stops the refresh
     * indicator, even while the others are still loading.
     */
    private void refresh() {
        getBrandSummaryList();
        getNoticeList();
        getTrainList();
    }

    private void getBrandSummaryList() {
        mPresenter.getBrandList(new LoadFindBrandListListener() {
            @Override
            public void loadSuccess(int pageNum, int pageTotal, List<BaseAdapterModel> brandList) {
                mBrandSummaryList.clear();
                mBrandSummaryList.addAll(brandList);
                mBrandSummaryAdapter.notifyDataSetChanged();
                // Stops the indicator on success as well as on error, so a pull always ends.
                mRefreshLayout.setRefreshing(false);

                // The "all brands" link shows only at 10 or more brands; INVISIBLE keeps its space
                // in the layout.
                if (mBrandSummaryList.size() < 10) {
                    findViewById(R.id.find_brand_all_tv).setVisibility(View.INVISIBLE);
                } else {
                    findViewById(R.id.find_brand_all_tv).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void loadError() {
                mRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void getNoticeList() {
        mPresenter.getNoticeList(1, 3, new LoadFindNoticeListListener() {
            @Override
            public void loadSuccess(int pageNum, int pageTotal, List<BaseAdapterModel> noticeList) {
                mNoticeList.clear();
                mNoticeList.addAll(noticeList);
                mNoticeAdapter.notifyDataSetChanged();

                mRefreshLayout.setRefreshing(false);
            }

            @Override
            public void loadError() {
                mRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void getTrainList() {
        mPresenter.getTrainList(new LoadFindTrainListListener() {
            @Override
            public void loadSuccess(List<BaseAdapterModel> trainList) {
                mTrainList.clear();
                mTrainList.addAll(trainList);
                mTrainAdapter.notifyDataSetChanged();
                mRefreshLayout.setRefreshing(false);
            }

            @Override
            public void loadError() {
                mRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the timer only when getCurrentItem() is 1, the same condition under which onPause
        // reports.
        if (getCurrentItem() == 1) {
            mEnterTime = System.currentTimeMillis() / 1000;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getCurrentItem() == 1) {
            sendAccessPageTime();
        }
    }

    /**
     * Duration in whole seconds, the difference of two timestamps each divided down from
     * milliseconds. Example: entered at 1000s and left at 1065s reports 65.
     */
    public void sendAccessPageTime() {
        BuryPointUtils.accessTimePage(null, null, "4", System.currentTimeMillis() / 1000 - mEnterTime);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Unlike onResume and onPause, this path does not check getCurrentItem(): hiding the
        // fragment reports the time, and showing it restarts the timer.
        super.onHiddenChanged(hidden);
        if (hidden) {
            sendAccessPageTime();
        } else {
            mEnterTime = System.currentTimeMillis() / 1000;
        }
    }
}
