/*
 * Holds the single address value sent for smart address recognition.
 */
package com.jalsalia.hhcws.address.model.param;

import com.synerel.sdk.api.NewApiParam;

/**
 * 智能地址识别
 */
public class SmartAddressParam extends NewApiParam {
    public String addressValueCipher;
}
