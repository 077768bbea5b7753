/*
 * Reports an outcome as a TurnLinkResult on success or as a message string on error.
 */
package com.jalsalia.hhcws.home.view;

import com.jalsalia.hhcws.home.model.TurnLinkResult;

public interface ITurnLinkView {


    /**
     * 成功
     */
    void success(TurnLinkResult turnLinkResult);
    /**
     * 错误
     */
    void error(String msg);
}
