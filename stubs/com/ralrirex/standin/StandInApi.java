/*
 * Stand-in for the SDK's server (a sign-in and billing service): the JSON endpoints and the
 * in-memory state behind them (accounts, sessions, SMS and captcha codes, orders, role reports,
 * activated devices). StandInServer does the transport; this class only sees decrypted envelopes.
 */
package com.ralrirex.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralrirex.mobile.utils.AESUtil;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

class StandInApi {

    /** A refusal the real server sends as a non-200 reply with its text in the "Exception" header. */
    static class Refused extends RuntimeException {
        Refused(String msg) {
            super(msg);
        }
    }

    static class Account {
        String username, password, phone = "", name = "", idCard = "", adult = "", imei = "", cp = "";
        int uid, gold, payTimes;
        double payAmount;
        String token = "";
        final long created = System.currentTimeMillis() / 1000;
    }

    static class Session {
        final String id;
        String username;
        String captcha;

        Session(String id) {
            this.id = id;
        }
    }

    static class Order {
        String orderId, username, amount, product, roleId, roleName, serverId, extra, cp, ack;
        boolean paid, firstPay, notifyPending;
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final List<String> roleReports = new ArrayList<>();
    final List<String> errorReports = new ArrayList<>();
    final Set<String> devices = new HashSet<>();
    final Set<String> redBags = new HashSet<>();
    final JsonObject config;
    String lastCaptcha;
    boolean sdkPay;
    int wsPort;
    private int nextUid = 10001;
    private int orderSeq;

    StandInApi(JsonObject config) {
        this.config = config;
    }

    static String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    static String randomHex(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(Integer.toHexString(RANDOM.nextInt(16)));
        }
        return sb.toString();
    }

