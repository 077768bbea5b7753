/*
 * Runs a client-mode SSLEngine over a SocketChannel: it encrypts outgoing bytes, decrypts incoming
 * ones and drives the TLS handshake. init() must run first to build the engine, size the four
 * buffers and begin the handshake. wrapBuf and unWrapBuf append plaintext or received ciphertext,
 * then call doHandShake, which steps the engine until a step makes no progress. Ciphertext goes
 * straight to the socket, while plaintext, errors and close events go to the ChannelHandler.
 */
package com.jalsalia.csc.websocket2.nio.ssl;

import android.util.Log;

import com.jalsalia.csc.websocket2.nio.ChannelHandler;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLEngineResult;
import javax.net.ssl.SSLException;
import javax.net.ssl.TrustManager;

public class SSLAdapter {
    private ByteBuffer appIn;//sslCONTENT 后的二进制
    private ByteBuffer appOut;//发送数据（包括websocket 关闭时的数据）
    private ByteBuffer netIn;//收到的数据(线上读取的，还没解密)
    private ByteBuffer netOut;//加密后的数据

    private SSLEngine engine;

    private ChannelHandler sslHandler;
    private SocketChannel socketChannel;
    private String host;//http host
    private int port;//http port

    private static final String TAG = "SSLAdapter";


    public SSLAdapter(ChannelHandler sslHandler,SocketChannel socketChannel,String host,int port) {
        this.sslHandler = sslHandler;
        this.socketChannel = socketChannel;
        this.host = host;
        this.port = port;
    }


    /**
     * Loops while the last step made progress; an SSLException ends the loop and goes to onError.
     */
    public void doHandShake(){
        try {
            while (isHandShaking());
        } catch (SSLException e) {
            sslHandler.onError(socketChannel,e);
        }

    }

    public void wrapBuf(ByteBuffer buffer){
        //如果压了数据则翻转为读数据，已追加在后面
        if(buffer.position() > 0){
            // A position above zero means the caller left the buffer in write mode, so flipping
            // exposes its bytes; at zero the buffer is taken as already readable.
            buffer.flip();
        }
        int r = buffer.remaining();
        // When the bytes do not fit, appOut is replaced by a larger copy: a capacity of 100 with
        // 90 bytes pending and 30 new bytes gives a capacity of 130, leaving 10 bytes free.
        if(r > appOut.remaining()){
            ByteBuffer newByteBuffer = ByteBuffer.allocate(appOut.capacity()+buffer.remaining());
            appOut.flip();
            newByteBuffer.put(appOut);
            appOut.compact();
            appOut = newByteBuffer;
        }

        appOut.put(buffer);
        buffer.compact();
        doHandShake();
    }

    /**
     * Applies the same append-then-drive steps to ciphertext from the network, which collects in
     * netIn until a full record can be decrypted.
     */
    public void unWrapBuf(ByteBuffer buffer){
        if(buffer.position() > 0){
            buffer.flip();
        }
        int r = buffer.remaining();
        if(r > netIn.remaining()){
            ByteBuffer newByteBuffer = ByteBuffer.allocate(netIn.capacity()+buffer.remaining());
            netIn.flip();
            newByteBuffer.put(netIn);
            netIn = newByteBuffer;
        }
        netIn.put(buffer);
        buffer.compact();
        doHandShake();
    }


    /**
     * Returns true only when a NEED_WRAP or NEED_UNWRAP step reports progress, which keeps
     * doHandShake looping.
     */
    public boolean isHandShaking() throws SSLException {
        boolean status = false;
        SSLEngineResult.HandshakeStatus handshakeStatus = engine.getHandshakeStatus();

        switch (handshakeStatus) {
            case NEED_WRAP:
                status |= wrap();
                break;
            case NEED_UNWRAP:
                status |= unwrap();
                break;
            case NEED_TASK:
                // Runs one delegated task, then restarts the loop by recursion; this case itself
                // returns false.
                engine.getDelegatedTask().run();
                doHandShake();
                break;
            case NOT_HANDSHAKING:
                // Outside the handshake, queued plaintext and buffered ciphertext are each
                // processed once.
                if(appOut.position() > 0){
                    wrap();
                }
                if(netIn.position() > 0){
                    unwrap();
                }
                break;
            case FINISHED:
                sslHandler.onSSLClose();
                break;
        }
        return status;
    }

