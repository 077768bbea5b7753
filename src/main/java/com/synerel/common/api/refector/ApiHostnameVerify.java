package com.synerel.common.api.refector;

import com.synerel.sdk.log.MyLog;

import java.security.cert.X509Certificate;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;
import javax.security.auth.x500.X500Principal;

import okhttp3.internal.tls.OkHostnameVerifier;

/**
 * 校验网址
 */
public class ApiHostnameVerify implements HostnameVerifier {

    @Override
    public boolean verify(String hostname, SSLSession sslSession) {
        if (OkHostnameVerifier.INSTANCE.verify(hostname, sslSession)) {
            return true;
        }
        X509Certificate[] certs = null;
        try {
            // 解析证书
            certs = (X509Certificate[])sslSession.getPeerCertificates();
        } catch (Exception e) {
            MyLog.error(ApiHostnameVerify.class, e);
        }
        try {
            if (certs != null && certs.length > 0) {
                X509Certificate x = certs[0];
                // 域名
                if (x != null) {
                    X500Principal x500Principal = x.getSubjectX500Principal();
                    if (x500Principal != null) {
                        String domain = x500Principal.getName();
                        if (domain != null) {
                            String[] principals = domain.split(",");
                            if (principals != null) {
                                for (String s : principals) {
                                    if (isRightDomain(commonName(s), hostname)) {
                                        return true;
                                    }
                                }
                            } else {
                                if (isRightDomain(commonName(domain), hostname)) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            MyLog.error(ApiHostnameVerify.class, e);
        }

        return false;
    }

    private boolean isRightDomain(String s, String hostname) {
        return s != null && (isSinaApiHostName(s, hostname)
                || isWXApiHostName(s,hostname)
                || isInDomain(s, "vipstatic.com")
                || isInDomain(s, "jalsalia.com")
                || isInDomain(s, "synerel.com")
                || isInDomain(s, "appvipshop.com")
                || isInDomain(s, "ebatong.com")
                || isInDomain(s, "vpal.com")
                || isInDomain(s, "vpalstatic.com")
                || (hostname != null && isHostName(s, hostname))
        );

    }

    private String commonName(String s) {
        if (s == null) {
            return null;
        }
        String part = s.trim();
        if (part.length() > 3 && part.substring(0, 3).equalsIgnoreCase("CN=")) {
            return part.substring(3).trim().toLowerCase(Locale.US);
        }
        return null;
    }

    private boolean isInDomain(String s, String domain) {
        String name = s.startsWith("*.") ? s.substring(2) : s;
        return name.equals(domain) || name.endsWith("." + domain);
    }

    private boolean isHostName(String s, String hostname) {
        String host = hostname.toLowerCase(Locale.US);
        if (s.startsWith("*.")) {
            String suffix = s.substring(1);
            return host.length() > suffix.length() && host.endsWith(suffix)
                    && host.indexOf('.') == host.length() - suffix.length();
        }
        return s.equals(host);
    }

    /**
     * 微信相关host
     */
    private boolean isWXApiHostName(String s, String hostname) {
        return isInDomain(s, "weixin.qq.com");
    }

    /**
     * sina相关host
     */
    private boolean isSinaApiHostName(String s, String hostname) {
       return isInDomain(s, "sina.com")
               || isInDomain(s, "weibo.com");
    }

}
