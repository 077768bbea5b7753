/*
 * No-argument callback signalling that share images have finished loading.
 */
package com.jalsalia.hhcws.share.interfaces;

public interface ShareImgLoadListener {

    public void onLoadImgFinish();
}
