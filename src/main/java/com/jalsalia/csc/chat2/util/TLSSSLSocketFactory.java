/*
 * Decorates another SSLSocketFactory so that each socket it creates has its enabled protocols set
 * to a fixed list before the caller receives it. Cipher suite queries pass straight through to the
 * wrapped factory. Every created socket is cast to SSLSocket, so the wrapped factory must produce
 * SSLSocket instances or the cast throws ClassCastException.
 */
package com.jalsalia.csc.chat2.util;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class TLSSSLSocketFactory extends SSLSocketFactory {

    private SSLSocketFactory socketFactory;
    private String[] protocals;

    public TLSSSLSocketFactory(SSLSocketFactory socketFactory, String[] protocals) throws Exception {
        super();
        this.socketFactory = socketFactory;
        this.protocals = protocals;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return socketFactory.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return socketFactory.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        SSLSocket socket = (SSLSocket) socketFactory.createSocket(s, host, port, autoClose);
        // setEnabledProtocols throws IllegalArgumentException for null or for names the socket
        // does not support, so the list must come from what the platform offers. SSLUtil supplies
        // the context defaults when no list is given.
        socket.setEnabledProtocols(protocals);
        return socket;
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        SSLSocket socket = (SSLSocket) socketFactory.createSocket(host, port);
        socket.setEnabledProtocols(protocals);
        return socket;
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        SSLSocket socket = (SSLSocket) socketFactory.createSocket(host, port);
        socket.setEnabledProtocols(protocals);
        return socket;
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
        SSLSocket socket = (SSLSocket) socketFactory.createSocket(host, port, localHost, localPort);
        socket.setEnabledProtocols(protocals);
        return socket;
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        SSLSocket socket = (SSLSocket) socketFactory.createSocket(address, port, localAddress, localPort);
        socket.setEnabledProtocols(protocals);
        return socket;
    }
}
