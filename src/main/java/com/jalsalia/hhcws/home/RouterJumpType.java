/*
 * Names a set of integer action codes, each constant keeping its code in type, with match()
 * turning a code back into its constant.
 */
package com.jalsalia.hhcws.home;

public enum RouterJumpType {
    ROUTER_ACTION_USER_CENTER(1),
    ROUTER_ACTION_PROFIT(2),
    ROUTER_ACTION_MY_TEAM(3),
    ROUTER_ACTION_MY_WALLET(4),
    ROUTER_ACTION_INVITATION(5),
    ROUTER_ACTION_USER_RIGHT(6),
    ROUTER_ACTION_INVITATION_REWARD(7),
    ROUTER_ACTION_USERLEVELDETAIL(8),
    ROUTER_ACTION_SIGNUP(9),
    ROUTER_ACTION_INTERNAL(10),
    ROUTER_ACTION_FLOW_BRAND(11),
    ROUTER_ACTION_MARKETING_LIST(12),
    ROUTER_ACTION_MARKETING_DETAIL(13),
    ROUTER_ACTION_STORE(14), //店铺主页
    ROUTER_ACTION_HOME(15), //首页第一页
    ROUTER_ACTION_RECHARGE_CENTER(16),//钱包充值
    ROUTER_ACTION_NEW_GIFT(17),//新人到手礼
    ROUTER_ACTION_STORE_LIST(19),//全部商家
    ROUTER_ACTION_TOP_100(20), //爆款top100
    ROUTER_ACTION_MYCOUPON_LIST(22), // 我的优惠券列表
    ROUTER_ACTION_COUPON_CENTER(23), // 优惠券中心
    ROUTER_ACTION_NEW_FLOW_BRAND(24), // 跳转新培育专场（活动专场）
    ROUTER_ACTION_CATEGORY_BRANDLIST(25), // 品类品牌列表
    ROUTER_ACTION_HOTGOODS(26),// HOT好物
    ROUTER_ACTION_LIMITEDGOODS(27);// 限时抢购
    /**
     * Codes are distinct but not contiguous: 18 and 21 have no constant.
     */
    public int type;

    RouterJumpType(int type) {
        this.type = type;
    }

    public static RouterJumpType match(int type) {
        // A linear scan over all 25 constants. It returns null for any unknown code, such as 0, 18
        // or 21, so callers must check the result before using it.
        for (RouterJumpType routerJumpType : RouterJumpType.values()) {
            if (routerJumpType.type == type) {
                return routerJumpType;
            }
        }
        return null;
    }
}
