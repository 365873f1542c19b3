/*
 * Stand-in for the SDK's server (a sign-in and billing service): the JSON endpoints and the
 * in-memory state behind them (accounts, sessions, SMS and captcha codes, orders, role reports,
 * activated devices). StandInServer does the transport; this class only sees decrypted envelopes.
 */
package com.ralrirex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralrirex.mobile.utils.AESUtil;

import java.net.HttpURLConnection;
import java.security.SecureRandom;
import java.text.ParseException;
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

    /** A refusal, sent as a non-200 reply whose "Exception" header holds the message. */
    static class Refused extends RuntimeException {
        final int code;

        Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static class Account {
        String username, password, phone, imei, name = "", idCard = "", adult = "", cp = "", token = "";
        int uid, payTimes;
        double payAmount;
        final long created = System.currentTimeMillis() / 1000;
    }

    static class Session {
        final String id = randomHex(32);
        String username, captcha;
    }

    static class Order {
        String orderId, username, amount, product, ack;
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
    final Map<String, String> redBags = new LinkedHashMap<>();
    final JsonObject config;
    String lastCaptcha;
    int wsPort;
    int configRefusals;
    private int nextUid = 10001;
    private int orderSeq;

    StandInApi(JsonObject config) {
        this.config = config;
    }

    static String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < n) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    static String randomHex(int n) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < n) {
            sb.append(Integer.toHexString(RANDOM.nextInt(16)));
        }
        return sb.toString();
    }

    static String p(JsonObject params, String key) {
        JsonElement e = params.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** "13800138000" -> "138****8000", "110101199003071234" -> "110***********1234". */
    static String mask(String s) {
        if (s.length() < 8) {
            return s;
        }
        return s.substring(0, 3) + s.substring(3, s.length() - 4).replaceAll(".", "*") + s.substring(s.length() - 4);
    }

    private static JsonObject reply(int status, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("status", status);
        r.addProperty("msg", msg);
        return r;
    }

    private static boolean isPhone(String s) {
        return s.matches("1\\d{10}");
    }

    private static boolean badPassword(String s) {
        return s.length() < 6 || s.length() > 20;
    }

    synchronized Session newSession() {
        Session s = new Session();
        sessions.put(s.id, s);
        return s;
    }

    synchronized String newCaptcha(Session s) {
        return lastCaptcha = s.captcha = randomDigits(4);
    }

    synchronized Account addAccount(String username, String password, String phone, String imei) {
        Account a = new Account();
        a.username = username;
        a.password = password;
        a.phone = phone;
        a.imei = imei;
        a.uid = nextUid++;
        accounts.put(username, a);
        return a;
    }

    /** The account by username, or by bound phone when the name is a phone number. */
    private Account find(String name) {
        Account a = accounts.get(name);
        for (Account b : accounts.values()) {
            if (a == null && isPhone(name) && name.equals(b.phone)) {
                a = b;
            }
        }
        return a;
    }

    private Account loggedIn(Session s) {
        if (s.username == null) {
            throw new Refused(HttpURLConnection.HTTP_FORBIDDEN, "请先登录");
        }
        return accounts.get(s.username);
    }

    private String cfg(String key) {
        JsonElement e = config.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private void checkImageCaptcha(Session s, String captcha) {
        boolean ok = s.captcha != null && s.captcha.equalsIgnoreCase(captcha);
        s.captcha = null;
        if (!ok) {
            throw new Refused(HttpURLConnection.HTTP_FORBIDDEN, "验证码不正确");
        }
    }

    private JsonObject sendSms(String phone) {
        smsCodes.put(phone, randomDigits(6));
        return reply(0, "验证码已发送");
    }

    private boolean takeSms(String phone, String code) {
        return !code.isEmpty() && code.equals(smsCodes.get(phone)) && smsCodes.remove(phone) != null;
    }

    /** Dispatches one decrypted envelope. */
    synchronized JsonObject handle(String uri, JsonObject q, Session s) {
        switch (uri) {
            case "/sdk/config": {
                if (configRefusals > 0) {
                    configRefusals--;
                    return reply(1, "服务维护中");
                }
                JsonObject r = reply(0, "");
                r.add("config", config.deepCopy());
                return r;
            }
            case "/sdk/device_active":
                devices.add(p(q, "game_id") + ":" + (!p(q, "device_oaid").isEmpty() ? p(q, "device_oaid")
                        : !p(q, "android_id").isEmpty() ? p(q, "android_id") : p(q, "device_imei")));
                return reply(0, "");
            case "/register":
                return register(q, s);
            case "/login": {
                Account a = find(p(q, "username"));
                if (a == null) {
                    return reply(1, "账号不存在");
                }
                return a.password.equals(p(q, "password")) ? loginReply(a, s) : reply(1, "账号或密码错误");
            }
            case "/login/openid/!/type/cellphone":
                return phoneLogin(q, s);
            case "/sdk/imei": {
                String imei = p(q, "imei").isEmpty() ? p(q, "device_imei") : p(q, "imei");
                JsonArray items = new JsonArray();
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
            case "/user/center/get_pass":
                return getPass(q, s);
            case "/user/center/cellphone":
                return bindPhone(q, s);
            case "/user/center/edit_pass": {
                Account a = loggedIn(s);
                if (!a.password.equals(p(q, "old_password"))) {
                    return reply(1, "原密码错误");
                }
                if (badPassword(p(q, "password"))) {
                    return reply(1, "密码长度为6-20位");
                }
                a.password = p(q, "password");
                return reply(0, "密码修改成功");
            }
            case "/user/center/certification":
                return certification(q, loggedIn(s));
            case "/sdk/yapsw": {
                loggedIn(s);
                JsonObject r = reply(0, "");
                r.addProperty("bool", "1".equals(p(config, "sdk_pay")));
                return r;
            }
            case "/game/combine_sdk/login":
                return combineLogin(q, s);
            case "/game/combine_sdk/pay": {
                JsonObject r = reply(0, "");
                r.addProperty("order_id", newOrder(q).orderId);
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
                throw new Refused(HttpURLConnection.HTTP_NOT_FOUND, "unknown uri " + uri);
        }
    }

    private JsonObject register(JsonObject q, Session s) {
        String username = p(q, "username");
        if ("1".equals(cfg("register_captcha"))) {
            checkImageCaptcha(s, p(q, "captcha"));
        }
        if (!username.matches("[A-Za-z0-9_]{4,20}")) {
            return reply(1, "账号为4-20位字母、数字或下划线");
        }
        if (badPassword(p(q, "password"))) {
            return reply(1, "密码长度为6-20位");
        }
        if (accounts.containsKey(username)) {
            return reply(1, "账号已存在");
        }
        addAccount(username, p(q, "password"), isPhone(p(q, "phone")) ? p(q, "phone") : "", p(q, "device_imei"));
        return reply(0, "注册成功");
    }

    private JsonObject phoneLogin(JsonObject q, Session s) {
        String phone = p(q, "username");
        if (!isPhone(phone)) {
            return reply(1, "手机号格式不正确");
        }
        if ("1".equals(p(q, "send_captcha"))) {
            return sendSms(phone);
        }
        if (!takeSms(phone, p(q, "captcha"))) {
            return reply(1, "验证码错误");
        }
        Account a = find(phone);
        if (a == null) {
            // A new phone gets an account whose password is the device's encrypted IMEI, the value
            // the client stores for phone logins.
            a = addAccount(phone, AESUtil.encrypt(p(q, "device_imei"), ""), phone, p(q, "device_imei"));
        }
        return loginReply(a, s);
    }

    private JsonObject loginReply(Account a, Session s) {
        s.username = a.username;
        a.token = randomHex(32);
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String adultVerify = cfg("adult_verify").isEmpty() ? "0" : cfg("adult_verify");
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
        user.addProperty("adult_verify", adultVerify);
        user.addProperty("session_id", s.id);
        user.addProperty("pay_amount", String.format(Locale.ROOT, "%.2f", a.payAmount));
        user.addProperty("pay_times", String.valueOf(a.payTimes));
        user.addProperty("ws_port", String.valueOf(wsPort));
        JsonObject credit = new JsonObject();
        credit.addProperty("gold", "0");
        user.add("credit", credit);
        JsonObject r = reply(0, "登录成功");
        r.addProperty("timestamp", timestamp);
        r.addProperty("session_id", s.id);
        r.addProperty("adult_verify", adultVerify);
        r.add("user", user);
        return r;
    }

    private JsonObject getPass(JsonObject q, Session s) {
        String step = p(q, "step");
        if ("0".equals(step)) {
            checkImageCaptcha(s, p(q, "captcha"));
        }
        Account a = find(p(q, "username"));
        JsonObject r = a == null ? reply(1, "账号不存在")
                : a.phone.isEmpty() ? reply(1, "该账号未绑定手机号，请联系客服")
                : "0".equals(step) ? reply(0, "")
                : "1".equals(step) ? sendSms(a.phone)
                : !"2".equals(step) ? reply(1, "参数错误")
                : !takeSms(a.phone, p(q, "code")) ? reply(1, "验证码错误")
                : badPassword(p(q, "password")) ? reply(1, "密码长度为6-20位") : null;
        if (r == null) {
            a.password = p(q, "password");
            return reply(0, "密码重置成功");
        }
        if (r.get("status").getAsInt() == 0) {
            r.addProperty("phone", mask(a.phone));
        }
        r.addProperty("sms_status", "1".equals(step) && r.get("status").getAsInt() == 0 ? "1" : "0");
        return r;
    }

    private JsonObject bindPhone(JsonObject q, Session s) {
        Account a = loggedIn(s);
        String phone = p(q, "phone").isEmpty() ? a.phone : p(q, "phone");
        if (!isPhone(phone)) {
            return reply(1, "手机号格式不正确");
        }
        Account owner = find(phone);
        if (owner != null && owner != a) {
            return reply(1, "该手机号已被绑定");
        }
        if ("1".equals(p(q, "step"))) {
            return sendSms(phone);
        }
        // Changing a bound phone is confirmed by the code sent to the phone bound so far.
        if (!takeSms(a.phone.isEmpty() ? phone : a.phone, p(q, "captcha"))) {
            return reply(1, "验证码错误");
        }
        a.phone = phone;
        return reply(0, "绑定成功");
    }

    private JsonObject certification(JsonObject q, Account a) {
        String name = p(q, "name"), idCard = p(q, "id_card").toUpperCase(Locale.ROOT);
        if (!a.idCard.isEmpty()) {
            return reply(1, "已实名认证");
        }
        if (!name.matches("[\\u4e00-\\u9fa5·]{2,15}")) {
            return reply(1, "请输入正确的姓名");
        }
        Date birth = null;
        if (idCard.matches("\\d{17}[\\dX]")) {
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
            f.setLenient(false);
            try {
                birth = f.parse(idCard.substring(6, 14));
            } catch (ParseException e) {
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

    /** A channel login: the channel's own user id names the account, made on first sight. */
    private JsonObject combineLogin(JsonObject q, Session s) {
        JsonObject data = q.has("data") && q.get("data").isJsonObject() ? q.getAsJsonObject("data") : new JsonObject();
        String channelUid = !p(data, "uid").isEmpty() ? p(data, "uid") : !p(data, "user_id").isEmpty() ? p(data, "user_id") : p(data, "username");
        if (channelUid.isEmpty()) {
            return reply(1, "渠道登录数据无效");
        }
        String username = (p(q, "cp").isEmpty() ? "channel" : p(q, "cp")) + "_" + channelUid;
        Account a = accounts.get(username);
        if (a == null) {
            a = addAccount(username, randomHex(16), "", p(q, "device_imei"));
            a.cp = p(q, "cp");
        }
        JsonObject r = loginReply(a, s).getAsJsonObject("user");
        r.addProperty("status", 0);
        r.addProperty("msg", "登录成功");
        r.addProperty("register_time", String.valueOf(a.created));
        return r;
    }

    synchronized Order newOrder(JsonObject q) {
        double amount;
        try {
            amount = Double.parseDouble(p(q, "amount"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (!accounts.containsKey(p(q, "username"))) {
            throw new Refused(403, "账号不存在");
        }
        if (amount <= 0) {
            throw new Refused(403, "金额不正确");
        }
        Order o = new Order();
        o.orderId = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date()) + String.format(Locale.ROOT, "%04d", ++orderSeq);
        o.username = p(q, "username");
        o.amount = String.format(Locale.ROOT, "%.2f", amount);
        o.product = p(q, "product");
        orders.put(o.orderId, o);
        return o;
    }

    /** QueryOrderBean fields for one order; used by sdk_query and by the order_notify message. */
    JsonObject query(Order o) {
        JsonObject r = o == null ? reply(1, "订单不存在") : reply(0, "");
        r.addProperty("result", o != null && o.paid ? "1" : "0");
        r.addProperty("callback_amount", o != null && o.paid ? o.amount : "0");
        r.addProperty("amount", o == null ? "0" : o.amount);
        if (o != null) {
            r.addProperty("order_id", o.orderId);
            r.addProperty("username", o.username);
            r.addProperty("first_pay", o.firstPay);
        }
        return r;
    }

    /** Marks an order paid and due for order_notify until the client ACKs; null if unknown. */
    synchronized Order markPaid(String orderId) {
        Order o = orders.get(orderId);
        if (o != null && !o.paid) {
            Account a = accounts.get(o.username);
            o.paid = true;
            o.firstPay = a.payTimes == 0;
            o.ack = randomHex(16);
            o.notifyPending = true;
            a.payTimes++;
            a.payAmount += Double.parseDouble(o.amount);
        }
        return o;
    }

    synchronized void ack(String ack) {
        for (Order o : orders.values()) {
            o.notifyPending &= !ack.equals(o.ack);
        }
    }

    private JsonObject redBag(JsonObject q) {
        if (!accounts.containsKey(p(q, "username"))) {
            return reply(1, "账号不存在");
        }
        String key = p(q, "username") + "|" + p(q, "role_id") + "|" + p(q, "red_bag_lv") + "|" + p(q, "red_bag_name");
        if (redBags.containsKey(key)) {
            return reply(1, "红包已领取");
        }
        // The amount is the page's "money", else 0.88 per red-bag level.
        String money = p(q, "money");
        if (money.isEmpty()) {
            int lv = p(q, "red_bag_lv").matches("\\d{1,3}") ? Integer.parseInt(p(q, "red_bag_lv")) : 1;
            money = String.format(Locale.ROOT, "%.2f", Math.max(1, lv) * 0.88);
        }
        redBags.put(key, money);
        return reply(200, money);
    }
}
