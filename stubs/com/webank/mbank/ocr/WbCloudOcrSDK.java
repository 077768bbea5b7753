// Stand-in for the full WeBank OCR SDK entry (com.webank.mbank.ocr.WbCloudOcrSDK, vendor AAR only):
// the recognition modes and the state the tree's OCR files read from it. Nothing in the tree starts
// the full SDK's own flow (which would set this state), so it keeps its defaults.
package com.webank.mbank.ocr;

import android.graphics.Rect;

import com.webank.mbank.wehttp2.WeOkHttp;

public class WbCloudOcrSDK {
    private static volatile WbCloudOcrSDK instance;

    public enum WBOCRTYPEMODE {
        WBOCRSDKTypeNormal,
        WBOCRSDKTypeFrontSide,
        WBOCRSDKTypeBackSide,
        WBOCRSDKTypeBankSide,
        WBOCRSDKTypeDriverLicenseSide,
        WBOCRSDKTypeVehicleLicenseNormal,
        WBOCRSDKTypeVehicleLicenseFrontSide,
        WBOCRSDKTypeVehicleLicenseBackSide
    }

    /** Result of pulling the SDK's remote settings before login. */
    public interface PullCdnCallback {
        void onSuccess();

        void onFail();
    }

    /** The full SDK's final answer to the app: a result code and message. */
    public interface IDCardScanResultListener {
        void onFinish(String resultCode, String resultMsg);
    }

    private final WBOCRTYPEMODE modeType = WBOCRTYPEMODE.WBOCRSDKTypeNormal;
    private int orientation = 90;
    private int previewWidth;
    private int previewHeight;
    private Rect previewRectOnScreen = new Rect();
    private WeOkHttp weOkHttp;
    private IDCardScanResultListener idCardScanResultListener;

    public static WbCloudOcrSDK getInstance() {
        if (instance == null) {
            synchronized (WbCloudOcrSDK.class) {
                if (instance == null) {
                    instance = new WbCloudOcrSDK();
                }
            }
        }
        return instance;
    }

    public WBOCRTYPEMODE getModeType() {
        return modeType;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getPreviwWidth() {
        return previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    public Rect getPreviewRectOnScreen() {
        return previewRectOnScreen;
    }

    public synchronized WeOkHttp getWeOkHttp() {
        if (weOkHttp == null) {
            weOkHttp = new WeOkHttp();
        }
        return weOkHttp;
    }

    public IDCardScanResultListener getIDCardScanResultListener() {
        return idCardScanResultListener;
    }
}
