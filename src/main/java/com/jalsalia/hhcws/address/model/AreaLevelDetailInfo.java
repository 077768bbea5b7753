/*
 * Serializable, so it can be passed as an Intent or Bundle extra.
 */
package com.jalsalia.hhcws.address.model;

import java.io.Serializable;

/**
 * 所查地区本身的信息：它所属的仓库。
 */
public class AreaLevelDetailInfo implements Serializable {
    public String id;
    public String name;
    public String warehouse;
}
