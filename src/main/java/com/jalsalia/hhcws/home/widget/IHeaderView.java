package com.jalsalia.hhcws.home.widget;

/**
 * Header必须实现此接口
 */
public interface IHeaderView {

}
