/*
 * Response listing a store's qualification images, each with its type string.
 */
package com.jalsalia.hhcws.productlist.model;

import java.util.ArrayList;

public class GetBusinessLicenseResult {
    public ArrayList<MpStoreQualification> mpStoreQualificationList;
    
    public static class MpStoreQualification {
        public String imgUrl;
        public String qualificationType;
        
        /**
         * Compares against that literal ignoring case, so a null qualificationType gives false.
         */
        public boolean isMpBusinessLicense(){
            return "1-BUSINESS_LICENSE".equalsIgnoreCase(qualificationType);
        }
    }
    
    
}
