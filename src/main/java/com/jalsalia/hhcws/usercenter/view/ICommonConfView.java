/*
 * Callback that receives a CommonConf; the default body does nothing, so implementers override it
 * only when needed.
 */
package com.jalsalia.hhcws.usercenter.view;

import com.jalsalia.hhcws.usercenter.model.CommonConf;

public interface ICommonConfView {

    default void getCommonConf(CommonConf confs) {
    }
}
