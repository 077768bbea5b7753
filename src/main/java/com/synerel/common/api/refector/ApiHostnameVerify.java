/*
 * Decides whether a TLS peer is acceptable for a hostname. It first asks OkHttp's standard
 * verifier and, only if that rejects, reads the leaf certificate's subject. The peer is accepted
 * when any CN value lies in a fixed list of allowed domains or names the requested host directly
 * or through a one-label wildcard. Exceptions while reading certificates are logged and end in
 * rejection.
 */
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
                // Only the first certificate in the chain, the peer's own, is examined.
                X509Certificate cert = certs[0];
                // 域名
                if (cert != null) {
                    X500Principal x500Principal = cert.getSubjectX500Principal();
                    if (x500Principal != null) {
                        String domain = x500Principal.getName();
                        if (domain != null) {
                            // getName yields an attribute string such as CN=host,O=org. Splitting
                            // on commas gives each attribute, and commonName keeps only the CN
                            // ones.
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

    private boolean isRightDomain(String certName, String hostname) {
        // commonName returns null for non-CN parts, so those never match. A CN passes when it lies
        // in one of the listed domains or, given a hostname, names that host.
        return certName != null && (isSinaApiHostName(certName, hostname)
                || isWXApiHostName(certName,hostname)
                || isInDomain(certName, "vipstatic.com")
                || isInDomain(certName, "jalsalia.com")
                || isInDomain(certName, "synerel.com")
                || isInDomain(certName, "appvipshop.com")
                || isInDomain(certName, "ebatong.com")
                || isInDomain(certName, "vpal.com")
                || isInDomain(certName, "vpalstatic.com")
                || (hostname != null && isHostName(certName, hostname))
        );

    }

    private String commonName(String principal) {
        if (principal == null) {
            return null;
        }
        String part = principal.trim();
        // Requires more than the three prefix letters, so a bare "CN=" gives null. The value is
        // trimmed and lowercased so later comparisons ignore case.
        if (part.length() > 3 && part.substring(0, 3).equalsIgnoreCase("CN=")) {
            return part.substring(3).trim().toLowerCase(Locale.US);
        }
        return null;
    }

    private boolean isInDomain(String certName, String domain) {
        // A leading "*." is dropped, then the name must equal the domain or end with a dot plus
        // it. With domain d.com, "*.a.d.com" becomes a.d.com and matches, while xd.com does not
        // because of the required dot.
        String name = certName.startsWith("*.") ? certName.substring(2) : certName;
        return name.equals(domain) || name.endsWith("." + domain);
    }

    private boolean isHostName(String certName, String hostname) {
        String host = hostname.toLowerCase(Locale.US);
        if (certName.startsWith("*.")) {
            // A wildcard covers exactly one label. For certName *.b.c the suffix is .b.c (length
            // 4). Host a.b.c (length 5) passes because its first dot is at 5 - 4 = 1. Host x.a.b.c
            // (length 7) fails because its first dot is at 1, not 3.
            String suffix = certName.substring(1);
            return host.length() > suffix.length() && host.endsWith(suffix)
                    && host.indexOf('.') == host.length() - suffix.length();
        }
        return certName.equals(host);
    }

    /**
     * 微信相关host
     */
    private boolean isWXApiHostName(String certName, String hostname) {
        return isInDomain(certName, "weixin.qq.com");
    }

    /**
     * sina相关host
     */
    private boolean isSinaApiHostName(String certName, String hostname) {
       return isInDomain(certName, "sina.com")
               || isInDomain(certName, "weibo.com");
    }

}
