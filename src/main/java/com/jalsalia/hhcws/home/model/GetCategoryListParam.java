/*
 * Paged request parameters for category lists tied to the given ad ids.
 */
package com.jalsalia.hhcws.home.model;

import com.synerel.sdk.api.NewApiParam;

/**
 * @ClassName: GetCategoryListParam
 */
public class GetCategoryListParam extends NewApiParam {
    public String adIds;
    public int titileType; //1 获取标题icon
    public int pageSize;
    public int pageNum;

}
