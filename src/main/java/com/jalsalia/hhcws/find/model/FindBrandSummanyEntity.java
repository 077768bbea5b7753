/*
 * Brand summary row data; FindBrandSummaryListAdapter reads brandName and brandLogo.
 */
package com.jalsalia.hhcws.find.model;

public class FindBrandSummanyEntity {
    public String brandLogo;
    public String brandName;
    public String brandSn;

}
