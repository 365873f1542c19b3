/*
 * Tests DodRequest's GET helper (request) and POST helper (com_request) against a JDK HttpServer
 * on a free loopback port. The /echo path returns the method, raw query, Content-Type and body as
 * JSON; /text returns non-JSON, /empty returns nothing, and any other path gets a 404. Every call
 * ends in the shared callback, which stores either the parsed JSONObject or the failure string in
 * result. Each test sets result to null, sends a request and waits until it is set. DodBaseContext
 * is given a player whose game activity can host the progress dialog, and it is cleared after each
 * test.
 */
package com.galrodex.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Pair;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.ralrirex.testsupport.StandIn;

/** DodRequest's GET and POST helpers against a small local server. */
@RunWith(RobolectricTestRunner.class)
public class DodRequestTest {
    private HttpServer http;
    private String base;
    /**
     * Volatile so a write from whichever thread runs the callback is seen by the polling wait.
     */
    private volatile Object result;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system choose a free port, and base is then built from the port actually
        // bound.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", (HttpExchange ex) -> {
            String path = ex.getRequestURI().getPath();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = ex.getRequestBody();
            // The body is read in full before replying so the echo can include it.
            for (int b; (b = in.read()) != -1; ) {
                body.write(b);
            }
            String reply;
            int status = 200;
            if (path.equals("/echo")) {
                JSONObject r = new JSONObject();
                try {
                    r.put("method", ex.getRequestMethod());
                    r.put("query", String.valueOf(ex.getRequestURI().getRawQuery()));
                    r.put("type", String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")));
                    r.put("body", body.toString("UTF-8"));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                reply = r.toString();
            } else if (path.equals("/text")) {
                reply = "not json";
            } else if (path.equals("/empty")) {
                reply = "";
            } else {
                status = 404;
                reply = "{}";
            }
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            // An empty reply is sent with length -1, which HttpServer treats as no body; a length
            // of 0 would mean a chunked body.
            ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            OutputStream out = ex.getResponseBody();
            out.write(bytes);
            out.close();
        });
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        final Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // DodRequest reaches the game activity through this player, and UnitySendMessage ignores
        // whatever it is given.
        DodBaseContext.SetUnityPlayer(new IUnityPlayer() {
            public void UnitySendMessage(String objectName, String methodName, String message) { }
            public Activity GetGameActivity() { return game; }
        });
    }

    @After
    public void stop() {
        http.stop(0);
        DodBaseContext.SetUnityPlayer(null);
    }

    /**
     * onSuccess stores a JSONObject and onFail a String, so the type of result shows which path
     * ran.
     */
    private final RequestCallback cb = new RequestCallback() {
        public void onSuccess(JSONObject obj) { result = obj; }
        public void onFail(String code) { result = code; }
    };

    /**
     * Calls the overload with the extra int argument set to 2, then waits for the callback and
     * returns whatever it stored.
     */
    private Object get(String url, List<Pair<String, String>> params) {
        result = null;
        DodRequest.request(url, params, 2, cb);
        StandIn.await("GET " + url, () -> result != null);
        return result;
    }

    @Test
    public void getSendsEncodedQueryAndHidesTheProgressDialog() throws Exception {
        result = null;
        // The values come back form-encoded, so "a b&c" becomes "a+b%26c", and every pair,
        // including the last, ends with "&".
        DodRequest.request(base + "/echo", Arrays.asList(new Pair<>("name", "a b&c"), new Pair<>("id", "7")), cb);
        StandIn.await("GET", () -> result != null);
        JSONObject reply = (JSONObject) result;
        assertEquals("GET", reply.getString("method"));
        assertEquals("name=a+b%26c&id=7&", reply.getString("query"));
        // The request showed a DodProgressDialog and hid it again once the reply arrived.
        assertTrue(ShadowDialog.getLatestDialog() instanceof DodProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void getFailureCodes() throws Exception {
        List<Pair<String, String>> none = Collections.emptyList();
        // GET failure codes: "-1" for an empty body, "-2" for a URL without a scheme, "-3" when
        // nothing listens on the port, and "-4" for a 404.
        assertEquals("-1", get(base + "/empty", none));
        assertEquals("-2", get("nohost/echo", none));
        int closed;
        // Binding a ServerSocket and then closing it gives a port with no listener.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        assertEquals("-3", get("http://127.0.0.1:" + closed + "/echo", none));
        assertEquals("-4", get(base + "/missing", none));
        // A non-JSON body fails with the JSON parser's message rather than a numeric code.
        assertTrue(String.valueOf(get(base + "/text", none)).contains("cannot be converted to JSONObject"));
    }

    @Test
    public void postSendsTheBodyWithItsContentType() throws Exception {
        result = null;
        DodRequest.com_request(base + "/echo", "{\"a\":1}", "application/json", cb);
        StandIn.await("POST", () -> result != null);
        JSONObject reply = (JSONObject) result;
        assertEquals("POST", reply.getString("method"));
        assertEquals("application/json", reply.getString("type"));
        assertEquals("{\"a\":1}", reply.getString("body"));

        result = null;
        // A 404 on POST gives "-1", whereas GET gives "-4".
        DodRequest.com_request(base + "/missing", "", "text/plain", 2, cb);
        StandIn.await("POST 404", () -> result != null);
        assertEquals("-1", result);

        // a server that takes the request and never answers: the POST gives up after its timeout
        try (ServerSocket silent = new ServerSocket(0)) {
            result = null;
            // The socket's backlog accepts the connection but nothing reads or replies, so with
            // the last argument at 1 the POST reports "-1".
            DodRequest.com_request("http://127.0.0.1:" + silent.getLocalPort() + "/echo", "", "text/plain", 1, cb);
            StandIn.await("POST to a silent server", () -> result != null);
            assertEquals("-1", result);
        }
    }
}
