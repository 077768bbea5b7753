/*
 * Renders the signed-in user's account tab: a header showing login state, a two-page sales summary
 * pager, earnings, team and wallet figures, order badges, a menu of entries and a version-update
 * row. initView binds the views, and initData builds the pager pages, evaluates the version state
 * and creates the presenter. After that, resetUserView runs from onResume, onTabChanged and every
 * SessionEvent. It switches the header between logged-in and logged-out layouts and, when logged
 * in, asks the presenter to load data. The presenter answers through onGetPersonalInfo and
 * onGetOrderListCount, which fill the fields, refresh the pager and update the level badge. The
 * downloadStatus code is shared by the version check, the download events and the version-row
 * click, and most clicks go through Session.startLogin first.
 */
package com.jalsalia.hhcws.home.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.synerel.common.api.ApiConfig;
import com.synerel.sdk.api.ParametersUtils;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.base.utils.SharePreferencesUtil;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.cordova.ui.CommonWebActivity;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.jalsalia.hhcws.startup.StartupConfiguration;
import com.synerel.sdk.ui.view.MyScrollView;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.acs.activity.AcsServiceMainActivity;
import com.jalsalia.hhcws.address.activity.AddressManagerActivity;
import com.jalsalia.hhcws.favorite.activity.MyFavoriteActivity;
import com.jalsalia.hhcws.growthplan.activity.GrowthRewardActivity;
import com.jalsalia.hhcws.home.adapter.SaleResultsAdapter;
import com.jalsalia.hhcws.home.model.ADParam;
import com.jalsalia.hhcws.home.model.AdvertModel;
import com.jalsalia.hhcws.home.model.SaleResultsModel;
import com.jalsalia.hhcws.order.OrderType;
import com.jalsalia.hhcws.order.ui.OrderListActivity;
import com.jalsalia.hhcws.session.UserEntityKeeper;
import com.jalsalia.hhcws.session.event.SessionEvent;
import com.jalsalia.hhcws.session.ui.LoginActivity;
import com.jalsalia.hhcws.startup.manager.VersionManager;
import com.jalsalia.hhcws.startup.manager.VersionUtil;
import com.jalsalia.hhcws.startup.model.VersionUpdateInfo;
import com.jalsalia.hhcws.startup.presenter.StartupPresenter;
import com.jalsalia.hhcws.startup.view.IVersionView;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.usercenter.activity.MentorAgreementActivity;
import com.jalsalia.hhcws.usercenter.activity.MentorRightsActivity;
import com.jalsalia.hhcws.usercenter.activity.MyTeamActivity;
import com.jalsalia.hhcws.usercenter.activity.ProfitMonthSummaryActivity;
import com.jalsalia.hhcws.usercenter.activity.ShareConfigActivity;
import com.jalsalia.hhcws.usercenter.interfaces.IAdvertView;
import com.jalsalia.hhcws.usercenter.interfaces.IUserView;
import com.jalsalia.hhcws.usercenter.model.OrderStatusModel;
import com.jalsalia.hhcws.usercenter.model.PerSonalSummaryModel;
import com.jalsalia.hhcws.usercenter.presenter.AdvertPresenter;
import com.jalsalia.hhcws.usercenter.presenter.UserCenterPresenter;
import com.jalsalia.hhcws.usercenter.ui.MyCoinsActivity;
import com.jalsalia.hhcws.usercenter.ui.MySalesActivity;
import com.jalsalia.hhcws.usercenter.ui.RewardInvitationActivity;
import com.jalsalia.hhcws.usercenter.view.NewUserItemView;
import com.jalsalia.hhcws.usercenter.view.OrderButtonView;
import com.jalsalia.hhcws.usercenter.view.SaleLimitTimerView;
import com.jalsalia.hhcws.utils.AppUtils;
import com.jalsalia.hhcws.version.DownloadMessageEvent;
import com.jalsalia.hhcws.warehouse.event.WarehouseEvent;
import com.jalsalia.hhcws.warehouse.ui.WarehouseAcitivity;
import com.jalsalia.hhcws.warehouse.util.WareHouse;
import com.jalsalia.hhcws.widget.CirclePageIndicator;
import com.jalsalia.statistics.CpEvent;
import com.jalsalia.statistics.CpPage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements IUserView so UserCenterPresenter can deliver profile and order-count results here,
 * and IVersionView so StartupPresenter can deliver update info through updateVersion.
 */
public class NewMyCenterFragment extends MainTabFragment implements View.OnClickListener, IUserView, IVersionView {

    /**
     * Created in initData, so it is null until then; resetUserView checks for null before calling
     * loadData.
     */
    private UserCenterPresenter presenter;

    private MyScrollView user_root_view;
    private View statusBar;
    /**
     * Status bar height in pixels, read once in initView; it sizes the overlay bar and is the
     * scroll distance over which changeBarStatus fades that bar in.
     */
    private int statusBarH;
    // 活动图
    private ImageView ivAdvert;

    // 商品售卖结果列表Adapter
    private SaleResultsAdapter saleResultsAdapter;
    // 数据列表
    private List<SaleResultsModel> saleResultsDatas;

    private View user_header_timer_container, address_btn;
    private SaleLimitTimerView user_header_sale_timer;
    private View mOrderOXOTipsView;
    private TextView address_text, user_invitation_tip, user_name;
    private TextView user_number;
    private ImageView user_avatar, user_daoshi;
    private View user_item_login, user_item_loginout;
    private TextView user_no_login_tips, user_normal_tips1;

    private ViewPager user_sale_results;
    private CirclePageIndicator user_sale_results_indicator;
    private View user_sale_container;

    private TextView user_earnings, user_team_total, user_wallet;

    private OrderButtonView orderBtnDaizhifu, orderBtnDaifaduo, orderBtnYifaduo, orderBtnYiwancheng, orderBtnShouhou;

    private NewUserItemView user_item_version, user_item_daoshi, user_item_version_no;

