/*
 * Callback that passes a list of image strings to the view that displays it.
 */
package com.jalsalia.hhcws.cart.view;

import java.util.List;

/**
 * 商品图片View
 */

public interface IGoodImageView {

    void goodImage(List<String> image);
}
