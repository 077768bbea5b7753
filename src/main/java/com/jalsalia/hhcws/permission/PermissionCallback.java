/*
 * Single no-argument hook that PermissionController runs once the notice is accepted.
 */
package com.jalsalia.hhcws.permission;

public interface PermissionCallback {

    void callback();

}
