/*
 * Groups related runtime permissions under one enum constant, together with the texts shown to the
 * user and a PermissionGetter built over the same names. requestPermission ties these together. It
 * consults shouldShowRequestPermissionRationale, checks current grants, shows an explaining dialog
 * and hands the request to the getter. When a denial comes back with no rationale due, it opens
 * the app's system settings page. The constants are shared app-wide and their fields have public
 * setters, so any change made through them is seen by every caller.
 */
package com.jalsalia.hhcws.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.synerel.sdk.ui.dialog.AppCompatDialogBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public enum PermissionModel {
    /**
     * Each constant passes its title, description, dialog text, permission names and settings-list
     * flag, in that order, to the five-argument constructor.
     */
    CAMERA("相机",
            "为您提供拍摄照片用于店铺头像、商品分享、上传照片、客服沟通",
            "唯代购需申请相机权限以便您能通过拍摄照片实现上传照片、客服沟通服务。拒绝或取消授权不影响使用其他服务。",
            new String[]{Manifest.permission.CAMERA},
            true),
    /**
     * Both storage permissions sit in one group, so a check or request for ALBUM succeeds only
     * when both are granted.
     */
    ALBUM("相册",
            "便于您使用该功能上传您的照片/图片，用于上传店铺二维码、商品转发、分享海报、客服沟通功能",
            "唯代购需申请相册权限以便您能通过上传照片/图片实现上传/更新二维码、上传/更新头像、转发商品、图片下载、分享海报、客服沟通服务。拒绝或取消授权不影响使用其他服务。",
            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
            true),;

    /**
     * Request code passed to startActivityForResult when opening the settings page, so the
     * activity's onActivityResult can recognise the return.
     */
    public final static int SettingPageRequestCode = 10101;

    private List<String> permissions;
    private String desription;
    private String title;
    private String dialogText;
    private PermissionGetter permissionGetter;
    private boolean showInSetting;

    PermissionModel(String title, String desription, String dialogText, String[] permissions, PermissionGetter permissionGetter, boolean showInSetting) {
        this.permissions = new ArrayList<>();
        setTitle(title);
        setDesription(desription);
        // Arrays.asList gives a fixed-size list backed by the array, so adding or removing through
        // getPermissions throws UnsupportedOperationException.
        setPermissions(Arrays.asList(permissions));
        setPermissionGetter(permissionGetter);
        setShowInSetting(showInSetting);
        setDialogText(dialogText);
    }

    PermissionModel(String title, String desription, String dialogText, String[] permissions, boolean showInSetting) {
        // Builds the getter over the same names, so its checks and requests cover exactly this
        // constant's permissions.
        this(title, desription, dialogText, permissions, new PermissionGetter(Arrays.asList(permissions)), showInSetting);
    }

    /**
     * Returns the constants with showInSetting set, in declaration order. With the current flags
     * this is CAMERA then ALBUM.
     */
    public static List<PermissionModel> getSettingPermissions() {
        List<PermissionModel> permissionModelList = new ArrayList<>();
        for (PermissionModel permissionModel : PermissionModel.values()) {
            if (permissionModel.isShowInSetting()) {
                permissionModelList.add(permissionModel);
            }
        }
        return permissionModelList;
    }

    /**
     * Returns the first constant whose list contains the name; for example, WRITE_EXTERNAL_STORAGE
     * matches ALBUM. A name that belongs to no group gives null.
     */
    public static PermissionModel match(String permission) {
        for (PermissionModel permissionModel : PermissionModel.values()) {
            for (String permission1 : permissionModel.getPermissions()) {
                if (permission1.equals(permission)) {
                    return permissionModel;
                }
            }
        }
        return null;
    }

    public List<String> getPermissions() {
        return permissions;
    }

    public void setPermissions(List<String> permissions) {
        this.permissions = permissions;
    }

    public String getDesription() {
        return desription;
    }

    public void setDesription(String desription) {
        this.desription = desription;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The Context is cast to Activity, so it must be one, and the callback is called without a
     * null check. If a rationale is due, the dialog's right button requests the permissions again
     * and reports the result, while the left button only closes the dialog and no callback fires.
     * If everything is already granted, onGrant(true) returns at once with no dialog.
     */
    public void requestPermission(final Context context, final PermissionGetter.OnGrantCallback callback) {
        if (shouldShowRequestPermissionRationale((Activity) context)) {
            AlertDialog.Builder builder = new AppCompatDialogBuilder(context)
                    .title("唯代购需要申请" + title + "权限")
                    .message(dialogText)
                    .leftBtn("取消", null)
                    .rightBtn("去设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            permissionGetter.requestPermission(context, permissions, callback);
                        }
                    })
                    .builder();
            builder.show();
        } else {
            if (checkPermission(context)) {
                callback.onGrant(true);
            } else {
                AlertDialog.Builder builder = new AppCompatDialogBuilder(context)
                        .title("唯代购需要申请" + title + "权限")
                        .message(dialogText)
                        .leftBtn("取消", null)
                        .rightBtn("去设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                permissionGetter.requestPermission(context, permissions, new PermissionGetter.OnGrantCallback() {
                                    @Override
                                    public void onGrant(boolean granted) {
                                        // A denial with no rationale to show leads to the settings
                                        // page, and the callback is not called on that path.
                                        if (granted || (shouldShowRequestPermissionRationale((Activity) context))) {
                                            callback.onGrant(granted);
                                        } else {
                                            gotoSystemSettingPage((Activity) context);
                                        }
                                    }
                                });
                            }
                        })
                        .builder();
                builder.show();
            }
        }
    }

    /**
     * True if any listed permission needs a rationale. The || stops asking once one does, and an
     * empty list gives false.
     */
    public boolean shouldShowRequestPermissionRationale(Activity activity) {
        boolean showRationale = false;
        for (String permission : permissions) {
            showRationale = showRationale || ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        }

        return showRationale;
    }

    public boolean checkPermission(Context context) {
        return permissionGetter.checkPermission(context, permissions);
    }

    public PermissionGetter getPermissionGetter() {
        return permissionGetter;
    }

    public void setPermissionGetter(PermissionGetter permissionGetter) {
        this.permissionGetter = permissionGetter;
    }

    public boolean isShowInSetting() {
        return showInSetting;
    }

    public void setShowInSetting(boolean showInSetting) {
        this.showInSetting = showInSetting;
    }

    public String getDialogText() {
        return dialogText;
    }

    public void setDialogText(String dialogText) {
        this.dialogText = dialogText;
    }

    public void gotoSystemSettingPage(Activity activity) {
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            // The app-details settings screen is addressed by a package: URI for this app. Any
            // exception while starting it is printed and dropped, and the caller is not told.
            activity.startActivityForResult(intent, SettingPageRequestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
