/*
 * Carries the account and session details of a logged-in user as plain strings: name, uid, token,
 * session id, registration time, timestamp, payment total, payment count and an adult flag. Each
 * has a getter and a setter, and toString prints them all.
 */
package com.ralrirex.mobile.model;

public class AggregationLoginBean extends BaseBean {

    private String username;
    private String timestamp;
    private String register_time;
    private String token;
    private String uid;
    /**
     * Payment total and count are kept as text like every other field. A caller must parse them
     * before doing arithmetic and must handle null when the value was never set.
     */
    private String pay_amount;
    private String pay_times;
    private String session_id;
    private String adult;

    public String getAdult() {
        return adult;
    }

    public String getPayAmount() {
        return pay_amount;
    }

    public String getPayTimes() {
        return pay_times;
    }

    /**
     * 获取注册时间
     *
     * @return
     */
    public String getRegister_time() {
        return register_time;
    }

    public String getSessionId() {
        return session_id;
    }

    /**
     * 获取时间戳
     *
     * @return
     */
    public String getTimestamp() {
        return timestamp;
    }

    /**
     * 获取当前登录的token
     *
     * @return
     */
    public String getToken() {
        return token;
    }

    /**
     * 获取用户的uid
     *
     * @return
     */
    public String getUid() {
        return uid;
    }

    /**
     * 获取用户的用户名
     *
     * @return
     */
    public String getUsername() {
        return username;
    }

    public void setAdult(String adult) {
        this.adult = adult;
    }

    public void setPay_amount(String pay_amount) {
        this.pay_amount = pay_amount;
    }

    public void setPay_times(String pay_times) {
        this.pay_times = pay_times;
    }

    public void setRegister_time(String register_time) {
        this.register_time = register_time;
    }

    public void setSessionId(String session_id) {
        this.session_id = session_id;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUsername(String username) {
        this.username = username;
    }


    @Override
    public String toString() {
        // Each field is printed in single quotes in declaration order. An unset field prints as
        // 'null', for example username='null', because string concatenation turns null into that
        // text.
        return "AggregationLoginBean{" +
                "username='" + username + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", register_time='" + register_time + '\'' +
                ", token='" + token + '\'' +
                ", uid='" + uid + '\'' +
                ", pay_amount='" + pay_amount + '\'' +
                ", pay_times='" + pay_times + '\'' +
                ", session_id='" + session_id + '\'' +
                ", adult='" + adult + '\'' +
                '}';
    }
}
