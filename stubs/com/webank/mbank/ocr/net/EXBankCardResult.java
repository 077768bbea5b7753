// Stand-in for the WeBank OCR SDK's server model (com.webank.mbank.ocr.net, vendor AAR only): the fields the tree reads.
package com.webank.mbank.ocr.net;

import android.graphics.Bitmap;

/** Bank card result as handed to the app. */
public class EXBankCardResult {
    public String orderNo, ocrId, bankcardNo, bankcardValidDate;
    public Bitmap bankcardNoPhoto;
    public String bankcardFullPhoto;
    public String warningCode, warningMsg, multiWarningCode, multiWarningMsg, clarity;
}
