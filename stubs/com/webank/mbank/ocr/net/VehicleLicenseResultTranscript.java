// Stand-in for the WeBank OCR SDK's server model (com.webank.mbank.ocr.net, vendor AAR only): the fields the tree reads.
package com.webank.mbank.ocr.net;

/** Vehicle licence supplementary page, as handed to the app. */
public class VehicleLicenseResultTranscript {
    public String orderNo, ocrId, sign, imageSrc;
    public String authorizedCarryCapacity, authorizedLoadQuality, fileNumber, total, inspectionRecord,
            externalDimensions, totalQuasiTractionMass, curbWeright, licensePlateNum;
}
