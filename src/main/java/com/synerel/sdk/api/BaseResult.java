package com.synerel.sdk.api;

import java.io.Serializable;

/**
 * 接口返回数据模型的基类，T 为数据部分的类型。
 */
public class BaseResult<T> implements Serializable {
}
