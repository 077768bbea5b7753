/*
 * Page number and page size for requesting the notification list.
 */
package com.jalsalia.hhcws.home.model;

import com.synerel.sdk.api.NewApiParam;

/**
 * @ClassName: GetNotifyListParam
 */
public class GetNotifyListParam extends NewApiParam {

    public int pageNum;
    public int pageSize;

}
