/*
 * Request parameters extending NewApiParam, with key preset to "deleteAccountGuide" on each
 * instance.
 */
package com.jalsalia.hhcws.startup.model;

import com.synerel.sdk.api.NewApiParam;

public class LogoutParam extends NewApiParam {
    public String key="deleteAccountGuide";
}
