/*
 * Holds camera and screen geometry for card scanning and turns on-screen card frames into
 * coordinates in the camera preview image. A single shared instance caches the real display size
 * and a default framing rect for each of the ID card and the bank card, each computed on first
 * request. getPreviewCaptureRectForIdCard and getPreviewCaptureRectForBankCard feed their framing
 * rect, with the preview rect and preview size read from WbCloudOcrSDK, into yt2ScreenRectCommon.
 * That method shifts the frame into preview-relative coordinates, scales it to the preview frame's
 * pixel size, and swaps axes when the SDK orientation is 90 or 270. getRealDisplaySize should run
 * before either card method, because that is what fills realDisplaySize.
 */
package com.webank.mbank.ocr.tools;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.webank.mbank.ocr.WbCloudOcrSDK;
import com.webank.normal.tools.WLogger;

/**
 * 用来获取摄像头全局数据
 */

public class CameraGlobalDataUtils {
    private static final String TAG = CameraGlobalDataUtils.class.getName();
    /**
     * Synchronized lazy creation keeps a single instance; only the first caller's context is used,
     * and the contexts passed on later calls are ignored.
     */
    public static synchronized CameraGlobalDataUtils getInstance(Context context) {
        if (instance == null) {
            instance = new CameraGlobalDataUtils(context);
        }
        return instance;
    }
    private static CameraGlobalDataUtils instance = null;

