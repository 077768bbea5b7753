/*
 * Forwards native chat-view events to JavaScript functions on the ChatViewContainerEvent object in
 * the activity's web view. These events are text, suggestions, emotions, photos, ratings, menu
 * clicks, popup results and reconnect. Each public sender builds a positional argument list and
 * hands it to callJS. callJS reads JSConfiger's event-active flag: 1 dispatches the call, 2
 * replaces it with a reconnect confirmation dialog, and any other value logs the call and drops
 * it. The reconnect event skips the flag, so confirming that dialog still reaches the page.
 */
package com.jalsalia.vchat2.app.js;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.jalsalia.csc.chat2.util.ThreadManager;
import com.jalsalia.vchat2.R;
import com.jalsalia.vchat2.app.IBaseWebViewActivity;
import com.jalsalia.vchat2.app.v3.widget.JSConfiger;
import com.jalsalia.vchat2.utils.LogUtils;
import com.jalsalia.vchat2.utils.WebViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * js event 接口
 *
 */
public class ChatViewContainerEvent {

    private final static String JS_OBJ_NAME = "ChatViewContainerEvent";

    private IBaseWebViewActivity activity;

    public ChatViewContainerEvent(IBaseWebViewActivity activity) {
        super();
        this.activity = activity;
    }

    private void callJS(String name, final List<Object> params) {
        // The reconnect name is checked alongside flag 1 so that reconnet(), called from the
        // dialog's confirm button, dispatches even while the flag is 2 instead of reopening the
        // dialog.
        if (JSConfiger.singleton().getEventActive() == 1 || "onReconnectEvent".equals(name)) {
            WebViewUtils.executeJsFunc(activity.getWebView(), JS_OBJ_NAME, name, params);
        } else if (JSConfiger.singleton().getEventActive() == 2) {
            // Under flag 2 the requested event and its params are discarded; only the dialog is
            // shown, posted through ThreadManager rather than built on the calling thread.
            ThreadManager.post(2, new Runnable() {
                @Override
                public void run() {
                    showReconnectDialog();
                }
            });

        } else {
            LogUtils.e("JSConfiger.getEventActive() = " + JSConfiger.singleton().getEventActive() + " ignore call:" + name);
        }
    }

    /**
     * Calls the same JS function as sendPopupResultEvent; a null or empty result sends nothing.
     */
    public void sendPopupMenuResult(String result){
        if (TextUtils.isEmpty(result)) {
            return;
        }
        List<Object> params = new ArrayList<>();
        params.add(result);
        callJS("onPopupResultEvent", params);
    }


    public void sendPopupResultEvent(String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        List<Object> params = new ArrayList<>();
        params.add(result);
        callJS("onPopupResultEvent", params);
    }

    public void sendText(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        List<Object> params = new ArrayList<>();
        params.add(filterSpecific(text));
        callJS("onTextEvent", params);
    }

    /**
     * Turns real line breaks into the two characters backslash and n, so the text fits in one JS
     * string literal. For example, "a\r\nb" first becomes "a\r\\nb", then "a\\n\\nb", so a CRLF
     * pair yields two escapes.
     */
    private String filterSpecific(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        String res = text.replace("\n", "\\n");
        res = res.replace("\r", "\\n");
        return res;
    }

    public void sendEmotion(String key, String imgData) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(imgData)) {
            return;
        }
        List<Object> params = new ArrayList<>();
        params.add(key);
        // The raw base64 data is wrapped as a GIF data URI, so the page can use it directly as an
        // image source.
        params.add("data:image/gif;base64," + imgData);
        callJS("onEmotionEvent", params);
    }

    /**
     * Unlike the text and emotion senders there is no empty check, so base64Data is concatenated
     * into the JPEG data URI as given.
     */
    public void sendPhoto(String base64Data) {
        List<Object> params = new ArrayList<>();
        params.add("data:image/jpg;base64," + base64Data);
        callJS("onPhotoEvent", params);
    }

    /**
     * The JS argument order is starLevel, robotHr, content, which differs from this method's
     * parameter order.
     */
    public void sendEvaluateStar(String robotHr, int starLevel, String content) {
        List<Object> params = new ArrayList<>();
        params.add(starLevel);
        params.add(robotHr);
        params.add(content);
        callJS("onEvaluateEvent", params);
    }

    /**
     * The JS function receives menuId alone when menuParams is empty. Otherwise it also gets a
     * second argument {"menuParams": menuParams}. If building that object throws, the second
     * argument is left out.
     */
    public void sendOnMenuClickEvent(String menuId, String menuParams) {
        List<Object> params = new ArrayList<>();
        params.add(menuId);
        if (!TextUtils.isEmpty(menuParams)) {
            try {
                JSONObject json = new JSONObject();
                json.put("menuParams", menuParams);
                params.add(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        callJS("onMenuClick", params);
    }

    /**
     * Only null is rejected here; an empty string is still sent, unlike sendText.
     */
    public void sendSuggest(String text) {
        if (text == null) {
            return;
        }
        List<Object> params = new ArrayList<>();
        params.add(filterSpecific(text));
        callJS("onSuggestEvent", params);
    }

    public void reconnet() {
        List<Object> params = new ArrayList<>();
        callJS("onReconnectEvent", params);
    }

    /**
     * The constructor's IBaseWebViewActivity is cast to Activity, so this only works when the
     * implementation is an Activity. The message comes from JSConfiger; confirm calls reconnet()
     * and cancel does nothing.
     */
    private void showReconnectDialog() {
        AlertDialog dialog = new AlertDialog.Builder((Activity)activity).setMessage(JSConfiger.singleton().getReconnectTips())
                .setPositiveButton(R.string.chat2_confirm, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        reconnet();
                    }
                }).setNegativeButton(R.string.chat2_cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create();

        dialog.show();
    }

}
