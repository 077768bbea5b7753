// Stand-in for the WeBank OCR SDK's device report and remote-settings pull (vendor AAR only). The
// vendor's settings host can't be had, so the pull always fails and the SDK goes on with its
// defaults (WbCloudOcrSimpleSDK logs in on either outcome).
package com.webank.mbank.ocr.tools;

import com.webank.mbank.ocr.WbCloudOcrSDK;
import com.webank.normal.tools.WLogger;

public class DeviceInfoReporter {
    public DeviceInfoReporter(String deviceType, String androidVersion, WbCloudOcrSDK.PullCdnCallback callback) {
        WLogger.d("DeviceInfoReporter", "device " + deviceType + ", android " + androidVersion + ": no remote settings");
        if (callback != null) {
            callback.onFail();
        }
    }
}
