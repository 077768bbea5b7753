/*
 * Listener with a single method that takes no arguments and returns nothing.
 */
package com.jalsalia.permission;

public interface PermissionCallback {

    void callback();
}
