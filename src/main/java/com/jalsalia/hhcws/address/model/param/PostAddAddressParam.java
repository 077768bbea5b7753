/*
 * Builds the add-address request from an AddressInfo. The constructor gets an RSA public key from
 * NativeSign using the Context, encrypts the consignee, mobile and address text as UTF-8 bytes
 * into the three cipher fields, and then copies the other fields unchanged. userId and
 * telephoneCipher are not set here and stay null unless they are assigned after construction.
 */
package com.jalsalia.hhcws.address.model.param;

import android.content.Context;

import com.synerel.sdk.api.NativeSign;
import com.synerel.sdk.api.NewApiParam;
import com.synerel.sdk.base.utils.RSAUtils;
import com.jalsalia.hhcws.address.model.AddressInfo;

import java.nio.charset.StandardCharsets;

/**
 * 类描述：添加我的地址查询参数
 */
public class PostAddAddressParam extends NewApiParam {
    public String userId;
    public String consigneeCipher;
    public String mobileCipher;
    public String telephoneCipher;
    public String addressCipher;
    public String countryId;//所选地区代码
    public String areaName;//所选地区名称
    public String transportDay;
    public String postCode;
    public String areaId;
    public String remark;
    public String idcard;
    public boolean isDefault;

    public PostAddAddressParam(Context context, AddressInfo addressInfo) {
        String publicKey = NativeSign.getRSAPublicKey(context);
        try {
            consigneeCipher = RSAUtils.encryptByPublicKey(addressInfo.consignee.getBytes(StandardCharsets.UTF_8), publicKey);
            mobileCipher = RSAUtils.encryptByPublicKey(addressInfo.mobile.getBytes(StandardCharsets.UTF_8), publicKey);
            addressCipher = RSAUtils.encryptByPublicKey(addressInfo.address.getBytes(StandardCharsets.UTF_8), publicKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        transportDay = addressInfo.transportDay;
        countryId = addressInfo.countryId;
        areaId = addressInfo.areaId;
        areaName = addressInfo.areaName;
        postCode = addressInfo.postCode;
        remark = addressInfo.remark;
        isDefault = addressInfo.isDefault;
        idcard = addressInfo.idcard;
    }
}
