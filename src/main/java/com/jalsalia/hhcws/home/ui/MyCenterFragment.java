/*
 * Builds the user-centre tab as a personalized recommendation list whose header holds the profile
 * header, sales summary pager, earnings/team/invitation row, order-status buttons, tool grid and
 * store entries. Data arrives through presenter callbacks (personal summary, order counts, common
 * config, adverts, startup version info) that write into the header widgets and into fields such
 * as canInvitation, mCommonConf, mAdvertItems and downloadStatus, which later taps read.
 * resetUserView is the central refresh: onResume, onTabChanged and session events call it to
 * switch between the logged-in and logged-out layouts and to re-request data. EventBus
 * registration in onCreate and onDestroy delivers session, warehouse, download and
 * recommend-setting events on the main thread. Most tap handlers wrap navigation in
 * Session.startLogin, and the target opens only when the callback's code is true.
 */
package com.jalsalia.hhcws.home.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.synerel.common.api.ApiConfig;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.base.utils.SharePreferencesUtil;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.cordova.ui.CommonWebActivity;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.acs.activity.AcsServiceMainActivity;
import com.jalsalia.hhcws.address.activity.AddressManagerActivity;
import com.jalsalia.hhcws.favorite.activity.MyFavoriteActivity;
import com.jalsalia.hhcws.home.AdDispatchManager;
import com.jalsalia.hhcws.home.adapter.MyCenterSummaryAdapter;
import com.jalsalia.hhcws.home.model.ADParam;
import com.jalsalia.hhcws.home.model.AdvertModel;
import com.jalsalia.hhcws.home.widget.MyCenterGridLayout;
import com.jalsalia.hhcws.order.OrderType;
import com.jalsalia.hhcws.order.ui.OrderListActivity;
import com.jalsalia.hhcws.productlist.activity.CouponListActivity;
import com.jalsalia.hhcws.productlist.widget.PersonalizedRecommendView;
import com.jalsalia.hhcws.recommend.RecommendSettingChangeEvent;
import com.jalsalia.hhcws.recommend.RecommendSettingManager;
import com.jalsalia.hhcws.recommend.model.RecommendGoodsIdsListParam;
import com.jalsalia.hhcws.session.UserEntityKeeper;
import com.jalsalia.hhcws.session.event.SessionEvent;
import com.jalsalia.hhcws.session.ui.LoginActivity;
import com.jalsalia.hhcws.startup.StartupConfiguration;
import com.jalsalia.hhcws.startup.manager.VersionManager;
import com.jalsalia.hhcws.startup.manager.VersionUtil;
import com.jalsalia.hhcws.startup.model.VersionUpdateInfo;
import com.jalsalia.hhcws.startup.presenter.StartupPresenter;
import com.jalsalia.hhcws.startup.view.IVersionView;
import com.jalsalia.hhcws.statistics.CpBaseDefine;
import com.jalsalia.hhcws.statisticsv2.CpPageV2;
import com.jalsalia.hhcws.statisticsv2.StatisticsPage;
import com.jalsalia.hhcws.store.activity.StoreActivity;
import com.jalsalia.hhcws.store.activity.StoreOpenActivity;
import com.jalsalia.hhcws.store.activity.StoreUnableActivity;
import com.jalsalia.hhcws.store.model.result.StoreSwitchResult;
import com.jalsalia.hhcws.store.presenter.StoreSwitcherPresenter;
import com.jalsalia.hhcws.store.view.IStoreSwitcherView;
import com.jalsalia.hhcws.usercenter.activity.BillCheckedActivity;
import com.jalsalia.hhcws.usercenter.activity.MarketingListActivity;
import com.jalsalia.hhcws.usercenter.activity.MentorAgreementActivity;
import com.jalsalia.hhcws.usercenter.activity.MentorRightsActivity;
import com.jalsalia.hhcws.usercenter.activity.MyProfitActivity;
import com.jalsalia.hhcws.usercenter.activity.MyTeamActivity;
import com.jalsalia.hhcws.usercenter.activity.RecommendSupplierActivity;
import com.jalsalia.hhcws.usercenter.activity.ShareConfigActivity;
import com.jalsalia.hhcws.usercenter.activity.SupplierProtocolActivity;
import com.jalsalia.hhcws.usercenter.activity.UserGrowthActivity;
import com.jalsalia.hhcws.usercenter.interfaces.IAdvertView;
import com.jalsalia.hhcws.usercenter.interfaces.IUserView;
import com.jalsalia.hhcws.usercenter.manger.StoreManager;
import com.jalsalia.hhcws.usercenter.model.CommonConf;
import com.jalsalia.hhcws.usercenter.model.OrderStatusModel;
import com.jalsalia.hhcws.usercenter.model.PerSonalSummaryModel;
import com.jalsalia.hhcws.usercenter.presenter.AdvertPresenter;
import com.jalsalia.hhcws.usercenter.presenter.CommonConfPresenter;
import com.jalsalia.hhcws.usercenter.presenter.UserCenterPresenter;
import com.jalsalia.hhcws.usercenter.ui.MyCoinsActivity;
import com.jalsalia.hhcws.usercenter.ui.MySalesActivity;
import com.jalsalia.hhcws.usercenter.ui.RewardInvitationActivity;
import com.jalsalia.hhcws.usercenter.view.ICommonConfView;
import com.jalsalia.hhcws.usercenter.view.OrderButtonView;
import com.jalsalia.hhcws.utils.AppUtils;
import com.jalsalia.hhcws.version.DownloadMessageEvent;
import com.jalsalia.hhcws.warehouse.event.WarehouseEvent;
import com.jalsalia.hhcws.warehouse.ui.WarehouseAcitivity;
import com.jalsalia.hhcws.warehouse.util.WareHouse;
import com.jalsalia.hhcws.widget.CirclePageIndicator;
import com.jalsalia.hhcws.widget.guide.NewbieGuide;
import com.jalsalia.hhcws.widget.guide.core.Controller;
import com.jalsalia.hhcws.widget.guide.listener.OnGuideChangedListener;
import com.jalsalia.hhcws.widget.guide.model.GuidePage;
import com.jalsalia.hhcws.widget.guide.model.HighLight;
import com.jalsalia.hhcws.widget.guide.model.HighlightOptions;
import com.jalsalia.hhcws.widget.guide.model.RelativeGuide;
import com.jalsalia.statistics.CpEvent;
import com.jalsalia.statistics.CpPage;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的模块主页面
 *
 */
