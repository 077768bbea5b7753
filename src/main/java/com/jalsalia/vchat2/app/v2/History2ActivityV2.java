/*
 * Opens the chat history detail page in the shared web view container. initData reads the JSON in
 * the "vchat_params" intent extra into paramMap. getUrl then turns that map into query parameters
 * on the history detail URL, which is stored in the WebViewData that getInitData returns. Each
 * service connection callback runs doTask, and before the page loads both the chat header and this
 * layout's footer are hidden.
 */
package com.jalsalia.vchat2.app.v2;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.jalsalia.csc.chat2.util.JsonUtil;
import com.jalsalia.vchat2.R;
import com.jalsalia.vchat2.app.WebViewData;
import com.jalsalia.vchat2.service.Chat2Service;
import com.jalsalia.vchat2.utils.BaseConfig2;
import com.jalsalia.vchat2.utils.LogUtils;
import com.jalsalia.vchat2.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;

public class History2ActivityV2 extends BaseWebViewActivityV2 {

    private static final String TAG = "History2ActivityV1";

    private ViewGroup footer;

    /**
     * Starts empty so that getUrl still works when no extra was passed; a successful parse
     * replaces it with the parsed map.
     */
    private Map<String, Object> paramMap = new HashMap<>();

    @Override
    public void isConnectVChatService(boolean isConnect) {
        super.isConnectVChatService(isConnect);
        doTask();
    }

    @Override
    protected void initData(Intent intent) {
        try {
            String data = intent.getStringExtra("vchat_params");
            LogUtils.i(TAG, "app入参===========" + data);
            if (data != null) {
                // If parsing throws JSONException, this assignment, the version entry and the
                // reset of Chat2Service.paramsMap below are all skipped, and paramMap keeps its
                // previous contents.
                paramMap = JsonUtil.jsonStrToMap(data);
            }
            paramMap.put("cih_sdk_version", "2.13.5");
            Chat2Service.paramsMap = new HashMap<>();
        } catch (JSONException e) {
            LogUtils.e(TAG, "jsonString to Map error", e);
        }
        initData = new WebViewData();
        initData.setLoadFromData(false);
        initData.setEnableNative(true);
        initData.setEnableSDKUtil(true);
        initData.setEnableSpeech(true);

        // Built last so that the URL sees the parameters parsed above.
        initData.setUrl(getUrl());
    }

    private String getUrl() {
        StringBuilder sb = new StringBuilder(BaseConfig2.getNewChatHistoryDetailUrl());
        // The fixed 1=1 pair plus the trailing & lets every later parameter follow the same
        // key=value form, and nt carries the current time in milliseconds. Example result:
        // base?1=1&nt=1700000000000&containerVersion=V&key=value.
        sb.append("?").append("1=1&");
        sb.append("nt=" + System.currentTimeMillis());
        sb.append("&containerVersion=").append(getContainerVersion());
        if (paramMap != null && paramMap.size() > 0) {
            Iterator<String> iterator = paramMap.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                try {
                    // This key is never put on the URL, and entries whose value parses to an empty
                    // string are skipped as well.
                    if ("cih_client_b2cuserid".equals(key)) {
                        continue;
                    }
                    String value = StringUtil.parseEmptyStr(paramMap.get(key));
                    if (StringUtil.isEmptyStr(value)) {
                        continue;
                    }
                    // Only the value is URL-encoded as UTF-8; the key is appended unchanged.
                    // Parameters follow the map's iteration order, and an encoding failure only
                    // logs and drops that one entry.
                    sb.append("&" + key + "=" + URLEncoder.encode(value, "UTF-8"));
                } catch (UnsupportedEncodingException e1) {
                    LogUtils.e(TAG, "UnsupportedEncodingException", e1);
                }
            }
        }
        return sb.toString();
    }

    @Override
    public WebViewData getInitData() {
        return initData;
    }

    @Override
    protected void beforeLoadPage() {
        chatHeader.setVisibility(View.GONE);
        // footer is assigned in initViews, so this relies on initViews having run first.
        footer.setVisibility(View.GONE);
    }

    @Override
    protected void initViews() {
        super.initViews();
        footer = (ViewGroup) findViewById(R.id.my_history_footer);
    }

    public void onClick(View view) {
        if (view.getId() == R.id.contact_vip) {
            openVipAcs();
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.chat2_activity_history;
    }

    @Override
    public String getName() {
        return TAG;
    }
}
