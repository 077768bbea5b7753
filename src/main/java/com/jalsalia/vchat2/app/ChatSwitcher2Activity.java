/*
 * Picks ChatSwitcher2ActivityV3 when checkNewVersion is true, which is the base default, and
 * ChatSwitcher2ActivityV2 otherwise; BaseControlActivity then forwards the extras and finishes.
 */
package com.jalsalia.vchat2.app;

import androidx.fragment.app.FragmentActivity;

import com.jalsalia.vchat2.app.v2.ChatSwitcher2ActivityV2;
import com.jalsalia.vchat2.app.v3.ChatSwitcher2ActivityV3;

public class ChatSwitcher2Activity extends BaseControlActivity {

	private static final String TAG = "ChatSwitcher2Activity";


    @Override
    protected Class<? extends FragmentActivity> switchTargetActivity() {
        if (checkNewVersion()) {
            return ChatSwitcher2ActivityV3.class;
        } else {
            return ChatSwitcher2ActivityV2.class;
        }
    }

}
