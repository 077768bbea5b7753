package com.synerel.common.api.refector;

/**
 * 请求域名替换
 */

public interface IRequestUrlStrategy {

    /***
     * 获取请求地址
     * @param url
     * @return
     */
    String getRequestUrl(String url);

    /***
     *  获取H5地址
     * @param url
     * @return
     */
    String getRequestH5(String url);
    
    /**
     * 获取API图片地址
     * @param url
     * @return
     */
    String getRequestImg(String url);
}
