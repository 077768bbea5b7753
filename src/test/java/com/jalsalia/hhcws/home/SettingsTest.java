/*
 * Checks that settings switches reflect their sources: the push switch follows the system's
 * notification permission, which notificationsEnabled sets on Robolectric's shadow
 * NotificationManager, and the account switches follow the local backend. Each test sets the
 * permission before building its activity, because the screens read it during setup. Switch states
 * are read through isSelected, except the recommendation switch on the permission list, which is a
 * SwitchCompat read through isChecked and kept in sync with RecommendSettingManager.
 */
package com.jalsalia.hhcws.home;

import static com.jalsalia.hhcws.AppTestSupport.nextStarted;
import static com.jalsalia.hhcws.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.appcompat.widget.SwitchCompat;

import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.ui.CommonSettingActivity;
import com.jalsalia.hhcws.home.ui.SettingActivity;
import com.jalsalia.hhcws.permission.PermissionSettingActivity;
import com.jalsalia.hhcws.recommend.RecommendSettingManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.BackendRule;

/**
 * Settings: the push switch follows the system's notification permission, the account switches
 * follow the server, the permission list holds the recommendation switch.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Sets what the shadow NotificationManager reports as notification permission; it must run
     * before the settings screen is built.
     */
    private static void notificationsEnabled(boolean enabled) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(manager).setNotificationsEnabled(enabled);
    }

    @Test
    public void settingSwitchesFollowPermissionAndServer() {
        // Permission off before setup, so the push switch starts unselected.
        notificationsEnabled(false);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settle(1000);
        // These switches show their state through the selected flag, not a checked state.
        assertFalse(setting.findViewById(R.id.setting_push_switch).isSelected());
        // Stand-in: recommendations shown, atmosphere hidden.
        assertTrue(setting.findViewById(R.id.setting_recomment_switch).isSelected());
        assertFalse(setting.findViewById(R.id.setting_atmosphere_switch).isSelected());

        // The click sends the new value to the server; after the reply the switch reads off.
        setting.findViewById(R.id.setting_recomment_switch).performClick();
        settle(1000);
        assertFalse("saved on the server, then switched off", setting.findViewById(R.id.setting_recomment_switch).isSelected());

        setting.findViewById(R.id.setting_push_switch).performClick();
        // The push switch leads out of the app, so the intent is read straight from the shadow
        // application rather than matched to an app class.
        Intent system = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, system.getAction());
    }

    @Test
    public void commonSettingsShowPushStateAndOpenThePermissionList() {
        notificationsEnabled(true);
        // No settle is needed: the push state comes from the system, not the network.
        CommonSettingActivity common = Robolectric.buildActivity(CommonSettingActivity.class).setup().get();
        assertTrue(common.findViewById(R.id.setting_common_push_switch).isSelected());

        common.findViewById(R.id.setting_common_permission).performClick();
        Intent list = nextStarted(PermissionSettingActivity.class);
        assertNotNull(list);
        PermissionSettingActivity permissions = Robolectric.buildActivity(PermissionSettingActivity.class, list).setup().visible().get();
        SwitchCompat recommend = permissions.findViewById(R.id.recommend_setting_switch);
        // The manager reads open before the click, and the switch shows that state.
        assertTrue(RecommendSettingManager.isOpen());
        assertTrue(recommend.isChecked());
        recommend.performClick();
        // The manager changes at once on the click, with no settle and no server reply in between.
        assertFalse(RecommendSettingManager.isOpen());
    }
}
