/*
 * Fields sent to update the mini store's name, description, avatar image URL and WeChat QR code
 * URL.
 */
package com.jalsalia.hhcws.mini.model.param;

import com.synerel.sdk.api.NewApiParam;

public class UpdateMiniStoreParam extends NewApiParam {

    public String storeName;//店铺名称
    public String storeDesc;//店铺描述
    public String storeIconUrl;//头像
    public String wechatCodeUrl;//微信二维码
}
