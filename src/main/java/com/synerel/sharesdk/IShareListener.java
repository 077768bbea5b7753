/*
 * Callback with one method, which send invokes after sendReq reports success.
 */
package com.synerel.sharesdk;

/**
 * Told after a share was handed to WeChat. shareChannel is {@link ISDKShareSupport#CHANNEL_WX_FRIEND}
 * or {@link ISDKShareSupport#CHANNEL_WX_TIMELINE}.
 */
public interface IShareListener {
    void onShare(int shareChannel);
}
