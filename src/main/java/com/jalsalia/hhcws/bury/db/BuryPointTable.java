/*
 * Table and column names that BuryDBManager builds its SQL from; the data column is named
 * "bury_name".
 */
package com.jalsalia.hhcws.bury.db;

import com.synerel.sdk.db.VSBaseTable;

/**
 * 数据库记录表的映射类
 */
public class BuryPointTable extends VSBaseTable {
    // 表名
    public final static String NAME = "bury_point_tb";

    // 表字段
    public final static String ID = "id";
    public final static String TIMES = "times";
    public final static String BURY_DATA = "bury_name";
}
