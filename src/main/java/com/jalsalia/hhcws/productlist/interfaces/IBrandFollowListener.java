/*
 * Callbacks for a brand follow result: success with the follow state and an animation flag,
 * failure with a message, and whether the follow icon may show.
 */
package com.jalsalia.hhcws.productlist.interfaces;

public interface IBrandFollowListener {
    void onFollowSucess(boolean isFocus,boolean aniFlag);
    void onFollowFail(String msg);
    void canShowFollowIcon(boolean flag);
}
