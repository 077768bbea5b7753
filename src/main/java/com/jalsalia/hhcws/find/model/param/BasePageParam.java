package com.jalsalia.hhcws.find.model.param;

import com.jalsalia.hhcws.base.param.SessionParam;

/**
 * Base Param to Request Service with paging
 *
 */
public class BasePageParam extends SessionParam {

    /**
     * Paging inputs carried with the session fields, set by the caller before the request.
     */
    public int page;
    public int pageSize;
}
