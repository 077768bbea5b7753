/*
 * Connects the chat input panel to the web page hosted by the activity. It receives InputPanel
 * callbacks for sends, panel switches, text changes and the evaluate button. It builds the voice
 * and emoji panels on first use and the more-functions panel anew on each open. Text, emoji,
 * evaluations and popup results go to the page through ChatViewContainerEvent. In the other
 * direction, onJSCall lets the page open the evaluation or popup views and change the toolbar,
 * storing settings in JSConfiger that later panel builds read. handleBack, getSpeechListener and
 * onActivityDestroy serve back presses, speech recognition and teardown.
 */
package com.jalsalia.vchat2.app.v3;

import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ralvevo.jalsalia.commons.cordova.CallbackContext;
import com.jalsalia.csc.chat2.util.JsonUtil;
import com.jalsalia.csc.chat2.util.ThreadManager;
import com.jalsalia.permission.PermissionModel;
import com.jalsalia.vchat2.R;
import com.jalsalia.vchat2.aidl.ChatServiceAidl;
import com.jalsalia.vchat2.aidl.VChatAidl;
import com.jalsalia.vchat2.app.js.ChatViewContainerEvent;
import com.jalsalia.vchat2.app.v2.BaseWebViewActivityV2;
import com.jalsalia.vchat2.app.v3.vo.MoreFunc;
import com.jalsalia.vchat2.app.v3.widget.ChatPopMenu;
import com.jalsalia.vchat2.app.v3.widget.EvaluationView;
import com.jalsalia.vchat2.app.v3.widget.InputEmojiPanel;
import com.jalsalia.vchat2.app.v3.widget.InputPanel;
import com.jalsalia.vchat2.app.v3.widget.InputPanelMore;
import com.jalsalia.vchat2.app.v3.widget.InputPanelVoice;
import com.jalsalia.vchat2.app.v3.widget.JSConfiger;
import com.jalsalia.vchat2.app.v3.widget.PopTabMenuController;
import com.jalsalia.vchat2.app.v3.widget.VipClickableListener;
import com.jalsalia.vchat2.speech.VChatSpeechListener;
import com.jalsalia.vchat2.utils.BaseConfig2;
import com.jalsalia.vchat2.utils.CommonUtils;
import com.jalsalia.vchat2.utils.FileUtils;
import com.jalsalia.vchat2.utils.LogUtils;
import com.jalsalia.vchat2.utils.OkHttpUtil;
import com.jalsalia.vchat2.utils.ToastUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 聊天窗口控制器
 */
public class ChatController implements InputPanel.InputPanelListener, InputEmojiPanel.OnEmojiClickListener {

    private static final String TAG = "ChatController";
    /**
     * 相册 id
     */
    public static final String MORE_MENU_ITEM_ID_ALBUM = "more_func_pic";
    /**
     * 拍照 id
     */
    public static final String MORE_MENU_ITEM_ID_TAKE_PHOTO = "more_func_takephoto";
    /**
     * 订单 id
     */
    public static final String MORE_MENU_ITEM_ID_ORDER = "more_func_order";
    /**
     * 足迹 id
     */
    public static final String MORE_MENU_ITEM_ID_HISTORY = "more_func_hist";
    /**
     * 评价 id
     */
    public static final String MORE_MENU_ITEM_ID_EVALUATION = "more_func_evaluation";

    private final InputPanel inputPanel;

    private final BaseWebViewActivityV2 webViewActivity;

    /**
     * 弹出 tab 菜单
     */
    private PopTabMenuController popTabMenuController;

    /**
     * 弹出评价框
     */
    private ChatPopMenu<EvaluationView, EvaluationView.EvaluationData> evaluationChatPopMenu;
    private EvaluationView evaluationView;

    /**
     * Permission codes already requested by this controller; the voice permission is asked for at
     * most once, and later taps on the voice button are simply refused without asking again.
     */
    private ArrayList<Integer> hadRequestPermissions = new ArrayList<>();

