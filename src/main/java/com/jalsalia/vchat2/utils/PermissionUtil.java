/*
 * Maps each feature request code to the runtime permissions it needs and the string resource
 * explaining why, and filters a permission list down to those not yet granted. The map is filled
 * once in a static block and getPermissionData returns that same instance, so every caller sees,
 * and can change, the one shared map.
 */
package com.jalsalia.vchat2.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.jalsalia.vchat2.R;
import com.jalsalia.vchat2.bean.PermissionData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionUtil {

    /**
     * Request codes double as map keys; REQUEST_ORDERS gets no entry below, so looking it up
     * returns null.
     */
    public final static int REQUEST_GALLERY = 0;
    public final static int REQUEST_CAPTURE_CAMERA = 1;
    public final static int REQUEST_ORDERS = 2;
    public final static int REQUEST_SPEECH = 3;
    public final static int REQUEST_SAVE_PIC = 5;

    private static Map<Integer,PermissionData> permissionData = new HashMap<Integer, PermissionData>();
    static {
        // Each PermissionData repeats its own key as the request code, alongside the permissions
        // to ask for and the rationale string resource.
        permissionData.put(REQUEST_SPEECH,new PermissionData(REQUEST_SPEECH,new String[]{Manifest.permission.RECORD_AUDIO,Manifest.permission.WRITE_EXTERNAL_STORAGE},R.string.chat2_need_permission_speech));
        permissionData.put(REQUEST_GALLERY,new PermissionData(REQUEST_GALLERY,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE},R.string.chat2_need_permission_gallery));
        permissionData.put(REQUEST_CAPTURE_CAMERA,new PermissionData(REQUEST_CAPTURE_CAMERA,new String[]{Manifest.permission.CAMERA},R.string.chat2_need_permission_camera));
        permissionData.put(REQUEST_SAVE_PIC,new PermissionData(REQUEST_SAVE_PIC,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},R.string.chat2_need_permission_savepic));
    }

    public static Map<Integer, PermissionData> getPermissionData() {
        return permissionData;
    }

    /**
     * Returns the permissions that checkSelfPermission does not report as granted, in input order;
     * null or empty input gives an empty array, never null. Example: {CAMERA, RECORD_AUDIO} with
     * only CAMERA granted gives {RECORD_AUDIO}.
     */
    public static String[] getNeedPermission(String[] permissions,Context context){
        List<String> reqPermissions = new ArrayList<>();
        if(permissions != null && permissions.length > 0){
            for(String item : permissions){
                if(ActivityCompat.checkSelfPermission(context,item) != PackageManager.PERMISSION_GRANTED){
                    reqPermissions.add(item);
                }
            }
        }
        return reqPermissions.toArray(new String[reqPermissions.size()]);
    }
}
