/*
 * Callback that passes a single visibility flag, the same shape as IBrandMPListener.
 */
package com.jalsalia.hhcws.productlist.interfaces;

public interface IMPShareListener {
    void onVisible(boolean flag);
}
