package com.synerel.sdk.session.control.callback;

import com.synerel.sdk.session.model.entity.UserEntity;

/**
 * Session 回调接口
 */
public interface SessionCallback {

    /**
     * @param success  true 表示回调成功 false失败
     * @param userInfo 用户信息 可能为null
     */
    void callback(boolean success, UserEntity userInfo);
}
