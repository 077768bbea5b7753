/*
 * Plain holder for one jump action; an unset action reads 0.
 */
package com.jalsalia.hhcws.utils;

/**
 * 广告跳转参数：action 是广告 adInfo 中 pageId 的值，对应 RouterJumpType；没有时为 0。
 */
public class JumpExtra {
    public int action;
}
