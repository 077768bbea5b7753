// Stand-in for the WeBank OCR SDK's server model (com.webank.mbank.ocr.net, vendor AAR only): the fields the tree reads.
package com.webank.mbank.ocr.net;

/** Bank card answer; bankcardNoPhoto is the Base64 crop of the number. */
public class ResultOfBank {
    public String ocrId, orderNo, retry;
    public String bankcardNo, bankcardValidDate, bankcardNoPhoto;
    public String warningCode, warningMsg, multiWarningCode, multiWarningMsg, clarity;
}
