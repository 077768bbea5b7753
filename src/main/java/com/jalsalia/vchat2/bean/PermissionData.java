/*
 * Immutable holder tying a request code to the permissions it asks for and to the refusal message.
 */
package com.jalsalia.vchat2.bean;

/**
 * The permissions one request code needs, and the message shown when they are refused.
 */
public class PermissionData {

    private final int requestCode;
    private final String[] needPermissions;
    /**
     * A string resource id, not text; it needs getString before it is shown.
     */
    private final int toSettingString;

    public PermissionData(int requestCode, String[] needPermissions, int toSettingString) {
        this.requestCode = requestCode;
        this.needPermissions = needPermissions;
        this.toSettingString = toSettingString;
    }

    public String[] getNeedPermissions() {
        return needPermissions;
    }

    public int getToSettingString() {
        return toSettingString;
    }
}
