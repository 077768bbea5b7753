/*
 * Session request carrying the introducing user's number for channel authorization.
 */
package com.jalsalia.hhcws.usercenter.model;

import com.jalsalia.hhcws.base.param.SessionParam;

public class ThirdChannelAuthorizeParam extends SessionParam {
    public String introduceUserNumber; //推荐人档案编号
}
