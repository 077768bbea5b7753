/*
 * Supplies the headers for image requests: the platform's http.agent property as User-Agent, or no
 * headers at all when that property is unset.
 */
package com.synerel.sdk.base.utils.glide;

import com.bumptech.glide.load.model.Headers;

import java.util.Collections;
import java.util.Map;

/**
 * 图片请求的请求头：系统的 User-Agent。
 */
public class GlideHeader implements Headers {

    @Override
    public Map<String, String> getHeaders() {
        String agent = System.getProperty("http.agent");
        return agent == null ? Collections.<String, String>emptyMap() : Collections.singletonMap("User-Agent", agent);
    }
}
