package com.jalsalia.hhcws.find.model.result;

/**
 * Base Result to Response Service with paging
 */
public class BasePageResult {
    /**
     * Passed unchanged to loadSuccess; listeners compare these to decide whether more pages
     * remain.
     */
    public int pageNum;// 当前第几页
    public int pageTotal;// 总数
}
