/*
 * Keeps the most recent PermissionController in a static field. shown creates a controller, stores
 * it and opens the notice, and callBack later runs its callback. A newer shown call replaces the
 * earlier controller.
 */
package com.jalsalia.hhcws.permission;

import android.content.Context;

/**
 * 权限弹框
 */

public class PermissionNotifier {

    private static PermissionController sPermissionController;

    public static synchronized void shown(Context context, PermissionCallback callback) {
        PermissionController permissionController = PermissionController.create(callback);
        sPermissionController = permissionController;

        permissionController.start(context);
    }

    public static synchronized void callBack() {
        if (null != sPermissionController) {
            sPermissionController.onCallback();
        }
    }
}
