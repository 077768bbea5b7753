/*
 * Contract that a web-view chat activity exposes to helpers such as Chat2WebViewCallback. It
 * covers navigation through openUrl and openVChat, page and error state flags, the views to show
 * or hide, the chat service binder and the JS event handlers. It also inherits message reception
 * from OnReceiveMsgListener.
 */
package com.jalsalia.vchat2.app;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.jalsalia.vchat2.aidl.ChatServiceAidl;
import com.jalsalia.vchat2.app.js.SpeechEvent;
import com.jalsalia.vchat2.app.js.VChatEvent;
import com.jalsalia.vchat2.callback.OnReceiveMsgListener;

public interface IBaseWebViewActivity extends OnReceiveMsgListener {
    WebViewData getInitData();

    void openUrl(String url);

    void openVChat(String goChat);

    void setPageFinish(boolean isPageFinish);

    boolean isPageFinish();

    void setLoadError(boolean loadError);

    void setControlBack(boolean controlBack);

    ProgressBar getProgressBar();

    View getErrorView();

    WebView getWebView();

    View getChatHeader();

    ChatServiceAidl getChatBinder();

    VChatEvent getVChatEvent();

    SpeechEvent getSpeechEvent();

    String getContainerVersion();
}
