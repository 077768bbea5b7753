package com.jalsalia.hhcws.usercenter;

import static com.jalsalia.hhcws.AppTestSupport.nextStarted;
import static com.jalsalia.hhcws.AppTestSupport.settle;
import static com.jalsalia.hhcws.AppTestSupport.settleUntil;
import static com.jalsalia.hhcws.AppTestSupport.texts;
import static com.jalsalia.hhcws.BuyTestSupport.standIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.synerel.common.api.ApiConfig;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.address.activity.AddressManagerActivity;
import com.jalsalia.hhcws.home.model.AdvertModel;
import com.jalsalia.hhcws.home.ui.MainActivity;
import com.jalsalia.hhcws.order.ui.OrderDetailActivity;
import com.jalsalia.hhcws.order.ui.RechargeCenterActivity;
import com.jalsalia.hhcws.session.TestUser;
import com.jalsalia.hhcws.usercenter.activity.BillCheckedActivity;
import com.jalsalia.hhcws.usercenter.activity.InvitationRewardActivity;
import com.jalsalia.hhcws.usercenter.activity.MarketingActiveDetailActivity;
import com.jalsalia.hhcws.usercenter.activity.MarketingListActivity;
import com.jalsalia.hhcws.usercenter.activity.MentorAgreementActivity;
import com.jalsalia.hhcws.usercenter.activity.MentorRightsActivity;
import com.jalsalia.hhcws.usercenter.activity.MyProfitActivity;
import com.jalsalia.hhcws.usercenter.activity.MyTeamActivity;
import com.jalsalia.hhcws.usercenter.activity.RecommendSupplierActivity;
import com.jalsalia.hhcws.usercenter.activity.ShareConfigActivity;
import com.jalsalia.hhcws.usercenter.activity.TeamMemberSalesActivity;
import com.jalsalia.hhcws.usercenter.activity.UserGrowthActivity;
import com.jalsalia.hhcws.usercenter.activity.UserSignActivity;
import com.jalsalia.hhcws.usercenter.ui.MyCoinsActivity;
import com.jalsalia.hhcws.usercenter.ui.MySalesActivity;
import com.jalsalia.hhcws.usercenter.ui.RewardInvitationActivity;
import com.jalsalia.hhcws.utils.RouterUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import standin.BackendRule;
import standin.LocalBackend;

