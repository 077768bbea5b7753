// Stand-in for the WeBank OCR SDK's server model (com.webank.mbank.ocr.net, vendor AAR only): the fields the tree reads.
package com.webank.mbank.ocr.net;

/** ID card result as handed to the app: type 1 front, 2 back. */
public class EXIDCardResult {
    public int type;
    public String orderNo, ocrId, sign;
    public String frontFullImageSrc, name, sex, nation, birth, address, cardNum, frontWarning, frontMultiWarning,
            frontClarity, frontCrop;
    public String backFullImageSrc, office, validDate, backWarning, backMultiWarning, backClarity, backCrop;
}
