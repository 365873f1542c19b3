/*
 * Stand-in for the SDK's server (a sign-in and billing service), for tests and runs by hand.
 * It speaks the SDK's protocol: requests are POSTed to <target>3<16-digit nonce> with the body
 * AESUtil.encrypt(envelope, nonce), the envelope being {"uri": ..., "_POST"|"_GET": {params}};
 * 200 replies are [AESUtil.encrypt(json, key), key]; refusals are a 403 whose "Exception" header
 * holds the message. A session cookie (TFZSESSID) ties requests to the account that logged in.
 * State is in memory; no SMS is sent (tests read the codes here) and no order is paid unless a
 * test calls markPaid. /sdk/config answers from sdk_config.json beside this file, where "{base}"
 * stands for this server's own URL. WebSockets run on a second port, given as ws_port at login.
 *
 * Tests: StandInServer s = StandInServer.start(0); ... s.getUrl() ... s.stop();
 * By hand: java com.ralrirex.standin.StandInServer [httpPort [wsPort]]
 */
package com.ralrirex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralrirex.mobile.utils.AESUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

    static final String COOKIE = "TFZSESSID";
    static final String CONFIG_FILE = "sdk_config.json";
    private static final Pattern NONCE_SUFFIX = Pattern.compile("3(\\d{16})$");

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final StandInSockets sockets;
    private final StandInApi api;
    private final String url;
    private boolean verbose;

    private StandInServer(int port, int wsPort) throws IOException, InterruptedException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        api = new StandInApi(loadConfig());
        for (String key : new ArrayList<>(api.config.keySet())) {
            JsonElement value = api.config.get(key);
            if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isString()) {
                setConfig(key, value.getAsString());
            }
        }
        sockets = new StandInSockets(api, wsPort);
        sockets.startAndWait();
        api.wsPort = sockets.getPort();
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        http.setExecutor(pool);
        http.start();
    }

    /** Starts on 127.0.0.1; port 0 takes free ports for HTTP and WebSockets. */
    public static StandInServer start(int port) {
        return start(port, port == 0 ? 0 : port + 1);
    }

    public static StandInServer start(int port, int wsPort) {
        try {
            return new StandInServer(port, wsPort);
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    public void stop() {
        http.stop(0);
        try {
            sockets.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        pool.shutdownNow();
    }

    public int getWsPort() {
        return api.wsPort;
    }

    /** http://127.0.0.1:port/ */
    public String getUrl() {
        return url;
    }

    // ---- test API (state reads lock the StandInApi, as its endpoints do) ----

    /** Marks an order paid and sends order_notify to its account's pay socket; false if unknown. */
    public boolean markPaid(String orderId) {
        StandInApi.Order o = api.markPaid(orderId);
        if (o != null) {
            sockets.notifyPaid(o);
        }
        return o != null;
    }

    public List<String> getOrderIds() {
        synchronized (api) {
            return new ArrayList<>(api.orders.keySet());
        }
    }

    /** True while a paid order's order_notify waits for the client's ACK. */
    public boolean isNotifyPending(String orderId) {
        synchronized (api) {
            StandInApi.Order o = api.orders.get(orderId);
            return o != null && o.notifyPending;
        }
    }

    /** The last SMS code sent to a phone (phone login, bind phone, password reset), or null. */
    public String getSmsCode(String phone) {
        synchronized (api) {
            return api.smsCodes.get(phone);
        }
    }

    /** The code drawn on the last captcha image served. */
    public String getCaptchaCode() {
        synchronized (api) {
            return api.lastCaptcha;
        }
    }

    public void addAccount(String username, String password, String phone) {
        api.addAccount(username, password, phone, "");
    }

    /**
     * Sets a key of the /sdk/config reply ("{base}" is replaced by this server's URL, "{origin}"
     * by the same without its trailing "/", as backup_app_url is given: the SDK appends the "/").
     */
    public void setConfig(String key, String value) {
        synchronized (api) {
            api.config.addProperty(key, value == null ? null
                    : value.replace("{base}", url).replace("{origin}", url.substring(0, url.length() - 1)));
        }
    }

    /** The next n /sdk/config replies are a status 1 refusal without the config section. */
    public void refuseConfig(int n) {
        synchronized (api) {
            api.configRefusals = n;
        }
    }

    /** Sends any message (online time, {"event":"close",...}) to the account's online sockets. */
    public int pushOnline(String username, String message) {
        return sockets.push(username, message);
    }

    /** The /sdk/enter_game reports received, each as its params JSON. */
    public List<String> getRoleReports() {
        synchronized (api) {
            return new ArrayList<>(api.roleReports);
        }
    }

    /** Decrypted parameters of each /form/item/submit/model/sdk_error received. */
    public List<String> getErrorReports() {
        synchronized (api) {
            return new ArrayList<>(api.errorReports);
        }
    }

    /** "game_id:device" for each /sdk/device_active received. */
    public Set<String> getActivatedDevices() {
        synchronized (api) {
            return new LinkedHashSet<>(api.devices);
        }
    }

    // ---- transport ----

    private static JsonObject loadConfig() throws IOException {
        InputStream in = StandInServer.class.getResourceAsStream(CONFIG_FILE);
        if (in == null) {
            File file = new File(System.getProperty("standin.config", "stubs/com/ralrirex/standin/" + CONFIG_FILE));
            in = new FileInputStream(file);
        }
        try {
            return JsonParser.parseString(new String(readAll(in), StandardCharsets.UTF_8)).getAsJsonObject();
        } finally {
            in.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** The session named by the request's cookie, or a new one announced with Set-Cookie. */
    private StandInApi.Session session(HttpExchange ex) {
        List<String> headers = ex.getRequestHeaders().get("Cookie");
        if (headers != null) {
            for (String header : headers) {
                // Cookies in a Cookie header are joined by ";" (a "," is taken as a separator too).
                for (String part : header.split("[;,]")) {
                    String[] kv = part.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals(COOKIE)) {
                        synchronized (api) {
                            StandInApi.Session session = api.sessions.get(kv[1].replace("\"", ""));
                            if (session != null) {
                                return session;
                            }
                        }
                    }
                }
            }
        }
        StandInApi.Session session = api.newSession();
        ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + session.id + "; Path=/");
        return session;
    }

    private void serve(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        // A target like "//index/captcha" parses as an authority; put it back into the path.
        String rawPath = (uri.getRawAuthority() != null ? "/" + uri.getRawAuthority() : "") + uri.getRawPath();
        String full = rawPath + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
        String what = ex.getRequestMethod() + " " + rawPath;
        try {
            StandInApi.Session session = session(ex);
            Matcher nonce = NONCE_SUFFIX.matcher(full);
            if ("POST".equals(ex.getRequestMethod()) && nonce.find()) {
                String plain = AESUtil.decrypt(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim(), nonce.group(1));
                if (full.substring(0, nonce.start()).matches(".*login/logout\\??")) {
                    synchronized (api) {
                        session.username = null;
                    }
                    what += " logout";
                    send(ex, HttpURLConnection.HTTP_OK, "application/json", "{\"status\":0,\"msg\":\"\"}".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                JsonObject env = JsonParser.parseString(plain).getAsJsonObject();
                String endpoint = env.get("uri").getAsString();
                JsonObject params = env.has("_POST") ? env.getAsJsonObject("_POST") : env.getAsJsonObject("_GET");
                what += " " + endpoint;
                if ("/pay/order/submit".equals(endpoint)) {
                    StandInApi.Order o = api.newOrder(params);
                    ex.getResponseHeaders().add("Set-Cookie", "order_id=" + o.orderId + "; Path=/");
                    send(ex, HttpURLConnection.HTTP_OK, "text/html; charset=utf-8", StandInPages.cashier(o).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                JsonObject reply = api.handle(endpoint, params, session);
                what += " -> " + reply.get("status") + " " + reply.get("msg");
                String key = String.format("%016d", System.currentTimeMillis());
                JsonArray body = new JsonArray();
                body.add(AESUtil.encrypt(reply.toString(), key));
                body.add(key);
                send(ex, HttpURLConnection.HTTP_OK, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
            } else if ("GET".equals(ex.getRequestMethod())) {
                get(ex, rawPath.replaceAll("/{2,}", "/"), uri.getRawQuery(), session);
            } else {
                throw new StandInApi.Refused(HttpURLConnection.HTTP_NOT_FOUND, "not found");
            }
        } catch (StandInApi.Refused refused) {
            what += " -> refused: " + refused.getMessage();
            ex.getResponseHeaders().add("Exception", URLEncoder.encode(refused.getMessage(), "UTF-8"));
            send(ex, refused.code, null, null);
        } catch (RuntimeException e) {
            what += " -> error: " + e;
            ex.getResponseHeaders().add("Exception", URLEncoder.encode("请求无效", "UTF-8"));
            send(ex, HttpURLConnection.HTTP_BAD_REQUEST, null, null);
        } finally {
            if (verbose) {
                System.out.println("[standin] " + what);
            }
        }
    }

    private void get(HttpExchange ex, String path, String rawQuery, StandInApi.Session session) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        if (path.equals("/index/captcha")) {
            send(ex, HttpURLConnection.HTTP_OK, "image/png", StandInPages.captchaPng(api.newCaptcha(session)));
        } else if (path.startsWith("/static/") && path.endsWith(".png")) {
            send(ex, HttpURLConnection.HTTP_OK, "image/png", StandInPages.patternPng(path));
        } else if (path.startsWith("/download/") && path.endsWith(".apk")) {
            send(ex, HttpURLConnection.HTTP_OK, "application/vnd.android.package-archive", StandInPages.apk());
        } else {
            String user;
            synchronized (api) {
                StandInApi.Session named = api.sessions.get(query.containsKey("session_id") ? query.get("session_id") : "");
                user = named != null && named.username != null ? named.username : session.username;
            }
            String html = StandInPages.page(path, user, query);
            if (path.equals("/user/red_bag/money_detail")) {
                StringBuilder rows = new StringBuilder(user == null ? "<p>未登录</p>" : "");
                synchronized (api) {
                    for (Map.Entry<String, String> e : api.redBags.entrySet()) {
                        if (e.getKey().startsWith(user + "|")) {
                            rows.append("<p>").append(StandInPages.esc(e.getKey().split("\\|", -1)[3])).append("：").append(e.getValue()).append(" 元</p>");
                        }
                    }
                }
                html = StandInPages.html("红包明细", rows.length() > 0 ? rows.toString() : "<p>暂无记录</p>");
            }
            if (html == null) {
                throw new StandInApi.Refused(HttpURLConnection.HTTP_NOT_FOUND, "not found");
            }
            send(ex, HttpURLConnection.HTTP_OK, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        if (type != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        ex.sendResponseHeaders(code, body == null ? -1 : body.length);
        if (body != null) {
            OutputStream os = ex.getResponseBody();
            os.write(body);
            os.close();
        }
        ex.close();
    }

    /** Port of TFZ_SERVER_URL in the shipped settings, or 8350. */
    private static int shippedPort() {
        Properties props = new Properties();
        try (InputStream in = new FileInputStream("src/main/assets/TFZ_developer_config.properties")) {
            props.load(in);
            int port = URI.create(props.getProperty("TFZ_SERVER_URL", "").trim()).getPort();
            return port > 0 ? port : 8350;
        } catch (IOException | IllegalArgumentException e) {
            return 8350;
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : shippedPort();
        int wsPort = args.length > 1 ? Integer.parseInt(args[1]) : port + 1;
        StandInServer server = start(port, wsPort);
        server.verbose = true;
        System.out.println("[standin] SDK stand-in server at " + server.getUrl() + " (WebSockets on port " + server.getWsPort() + ")");
    }
}
