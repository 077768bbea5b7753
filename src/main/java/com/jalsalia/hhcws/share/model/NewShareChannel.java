/*
 * Holds two int flags, showMiniChannel and showStoreChannel, for share channel display.
 */
package com.jalsalia.hhcws.share.model;

public class NewShareChannel {
    public int showMiniChannel;
    public int showStoreChannel;
}
