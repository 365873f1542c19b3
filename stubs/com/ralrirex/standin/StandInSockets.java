/*
 * Stand-in for the SDK's server: its two WebSockets, on the port the login reply gives as ws_port.
 * /pay/order/socket_connect delivers order_notify for paid orders until the client sends the ACK;
 * /sdk/socket_connect answers pings with the account's online time and carries pushed messages.
 */
package com.ralrirex.standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class StandInSockets extends WebSocketServer {

    static final String PAY = "/pay/order/socket_connect";
    static final String ONLINE = "/sdk/socket_connect";

    /** What one connection is: its path, its account and when it opened. */
    static class Conn {
        String path, username;
        long openedAt;
    }

    private final StandInApi api;
    private final CountDownLatch started = new CountDownLatch(1);
    /** username -> {seconds online before the current connections, day of that count, today's seconds} */
    private final Map<String, long[]> online = new HashMap<>();

    StandInSockets(StandInApi api, int port) {
        super(new InetSocketAddress("127.0.0.1", port));
        this.api = api;
        setReuseAddr(true);
    }

    void startAndWait() throws InterruptedException {
        start();
        if (!started.await(10, TimeUnit.SECONDS)) {
            throw new IllegalStateException("WebSocket server did not start");
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket ws, ClientHandshake handshake) {
        URI uri = URI.create(handshake.getResourceDescriptor());
        Matcher matcher = Pattern.compile("(?:^|&)session_id=([^&]*)").matcher(uri.getRawQuery() == null ? "" : uri.getRawQuery());
        String sessionId = "";
        try {
            sessionId = matcher.find() ? URLDecoder.decode(matcher.group(1), "UTF-8") : "";
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        StandInApi.Session session;
        synchronized (api) {
            session = api.sessions.get(sessionId);
        }
        if (session == null || session.username == null || !(PAY.equals(uri.getPath()) || ONLINE.equals(uri.getPath()))) {
            ws.close(CloseFrame.POLICY_VALIDATION, "unknown session or path");
            return;
        }
        Conn c = new Conn();
        c.path = uri.getPath();
        c.username = session.username;
        c.openedAt = System.currentTimeMillis();
        ws.setAttachment(c);
        if (PAY.equals(c.path)) {
            synchronized (api) {
                for (StandInApi.Order o : api.orders.values()) {
                    if (o.notifyPending && o.username.equals(c.username)) {
                        ws.send(orderNotify(o));
                    }
                }
            }
        }
    }

    String orderNotify(StandInApi.Order o) {
        JsonObject msg = api.query(o);
        msg.addProperty("event", "order_notify");
        msg.addProperty("ACK", o.ack);
        return msg.toString();
    }

    /** Sends order_notify for a paid order to its account's pay sockets. */
    void notifyPaid(StandInApi.Order o) {
        for (WebSocket ws : getConnections()) {
            Conn c = ws.getAttachment();
            if (c != null && PAY.equals(c.path) && c.username.equals(o.username)) {
                ws.send(orderNotify(o));
            }
        }
    }

    /** Sends a message to the account's online sockets; returns how many got it. */
    int push(String username, String message) {
        int sent = 0;
        for (WebSocket ws : getConnections()) {
            Conn c = ws.getAttachment();
            if (c != null && ONLINE.equals(c.path) && c.username.equals(username) && ws.isOpen()) {
                try {
                    ws.send(message);
                    sent++;
                } catch (org.java_websocket.exceptions.WebsocketNotConnectedException e) {
                    // closed between the check and the send
                }
            }
        }
        return sent;
    }

    @Override
    public void onMessage(WebSocket ws, String message) {
        Conn c = ws.getAttachment();
        if (c == null) {
            return;
        }
        if (PAY.equals(c.path)) {
            try {
                JsonObject o = JsonParser.parseString(message).getAsJsonObject();
                if (o.has("ACK")) {
                    api.ack(o.get("ACK").getAsString());
                }
            } catch (RuntimeException e) {
                // not an ACK
            }
        } else if (message.contains("socket_message_ping")) {
            long now = System.currentTimeMillis();
            long[] times = onlineTimes(c.username);
            long current = (now - c.openedAt) / 1000;
            JsonObject reply = new JsonObject();
            reply.addProperty("online_today", times[2] + current);
            reply.addProperty("online_total", times[0] + current);
            reply.addProperty("timestamp", now / 1000);
            ws.send(reply.toString());
        }
    }

    private synchronized long[] onlineTimes(String username) {
        long today = Long.parseLong(new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date()));
        long[] times = online.get(username);
        if (times == null) {
            times = new long[]{0, today, 0};
            online.put(username, times);
        }
        if (times[1] != today) {
            times[1] = today;
            times[2] = 0;
        }
        return times;
    }

    @Override
    public void onClose(WebSocket ws, int code, String reason, boolean remote) {
        Conn c = ws.getAttachment();
        if (c != null && ONLINE.equals(c.path)) {
            long seconds = (System.currentTimeMillis() - c.openedAt) / 1000;
            long[] times = onlineTimes(c.username);
            synchronized (this) {
                times[0] += seconds;
                times[2] += seconds;
            }
        }
    }

    @Override
    public void onError(WebSocket ws, Exception ex) {
        System.err.println("[standin] websocket: " + ex);
    }
}
