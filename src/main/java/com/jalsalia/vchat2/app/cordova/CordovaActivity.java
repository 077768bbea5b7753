/*
 * Hosts one Cordova page in an activity. onCreate fills the preferences and an empty plugin list,
 * then builds the host interface, whose page events land in this class's onMessage. The web view
 * is built lazily by init, reached through loadUrl. Under a fresh inject id, init registers the
 * plugins, creates the web view, sets it as content and initialises it. onDestroy tears down the
 * view and releases that id.
 */
package com.jalsalia.vchat2.app.cordova;

import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralvevo.jalsalia.commons.cordova.CordovaInjectHelper;
import com.ralvevo.jalsalia.commons.cordova.ICordovaWebView;
import com.ralvevo.jalsalia.commons.cordova.IPluginManager;
import com.jalsalia.vchat2.app.BaseActivity;
import com.jalsalia.vchat2.app.VChatInjectWrapper;

import java.util.ArrayList;
import java.util.UUID;

/**
 * A chat screen that shows one Cordova page. loadConfig gives the preferences and plugins; the
 * web view is made on the first init()/loadUrl() through CordovaInjectHelper, under an inject id
 * of its own.
 */
public abstract class CordovaActivity extends BaseActivity {

    protected CordovaWebView appView;
    protected CordovaPreferences preferences;
    protected ArrayList<PluginEntry> pluginEntries;
    protected CordovaInterfaceImpl cordovaInterface;
    private String injectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Config is loaded before super.onCreate so the fields already exist for anything the base
        // class does. cordovaInterface is set only after super returns, so init and loadUrl must
        // not run before onCreate completes.
        loadConfig();
        super.onCreate(savedInstanceState);
        cordovaInterface = makeCordovaInterface();
    }

    protected void loadConfig() {
        preferences = new CordovaPreferences();
        preferences.setPreferencesBundle(getIntent().getExtras());
        // Starts empty; subclasses that override loadConfig add their plugin entries here.
        pluginEntries = new ArrayList<>();
    }

    protected CordovaInterfaceImpl makeCordovaInterface() {
        return new CordovaInterfaceImpl(this) {
            @Override
            public Object onMessage(String id, Object data) {
                return CordovaActivity.this.onMessage(id, data);
            }
        };
    }

    /**
     * Makes the web view with its plugins once.
     */
    @SuppressWarnings("unchecked")
    protected void init() {
        if (appView != null) {
            return;
        }
        if (!CordovaInjectHelper.hasInjected()) {
            VChatInjectWrapper.singleton().injectInternalClass();
        }
        // Made unique per screen instance, for example the simple class name followed by a random
        // UUID. onDestroy later releases under this same id.
        injectId = getClass().getSimpleName() + UUID.randomUUID();
        CordovaInjectHelper.setInjectId(injectId);
        IPluginManager pluginManager = CordovaInjectHelper.getInstance(this, cordovaInterface, IPluginManager.class);
        // Plugins are added before the web view exists, so they are already registered when the
        // view's init sets up the plugin manager.
        for (PluginEntry entry : pluginEntries) {
            pluginManager.addService(entry);
        }
        appView = (CordovaWebView) CordovaInjectHelper.getInstance(this, cordovaInterface, ICordovaWebView.class);
        createViews();
        appView.init(cordovaInterface);
        // The id is reset only after appView.init, because that call fetches the plugin manager
        // from CordovaInjectHelper again and so must still see this screen's id.
        CordovaInjectHelper.setInjectId("");
    }

    protected void createViews() {
        appView.getView().setId(100);
        appView.getView().setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(appView.getView());
        // The colour is applied only when the preference is set. Its text goes through getInteger,
        // so hex forms such as "#FF000000" or decimal text work, and any other text throws.
        if (preferences.contains("BackgroundColor")) {
            appView.getView().setBackgroundColor(preferences.getInteger("BackgroundColor", Color.BLACK));
        }
        appView.getView().requestFocusFromTouch();
    }

    public void loadUrl(String url) {
        if (appView == null) {
            init();
        }
        appView.loadUrl(url);
    }

    /**
     * Page events from the web view; "exit" closes the screen.
     */
    public Object onMessage(String id, Object data) {
        if ("exit".equals(id)) {
            finish();
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (appView != null) {
            appView.handleDestroy();
        }
        CordovaInjectHelper.release(this, injectId);
    }
}
