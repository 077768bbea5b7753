// Stand-in for the WeBank OCR SDK's server model (com.webank.mbank.ocr.net, vendor AAR only): the fields the tree reads.
package com.webank.mbank.ocr.net;

/** Vehicle licence main page, as handed to the app. */
public class VehicleLicenseResultOriginal {
    public String orderNo, ocrId, sign, imageSrc;
    public String plateNo, vehicleType, owner, address, useCharacter, model, vin, engineNo, registeDate, issueDate,
            licenseStamp;
}
