// Stand-in for a WeBank OCR SDK listener (vendor AAR only): a recoverable error, detection goes on.
package com.webank.mbank.ocr.listeners;

import com.webank.mbank.ocr.contants.WbCloudOcrError;

public interface WbCloudSimpleOcrWarningListener {
    void onWarning(WbCloudOcrError error);
}
