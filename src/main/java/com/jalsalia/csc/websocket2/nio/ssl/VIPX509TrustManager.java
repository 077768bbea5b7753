/*
 * Wraps the platform's default X509 trust manager and forwards every check and the issuer list to
 * it, so chains are judged as the system store judges them.
 */
package com.jalsalia.csc.websocket2.nio.ssl;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trust manager of the wss connection: checks the server chain with the system's default trust
 * store.
 */
public class VIPX509TrustManager implements X509TrustManager {

	private X509TrustManager systemTrustManager;

	public VIPX509TrustManager() {
		try {
			// Initializing with a null KeyStore makes the factory load the default system trust
			// store; the first X509TrustManager it returns is kept.
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init((KeyStore) null);
			for (TrustManager tm : factory.getTrustManagers()) {
				if (tm instanceof X509TrustManager) {
					systemTrustManager = (X509TrustManager) tm;
					break;
				}
			}
		} catch (Exception e) {
			// A factory failure aborts construction with IllegalStateException, carrying the
			// original exception as its cause.
			throw new IllegalStateException("no system trust manager", e);
		}
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		systemTrustManager.checkClientTrusted(chain, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		systemTrustManager.checkServerTrusted(chain, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return systemTrustManager.getAcceptedIssuers();
	}
}
