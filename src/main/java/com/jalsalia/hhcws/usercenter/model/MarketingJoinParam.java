/*
 * Join request carrying only the promote id of the activity.
 */
package com.jalsalia.hhcws.usercenter.model;

import com.synerel.sdk.api.NewApiParam;

public class MarketingJoinParam  extends NewApiParam {

    public String promoteId;
}
