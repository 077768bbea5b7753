/*
 * Exposes native operations to the web page as actions dispatched by name through
 * VChatCordovaPlugin. They cover notifications, closing the page, forwarding events and navigation
 * to the host app through the VChatAidl handle, photo viewing and picking, a key-value cache, the
 * clipboard, chat server connection, and back button and header control. Most actions answer
 * through the callback with success or error code 0. Chat connection depends on the host
 * activity's chat binder, and the listener connect2Chat registers with Chat2Service under the
 * activity name is removed under that same name in disConnect2Chat. The host activity must be both
 * a BaseActivity and an IBaseWebViewActivity.
 */
package com.jalsalia.vchat2.app.cordova.plugin;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.ralvevo.jalsalia.commons.cordova.CallbackContext;
import com.ralvevo.jalsalia.commons.cordova.ICordovaArgs;
import com.jalsalia.csc.chat2.util.JsonUtil;
import com.jalsalia.vchat2.aidl.VChatAidl;
import com.jalsalia.vchat2.app.IBaseWebViewActivity;
import com.jalsalia.vchat2.app.v2.NewWebViewActivityV2;
import com.jalsalia.vchat2.photopicker.activity.GalleryActivity;
import com.jalsalia.vchat2.service.Chat2Service;
import com.jalsalia.vchat2.utils.ClipboardUtils;
import com.jalsalia.vchat2.utils.LogUtils;
import com.jalsalia.vchat2.utils.NotifyUtils;
import com.jalsalia.vchat2.utils.PropertiesUtil;
import com.jalsalia.vchat2.utils.VibraUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * web page <-> Native interface
 */
public class VChatNativeJSPlugin extends VChatCordovaPlugin {

    private static final String TAG = "VChatNativeJSPlugin";

    //play the notification sound and vibrate
    public void playWelcomeSound(ICordovaArgs args, CallbackContext callbackContext){
        LogUtils.i(TAG, "playWelcomeSound开始执行....");
        NotifyUtils.sound(getApplicationContext());
        VibraUtils.vibra(getApplicationContext());//震动
        callbackContext.success();
    }