    private CameraGlobalDataUtils(Context context) {
        // The application context is kept instead of the caller's context, so the long-lived
        // singleton does not hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Only stored and returned here; no calculation in this class reads it.
     */
    private Point cameraResolution;        //相机分辨率
    private Rect idCardFramingRect;        //默认身份证取景区裁剪区域
    private Rect bankFramingRect;          //默认银行卡取景区裁剪区域
    private Rect idCardPreviewRect;        //按照自己屏幕的尺寸和分辨率，以及图片角度，计算裁剪区域
    private Rect bankPreviewRect;          //按照自己屏幕的尺寸和分辨率，以及图片角度，计算裁剪区域
    private Point realDisplaySize;          //屏幕的真实尺寸
    private Context context;
    /**
     * 缩放rect
     */
    private Rect scaleRect(Rect srcRect, final float vWidth, final float vHeight) {
        // Each edge is divided by a factor, and the axes are transposed: x edges come from top and
        // bottom over vWidth, y edges from left and right over vHeight. For example,
        // (10,20,110,220) with factors 2 and 4 gives (10,2,110,27).
        return new Rect((int) (srcRect.top / vWidth), (int) (srcRect.left / vHeight),
                (int) (srcRect.bottom / vWidth), (int) (srcRect.right / vHeight));
    }

    /**
     * 获取身份证剪裁区域(默认剪裁)
     *
     * @param screenResolution 屏幕分辨率
     * @return 身份证剪裁区域
     */
    public Rect getIDCardFramingRect(final Point screenResolution) {
        //取默认剪裁区域
        if (idCardFramingRect != null) {
            // Once computed, the rect is reused even if a later call passes a different
            // resolution.
            return idCardFramingRect;
        }
        //按照视图比例计算剪裁区域
        final int screenWidth = screenResolution.x;
        final int screenHeight = screenResolution.y;
        // Example at 3 px per dp on a 1080x1920 screen: margin 90, width 1080-90-165=825, height
        // 825*86/54 truncated to 1313, top (1920-1313)/2=303, giving (90,303,915,1616).
        int margin = Utils.dp2px(context, 30);
        int areaWidth = screenWidth - margin - Utils.dp2px(context, 55);
        int areaHeight = (int) (areaWidth * 86.0 / 54);
        if (areaHeight > screenHeight) {
            // Only the height is capped, so on a short screen the frame no longer keeps the 86:54
            // ratio.
            areaHeight = screenHeight;
        }
        int top = (screenHeight - areaHeight) / 2;
        idCardFramingRect = new Rect(margin, top, margin + areaWidth, top + areaHeight);
        return idCardFramingRect;
    }

    /**
     * 相机分辨率
     *
     * @return 相机分辨率
     */
    public Point getCameraResolution() {
        return cameraResolution;
    }

    /**
     * 设置相机分辨率
     *
     * @param cameraResolution 相机分辨率
     */
    public void setCameraResolution(Point cameraResolution) {
        this.cameraResolution = cameraResolution;
    }

    /**
     * 相对于屏幕，可以进行剪裁的屏幕区域
     *
     * @param scaleWidth  预览尺寸宽和分辨率宽的比例
     * @param scaleHeight 预览尺寸高和分辨率高的比例
     * @return 裁边框区域
     */
    public Rect getPreviewCaptureRect(final Rect srcRect, float scaleWidth,
            float scaleHeight) {
        // The scale factors are used as divisors in scaleRect, not as multipliers.
        return scaleRect(srcRect, scaleWidth, scaleHeight);
    }

    /**
     * 返回屏幕的真实尺寸
     */
    public Point getRealDisplaySize() {
        // The size is computed once and then cached for the lifetime of the singleton.
        if (realDisplaySize != null) {
            return realDisplaySize;
        }
        Context ctx = context.getApplicationContext();
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        // The DisplayMetrics size is the fallback whenever the reflective calls below fail.
        int realHeight = metrics.heightPixels;
        int realWidth = metrics.widthPixels;
        // On API 14 to 16, getRawHeight and getRawWidth are called through reflection; a failure
        // is printed and the metrics values are kept.
        if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 17) {
            try {
                realHeight = (Integer) Display.class.getMethod("getRawHeight").invoke(display);
                realWidth = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (Build.VERSION.SDK_INT >= 17) {
            // On API 17 and above, getRealSize fills the point through reflection; a failure is
            // ignored and the metrics values stand.
            try {
                Point realSize = new Point();
                Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
                realHeight = realSize.y;
                realWidth = realSize.x;
            } catch (Exception ignored) {
            }
        }
        realDisplaySize = new Point(realWidth, realHeight);
        return realDisplaySize;
    }

    /**
     * 获取实际边框尺寸
     */

    public static Rect yt2ScreenRectCommon(final Rect ytRect, Rect previewRectOnScreen, int previwWidth, int previewHeight) {
        // Converts a frame given in screen coordinates into a rect in the preview frame's pixel
        // space, using the SDK orientation to decide the axis order.
        WLogger.d(TAG, "yt2ScreenRect ytRect " + ytRect.toString());
        WLogger.d(TAG, "yt2ScreenRect previewRectOnScreen " + previewRectOnScreen.toString());


        //预览图截取框
        int captureLeft = ytRect.left - previewRectOnScreen.left;
        int captureTop = ytRect.top - previewRectOnScreen.top;
        int captureWidth = ytRect.width();
        int captureHeight = ytRect.height();
        Rect captureRectInPreviewScale = new Rect(captureLeft, captureTop, captureLeft + captureWidth, captureTop + captureHeight);
        WLogger.d(TAG, "captureRectInPreviewScale" + captureRectInPreviewScale.toString());


        int colorWidth, colorHeight;
        // At 90 or 270 degrees the preview frame is rotated relative to the screen, so its width
        // and height are swapped before the scale factors are derived.
        if (WbCloudOcrSDK.getInstance().getOrientation() == 90 || WbCloudOcrSDK.getInstance().getOrientation() == 270) {
            colorHeight = previwWidth;
            colorWidth = previewHeight;
        } else {
            colorWidth = previwWidth;
            colorHeight = previewHeight;
        }

        //打印调试数据，以供查看
        WLogger.d(TAG, "colorWidth" + colorWidth);
        WLogger.d(TAG, "colorHeight" + colorHeight);

        // Each factor is preview-frame pixels per on-screen preview pixel; a zero-sized preview
        // rect gives an infinite or NaN scale.
        float scaleWidth = colorWidth / (previewRectOnScreen.width() * 1.0f);
        WLogger.d(TAG, "scaleWidth" + scaleWidth);

        float scaleHeight = colorHeight / (previewRectOnScreen.height() * 1.0f);
        WLogger.d(TAG, "scaleHeight" + scaleHeight);
        RectF rectF = new RectF(captureRectInPreviewScale);
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // Example: frame (90,303,915,1616), preview on screen (0,0,1080,1920), preview 1920x1080
        // at orientation 90: colorWidth 1080 and colorHeight 1920 make both scales 1, and the swap
        // below yields (303,90,1616,915).
        matrix.mapRect(rectF);
        WLogger.d(TAG, "yt2ScreenRect rectF=" + rectF.toString());

        //按照屏幕角度做一次逆向转化
        // 逆向恢复
        int orientation = WbCloudOcrSDK.getInstance().getOrientation();



        float left, top, width, height;
        // Orientations 0 and 180 keep the scaled rect as it is, 90 and 270 transpose it, and any
        // other value yields an empty rect at the origin.
        switch (orientation) {
            case 0:
                left = rectF.left;
                top = rectF.top;
                width = rectF.width();
                height = rectF.height();
                break;
            case 90:
                left = rectF.top;
                top = rectF.left;
                width = rectF.height();
                height = rectF.width();
                break;
            case 180:
                left = rectF.left;
                top = rectF.top;
                width = rectF.width();
                height = rectF.height();
                break;
            case 270:
                left = rectF.top;
                top = rectF.left;
                width = rectF.height();
                height = rectF.width();
                break;
            default:
                left = 0;
                top = 0;
                width = 0;
                height = 0;
                break;
        }

        // Float edges are truncated toward zero when the rect is rebuilt.
        Rect decodeRect = new Rect((int) left, (int) top, (int) (left + width), (int) (top + height));

        return decodeRect;
    }

    public Rect getPreviewCaptureRect(Rect ytRect, Rect previewRectOnScreen, int previewWidth, int previewHeight) {
        WLogger.d(TAG, "---getPreviewCaptureRect-----");
        // Thin wrapper that adds a log line before delegating.
        return yt2ScreenRectCommon(ytRect, previewRectOnScreen, previewWidth, previewHeight);
    }

    /**
     * Both scale parameters are ignored; the preview rect and size always come from WbCloudOcrSDK
     * and are recomputed on each call, while the framing rect stays cached.
     */
    public Rect getPreviewCaptureRectForIdCard(float ignoredScaleWidth, float ignoredScaleHeight) {
        if (idCardFramingRect == null) {
            // This reads realDisplaySize directly, so getRealDisplaySize must have run first when
            // no framing rect is cached yet.
            idCardFramingRect = getIDCardFramingRect(realDisplaySize);
        }
        idCardPreviewRect = yt2ScreenRectCommon(idCardFramingRect, WbCloudOcrSDK.getInstance().getPreviewRectOnScreen(),
                WbCloudOcrSDK.getInstance().getPreviwWidth(), WbCloudOcrSDK.getInstance().getPreviewHeight());
        return idCardPreviewRect;
    }

    public Rect getBankFramingRect(Point screenResolution) {
        if (bankFramingRect != null) {
            return bankFramingRect;
        }
        WLogger.d(TAG, "getBankFramingRect is null");
        final int screenWidth = screenResolution.x;
        // Example at 3 px per dp on a 1080-wide screen: margin 42, top 378, width 996, height
        // 996*54/86 truncated to 625, giving (42,378,1038,1003). The screen height is not used.
        int marginLeft = Utils.dp2px(context, 14);
        int top = Utils.dp2px(context, 126);       //安卓的Y轴是从上往下增长的
        int areaWidth = screenWidth - marginLeft * 2;
        int areaHeight = (int) (areaWidth * 54.0 / 86);
        bankFramingRect = new Rect(marginLeft, top, marginLeft + areaWidth, top + areaHeight);
        return bankFramingRect;
    }

    public Rect getPreviewCaptureRectForBankCard(float ignoredScaleWidth, float ignoredScaleHeight) {
        WLogger.d(TAG, "---getPreviewCaptureRectForBankCard----");
        // The same precondition as the ID card path applies: realDisplaySize must already be set
        // when no framing rect is cached.
        if (bankFramingRect == null) {
            bankFramingRect = getBankFramingRect(realDisplaySize);
        }
        bankPreviewRect = yt2ScreenRectCommon(bankFramingRect, WbCloudOcrSDK.getInstance().getPreviewRectOnScreen(),
                WbCloudOcrSDK.getInstance().getPreviwWidth(), WbCloudOcrSDK.getInstance().getPreviewHeight());
        return bankPreviewRect;
    }
}
