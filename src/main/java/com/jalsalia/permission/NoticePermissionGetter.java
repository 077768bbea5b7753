/*
 * Permission getter for notifications: the check reads NotificationsUtils instead of runtime
 * permission state, and the request either asks for POST_NOTIFICATIONS at runtime or opens the app
 * settings page, depending on the API level.
 */
package com.jalsalia.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import java.util.List;

public class NoticePermissionGetter extends PermissionGetter {


    /**
     * 传递权限
     *
     * @param permission
     */
    public NoticePermissionGetter(String permission) {
        super(permission);
    }


    @Override
    public boolean checkPermission(Context context, List<String> permission) {
        return NotificationsUtils.isNotificationEnabled(context);
    }

    @Override
    public void requestPermission(Context context, List<String> permission, OnGrantCallback callback) {
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions send the
        // user to settings; the context is cast to Activity, so callers must pass one.
        if (Build.VERSION.SDK_INT >= 33) {
            ActivityCompat.requestPermissions((Activity) context
                    , new String[]{Manifest.permission.POST_NOTIFICATIONS}
                    ,0);
        } else {
            NotificationsUtils.openAppSetting(context);
        }
    }
}