    /**
     * netOut is cleared first, so only this call's output is sent; each buffer is flipped for the
     * engine and compacted back to write mode afterwards.
     */
    public boolean wrap() throws SSLException {
        appOut.flip();
        netOut.clear();
        SSLEngineResult result = engine.wrap(appOut, netOut);
        appOut.compact();
        switch (result.getStatus()) {
            case OK:
                netOut.flip();
                sslSend(netOut);
                netOut.compact();
                break;
            case BUFFER_OVERFLOW:
                // The handler supplies a larger netOut, and returning true makes the caller retry.
                netOut = sslHandler.onOverFlow(netOut);
                return true;
                //添加断开连接的ssl消息
            case CLOSED:
                // After notifying the handler, control falls through to return false.
                sslHandler.onSSLClose();
            case BUFFER_UNDERFLOW:
                return false;
            default:
                break;
        }

        return true;
    }

    public boolean unwrap() throws SSLException {
        netIn.flip();
        appIn.clear();
        SSLEngineResult result = engine.unwrap(netIn, appIn);
        netIn.compact();
        switch (result.getStatus()) {
            case OK:
                appIn.flip();
                sslHandler.onRead(appIn);
                appIn.compact();
                break;
            case BUFFER_OVERFLOW:
                appIn = sslHandler.onOverFlow(appIn);
                return true;
            //添加断开连接的ssl消息
            case CLOSED:
                sslHandler.onSSLClose();
            case BUFFER_UNDERFLOW:
                return false;
            default:
                break;
        }
        // When this unwrap completes the handshake, the handler's first outgoing data goes through
        // wrapBuf, which drives the engine itself, so false is returned here.
        if(result.getHandshakeStatus() == SSLEngineResult.HandshakeStatus.FINISHED){
            wrapBuf(sslHandler.onHSSuccess());
            return false;
        }else {
            return true;
        }
    }

    public SSLEngine initSSL() throws Exception{
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, new TrustManager[]{new VIPX509TrustManager()},null);
        SSLEngine engine = context.createSSLEngine(host, port);
        engine.setUseClientMode(true);
        engine.setNeedClientAuth(false);
        engine.setWantClientAuth(false);
        return engine;

    }

    public void init() throws Exception{
        engine = initSSL();
        int appBufferSize = engine.getSession().getApplicationBufferSize();
        int packetBufferSize = engine.getSession().getPacketBufferSize();
        Log.i(TAG,"appBufferSize="+appBufferSize);
        Log.i(TAG,"packetBufferSize="+packetBufferSize);

        appOut = ByteBuffer.allocate(appBufferSize + 50);
        Log.i(TAG,"appOut="+appOut.capacity());
        netOut = ByteBuffer.allocate(packetBufferSize);
        Log.i(TAG,"netOut="+netOut.capacity());
        netIn = ByteBuffer.allocate(packetBufferSize);
        Log.i(TAG,"netIn="+netIn.capacity());
        appIn = ByteBuffer.allocate(appBufferSize + 50);
        Log.i(TAG,"appIn="+appIn.capacity());

        engine.beginHandshake();

    }

    /**
     * Returns only once the channel has taken every byte or an IOException has been passed to the
     * handler.
     */
    public void sslSend(ByteBuffer buffer){
        try {
            while(buffer.hasRemaining()){
                socketChannel.write(buffer);
            }
        } catch (IOException e) {
            sslHandler.onError(socketChannel,e);
        }
    }


}
