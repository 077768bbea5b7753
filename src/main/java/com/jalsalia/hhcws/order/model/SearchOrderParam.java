/*
 * Paged order search; unlike the list requests, pageNum and pageSize are ints, and both display
 * flags default to "1".
 */
package com.jalsalia.hhcws.order.model;

import com.synerel.sdk.api.NewApiParam;

public class SearchOrderParam extends NewApiParam {
    public String queryKeyCipher;
    public int orderType;
    public int pageNum;
    public int pageSize;
    public String showAgainAdd = "1";/*是否显示再次购买 1:显示 0 不显示 */
    public String showCommission = "1";/*是否显示佣金 1:显示 0 不显示 */

}
