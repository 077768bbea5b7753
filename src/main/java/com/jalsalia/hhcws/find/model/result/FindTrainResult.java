/*
 * Response for the training list; unlike the brand and notice results it carries no page fields.
 */
package com.jalsalia.hhcws.find.model.result;

import com.jalsalia.hhcws.find.model.FindTrainEntity;

import java.util.List;

/**
 * 发现列表页响应实体
 *
 */
public class FindTrainResult {

    public List<FindTrainEntity> trainList;
}
