package com.jalsalia.hhcws.productlist.event;

/**
 * 品牌加载失败
 */
public class BrandLoadFailEvent {


}
