/*
 * Checks when VersionManager offers an upgrade dialog, in two ways. First, MainActivity is driven
 * by a home prompt response that carries a versionUpdateInfo. Second, updateVersion is called
 * directly with a bare FragmentActivity as the host. setUp stores consent, initialises the SDK and
 * saves a warehouse before any activity starts. As the assertions show, updateType 2 is forced, 1
 * is optional and 0 offers nothing.
 */
package com.jalsalia.hhcws.startup;

import static com.jalsalia.hhcws.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.synerel.sdk.base.utils.BaseConfig;
import com.jalsalia.hhcws.WholesaleApplication;
import com.jalsalia.hhcws.home.ui.MainActivity;
import com.jalsalia.hhcws.startup.manager.VersionManager;
import com.jalsalia.hhcws.startup.model.VersionUpdateInfo;
import com.jalsalia.hhcws.warehouse.util.WareHouse;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.BackendRule;

/**
 * The version check: the home prompt offers a newer version in an upgrade dialog, forced or
 * optional.
 */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Each test starts from an app that has consent given, the SDK initialised and a warehouse
     * saved.
     */
    @Before
    public void setUp() {
        BaseConfig.setPrivacyAgree();
        WholesaleApplication.getApplication().initSDK();
        WareHouse.setSavedWarehouse(RuntimeEnvironment.getApplication(), true);
    }

    /**
     * Only updateType varies between calls. The version 99.0.0 compares as newer than the app's
     * own, as the first assertion of the optional test shows.
     */
    private static VersionUpdateInfo newer(int updateType) {
        VersionUpdateInfo info = new VersionUpdateInfo();
        info.versionCode = "99.0.0";
        info.updateInfo = "修复若干问题";
        info.updateType = updateType;
        return info;
    }

    @Test
    public void homePromptShowsForcedUpgradeDialog() {
        // The home prompt endpoint is answered with an empty ad list and a forced version
        // (updateType 2), so the only dialog MainActivity can show from it is the upgrade.
        backend.handle("api.shop.example/wdg/ad/tips/info/v2", request -> standin.LocalBackend.json(200,
                "{\"code\":\"200\",\"msg\":\"\",\"data\":{\"adInfoList\":[],\"versionUpdateInfo\":"
                        + "{\"versionCode\":\"99.0.0\",\"updateInfo\":\"修复若干问题\",\"updateType\":2}}}"));
        Robolectric.buildActivity(MainActivity.class).setup().visible();
        settle(2000);
        // The latest dialog is taken to be the upgrade dialog, since the prompt response held no
        // ads.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // A forced upgrade offers no "later": its other button leaves the app.
        assertEquals("退出应用", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("立即体验", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void optionalUpgradeAsksOnceADay_andNoneOrOlderAsksNothing() {
        // A plain FragmentActivity is enough to host the dialog and keeps MainActivity's own
        // requests out of this test.
        Activity activity = Robolectric.setupActivity(androidx.fragment.app.FragmentActivity.class);
        // updateVersion returns true when it shows a dialog. An optional offer (updateType 1) gets
        // a '残忍拒绝' decline button where the forced one has '退出应用'.
        assertTrue(VersionManager.getInstance().updateVersion(activity, newer(1)));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("残忍拒绝", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // After this decline, the same optional offer is refused for the rest of the day, which
        // the next assertion checks.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        assertFalse("an optional upgrade is offered once a day", VersionManager.getInstance().updateVersion(activity, newer(1)));
        // updateType 0 gives no dialog, even with a newer version.
        assertFalse(VersionManager.getInstance().updateVersion(activity, newer(0)));
        // Type 2 would force a dialog, so pairing it with the older version 0.1 shows that the
        // version comparison is made regardless of the type.
        VersionUpdateInfo older = newer(2);
        older.versionCode = "0.1";
        assertFalse("an older version is no upgrade", VersionManager.getInstance().updateVersion(activity, older));
    }
}
