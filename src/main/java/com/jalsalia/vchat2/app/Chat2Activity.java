/*
 * Always routes to Chat2ActivityV2, with BaseControlActivity forwarding the extras.
 */
package com.jalsalia.vchat2.app;

import androidx.fragment.app.FragmentActivity;

import com.jalsalia.vchat2.app.v2.Chat2ActivityV2;

public class Chat2Activity extends BaseControlActivity {

    private static final String TAG = "Chat2Activity";

    @Override
    protected Class<? extends FragmentActivity> switchTargetActivity() {
        return Chat2ActivityV2.class;
    }

}
