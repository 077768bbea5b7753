/*
 * Holds process-wide settings, currently only a debug flag defaulting to false, in one lazily
 * created instance reached through getInstance.
 */
package com.synerel.common.config;

/**
 * 配置文件
 */
public class CommonsConfig {
    private static volatile CommonsConfig instance = null;

    public static CommonsConfig getInstance() {
        CommonsConfig result = instance;
        // The volatile field and the class lock make concurrent first callers all receive the
        // single object created inside the lock.
        if (instance == null) {
            synchronized (CommonsConfig.class) {
                result = instance;
                if (instance == null) {
                    instance = result = new CommonsConfig();
                }
            }
        }
        return result;
    }

    //是否开启调试模式
    private boolean isDebug = false;

    public boolean isDebug() {
        return isDebug;
    }

    public void setDebug(boolean isDebug) {
        this.isDebug = isDebug;
    }

}