/**
 * The "Mine" tab (MainActivity tab 4): the logged-in user's figures, and each user-centre screen
 * it opens showing its data from the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCenterTest {

    private static final String SUMMARY = "wpc-api.synerel.com/wdg/user/level/summary/v2";
    private static final String PROMOTE_DETAIL = "api.shop.example/wdg/promote/detail/v2";
    private static final String PROMOTE_JOIN = "api.shop.example/wdg/promote/join/v1";

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void setUp() {
        TestUser.logIn();
    }

    /** Clicks the clickable view that holds the text (a grid item or a button). */
    private static void click(View root, String text) {
        View view = find(root, text);
        assertNotNull(text, view);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The screen the last click started, built and left to load. */
    private static <T extends Activity> T opened(Class<T> screen) {
        settle(300);
        Intent intent = nextStarted(screen);
        assertNotNull(screen.getSimpleName(), intent);
        T activity = Robolectric.buildActivity(screen, intent).setup().visible().get();
        settle(3000);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean shows(Activity activity, String text) {
        return texts(activity.getWindow().getDecorView()).contains(text);
    }

    @Test
    public void theHubShowsTheUserAndOpensEachScreenWithItsData() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // the startup switches (对账单 among them) are in before Mine's entries are made
        TestUser.await(backend, "api.example/wdg/startup/v2");
        main.switchFragment(4);
        TestUser.await(backend, "wpc-api.synerel.com/wdg/personal/performance_summary/v3");
        View mine = main.getWindow().getDecorView();
        assertEquals("测试用户", ((TextView) mine.findViewById(R.id.user_name)).getText().toString());
        assertEquals("代购编号：D10001", ((TextView) mine.findViewById(R.id.user_number)).getText().toString());
        assertEquals("3", ((TextView) mine.findViewById(R.id.user_team_total)).getText().toString());

        mine.findViewById(R.id.user_earnings_btn).performClick();
        assertEquals("¥1024.00", text(opened(MyProfitActivity.class), R.id.profit_total_tv));

        mine.findViewById(R.id.user_team_btn).performClick();
        MyTeamActivity team = opened(MyTeamActivity.class);
        assertEquals("3", text(team, R.id.team_member_count_tv));
        assertTrue(shows(team, "队员甲"));
        click(team.getWindow().getDecorView(), "队员甲");
        assertEquals("¥800.00", text(opened(TeamMemberSalesActivity.class), R.id.total_money));

        mine.findViewById(R.id.user_invitation_btn).performClick();
        RewardInvitationActivity invitation = opened(RewardInvitationActivity.class);
        assertEquals("ABC123", text(invitation, R.id.invitation_code_tv));
        assertNotNull("the invitation's QR code", invitation.<ImageView>findViewById(R.id.invitation_qr_img).getDrawable());

        mine.findViewById(R.id.user_sale_container).performClick();
        assertEquals("¥3000.00", text(opened(MySalesActivity.class), R.id.total_money));

        mine.findViewById(R.id.user_info_container).performClick();
        assertEquals("260", text(opened(UserGrowthActivity.class), R.id.user_growth_value_tv));

        click(mine, "我的钱包");
        assertTrue(shows(opened(MyCoinsActivity.class), "128.50"));
        click(mine, "地址管理");
        assertTrue(shows(opened(AddressManagerActivity.class), "王五"));
        click(mine, "分享设置");
        assertTrue(shows(opened(ShareConfigActivity.class), "加价5%"));
        click(mine, "推荐供应商");
        assertEquals("每周一上新", text(opened(RecommendSupplierActivity.class), R.id.recommend_time));
        click(mine, "对账单");
        assertTrue(shows(opened(BillCheckedActivity.class), "订单号：N1001"));

        // the server reports the activity joined once the join came
        AtomicBoolean joined = new AtomicBoolean();
        backend.handle(PROMOTE_JOIN, request -> {
            joined.set(true);
            return LocalBackend.json(200, standIn(PROMOTE_JOIN));
        });
        backend.handle(PROMOTE_DETAIL, request -> LocalBackend.json(200,
                standIn(PROMOTE_DETAIL).replace("\"btnStatus\": 0", "\"btnStatus\": " + (joined.get() ? 1 : 0))));
        click(mine, "奖励活动");
        MarketingListActivity marketing = opened(MarketingListActivity.class);
        assertTrue(shows(marketing, "五月销售冲刺"));
        click(marketing.getWindow().getDecorView(), "五月销售冲刺");
        MarketingActiveDetailActivity detail = opened(MarketingActiveDetailActivity.class);
        click(detail.getWindow().getDecorView(), "立即报名");
        TestUser.await(backend, PROMOTE_JOIN);
        assertEquals("恭喜您，报名成功!", ShadowToast.getTextOfLatestToast());
        settleUntil(() -> "已报名".equals(text(detail, R.id.button)));
        assertEquals("已报名", text(detail, R.id.button));
        // the activity's first advert (page 16) opens the recharge centre
        ((ViewGroup) detail.findViewById(R.id.advert_wrapper_layout)).getChildAt(0).performClick();
        assertTrue(shows(opened(RechargeCenterActivity.class), "售价49.80元"));
    }

    @Test
    public void showingMineLeavesOtherWhiteBackgroundsOpaque() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.switchFragment(4);
        TestUser.await(backend, "wpc-api.synerel.com/wdg/personal/performance_summary/v3");
        settle(1000);
        // Mine fades its status bar as its list scrolls; that must not reach every @color/white
        assertEquals(255, ContextCompat.getDrawable(main, R.color.white).getAlpha());
    }

    @Test
    public void aSignInEarnsGrowthAndTheMentorAgreementLeadsToTheRights() throws Exception {
        UserGrowthActivity growth = Robolectric.buildActivity(UserGrowthActivity.class).setup().visible().get();
        TestUser.await(backend, SUMMARY);
        assertEquals("签到 2/7", text(growth, R.id.user_growth_sign_tv));
        // a sign-in is no order: its row shows no order number and a tap opens none
        settleUntil(() -> shows(growth, "签到+10成长值"));
        assertFalse(texts(growth.getWindow().getDecorView()).toString().contains("订单号"));
        ((View) find(growth.getWindow().getDecorView(), "签到+10成长值").getParent().getParent()).performClick();
        assertNull(nextStarted(OrderDetailActivity.class));
        growth.findViewById(R.id.user_growth_sign_tv).performClick();
        UserSignActivity sign = opened(UserSignActivity.class);
        assertEquals(3, ((ViewGroup) sign.findViewById(R.id.sign_days_layout)).getChildCount());
        sign.findViewById(R.id.sign_btn).performClick();
        TestUser.await(backend, "wpc-api.synerel.com/wdg/user/sign/sign_in/v1");
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        assertNotNull("the growth page reloads its summary", TestUser.request(backend, SUMMARY, 5000));

        MentorAgreementActivity agreement = Robolectric.buildActivity(MentorAgreementActivity.class).setup().get();
        TestUser.await(backend, "api.shop.example/xpf/get/page/url/v2");
        assertEquals("https://promo.example/agreement.html", shadowOf(agreement.<WebView>findViewById(R.id.mentor_webview)).getLastLoadedUrl());
        agreement.findViewById(R.id.mentor_sign_btn).performClick();
        TestUser.await(backend, "api.shop.example/xpf/user/sign/contract/v1");
        MentorRightsActivity rights = opened(MentorRightsActivity.class);
        assertTrue(agreement.isFinishing());
        assertEquals("https://promo.example/rights.html", shadowOf(rights.<WebView>findViewById(R.id.mentor_webview)).getLastLoadedUrl());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the advert's picture as the device does
    public void theInvitationRewardsShowTheAdvertsPictureAndEachMembersTable() throws Exception {
        // the page's advert (zone 2007) with a 75 x 30 picture
        String picture = backend.handlePicture("ad/invitation.png", 75, 30);
        backend.handle("api.shop.example/wdg/ads/get_list/v2", request -> LocalBackend.json(200, "{\"code\":\"200\",\"msg\":\"\","
                + "\"data\":[{\"id\":\"7001\",\"adImageUrl\":\"" + picture + "\"}]}"));
        // an advert with page id 7 opens the page
        AdvertModel advert = new AdvertModel();
        advert.adInfo = "pageId=7";
        RouterUtils.jump2Native(Robolectric.setupActivity(Activity.class), advert);
        InvitationRewardActivity page = opened(InvitationRewardActivity.class);

        assertNotNull("the advert's picture", page.<ImageView>findViewById(R.id.item_header_img).getDrawable());
        assertTrue(shows(page, "邀请2人") && shows(page, "小棉") && shows(page, "首月奖励") && shows(page, "¥20.00"));
    }

    @Test
    public void mineMarksAnOfferedUpdateWhoseMinorNumberHasMoreDigits() throws Exception {
        String installed = ApiConfig.getInstance().getAppVersion();
        ApiConfig.getInstance().setAppVersion("2.9.0");
        try {
            // the home prompt offers 2.10.0
            backend.handle("api.shop.example/wdg/ad/tips/info/v2", request -> LocalBackend.json(200,
                    "{\"code\":\"200\",\"msg\":\"\",\"data\":{\"adInfoList\":[],\"versionUpdateInfo\":"
                            + "{\"versionCode\":\"2.10.0\",\"updateInfo\":\"修复若干问题\",\"updateType\":1}}}"));
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
            TestUser.await(backend, "api.shop.example/wdg/ad/tips/info/v2");
            main.switchFragment(4);
            TestUser.await(backend, "wpc-api.synerel.com/wdg/personal/performance_summary/v3");
            View version = (View) find(main.getWindow().getDecorView(), "v2.9.0").getParent().getParent();
            assertEquals("the version item is marked new", View.VISIBLE, version.findViewById(R.id.btn_point).getVisibility());
        } finally {
            ApiConfig.getInstance().setAppVersion(installed);
        }
    }
}
