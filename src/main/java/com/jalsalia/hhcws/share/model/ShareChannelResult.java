/*
 * Response flags for share channels, plus a store name and a goods URL.
 */
package com.jalsalia.hhcws.share.model;

public class ShareChannelResult {
    public boolean showChannel;
    public boolean showStoreChannel;
    public String storeName;
    public String storeGoodsUrl;
}
