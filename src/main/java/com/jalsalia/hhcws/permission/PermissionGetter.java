/*
 * Checks and requests Android runtime permissions for a list of permission names. Checks go
 * through ContextCompat one name at a time. Requests go through RxPermissions on a live Activity
 * and report back either as an Observable<Boolean> or through an OnGrantCallback. The single-name
 * request overloads wrap the name in a list and delegate to the list versions, so all request
 * rules live there. The list given to a constructor is stored, but the public methods use the list
 * passed to each call.
 */
package com.jalsalia.hhcws.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class PermissionGetter {

    private List<String> permissions;

    public PermissionGetter(List<String> permissions) {
        this.permissions = permissions;
    }

    public PermissionGetter(String permission) {
        permissions = new ArrayList<>();
        permissions.add(permission);
    }

    protected String getPermission() {
        return permissions.get(0);
    }

    /**
     * True only if every name is granted. An empty list gives true, and once one name is denied
     * the && skips the remaining checks.
     */
    public boolean checkPermission(Context context, List<String> permissions) {
        boolean allGranted = true;
        for (String permission : permissions) {
            allGranted = allGranted && checkPermission(context, permission);
        }
        return allGranted;
    }

    private boolean checkPermission(Context context, String permission) {
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    public Observable<Boolean> requestPermission(Context context, String permission) {
        List<String> permissions = new ArrayList<>();
        permissions.add(permission);
        return requestPermission(context, permissions);
    }

    /**
     * A null or empty list yields an Observable that completes without emitting. A Context that is
     * not an Activity, or an Activity that is destroyed, yields an error. Otherwise RxPermissions
     * emits whether all the listed permissions were granted.
     */
    public Observable<Boolean> requestPermission(Context context, List<String> permissions) {
        if (permissions == null || permissions.isEmpty()) {
            return Observable.empty();
        }
        if ((context instanceof Activity) && !((Activity) context).isDestroyed()) {
            RxPermissions rxPermissions = new RxPermissions((FragmentActivity) context);
            return rxPermissions.request(permissions.toArray(new String[permissions.size()]));
        } else {
            return Observable.error(new Exception("Activity 已被销毁"));
        }
    }

    public void requestPermission(Context context, String permission, final OnGrantCallback callback) {
        List<String> permissions = new ArrayList<>();
        permissions.add(permission);
        requestPermission(context, permissions, callback);
    }

    /**
     * A null list, a non-Activity Context or a destroyed Activity returns without ever calling the
     * callback. A failed request reports onGrant(false) instead of passing the error on.
     */
    public void requestPermission(Context context, List<String> permissions, final OnGrantCallback callback) {
        if (permissions == null) {
            return;
        }
        if ((context instanceof Activity) && !((Activity) context).isDestroyed()) {
            RxPermissions rxPermissions = new RxPermissions((FragmentActivity) context);
            rxPermissions
                    .request(permissions.toArray(new String[permissions.size()]))
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) {
                            if (callback != null) {
                                callback.onGrant(aBoolean);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            if (callback != null) {
                                callback.onGrant(false);
                            }
                        }
                    });
        }
    }

    public interface OnGrantCallback {

        void onGrant(boolean granted);
    }
}
