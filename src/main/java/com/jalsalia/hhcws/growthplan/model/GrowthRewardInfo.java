/*
 * One labelled group of rewards as returned by the rewards request.
 */
package com.jalsalia.hhcws.growthplan.model;

import java.util.List;

public class GrowthRewardInfo {
    public  String              label;
    public List<RewardInfo>     rewards;

}
