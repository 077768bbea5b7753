/*
 * package com.jalsalia.csc.websocket2; Opens a WebSocket client connection over NioSocketClient
 * and sends frames through it. The caller constructs it, calls init to attach a WebSocketHanndler,
 * then calls connect. connect opens the socket, starts the upgrade handshake and succeeds only
 * when the inbound handler holds a 101 response. sendMsg writes a frame's header bytes followed by
 * its payload. disconnect sends a close frame, and close shuts the socket.
 */
package com.jalsalia.csc.websocket2;

import com.jalsalia.csc.websocket2.frame.CloseFrame;
import com.jalsalia.csc.websocket2.frame.WebSocketFrame;
import com.jalsalia.csc.websocket2.handler.WebSocketInboundHandler;
import com.jalsalia.csc.websocket2.http.WSResponse;
import com.jalsalia.csc.websocket2.nio.NioSocketClient;
import com.jalsalia.csc.websocket2.nio.WebSocketHanndler;
import com.jalsalia.csc.websocket2.util.RequestHeaderUtil;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;

public class WebSocket {

	/**
	 * HTTP status that confirms the upgrade to WebSocket.
	 */
	private static final int WEBSOCKET_OK = 101;

	private NioSocketClient socketClient;

	private WebSocketHanndler hanndler;

	private WebSocketInboundHandler inboundHandler;

	private String wsUrl;

	public WebSocket(String wsUrl, WebSocketInboundHandler inboundHandler, boolean isSSL) {
		this.wsUrl = wsUrl;
		this.inboundHandler = inboundHandler;
		// Whether TLS is used is fixed here; connect reads it back to choose the default port and
		// the handshake path.
		socketClient = new NioSocketClient(isSSL);
	}

	/**
	 * Must run before connect: on the TLS path connect calls hanndler.setUri, and hanndler is null
	 * until this runs.
	 */
	public void init() {
		hanndler = new WebSocketHanndler(inboundHandler);
		this.socketClient.setChannelHandler(hanndler);
	}

	public boolean connect(int timeOut) throws Exception {

		URI uri = new URI(this.wsUrl);
		String host = uri.getHost();
		int port = uri.getPort();
		// URI.getPort returns -1 when the URL gives no port, so the scheme default applies; for
		// example a URL with no port over TLS connects to 443.
		if (port == -1) {
			port = this.socketClient.isSSL() ? 443 : 80;
		}

		InetSocketAddress address = new InetSocketAddress(host, port);

		boolean connectRst = this.socketClient.connect(address, timeOut);
		if (connectRst) {
			// Over TLS the URI is handed to the handler, which is expected to send the handshake
			// itself; plain sockets send the request header at once.
			if (this.socketClient.isSSL()) {
				hanndler.setUri(uri);
			} else {
				sendHandShake(uri);
			}
			// A successful socket connect is turned into false unless a response exists and its
			// status is 101.
			WSResponse wsResponse = inboundHandler.getWSResponse();
			if (wsResponse != null && wsResponse.getStatus().getCode() == WEBSOCKET_OK) {
				connectRst = true;
			} else {
				connectRst = false;
			}
		}

		return connectRst;
	}

	private void sendHandShake(URI uri) throws IOException, URISyntaxException {
		this.socketClient.write(RequestHeaderUtil.createReqHeader(uri));
	}

	/**
	 * Copies the header array and then the payload into one buffer; getPlayLoadData returns masked
	 * bytes when the frame is masked.
	 */
	public void sendMsg(WebSocketFrame frame) throws IOException {
		byte[] headerBytes = frame.getFrameData();
		int len = headerBytes.length;
		ByteBuffer byteBuffer = null;
		// The 7-bit length field is zero only for empty frames, which skip the payload so an unset
		// payload is never read; markers 126 and 127 are still above zero.
		if (frame.getPlayLoadLength() > 0) {
			byteBuffer = ByteBuffer.allocate(len + frame.getPlayLoadData().length);
			byteBuffer.put(headerBytes);
			byteBuffer.put(frame.getPlayLoadData());
		} else {
			byteBuffer = ByteBuffer.allocate(len);
			byteBuffer.put(headerBytes);
		}
		this.socketClient.write(byteBuffer);
	}

	public void close() throws IOException {
		if (this.socketClient != null) {
			this.socketClient.close();
		}
	}

	/**
	 * Sends a masked final close frame with no payload; the socket stays open until close is
	 * called.
	 */
	public void disconnect() throws IOException {
		if (socketClient != null) {
			this.sendMsg(new CloseFrame(true, true));
		}
	}

	public String getWsUrl() {
		return wsUrl;
	}

	public void setWsUrl(String wsUrl) {
		this.wsUrl = wsUrl;
	}

}
