/*
 * Session-based request parameters carrying the isShowVisitor setting as an int.
 */
package com.jalsalia.hhcws.store.model.param;

import com.jalsalia.hhcws.base.param.SessionParam;

public class StoreVisitorSettingParam extends SessionParam {
    public int isShowVisitor;
}
