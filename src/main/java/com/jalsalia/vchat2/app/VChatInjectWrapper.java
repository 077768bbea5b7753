/*
 * Singleton that decides which web view implementation Cordova uses. autoInject registers this
 * package's CordovaWebViewImpl and PluginManager factories when nothing is injected yet or when
 * operate switch 1061 is off. Only when an injection exists and the switch is on does it call
 * VchatService.switchJalsaliaWebView instead. Both factories rely on state the singleton owns: the
 * web view factory uses its single CordovaPreferences, and the plugin manager factory gets its web
 * view through CordovaInjectHelper.getInstance.
 */
package com.jalsalia.vchat2.app;

import android.content.Context;

import com.ralvevo.jalsalia.commons.cordova.CordovaInjectHelper;
import com.ralvevo.jalsalia.commons.cordova.ICordovaInterface;
import com.ralvevo.jalsalia.commons.cordova.ICordovaWebView;
import com.ralvevo.jalsalia.commons.cordova.IPluginManager;
import com.jalsalia.vchat2.app.cordova.CordovaPreferences;
import com.jalsalia.vchat2.app.cordova.CordovaWebView;
import com.jalsalia.vchat2.app.cordova.CordovaWebViewImpl;
import com.jalsalia.vchat2.app.cordova.PluginManager;
import com.jalsalia.vchat2.service.VchatService;

public class VChatInjectWrapper {

    private final static String enabel_appwebview_switch = "1061";

    public final static String vschat_back_not_retain = "1299";

    private VChatInjectWrapper() {
    }

    static VChatInjectWrapper instance = new VChatInjectWrapper();

    /**
     * Shared by every CordovaWebViewImpl the factory creates, and exposed through
     * getCordovaPreferences.
     */
    private CordovaPreferences cordovaPreferences = new CordovaPreferences();

    public void autoInject() {
        if (!CordovaInjectHelper.hasInjected()) {
            injectInternalClass();
            return;
        }
        if (!VchatService.getOperateSwitch(enabel_appwebview_switch)) {
            injectInternalClass();
            return;
        }
        VchatService.switchJalsaliaWebView();
    }

    public void injectInternalClass() {
        CordovaInjectHelper.setClazzCordovaWebView(new CordovaInjectHelper.InjectContext<ICordovaWebView>(ICordovaWebView.class) {
            @Override
            public ICordovaWebView onInject(Context context, ICordovaInterface cordovaInterface) {
                return new CordovaWebViewImpl(context, cordovaPreferences);
            }
        });
        CordovaInjectHelper.setClazzPluginManager(new CordovaInjectHelper.InjectContext<IPluginManager>(IPluginManager.class) {
            @Override
            public IPluginManager onInject(Context context, ICordovaInterface cordovaInterface) {
                // The cast to this package's CordovaWebView relies on the web view factory
                // registered just above being the one that getInstance uses.
                return new PluginManager((CordovaWebView) CordovaInjectHelper.getInstance(context,
                        cordovaInterface, ICordovaWebView.class), cordovaInterface);
            }
        });
    }

    public static VChatInjectWrapper singleton() {
        return instance;
    }

    public CordovaPreferences getCordovaPreferences() {
        return cordovaPreferences;
    }

}
