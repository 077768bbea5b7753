/*
 * Holds one process-wide TLS context, built with the platform's default key managers, trust
 * managers and randomness. Its socket factory is wrapped so that every socket gets one fixed
 * protocol list.
 */
package com.jalsalia.csc.chat2.util;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class SSLUtil {
    private static SSLUtil sslUtil;

    private SSLContext context;
    private TLSSSLSocketFactory factory;
    private String[] protocals;

    private SSLUtil() {

    }

    public void init() throws Exception {
        context = SSLContext.getInstance("TLS");
        // 使用系统默认的证书校验
        context.init(null, null, null);
        if (protocals == null) {
            protocals = context.getDefaultSSLParameters().getProtocols();
        }
        SSLSocketFactory socketFactory = context.getSocketFactory();
        factory = new TLSSSLSocketFactory(socketFactory, protocals);
    }

    /**
     * Only the first call creates and initialises the instance, and protocols passed on later
     * calls are ignored. A null list falls back to the context's default protocols.
     */
    public synchronized static SSLUtil getInstance(String[] protocals) throws Exception {
        if (sslUtil == null) {
            sslUtil = new SSLUtil();
            sslUtil.setProtocals(protocals);
            sslUtil.init();
        }

        return sslUtil;
    }

    public SSLContext getContext() {
        return context;
    }

    public SSLSocketFactory getSocketFacotry() {
        return factory;
    }

    public void setProtocals(String[] protocals) {
        if (protocals != null) {
            this.protocals = protocals;
        }
    }

}
