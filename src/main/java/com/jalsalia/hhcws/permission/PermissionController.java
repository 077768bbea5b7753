/*
 * Each instance holds one PermissionCallback. start opens the notice activity, and onCallback
 * later runs the callback at most once, clearing it so that repeated calls do nothing.
 */
package com.jalsalia.hhcws.permission;

import android.content.Context;

public class PermissionController {

    private PermissionCallback mCallback;

    private PermissionController(PermissionCallback callback) {
        mCallback = callback;
    }

    public static PermissionController create(PermissionCallback callback) {
        return new PermissionController(callback);
    }

    public void start(Context context) {
        PermissionNotifierDialog.startMe(context);
    }

    public void onCallback() {
        if (null != mCallback) {
            mCallback.callback();
        }

        mCallback = null;
    }

}
