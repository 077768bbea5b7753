/*
 * Adds the caller's headers to the shared request builder, then an Authorization header carrying a
 * signature. NativeSign.makeSign computes the signature over the sign map and a key-sorted
 * parameter map. For POST that map is the request's data map; otherwise it is the decoded query of
 * proccessModel.url, so url and request must be set before this step. Signing errors are printed
 * and the step still reports success.
 */
package com.synerel.common.api.refector;

import android.text.TextUtils;

import com.synerel.common.api.UrlFactory;
import com.synerel.sdk.api.NativeSign;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

public class ApiHeaderProcessor extends IApiStepProcess {
    /**
     * Keys are ordered by their string form, so the signature sees parameters in key order. Any
     * comparison involving null returns 0, which the map treats as equal keys.
     */
    private TreeMap<String, String> mParams = new TreeMap<>(
            new Comparator<Object>() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    if (lhs != null && rhs != null) {
                        return String.valueOf(lhs).compareTo(String.valueOf(rhs));
                    } else {
                        return 0;
                    }
                }
            });

    @Override
    public boolean process() {
        if (!checkParamValidate()) {
            return false;
        }
        proccessModel.runStep = ApiConstants.STEP_TYPE_HEADER;
        //添加header
        if (paramModel.headers != null && !paramModel.headers.isEmpty()) {
            for (Map.Entry<String, String> entry : paramModel.headers.entrySet()) {
                // Null keys are skipped, but null values are passed on to addHeader.
                if (entry.getKey() != null) {
                    proccessModel.request.addHeader(entry.getKey(), entry.getValue());
                }

            }
        }
        //添加对应的参数
        if (paramModel.isPost) {
            // The field now refers to the caller's dataMap itself, not a copy, so its sorting and
            // contents come from that map.
            mParams = paramModel.dataMap;
        } else {
            // Query pairs are added to mParams, which is never cleared here, so entries from
            // earlier calls on the same instance remain.
            splitQuery(proccessModel.url);
        }
        try {
            String sign = NativeSign.makeSign(paramModel.context,
                    UrlFactory.API_SECRET,
                    paramModel.signMap,
                    mParams);
            if (sign != null) {
                // The parameter name depends on the host: urls under the two fixed https hosts get
                // api_sign, all others get apiSign.
                if (proccessModel.url.contains("https://" + ApiConstants.API_HOST_MAPI + "/") || proccessModel.url.contains("https://wpc-api.synerel.com/")) {
                    proccessModel.request.addHeader("Authorization", "OAuth api_sign=" + sign);
                } else {
                    proccessModel.request.addHeader("Authorization", "OAuth apiSign=" + sign);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Worked trace for the query b=2&a=&c&=x: b maps to "2", a maps to "" because nothing follows
     * the '=', c maps to "" with no decoding, and "=x" is kept whole as a key because its '=' is
     * at index 0.
     */
    public void splitQuery(String url)  {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String query = null;
        // A '?' at index 0 gives no query, and everything after the first '?' is kept, including
        // any '#' fragment.
        if (url.indexOf("?") > 0) {
            query = url.substring(url.indexOf("?") + 1);
        }
        if (query == null) {
            return;
        }

        String[] pairs = query.split("&");
        for (String pair : pairs) {
            int idx = pair.indexOf("=");
            try {
                String key = idx > 0 ? URLDecoder.decode(pair.substring(0, idx), "UTF-8"): pair;
                String value = idx > 0 && pair.length() > idx + 1 ? URLDecoder.decode(pair.substring(idx + 1), "UTF-8") : "";
                if (!key.isEmpty()) {
                    mParams.put(key, value);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }
}
