/*
 * Key-value byte interface through which native code reads and writes Java-side data.
 */
package com.synerel.sdk.smartroute.internal;

public interface IDataBridge {

    /**
     * @return 如果没有数据，请返回一个长度为0的byte[]或者null
     */
    public byte[] get(String key);
    public void put(String key, byte[] data);
}
