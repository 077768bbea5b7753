/*
 * Public fields with no defaults, so info and childList stay null unless filled.
 */
package com.jalsalia.hhcws.address.model;

import java.util.List;

/**
 * 地区查询的返回：所查地区和它的下一级地区。
 */
public class AreaInfoResult {
    public AreaLevelDetailInfo info;
    public List<AreaLevelItem> childList;
}
