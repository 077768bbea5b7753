/*
 * Goes to ChatSwitcher2ActivityV3 when checkNewVersion is true, which is the base default, and to
 * History2ActivityV2 otherwise, forwarding the launch extras.
 */
package com.jalsalia.vchat2.app;

import androidx.fragment.app.FragmentActivity;

import com.jalsalia.vchat2.app.v2.History2ActivityV2;
import com.jalsalia.vchat2.app.v3.ChatSwitcher2ActivityV3;

public class History2Activity extends BaseControlActivity {

    private static final String TAG = "History2Activity";

    @Override
    protected Class<? extends FragmentActivity> switchTargetActivity() {
        if (checkNewVersion()) {
            return ChatSwitcher2ActivityV3.class;
        } else {
            return History2ActivityV2.class;
        }
    }

}
