/*
 * Holds one process-wide IStartupInterface set by init and forwards each static call to it. Most
 * methods call checkEmpty first, so using them before init throws a NullPointerException; calling
 * init again replaces the held implementation.
 */
package com.synerel.sdk.startup;

/**
 * 此类用来再项目自定义启动过程时候，使用的一些可变组件，在使用以下接口之前请先调用init进行初始化
 */
public class StartupConfiguration {
    private static IStartupInterface mIStartupInterface;

    public static void init(IStartupInterface iStartupInterface) {
        mIStartupInterface = iStartupInterface;
    }

    /**
     * The interface is held raw, so any object is passed through; an implementation whose config
     * type does not match may throw the declared ClassCastException.
     */
    public static void setInternalConfiguration(Object config) throws ClassCastException {
        checkEmpty();
        mIStartupInterface.setInternalConfiguration(config);
    }

    public static int getWarehouseInfoVersion() {
        checkEmpty();
        return mIStartupInterface.getWarehouseInfoVersion();
    }

    public static boolean acsSwitch() {
        checkEmpty();
        return mIStartupInterface.acsSwitch();
    }

    public static String getShareDomain(){
        return mIStartupInterface.getShareDomain();
    }

    public static boolean cartPartBuy(){
        checkEmpty();
        return mIStartupInterface.cartPartBuy();
    }

    public static boolean openSaleListDownloadSwitch() {
        checkEmpty();
        return mIStartupInterface.openSaleListDownloadSwitch();
    }

    public static boolean packetSwitch(){
        checkEmpty();
        return mIStartupInterface.packetSwitch();
    }

    public static String getReturnShippingFee() {
        checkEmpty();
        return mIStartupInterface.getReturnShippingFee();
    }

    /**
     * Fails fast with a NullPointerException carrying a fixed message when init was never called
     * or was given null.
     */
    private static void checkEmpty() {
        if (mIStartupInterface == null) {
            throw new NullPointerException("IStartupInterface 不能为空啊");
        }
    }
}
