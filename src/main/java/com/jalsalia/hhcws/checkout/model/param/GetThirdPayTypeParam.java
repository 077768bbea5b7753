/*
 * Session request for third-party payment types using snake_case keys. A non-zero order_type
 * requires several order_sn values joined by commas.
 */
package com.jalsalia.hhcws.checkout.model.param;

import com.synerel.sdk.base.utils.BaseConfig;
import com.jalsalia.hhcws.base.param.SessionParam;

public class GetThirdPayTypeParam extends SessionParam {

    public String user_token;

    public String operate;
    public String order_sn;
    public String order_type;// 订单类型, 0表示正常订单,非0表示多单, 但传多单时必须传多个order_sn,多个以","分割
    /**
     * Set from BaseConfig.API_KEY at construction; the other fields stay null until assigned.
     */
    public String api_key = BaseConfig.API_KEY;
    public String app_name;
    public String app_version;
    public String client_type;
    public String mobile_channel;
    public String warehouse;
    public String system_type;
}
