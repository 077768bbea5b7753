/*
 * Request that updates the introducing user's number for a channel.
 */
package com.jalsalia.hhcws.usercenter.model;

import com.synerel.sdk.api.NewApiParam;

public class UpdateThirdChannelIntroduceParam extends NewApiParam {
    public String introduceUserNumber;
}