    /**
     * Cached by resetUserView from Session.isLogin(); click handlers re-check the session instead
     * of trusting this flag.
     */
    private boolean isLogin;
    /**
     * True only after onGetPersonalInfo sees appSwitch.invitationSwitch on; every logged-out
     * render and every profile callback clears it first, and the invitation and team clicks read
     * it.
     */
    private boolean canInvitation;
    /**
     * This field and the two below keep the last values from onGetPersonalInfo, which resets them
     * at the start of each callback so nothing from an earlier response remains.
     */
    private String availableVirtualMoney;
    private int teamMembers;
    private String totalProfit;

    /**
     * Version-row state read by checkNewVersion: 1 means a download can start, 2 means
     * downloading, 3 means downloaded and waiting to install, 4 means no newer version; it stays 0
     * until startup info arrives, and a tap does nothing while it is 0.
     */
    private int downloadStatus;
    private static final int USER_STATUS_NORMAL_USER = 1;
    private static final int USER_STATUS_VIP_USER = 2;
    /**
     * Compared with PerSonalSummaryModel.vipLevel in setUserStatus; a level other than 0, 1 or 2
     * matches no case there, so the name badge and timer container stay as they were.
     */
    private static final int USER_LEVEL_NORMAL = 0;
    private static final int USER_LEVEL_VIP = 1;
    private static final int USER_LEVEL_OPERATOR = 2;

    /**
     * Chooses which mentor screen the mentor row opens; set from tutorInfo.signAgreement and
     * cleared whenever the mentor row is hidden.
     */
    private boolean isSignAgreement;

    /**
     * Set only when the advert request returns a non-empty list; jumpToNewPlanActivity reads it to
     * choose the link passed to the reward screen.
     */
    private ArrayList<AdvertModel> mAdvertItems;
    private AdvertPresenter mAdvertPresenter;

    /**
     * Arguments are an empty Bundle; the fragment reads all its state from Session and the
     * presenters, not from arguments.
     */
    public static NewMyCenterFragment newInstance() {
        Bundle args = new Bundle();
        NewMyCenterFragment fragment = new NewMyCenterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_new_user_center_layout;
    }

