/*
 * Paged response for the notice list, adding the notice entities to the inherited page number and
 * total.
 */
package com.jalsalia.hhcws.find.model.result;

import com.jalsalia.hhcws.find.model.FindNoticeEntity;

import java.util.List;

/**
 * 发现列表页响应实体
 *
 */
public class FindNoticeResult extends BasePageResult {

    public List<FindNoticeEntity> noticeList;
}
