/*
 * Static helpers for an OCR camera flow: they identify the device, classify the current network,
 * convert geometry and density units, and rotate both bitmaps and raw YUV420 frames whose chroma
 * bytes are interleaved. getDeviceId chooses between the IMEI from getImei and the prefixed
 * Android ID from getAndroidId, based on API level and the phone-state permission. getNetWorkState
 * reads ConnectivityManager and maps the connection to a label string. Every method is static and
 * no state is shared between them.
 */
package com.webank.mbank.ocr.tools;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.webank.normal.tools.WLogger;

public class Utils {


    /**
     * 获取IMEI，获取失败或为空时返回空字符串
     *
     * @return IMEI字符串
     */
    private static String getImei(Context context) {
        WLogger.d("Utils", "getIMEI");
        try {
            // Any failure, such as a missing permission or a null service, ends in the catch, so
            // this helper returns "" rather than null.
            final String deviceId = ((TelephonyManager) context
                    .getApplicationContext().getSystemService(
                    Context.TELEPHONY_SERVICE)).getDeviceId();
            if (TextUtils.isEmpty(deviceId)) {
                return "";
            }
            return deviceId;
        } catch (Exception e) {
            WLogger.e("Utils", "getDeviceId() exception:" + e.getMessage());
        }
        return "";
    }

    private static String getAndroidId(Context context) {
        WLogger.d("Utils", "getAndroidId");
        try {
            final String id = Settings.Secure.getString(
                    context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(id)) {
                return "";
            }
            // The "AID-" prefix keeps an Android ID distinguishable from an IMEI in the value that
            // getDeviceId returns.
            return "AID-" + id;
        } catch (Exception e) {
            WLogger.e("Utils", "get AndroidId exception:" + e.getMessage());
        }
        return "";
    }

    public static double distanceOf2Points(Point p1, Point p2) {
        // The coordinate differences are squared in int arithmetic before the root is taken; for
        // example, (0,0) and (3,4) give sqrt(9+16) = 5.0.
        return Math.sqrt((p1.x - p2.x) * (p1.x - p2.x) + (p1.y - p2.y) * (p1.y - p2.y));
    }

    public static int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive results to the nearest pixel: 10dp at
        // density 2.75 gives 27.5 + 0.5, which truncates to 28.
        return (int) (dp * scale + 0.5f);
    }


    /**
     * 获取设备ID
     *
     * @param ctx 设备上下文
     * @return 设备ID
     */
    public static String getDeviceId(Context ctx) {
        String deviceId = null;
        try {
            // Only API 28 and below try the IMEI; from API 29 on, control goes straight to the
            // Android ID.
            if (android.os.Build.VERSION.SDK_INT <= 28) {// android Q 之前

                if (Build.VERSION.SDK_INT >= 23) {
                    // On API 23 to 28 with the permission granted, getImei's result is returned as
                    // is, so an empty IMEI comes back as "". Without the permission, control falls
                    // through to the Android ID.
                    if (ContextCompat.checkSelfPermission(ctx,
                            Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                        return getImei(ctx);
                    }
                } else {
                    // Below API 23 the IMEI is tried without a runtime check, and the Android ID
                    // is used only when the IMEI is empty.
                    deviceId = getImei(ctx);
                    if (!TextUtils.isEmpty(deviceId)) {
                        return deviceId;
                    }
                }
            }
            deviceId = getAndroidId(ctx);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is null only when an exception escapes outside the two helpers, because each helper
        // catches its own failures and returns "".
        return deviceId;
    }

    public static String getNetWorkState(Context context) {
        // This default label is returned when there is no connectivity service, no available
        // active network, or neither Wi-Fi nor mobile is connected or connecting.
        String state = "NETWORK_NONE";
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm == null) {
            return state;
        }
        // 需要申请一个权限 ：ACCESS_NETWORK_STATE
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isAvailable()) {
            return state;
        }

        // Wi-Fi is checked before mobile, so the result is NETWORK_WIFI whenever both are up.
        NetworkInfo networkInfo_wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo_wifi != null) {
            NetworkInfo.State stateWlan = networkInfo_wifi.getState();

            if (stateWlan != null) {
                if (stateWlan == NetworkInfo.State.CONNECTED || stateWlan == NetworkInfo.State.CONNECTING) {
                    return state = "NETWORK_WIFI";
                }
            }
        }

        NetworkInfo networkInfo_mb = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (networkInfo_mb != null) {
            NetworkInfo.State stateMb = networkInfo_mb.getState();
            String netSubTypeName = networkInfo_mb.getSubtypeName();
            if (stateMb != null) {
                if (stateMb == NetworkInfo.State.CONNECTED || stateMb == NetworkInfo.State.CONNECTING) {
                    // 按活动网络的子类型判断移动网络制式
                    switch (info.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                            state = "NETWORK_3G";
                            break;

                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            state = "NETWORK_2G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            state = "NETWORK_4G";
                            break;
                        case 19:
                            state = "NETWORK_4G";
                            break;
                        case 20:
                            state = "NETWORK_5G";
                            break;
                        default:
                            // The mobile subtype name is compared case-insensitively. For example,
                            // "wcdma" yields NETWORK_3G, and any other name yields NETWORK_MOBILE.
                            if (netSubTypeName.equalsIgnoreCase("TD-SCDMA") ||
                                    netSubTypeName.equalsIgnoreCase("WCDMA") ||
                                    netSubTypeName.equalsIgnoreCase("CDMA2000")) {
                                state = "NETWORK_3G";
                            } else {
                                state = "NETWORK_MOBILE";
                            }
                    }

                    return state;
                }
            }
        }
        return state;
    }


    public static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix mtx = new Matrix();
        mtx.setRotate(degrees);
        // The rotation matrix sets the output size; a 90-degree turn of a 640x480 bitmap gives
        // 480x640. Passing false turns off bilinear filtering.
        Bitmap new_bm = Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, false);
        // createBitmap can return the input instance itself, so the input is recycled only when it
        // differs from the result. After a successful call the caller must not use the original
        // bitmap.
        if (new_bm.equals(bitmap)) {
            return new_bm;
        }
        bitmap.recycle();
        return new_bm;
    }

    public static byte[] rotateYUV420Degree90(byte[] data, int imageWidth, int imageHeight) {

        int length = data.length;
        // The expected size is a w*h luma plane plus w*h/2 interleaved chroma bytes; for 640x480
        // that is 460800 bytes. Any other length returns null.
        if (length != imageWidth * imageHeight * 3 / 2) {
            WLogger.e("Utils", "input data length error!");
            return null;
        }

        byte[] yuv = new byte[imageWidth * imageHeight * 3 / 2];
        int nPosition = 0;

        // Rotate the Y luma
        for (int i = 0; i < imageWidth; i++) {
            for (int j = imageHeight - 1; j >= 0; j--) {
                yuv[nPosition++] = data[j * imageWidth + i];
            }
        }

        // Rotate the U and V color components
        int uvHeight = imageHeight / 2;
        // uv交错存放
        nPosition = imageWidth * imageHeight * 3 / 2 - 1;
        int uPos = (imageWidth * imageHeight);
        for (int i = imageWidth - 1; i > 0; i -= 2) {
            for (int j = 0; j < uvHeight; j++) {
                yuv[nPosition--] = data[uPos + j * imageWidth + i];
                yuv[nPosition--] = data[uPos + j * imageWidth + i - 1];
            }
        }
        // Callers must treat the returned frame's width and height as swapped relative to the
        // input.
        return yuv;
    }


}