    /**
     * 防止图片重复点击
     */
    VipClickableListener<InputPanelMore.ItemData> listener = new VipClickableListener<InputPanelMore.ItemData>(300) {
        @Override
        protected void onClick(View v, InputPanelMore.ItemData tag) {
            onMorePanelItemClick(tag);
        }
    };
    /**
     * 语音输入面板
     */
    private InputPanelVoice inputPanelVoice;

    /**
     * 表情输入面板
     */
    private InputEmojiPanel emojiPanel;

    /**
     * 保存之前的评价结果，用于再次打开界面的时候显示
     */
    private EvaluationView.EvaluationData lastEvaluationData;

    /**
     * Registers itself as the panel's listener at once, so panel events reach this controller as
     * soon as construction ends.
     */
    public ChatController(InputPanel inputPanel, BaseWebViewActivityV2 webViewActivity) {
        this.inputPanel = inputPanel;
        this.inputPanel.setListener(this);
        this.webViewActivity = webViewActivity;
    }

    /**
     * 重置，清理评价内容
     */
    public void reset() {
        // With this cleared, the next evaluation dialog starts from the last rating and label
        // stored in JSConfiger.
        this.lastEvaluationData = null;
    }

    /**
     * return true if eat event
     */
    public boolean loadPopMenuWebViewIfNeed(String url) {
        // The url argument is not used; the result depends only on whether a tab popup is
        // currently showing.
        return popTabMenuController != null && popTabMenuController.isShowing();
    }

    @Override
    public void onSendClick(String text) {
        sendText(text);
    }

    @Override
    public boolean onPanelSwitch(int panelId) {
        ViewGroup extraView = null;
        // Panel ids: 1 is voice, 4 is more functions and 2 is emoji; any other id passes a null
        // view to switchExtView.
        if (panelId == 1) {
            // Until the voice panel exists, permission code 3 is checked; without it the switch is
            // refused by returning false, the request is made only the first time, and the panel
            // is built only once the permission is present.
            if (inputPanelVoice == null) {
                // 检查语音权限
                if (!webViewActivity.hasPermission(3)) {
                    if (!hadRequestPermissions.contains(3)) {
                        hadRequestPermissions.add(3);
                        webViewActivity.doPermissionActionEx(3);
                    }
                    return false;
                }
                inputPanelVoice = initVoicePanel();
            }
            // A cached voice panel is resized and given the current input text each time it is
            // shown.
            inputPanelVoice.resizeView();
            inputPanelVoice.notifyTextChange(inputPanel.getText());
            extraView = inputPanelVoice;
        } else if (panelId == 4) {
            // 更多功能面板
            extraView = initMorePanel();
        } else if (panelId == 2) {
            if (emojiPanel == null) {
                emojiPanel = initEmojiPanel();
            }
            extraView = emojiPanel;
        }
        inputPanel.switchExtView(extraView, panelId);
        return true;
    }

    private InputEmojiPanel initEmojiPanel() {
        InputEmojiPanel inputEmojiPanel = new InputEmojiPanel(webViewActivity);
        inputEmojiPanel.setEmojiClickListener(this);
        return inputEmojiPanel;
    }

