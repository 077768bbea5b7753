package com.synerel.sdk.db;

/**
 * 数据库表映射类的基类：子类以常量给出表名与字段名。
 */
public abstract class VSBaseTable {
}
