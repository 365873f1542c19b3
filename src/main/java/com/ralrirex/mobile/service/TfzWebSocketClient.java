/*
 * Base WebSocket client built on the Java-WebSocket library's WebSocketClient; each lifecycle
 * callback here only writes a log line.
 */
package com.ralrirex.mobile.service;

import com.ralrirex.mobile.utils.LogUtil;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;

/**
 * WebSocket client of the SDK's pay-result and connect sockets. The services subclass it and
 * override the callbacks they need; these bodies only log.
 */
public class TfzWebSocketClient extends WebSocketClient {

    public TfzWebSocketClient(URI serverUri) {
        // Only stores the URI; the connection opens later when connect is called on the client.
        super(serverUri);
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        LogUtil.i("websocket onOpen");
    }

    @Override
    public void onMessage(String message) {
        LogUtil.i("websocket onMessage " + message);
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        // remote is true when the server side closed the connection.
        LogUtil.i("websocket onClose " + code + " " + reason + " remote " + remote);
    }

    @Override
    public void onError(Exception ex) {
        // Logs at error level rather than info.
        LogUtil.e("websocket onError " + ex);
    }
}
