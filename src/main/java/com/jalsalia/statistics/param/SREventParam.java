/*
 * Standalone event record that does not extend BaseParam, so it carries mid but no session_id or
 * random.
 */
package com.jalsalia.statistics.param;

import com.synerel.sdk.base.utils.Utils;

public class SREventParam {
    public String mid;
    public String service_providers;
    public String service;
    public String sdk_version;
    public String os;
    public String model;
    public String os_version;
    public String activity_starttime;
    public String activity_endtime;
    public String activity_property;
    public String app_name;
    public String network;
    public String app_version;
    public String activity;


    /**
     * Only mid is filled here; every other field starts out null.
     */
    public SREventParam() {
        mid = Utils.getMid();
    }

}
