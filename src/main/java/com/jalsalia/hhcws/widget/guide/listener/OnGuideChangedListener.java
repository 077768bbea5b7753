/*
 * Callbacks from Controller: onShowed after the first page is on screen, onRemoved after the
 * overlay is detached.
 */
package com.jalsalia.hhcws.widget.guide.listener;

import com.jalsalia.hhcws.widget.guide.core.Controller;

/**
 * 引导层显示与移除的回调。
 */
public interface OnGuideChangedListener {
    void onShowed(Controller controller);

    void onRemoved(Controller controller);
}
