/*
 * Service path for the rewards list, set on the request's UrlFactory.
 */
package com.jalsalia.hhcws.growthplan.service;

public class GrowthPlanConstans {
    public static final String GET_GROWTH_REWARDS       = "/xpf/user/reward/v1";       //获取收益列表
}
