/*
 * list starts empty, not null; AddAddressActivity treats null and empty alike as no lower level
 * and ends picking there.
 */
package com.jalsalia.hhcws.address.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个地区和它的下一级地区列表（没有下一级时为空列表）。
 */
public class AreaLevelInfo {
    public AreaLevelDetailInfo info;
    public List<AreaLevelItem> list = new ArrayList<>();
}
