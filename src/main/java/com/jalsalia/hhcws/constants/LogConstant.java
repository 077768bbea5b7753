package com.jalsalia.hhcws.constants;

/**
 * API log settings.
 */
public class LogConstant {

    /**
     * Business result codes the app handles itself (login needs an invitation code, address and
     * security checks at checkout...): responses with these codes are not uploaded as API errors.
     */
    public static final String[] sValidCodes = new String[]{"10081", "15003", "5002", "600028", "22003", "211"};
}