    //keep the chat online in the background and close the page
    public void keepAlive(ICordovaArgs args, CallbackContext callbackContext){
        LogUtils.i(TAG, "keepAlive开始执行....");
        try{
            // A null handle skips the keep-online flag, but the params are still saved and the
            // page still closes.
            VChatAidl vchatAidl = getActivity().getVchatAidl();
            if(vchatAidl != null){
                vchatAidl.setKeepOnline(true);
            }

            // Persists the shared params map as JSON under key param in the vchat_native store,
            // which is separate from the vchat_cache store used by saveData; an empty map writes
            // nothing and leaves any earlier value in place.
            if (!Chat2Service.paramsMap.isEmpty()){
                JSONObject object=new JSONObject(Chat2Service.paramsMap);
                PropertiesUtil.saveData(getApplicationContext(), "param" ,object.toString(), "vchat_native");
            }
        }catch (Exception e){
            LogUtils.e(TAG,"vchatAidl.setKeepOnline",e);
        }
        // The finish task runs on Cordova's thread pool after the try block, so it happens even
        // when the steps above threw.
        cordova.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                getActivity().finish();
            }
        });
    }

    //close the page
    public void goBack(ICordovaArgs args, CallbackContext callbackContext){
        // The host activity is finished from a thread pool task, not on the calling thread.
        cordova.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                LogUtils.i(TAG, "goBack开始执行....");
                getActivity().finish();
            }
        });
    }

    //report a tracking event to the host app
    public void eventLog(ICordovaArgs args, CallbackContext callbackContext){
        // Arguments are positional: 0 event id, 1 state, 2 state description, 3 module, 4 a JSON
        // string; only the event id and the parsed JSON reach the host app, and the others are
        // only logged.
        String eventID = args.optString(0);
        String state = args.optString(1);
        String stateDesc = args.optString(2);
        String module = args.optString(3);
        String result = args.optString(4);
        LogUtils.i(TAG, "eventLog开始执行，入参eventID="+eventID+",state="+state+",stateDesc="+stateDesc+",module="+module+",result="+result);
        try{
            Map<String,Object> msgMap = JsonUtil.jsonStrToMap(result);
            // A null parse result becomes an empty map, so the host app always receives a non-null
            // map.
            if(msgMap == null){
                msgMap = new HashMap<>();
            }
            VChatAidl vchatAidl = getActivity().getVchatAidl();
            // Success is sent only when the handle exists and the host app has set an action
            // handler; otherwise, or on any exception, the page gets error 0.
            if(vchatAidl != null && vchatAidl.isSetVChatAction()){
                vchatAidl.onDoAction(eventID, msgMap);
                callbackContext.success();
                return;
            }
        }catch (Exception e){
            Log.e(TAG, "调用app埋点报错" , e);
        }
        callbackContext.error(0);
    }

    //jump to a host app page
    public void goToAppPage(ICordovaArgs args, CallbackContext callbackContext){
        String jsonStr = args.optString(0);
        LogUtils.i(TAG, "goToAppPage params[json="+jsonStr+"]");
        try{
            VChatAidl vchatAidl = getActivity().getVchatAidl();
            if(vchatAidl != null){
                // The JSON string is passed to the host app as is, without parsing.
                vchatAidl.jump2App(jsonStr);
                callbackContext.success();
                return;
            }
        }catch (Exception e){
            LogUtils.e(TAG, "goToAppPage error params[json="+jsonStr+"]", e);
        }
        callbackContext.error(0);
    }

    //to display the picture
    public void openPhoto(ICordovaArgs args, CallbackContext callbackContext){
        try {

            // Argument 0 is an array of photo path strings, and argument 1 is the index of the
            // photo to show first.
            JSONArray photoList = args.optJSONArray(0);
            int currPhoto = args.optInt(1);

            LogUtils.i(TAG,"openPhoto params[key=" + photoList + ",index=" + currPhoto+"]");
            // parameter check
            if(photoList == null || photoList.length() == 0){
                // A missing or empty list returns without answering the callback.
                return;
            }

            // Converts the JSON array into a raw ArrayList of strings for the gallery.
            ArrayList photoPathList = (ArrayList) JsonUtil.formatJsonArray(photoList, String.class);

            // open the gallery page
            Intent intent = new Intent(getActivity(), com.jalsalia.vchat2.photopicker.activity.GalleryActivity.class);
            // The list reaches GalleryActivity through a static setter rather than the intent, so
            // it is set before the activity starts; only the index travels, as the CURR_PHOTO
            // extra.
            GalleryActivity.setPhotoList(photoPathList);
            intent.putExtra("CURR_PHOTO",currPhoto);
            getActivity().startActivity(intent);
            callbackContext.success();

        } catch (Exception e){
            // Rethrown unchecked, the exception reaches the reflective call in execute, which logs
            // it and returns false.
            throw new RuntimeException(e);
        }
    }


    //to open the photo album
    public void openPictureAlbum(ICordovaArgs args, CallbackContext callbackContext){
        // Code 0 selects the album and the same code is echoed to the page; takePhoto uses 1 in
        // the same way.
        getActivity().doPermissionAction(0);
        callbackContext.success(0);
    }

    //invoke the camera to upload photo
    public void takePhoto(ICordovaArgs args, CallbackContext callbackContext){
        getActivity().doPermissionAction(1);
        callbackContext.success(1);
    }

    //callback when web page loading completion
    public void onPageFinish(ICordovaArgs args, CallbackContext callbackContext){
        ((IBaseWebViewActivity)getActivity()).setPageFinish(true);
    }

    /*============================== data cache ================================*/

    //preservation data
    public void saveData(ICordovaArgs args, CallbackContext callbackContext){
        // The value is stored under the key the page gives, in the vchat_cache store that
        // queryData and removeData also use.
        String key = args.optString(0);
        String value = args.optString(1);
        LogUtils.i(TAG, "saveData params[key="+key+",value=" + value+"]");
        try{
            PropertiesUtil.saveData(getApplicationContext(),key,value, "vchat_cache");
            callbackContext.success(1);
        }catch (Exception e){
            LogUtils.e(TAG, "saveData error", e);
            callbackContext.error(0);
        }
    }

    //query the data
    public void queryData(ICordovaArgs args, CallbackContext callbackContext){
        String key = args.optString(0);
        LogUtils.i(TAG, "queryData params[key="+key+"]");
        // Whatever PropertiesUtil returns for the key goes straight to the page.
        callbackContext.success(PropertiesUtil.getData(getApplicationContext(),key, "vchat_cache"));
    }

    //remove the data
    public void removeData(ICordovaArgs args, CallbackContext callbackContext){
        String key = args.optString(0);
        LogUtils.i(TAG, "removeData params[key="+key+"]");
        try{
            PropertiesUtil.removeData(getApplicationContext(),key, "vchat_cache");
            callbackContext.success();
        }catch (Exception e){
            LogUtils.e(TAG, "removeData error", e);
            callbackContext.error(0);
        }
    }

    //put the text into the clipboard
    public void putInPasteboard(ICordovaArgs args, CallbackContext callbackContext){
        String text = args.optString(0);
        LogUtils.i(TAG, "putInPasteboard params[text="+text+"]");
        ClipboardUtils.copyToClipboard(getActivity(), text);
        callbackContext.success(1);
    }

    //support clipboard interface
    public void supportPasteboard(ICordovaArgs args, CallbackContext callbackContext){
        // Always answers 1, telling the page that clipboard support is present.
        callbackContext.success(1);
    }

    /*============================== chat interface ================================*/

    //web page connection information
    public void connect2Chat(ICordovaArgs args, CallbackContext callbackContext){
        // Arguments are 0 sender id, 1 token and 2 dev; the token is masked in the log.
        String senderId = args.optString(0);
        String token = args.optString(1);
        String dev = args.optString(2);

        LogUtils.i(TAG, "connect2Chat params[senderId="+senderId+",token=***,dev="+dev + "]");

        IBaseWebViewActivity webViewActivity = (IBaseWebViewActivity) getActivity();

        //parameter distribution
        VChatAidl vchatAidl = getActivity().getVchatAidl();
        if(vchatAidl != null){
            try {
                // Clears the keep-online flag that keepAlive sets; a failure here is only logged
                // and connection still proceeds.
                vchatAidl.setKeepOnline(false);
            } catch (Exception e) {
                LogUtils.e(TAG,"setKeepOnline error",e);
            }
        }

        if(webViewActivity.getChatBinder() !=null){
            try {
                //start connecting to the message server
                Chat2Service.registerMsgListener(getActivity().getName(),webViewActivity);
                // The final false separates a first connection from the account switch in
                // connectSwichSender, which passes true.
                webViewActivity.getChatBinder().connectServer(senderId,token,dev, false);
                callbackContext.success(1);
                return;
            } catch (Exception e) {
                LogUtils.e(TAG,"chatBinder.connectServer error",e);
            }
        }
        // Reached when there is no chat binder or when registering or connecting threw.
        callbackContext.error(0);
    }


    //web cut account information
    public void connectSwichSender(ICordovaArgs args, CallbackContext callbackContext){
        String senderId = args.optString(0);
        String token = args.optString(1);
        String dev = args.optString(2);

        LogUtils.i(TAG, "connectSwichSender params[senderId="+senderId+",token=***,dev="+dev + "]");

        IBaseWebViewActivity webViewActivity = (IBaseWebViewActivity) getActivity();

        //set the parameters
        VChatAidl vchatAidl = getActivity().getVchatAidl();
        if(vchatAidl != null){
            try {
                vchatAidl.setKeepOnline(false);
            } catch (Exception e) {
                LogUtils.e(TAG,"setKeepOnline error",e);
            }
        }

        if(webViewActivity.getChatBinder() != null){
            try {
                // Unlike connect2Chat, this does not register a message listener before
                // connecting.
                webViewActivity.getChatBinder().connectServer(senderId,token,dev, true);
                callbackContext.success(1);
                return;
            } catch (Exception e) {
                LogUtils.e(TAG,"chatBinder.connectServer error",e);
            }
        }
        callbackContext.error(0);
    }

    //web page disconnected
    public void disConnect2Chat(ICordovaArgs args, CallbackContext callbackContext){
        Log.i(TAG,"disConnect2Chat");
        IBaseWebViewActivity webViewActivity = (IBaseWebViewActivity) getActivity();

        if(webViewActivity.getChatBinder() != null){
            try {
                // Disconnects first, then removes the listener; if disConnect throws, the listener
                // stays registered and the page gets error 0.
                webViewActivity.getChatBinder().disConnect();
                Chat2Service.unregisterMsgListener(getActivity().getName());
                callbackContext.success(1);
                return;
            } catch (Exception e) {
                LogUtils.e(TAG,"chatBinder.disConnect error",e);
            }
        }
        callbackContext.error(0);
    }

    //jump acs page
    public void openAcs(ICordovaArgs args, CallbackContext callbackContext){
        Log.i(TAG,"openAcs");
        try{
            VChatAidl vchatAidl = getActivity().getVchatAidl();
            if(vchatAidl != null){
                // The umc_to_acs event goes to the host app's action handler, and jump2Acs runs
                // independently if the host set it, so both can happen.
                if(vchatAidl.isSetVChatAction()){
                    vchatAidl.onDoAction("umc_to_acs",null);
                    callbackContext.success();
                }
                if (vchatAidl.isSetOpenAcs()){
                    vchatAidl.jump2Acs();
                }
            }
        }catch (Exception e){
            LogUtils.e(TAG, "vchatAidl.isSetOpenAcs() error", e);
        }
        // The activity finishes without animation whatever happened above.
        getActivity().finishWithoutAnim();
        callbackContext.error(0);
    }

    /*============================== setting function ================================*/

    //set the system back button
    public void controlAndroidBackBtn(ICordovaArgs args, CallbackContext callbackContext){
        int flag = args.optInt(0);
        Log.i(TAG,"controlAndroidBackBtn flag="+flag);
        // Any flag other than 1 turns back-button control off and answers 0.
        if(flag==1){
            ((IBaseWebViewActivity)getActivity()).setControlBack(true);
            callbackContext.success(1);
        }else {
            ((IBaseWebViewActivity)getActivity()).setControlBack(false);
            callbackContext.success(0);
        }
    }

    //set the page on the return button
    public void controlBackBtn(ICordovaArgs args, CallbackContext callbackContext){
        // Same effect as controlAndroidBackBtn, since both set the same control-back flag on the
        // activity.
        int flag = args.optInt(0);
        Log.i(TAG,"controlBackBtn flag="+flag);
        if(flag==1){
            ((IBaseWebViewActivity)getActivity()).setControlBack(true);
            callbackContext.success(1);
        }else {
            ((IBaseWebViewActivity)getActivity()).setControlBack(false);
            callbackContext.success(0);
        }
    }

    //hide or show the top navigation bar
    public void showBar(ICordovaArgs args, final CallbackContext callbackContext){
        final int state = args.optInt(0);
        final String title = args.optString(1);

        Log.i(TAG,"showBar state="+state+" title="+title);
        // View changes run on the UI thread, so the arguments are captured as finals for the
        // runnable.
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                IBaseWebViewActivity webViewActivity = (IBaseWebViewActivity) getActivity();

                // State 1 shows the header and sets the title only when one is given and the title
                // view exists; any other state hides the header.
                if(state==1){
                    if(webViewActivity.getChatHeader()!=null){
                        webViewActivity.getChatHeader().setVisibility(View.VISIBLE);
                    }
                    if(!TextUtils.isEmpty(title)){
                        if(getActivity().getTitleView()!=null){
                            getActivity().getTitleView().setText(title);
                        }
                    }
                }else{
                    if(webViewActivity.getChatHeader()!=null){
                        ((IBaseWebViewActivity)getActivity()).getChatHeader().setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /*============================== other ================================*/

    //open the url in a new web view page
    public void openURL(String url){
        Log.i(TAG,"openURL url="+url);
        // A null or empty url opens nothing; otherwise the url goes to NewWebViewActivityV2 as the
        // openUrl extra.
        if(!TextUtils.isEmpty(url)){
            Intent intent = new Intent();
            intent.setClass(getActivity(), NewWebViewActivityV2.class);
            intent.putExtra("openUrl",url);
            getActivity().startActivity(intent);
        }
    }

    //jump to a host app page and close this page
    public void popToApp(ICordovaArgs args, CallbackContext callbackContext){
        String jsonStr = args.optString(0);
        LogUtils.i(TAG, "popToApp params[json="+jsonStr+"]");
        try{
            VChatAidl vchatAidl = getActivity().getVchatAidl();
            if(vchatAidl != null){
                // The page closes only when the handle exists and jump2App returns without
                // throwing; this action answers no callback either way.
                vchatAidl.jump2App(jsonStr);
                getActivity().finish();
            }
        }catch (Exception e){
            LogUtils.e(TAG, "popToApp error params[json="+jsonStr+"]", e);
        }
    }

}
