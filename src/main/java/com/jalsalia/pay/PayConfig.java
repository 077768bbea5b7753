package com.jalsalia.pay;

public class PayConfig {
    /**
     * The App Id
     * 使用前需要对该参数重新赋值
     */
    public static String WXAPPID = "";
}
