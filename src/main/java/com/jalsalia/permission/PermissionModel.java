/*
 * Enum of permission groups (camera, album storage, notifications), each holding display texts,
 * the Android permission names and the PermissionGetter that checks and requests them.
 * requestPermission drives the flow: a granted group calls back true at once; otherwise it shows
 * one of two dialogs, chosen by the system rationale flag and a stored "denied before" flag kept
 * through PermissionStoreUtils under "Permission_" plus the enum name. The explanation dialog asks
 * the getter for the permissions and records a denial; the other dialog sends the user to the
 * app's system settings page, started with SettingPageRequestCode.
 */
package com.jalsalia.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * 描述：权限模型，基础数据
 */

public enum PermissionModel {

    /**
     * Arguments in order: title, operator, description, confirmation dialog text, Android
     * permission names, and whether the entry appears in getSettingPermissions.
     */
    CAMERA("相机", "拍照"
            , "为您提供拍摄照片用于店铺头像、商品分享、上传照片、客服沟通"
            , "唯代购需申请相机权限以便您能通过拍摄照片实现上传照片、客服沟通服务。拒绝或取消授权不影响使用其他服务。"
            , new String[]{Manifest.permission.CAMERA}, true
    ),
    ALBUM("相册", "存储"
            , "便于您使用该功能上传您的照片/图片，用于上传店铺二维码、商品转发、分享海报、客服沟通功能"
            , "唯代购需申请相册权限以便您能通过上传照片/图片实现上传/更新二维码、上传/更新头像、转发商品、图片下载、分享海报、客服沟通服务。拒绝或取消授权不影响使用其他服务。"
            , new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}
            , true),
    /**
     * NOTICE has no permission names, so match never returns it and the rationale check is always
     * false; its own getter checks notification settings, and showInSetting false keeps it out of
     * getSettingPermissions.
     */
    NOTICE
            ("消息通知", "消息"
                    , "品牌优惠、活动促销、商品有货马上提醒您，快来开启消息通知吧~"
                    , "品牌优惠、活动促销、商品有货马上提醒您，快来开启消息通知吧~"
                    , new String[]{}, new NoticePermissionGetter(null), false),
    ;
    //跳转到权限设置界面回调ID
    public static final int SettingPageRequestCode = 0x2775;

    //权限描述
    private String desription;
    //二次确认弹框内容
    private String dialogText;

    //权限相关
    private List<String> permissions = new ArrayList<>();

    //权限名称与对应功能，用于拼接提示文案，title+operator
    private String title;
    private String operator;
    private boolean showInSetting = true;

    //获取权限值
    private PermissionGetter permissionGetter;

    /**
     * Wraps the permission names in a default PermissionGetter that checks runtime permissions.
     */
    PermissionModel(String title, String operator, String description, String dialogText, String[] permissions, boolean showInSetting) {
        //获取原生权限
        this(title, operator, description, dialogText, permissions, new PermissionGetter(Arrays.asList(permissions)), showInSetting);
    }

    /**
     * The permissions list is a fixed-size view of the array, as Arrays.asList returns.
     */
    PermissionModel(String title, String operator, String description, String dialogText, String[] permissions, PermissionGetter permissionGetter, boolean showInSetting) {
        setTitle(title);
        setOperator(operator);
        setDesription(description);
        setPermissions(Arrays.asList(permissions));
        setPermissionGetter(permissionGetter);
        setShowInSetting(showInSetting);
        setDialogText(dialogText);
    }

    /**
     * 获取所有需要显示的权限项目
     *
     * @return
     */
    public static List<PermissionModel> getSettingPermissions() {
        // Keeps values() in declaration order; with the current entries this yields CAMERA and
        // ALBUM.
        List<PermissionModel> models = new ArrayList<>();
        for (PermissionModel permissionModel : PermissionModel.values()) {
            if (permissionModel.showInSetting) {
                models.add(permissionModel);
            }
        }
        return models;
    }

    /**
     * 更加权限值匹配Model
     *
     * @param permissionValue
     * @return
     */
    public static PermissionModel match(String permissionValue) {
        // Linear search returning the first entry that lists the given name, or null; e.g.
        // WRITE_EXTERNAL_STORAGE maps to ALBUM, and a null argument returns null.
        for (PermissionModel permissionModel : PermissionModel.values()) {
            for (String permission : permissionModel.getPermissions()) {
                if (permission.equals(permissionValue)) {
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
     * The callback must be non-null and the context an Activity, since both are used without
     * checks.
     */
    public void requestPermission(final Context context, final PermissionGetter.OnGrantCallback callback) {
        //检查权限
        boolean isGrant = checkPermission(context);
        //已获取权限
        if (isGrant) {
            callback.onGrant(true);
            return;
        }
        // A true rationale flag means the system saw an earlier denial; this branch offers only
        // the settings page, and only the refuse button invokes the callback.
        if (shouldShowRequestPermissionRationale((Activity) context)) {
            //之前有申请，但是被禁止去设置界面修改
            new AppCompatDialogBuilder(context)

                    .message(
                            "未获得" + title + "使用权限，无法正常使用" + operator + "功能，请您在应用设置总打开权限"
                    ).leftBtn("拒绝", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callback.onGrant(false);
                }
            }).rightBtn("去打开", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //去设置界面修改
                    gotoSystemSettingPage((Activity) context);
                }
            }).builder().show();
        } else {
            //当前拒绝过权限，且被禁止，去设置界面抱歉
            boolean isDefine = PermissionStoreUtils.getPermissionDefine(context, "Permission_" + name());
            // The stored flag covers a denial for which the rationale flag is false, as after the
            // user blocks further system prompts; it leads to the same settings dialog.
            if (isDefine) {
                //拒绝过，当做被禁止处理
                new AppCompatDialogBuilder(context)
                        .message(
                                "未获得" + title + "使用权限，无法正常使用" + operator + "功能，请您在应用设置总打开权限"
                        ).leftBtn("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onGrant(false);
                    }
                }).rightBtn("去打开", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //去设置界面修改
                        gotoSystemSettingPage((Activity) context);
                    }
                }).builder().show();
                // activity not shouldShowRequestPermissionRationale -> first time
            } else {
                // First-time path: explains with dialogText, then the positive button runs the
                // getter's request. A false result stores the denial flag, so on a later call with
                // no rationale the settings dialog appears instead.
                new AppCompatDialogBuilder(context).title(
                        "唯代购需要申请" + title + "权限"
                ).message(dialogText
                ).leftBtn("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onGrant(false);
                    }
                }).rightBtn("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        permissionGetter.requestPermission(context, permissions,
                                new PermissionGetter.OnGrantCallback() {
                                    @Override
                                    public void onGrant(boolean grant) {
                                        //拒绝了权限
                                        if (!grant) {
                                            PermissionStoreUtils.savePermissionDefine(context, "Permission_" + name(), true);
                                        }
                                        callback.onGrant(grant);
                                    }
                                });

                    }
                }).builder().show();
            }
        }
    }


    /**
     * OR-combines the system flag across the group's permissions and stops at the first true; an
     * empty list gives false.
     */
    public boolean shouldShowRequestPermissionRationale(Activity activity) {
        Iterator<String> iterator = this.permissions.iterator();
        boolean shouldShowRequestPermissionRationale = false;
        while (iterator.hasNext()) {
            shouldShowRequestPermissionRationale |= ActivityCompat
                    .shouldShowRequestPermissionRationale(
                            activity,
                            iterator.next());
            if (shouldShowRequestPermissionRationale) {
                break;
            }
        }
        return shouldShowRequestPermissionRationale;
    }

    /**
     * NOTICE's getter ignores this list and reads notification settings instead.
     */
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


    /**
     * 前往设置
     */
    public void gotoSystemSettingPage(Activity activity) {
        // Opens this app's details page in system settings; the request code lets the activity
        // recognise the return in onActivityResult, and any exception, such as no matching
        // settings screen, is printed and ignored.
        try {
            Intent i = new Intent();
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            i.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivityForResult(i, SettingPageRequestCode);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }
}
