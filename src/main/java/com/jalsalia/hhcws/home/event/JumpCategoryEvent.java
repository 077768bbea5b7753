/*
 * Plain holder whose single public field is assigned directly by its creator.
 */
package com.jalsalia.hhcws.home.event;

public class JumpCategoryEvent {
    public String indexCategoryId;//跳转到首页一级分类Id

}
