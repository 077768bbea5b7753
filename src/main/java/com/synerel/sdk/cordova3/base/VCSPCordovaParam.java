/*
 * One parsed argument: a key with a single value or a string list.
 */
package com.synerel.sdk.cordova3.base;

import java.util.List;

/**
 * 基地插件框架传输参数类
 */

public class VCSPCordovaParam {

    public String key;
    public String value;
    public List<String> valueList;

}
