/*
 * Request parameter that carries one size table id on top of the base fields.
 */
package com.jalsalia.hhcws.base.param;

import com.synerel.sdk.api.BaseParam;

/**
 * 尺码表
 */
public class SizeTableParam extends BaseParam {
    public String sizeTableId;
}
