/*
 * Callback interface that receives the index of the newly selected home tab.
 */
package com.jalsalia.hhcws.home.view;

/**
 * APP首页Tab切换后调用
 */
public interface IAppIndexTabChangeListener {
    void onChange(int index);
}
