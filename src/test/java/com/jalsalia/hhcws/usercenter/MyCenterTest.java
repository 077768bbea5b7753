/*
 * Robolectric tests for the Mine tab of MainActivity and the user-centre screens it opens, run
 * against a local HTTP backend from BackendRule with a test user logged in before each test. A
 * typical test clicks a view and picks up the started intent with nextStarted. It then builds that
 * screen from the intent and lets the main looper run with settle, so requests are answered and
 * bound before the shown text is checked. Several tests swap in their own handlers to delay, fail
 * or rewrite answers. This checks page retries after a failure, late answers after a range change,
 * rebuilding after recreation, the growth page's sign-in and mentor agreement flow, and version
 * comparison. The helpers find a visible label by exact text and click its nearest clickable
 * ancestor.
 */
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
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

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
import com.jalsalia.hhcws.usercenter.model.GrowthListModel;
import com.jalsalia.hhcws.usercenter.ui.MyCoinsActivity;
import com.jalsalia.hhcws.usercenter.ui.MySalesActivity;
import com.jalsalia.hhcws.usercenter.ui.RewardInvitationActivity;
import com.jalsalia.hhcws.utils.RouterUtils;
import com.synerel.sdk.ui.recyclerview.CommonRecyclerViewAdapter;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;

import standin.BackendRule;
import standin.LocalBackend;

