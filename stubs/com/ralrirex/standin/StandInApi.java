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

    static String randomDigits(int length) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < length) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    static String randomHex(int length) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < length) {
            sb.append(Integer.toHexString(RANDOM.nextInt(16)));
        }
        return sb.toString();
    }

    static String p(JsonObject params, String key) {
        JsonElement value = params.get(key);
        return value == null || value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    /** "13800138000" -> "138****8000", "110101199003071234" -> "110***********1234". */
    static String mask(String value) {
        if (value.length() < 8) {
            return value;
        }
        return value.substring(0, 3) + value.substring(3, value.length() - 4).replaceAll(".", "*") + value.substring(value.length() - 4);
    }

    private static JsonObject reply(int status, String msg) {
        JsonObject response = new JsonObject();
        response.addProperty("status", status);
        response.addProperty("msg", msg);
        return response;
    }

    private static boolean isPhone(String number) {
        return number.matches("1\\d{10}");
    }

    private static boolean badPassword(String password) {
        return password.length() < 6 || password.length() > 20;
    }

    synchronized Session newSession() {
        Session session = new Session();
        sessions.put(session.id, session);
        return session;
    }

    synchronized String newCaptcha(Session session) {
        return lastCaptcha = session.captcha = randomDigits(4);
    }

    synchronized Account addAccount(String username, String password, String phone, String imei) {
        Account account = new Account();
        account.username = username;
        account.password = password;
        account.phone = phone;
        account.imei = imei;
        account.uid = nextUid++;
        accounts.put(username, account);
        return account;
    }

    /** The account by username, or by bound phone when the name is a phone number. */
    private Account find(String name) {
        Account account = accounts.get(name);
        for (Account candidate : accounts.values()) {
            if (account == null && isPhone(name) && name.equals(candidate.phone)) {
                account = candidate;
            }
        }
        return account;
    }

    private Account loggedIn(Session session) {
        if (session.username == null) {
            throw new Refused(HttpURLConnection.HTTP_FORBIDDEN, "请先登录");
        }
        return accounts.get(session.username);
    }

    private String cfg(String key) {
        JsonElement value = config.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private void checkImageCaptcha(Session session, String captcha) {
        boolean ok = session.captcha != null && session.captcha.equalsIgnoreCase(captcha);
        session.captcha = null;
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
    synchronized JsonObject handle(String uri, JsonObject q, Session session) {
        switch (uri) {
            case "/sdk/config": {
                if (configRefusals > 0) {
                    configRefusals--;
                    return reply(1, "服务维护中");
                }
                JsonObject response = reply(0, "");
                response.add("config", config.deepCopy());
                return response;
            }
            case "/sdk/device_active":
                devices.add(p(q, "game_id") + ":" + (!p(q, "device_oaid").isEmpty() ? p(q, "device_oaid")
                        : !p(q, "android_id").isEmpty() ? p(q, "android_id") : p(q, "device_imei")));
                return reply(0, "");
            case "/register":
                return register(q, session);
            case "/login": {
                Account account = find(p(q, "username"));
                if (account == null) {
                    return reply(1, "账号不存在");
                }
                return account.password.equals(p(q, "password")) ? loginReply(account, session) : reply(1, "账号或密码错误");
            }
            case "/login/openid/!/type/cellphone":
                return phoneLogin(q, session);
            case "/sdk/imei": {
                String imei = p(q, "imei").isEmpty() ? p(q, "device_imei") : p(q, "imei");
                JsonArray items = new JsonArray();
                for (Account account : accounts.values()) {
                    if (!imei.isEmpty() && imei.equals(account.imei)) {
                        JsonObject item = new JsonObject();
                        item.addProperty("username", account.username);
                        item.addProperty("imei", account.imei);
                        items.add(item);
                    }
                }
                JsonObject response = reply(0, "");
                response.add("items", items);
                return response;
            }
            case "/user/center/get_pass":
                return getPass(q, session);
            case "/user/center/cellphone":
                return bindPhone(q, session);
            case "/user/center/edit_pass": {
                Account account = loggedIn(session);
                if (!account.password.equals(p(q, "old_password"))) {
                    return reply(1, "原密码错误");
                }
                if (badPassword(p(q, "password"))) {
                    return reply(1, "密码长度为6-20位");
                }
                account.password = p(q, "password");
                return reply(0, "密码修改成功");
            }
            case "/user/center/certification":
                return certification(q, loggedIn(session));
            case "/sdk/yapsw": {
                loggedIn(session);
                JsonObject response = reply(0, "");
                response.addProperty("bool", "1".equals(p(config, "sdk_pay")));
                return response;
            }
            case "/game/combine_sdk/login":
                return combineLogin(q, session);
            case "/game/combine_sdk/pay": {
                JsonObject response = reply(0, "");
                response.addProperty("order_id", newOrder(q).orderId);
                return response;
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

    private JsonObject register(JsonObject q, Session session) {
        String username = p(q, "username");
        if ("1".equals(cfg("register_captcha"))) {
            checkImageCaptcha(session, p(q, "captcha"));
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

    private JsonObject phoneLogin(JsonObject q, Session session) {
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
        Account account = find(phone);
        if (account == null) {
            // A new phone gets an account whose password is the device's encrypted IMEI, the value
            // the client stores for phone logins.
            account = addAccount(phone, AESUtil.encrypt(p(q, "device_imei"), ""), phone, p(q, "device_imei"));
        }
        return loginReply(account, session);
    }

    private JsonObject loginReply(Account account, Session session) {
        session.username = account.username;
        account.token = randomHex(32);
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String adultVerify = cfg("adult_verify").isEmpty() ? "0" : cfg("adult_verify");
        JsonObject user = new JsonObject();
        user.addProperty("username", account.username);
        user.addProperty("uid", String.valueOf(account.uid));
        user.addProperty("token", account.token);
        user.addProperty("timestamp", timestamp);
        user.addProperty("phone", mask(account.phone));
        user.addProperty("bind_phone", account.phone.isEmpty() ? "0" : "1");
        user.addProperty("id_card", mask(account.idCard));
        user.addProperty("openid", account.cp.isEmpty() ? "" : account.username);
        user.addProperty("name", account.name.isEmpty() ? "" : "*" + account.name.substring(1));
        user.addProperty("adult", account.adult);
        user.addProperty("adult_verify", adultVerify);
        user.addProperty("session_id", session.id);
        user.addProperty("pay_amount", String.format(Locale.ROOT, "%.2f", account.payAmount));
        user.addProperty("pay_times", String.valueOf(account.payTimes));
        user.addProperty("ws_port", String.valueOf(wsPort));
        JsonObject credit = new JsonObject();
        credit.addProperty("gold", "0");
        user.add("credit", credit);
        JsonObject response = reply(0, "登录成功");
        response.addProperty("timestamp", timestamp);
        response.addProperty("session_id", session.id);
        response.addProperty("adult_verify", adultVerify);
        response.add("user", user);
        return response;
    }

    private JsonObject getPass(JsonObject q, Session session) {
        String step = p(q, "step");
        if ("0".equals(step)) {
            checkImageCaptcha(session, p(q, "captcha"));
        }
        Account account = find(p(q, "username"));
        JsonObject response = account == null ? reply(1, "账号不存在")
                : account.phone.isEmpty() ? reply(1, "该账号未绑定手机号，请联系客服")
                : "0".equals(step) ? reply(0, "")
                : "1".equals(step) ? sendSms(account.phone)
                : !"2".equals(step) ? reply(1, "参数错误")
                : !takeSms(account.phone, p(q, "code")) ? reply(1, "验证码错误")
                : badPassword(p(q, "password")) ? reply(1, "密码长度为6-20位") : null;
        if (response == null) {
            account.password = p(q, "password");
            return reply(0, "密码重置成功");
        }
        if (response.get("status").getAsInt() == 0) {
            response.addProperty("phone", mask(account.phone));
        }
        response.addProperty("sms_status", "1".equals(step) && response.get("status").getAsInt() == 0 ? "1" : "0");
        return response;
    }

    private JsonObject bindPhone(JsonObject q, Session session) {
        Account account = loggedIn(session);
        String phone = p(q, "phone").isEmpty() ? account.phone : p(q, "phone");
        if (!isPhone(phone)) {
            return reply(1, "手机号格式不正确");
        }
        Account owner = find(phone);
        if (owner != null && owner != account) {
            return reply(1, "该手机号已被绑定");
        }
        if ("1".equals(p(q, "step"))) {
            return sendSms(phone);
        }
        // Changing a bound phone is confirmed by the code sent to the phone bound so far.
        if (!takeSms(account.phone.isEmpty() ? phone : account.phone, p(q, "captcha"))) {
            return reply(1, "验证码错误");
        }
        account.phone = phone;
        return reply(0, "绑定成功");
    }

    private JsonObject certification(JsonObject q, Account account) {
        String name = p(q, "name"), idCard = p(q, "id_card").toUpperCase(Locale.ROOT);
        if (!account.idCard.isEmpty()) {
            return reply(1, "已实名认证");
        }
        if (!name.matches("[\\u4e00-\\u9fa5·]{2,15}")) {
            return reply(1, "请输入正确的姓名");
        }
        Date birth = null;
        // This checks only the 18-character form and that characters 7 to 14 are a real,
        // non-future yyyyMMdd date. The final check digit of the ID number standard is not
        // verified, so any last digit or X passes. For example, the masked sample in mask's
        // comment gives 1990-03-07, which is an adult date.
        if (idCard.matches("\\d{17}[\\dX]")) {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
            format.setLenient(false);
            try {
                birth = format.parse(idCard.substring(6, 14));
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
        account.name = name;
        account.idCard = idCard;
        account.adult = adultDay.getTime().after(new Date()) ? "0" : "1";
        return reply(0, "实名认证成功");
    }

    /** A channel login: the channel's own user id names the account, made on first sight. */
    private JsonObject combineLogin(JsonObject q, Session session) {
        JsonObject data = q.has("data") && q.get("data").isJsonObject() ? q.getAsJsonObject("data") : new JsonObject();
        String channelUid = !p(data, "uid").isEmpty() ? p(data, "uid") : !p(data, "user_id").isEmpty() ? p(data, "user_id") : p(data, "username");
        if (channelUid.isEmpty()) {
            return reply(1, "渠道登录数据无效");
        }
        String username = (p(q, "cp").isEmpty() ? "channel" : p(q, "cp")) + "_" + channelUid;
        Account account = accounts.get(username);
        if (account == null) {
            account = addAccount(username, randomHex(16), "", p(q, "device_imei"));
            account.cp = p(q, "cp");
        }
        JsonObject response = loginReply(account, session).getAsJsonObject("user");
        response.addProperty("status", 0);
        response.addProperty("msg", "登录成功");
        response.addProperty("register_time", String.valueOf(account.created));
        return response;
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
