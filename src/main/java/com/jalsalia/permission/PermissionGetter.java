/*
 * Default permission getter: checks runtime permissions with ContextCompat and requests them
 * through RxPermissions. It either returns the Observable<Boolean> for the caller to subscribe to,
 * or subscribes itself and reports a single boolean through OnGrantCallback. The single-permission
 * overloads wrap the name in a list and delegate to the list versions. PermissionModel holds one
 * getter per enum entry and calls checkPermission and the callback-based requestPermission;
 * subclasses such as NoticePermissionGetter override both.
 */
package com.jalsalia.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 统一获取权限接口
 */
public class PermissionGetter {

    /**
     * Set by the constructors and read only by getPermission; the check and request methods use
     * their own list argument.
     */
    private List<String> permissions;

    /**
     * 传递列表
     *
     * @param permissions
     */
    public PermissionGetter(List<String> permissions) {
        this.permissions = permissions;
    }

    /**
     * 传递权限
     *
     * @param permission
     */
    public PermissionGetter(String permission) {
        this.permissions = new ArrayList<>();
        permissions.add(permission);
    }

    /**
     * Returns the first entry; an empty list makes this throw IndexOutOfBoundsException.
     */
    protected String getPermission() {
        return this.permissions.get(0);
    }

    /**
     * AND-combines the per-permission checks and stops at the first missing one, so an empty list
     * yields true; e.g. [granted, denied, granted] returns false after two checks.
     */
    public boolean checkPermission(Context context, List<String> permission) {
        Iterator<String> iterator = permission.iterator();
        boolean hasPermission = true;
        while (iterator.hasNext()) {
            hasPermission &= checkPermission(context, iterator.next());
            if (!hasPermission) {
                break;
            }
        }
        return hasPermission;
    }

    private boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }


    public Observable<Boolean> requestPermission(Context context, String permission) {

        List<String> permissions = new ArrayList<>();
        permissions.add(permission);
        return requestPermission(context, permissions);
    }

    public Observable<Boolean> requestPermission(Context context, List<String> permission) {
        // An empty Observable completes without emitting, so subscribers get no value at all for a
        // null or empty list.
        if (permission == null || permission.isEmpty()) {
            return Observable.empty();
        }
        // A non-activity or destroyed activity yields an error Observable instead of a thrown
        // exception.
        if (!(context instanceof Activity) || ((Activity) context).isDestroyed()) {
            return Observable.error(new Exception("Activity 已被销毁"));
        }
        // RxPermissions attaches to a FragmentActivity, so callers must pass one, not just any
        // Activity.
        FragmentActivity fragmentActivity = (FragmentActivity) context;
        RxPermissions permissions = new RxPermissions(fragmentActivity);
        // RxPermissions emits a single true only when every listed permission is granted.
        return permissions.request(permission.toArray(new String[permission.size()]));
    }

    public void requestPermission(Context context, String permission, OnGrantCallback callback) {
        List<String> permissions = new ArrayList<>();
        permissions.add(permission);
        requestPermission(context, permissions, callback);
    }

    public void requestPermission(Context context, List<String> permission, OnGrantCallback callback) {
        // Unlike the Observable version, a null list or unusable context returns silently without
        // calling the callback; an empty list still goes to RxPermissions.
        if (permission == null) {
            return;
        }
        if (!(context instanceof Activity) || ((Activity) context).isDestroyed()) {
            return;
        }
        FragmentActivity fragmentActivity = (FragmentActivity) context;
        RxPermissions permissions = new RxPermissions(fragmentActivity);
        permissions.request(permission.toArray(new String[permission.size()])).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                if (callback != null) {
                    callback.onGrant(aBoolean);
                }
            }
        }, new Consumer<Throwable>() {
            // A failed request is reported as a denial, so the callback gets one boolean either
            // way; a null callback is tolerated.
            @Override
            public void accept(Throwable throwable) {
                if (callback != null) {
                    callback.onGrant(false);
                }
            }
        });
    }

    /**
     * For the default getter, true means every requested permission was granted.
     */
    public interface OnGrantCallback {
        void onGrant(boolean granted);
    }
}