    /**
     * Rebuilt on every open, so it always reflects the latest moreFunc JSON, which refreshToolBar
     * may have replaced.
     */
    private InputPanelMore initMorePanel() {
        final InputPanelMore morePanel = new InputPanelMore(webViewActivity);
        String moreFuncString = JSConfiger.singleton().getMoreFunc();
        List<MoreFunc> moreFuncs = null;
        if (!TextUtils.isEmpty(moreFuncString)) {
            try {
                moreFuncs = JsonUtil.formatJSonArray(moreFuncString, MoreFunc.class);
            } catch (Exception e) {
                Log.e(TAG, "parse moreFunc error json=" + moreFuncString, e);
            }
        }
        final ArrayList<InputPanelMore.ItemData> datas = new ArrayList<>();
        Map<String, InputPanelMore.ItemData> temp = new HashMap<>();
        // Catalogue of the five known items; config entries can only pick from these keys, and the
        // icon always comes from here.
        temp.put(MORE_MENU_ITEM_ID_ALBUM, new InputPanelMore.ItemData(MORE_MENU_ITEM_ID_ALBUM, "相册", R.drawable.input_panel_photo, false));
        temp.put(MORE_MENU_ITEM_ID_TAKE_PHOTO, new InputPanelMore.ItemData(MORE_MENU_ITEM_ID_TAKE_PHOTO, "拍照", R.drawable.input_panel_take_photo, false));
        temp.put(MORE_MENU_ITEM_ID_ORDER, new InputPanelMore.ItemData(MORE_MENU_ITEM_ID_ORDER, "订单", R.drawable.input_panel_order, false));
        temp.put(MORE_MENU_ITEM_ID_HISTORY, new InputPanelMore.ItemData(MORE_MENU_ITEM_ID_HISTORY, "足迹", R.drawable.input_panel_history, false));
        temp.put(MORE_MENU_ITEM_ID_EVALUATION, new InputPanelMore.ItemData(MORE_MENU_ITEM_ID_EVALUATION, "评价", R.drawable.input_panel_evaluation, false));
        // An empty or unparseable config falls back to album and camera only.
        if (moreFuncs == null || moreFuncs.isEmpty()) {
            datas.add(temp.get(MORE_MENU_ITEM_ID_ALBUM));
            datas.add(temp.get(MORE_MENU_ITEM_ID_TAKE_PHOTO));
        } else {
            for (MoreFunc item : moreFuncs) {
                InputPanelMore.ItemData value = temp.get(item.getFuncKey());
                if (value == null) {
                    continue;
                }
                // A missing funcState counts as "1", and only "2" disables an item, which is still
                // listed. Example:
                // [{"funcKey":"more_func_order","funcState":"2"},{"funcKey":"other"}] yields one
                // disabled item named 订单, because the unknown key is skipped and no funcName was
                // given.
                String disableState = TextUtils.isEmpty(item.getFuncState()) ? "1" : item.getFuncState();
                datas.add(new InputPanelMore.ItemData(item.getFuncKey(),
                        TextUtils.isEmpty(item.getFuncName()) ? value.getName() : item.getFuncName(), value.getIconRes(),
                        "2".equals(disableState)));
            }
        }

        morePanel.setData(datas);

        morePanel.onOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes datas directly, matching the list given to setData, and the tap
                // goes through triggerClick before reaching onMorePanelItemClick.
                InputPanelMore.ItemData itemData = datas.get(position);
                listener.triggerClick(view, itemData);
            }
        });
        return morePanel;
    }

    private void onMorePanelItemClick(InputPanelMore.ItemData itemData) {
        // Disabled items stay visible, but taps on them do nothing.
        if (itemData.isDisable()) {
            return;
        }
        String id = itemData.getId();
        switch (id) {
            // Album and camera ask for permission on every tap and call doAfterPermission with 0
            // or 1 only when it is granted.
            case MORE_MENU_ITEM_ID_ALBUM:
                // 选择相册，先申请权限
                PermissionModel.ALBUM.requestPermission(webViewActivity, permission -> {
                    if (permission) {
                        webViewActivity.doAfterPermission(0, permission);
                    }
                });
                break;
            case MORE_MENU_ITEM_ID_TAKE_PHOTO:
                // 照相，先申请权限
                PermissionModel.CAMERA.requestPermission(webViewActivity, permission -> {
                    if (permission) {
                        webViewActivity.doAfterPermission(1, permission);
                    }
                });
                break;
            // Order and history both open the tab popup, selected by the keys myorder and myhist;
            // ids that match no case are ignored.
            case MORE_MENU_ITEM_ID_ORDER:
                // 订单
                showPopMenu("myorder", null);
                break;
            case MORE_MENU_ITEM_ID_HISTORY:
                // 足迹
                showPopMenu("myhist", null);
                break;
            case MORE_MENU_ITEM_ID_EVALUATION:
                // 评价
                showEvaluation(null);
                break;
        }
    }

    /**
     * 展示评价框
     */
    private void showEvaluation(final String evaluateId) {
        // The dialog is created lazily, and both commit and close drop it, so the next open builds
        // a fresh EvaluationView; a dismissal from handleBack keeps it for reuse.
        if (evaluationChatPopMenu == null) {
            evaluationView = new EvaluationView(inputPanel.getContext());
            evaluationView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            evaluationChatPopMenu = new ChatPopMenu<>(evaluationView, true);

            evaluationView.setListener(new EvaluationView.EvaluationListener() {

                @Override
                public void onCommit(EvaluationView.EvaluationData data) {
                    // Joins the chosen tab ids with ';'. For example, [a, b, c] becomes a;b;c, and
                    // null tabs give an empty string.
                    StringBuilder sb = new StringBuilder();
                    List<String> tabs = data.getTabs();
                    if (tabs != null) {
                        for (int i = 0; i < tabs.size(); i++) {
                            String tabId = tabs.get(i);
                            sb.append(tabId);
                            if (i < tabs.size() - 1) {
                                sb.append(";");
                            }
                        }
                    }
                    getChatJsInterface().sendEvaluateStar(data.getEvaluateId(), data.getStarCount(), sb.toString());
                    // Kept so that reopening shows the submitted stars and tabs instead of
                    // JSConfiger's last values.
                    lastEvaluationData = data;
                    evaluationChatPopMenu.dismiss();
                    evaluationChatPopMenu = null;
                }

                @Override
                public void onCloseClick() {
                    evaluationChatPopMenu.dismiss();
                    evaluationChatPopMenu = null;
                }
            });
        }
        // 获取评价配置
        if (JSConfiger.singleton().getEvaluateLableState() != 0) {
            // While the label state is non-zero, the tab config is fetched through ThreadManager
            // on every call, with 10000 passed as the timeout, and the raw response goes straight
            // to initTabs.
            ThreadManager.post(0, new Runnable() {
                @Override
                public void run() {
                    String json = OkHttpUtil.httpGet(BaseConfig2.getEvaluationTabUrl(), null, 10000, null, inputPanel.getContext());
                    evaluationView.initTabs(json);
                }
            });
        }

        // Skipped when the dialog is already showing, so a repeated open keeps the current id and
        // stars. A new showing gets the given id (null from the panel, the page's id from
        // openEvaluateView). Its prefill comes from lastEvaluationData or, when that is null, from
        // an empty id with JSConfiger's last rating and label.
        if (!evaluationChatPopMenu.isShowing()) {
            evaluationView.setEvaluateId(evaluateId);
            evaluationView.setDefaultStar(JSConfiger.singleton().getEvaluationDefaultRating());
            evaluationChatPopMenu.showAtLocation((View) inputPanel.getParent(), Gravity.BOTTOM, 0, 0, lastEvaluationData == null ?
                    new EvaluationView.EvaluationData("", JSConfiger.singleton().getLastEvaluateRating(), JSConfiger.singleton().getLastEvaluateLabel()) : lastEvaluationData);
        }
        // The input is hidden whether or not the dialog was shown by this call.
        if (inputPanel != null) {
            inputPanel.hideInput();
        }
    }

    /**
     * 显示弹窗
     */
    private void showPopMenu(String key, JSONObject extData) {
        // Each call creates a new controller and replaces any earlier one; its dismiss result goes
        // back to the page. key is null when the page opens the popup through openPopupView with
        // its own data.
        popTabMenuController = new PopTabMenuController((View)inputPanel.getParent(), extData, new PopTabMenuController.Listener() {
            @Override
            public void onPopupMenuDismiss(String result) {
                getChatJsInterface().sendPopupMenuResult(result);
            }
        });

        // The menu is shown only in the callback that runs after the input has been hidden.
        inputPanel.hideInput(() -> popTabMenuController.showMenu(key));

    }

    private InputPanelVoice initVoicePanel() {
        // If speech setup returns false or throws RemoteException, the panel opens in its error
        // view, and onReInitClick can retry the setup.
        final InputPanelVoice inputPanelVoice = new InputPanelVoice(webViewActivity);
        boolean initVoicePluginSuccess = false;
        try {
            initVoicePluginSuccess = initVoicePlugin();
        } catch (RemoteException e) {
            LogUtils.e(TAG, e);
        }
        if (!initVoicePluginSuccess) {
            inputPanelVoice.showErrorView("", true);
        }
        inputPanelVoice.setListener(new InputPanelVoice.VoiceInputListener() {

            @Override
            public void onStart() {
                try {
                    // A RemoteException here only shows a toast saying the voice module failed to
                    // start.
                    getChatInterface().startSpeech(2);
                } catch (RemoteException e) {
                    ToastUtil.showShortToast(webViewActivity, "语言模块初始化失败...");
                }
            }

            @Override
            public void onStop() {
                try {
                    getChatInterface().stopSpeech();
                } catch (RemoteException e) {
                    LogUtils.e(TAG, e);
                }
            }

            @Override
            public void onReInitClick() {
                try {
                    // On success the panel is resized; false changes nothing, and a
                    // RemoteException shows the error view again.
                    if (initVoicePlugin()) {
                        inputPanelVoice.resizeView();
                    }
                } catch (RemoteException e) {
                    inputPanelVoice.showErrorView("", true);
                }
            }

            @Override
            public void onSendClick() {
                // Sends whatever the input panel holds, typed or appended by speech results, and
                // then empties it.
                sendText(inputPanel.getText());
                inputPanel.clearText();
            }

            @Override
            public void onCleanClick() {
                inputPanel.clearText();
            }
        });
        return inputPanelVoice;
    }

    @Override
    public void onPanelEvaluateClick() {
        // 点击评价按钮
        showEvaluation(null);
    }

    @Override
    public void onTextChange(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // The voice panel receives the trimmed text, while the suggestion request below receives
        // it untrimmed.
        if (text != null && inputPanelVoice != null) {
            inputPanelVoice.notifyTextChange(text.toString().trim());
        }
        // 是否触发主动搜索
        if (text != null && JSConfiger.singleton().getSuggestEnable() == 1) {
            // Suggestions are sent only when the setting is 1, which is also the default stored by
            // refreshToolBar, and the current input type is not 1.
            if (inputPanel.getCurrentInputType() != 1) {
                getChatJsInterface().sendSuggest(text.toString());
            }
        }
    }

    private ChatViewContainerEvent getChatJsInterface() {
        return webViewActivity.getVChatEvent().getChatViewContainerEvent();
    }

    private void sendEmoji(String emoji) {
        // Reads faces/<name>.gif from the app assets (for example, "smile" becomes
        // faces/smile.gif) and sends the name with the Base64 of its bytes. A missing asset sends
        // nothing, and encoding errors are only logged.
        byte[] buff = CommonUtils.getBuffFromAssets(webViewActivity, "faces/" + emoji + ".gif");
        if (buff != null) {
            String str = null;
            try {
                str = FileUtils.encodeBase64(buff);
                getChatJsInterface().sendEmotion(emoji, str);
            } catch (Exception e) {
                LogUtils.e("send emoji error:", e);
            }
        }
    }

    private void sendText(String text) {
        getChatJsInterface().sendText(text);
    }


    @Override
    public void onEmojiClick(String emojiName) {
        sendEmoji(emojiName);
    }

    private boolean initVoicePlugin() throws RemoteException {
        // Returns false when the speech interface is not available; otherwise it returns the
        // result of initSpeech.
        VChatAidl chatInterface = getChatInterface();
        boolean r = false;
        if (chatInterface != null) {
            r = chatInterface.initSpeech();
        }
        return r;
    }

    private VChatAidl getChatInterface() {
        return webViewActivity.getVchatAidl();
    }

    private ChatServiceAidl getChatBinder() {
        return webViewActivity.getChatBinder();
    }

    public void onJSCall(String method, JSONObject data, CallbackContext callbackContext) {
        // Methods are matched by name, and unknown names are ignored. openPopupView and
        // refreshPopupWeb never call the callback.
        if ("openEvaluateView".equals(method)) {
            // optString yields an empty string when evaluateId is absent.
            String evaluateId = data.optString("evaluateId");
            showEvaluation(evaluateId);
            if (callbackContext != null) {
                callbackContext.success();
            }
        } else if ("openPopupView".equals(method)) {
            showPopMenu(null, data);
        } else if ("refreshToolBar".equals(method)) {
            // Missing fields fall back to the defaults given here. An absent moreFunctions stores
            // an empty string, which makes the next more panel show only album and camera.
            String placeHolder = data.optString("placeholder", "我想说");
            int speechBtn = data.optInt("speechBtn", 1);
            int emotionBtn = data.optInt("emotionBtn", 0);
            int functionsBtn = data.optInt("functionsBtn", 0);
            String text = data.optString("text", "");
            inputPanel.setConfig(placeHolder, speechBtn, emotionBtn, functionsBtn, text);
            String newMoreFuncString = data.optString("moreFunctions", "");
            JSConfiger.singleton().setMoreFunc(newMoreFuncString);
            JSConfiger.singleton().setSuggestEnable(data.optInt("suggestEnable", 1));
            callbackContext.success();
        } else if ("selectItem".equals(method)) {
            // 点击弹出菜单
            String selectItemResult = data.optString("selectItemResult");
            // The result is forwarded first, and then a showing tab popup is closed.
            getChatJsInterface().sendPopupResultEvent(selectItemResult);
            if (popTabMenuController != null && popTabMenuController.isShowing()) {
                popTabMenuController.dismiss();
            }
            callbackContext.success();
        } else if ("refreshPopupWeb".equals(method)) {
            if (popTabMenuController != null && popTabMenuController.isShowing()) {
                popTabMenuController.refreshView(data);
            }
        }
    }

    public boolean handleBack() {
        boolean r = false;
        // An open evaluation dialog is closed first, and the same press can also close a tab popup
        // or collapse the extra panel. Example: with the dialog showing and the extra panel open,
        // both close and true is returned. False is returned only when nothing was open.
        if (evaluationChatPopMenu != null && evaluationChatPopMenu.isShowing()) {
            evaluationChatPopMenu.dismiss();
            r = true;
        }
        if (popTabMenuController != null && popTabMenuController.isShowing()) {
            popTabMenuController.dismiss();
        } else if (inputPanel.showExtPanel()) {
            inputPanel.toggleExtPanle();
        } else {
            // 最后返回之前的结果
            return r;
        }
        r = true;
        return r;
    }

    public VChatSpeechListener getSpeechListener() {
        // A new listener is built on each call; the last flag and the begin and end callbacks are
        // ignored.
        final VChatSpeechListener speechListener = new VChatSpeechListener() {
            @Override
            public void onBeginOfSpeech() {

            }

            @Override
            public void onEndOfSpeech() {

            }

            @Override
            public void onResult(final String msg, boolean last) {
                // Each result is posted through the input panel's post, so the pieces are appended
                // there in arrival order.
                inputPanel.post(new Runnable() {
                    @Override
                    public void run() {
                        inputPanel.appendText(msg);
                    }
                });
            }

            @Override
            public void onError(final String msg) {
                // Errors are shown only if the voice panel has already been built; otherwise they
                // are dropped.
                if (inputPanelVoice != null) {
                    inputPanelVoice.post(new Runnable() {
                        @Override
                        public void run() {
                            inputPanelVoice.showErrorView(msg, false);
                        }
                    });
                }
            }

            @Override
            public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {
                LogUtils.i(TAG, MessageFormat.format("MySpeechListener onEvent speechId={0}, arg1={1}, arg2={2}, bundle={3}", eventType, arg1, arg2, bundle));
            }
        };
        return speechListener;
    }

    public void onActivityDestroy() {
        // Only the latest tab popup controller is told about the teardown, since showPopMenu
        // replaces the reference on every call.
        if (popTabMenuController != null) {
            popTabMenuController.onActivityDestroy();
        }
    }
}
