// Stand-in for the WeBank OCR SDK's server model (com.webank.mbank.ocr.net, vendor AAR only): the fields the tree reads.
package com.webank.mbank.ocr.net;

/** ID card answer (front or back side). */
public class Result {
    public String ocrId, orderNo, sign, retry;
    public String name, sex, nation, birth, address, idcard, frontCrop;
    public String authority, validDate, backCrop;
    public String warning, multiWarning, clarity;
}