@StatisticsPage(value = CpPageV2.user)
public class MyCenterFragment extends MainTabFragment implements View.OnClickListener, IUserView,
        IVersionView {

    /**
     * Grid of tool entries whose flags (bill, store info, supplier, recommend, coupon count,
     * new-version icon) are switched by the login state, the personal summary and the common
     * config.
     */
    private MyCenterGridLayout mItemGridLayout;
    private View user_sale_container;
    private ImageView ivAdvert;
    private MyCenterSummaryAdapter mSummaryAdapter;
    private TextView user_team_total;
    private TextView user_invitation_tip;
    private OrderButtonView orderBtnDaizhifu;
    private OrderButtonView orderBtnDaifaduo;
    private OrderButtonView orderBtnShouhou;
    private OrderButtonView orderBtnYiwancheng;
    private OrderButtonView orderBtnYifaduo;
    private TextView user_number;
    private TextView user_normal_tips1;
    private TextView user_no_login_tips;
    private View statusBar;
    private View user_store_layout;
    private TextView address_text;
    /**
     * Status-bar height in pixels, set in initView; it is both the fake bar's height and the
     * scroll distance over which changeBarStatus ramps the bar alpha from 0 to 128.
     */
    private int statusBarH;
    private TextView user_name;
    private ImageView user_avatar;
    private TextView user_earnings;
    private TextView user_wallet;
    private View user_earnings_layout;
    private UserCenterPresenter presenter;
    /**
     * Last non-empty advert list from getAdvert; only element 0 is shown and dispatched on tap.
     */
    private ArrayList<AdvertModel> mAdvertItems;
    /**
     * Code read by checkNewVersion: 4 shows the up-to-date toast, 1 starts a download, 2 shows the
     * downloading toast, 3 installs. Its initial 0 matches no case, so a tap on the version entry
     * does nothing until initStartupInfo, updateVersion or a download event sets it.
     */
    private int downloadStatus;

    private PersonalizedRecommendView mPersonalizedRecyclerView;
    private ViewPager user_sale_results;
    private CirclePageIndicator user_sale_results_indicator;
    /**
     * Reset to false at the start of each onGetPersonalInfo and set true only when the summary's
     * appSwitch.invitationSwitch is on; clickTeam and clickInvitation read it.
     */
    private boolean canInvitation;//是否允许邀请有奖
    private AdvertPresenter mAdvertPresenter;
    private View mOrderOXOTipsView;
    /**
     * Both view-state setters clear it, and clickSDAgreement branches on it to choose between the
     * agreement and rights pages.
     */
    private boolean isSignAgreement;// 是否签署了推手协议
    /**
     * Filled asynchronously by getCommonConf; the callback stores whatever it receives, null
     * included, and clickTps reads its thirdChannel.
     */
    private CommonConf mCommonConf;

    /**
     * Header row that the signup guide highlights; it must be assigned before initSignupGuide
     * builds the guide page.
     */
    private View mUserHeaderGuildView;
    /**
     * True while the signup guide overlay is on screen; kept in sync by the guide listener and
     * read by isNeedDoSomethingByBack.
     */
    private boolean mIsShowGuide;
    private Controller mGuideController;

    /**
     * Creates the fragment with an empty argument Bundle; nothing in this class reads the
     * arguments.
     */
    public static MyCenterFragment newInstance() {
        Bundle args = new Bundle();
        MyCenterFragment fragment = new MyCenterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_new_user_center_layout;
    }

    /**
     * Runs before initData, so every widget field and the summary adapter exist by the time data
     * callbacks arrive.
     */
    @Override
    protected void initView(View view) {
        // Without an Activity the status height cannot be measured, so the whole view setup is
        // skipped and the widget fields stay null.
        if (getActivity() == null) {
            return;
        }
        statusBarH = AndroidUtils.getStatusHeight(getActivity());
        // The fake status-bar view gets exactly the status-bar height so that changeBarStatus can
        // fade its background over the real bar.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, statusBarH);
        statusBar = view.findViewById(R.id.bake_bar_view);
        statusBar.setLayoutParams(params);

        mPersonalizedRecyclerView = view.findViewById(R.id.user_personalize_view);
        mPersonalizedRecyclerView.setNewVersion(true);
        // The header is inflated without a parent and added as a list header, so all user-centre
        // widgets scroll with the recommendations; the lookups below therefore search rootView,
        // not view.
        View rootView = LayoutInflater.from(view.getContext()).inflate(R.layout.include_mycenter_content_header, null);
        mPersonalizedRecyclerView.addHeaderView(rootView);
        mPersonalizedRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // As the header scrolls up, its Y turns negative and 10 - y grows; for example y =
                // -30 gives 40, which becomes the height argument of changeBarStatus.
                changeBarStatus(((int) Math.abs(10 - rootView.getY())));
            }
        });
        //距离顶部状态栏
        LinearLayout bodyView = rootView.findViewById(R.id.body_view);       //需要处理间距的区域
        // The cast requires body_view to sit in a RelativeLayout; the top margin pushes the
        // content below the translucent status bar.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bodyView.getLayoutParams();
        layoutParams.topMargin = AndroidUtils.getStatusBarHeight(getContext());
        bodyView.setLayoutParams(layoutParams);
        ivAdvert = (ImageView) rootView.findViewById(R.id.iv_header);
        ivAdvert.setOnClickListener(this);
        // These initialisers all search the inflated header; initSaleResultsView creates the
        // summary adapter that onGetPersonalInfo later updates.
        initHeaderView(rootView);
        initSaleResultsView(rootView);
        initMyInfoView(rootView);
        initItemView(rootView);
        initOrderView(rootView);
        initStoreView(rootView);
        initEarningsView(rootView);
        initListener(rootView);
    }

    /**
     * Wires the address button, avatar, user-info area and settings icon to onClick, and stores
     * the name, tips and number views that the view-state setters toggle.
     */
    private void initHeaderView(View view) {
        View timerContainer = view.findViewById(R.id.user_header_timer_container);
        // The timer container is always hidden here.
        timerContainer.setVisibility(View.GONE);
        mUserHeaderGuildView = view.findViewById(R.id.user_header_rl_layout);
        view.findViewById(R.id.address_btn).setOnClickListener(this);
        address_text = (TextView) view.findViewById(R.id.address_text);
        user_name = (TextView) view.findViewById(R.id.user_name);
        user_avatar = (ImageView) view.findViewById(R.id.user_avatar);
        user_avatar.setOnClickListener(this);
        user_no_login_tips = (TextView) view.findViewById(R.id.user_no_login_tips);
        user_normal_tips1 = (TextView) view.findViewById(R.id.user_normal_tips1);
        view.findViewById(R.id.user_info_container).setOnClickListener(this);
        user_number = (TextView) view.findViewById(R.id.user_number);
        view.findViewById(R.id.icon_setting).setOnClickListener(this);
        // Runs last because the guide highlights mUserHeaderGuildView, which is assigned above.
        initSignupGuide(view);
    }

    /**
     * Builds the one-page signup guide over the header arrow and header row, then tries to show it
     * at once.
     */
    private void initSignupGuide(View view) {
        if (getActivity() == null) {
            return;
        }

        ImageView arrow = view.findViewById(R.id.user_header_arrow);
        // The signup layout is placed relative to the arrow highlight through these options.
        RelativeGuide relativeGuide = new RelativeGuide(R.layout.layout_guide_signup, 3, -10);
        HighlightOptions options = new HighlightOptions.Builder().setRelativeGuide(relativeGuide).build();

        // Two highlights: the arrow, and a rounded rectangle with a 50 dp corner around the header
        // row, widened by the negative 15/14 dp insets. Tapping the guide starts login, and the
        // login callback opens the growth page.
        GuidePage page = GuidePage.newInstance()
                .addHighLightWithOptions(arrow, options)
                .setOnGuideClickListener(v -> Session.startLogin(getActivity(), (code, loginEntity) -> UserGrowthActivity.startMe(getActivity())))
                .addHighLight(mUserHeaderGuildView, HighLight.Shape.ROUND_RECTANGLE, AndroidUtils.dip2px(getActivity(), 50),
                        -AndroidUtils.dip2px(getActivity(), 15),
                        -AndroidUtils.dip2px(getActivity(), 14),
                        -AndroidUtils.dip2px(getActivity(), 14),
                        -AndroidUtils.dip2px(getActivity(), 14), null);
        // The listener keeps mIsShowGuide in step with the overlay so that a back press can remove
        // it.
        mGuideController = NewbieGuide.with(this)
                .setLabel("guide_signup")
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {
                        mIsShowGuide = true;
                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        mIsShowGuide = false;
                    }
                })
                .addGuidePage(page)
                .build();

        showSignupGuide();
    }

    private void showSignupGuide() {
        // The guide appears at most once per stored preference: the flag is written true right
        // after the first show. It also requires the running app version string to equal "2.2.0".
        boolean isShow = SharePreferencesUtil.getBoolean("pref_show_signup_guide", false);
        String version = ApiConfig.getInstance().getAppVersion();
        if (!isShow && "2.2.0".equals(version)) {
            if (mGuideController != null) {
                mGuideController.show();
                // Set directly as well as by the listener, so back handling works even before
                // onShowed fires.
                mIsShowGuide = true;
                SharePreferencesUtil.saveBoolean("pref_show_signup_guide", true);
            }
        }
    }

    /**
     * The sales container is kept in a field because the view-state setters hide it when logged
     * out and show it when logged in.
     */
    private void initSaleResultsView(View view) {
        user_sale_container = view.findViewById(R.id.user_sale_container);
        view.findViewById(R.id.user_sale_container).setOnClickListener(this);
        user_sale_results = (ViewPager) view.findViewById(R.id.user_sale_results);
        user_sale_results_indicator = (CirclePageIndicator) view.findViewById(R.id.user_sale_results_indicator);
        initSalesSummaryView();
    }

    @Override
    public boolean isNeedDoSomethingByBack() {
        if (mGuideController != null && mIsShowGuide) {
            return true;
        }
        return super.isNeedDoSomethingByBack();
    }

    @Override
    public void onKeyBackPressed() {
        if (mGuideController != null) {
            mIsShowGuide = false;
            mGuideController.remove();
        }
    }

    private void initMyInfoView(View view) {
        user_earnings = (TextView) view.findViewById(R.id.user_earnings);
        user_wallet = (TextView) view.findViewById(R.id.user_wallet);
        //背景半透明
        user_wallet.getBackground().setAlpha(102);
        user_team_total = (TextView) view.findViewById(R.id.user_team_total);
        user_invitation_tip = (TextView) view.findViewById(R.id.user_invitation_tip);
        view.findViewById(R.id.user_earnings_btn).setOnClickListener(this);
        view.findViewById(R.id.user_team_btn).setOnClickListener(this);
        view.findViewById(R.id.user_invitation_btn).setOnClickListener(this);

    }

    /**
     * Five status buttons plus "all orders"; onGetOrderListCount fills badges on only three of
     * them, and setUserNologinView clears all five.
     */
    private void initOrderView(View view) {
        orderBtnDaizhifu = (OrderButtonView) view.findViewById(R.id.order_btn_daizhifu);
        orderBtnDaizhifu.setOnClickListener(this);
        orderBtnDaifaduo = (OrderButtonView) view.findViewById(R.id.order_btn_daifahuo);
        orderBtnDaifaduo.setOnClickListener(this);
        orderBtnYiwancheng = (OrderButtonView) view.findViewById(R.id.order_btn_finished);
        orderBtnYiwancheng.setOnClickListener(this);
        orderBtnYifaduo = (OrderButtonView) view.findViewById(R.id.order_btn_yifahuo);
        orderBtnYifaduo.setOnClickListener(this);
        orderBtnShouhou = (OrderButtonView) view.findViewById(R.id.order_btn_after);
        orderBtnShouhou.setOnClickListener(this);
        view.findViewById(R.id.order_all_btn).setOnClickListener(this);
        // The OXO tips row is shown or hidden by onGetPersonalInfo according to hasOXOUploadNoTip.
        mOrderOXOTipsView = view.findViewById(R.id.order_oxo_return_tips_layout);
        mOrderOXOTipsView.setOnClickListener(this);
    }

    private void initItemView(View view) {
        mItemGridLayout = (MyCenterGridLayout) view.findViewById(R.id.gridlayout);
        // Maps each grid entry type to its tap handler; a type with no case here does nothing.
        mItemGridLayout.setGridItemListener(type -> {
            switch (type) {
                //常用工具
                case FAVARITE:
                    clickCollect();
                    break;
                case WALLET:
                    clickWallet();
                    break;
                case ADDRESS:
                    clickAddressV2();
                    break;
                case SHARE:
                    clickShare();
                    break;
                case SERVICE:
                    clickACS();
                    break;
                //其他
                case ABOUT:
                    clickAbout();
                    break;
                case VERSION:
                    clickUpdateVersion();
                    break;
                case GUIDER:
                    clickSDAgreement();
                    break;
                case BILL:
                    clickBill();
                    break;
                case STOREINFO:
                    clickStoreInfo();
                    break;
                case MARKETING:
                    clickMarketingTools();
                    break;
                case SUPPLIER:
                    clickTps();
                    break;
                case RECOMMEND:
                    clickRecommend();
                    break;
                case SHOPLINK:
                    clickShopLink();
                    break;
                case SETTING:
                    clickSetting();
                    break;
                case COUPON:
                    clickCoupon();
                    break;
                case FIND:
                    clickFind();
                    break;
            }
        });
    }

    /**
     * Shown when logged in and hidden when logged out by the view-state setters.
     */
    private void initStoreView(View view) {
        user_store_layout = view.findViewById(R.id.user_store_layout);
    }

    /**
     * Shown when logged in and hidden when logged out by the view-state setters.
     */
    private void initEarningsView(View view) {
        user_earnings_layout = view.findViewById(R.id.user_earnings_layout);
    }

    /**
     * Logged in: switches to the logged-in layout and fires the personal-summary, order-count and
     * config requests, whose callbacks land in the public onGet… methods. presenter is null until
     * initData, so an earlier call only changes the layout. initStartupInfo runs for both login
     * states.
     */
    private void resetUserView() {
        if (Session.isLogin()) {
            setUserLoginedView();
            if (presenter != null) {
                presenter.loadData();
                // The anonymous callbacks only forward to this fragment's public methods, which
                // hold the real UI logic.
                presenter.requestPersonalData(new IUserView.IGetPersonalInfoView() {
                    @Override
                    public void onGetPersonalInfo(PerSonalSummaryModel summaryModel) {
                        MyCenterFragment.this.onGetPersonalInfo(summaryModel);
                    }

                    @Override
                    public void onGetPersonalInfoFail(String message) {
                        MyCenterFragment.this.onGetPersonalInfoFail(message);
                    }
                });
                presenter.requestNormalOrderCount(new IUserView.IGetOrderListCountView() {
                    @Override
                    public void onGetOrderListCount(OrderStatusModel result) {
                        MyCenterFragment.this.onGetOrderListCount(result);
                    }

                    @Override
                    public void onGetOrderListCountFail(String message) {
                        MyCenterFragment.this.onGetOrderListCountFail(message);
                    }

                });
                // onTabChanged also calls getCommonConf right after resetUserView, so a tab change
                // while logged in issues the config request twice.
                getCommonConf();
            }
        } else {
            setUserNologinView();
        }
        initStartupInfo();
    }

    /**
     * The name and avatar change only when Session has non-empty values, so an empty name keeps
     * whatever the view showed before. Clears isSignAgreement and opens the bill entry.
     */
    private void setUserLoginedView() {
        user_no_login_tips.setVisibility(View.GONE);
        user_normal_tips1.setVisibility(View.VISIBLE);
        isSignAgreement = false;
        if (user_name != null && !TextUtils.isEmpty(Session.userName())) {
            user_name.setVisibility(View.VISIBLE);
            user_name.setTextColor(getResources().getColor(R.color.c_333333));
            user_name.setText(Session.userName());
        }
        if (user_avatar != null && !TextUtils.isEmpty(Session.userAvator())) {
            // Loads the avatar as a circle, with member_userpic as the placeholder.
            GlideUtils.loadCircleImage(getContext(), Session.userAvator(), R.mipmap.member_userpic, user_avatar);
        }
        user_earnings_layout.setVisibility(View.VISIBLE);
        user_store_layout.setVisibility(View.VISIBLE);
        user_sale_container.setVisibility(View.VISIBLE);
        user_number.setVisibility(View.VISIBLE);
        mItemGridLayout.setOpenBill(true);
    }

    /**
     * Puts the header into the logged-out state: clears all five order badges, resets earnings to
     * the default string and team to "0", closes every grid flag, restores the default avatar, and
     * hides the earnings, store, sales and number views.
     */
    private void setUserNologinView() {
        user_no_login_tips.setVisibility(View.VISIBLE);
        user_normal_tips1.setVisibility(View.GONE);
        orderBtnDaizhifu.setPoint(null);
        orderBtnDaifaduo.setPoint(null);
        orderBtnYiwancheng.setPoint(null);
        orderBtnYifaduo.setPoint(null);
        orderBtnShouhou.setPoint(null);
        user_wallet.setVisibility(View.GONE);
        user_earnings.setText(getContext().getResources().getString(R.string.moeny_tip_default));
        user_team_total.setText(String.valueOf(0));
        isSignAgreement = false;
        mItemGridLayout.setSupplierOpen(false);
        mItemGridLayout.setRecommendOpen(false);
        mItemGridLayout.setCouponCount(0);
        mItemGridLayout.setOpenBill(false);
        mItemGridLayout.setStoreInfo(false);
        // Removes the VIP badge that setUserStatus attached to the name.
        user_name.setCompoundDrawables(null, null, null, null);
        user_avatar.setImageResource(R.mipmap.member_userpic);
        user_name.setVisibility(View.VISIBLE);
        user_name.setText("登录/注册");
        user_name.setTextColor(getResources().getColor(R.color.c_333333));
        user_earnings_layout.setVisibility(View.GONE);
        user_store_layout.setVisibility(View.GONE);
        user_sale_container.setVisibility(View.GONE);
        user_number.setVisibility(View.GONE);
    }

    /**
     * Sets the VIP badge to the right of the name and the level tip below it; a null result
     * changes nothing.
     */
    private void setUserStatus(PerSonalSummaryModel result) {
        if (result != null) {
            user_name.setCompoundDrawablePadding(AndroidUtils.dip2px(getActivity(), 4));
            // Level 0 gets ic_vip_0 and levels 1–3 get their matching icon; any other nonzero
            // level, for example 5 or -1, keeps the ic_vip_1 default chosen on the next branch.
            if (result.vipLevel == 0) {
                Drawable img_off = getResources().getDrawable(R.mipmap.ic_vip_0);
                // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
                // drawable's minimum size first.
                img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight());
                user_name.setCompoundDrawables(null, null, img_off, null);
            } else {
                Drawable img_off = getResources().getDrawable(R.mipmap.ic_vip_1);
                if (result.vipLevel == 1) {
                    img_off = getResources().getDrawable(R.mipmap.ic_vip_1);
                } else if (result.vipLevel == 2) {
                    img_off = getResources().getDrawable(R.mipmap.ic_vip_2);
                } else if (result.vipLevel == 3) {
                    img_off = getResources().getDrawable(R.mipmap.ic_vip_3);
                }
                img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight());
                user_name.setCompoundDrawables(null, null, img_off, null);
            }

            // An empty level text falls back to the default resource string.
            if (!TextUtils.isEmpty(result.userLevelInfo)) {
                user_normal_tips1.setText(result.userLevelInfo);
            } else {
                user_normal_tips1.setText(R.string.user_level_info_default);
            }
        }
    }

    //获取广告
    private void getAdvert() {
        // Created lazily and reused for later advert requests.
        if (mAdvertPresenter == null) {
            mAdvertPresenter = new AdvertPresenter(getActivity());
        }
        ADParam adward = new ADParam();
        adward.warehouse = BaseConfig.WAREHOUSE;
        //我的页面广告位编码
        adward.zoneId = "2009";
        // The callback reads items.size() directly, so it must receive a non-null list; an empty
        // list or a failure hides the advert image.
        mAdvertPresenter.getAdverts(adward, new IAdvertView.SingleAdvertView() {
            @Override
            public void getAdvertSuccess(ArrayList<AdvertModel> items) {
                if (items.size() > 0) {
                    ivAdvert.setVisibility(View.VISIBLE);
                    mAdvertItems = items;
                    // Only the first advert's image is loaded, with no scale type and no
                    // placeholder resource.
                    GlideUtils.loadImageNoneScaleType(getActivity(), mAdvertItems.get(0).adImageUrl,
                            0, ivAdvert, null);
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
     * Runs only when logged in and creates a new presenter for each call. A missing thirdChannel
     * or thirdChannelIntroduce section leaves that grid flag as it was. Otherwise a value of
     * exactly 1 opens the entry, and any other value such as 0 or 2 closes it.
     */
    private void getCommonConf() {
        if (Session.isLogin()) {
            CommonConfPresenter mPresenter = new CommonConfPresenter(getActivity());
            mPresenter.getCommonConf(new ICommonConfView() {
                @Override
                public void getCommonConf(CommonConf res) {
                    mCommonConf = res;
                    if (mCommonConf != null && mCommonConf.thirdChannel != null) {
                        mItemGridLayout.setSupplierOpen(mCommonConf.thirdChannel.showThirdChannel == 1);
                    }
                    if (mCommonConf != null && mCommonConf.thirdChannelIntroduce != null) {
                        mItemGridLayout.setRecommendOpen(mCommonConf.thirdChannelIntroduce.showIntroduce == 1);
                    }

                }
            });
        }
    }

    /**
     * 初始化监听事件
     *
     * @param view
     */
    protected void initListener(View view) {
        // The mini-store entry opens its activity with no login or state check.
        view.findViewById(R.id.store_mini_iv).setOnClickListener(v -> StoreTabHolderActivity.startMe(getActivity()));

        // The cached StoreManager flag, written by onGetPersonalInfo, skips the network round
        // trip. Otherwise the server decides between the store page, the open-store page and the
        // unavailable page, and a null result only dismisses the dialog.
        view.findViewById(R.id.store_h5_iv).setOnClickListener(v -> {
            if (StoreManager.getInstance().getOpenedStore()) {
                StoreActivity.startMe(getActivity());
            } else {
                SimpleProgressDialog.show(getActivity());
                StoreSwitcherPresenter ssp = new StoreSwitcherPresenter(getActivity());
                ssp.requestStoreSwitcher(new IStoreSwitcherView() {
                    @Override
                    public void onCallback(StoreSwitchResult switchResult) {
                        SimpleProgressDialog.dismiss();
                        if (switchResult != null && switchResult.openedStore) {
                            StoreActivity.startMe(getActivity());
                        } else if (switchResult != null && switchResult.showStoreEntrance) {
                            StoreOpenActivity.startMe(getActivity());
                        } else if (switchResult != null) {
                            StoreUnableActivity.startMe(getActivity());
                        }
                    }

                    @Override
                    public void onException(String message) {
                        SimpleProgressDialog.dismiss();
                        // On error the dialog is dismissed and the server message is shown as a
                        // toast.
                        ToastUtils.showToast(message);
                    }
                });
            }
        });
    }

    @Override
    protected void initData(View view, Bundle savedInstanceState) {
        presenter = new UserCenterPresenter(getContext());

        setAddress();
        getAdvert();
        getCommonConf();

        // Load-more follows the recommend setting, so with the setting off the list neither
        // requests nor pages.
        mPersonalizedRecyclerView.loadMoreAble(RecommendSettingManager.isOpen());
        if (RecommendSettingManager.isOpen()) {
            mPersonalizedRecyclerView.requestData(
                    "个人中心",
                    RecommendGoodsIdsListParam.Scence.MY_CENTER
            );
        }
    }

    @Override
    protected void initListener() {

    }

    /**
     * The indicator is bound to the pager after the adapter is set, with an extra offset of 5 for
     * its dots.
     */
    private void initSalesSummaryView() {
        mSummaryAdapter = new MyCenterSummaryAdapter(getActivity());
        user_sale_results.setAdapter(mSummaryAdapter);
        user_sale_results_indicator.setViewPager(user_sale_results);
        user_sale_results_indicator.setExtraOffset(5);
        user_sale_results_indicator.setVisibility(View.VISIBLE);
    }

    private void updateSaleSummaryUi(PerSonalSummaryModel result) {
        // Receives the result unchanged, null included, so the adapter handles a missing summary
        // itself.
        mSummaryAdapter.updateUi(result);
    }

    /**
     * With cached version info, the status is reset to 4 and recomputed at once; otherwise a
     * startup request is made, and its updateVersion callback caches the info and does the same.
     * The local presenter here shadows the presenter field.
     */
    private void initStartupInfo() {
        // 已经缓存
        if (VersionManager.getInstance().getVersionUpdateInfo() != null) {
            downloadStatus = 4;
            checkVersionUpdate();
        } else {
            // 没有缓存
            StartupPresenter presenter = new StartupPresenter(getActivity());
            presenter.requestStartup(this);
        }
    }

    @Override
    public void updateVersion(VersionUpdateInfo versionUpdateInfo) {
        // Caches the info in VersionManager so the next initStartupInfo skips the request.
        VersionManager.getInstance().setVersionUpdateInfo(versionUpdateInfo);
        downloadStatus = 4;
        checkVersionUpdate();
    }

    /**
     * Clears the new-version icon first, then recomputes downloadStatus by comparing the stored
     * update version with the running one.
     */
    private void checkVersionUpdate() {
        mItemGridLayout.setNewVersionIcon(false);

        String apkversion = SharePreferencesUtil.getString("apk_update_version", "");
        // Blank or not-newer stored versions count as up to date. Parts are compared as numbers,
        // so "2.10.0" sorts above "2.9.0".
        if (TextUtils.isEmpty(apkversion) || (VersionUtil.compareVersions(ApiConfig.getInstance().getAppVersion(), apkversion) <= 0)) {
            downloadStatus = 4;
        } else {
            // The single | evaluates both VersionManager checks on each call. With a downloaded or
            // existing APK, getUninatllApkInfo decides between 1 (false) and 3 (true), and the
            // icon is shown.
            if (VersionManager.getInstance().checkAPKDownloadCompleted() | VersionManager.getInstance().checkApkFileIsExist(getActivity())) {
                if (!VersionManager.getInstance().getUninatllApkInfo(getActivity())) {
                    downloadStatus = 1;

                } else {
                    // 安装
                    downloadStatus = 3;

                }
                mItemGridLayout.setNewVersionIcon(true);
            } else {
                // Without an APK: a download status of 1 maps to 2 (downloading, no icon), and 0
                // or 3 map to 1 (upgrade, icon shown). Any other value leaves downloadStatus as
                // the caller set it, usually 4.
                if (VersionManager.getInstance().getDownloadStatus() == 1) {
                    downloadStatus = 2;
                    mItemGridLayout.setNewVersionIcon(false);
                } else if (VersionManager.getInstance().getDownloadStatus() == 0 ||
                        VersionManager.getInstance().getDownloadStatus() == 3) {
                    // 升级
                    downloadStatus = 1;
                    mItemGridLayout.setNewVersionIcon(true);
                }
            }
        }
    }

    /**
     * First resets every field to blank text and the default sizes, so values from a previous
     * account do not linger, then fills them from the result. It also caches the VIP level and the
     * store switch, sets the badge and the coupon count.
     */
    public void onGetPersonalInfo(PerSonalSummaryModel result) {
        if (result != null) {
            UserEntityKeeper.writeVipLevel(result.vipLevel);
        }
        updateSaleSummaryUi(result);
        user_earnings.setText("");
        user_wallet.setText("");
        // Default sizes are 14 sp for the wallet and 20 sp for earnings; isPriceTooLong drops them
        // to 12 and 16.
        user_wallet.setTextSize(14f);
        user_earnings.setTextSize(20f);
        user_team_total.setText("");
        user_invitation_tip.setText("");
        canInvitation = false;
        user_number.setVisibility(View.GONE);
        if (result != null) {
            if (!TextUtils.isEmpty(result.totalProfit)) {
                String saveMoney = AppUtils.formatPrice(result.totalProfit);
                if (AppUtils.isPriceTooLong(saveMoney)) {
                    user_earnings.setTextSize(16f);
                }
                // For example, a formatted profit of "12.50" shows as "¥12.50".
                user_earnings.setText("¥" + saveMoney);
            }
            // An empty balance leaves the wallet's visibility unchanged and only keeps the blanked
            // text.
            if (!TextUtils.isEmpty(result.availableVirtualMoney)) {
                user_wallet.setVisibility(View.VISIBLE);
                String money = AppUtils.formatPrice(result.availableVirtualMoney);
                if (AppUtils.isPriceTooLong(money)) {
                    user_wallet.setTextSize(12f);
                }
                user_wallet.setText(String.format(getResources().getString(R.string.my_balance_tip), money));
            }
            user_team_total.setText(String.valueOf(result.teamMembers));
            // The invitation tip text follows the same switch that sets canInvitation, and a null
            // result also gets the second tip.
            if (result.appSwitch != null && result.appSwitch.invitationSwitch) {
                canInvitation = true;
                user_invitation_tip.setText(getResources().getString(R.string.get_moeny_tip));
            } else {
                user_invitation_tip.setText(getResources().getString(R.string.get_moeny_tip_2));
            }

            if (!TextUtils.isEmpty(result.userNumber)) {
                user_number.setVisibility(View.VISIBLE);
                // The number is shown with a fixed prefix and is hidden when empty.
                user_number.setText("代购编号：" + result.userNumber);
            } else {
                user_number.setVisibility(View.GONE);
            }
            if (result.hasOXOUploadNoTip) {
                mOrderOXOTipsView.setVisibility(View.VISIBLE);
            } else {
                mOrderOXOTipsView.setVisibility(View.GONE);
            }
        } else {
            user_invitation_tip.setText(getResources().getString(R.string.get_moeny_tip_2));
        }

        // The store entry is shown only when storeInfo says to show it; a null result or missing
        // storeInfo closes it.
        mItemGridLayout.setStoreInfo(result != null && result.storeInfo != null && result.storeInfo.showStoreEntrance);
        if (result != null && result.storeInfo != null) {
            // Mirrors storeInfo into StoreManager so the store taps can use the cached flags
            // without a request.
            StoreSwitchResult result1 = new StoreSwitchResult();
            result1.showStoreEntrance = result.storeInfo.showStoreEntrance;
            result1.openedStore = result.storeInfo.openedStore;
            StoreManager.getInstance().setStoreSwitch(result1);
        }
        setUserStatus(result);
        if (result != null) {
            mItemGridLayout.setCouponCount(result.availableCouponNum);
        }
    }

    /**
     * Shows the server message or, when it is empty, the network-error string, then drops the VIP
     * badge and re-applies the layout for the current login state.
     */
    public void onGetPersonalInfoFail(String message) {
        if (TextUtils.isEmpty(message)) {
            ToastUtils.showToast(getResources().getString(R.string.network_error));
        } else {
            ToastUtils.showToast(message);
        }
        // 清理用户信息
        user_name.setCompoundDrawables(null, null, null, null);
        if (Session.isLogin()) {
            setUserLoginedView();
        } else {
            setUserNologinView();
        }
    }

    /**
     * A count above 0 becomes the badge text, and 0 or a negative count clears it. Finished and
     * after-sale are not updated here, and a null result leaves all badges as they were.
     */
    public void onGetOrderListCount(OrderStatusModel result) {
        if (result != null) {
            if (result.unpayNum > 0) {
                orderBtnDaizhifu.setPoint("" + result.unpayNum);
            } else {
                orderBtnDaizhifu.setPoint(null);
            }
            if (result.undeliverNum > 0) {
                orderBtnDaifaduo.setPoint("" + result.undeliverNum);
            } else {
                orderBtnDaifaduo.setPoint(null);
            }
            if (result.deliveredNum > 0) {
                orderBtnYifaduo.setPoint("" + result.deliveredNum);
            } else {
                orderBtnYifaduo.setPoint(null);
            }
        }
    }

    /**
     * A failed count request leaves the existing badges unchanged.
     */
    public void onGetOrderListCountFail(String message) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // EventBus throws if this subscriber is already registered; the empty catch ignores
            // that and any other registration error.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
        }

        // Records entry to the user-centre page for statistics once per fragment creation.
        CpPage.enter(CpBaseDefine.PAGE_USER_CENTER);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Unregistered only in onDestroy, so events keep arriving while the fragment exists,
            // even between view lifecycles.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTokenChanage(SessionEvent event) {
        if (event != null) {
            getAdvert();
            resetUserView();
        }
        getCommonConf();
        onRecommendSettingChangeEvent(new RecommendSettingChangeEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeWareHouse(WarehouseEvent event) {
        if (event != null) {
            setAddress();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downloadStatusEvent(DownloadMessageEvent event) {
        switch (event.getMessagetype()) {
            case "broadcast_download_apk_progress":
            case "broadcast_download_apk_start":
                downloadStatus = 2;
                break;
            case "broadcast_download_apk_error ":
                downloadStatus = 1;
                break;
            case "broadcast_download_apk_complete ":
                downloadStatus = 3;
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecommendSettingChangeEvent(RecommendSettingChangeEvent event) {
        mPersonalizedRecyclerView.clearData();

        if (RecommendSettingManager.isOpen()) {
            mPersonalizedRecyclerView.requestData(
                    "个人中心",
                    RecommendGoodsIdsListParam.Scence.MY_CENTER
            );
        } else {
            mPersonalizedRecyclerView.loadMoreAble(false);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //头部设置
            case R.id.address_btn:
                clickAddress();
                break;
            case R.id.icon_setting:
                clickShezhi();
                break;
            case R.id.user_avatar:
                clickUserHead();
                break;
            case R.id.user_info_container:
                clickUserInfo();
                break;

            //推荐
            case R.id.user_earnings_btn:
                clickMoney();
                break;
            case R.id.user_team_btn:
                clickTeam();
                break;
            case R.id.user_invitation_btn:
                clickInvitation();
                break;
            case R.id.user_sale_container:
                clickMysale();
                break;

            //订单
            case R.id.order_btn_daizhifu:
                clickDaizhifu();
                break;
            case R.id.order_btn_daifahuo:
                clickDaifahuo();
                break;
            case R.id.order_btn_finished:
                clickYiwancheng();
                break;
            case R.id.order_btn_yifahuo:
                clickYifahuo();
                break;
            case R.id.order_btn_after:
                clickShouhou();
                break;
            case R.id.order_all_btn:
                clickOrderAll();
                break;
            case R.id.order_oxo_return_tips_layout:
                clickOxo();
                break;
            //广告
            case R.id.iv_header:
                advertiseClickEvent();
                break;
        }
    }

    //点击地址设置
    private void clickAddress() {
        WarehouseAcitivity.startMe(getActivity());
    }

    //点击设置
    private void clickShezhi() {
        CommonSettingActivity.startMe(getActivity());
    }

    //点击头像
    private void clickUserHead() {
        // When already logged in, tapping the avatar does nothing.
        if (!Session.isLogin()) {
            LoginActivity.startMe(getActivity());
        }
    }

    //点击用户信息
    private void clickUserInfo() {
        // When logged in, opens the growth page and records that page entry.
        if (!Session.isLogin()) {
            LoginActivity.startMe(getActivity());
        } else {
            UserGrowthActivity.startMe(getActivity());
            CpPage.enter(CpBaseDefine.PAGE_MEMBER_LEVEL);
        }
    }

    //点击收益
    private void clickMoney() {
        // Session.startLogin reports through the callback; the boolean code gates the navigation,
        // and the same pattern repeats in the handlers below.
        Session.startLogin(getContext(), (code, loginEntity) -> {
            if (code) {
                MyProfitActivity.startMe(getActivity());
            }
        });
    }

    //点击团队
    private void clickTeam() {
        Session.startLogin(getContext(), (code, loginEntity) -> {
            if (code) {
                // Passes canInvitation, so the team page knows whether invitations are allowed.
                MyTeamActivity.startMe(getActivity(), canInvitation);
            }
        });
    }

    //点击邀请
    private void clickInvitation() {
        Session.startLogin(getContext(), (code, loginEntity) -> {
            if (code) {
                // Even after a successful login, nothing opens when canInvitation is false.
                if (canInvitation) {
                    RewardInvitationActivity.startMe(getActivity());
                }
            }
        });
    }

    //点击业绩
    private void clickMysale() {
        Session.startLogin(getContext(), (code, loginEntity) -> {
            if (code) {
                MySalesActivity.startMe(getActivity());
            }
        });
    }

    //点击待支付
    private void clickDaizhifu() {
        Session.startLogin(getContext(), (code, loginEntity) -> {
            if (code) {
                OrderListActivity.startMe(getActivity(), OrderType.UnPay);
            }
        });
    }

    // 点击待发货
    private void clickDaifahuo() {
        Session.startLogin(getContext(), (code, loginEntity) -> {
            if (code) {
                OrderListActivity.startMe(getActivity(), OrderType.UnDeliver);
            }
        });
    }

    // 点击已完成
    private void clickYiwancheng() {
        Session.startLogin(getContext(), (code, loginEntity) -> {
            if (code) {
                OrderListActivity.startMe(getActivity(), OrderType.Finished);
            }
        });
    }

    // 点击已发货
    private void clickYifahuo() {
        Session.startLogin(getContext(), (code, loginEntity) -> {
            if (code) {
                OrderListActivity.startMe(getActivity(), OrderType.Deliver);
            }
        });
    }

    // 点击售后
    private void clickShouhou() {
        Session.startLogin(getContext(), (code, loginEntity) -> {
            if (code) {
                OrderListActivity.startMe(getActivity(), OrderType.Post);
            }
        });
    }

    // 点击全部订单
    private void clickOrderAll() {
        // The order handlers differ only in the OrderType passed to the list page.
        Session.startLogin(getActivity(), (code, loginEntity) -> {
            if (code) {
                OrderListActivity.startMe(getActivity(), OrderType.All);
            }
        });
    }

    //点击我的收藏
    private void clickCollect() {
        Session.startLogin(getActivity(), (code, loginEntity) -> {
            if (code) {
                MyFavoriteActivity.startMe(getActivity());
            }
        });
    }

    //点击我的钱包
    private void clickWallet() {
        Session.startLogin(getActivity(), (code, loginEntity) -> {
            if (code) {
                MyCoinsActivity.startMe(getActivity());
            }
        });
    }

    //点击我的新地址
    private void clickAddressV2() {
        Session.startLogin(getActivity(), (code, loginEntity) -> {
            if (code) {
                AddressManagerActivity.startMe(getActivity());
            }
        });
    }

    //点击粉享任务
    private void clickShare() {
        Session.startLogin(getContext(), (code, loginEntity) -> {
            if (code) {
                ShareConfigActivity.startMe(getActivity());
            }
        });
    }

    //点击客服
    private void clickACS() {
        // The customer-service switch is checked before any login prompt, so a disabled switch
        // shows a toast and stops.
        if (!StartupConfiguration.acsSwitch()) {
            Toast.makeText(getActivity(), R.string.function_not_open, Toast.LENGTH_LONG).show();
            return;
        }
        Session.startLogin(getActivity(), (code, loginEntity) -> {
            if (code) {
                Intent intent = new Intent(getActivity(), AcsServiceMainActivity.class);
                // The page-type extra and the saved source-page preference are both written before
                // the activity starts.
                intent.putExtra("page_type", "1");
                SharePreferencesUtil.saveInt("cih_source_page", 1);
                startActivity(intent);
            }
        });
    }

    //点击关于
    private void clickAbout() {
        String url = "https://mst.shop.example/Af02P56ixN28ecLGA8gNSQ.php?wapid=mst_100031393&_src=mst&extra_banner=115031393&nova=1&nova_platform=1&mst_page_type=guide";
        // Opens a fixed web page titled with the app name and records that page entry.
        CommonWebActivity.startCommonWebActivity(getActivity(), url, getString(R.string.app_name));
        CpPage.enter(CpBaseDefine.PAGE_APP_ABOUT);
    }

    //点击检查新版本
    private void clickUpdateVersion() {
        checkNewVersion();
    }

    /**
     * 判断最新版本
     */
    private void checkNewVersion() {
        // Acts on the value computed by checkVersionUpdate or set by the download events; 0 or any
        // other unlisted value does nothing.
        switch (downloadStatus) {
            case 4:
                ToastUtils.showLongToast(getString(R.string.is_latest_version));
                break;
            case 1:
                updateDownloadNewVersion();
                break;
            case 3:
                installApk();
                break;
            case 2:
                ToastUtils.showLongToast(getString(R.string.waiting_downloading_new_version));
                break;
        }
    }

    //安装apk
    private void installApk() {
        // Installs only when VersionManager confirms the new APK exists.
        if (VersionManager.getInstance().existNewVersionApk()) {
            VersionManager.getInstance().installApk(getActivity());
        }
    }

    private void updateDownloadNewVersion() {
        // Records the online-update event before handing the download to VersionManager.
        CpEvent.trig(CpBaseDefine.EVENT_ONLINE_UPDATE);
        VersionManager.getInstance().updateVersionForPersonCenter(getActivity());
    }

    //点击SD协议
    private void clickSDAgreement() {
        Session.startLogin(getContext(), (code, loginEntity) -> {
            if (!code) {
                return;
            }

            // isSignAgreement selects between the agreement page and the rights page.
            if (isSignAgreement) {
                MentorAgreementActivity.startMe(getActivity());
            } else {
                MentorRightsActivity.startMe(getActivity());
            }
        });
    }

    //点击查询账单
    private void clickBill() {
        // Opens the bill page with no login check and records the event.
        BillCheckedActivity.startMe(getActivity());
        CpEvent.trig(CpBaseDefine.EVENT_SETTING_ACCOUT_BILL);
    }

    //点击店铺管理
    private void clickStoreInfo() {
        // Uses only the cached StoreManager flag, without the server round trip that the
        // store_h5_iv tap makes when the flag is false.
        if (StoreManager.getInstance().getOpenedStore()) {
            StoreActivity.startMe(getActivity());
        } else {
            StoreOpenActivity.startMe(getActivity());
        }
    }

    //营销工具
    private void clickMarketingTools() {
        Session.startLogin(getContext(), (code, loginEntity) -> {
            if (!code) {
                return;
            }

            MarketingListActivity.startMe(getActivity());
        });
    }

    //点击深度合作
    private void clickTps() {
        // This needs getCommonConf to have filled mCommonConf and its thirdChannel. Before that, or
        // when the config has no thirdChannel, the tap is ignored.
        if (mCommonConf == null || mCommonConf.thirdChannel == null) {
            return;
        }
        // A channelAuthorizeFlag of exactly 1 passes true; any other value passes false.
        SupplierProtocolActivity.startMe(getActivity(), mCommonConf.thirdChannel.channelAuthorizeFlag == 1);
    }

    //推荐供应商
    private void clickRecommend() {
        RecommendSupplierActivity.startMe(getActivity());
    }

    //生成推荐短链
    private void clickShopLink() {
        Session.startLogin(getContext(), (code, loginEntity) -> {
            if (!code) {
                return;
            }

            // Opens the short-link page with a null argument.
            TurnLinkActivity.startMe(getActivity(), null);
        });
    }

    //点击设置
    private void clickSetting() {
        Session.startLogin(getActivity(), (code, loginEntity) -> {
            if (!code) {
                return;
            }

            SettingActivity.startMe(getActivity());
        });
    }

    //点击优惠券
    private void clickCoupon() {
        Session.startLogin(getActivity(), (code, loginEntity) -> {
            if (!code) {
                return;
            }

            CouponListActivity.startMe(getActivity());
        });
    }

    //点击发现
    private void clickFind() {
        // The discovery page opens with no login check.
        FindActivity.startMe(getActivity());
    }

    //点击oxo上传货品提示
    private void clickOxo() {
        Session.startLogin(getContext(), (code, loginEntity) -> {
            if (!code) {
                return;
            }

            // Opens the same after-sale order list as the after-sale button.
            OrderListActivity.startMe(getActivity(), OrderType.Post);
        });
    }

    /**
     * address_text is null if initView bailed out. With a selected area the label shows the
     * warehouse city name; otherwise it shows the default prompt text.
     */
    public void setAddress() {
        if (address_text != null) {
            String name = BaseConfig.hasSelectArea() ? WareHouse.getCityName(getContext()) : "收货地区";
            address_text.setText(name);
        }
    }

    /**
     * Alpha grows linearly up to 128 over statusBarH pixels. With statusBarH = 72, a height of 36
     * gives 36 / 72 × 128 = 64, a height of 100 caps at 128, and 0 or less gives 0.
     */
    private void changeBarStatus(int height) {
        statusBar.setVisibility(View.VISIBLE);
        int alpah;
        if (height > 0) {
            if (height > statusBarH) {
                alpah = 128;
            } else {
                alpah = (int) (height / (float) statusBarH * 128);
            }
            // mutate() gives this view its own drawable state, so the alpha change does not spread
            // to other views sharing the same background.
            statusBar.getBackground().mutate().setAlpha(alpah);
        } else {
            statusBar.getBackground().mutate().setAlpha(0);
        }
    }

    //广告点击
    private void advertiseClickEvent() {
        // A tap before any advert has loaded is ignored.
        if (null == mAdvertItems || mAdvertItems.isEmpty()) {
            return;
        }

        AdvertModel model = mAdvertItems.get(0);
        //分发广告链接
        AdDispatchManager.dispatchAd(getActivity(), model);
    }

    @Override
    protected void onTabChanged() {
        super.onTabChanged();
        resetUserView();
        getCommonConf();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes only when attached and visible, so a hidden tab does not fire requests on
        // resume.
        if (isAdded() && !isHidden()) {
            resetUserView();
        }
    }

}
