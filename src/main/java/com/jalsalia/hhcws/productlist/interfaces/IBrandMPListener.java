/*
 * Callback that passes a single visibility flag to its listener.
 */
package com.jalsalia.hhcws.productlist.interfaces;

public interface IBrandMPListener {
    void onVisible(boolean flag);
}
