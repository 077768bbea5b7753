/*
 * Exercises the address book screens with a logged-in TestUser and a BackendRule serving the
 * address API under one base path. After each action the test awaits the matching path, which
 * returns the request body for checking its form fields and lets the app handle the reply before
 * the UI is read. Screens the app starts are rebuilt from the Intent that nextStarted returns. The
 * choice made for the checkout is observed through a Selection subscriber on the default EventBus.
 * The checks cover list order, smart recognition, encrypted fields, paging after an edit, deletion
 * behind a confirm dialog, the order of field validation and the area picker's levels.
 */
package com.jalsalia.hhcws.address;

import static com.jalsalia.hhcws.AppTestSupport.nextStarted;
import static com.jalsalia.hhcws.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.address.activity.AddAddressActivity;
import com.jalsalia.hhcws.address.activity.AddressManagerActivity;
import com.jalsalia.hhcws.address.event.AddressSelectedEvent;
import com.jalsalia.hhcws.address.event.AddressUpdateEvent;
import com.jalsalia.hhcws.session.TestUser;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.BackendRule;
import standin.LocalBackend;

/**
 * The address book: listed (default first), added (smart recognition fills it), edited, deleted,
 * and chosen for the checkout; the add screen's checks and the area picker.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    /**
     * Base of every address route; the tests append the endpoint and version, as in get_page/v1.
     */
    private static final String ADDRESS = "shop-api.example/wdg/address/";

    @Rule
    public BackendRule backend = new BackendRule();

    /** The address the checkout receives. */
    public static class Selection {
        /**
         * The last AddressSelectedEvent posted on the bus; it is null until a row is chosen, and
         * the test resets it between the two picks.
         */
        public AddressSelectedEvent event;

        @Subscribe
        public void onSelected(AddressSelectedEvent event) {
            this.event = event;
        }
    }

    @Before
    public void setUp() {
        // Logs the test user in before each test, so every screen runs with a session.
        TestUser.logIn();
    }

    private static View row(RecyclerView list, int position) {
        // Forces no layout: the list screens are built with visible() and settled, and a row that
        // was never laid out has no holder.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Clicks the positive button of the newest dialog, then settles so the confirmation is handled
     * before the test waits for its request.
     */
    private static void confirmLatestDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(100);
    }

    /** Waits for the request to the address API path and lets the app handle the answer. */
    private String await(String path) throws Exception {
        return TestUser.await(backend, ADDRESS + path);
    }

    @Test
    public void addressesAreListedAddedEditedAndDeleted() throws Exception {
        AddressManagerActivity manager = Robolectric.buildActivity(AddressManagerActivity.class).setup().visible().get();
        // The first page load must finish before any rows exist.
        await("get_page/v1");
        RecyclerView list = manager.findViewById(R.id.address_recyclerview);
        // The default address must be in row 0 and show its default marker.
        assertEquals("the default address comes first", "王五", text(row(list, 0), R.id.address_consignee));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.address_default).getVisibility());
        assertEquals("张三", text(row(list, 1), R.id.address_consignee));
        assertEquals("广东省广州市天河区体育西路1号", text(row(list, 1), R.id.address_detail));

        // Add: a pasted address is recognised, then saved encrypted.
        manager.findViewById(R.id.address_add_button).performClick();
        // The add screen is built from the Intent the add button started, so it runs with the
        // app's own extras.
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class, nextStarted(AddAddressActivity.class)).setup().get();
        type(add, R.id.smart_address_et, "孙七 13800000007 广东省广州市天河区珠江新城7号");
        add.findViewById(R.id.smart_address_btn).performClick();
        // Recognition is a server call; its answer fills the consignee and the area line, with the
        // three area names separated by spaces.
        await("smartAddress/v1");
        assertEquals("孙七", text(add.getWindow().getDecorView(), R.id.consignee_et));
        assertEquals("广东省 广州市 天河区", text(add.getWindow().getDecorView(), R.id.area_tv));
        add.findViewById(R.id.save_btn).performClick();
        String added = await("add/v1");
        // The saved form carries cipher fields and the recognised area id, and the raw phone
        // number must appear nowhere in the body.
        assertTrue(added.contains("consigneeCipher=") && added.contains("mobileCipher=") && added.contains("addressCipher="));
        assertTrue(added.contains("areaId=440106"));
        assertFalse("the phone never goes in plain text", added.contains("13800000007"));
        assertTrue(add.isFinishing());
        assertEquals("地址添加成功", ShadowToast.getTextOfLatestToast());
        // Saving makes the manager reload its first page; waiting for that reload keeps it from
        // being mistaken for a later request.
        await("get_page/v1");

        // Edit the second row.
        row(list, 1).findViewById(R.id.address_edit).performClick();
        // The edit Intent is kept, because the delete step reuses it to open a second edit screen
        // for the same address.
        Intent editIntent = nextStarted(AddAddressActivity.class);
        AddAddressActivity edit = Robolectric.buildActivity(AddAddressActivity.class, editIntent).setup().get();
        assertEquals("张三", text(edit.getWindow().getDecorView(), R.id.consignee_et));
        type(edit, R.id.consignee_et, "张三丰");
        edit.findViewById(R.id.save_btn).performClick();
        // The update call names the row by addressId, and 1001 is the second row's id in the list
        // the backend returns.
        assertTrue(await("update/v1").contains("addressId=1001"));
        assertTrue(edit.isFinishing());
        assertEquals("地址修改成功", ShadowToast.getTextOfLatestToast());

        // Delete it from its edit screen.
        AddAddressActivity delete = Robolectric.buildActivity(AddAddressActivity.class, editIntent).setup().get();
        // Opened with an address, the screen shows its delete button, and deleting asks for
        // confirmation first.
        assertEquals(View.VISIBLE, delete.findViewById(R.id.delete_btn).getVisibility());
        delete.findViewById(R.id.delete_btn).performClick();
        confirmLatestDialog();
        assertTrue(await("delete/v1").contains("addressId=1001"));
        assertTrue(delete.isFinishing());
        assertEquals("地址删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theNextPageStillLoadsAfterAnEdit() throws Exception {
        // two pages of 20 addresses
        backend.handle(ADDRESS + "get_page/v1", request -> {
            // clone() reads a copy of the body, so the recorded request still holds it for the
            // later await. pageNum=2 in the form selects the second page; anything else selects
            // the first.
            String page = request.getBody().clone().readUtf8().contains("pageNum=2") ? "2" : "1";
            StringBuilder rows = new StringBuilder();
            for (int i = 0; i < 20; i++) {
                // Each id is the page number followed by the row index, so page 2 row 5 gives
                // "25"; the two pages never share an id because the first digit differs.
                rows.append(i == 0 ? "" : ",").append("{\"addressId\":\"").append(page).append(i).append("\",\"consignee\":\"张三\"}");
            }
            // pageTotal of 2 allows exactly one further page after the end of page 1 is reached.
            return LocalBackend.json(200, "{\"code\":\"200\",\"data\":{\"pageNum\":" + page + ",\"pageTotal\":2,\"list\":[" + rows + "]}}");
        });
        AddressManagerActivity manager = Robolectric.buildActivity(AddressManagerActivity.class).setup().visible().get();
        await("get_page/v1");
        RecyclerView list = manager.findViewById(R.id.address_recyclerview);
        // Scrolling far past the end triggers load-more, which must ask for page 2.
        list.scrollBy(0, 100000);
        assertTrue(await("get_page/v1").contains("pageNum=2"));

        // an edit reloads the first page; scrolling to its end asks for the second again
        manager.onAddressUpdate(new AddressUpdateEvent());
        assertTrue(await("get_page/v1").contains("pageNum=1"));
        // Back at the top and settled, the next scroll to the end is a fresh load-more, which must
        // again ask for page 2, showing that the reload reset the page counter.
        list.scrollToPosition(0);
        settle(100);
        list.scrollBy(0, 100000);
        assertTrue(await("get_page/v1").contains("pageNum=2"));
    }

    @Test
    public void anAddressIsChosenForTheCheckoutFromTheListOrASearch() throws Exception {
        Selection selection = new Selection();
        EventBus.getDefault().register(selection);
        try {
            Activity checkout = Robolectric.buildActivity(Activity.class).setup().get();
            // startMe with an address id opens the manager as a picker with that address marked as
            // the current one; the plain Activity only hosts the start.
            AddressManagerActivity.startMe(checkout, "1002");
            Intent intent = nextStarted(AddressManagerActivity.class);
            AddressManagerActivity picker = Robolectric.buildActivity(AddressManagerActivity.class, intent).setup().visible().get();
            await("get_page/v1");
            RecyclerView list = picker.findViewById(R.id.address_recyclerview);
            assertEquals("the current choice is marked", View.VISIBLE, row(list, 0).findViewById(R.id.address_selected).getVisibility());
            // In picker mode a row tap posts AddressSelectedEvent and finishes the screen; row 1
            // is address 1001.
            row(list, 1).performClick();
            assertEquals("1001", selection.event.addressInfo.addressId);
            assertTrue(picker.isFinishing());

            // A search by name or phone: the key goes encrypted, a result is chosen the same way.
            selection.event = null;
            AddressManagerActivity search = Robolectric.buildActivity(AddressManagerActivity.class, intent).setup().visible().get();
            await("get_page/v1");
            type(search, R.id.search_edit, "王五");
            // Typing into the search field sends a new page query without any button press, and
            // its body must hold the key only in encrypted form.
            String body = await("get_page/v1");
            assertFalse("the key never goes in plain text", body.contains("王五"));
            // The results live in a fragment that is shown once a search has run.
            assertFalse(search.getSupportFragmentManager().findFragmentById(R.id.search_fragment).isHidden());
            RecyclerView results = search.findViewById(R.id.search_address_recyclerview);
            row(results, 0).performClick();
            assertEquals("1002", selection.event.addressInfo.addressId);
            assertTrue(search.isFinishing());
        } finally {
            // Unregistered in finally so the subscriber does not outlive the test on the
            // process-wide default bus.
            EventBus.getDefault().unregister(selection);
        }
    }

    @Test
    public void savingNeedsEveryFieldAndAMunicipalityHasNoCityLevel() throws Exception {
        // Children by parent area code: provinces, then Beijing's districts (a municipality), then none.
        backend.handle(ADDRESS + "select/v2", request -> {
            // The area code in the form picks the level. 110000 returns one district, 110105
            // returns no children, and anything else, such as the root query areaCode=0, returns
            // the two top-level areas.
            String body = request.getBody().clone().readUtf8();
            String children = body.contains("areaCode=110000") ? "[{\"id\":\"110105\",\"name\":\"朝阳区\"}]"
                    : body.contains("areaCode=110105") ? "[]"
                    : "[{\"id\":\"110000\",\"name\":\"北京市\"},{\"id\":\"440000\",\"name\":\"广东省\"}]";
            return LocalBackend.json(200, "{\"code\":\"200\",\"data\":{\"info\":{\"warehouse\":\"VIP_BJ\"},\"childList\":" + children + "}}");
        });
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        View save = add.findViewById(R.id.save_btn);
        // Each save stops at the first missing or bad field, so the fields are filled one at a
        // time in the order the screen checks them: name, phone, area, then detail.
        save.performClick();
        settle(100);
        assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());
        type(add, R.id.consignee_et, "周八");
        // A seven-digit number fails the phone format check, and the eleven-digit one after it
        // passes.
        type(add, R.id.mobile_et, "1380000");
        save.performClick();
        settle(100);
        assertEquals("请输入正确格式手机号码", ShadowToast.getTextOfLatestToast());
        type(add, R.id.mobile_et, "13800000008");
        save.performClick();
        settle(100);
        assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast());

        // Opening the area field asks for the root list with areaCode=0, and each pick from a list
        // then asks for that area's children.
        add.findViewById(R.id.area_tv).performClick();
        assertTrue(await("select/v2").contains("areaCode=0"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        assertTrue(await("select/v2").contains("areaCode=110000"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // The district has no children, so picking ends after two levels and the field shows just
        // the municipality and its district.
        assertTrue(await("select/v2").contains("areaCode=110105"));
        assertEquals("北京市 朝阳区", text(add.getWindow().getDecorView(), R.id.area_tv));

        save.performClick();
        settle(100);
        assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());
        type(add, R.id.address_et, "建国路8号");
        save.performClick();
        // The body holds the last picked area as areaId and the joined names as areaName.
        String added = await("add/v1");
        assertTrue(added.contains("areaId=110105"));
        assertTrue(added.contains("areaName=北京市 朝阳区"));
    }
}
