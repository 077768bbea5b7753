/*
 * Rewrites an http URL to https, either always for jump pages or only when its host is in the
 * given list. Any other scheme, a null or empty URL, or a parse failure returns the input
 * unchanged.
 */
package com.synerel.sdk.cordova3.base;

import android.text.TextUtils;

import com.synerel.sdk.base.utils.VSLog;

import java.net.URI;
import java.util.List;

public class VCSPWebViewUrlUtils {
    /**
     * @param originUrl 源Url，如http://aaa.example/yyy....
     * @param urlList   需要转换为https的域名列表
     * @return 如果传入的是http域名且满足域名热代码化要求的，返回如https://aaa.example/yyy，如果没满足要求，则返回原http源url.
     */
    public static String changeHttpsDomain(String originUrl, List<String> urlList, boolean isJumpPage) {
        String retUrl = originUrl;
        if (!TextUtils.isEmpty(retUrl)) {
            try {
                // URI.create throws on malformed input, such as a URL containing spaces. The catch
                // logs the error, and the original string is returned.
                URI uri = URI.create(retUrl);
                String scheme = uri.getScheme();

                //连接为http链接
                if (null != scheme && scheme.equalsIgnoreCase("http")) {

                    if (isJumpPage) {
                        String host = uri.getHost();
                        if (null != host) {
                            //将https://host/xxx格式匹配host后面串,预防url某个路径下包含的域名也是同一个
                            int startIndex = retUrl.indexOf("://");
                            if (startIndex <= 5) {
                                retUrl = "https" + retUrl.substring(startIndex, retUrl.length());
                            }
                        }
                    } else {
                        if (null != urlList) {
                            String host = uri.getHost();
                            // 域名是列表内的域名
                            if (null != host && urlList.contains(host)) {
                                //将https://host/xxx格式匹配host后面串,预防url某个路径下包含的域名也是同一个
                                int startIndex = retUrl.indexOf("://");
                                if (startIndex <= 5) {
                                    retUrl = "https" + retUrl.substring(startIndex, retUrl.length());
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                VSLog.error(VCSPWebViewUrlUtils.class, e);
            }
        }
        return retUrl;
    }
}
