// Stand-in for the WeBank OCR SDK's server model (com.webank.mbank.ocr.net, vendor AAR only): the fields the tree reads.
package com.webank.mbank.ocr.net;

/** Vehicle licence answer; vehicleLicenseSide "1" is the main page, otherwise the supplementary page. */
public class VehicleLicenseResult {
    public String ocrId, orderNo, sign, retry, vehicleLicenseSide;
    public String plateNo, vehicleType, owner, address, useCharacter, model, vin, engineNo, registeDate, issueDate,
            licenseStamp;
    public String authorizedCarryCapacity, authorizedLoadQuality, fileNumber, total, inspectionRecord,
            externalDimensions, totalQuasiTractionMass, curbWeright, licensePlateNum;

    @Override
    public String toString() {
        return "VehicleLicenseResult{side=" + vehicleLicenseSide + ", plateNo=" + plateNo + ", licensePlateNum=" + licensePlateNum + "}";
    }
}