/**
 * The "Mine" tab (MainActivity tab 4): the logged-in user's figures, and each user-centre screen
 * it opens showing its data from the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCenterTest {

    /**
     * Keys are host plus path with no scheme; the same key both registers a handler and is waited
     * on with TestUser.await and TestUser.request.
     */
    private static final String SUMMARY = "wpc-api.synerel.com/wdg/user/level/summary/v2";
    private static final String PROMOTE_DETAIL = "api.shop.example/wdg/promote/detail/v2";
    private static final String PROMOTE_JOIN = "api.shop.example/wdg/promote/join/v1";
    private static final String PROFIT_ORDER = "api.shop.example/wdg/personal/reward/order/profit/v3";

    /**
     * A fresh backend per test, so a handler swapped in by one test never reaches another.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void setUp() {
        // Every screen here reads the logged-in user, so the login comes before any activity is
        // built.
        TestUser.logIn();
    }

    /** Clicks the clickable view that holds the text (a grid item or a button). */
    private static void click(View root, String text) {
        // find returns the first visible TextView whose text matches exactly, searching depth
        // first; null fails the assert with the text as its message.
        View view = find(root, text);
        assertNotNull(text, view);
        // Climbs to the nearest ancestor that has a click listener, because grid items and list
        // rows put the listener on their container rather than on the label.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        // A view that is not VISIBLE is skipped together with everything under it, so a label
        // inside a hidden or gone container is never matched.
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
        // The short settle lets the click's activity start be recorded before the intent is read.
        settle(300);
        Intent intent = nextStarted(screen);
        assertNotNull(screen.getSimpleName(), intent);
        // Built from the captured intent so its extras reach the screen; visible() attaches the
        // window so lists are measured and bind rows.
        T activity = Robolectric.buildActivity(screen, intent).setup().visible().get();
        // The longer settle gives the screen's own requests time to come back and be shown.
        settle(3000);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean shows(Activity activity, String text) {
        // True only when one of the strings collected from the whole window equals the text
        // exactly; a partial match is not enough.
        return texts(activity.getWindow().getDecorView()).contains(text);
    }

    @Test
    public void theHubShowsTheUserAndOpensEachScreenWithItsData() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // the startup switches (对账单 among them) are in before Mine's entries are made
        TestUser.await(backend, "api.example/wdg/startup/v2");
        // Index 4 is the Mine tab; its performance summary is awaited so the header fields are
        // filled before they are read.
        main.switchFragment(4);
        TestUser.await(backend, "wpc-api.synerel.com/wdg/personal/performance_summary/v3");
        View mine = main.getWindow().getDecorView();
        assertEquals("测试用户", ((TextView) mine.findViewById(R.id.user_name)).getText().toString());
        assertEquals("代购编号：D10001", ((TextView) mine.findViewById(R.id.user_number)).getText().toString());
        assertEquals("3", ((TextView) mine.findViewById(R.id.user_team_total)).getText().toString());

        // Each entry point is clicked on the same Mine view; every click is followed by opened,
        // which builds the screen it started.
        mine.findViewById(R.id.user_earnings_btn).performClick();
        assertEquals("¥1024.00", text(opened(MyProfitActivity.class), R.id.profit_total_tv));

        mine.findViewById(R.id.user_team_btn).performClick();
        MyTeamActivity team = opened(MyTeamActivity.class);
        assertEquals("3", text(team, R.id.team_member_count_tv));
        assertTrue(shows(team, "队员甲"));
        // Tapping the member's row opens that member's sales page, which shows its own total.
        click(team.getWindow().getDecorView(), "队员甲");
        assertEquals("¥800.00", text(opened(TeamMemberSalesActivity.class), R.id.total_money));

        mine.findViewById(R.id.user_invitation_btn).performClick();
        RewardInvitationActivity invitation = opened(RewardInvitationActivity.class);
        assertEquals("ABC123", text(invitation, R.id.invitation_code_tv));
        // A non-null drawable shows the QR code image was actually set on the view.
        assertNotNull("the invitation's QR code", invitation.<ImageView>findViewById(R.id.invitation_qr_img).getDrawable());

        mine.findViewById(R.id.user_sale_container).performClick();
        assertEquals("¥3000.00", text(opened(MySalesActivity.class), R.id.total_money));

        mine.findViewById(R.id.user_info_container).performClick();
        assertEquals("260", text(opened(UserGrowthActivity.class), R.id.user_growth_value_tv));

        // These grid entries carry no id the test can reach, so they are found by their label
        // through click.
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
        // The join handler sets joined. The detail handler reads it on every request, so any
        // detail fetched after the join has btnStatus 1 in place of 0. The button can therefore
        // only turn to 已报名 by fetching the detail again.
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
        // The toast arrives with the join answer, but the button text changes only after the
        // detail comes back again, so the test waits for it instead of asserting straight away.
        settleUntil(() -> "已报名".equals(text(detail, R.id.button)));
        assertEquals("已报名", text(detail, R.id.button));
        // the activity's first advert (page 16) opens the recharge centre
        ((ViewGroup) detail.findViewById(R.id.advert_wrapper_layout)).getChildAt(0).performClick();
        assertTrue(shows(opened(RechargeCenterActivity.class), "售价49.80元"));
    }

    @Test
    public void theCustomMarkupTakesAPastedAmountAndALoneDecimalPoint() throws Exception {
        // Built on its own rather than through Mine; the one-second settle lets its settings load
        // before the edit is opened.
        ShareConfigActivity settings = Robolectric.buildActivity(ShareConfigActivity.class).setup().visible().get();
        settle(1000);
        settings.findViewById(R.id.premium_edit).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        // Opens the input for a custom amount inside the edit dialog.
        edit.findViewById(R.id.shareconfig_edit_add_layout).performClick();
        EditText markup = edit.findViewById(R.id.shareconfig_add_edit);
        // pasted above the 500 limit: cut back digit by digit
        markup.setText("6000");
        // From 6000 one digit goes to give 600, still over 500, so another goes and 60 remains.
        assertEquals("60", markup.getText().toString());
        // a lone decimal point is no amount: confirming keeps the custom entry as it was
        markup.setText(".");
        // Confirming with a lone "." still closes the dialog; the settings screen keeps the custom
        // label it had before.
        edit.findViewById(R.id.dialog_cumstom_ok).performClick();
        settle(300);
        assertFalse(edit.isShowing());
        assertTrue(shows(settings, "自定义：自定义加价"));
    }

    @Test
    public void aNewDateRangeShowsOnlyItsOwnSalesThoughTheEarlierAnswerComesLate() throws Exception {
        String list = "wpc-api.synerel.com/wdg/personal/performance_list/v3";
        // the day page's first answer (one day's sales) is still on its way when the range changes
        AtomicInteger dayLists = new AtomicInteger();
        // Only the first day-range request (a body containing startTime) is held back for 2 s;
        // later day requests and all other requests answer at once. getAndIncrement counts every
        // day request, so dayLists reaches 2 when the new range is asked for.
        backend.handle(list, request -> {
            MockResponse answer = LocalBackend.json(200, standIn(list));
            // clone() reads a copy of the body, so the request's own buffer is left whole.
            boolean day = request.getBody().clone().readUtf8().contains("startTime");
            return day && dayLists.getAndIncrement() == 0 ? answer.setBodyDelay(2, TimeUnit.SECONDS) : answer;
        });
        MySalesActivity sales = Robolectric.buildActivity(MySalesActivity.class).setup().visible().get();
        // 100 ms lets the first day request go out, but its delayed answer cannot have come back
        // yet.
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        View start = sales.findViewById(R.id.start_date_tv);
        start.performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // First waits for the second day request, then 3 s more so the delayed first answer has
        // surely arrived as well.
        settleUntil(() -> dayLists.get() == 2);
        settle(3000);
        // Climbs from the date field to the RecyclerView that holds it, since the date selector is
        // itself a row of that list.
        View rows = start;
        while (!(rows instanceof RecyclerView)) {
            rows = (View) rows.getParent();
        }
        // Three rows means one day's sales are shown once; the late answer for the earlier range
        // added no rows of its own.
        assertEquals("date selector, title and the day's sales", 3, ((RecyclerView) rows).getAdapter().getItemCount());
    }

    @Test
    public void aGrowthPageThatFailedToLoadComesWithTheNextScroll() throws Exception {
        // three pages of 20 records; page 2 fails until the network is back
        AtomicBoolean down = new AtomicBoolean(true);
        backend.handle("wpc-api.synerel.com/wdg/user/growth/list/v2", request -> {
            // Anchored at the start of the body or just after "&", so "page" is not matched inside
            // a longer key; a body without page counts as page 1.
            Matcher asked = Pattern.compile("(^|&)page=(\\d+)").matcher(request.getBody().clone().readUtf8());
            int page = asked.find() ? Integer.parseInt(asked.group(2)) : 1;
            if (page == 2 && down.get()) {
                // While down is set, page 2 gets HTTP 502 and pages 1 and 3 still answer.
                return LocalBackend.json(502, "{}");
            }
            StringBuilder rows = new StringBuilder();
            for (int i = 1; i <= 20; i++) {
                rows.append(i > 1 ? "," : "").append("{\"title\":\"第").append(page).append("页").append(i).append("\",\"growth\":\"+1\"}");
            }
            // Each page holds 20 records titled 第<page>页<i>, with pageTotal 3, so the list is
            // meant to grow to at most 60 rows.
            return LocalBackend.json(200, "{\"code\":\"200\",\"msg\":\"\",\"data\":{\"monthGrowth\":60,\"page\":" + page
                    + ",\"pageTotal\":3,\"growthList\":[" + rows + "]}}");
        });
        UserGrowthActivity growth = Robolectric.buildActivity(UserGrowthActivity.class).setup().visible().get();
        settle(1000);
        RecyclerView records = growth.findViewById(R.id.recyclerview);
        // A scroll far past the end reaches the bottom and asks for page 2, which fails because
        // the network is still down.
        records.scrollBy(0, 100000);
        settle(1000);
        down.set(false);
        // Moving up a little and back to the end is a new scroll to the bottom, so it is the one
        // that should ask for page 2 again.
        records.scrollBy(0, -100);
        records.scrollBy(0, 100000);
        settle(1000);
        List<?> shown = ((CommonRecyclerViewAdapter<?>) records.getAdapter()).getDataSource();
        // 40 rows are pages 1 and 2 only, so the failed page was neither skipped nor doubled;
        // index 20 is the first record of page 2.
        assertEquals(40, shown.size());
        assertEquals("第2页1", ((GrowthListModel) shown.get(20)).title);
    }

    @Test
    public void anActivityWithoutARulePictureStillShowsItsAdverts() throws Exception {
        // the server sends no rule picture, and so no size for it
        backend.handle(PROMOTE_DETAIL, request -> LocalBackend.json(200,
                standIn(PROMOTE_DETAIL).replace("\"ruleImgWidth\": 750", "\"ruleImgWidth\": 0")));
        // startMe is given a plain activity to start from; opened then picks up the intent it
        // sent.
        MarketingActiveDetailActivity.startMe(Robolectric.setupActivity(Activity.class), "p1");
        MarketingActiveDetailActivity detail = opened(MarketingActiveDetailActivity.class);
        // the rest of the page is built: its three adverts are shown
        assertTrue(detail.findViewById(R.id.active_advert_layout).isShown());
        assertEquals(3, ((ViewGroup) detail.findViewById(R.id.advert_wrapper_layout)).getChildCount());
    }

    @Test
    public void aBillPageThatFailedIsAskedForAgainOnTheNextScroll() throws Exception {
        // three pages of 20 orders; page 2 fails once
        List<String> asked = new CopyOnWriteArrayList<>();
        AtomicBoolean failed = new AtomicBoolean();
        backend.handle(PROFIT_ORDER, request -> {
            // Records every page number in the order asked, with "?" when the body has no page.
            Matcher page = Pattern.compile("(?:^|&)page=(\\d+)").matcher(request.getBody().readUtf8());
            String number = page.find() ? page.group(1) : "?";
            asked.add(number);
            // getAndSet makes only the first request for page 2 fail. It fails with HTTP 200 and
            // code 500 in the body, so the app, not the transport, has to treat it as a failure.
            if ("2".equals(number) && !failed.getAndSet(true)) {
                return LocalBackend.json(200, "{\"code\":\"500\",\"msg\":\"系统繁忙\",\"data\":null}");
            }
            StringBuilder rows = new StringBuilder();
            for (int i = 0; i < 20; i++) {
                rows.append(i > 0 ? "," : "").append("{\"orderSn\":\"N").append(number).append(i)
                        .append("\",\"title\":\"货款收益\",\"reward\":\"1.00\",\"status\":\"1\",\"date\":\"05-01 10:00\"}");
            }
            return LocalBackend.json(200, "{\"code\":\"200\",\"msg\":\"\",\"data\":{\"page\":" + number
                    + ",\"pageTotal\":3,\"list\":[" + rows + "]}}");
        });
        BillCheckedActivity.startMe(Robolectric.setupActivity(Activity.class));
        BillCheckedActivity bill = opened(BillCheckedActivity.class);
        RecyclerView list = bill.findViewById(R.id.recyclerview);
        // Reaching the end asks for page 2, which gets the failing answer.
        list.scrollBy(0, 100000);
        settle(1000);
        // the user pulls back a little and scrolls to the end again
        list.scrollBy(0, -300);
        list.scrollBy(0, 100000);
        settle(1000);
        // the next scroll asks for the failed page again: paging is not stuck and skips no page
        assertTrue(asked.toString(), asked.size() >= 3);
        // The first three requests must be 1, 2, 2: the failed page is asked for again before any
        // request for page 3.
        assertEquals(Arrays.asList("1", "2", "2"), asked.subList(0, 3));
    }

    @Test
    public void theSalesPagesShowTheirFiguresAgainAfterTheScreenTurns() throws Exception {
        // startMe carries the member number D20001, which must still be shown after the screen is
        // rebuilt.
        TeamMemberSalesActivity.startMe(Robolectric.setupActivity(Activity.class), "D20001");
        settle(300);
        ActivityController<TeamMemberSalesActivity> member = Robolectric.buildActivity(TeamMemberSalesActivity.class,
                nextStarted(TeamMemberSalesActivity.class)).setup().visible();
        settle(3000);
        // recreate() destroys the activity and builds it again, as a rotation does; the settle
        // after it lets any reload finish.
        member.recreate();
        settle(3000);
        assertEquals("¥800.00", text(member.get(), R.id.total_money));
        assertEquals("代购编号：D20001", text(member.get(), R.id.member_sales_number_text));

        // the user's own sales page turns the same way
        MySalesActivity.startMe(Robolectric.setupActivity(Activity.class));
        settle(300);
        ActivityController<MySalesActivity> mine = Robolectric.buildActivity(MySalesActivity.class,
                nextStarted(MySalesActivity.class)).setup().visible();
        settle(3000);
        mine.recreate();
        settle(3000);
        assertEquals("¥3000.00", text(mine.get(), R.id.total_money));
    }

    @Test
    public void showingMineLeavesOtherWhiteBackgroundsOpaque() throws Exception {
        // Built visible so Mine's list is laid out and can scroll, which is what drives the
        // status-bar fade.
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
        // Sign-in progress 2/7 comes from the level summary answer.
        assertEquals("签到 2/7", text(growth, R.id.user_growth_sign_tv));
        // a sign-in is no order: its row shows no order number and a tap opens none
        settleUntil(() -> shows(growth, "签到+10成长值"));
        assertFalse(texts(growth.getWindow().getDecorView()).toString().contains("订单号"));
        ((View) find(growth.getWindow().getDecorView(), "签到+10成长值").getParent().getParent()).performClick();
        // null means tapping the sign-in row started no order detail screen.
        assertNull(nextStarted(OrderDetailActivity.class));
        growth.findViewById(R.id.user_growth_sign_tv).performClick();
        UserSignActivity sign = opened(UserSignActivity.class);
        // Three children in sign_days_layout, one per sign-in day in the answer.
        assertEquals(3, ((ViewGroup) sign.findViewById(R.id.sign_days_layout)).getChildCount());
        sign.findViewById(R.id.sign_btn).performClick();
        TestUser.await(backend, "wpc-api.synerel.com/wdg/user/sign/sign_in/v1");
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        // After the sign-in the growth page asks for SUMMARY again within 5 s, so its figures can
        // change.
        assertNotNull("the growth page reloads its summary", TestUser.request(backend, SUMMARY, 5000));

        // Not made visible, since only the URL handed to the WebView is checked.
        MentorAgreementActivity agreement = Robolectric.buildActivity(MentorAgreementActivity.class).setup().get();
        TestUser.await(backend, "api.shop.example/xpf/get/page/url/v2");
        assertEquals("https://promo.example/agreement.html", shadowOf(agreement.<WebView>findViewById(R.id.mentor_webview)).getLastLoadedUrl());
        agreement.findViewById(R.id.mentor_sign_btn).performClick();
        TestUser.await(backend, "api.shop.example/xpf/user/sign/contract/v1");
        MentorRightsActivity rights = opened(MentorRightsActivity.class);
        // Signing finishes the agreement screen and opens the rights screen, which loads its own
        // page address.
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
        // pageId=7 in adInfo is what jump2Native routes to the invitation reward page.
        advert.adInfo = "pageId=7";
        RouterUtils.jump2Native(Robolectric.setupActivity(Activity.class), advert);
        InvitationRewardActivity page = opened(InvitationRewardActivity.class);

        // Native graphics mode lets the served picture decode, so the image view ends up with a
        // drawable.
        assertNotNull("the advert's picture", page.<ImageView>findViewById(R.id.item_header_img).getDrawable());
        assertTrue(shows(page, "邀请2人") && shows(page, "小棉") && shows(page, "首月奖励") && shows(page, "¥20.00"));
    }

    @Test
    public void mineMarksAnOfferedUpdateWhoseMinorNumberHasMoreDigits() throws Exception {
        // Saves the current version and puts it back in finally, so later tests in the same
        // process see it unchanged.
        String installed = ApiConfig.getInstance().getAppVersion();
        // Compared part by part as numbers, 2.10.0 is newer than 2.9.0 (10 > 9). Compared as text
        // it would sort first, because "1" comes before "9".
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
            // The version row is found by its v2.9.0 label and taken two levels up; its btn_point
            // dot marks an update.
            View version = (View) find(main.getWindow().getDecorView(), "v2.9.0").getParent().getParent();
            assertEquals("the version item is marked new", View.VISIBLE, version.findViewById(R.id.btn_point).getVisibility());
        } finally {
            ApiConfig.getInstance().setAppVersion(installed);
        }
    }
}
