/*
 * Process-wide set of feature switches for the OCR SDK (test environment, logging, WBURL, IPv6,
 * and whether results return the cropped photo). The switches are plain fields read through
 * getters, and every one starts false.
 */
package com.webank.mbank.ocr.tools;

/**
 * 控制sdk的特殊功能开关
 */

public class WbCloudOcrConfig {

    /**
     * Fields are neither volatile nor synchronized, so values set on one thread are only
     * guaranteed visible on another through some other happens-before link.
     */
    private boolean sitEnv;
    private boolean enableLog;

    /**
     * 是否开启WBURL
     */
    private boolean wbUrl;
    /**
     * 是否使用ipv6
     */
    private boolean ipv6;

    /**
     * 是否需要识别结果返回照片
     */
    private boolean retCrop;


    public static WbCloudOcrConfig getInstance() {

        return SingletonHolder.INSTANCE;
    }
    /**
     * The holder idiom creates the instance on the first getInstance call, and class loading makes
     * that creation thread-safe.
     */
    private static class SingletonHolder {
        private static final WbCloudOcrConfig INSTANCE = new WbCloudOcrConfig();
    }

    /**
     * The private constructor means getInstance is the only way to obtain the config.
     */
    private WbCloudOcrConfig() {

    }

    /**
     * 是否接入sit测试环境
     *
     * @param useSitEnv true:接入，false:不接入
     */
    public void setSitEnv(boolean useSitEnv) {
        this.sitEnv = useSitEnv;
    }


    public boolean isSitEnv() {
        return sitEnv;
    }

    /**
     * 是否开启log日志
     *
     * @param enableLog true:开启，false:关闭
     */
    public void setEnableLog(boolean enableLog) {
        this.enableLog = enableLog;
    }

    public boolean isEnableLog() {
        return enableLog;
    }

    /**
     * 设置是否开启wbURL
     */
    public void setWbUrl(boolean wbUrl) {
        this.wbUrl = wbUrl;
    }

    public boolean isWbUrl(){
        return wbUrl;
    }

    /**
     * 是否使用ipv6
     */
    public void setIpv6(boolean ipv6) {
        this.ipv6 = ipv6;
    }

    public boolean isIpv6() {
        return ipv6;
    }

    /**
     * 设置是否需要识别结果返回照片
     * @param retCrops true需要
     */
    public void setRetCrop(boolean retCrops){
        this.retCrop = retCrops;
    }
    public boolean isRetCrop(){
        return retCrop;
    }

}
