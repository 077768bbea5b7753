/*
 * A CordovaActivity base that builds its configuration in code instead of loading it. loadConfig
 * takes the preferences object from VChatInjectWrapper, sets loglevel to INFO, attaches the intent
 * extras and fills pluginEntries from makePluginEntries. onJSCall has an empty body, so JS
 * messages routed there are ignored here and the callback is never invoked.
 */
package com.jalsalia.vchat2.app.v2;

import com.ralvevo.jalsalia.commons.cordova.CallbackContext;
import com.jalsalia.vchat2.app.VChatInjectWrapper;
import com.jalsalia.vchat2.app.cordova.CordovaActivity;
import com.jalsalia.vchat2.app.cordova.CordovaPreferences;
import com.jalsalia.vchat2.app.cordova.PluginEntry;
import com.jalsalia.vchat2.app.cordova.plugin.KeyboardPlugin;
import com.jalsalia.vchat2.app.cordova.plugin.SDKUtilJSPlugin;
import com.jalsalia.vchat2.app.cordova.plugin.VChatNativeJSPlugin;
import com.jalsalia.vchat2.app.cordova.plugin.VChatSpeechJSPlugin;
import com.jalsalia.vchat2.app.cordova.plugin.WhitelistPlugin;

import java.util.ArrayList;

import org.json.JSONObject;

public abstract class BaseActivityV2 extends CordovaActivity {

    private static final String TAG = "BaseActivityV2";

    @Override
    protected void loadConfig() {
        // The preferences field must be assigned before the intent's extras bundle is attached to
        // it, and the loglevel default is set before that bundle is attached.
        preferences = makePreferences();
        preferences.setPreferencesBundle(getIntent().getExtras());

        pluginEntries = makePluginEntries();
    }

    private CordovaPreferences makePreferences() {

        // The loglevel is written into the object the singleton returns, not into a new
        // preferences instance.
        CordovaPreferences preferences = VChatInjectWrapper.singleton().getCordovaPreferences();
        preferences.set("loglevel", "INFO");
        return preferences;
    }

    @Override
    public void onJSCall(final String action, JSONObject message, final CallbackContext callbackContext) {

    }

    /**
     * Each entry pairs a JS-visible service name with a plugin class name, always with true as the
     * third argument. The method is protected, so subclasses can override it to change the set of
     * five plugins.
     */
    protected ArrayList<PluginEntry> makePluginEntries() {
        ArrayList<PluginEntry> pluginEntries = new ArrayList<PluginEntry>();
        pluginEntries.add(new PluginEntry("VCHATNATIVE", VChatNativeJSPlugin.class.getName(), true));
        pluginEntries.add(new PluginEntry("VCHATSPEECH", VChatSpeechJSPlugin.class.getName(), true));
        pluginEntries.add(new PluginEntry("SDKUTIL", SDKUtilJSPlugin.class.getName(), true));
        pluginEntries.add(new PluginEntry("whitelist", WhitelistPlugin.class.getName(), true));
        pluginEntries.add(new PluginEntry("VKeyboard", KeyboardPlugin.class.getName(), true));
        return pluginEntries;
    }

    @Override
    public String getTAG() {
        return TAG;
    }

}