    static String p(JsonObject params, String key) {
        JsonElement e = params.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String mask(String s) {
        if (s == null || s.length() < 3) {
            return s == null ? "" : s;
        }
        int keep = s.length() >= 11 ? 3 : 1;
        StringBuilder sb = new StringBuilder(s.substring(0, keep));
        for (int i = keep; i < s.length() - (s.length() >= 11 ? 4 : 1); i++) {
            sb.append('*');
        }
        return sb.append(s.substring(s.length() - (s.length() >= 11 ? 4 : 1))).toString();
    }

    private static JsonObject reply(int status, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("status", status);
        r.addProperty("msg", msg);
        return r;
    }

    synchronized Session newSession() {
        Session s = new Session(randomHex(32));
        sessions.put(s.id, s);
        return s;
    }

    synchronized String newCaptcha(Session s) {
        s.captcha = randomDigits(4);
        lastCaptcha = s.captcha;
        return s.captcha;
    }

    synchronized Account addAccount(String username, String password, String phone, String imei) {
        Account a = new Account();
        a.username = username;
        a.password = password;
        a.phone = phone == null ? "" : phone;
        a.imei = imei == null ? "" : imei;
        a.uid = nextUid++;
        accounts.put(username, a);
        return a;
    }

    private Account byPhone(String phone) {
        for (Account a : accounts.values()) {
            if (!phone.isEmpty() && phone.equals(a.phone)) {
                return a;
            }
        }
        return null;
    }

    private Account loggedIn(Session s) {
        Account a = s.username == null ? null : accounts.get(s.username);
        if (a == null) {
            throw new Refused("请先登录");
        }
        return a;
    }

    private String cfg(String key) {
        return config.has(key) && !config.get(key).isJsonNull() ? config.get(key).getAsString() : "";
    }

    private static boolean isPhone(String s) {
        return s.matches("1\\d{10}");
    }

    private void checkImageCaptcha(Session s, String captcha) {
        boolean ok = s.captcha != null && s.captcha.equalsIgnoreCase(captcha);
        s.captcha = null;
        if (!ok) {
            throw new Refused("验证码不正确");
        }
    }

    private boolean takeSms(String phone, String code) {
        String sent = smsCodes.get(phone);
        if (sent != null && !code.isEmpty() && sent.equals(code)) {
            smsCodes.remove(phone);
            return true;
        }
        return false;
    }

    /** Dispatches one decrypted envelope. */
    synchronized JsonObject handle(String uri, JsonObject q, Session s) {
        switch (uri) {
            case "/sdk/config": {
                JsonObject r = reply(0, "");
                r.add("config", config.deepCopy());
                return r;
            }
            case "/sdk/device_active": {
                String device = !p(q, "device_oaid").isEmpty() ? p(q, "device_oaid")
                        : !p(q, "android_id").isEmpty() ? p(q, "android_id") : p(q, "device_imei");
                devices.add(p(q, "game_id") + ":" + device);
                return reply(0, "");
            }
            case "/register":
                return register(q, s);
            case "/login":
                return login(q, s);
            case "/login/openid/!/type/cellphone":
                return phoneLogin(q, s);
            case "/sdk/imei":
                return imeiHistory(q);
            case "/user/center/get_pass":
                return getPass(q, s);
            case "/user/center/cellphone":
                return bindPhone(q, s);
            case "/user/center/edit_pass": {
                Account a = loggedIn(s);
                if (!a.password.equals(p(q, "old_password"))) {
                    return reply(1, "原密码错误");
                }
                if (p(q, "password").length() < 6 || p(q, "password").length() > 20) {
                    return reply(1, "密码长度为6-20位");
                }
                a.password = p(q, "password");
                return reply(0, "密码修改成功");
            }
            case "/user/center/certification":
                return certification(q, s);
            case "/sdk/yapsw": {
                loggedIn(s);
                JsonObject r = reply(0, "");
                r.addProperty("bool", sdkPay);
                return r;
            }
            case "/game/combine_sdk/login":
                return combineLogin(q, s);
            case "/game/combine_sdk/pay": {
                Order o = newOrder(q);
                JsonObject r = reply(0, "");
                r.addProperty("order_id", o.orderId);
                return r;
            }
            case "/pay/order/sdk_query":
                return query(orders.get(p(q, "order_id")));
            case "/sdk/enter_game":
                roleReports.add(q.toString());
                return reply(0, "");
            case "/form/item/submit/model/sdk_error":
                errorReports.add(q.toString());
                return reply(0, "");
            default:
                if (uri.startsWith("/user/red_bag/")) {
                    return redBag(q);
                }
                throw new Refused("unknown uri " + uri);
        }
    }

    private JsonObject register(JsonObject q, Session s) {
        String username = p(q, "username"), password = p(q, "password");
        if ("1".equals(cfg("register_captcha"))) {
            checkImageCaptcha(s, p(q, "captcha"));
        }
        if (!username.matches("[A-Za-z0-9_]{4,20}")) {
            return reply(1, "账号为4-20位字母、数字或下划线");
        }
        if (password.length() < 6 || password.length() > 20) {
            return reply(1, "密码长度为6-20位");
        }
        if (accounts.containsKey(username)) {
            return reply(1, "账号已存在");
        }
        addAccount(username, password, p(q, "phone"), p(q, "device_imei"));
        return reply(0, "注册成功");
    }

    private JsonObject login(JsonObject q, Session s) {
        String username = p(q, "username");
        Account a = accounts.get(username);
        if (a == null && isPhone(username)) {
            a = byPhone(username);
        }
        if (a == null) {
            return reply(1, "账号不存在");
        }
        if (!a.password.equals(p(q, "password"))) {
            return reply(1, "账号或密码错误");
        }
        return loginReply(a, s);
    }

    private JsonObject phoneLogin(JsonObject q, Session s) {
        String phone = p(q, "username");
        if (!isPhone(phone)) {
            return reply(1, "手机号格式不正确");
        }
        if ("1".equals(p(q, "send_captcha"))) {
            smsCodes.put(phone, randomDigits(6));
            return reply(0, "验证码已发送");
        }
        if (!takeSms(phone, p(q, "captcha"))) {
            return reply(1, "验证码错误");
        }
        Account a = byPhone(phone);
        if (a == null) {
            a = accounts.get(phone);
        }
        if (a == null) {
            // A phone seen for the first time gets an account whose password is the device's
            // encrypted IMEI, the value the client stores for phone logins.
            String imei = p(q, "device_imei");
            a = addAccount(phone, AESUtil.encrypt(imei, ""), phone, imei);
        }
        return loginReply(a, s);
    }

    private JsonObject loginReply(Account a, Session s) {
        s.username = a.username;
        a.token = randomHex(32);
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        JsonObject user = new JsonObject();
        user.addProperty("username", a.username);
        user.addProperty("uid", String.valueOf(a.uid));
        user.addProperty("token", a.token);
        user.addProperty("timestamp", timestamp);
        user.addProperty("phone", mask(a.phone));
        user.addProperty("bind_phone", a.phone.isEmpty() ? "0" : "1");
        user.addProperty("id_card", mask(a.idCard));
        user.addProperty("openid", a.cp.isEmpty() ? "" : a.username);
        user.addProperty("name", a.name.isEmpty() ? "" : "*" + a.name.substring(1));
        user.addProperty("adult", a.adult);
        user.addProperty("session_id", s.id);
        user.addProperty("adult_verify", cfg("adult_verify").isEmpty() ? "0" : cfg("adult_verify"));
        user.addProperty("pay_amount", String.valueOf(a.payAmount));
        user.addProperty("pay_times", String.valueOf(a.payTimes));
        user.addProperty("ws_port", String.valueOf(wsPort));
        JsonObject credit = new JsonObject();
        credit.addProperty("gold", String.valueOf(a.gold));
        user.add("credit", credit);
        JsonObject r = reply(0, "登录成功");
        r.addProperty("timestamp", timestamp);
        r.addProperty("session_id", s.id);
        r.addProperty("adult_verify", cfg("adult_verify").isEmpty() ? "0" : cfg("adult_verify"));
        r.add("user", user);
        return r;
    }

    private JsonObject imeiHistory(JsonObject q) {
        String imei = p(q, "imei").isEmpty() ? p(q, "device_imei") : p(q, "imei");
        com.google.gson.JsonArray items = new com.google.gson.JsonArray();
        for (Account a : accounts.values()) {
            if (!imei.isEmpty() && imei.equals(a.imei)) {
                JsonObject item = new JsonObject();
                item.addProperty("username", a.username);
                item.addProperty("imei", a.imei);
                items.add(item);
            }
        }
        JsonObject r = reply(0, "");
        r.add("items", items);
        return r;
    }

    private JsonObject getPass(JsonObject q, Session s) {
        String step = p(q, "step");
        Account a = accounts.get(p(q, "username"));
        if (a == null && isPhone(p(q, "username"))) {
            a = byPhone(p(q, "username"));
        }
        if ("0".equals(step)) {
            checkImageCaptcha(s, p(q, "captcha"));
        }
        JsonObject r;
        if (a == null) {
            r = reply(1, "账号不存在");
        } else if (a.phone.isEmpty()) {
            r = reply(1, "该账号未绑定手机号，请联系客服");
        } else if ("0".equals(step)) {
            r = reply(0, "");
            r.addProperty("phone", mask(a.phone));
        } else if ("1".equals(step)) {
            smsCodes.put(a.phone, randomDigits(6));
            r = reply(0, "验证码已发送");
            r.addProperty("phone", mask(a.phone));
            r.addProperty("sms_status", "1");
            return r;
        } else if ("2".equals(step)) {
            if (!takeSms(a.phone, p(q, "code"))) {
                return reply(1, "验证码错误");
            }
            if (p(q, "password").length() < 6 || p(q, "password").length() > 20) {
                return reply(1, "密码长度为6-20位");
            }
            a.password = p(q, "password");
            return reply(0, "密码重置成功");
        } else {
            r = reply(1, "参数错误");
        }
        r.addProperty("sms_status", "0");
        return r;
    }

    private JsonObject bindPhone(JsonObject q, Session s) {
        Account a = loggedIn(s);
        String phone = p(q, "phone").isEmpty() ? a.phone : p(q, "phone");
        if (!isPhone(phone)) {
            return reply(1, "手机号格式不正确");
        }
        Account owner = byPhone(phone);
        if (owner != null && owner != a) {
            return reply(1, "该手机号已被绑定");
        }
        if ("1".equals(p(q, "step"))) {
            smsCodes.put(phone, randomDigits(6));
            return reply(0, "验证码已发送");
        }
        if (!takeSms(phone, p(q, "captcha"))) {
            return reply(1, "验证码错误");
        }
        a.phone = phone;
        return reply(0, "绑定成功");
    }

    private JsonObject certification(JsonObject q, Session s) {
        Account a = loggedIn(s);
        String name = p(q, "name"), idCard = p(q, "id_card").toUpperCase(Locale.ROOT);
        if (!a.idCard.isEmpty()) {
            return reply(1, "已实名认证");
        }
        if (!name.matches("[\\u4e00-\\u9fa5·]{2,15}")) {
            return reply(1, "请输入正确的姓名");
        }
        Date birth = null;
        if (idCard.matches("\\d{17}[\\dX]")) {
            try {
                SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
                f.setLenient(false);
                birth = f.parse(idCard.substring(6, 14));
            } catch (java.text.ParseException e) {
                birth = null;
            }
        }
        if (birth == null || birth.after(new Date())) {
            return reply(1, "请输入正确的身份证号");
        }
        Calendar adultDay = Calendar.getInstance();
        adultDay.setTime(birth);
        adultDay.add(Calendar.YEAR, 18);
        a.name = name;
        a.idCard = idCard;
        a.adult = adultDay.getTime().after(new Date()) ? "0" : "1";
        return reply(0, "实名认证成功");
    }

    private JsonObject combineLogin(JsonObject q, Session s) {
        JsonObject data = q.has("data") && q.get("data").isJsonObject() ? q.getAsJsonObject("data") : new JsonObject();
        String cp = p(q, "cp");
        String channelUid = !p(data, "uid").isEmpty() ? p(data, "uid")
                : !p(data, "user_id").isEmpty() ? p(data, "user_id") : p(data, "username");
        if (channelUid.isEmpty()) {
            return reply(1, "渠道登录数据无效");
        }
        String username = (cp.isEmpty() ? "channel" : cp) + "_" + channelUid;
        Account a = accounts.get(username);
        if (a == null) {
            a = addAccount(username, randomHex(16), "", p(q, "device_imei"));
            a.cp = cp;
        }
        JsonObject login = loginReply(a, s);
        JsonObject r = login.getAsJsonObject("user");
        r.addProperty("status", 0);
        r.addProperty("msg", "登录成功");
        r.addProperty("register_time", String.valueOf(a.created));
        return r;
    }

    synchronized Order newOrder(JsonObject q) {
        String username = p(q, "username");
        double amount;
        try {
            amount = Double.parseDouble(p(q, "amount"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (!accounts.containsKey(username)) {
            throw new Refused("账号不存在");
        }
        if (amount <= 0) {
            throw new Refused("金额不正确");
        }
        Order o = new Order();
        o.orderId = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date()) + String.format(Locale.ROOT, "%04d", ++orderSeq);
        o.username = username;
        o.amount = String.format(Locale.ROOT, "%.2f", amount);
        o.product = p(q, "product");
        o.roleId = p(q, "role_id");
        o.roleName = p(q, "role_name");
        o.serverId = p(q, "_sid");
        o.extra = p(q, "extra");
        o.cp = p(q, "cp");
        orders.put(o.orderId, o);
        return o;
    }

    /** QueryOrderBean fields for one order; used by sdk_query and by the order_notify message. */
    JsonObject query(Order o) {
        if (o == null) {
            JsonObject r = reply(1, "订单不存在");
            r.addProperty("result", "0");
            r.addProperty("callback_amount", "0");
            r.addProperty("amount", "0");
            return r;
        }
        JsonObject r = reply(0, "");
        r.addProperty("result", o.paid ? "1" : "0");
        r.addProperty("callback_amount", o.paid ? o.amount : "0");
        r.addProperty("amount", o.amount);
        r.addProperty("order_id", o.orderId);
        r.addProperty("username", o.username);
        r.addProperty("first_pay", o.firstPay);
        return r;
    }

    synchronized Order markPaid(String orderId) {
        Order o = orders.get(orderId);
        if (o == null || o.paid) {
            return o;
        }
        Account a = accounts.get(o.username);
        o.paid = true;
        o.firstPay = a.payTimes == 0;
        o.ack = randomHex(16);
        o.notifyPending = true;
        a.payTimes++;
        a.payAmount += Double.parseDouble(o.amount);
        return o;
    }

    synchronized void ack(String ack) {
        for (Order o : orders.values()) {
            if (ack.equals(o.ack)) {
                o.notifyPending = false;
            }
        }
    }

    private JsonObject redBag(JsonObject q) {
        String key = p(q, "username") + "|" + p(q, "role_id") + "|" + p(q, "red_bag_lv") + "|" + p(q, "red_bag_name");
        if (!accounts.containsKey(p(q, "username"))) {
            return reply(1, "账号不存在");
        }
        if (!redBags.add(key)) {
            return reply(1, "红包已领取");
        }
        String money = p(q, "money");
        if (money.isEmpty()) {
            int lv;
            try {
                lv = Integer.parseInt(p(q, "red_bag_lv"));
            } catch (NumberFormatException e) {
                lv = 1;
            }
            money = String.format(Locale.ROOT, "%.2f", Math.max(1, lv) * 0.88);
        }
        return reply(200, money);
    }
}
