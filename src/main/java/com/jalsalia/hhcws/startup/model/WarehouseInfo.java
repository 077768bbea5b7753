/*
 * Serializable warehouse address data made of a version number and a url.
 */
package com.jalsalia.hhcws.startup.model;

import java.io.Serializable;

/**
 * 仓库信息数据结构
 */
public class WarehouseInfo implements Serializable {
    public int version;
    public String url;
}
