/*
 * Serializable share details for a store: links, sale status, start and end times, lowest price,
 * and mini-program code, URL and path.
 */
package com.jalsalia.hhcws.share.model;

import java.io.Serializable;

public class ShopShareInfo implements Serializable {
    public String link;
    public String posterLink;
    public int isOnsale;
    public String storeName;
    public String storeIcon;
    public String storeDesc;
    public long startTime;
    public long endTime;
    public String minPrice;//最低价格
    public String miniCodeImage;
    public String miniStoreUrl;
    public String miniStorePath;
}
