/*
 * Callback that passes a remark string to the view that displays it.
 */
package com.jalsalia.hhcws.cart.view;

/**
 * 添加备注View
 */

public interface ICartRemarkView {

    void addRemark(String remark);
}
