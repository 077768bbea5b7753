/*
 * Base type for mediators between store sub-modules, with two nested variants:
 * BottomToggleMediator for bottom-icon switching and PageToggleMediator for on-shelf and off-shelf
 * page switching. Each method takes the IStoreSubmodular client that calls it.
 */
package com.jalsalia.hhcws.store.helper;

public interface IStoreMediator {


    /**
     * 底部图标页面切换方式
     */
    interface BottomToggleMediator extends IStoreMediator {
        void onCheckStateChanged(IStoreSubmodular client, boolean checked);
        void submit(IStoreSubmodular client, boolean checked);
    }


    /**
     * 选择上下架页面切换方式
     */
    interface PageToggleMediator extends IStoreMediator {
        void onCheckStateChanged(IStoreSubmodular client);
        void toggleUpOrDownShelf(IStoreSubmodular client);
        void toggleRefresh(IStoreSubmodular client);
        void setIntrinsicData(IStoreSubmodular client, int isGroupBuy, int tabPosition, boolean init);
        void restoreStateUi(IStoreSubmodular client, boolean init);
    }



}
