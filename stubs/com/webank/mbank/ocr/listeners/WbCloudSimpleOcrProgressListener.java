// Stand-in for a WeBank OCR SDK listener (vendor AAR only): guidance while frames are checked
// (clear enough, card border found, card too small).
package com.webank.mbank.ocr.listeners;

public interface WbCloudSimpleOcrProgressListener {
    void onRecognizingProcess(boolean isClear, boolean hasBorder, boolean tooSmall);
}
