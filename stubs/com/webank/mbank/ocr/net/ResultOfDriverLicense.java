// Stand-in for the WeBank OCR SDK's server model (com.webank.mbank.ocr.net, vendor AAR only): the fields the tree reads.
package com.webank.mbank.ocr.net;

/** Driver licence answer; imageSrc is set to the local image by the SDK. */
public class ResultOfDriverLicense {
    public String ocrId, orderNo, sign, retry, imageSrc;
    public String name, sex, nationality, address, birth, licenseNo, issueDate, validDate, drivingType;

    @Override
    public String toString() {
        return "ResultOfDriverLicense{licenseNo=" + licenseNo + ", name=" + name + ", drivingType=" + drivingType + "}";
    }
}