    @Override
    protected void initView(View rootView) {
        user_root_view = (MyScrollView) rootView.findViewById(R.id.user_root_view);;

        // The placeholder view gets exactly the status bar height so it covers that strip when it
        // is faded in on scroll.
        statusBarH = AndroidUtils.getStatusHeight(getActivity());//状态栏高度
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, statusBarH);
        statusBar = rootView.findViewById(R.id.bake_bar_view);
        statusBar.setLayoutParams(lp1);
        // The scroll listener that fades the placeholder is only attached on API 21 and above; on
        // older devices the bar keeps whatever look the layout gives it.
        if (Build.VERSION.SDK_INT >= 21) {
            user_root_view.setScrollViewListener(new MyScrollView.ScrollViewListener() {
                @Override
                public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
                    changeBarStatus(y);
                }
            });
        }

        // On API 21 and above the body is pushed down by the status bar height so the content
        // starts below the status bar area; below 21 the layout margin is left as set in XML.
        LinearLayout root = (LinearLayout) findViewById(R.id.body_view);
        RelativeLayout.LayoutParams rootLayoutParams = (RelativeLayout.LayoutParams) root.getLayoutParams();
        if (Build.VERSION.SDK_INT >= 21) {
            rootLayoutParams.topMargin = AndroidUtils.getStatusBarHeight(getContext());
        }
        root.setLayoutParams(rootLayoutParams);


        ivAdvert = (ImageView) rootView.findViewById(R.id.iv_header);
        ivAdvert.setOnClickListener(this);

        // These binders must all run before resetUserView, because the logged-out render touches
        // the header, order buttons, wallet and mentor views they assign.
        initHeaderView(rootView);

        initSaleResultsView(rootView);

        initMyInfoView(rootView);

        initItemView(rootView);

        initOrderView(rootView);

    }

    private void initHeaderView(View rootView) {
        user_header_sale_timer = (SaleLimitTimerView) rootView.findViewById(R.id.user_header_sale_timer);
        user_header_timer_container = rootView.findViewById(R.id.user_header_timer_container);

        address_btn = rootView.findViewById(R.id.address_btn);
        address_btn.setOnClickListener(this);
        address_text = (TextView) rootView.findViewById(R.id.address_text);

        user_name = (TextView) rootView.findViewById(R.id.user_name);
        user_avatar = (ImageView) rootView.findViewById(R.id.user_avatar);
        user_daoshi = (ImageView) rootView.findViewById(R.id.user_daoshi);
        user_item_login = rootView.findViewById(R.id.user_item_login);
        user_item_loginout = rootView.findViewById(R.id.user_item_loginout);
        user_no_login_tips = (TextView) rootView.findViewById(R.id.user_no_login_tips);
        user_normal_tips1 = (TextView) rootView.findViewById(R.id.user_normal_tips1);

        user_item_login.setOnClickListener(this);
        user_item_loginout.setOnClickListener(this);
        rootView.findViewById(R.id.user_info_container).setOnClickListener(this);

        user_number = (TextView) rootView.findViewById(R.id.user_number);
    }

    private void initSaleResultsView(View rootView) {
        rootView.findViewById(R.id.user_sale_container).setOnClickListener(this);
        user_sale_results = (ViewPager) rootView.findViewById(R.id.user_sale_results);
        user_sale_results_indicator = (CirclePageIndicator) rootView.findViewById(R.id.user_sale_results_indicator);
    }

    private void initMyInfoView(View rootView) {
        user_earnings = (TextView) rootView.findViewById(R.id.user_earnings);
        user_wallet = (TextView) rootView.findViewById(R.id.user_wallet);
        // Background alpha 0.4 * 255 = 102 makes the wallet chip's background semi-transparent
        // without affecting its text.
        user_wallet.getBackground().setAlpha((int) (0.4 * 255));

        user_team_total = (TextView) rootView.findViewById(R.id.user_team_total);
        user_invitation_tip = (TextView) rootView.findViewById(R.id.user_invitation_tip);

        rootView.findViewById(R.id.user_earnings_btn).setOnClickListener(this);
        rootView.findViewById(R.id.user_team_btn).setOnClickListener(this);
        rootView.findViewById(R.id.user_invitation_btn).setOnClickListener(this);
    }

    private void initOrderView(View rootView) {
        orderBtnDaizhifu = (OrderButtonView) rootView.findViewById(R.id.order_btn_daizhifu);
        orderBtnDaizhifu.setOnClickListener(this);
        orderBtnDaifaduo = (OrderButtonView) rootView.findViewById(R.id.order_btn_daifahuo);
        orderBtnDaifaduo.setOnClickListener(this);
        orderBtnYiwancheng = (OrderButtonView) rootView.findViewById(R.id.order_btn_finished);
        orderBtnYiwancheng.setOnClickListener(this);
        orderBtnYifaduo = (OrderButtonView) rootView.findViewById(R.id.order_btn_yifahuo);
        orderBtnYifaduo.setOnClickListener(this);
        orderBtnShouhou = (OrderButtonView) rootView.findViewById(R.id.order_btn_after);
        orderBtnShouhou.setOnClickListener(this);
        rootView.findViewById(R.id.order_all_btn).setOnClickListener(this);

        mOrderOXOTipsView = rootView.findViewById(R.id.order_oxo_return_tips_layout);
        mOrderOXOTipsView.setOnClickListener(this);
    }

    private void initItemView(View rootView) {
        rootView.findViewById(R.id.user_item_brand).setOnClickListener(this);
        rootView.findViewById(R.id.user_item_address).setOnClickListener(this);
        rootView.findViewById(R.id.user_item_kefu).setOnClickListener(this);
        rootView.findViewById(R.id.user_item_wallet).setOnClickListener(this);
        rootView.findViewById(R.id.user_item_share).setOnClickListener(this);
        rootView.findViewById(R.id.user_item_about_us).setOnClickListener(this);
        user_item_version = (NewUserItemView) rootView.findViewById(R.id.user_item_version);

        user_item_daoshi = (NewUserItemView) rootView.findViewById(R.id.user_item_daoshi);
        user_item_daoshi.setOnClickListener(this);
        user_item_version_no = (NewUserItemView) rootView.findViewById(R.id.user_item_version_no);
        user_item_version.setOnClickListener(this);

        // The row starts as "v" plus the running app version; checkVersionUpdate rewrites the same
        // label and then decides whether to show the new-version icon.
        user_item_version.setItemName("v" + ApiConfig.getInstance().getAppVersion());
    }

    /**
     * Re-reads the session on every call, so login or logout done elsewhere is picked up when the
     * tab is shown again.
     */
    private void resetUserView() {

        isLogin = Session.isLogin();
        if (isLogin) {
            setUserLoginedView();
            // presenter is still null if this runs before initData; the logged-in view is then
            // drawn without a data request.
            if (presenter != null) {
                presenter.loadData();
            }
        } else {
            setUserNologinView();
        }
    }

    /**
     * Mentor entries and the mentor badge are hidden here and only revealed again by
     * onGetPersonalInfo, so an account without tutor info never briefly shows them.
     */
    private void setUserLoginedView() {
        user_item_loginout.setVisibility(View.VISIBLE);
        user_item_login.setVisibility(View.GONE);
        user_no_login_tips.setVisibility(View.GONE);
        user_normal_tips1.setVisibility(View.VISIBLE);
        user_daoshi.setVisibility(View.GONE);
        isSignAgreement = false;
        user_item_daoshi.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the row's space in the layout while the mentor row is
        // hidden; onGetPersonalInfo uses GONE when the mentor row takes its place.
        user_item_version_no.setVisibility(View.INVISIBLE);

        // Name and avatar are only replaced when the session holds a non-empty value; otherwise
        // the view keeps its current text or image, which may be the logged-out placeholder.
        if (user_name != null && !TextUtils.isEmpty(Session.userName())) {
            user_name.setVisibility(View.VISIBLE);
            user_name.setTextColor(getContext().getResources().getColor(R.color.c_333333));
            user_name.setText(Session.userName());
        }
        if (user_avatar != null && !TextUtils.isEmpty(Session.userAvator())) {
            GlideUtils.loadCircleImage(getContext(), Session.userAvator(), R.mipmap.member_userpic, user_avatar);
        }
    }

    /**
     * Puts every account-dependent view back to its logged-out state, so nothing from the previous
     * account stays visible after logout.
     */
    private void setUserNologinView() {
        user_no_login_tips.setVisibility(View.VISIBLE);
        user_normal_tips1.setVisibility(View.GONE);
        user_item_loginout.setVisibility(View.GONE);
        user_item_login.setVisibility(View.VISIBLE);

        // 设置订单红点
        orderBtnDaizhifu.setPoint(null);
        orderBtnDaifaduo.setPoint(null);
        orderBtnYiwancheng.setPoint(null);
        orderBtnYifaduo.setPoint(null);
        orderBtnShouhou.setPoint(null);

        user_wallet.setVisibility(View.GONE);

        user_earnings.setText(getContext().getResources().getString(R.string.moeny_tip_default));
        user_team_total.setText("0");
        ivAdvert.setVisibility(View.GONE);
        user_number.setVisibility(View.GONE);
        mOrderOXOTipsView.setVisibility(View.GONE);
        canInvitation = false;
        // The countdown is stopped before its container is hidden so it does not keep ticking
        // off-screen.
        user_header_sale_timer.onStop();
        user_header_timer_container.setVisibility(View.GONE);

        user_daoshi.setVisibility(View.GONE);
        isSignAgreement = false;
        user_item_daoshi.setVisibility(View.GONE);
        user_item_version_no.setVisibility(View.INVISIBLE);

        user_name.setCompoundDrawables(null, null, null, null);
        user_avatar.setImageResource(R.mipmap.member_userpic);
        user_name.setVisibility(View.VISIBLE);
        user_name.setText("未登录");
        user_name.setTextColor(getContext().getResources().getColor(R.color.app_main_color));

        // Only the amounts are replaced with the placeholder; the titles set in initData stay, and
        // the list is null before initData, so the loop is skipped then.
        if (saleResultsDatas != null && saleResultsDatas.size() > 0) {
            for (SaleResultsModel model : saleResultsDatas) {
                model.money_1 = getContext().getResources().getString(R.string.moeny_tip_default);
                model.money_2 = getContext().getResources().getString(R.string.moeny_tip_default);
                model.money_3 = getContext().getResources().getString(R.string.moeny_tip_default);
            }

        }
        // Pushes the placeholder amounts to the pager; on the first call this also creates the
        // adapter.
        setSaleResults();
    }


    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        // Version state is evaluated first so the version row is correct even if the profile
        // request fails.
        initStartupInfo();

        // The pager has exactly two pages: index 0 holds today's sales, today's earnings and this
        // month's earnings, and index 1 holds this month's sales, last month's sales and last
        // month's earnings. onGetPersonalInfo writes by these indices.
        saleResultsDatas = new ArrayList<>();
        SaleResultsModel resultsModel = new SaleResultsModel();
        resultsModel.title_1 = getContext().getResources().getString(R.string.today_sale_title);
        resultsModel.title_2 = getContext().getResources().getString(R.string.today_earnings_title);
        resultsModel.title_3 = getContext().getResources().getString(R.string.this_month_earnings_title);


        SaleResultsModel resultsModel2 = new SaleResultsModel();
        resultsModel2.title_1 = getContext().getResources().getString(R.string.this_month_sale_title);
        resultsModel2.title_2 = getContext().getResources().getString(R.string.last_month_sale_title);
        resultsModel2.title_3 = getContext().getResources().getString(R.string.last_month_earnings_title);
        saleResultsDatas.add(resultsModel);
        saleResultsDatas.add(resultsModel2);

        // The first call builds the adapter and indicator; the amounts are empty until a profile
        // response or a logged-out render fills them.
        setSaleResults();

        // The presenter only exists from here on; the first data load happens when resetUserView
        // next runs, for example in onResume.
        presenter = new UserCenterPresenter(getContext());
        presenter.setUserView(this);
        setAddress();
    }

    @Override
    protected void initListener() {

    }

    /**
     * If VersionManager already holds update info, it is evaluated locally; otherwise
     * StartupPresenter requests it and answers through updateVersion on this fragment.
     */
    private void initStartupInfo() {
        if (VersionManager.getInstance().getVersionUpdateInfo() != null) {
            // 4 is a default that checkVersionUpdate keeps whenever none of its branches applies,
            // such as a VersionManager download status other than 0, 1 or 3.
            downloadStatus = 4;
            checkVersionUpdate();
        } else {
            new StartupPresenter(getActivity()).requestStartup(this);
        }
    }

    //获取新版本信息
    @Override
    public void updateVersion(VersionUpdateInfo versionUpdateInfo) {
        // Cached in the singleton so a later instance of this fragment skips the startup request
        // and goes straight to the local check.
        VersionManager.getInstance().setVersionUpdateInfo(versionUpdateInfo);
        downloadStatus = 4;
        checkVersionUpdate();
    }

    //首次设置版本信息
    private void checkVersionUpdate() {
        // The label and icon are reset before deciding, so a previous "new" icon is cleared when
        // no update applies.
        user_item_version.setItemName(
                "v" + ApiConfig.getInstance().getAppVersion());
        user_item_version.setNewIcon(false);

        String latestversion = SharePreferencesUtil.getString("apk_update_version", "");
        // The stored update version and the running version are compared component by component,
        // as numbers. An empty stored value counts as "no update".
        if (!TextUtils.isEmpty(latestversion) &&
                VersionUtil.compareVersions(ApiConfig.getInstance().getAppVersion(), latestversion) > 0) {
            //下载完成或者 存在apk安装包
            if (VersionManager.getInstance().checkAPKDownloadCompleted() | VersionManager.getInstance().checkApkFileIsExist(getActivity())) {
                // A downloaded package leads to 1 (icon on, tapping starts the update flow) or 3
                // (icon on, tapping installs), depending on getUninatllApkInfo.
                if (!VersionManager.getInstance().getUninatllApkInfo(getActivity())) {
                    downloadStatus = 1;
                    user_item_version.setNewIcon(true);
                } else { //提示用户安装
                    downloadStatus = 3;
                    user_item_version.setNewIcon(true);
                }
            } else if (VersionManager.getInstance().getDownloadStatus() == 1) {
                //下载中
                downloadStatus = 2;
                user_item_version.setNewIcon(false);
            } else if (VersionManager.getInstance().getDownloadStatus() == 0
                    || VersionManager.getInstance().getDownloadStatus() == 3) {
                //未在下载，可以下载
                downloadStatus = 1;
                user_item_version.setNewIcon(true);
            }
        } else {
            //最新版本apk，不需要更新
            downloadStatus = 4;
        }
    }

    /**
     * The first call creates the adapter, binds it to the pager and indicator, and sets a
     * login-gated page click that opens MySalesActivity; later calls only hand the current list to
     * resetViewData.
     */
    private void setSaleResults() {
        if (saleResultsAdapter == null) {
            saleResultsAdapter = new SaleResultsAdapter(getContext());
            saleResultsAdapter.setData(saleResultsDatas);
            user_sale_results.setAdapter(saleResultsAdapter);
            user_sale_results_indicator.setViewPager(user_sale_results);
            user_sale_results_indicator.setExtraOffset(5);
            user_sale_results_indicator.setVisibility(View.VISIBLE);
            saleResultsAdapter.setOnPageClickListener(new SaleResultsAdapter.OnPageClickListener() {
                @Override
                public void onPageClick(int position) {
                    Session.startLogin(getContext(), new SessionCallback() {
                        @Override
                        public void callback(boolean flag, UserEntity entity) {
                            if (!flag) {
                                return;
                            }
                            MySalesActivity.startMe(getActivity());
                        }
                    });
                }
            });
        } else {
            saleResultsAdapter.resetViewData(saleResultsDatas);
        }
    }

    @Override
    public void onGetPersonalInfo(PerSonalSummaryModel info) {
        // The VIP level is written to UserEntityKeeper before anything else, so it is stored even
        // when the rest of the response is sparse.
        if (info != null) {
            UserEntityKeeper.writeVipLevel(info.vipLevel);
        }
        availableVirtualMoney = null;
        if (info != null && !TextUtils.isEmpty(info.availableVirtualMoney)) {
            availableVirtualMoney = info.availableVirtualMoney;
        }
        // 设置广告栏信息
        if (info != null && info.appSwitch != null) {
            // 活动开关打开且为新人时显示广告图
            if (info.appSwitch.fissionActSwitch && info.appSwitch.isNewActPeople) {
                getAdvert();
            } else {
                ivAdvert.setVisibility(View.GONE);
            }
        }
        // The size > 1 check protects the fixed index 0 and 1 writes below. For example, saleToday
        // "12.50" becomes "￥12.50", and an empty field becomes the default money placeholder
        // string.
        if (info != null && info.sumAmountVo != null && saleResultsDatas != null && saleResultsDatas.size() > 1) {
            if (!TextUtils.isEmpty(info.sumAmountVo.saleToday)) {
                saleResultsDatas.get(0).money_1 = "￥" + info.sumAmountVo.saleToday;
            } else {
                saleResultsDatas.get(0).money_1 = getResources().getString(R.string.moeny_tip_default);
            }
            if (!TextUtils.isEmpty(info.sumAmountVo.profitToday)) {
                saleResultsDatas.get(0).money_2 = "￥" + info.sumAmountVo.profitToday;
            } else {
                saleResultsDatas.get(0).money_2 = getResources().getString(R.string.moeny_tip_default);
            }
            if (!TextUtils.isEmpty(info.sumAmountVo.profitThisMonth)) {
                saleResultsDatas.get(0).money_3 = "￥" + info.sumAmountVo.profitThisMonth;
            } else {
                saleResultsDatas.get(0).money_3 = getResources().getString(R.string.moeny_tip_default);
            }

            if (!TextUtils.isEmpty(info.sumAmountVo.saleThisMonth)) {
                saleResultsDatas.get(1).money_1 = "￥" + info.sumAmountVo.saleThisMonth;
            } else {
                saleResultsDatas.get(1).money_1 = getResources().getString(R.string.moeny_tip_default);
            }
            if (!TextUtils.isEmpty(info.sumAmountVo.saleLastMonth)) {
                saleResultsDatas.get(1).money_2 = "￥" + info.sumAmountVo.saleLastMonth;
            } else {
                saleResultsDatas.get(1).money_2 = getResources().getString(R.string.moeny_tip_default);
            }
            if (!TextUtils.isEmpty(info.sumAmountVo.profitLastMonth)) {
                saleResultsDatas.get(1).money_3 = "￥" + info.sumAmountVo.profitLastMonth;
            } else {
                saleResultsDatas.get(1).money_3 = getResources().getString(R.string.moeny_tip_default);
            }
        }

        // Every figure is cleared and the text sizes restored (wallet 14, earnings 20) before the
        // new values are applied, so a shrunken size or old value from an earlier response never
        // carries over.
        user_earnings.setText("");
        user_wallet.setText("");
        user_wallet.setTextSize(14);
        user_earnings.setTextSize(20);
        user_team_total.setText("");
        user_invitation_tip.setText("");
        canInvitation = false;
        totalProfit = null;
        teamMembers = 0;
        user_number.setVisibility(View.GONE);

        if (info != null) {
            // The total profit is formatted with AppUtils.formatPrice; if the result is judged too
            // long, the earnings text drops from 20 to 16 so it fits.
            if (!TextUtils.isEmpty(info.totalProfit)) {
                totalProfit = info.totalProfit;
                String profit = AppUtils.formatPrice(info.totalProfit);
                if (AppUtils.isPriceTooLong(profit)) {
                    user_earnings.setTextSize(16);
                }
                user_earnings.setText("￥" + profit);
            }

            // The wallet chip is made visible only when a balance is present; when it is empty,
            // the visibility is left as it was, but its text was already cleared above.
            if (!TextUtils.isEmpty(info.availableVirtualMoney)) {
                user_wallet.setVisibility(View.VISIBLE);
                String availablePrice = AppUtils.formatPrice(info.availableVirtualMoney);
                if (AppUtils.isPriceTooLong(availablePrice)) {
                    user_wallet.setTextSize(12);
                }
                user_wallet.setText(String.format(getResources().getString(R.string.my_balance_tip), availablePrice));
            }

            teamMembers = info.teamMembers;
            user_team_total.setText(String.valueOf(info.teamMembers));
            // The invitation switch decides both the tip text and canInvitation, which later gates
            // the invitation click and is passed to the team screen.
            if (info.appSwitch != null && info.appSwitch.invitationSwitch) {
                canInvitation = true;
                user_invitation_tip.setText(getResources().getString(R.string.get_moeny_tip));
            } else {
                user_invitation_tip.setText(getResources().getString(R.string.get_moeny_tip_2));
            }

            if(!TextUtils.isEmpty(info.userNumber)) {
                user_number.setVisibility(View.VISIBLE);
                user_number.setText("代购编号："+info.userNumber);
            }else {
                user_number.setVisibility(View.GONE);
            }

            // The OXO tips banner follows hasOXOUploadNoTip on every response; tapping it opens
            // the same order list as the after-sale button.
            if(info.hasOXOUploadNoTip) {
                mOrderOXOTipsView.setVisibility(View.VISIBLE);
            }else {
                mOrderOXOTipsView.setVisibility(View.GONE);
            }

        } else {
            user_invitation_tip.setText(getResources().getString(R.string.get_moeny_tip_2));
        }
        // For a tutor, the mentor row replaces the version-number row (GONE frees its space);
        // otherwise the mentor row is hidden and the number row keeps its space as INVISIBLE.
        if (info != null && info.tutorInfo != null && info.tutorInfo.tutor) {

            user_item_daoshi.setVisibility(View.VISIBLE);
            user_item_version_no.setVisibility(View.GONE);
            isSignAgreement = info.tutorInfo.signAgreement;
        } else {
            isSignAgreement = false;
            user_item_daoshi.setVisibility(View.GONE);
            user_item_version_no.setVisibility(View.INVISIBLE);
        }

        // The amounts are pushed to the pager before setUserStatus runs; setUserStatus also
        // handles a null info by only stopping the timer.
        setSaleResults();
        setUserStatus(info);
    }

    @Override
    public void onGetPersonalInfoFail(String errorMsg) {
        // An empty error message falls back to the generic network-error toast.
        if (TextUtils.isEmpty(errorMsg)) {
            ToastUtils.showToast(getResources().getString(R.string.network_error));
        } else {
            ToastUtils.showToast(errorMsg);
        }
        // The level badge is removed and the header is redrawn from the session alone;
        // setUserLoginedView does not call loadData, so a failure does not trigger another
        // request.
        user_name.setCompoundDrawables(null, null, null, null);
        if (Session.isLogin()) {
            setUserLoginedView();
        } else {
            setUserNologinView();
        }
    }

    @Override
    public void onGetOrderListCount(OrderStatusModel orderStatusModel) {
        // Only the pending-pay, undelivered and delivered badges are set here. For example,
        // pendingPayCount 3 shows "3", and 0 clears the badge; a null model leaves all badges as
        // they were.
        if (orderStatusModel != null) {
            if (orderStatusModel.pendingPayCount > 0) {
                orderBtnDaizhifu.setPoint("" + orderStatusModel.pendingPayCount);
            } else {
                orderBtnDaizhifu.setPoint(null);
            }
            if (orderStatusModel.unDeliveryCount > 0) {
                orderBtnDaifaduo.setPoint("" + orderStatusModel.unDeliveryCount);
            } else {
                orderBtnDaifaduo.setPoint(null);
            }
            if (orderStatusModel.deliveriedCount > 0) {
                orderBtnYifaduo.setPoint("" + orderStatusModel.deliveriedCount);
            } else {
                orderBtnYifaduo.setPoint(null);
            }
        }
    }

    @Override
    public void onGetOrderListCountFail(String type) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy, so the subscribers below
        // receive events for the whole fragment lifetime, including while it is hidden.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {

        }
        // Records entry to the user-center page for statistics once per fragment creation.
        CpPage.enter(CpBaseDefine.PAGE_USER_CENTER);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {

        }
    }

    /**
     * Any session change (login, logout, token refresh) redraws the header and, if logged in,
     * reloads the data on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTokenChanage(SessionEvent event) {
        if (event != null) {
            resetUserView();
        }
    }

    //切换仓库时
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeWareHouse(WarehouseEvent event) {
        if (event != null) {
            setAddress();
        }
    }

    //收到下载状态信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downloadStatusEvent(DownloadMessageEvent downloadMessageEvent) {
        switch (downloadMessageEvent.getMessagetype()) {
            case "broadcast_download_apk_progress":
                downloadStatus = 2;
                break;
            case "broadcast_download_apk_complete ":
                downloadStatus = 3;
                break;
            case "broadcast_download_apk_start":
                downloadStatus = 2;
                break;
            case "broadcast_download_apk_error ":
                downloadStatus = 1;
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Most entries are wrapped in Session.startLogin, whose callback receives flag false when
        // no login results; the target screen then does not open. IDs not listed do nothing.
        switch (v.getId()) {
            case R.id.user_earnings_btn://本月累计收益
                Session.startLogin(getContext(), new SessionCallback() {
                    @Override
                    public void callback(boolean flag, UserEntity entity) {
                        if (!flag) {
                            return;
                        }
                        ProfitMonthSummaryActivity.startMe(getActivity());
                    }
                });
                break;
            case R.id.user_team_btn://我的团队
                Session.startLogin(getContext(), new SessionCallback() {
                    @Override
                    public void callback(boolean flag, UserEntity entity) {
                        if (!flag) {
                            return;
                        }
                        // canInvitation is read when the callback runs, so it reflects the latest
                        // profile response at that moment.
                        MyTeamActivity.startMe(getActivity(), canInvitation);
                    }
                });
                break;
            case R.id.user_invitation_btn://邀请奖励
                Session.startLogin(getContext(), new SessionCallback() {
                    @Override
                    public void callback(boolean flag, UserEntity entity) {
                        if (!flag) {
                            return;
                        }
                        // If the invitation switch was off, a tap after login does nothing.
                        if (canInvitation) {
                            RewardInvitationActivity.startMe(getActivity());
                        }

                    }
                });
                break;
            case R.id.order_btn_daizhifu://待支付
                Session.startLogin(getContext(), new SessionCallback() {
                    @Override
                    public void callback(boolean flag, UserEntity entity) {
                        if (!flag) {
                            return;
                        }
                        OrderListActivity.startMe(getActivity(), OrderType.UnPay);
                    }
                });
                break;
            case R.id.order_btn_daifahuo://待发货
                Session.startLogin(getContext(), new SessionCallback() {
                    @Override
                    public void callback(boolean flag, UserEntity entity) {
                        if (!flag) {
                            return;
                        }
                        OrderListActivity.startMe(getActivity(), OrderType.UnDeliver);
                    }
                });
                break;
            case R.id.order_btn_finished://已完成订单
                Session.startLogin(getContext(), new SessionCallback() {
                    @Override
                    public void callback(boolean flag, UserEntity entity) {
                        if (!flag) {
                            return;
                        }
                        OrderListActivity.startMe(getActivity(), OrderType.Finished);
                    }
                });
                break;
            case R.id.order_btn_yifahuo://已发货
                Session.startLogin(getContext(), new SessionCallback() {
                    @Override
                    public void callback(boolean flag, UserEntity entity) {
                        if (!flag) {
                            return;
                        }
                        OrderListActivity.startMe(getActivity(), OrderType.Deliver);
                    }
                });
                break;
            // The after-sale button and the OXO tips banner both open the post order list.
            case R.id.order_btn_after://邮寄件订单
            case R.id.order_oxo_return_tips_layout:
                Session.startLogin(getContext(), new SessionCallback() {
                    @Override
                    public void callback(boolean flag, UserEntity entity) {
                        if (!flag) {
                            return;
                        }
                        OrderListActivity.startMe(getActivity(), OrderType.Post);
                    }
                });
                break;
            case R.id.order_all_btn: //全部订单
                Session.startLogin(getActivity(), new SessionCallback() {
                    @Override
                    public void callback(boolean flag, UserEntity entity) {
                        if (!flag) {
                            return;
                        }
                        OrderListActivity.startMe(getActivity(), OrderType.All);
                    }
                });

                break;
            case R.id.user_sale_container:
                Session.startLogin(getContext(), new SessionCallback() {
                    @Override
                    public void callback(boolean flag, UserEntity entity) {
                        if (!flag) {
                            return;
                        }
                        MySalesActivity.startMe(getActivity());
                    }
                });
                break;
            // The version row does not require login; its behaviour depends entirely on
            // downloadStatus.
            case R.id.user_item_version://版本更新
                checkNewVersion();
                break;
            case R.id.user_item_daoshi:
                Session.startLogin(getContext(), new SessionCallback() {
                    @Override
                    public void callback(boolean flag, UserEntity entity) {
                        if (!flag) {
                            return;
                        }
                        // A mentor who has signed the agreement sees the agreement screen;
                        // otherwise the rights screen opens.
                        if (isSignAgreement) {
                            MentorAgreementActivity.startMe(getActivity());
                        } else {
                            MentorRightsActivity.startMe(getActivity());
                        }
                    }
                });

                break;
            // Opens warehouse selection without requiring login.
            case R.id.address_btn:
                WarehouseAcitivity.startMe(getActivity(), false);
                break;
            // Logged-in users get the member-benefits web page plus a statistics page entry;
            // others are sent to the login screen.
            case R.id.user_info_container:
                if (Session.isLogin()) {
                    String vip_levle_url = "https://www.mall.example/a/4R_bbNkGiNaqPtOGqoqNzA?mst_id=5934352";
                    CommonWebActivity.startCommonWebActivity(getActivity(), vip_levle_url, "会员权益");
                    CpPage.enter(CpBaseDefine.PAGE_MEMBER_LEVEL);
                } else {
                    LoginActivity.startMe(getActivity());
                }
                break;
            case R.id.user_item_loginout://退出登录
                // The scroll view is returned to the top before the session ends, so the
                // logged-out header is in view.
                final ScrollView layout2 = (ScrollView) findViewById(R.id.user_root_view);
                layout2.scrollTo(0, 0);
                Session.logout();
                break;
            case R.id.user_item_login://登录
                // The login screen opens only when no session exists, so tapping again while
                // logged in does nothing.
                if (!Session.isLogin()) {
                    LoginActivity.startMe(getActivity());
                }
                break;
            case R.id.user_item_wallet:
                Session.startLogin(getActivity(), new SessionCallback() {
                    @Override
                    public void callback(boolean flag, UserEntity entity) {
                        if (flag) {
                            MyCoinsActivity.startMe(getActivity());
                        }
                    }
                });
                break;
            case R.id.user_item_kefu://客服中心
                // Customer service opens only when the startup switch is on. Before opening, it
                // stores source page 1 in preferences and passes page_type "1"; when the switch is
                // off, a long toast says the function is unavailable.
                if (StartupConfiguration.acsSwitch()) {
                    Session.startLogin(getActivity(), new SessionCallback() {
                        @Override
                        public void callback(boolean flag, UserEntity entity) {
                            if (flag) {
                                Intent intent = new Intent(getActivity(), AcsServiceMainActivity.class);
                                intent.putExtra("page_type", "1");
                                SharePreferencesUtil.saveInt("cih_source_page", 1);
                                startActivity(intent);
                            }
                        }
                    });
                } else {
                    Toast.makeText(getActivity(), R.string.function_not_open, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.user_item_brand://商品收藏
                Session.startLogin(getActivity(), new SessionCallback() {
                    @Override
                    public void callback(boolean flag, UserEntity entity) {
                        if (!flag) {
                            return;
                        }
                        MyFavoriteActivity.startMe(getActivity());
                    }
                });
                break;
            case R.id.user_item_address://收货地址
                Session.startLogin(getActivity(), new SessionCallback() {
                    @Override
                    public void callback(boolean flag, UserEntity entity) {
                        if (!flag) {
                            return;
                        }
                        AddressManagerActivity.startMe(getActivity());
                    }
                });
                break;
            // Opens the share configuration screen without requiring login.
            case R.id.user_item_share://邀请有礼
                ShareConfigActivity.startMe(getActivity());
                break;
            case R.id.user_item_about_us://关于我们
                // The about page opens in the common web screen titled with the app name, and the
                // page visit is recorded.
                String urlNew = "https://www.mall.example/a/BSZxPX6Xcfz3ymKqvWax2w?mst_id=5934300";
                CommonWebActivity.startCommonWebActivity(getActivity(), urlNew, getString(R.string.app_name));
                CpPage.enter(CpBaseDefine.PAGE_APP_ABOUT);
                break;
            case R.id.iv_header:
                jumpToNewPlanActivity();
                break;

        }
    }

    /**
     * The new-version icon is cleared on every tap, whatever happens next; a downloadStatus
     * outside 1 to 4 (such as the initial 0) does nothing further.
     */
    private void checkNewVersion() {
        user_item_version.setNewIcon(false);

        switch (downloadStatus) {
            case 4://无新版本
                ToastUtils.showLongToast(getString(R.string.is_latest_version));
                break;
            case 2: //正在下载
                ToastUtils.showLongToast(getString(R.string.waiting_downloading_new_version));
                break;
            case 1://开始下载
                updateDownloadNewVersion();
                break;
            case 3: //下载完成，等待安装
                installApk();
                break;
        }

    }

    /**
     * Installation is handed to VersionManager only when it reports that a new-version package
     * exists; otherwise the tap has no visible effect.
     */
    private void installApk() {
        if (VersionManager.getInstance().existNewVersionApk()) {
            VersionManager.getInstance().installApk();
        }
    }

    /**
     * The online-update event is recorded before VersionManager starts the update flow for this
     * screen.
     */
    private void updateDownloadNewVersion() {
        CpEvent.trig(CpBaseDefine.EVENT_ONLINE_UPDATE);
        VersionManager.getInstance().updateVersionForPersonCenter(getActivity());
    }

    /**
     * Public, and it returns early while address_text is still unbound, so it can be called before
     * initView. The city name is preferred, and the province name is the fallback when the city is
     * empty.
     */
    public void setAddress() {
        if (address_text == null) {
            return;
        }
        String address = "";
        if (!TextUtils.isEmpty(WareHouse.getCityName(getContext()))) {
            address = WareHouse.getCityName(getContext());
        } else {
            address = WareHouse.getProvinceName(getContext());
        }


        address_text.setText(address);

    }


    /**
     * The countdown is stopped on every call, including for a null model, so only the VIP-level
     * branch below restarts it.
     */
    private void setUserStatus(PerSonalSummaryModel model) {
        if (user_header_sale_timer != null) {
            user_header_sale_timer.onStop();
        }
        if (model == null) {
            return;
        }

        // The mentor badge next to the name needs both tutor status and a signed agreement.
        if (model.tutorInfo != null && model.tutorInfo.tutor && model.tutorInfo.signAgreement) {
            user_daoshi.setVisibility(View.VISIBLE);
        } else {
            user_daoshi.setVisibility(View.GONE);
        }

        switch (model.vipLevel) {
            case USER_LEVEL_NORMAL:

                user_header_timer_container.setVisibility(View.VISIBLE);

                // The window is 30 days: 30L*24*60*60*1000 = 2,592,000,000 ms, and the L keeps
                // this in long arithmetic because it exceeds the int maximum of 2,147,483,647. For
                // example, if vipLevelCalTime was 10 days ago (864,000,000 ms), the timer starts
                // at 1,728,000,000 ms; a past deadline or missing time starts it at 0.
                if (model != null && model.vipLevelCalTime > 0) {
                    //计算剩余时间
                    long left_time = 30L * 24 * 60 * 60 * 1000 - (ParametersUtils.getExactlyCurrentTime() - model.vipLevelCalTime);
                    if (left_time > 0) {
                        user_header_sale_timer.start(left_time);
                    } else {
                        user_header_sale_timer.start(0);
                    }
                } else {
                    user_header_sale_timer.start(0);
                }

                // setCompoundDrawables uses the drawable's existing bounds, so setBounds to the
                // intrinsic minimum size must come first, or the badge would have no size; it sits
                // to the right of the name with 4dp padding.
                Drawable drawable3 = getContext().getResources().getDrawable(R.mipmap.member_vip);
                drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
                user_name.setCompoundDrawablePadding(AndroidUtils.dip2px(getContext(), 4));
                user_name.setCompoundDrawables(null, null, drawable3, null);

                break;
            case USER_LEVEL_VIP:
            case USER_LEVEL_OPERATOR:
                if (model.vipLevel == USER_LEVEL_OPERATOR) {//运营商

                    Drawable drawable = getContext().getResources().getDrawable(R.mipmap.member_yunying);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    user_name.setCompoundDrawablePadding(AndroidUtils.dip2px(getContext(), 4));
                    user_name.setCompoundDrawables(null, null, drawable, null);
                } else {   //代购
                    Drawable drawable = getContext().getResources().getDrawable(R.mipmap.member_vip2);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    user_name.setCompoundDrawablePadding(AndroidUtils.dip2px(getContext(), 4));
                    user_name.setCompoundDrawables(null, null, drawable, null);
                }
                // VIP and operator accounts have no countdown, so the timer container is hidden
                // for both.
                user_header_timer_container.setVisibility(View.GONE);

                break;
        }

        // Falls back to the default level text when the server sends none.
        if (model != null && !TextUtils.isEmpty(model.userLevelInfo)) {
            user_normal_tips1.setText(model.userLevelInfo);
        } else {
            user_normal_tips1.setText(R.string.user_level_info_default);
        }
    }

    private void getAdvert() {
        // The presenter is created once and reused for later advert requests.
        if (mAdvertPresenter == null) {
            mAdvertPresenter = new AdvertPresenter(getActivity());
        }

        ADParam adParam = new ADParam();
        adParam.warehouse = BaseConfig.WAREHOUSE;
        // The advert request uses a fixed zone ID together with the current warehouse from
        // BaseConfig.
        adParam.zoneId = "1074";
        mAdvertPresenter.getAdverts(adParam, new IAdvertView() {
            @Override
            public void getAdvertSuccess(ArrayList<AdvertModel> adverts) {
                // Only the first advert's image is shown; the whole list is kept so the click
                // handler can choose a link from it.
                if (adverts.size() > 0) {
                    ivAdvert.setVisibility(View.VISIBLE);
                    mAdvertItems = adverts;
                    String adUrl = mAdvertItems.get(0).adImageUrl;
                    GlideUtils.loadImage(getActivity(), adUrl, R.color.white, ivAdvert);

                } else {
                    ivAdvert.setVisibility(View.GONE);
                }
            }

            @Override
            public void getAdvertFails() {
                ivAdvert.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fades the status-bar placeholder with scroll. For example, with statusBarH 72 and y 36, the
     * alpha is 36/72*128 = 64. Once y passes 72 it is capped at 128 (about half opaque), and y of
     * 0 or less gives 0.
     */
    private void changeBarStatus(int y) {
        statusBar.setVisibility(View.VISIBLE);
        if (y > 0) {
            int precent = (int) (((float) y / (float) statusBarH) * 128);
            if (y > statusBarH) {
                precent = 128;
            }
            statusBar.getBackground().setAlpha(precent);
        } else {
            statusBar.getBackground().setAlpha(0);
        }
    }

    /**
     * With exactly one advert the link comes from index 0; with two or more it comes from index 1.
     * With none, or before any advert loaded, an empty string is passed as advert_url.
     */
    private void jumpToNewPlanActivity() {
        Intent intent = new Intent(getActivity(), GrowthRewardActivity.class);
        String adUrl = "";
        if (mAdvertItems != null) {
            int imageCount = mAdvertItems.size();
            if (imageCount > 0 && imageCount <= 1) {
                adUrl = mAdvertItems.get(0).adInfo;
            } else if (imageCount > 1) {
                adUrl = mAdvertItems.get(1).adInfo;
            }
        }
        intent.putExtra("advert_url", adUrl);
        startActivity(intent);
    }

    /**
     * Switching to this tab refreshes the login view and data.
     */
    @Override
    protected void onTabChanged() {
        super.onTabChanged();
        resetUserView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes only when the fragment is attached and not hidden, so a resumed host activity
        // does not reload this tab while another tab is showing.
        if (isAdded() && !isHidden()) {
            resetUserView();
        }
    }
}
