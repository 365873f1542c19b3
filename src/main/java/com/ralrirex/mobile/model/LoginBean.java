/*
 * Models a login reply: a top-level timestamp, session id and real-name flag, plus a nested user
 * with identity, verification, payment and socket details. timestamp, session_id and adult_verify
 * appear at both levels. UserBean has setters for exactly those and for adult, so the top-level
 * values can be copied down into the user. Both toString methods leave out the session id, token,
 * phone, id card and name, so logging a bean does not print them.
 */
package com.ralrirex.mobile.model;

/**
 * Reply of /login and of the phone-code login.
 */
public class LoginBean extends BaseBean {

    /**
     * Kept as the string received; nothing here parses it.
     */
    private String timestamp;
    private String session_id;
    private String adult_verify;//是否需要强制实名 1：需要
    /**
     * Null when the reply has no user object; getUser returns it as it is.
     */
    private UserBean user;

    public String getTimestamp() {
        return timestamp;
    }

    public String getSession_id() {
        return session_id;
    }

    public String getAdultVerify() {
        return adult_verify;
    }

    public UserBean getUser() {
        return user;
    }

    @Override
    public String toString() {
        return "LoginBean{" +
                "status=" + getStatus() +
                ", msg='" + getMsg() + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", adult_verify='" + adult_verify + '\'' +
                ", user=" + user +
                '}';
    }

    /**
     * The account itself. Every value is a string, including adult, pay_amount, pay_times and
     * ws_port, so callers parse numbers themselves.
     */
    public static class UserBean {
        private String username;
        private String uid;
        private String token;
        private String timestamp;
        private String phone;
        private String bind_phone;
        private String id_card;
        private String openid;
        private String name;
        private String adult;//是否成年 1：成年 0：未成年
        private String adult_verify;
        private String session_id;
        private String pay_amount;
        private String pay_times;
        /**
         * A string, so code that opens a socket from it must parse it and handle a null or
         * non-numeric value.
         */
        private String ws_port;
        /**
         * Null when the reply has no credit object, so getCredit().getGold() needs a null check
         * first.
         */
        private CreditBean credit;

        public String getUsername() {
            return username;
        }

        public String getUid() {
            return uid;
        }

        public String getToken() {
            return token;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getPhone() {
            return phone;
        }

        public String getBind_phone() {
            return bind_phone;
        }

        public String getId_card() {
            return id_card;
        }

        public String getOpenid() {
            return openid;
        }

        public String getName() {
            return name;
        }

        public String getAdult() {
            return adult;
        }

        public void setAdult(String adult) {
            this.adult = adult;
        }

        public String getAdultVerify() {
            return adult_verify;
        }

        public void setAdultVerify(String adultVerify) {
            this.adult_verify = adultVerify;
        }

        public String getSessionId() {
            return session_id;
        }

        /**
         * Named with an underscore, unlike getSessionId; both use the same session_id field.
         */
        public void setSession_id(String session_id) {
            this.session_id = session_id;
        }

        public String getPayAmount() {
            return pay_amount;
        }

        public String getPayTimes() {
            return pay_times;
        }

        public String getWs_port() {
            return ws_port;
        }

        public CreditBean getCredit() {
            return credit;
        }

        /**
         * Prints only username, uid, adult and ws_port.
         */
        @Override
        public String toString() {
            return "UserBean{" +
                    "username='" + username + '\'' +
                    ", uid='" + uid + '\'' +
                    ", adult='" + adult + '\'' +
                    ", ws_port='" + ws_port + '\'' +
                    '}';
        }

        /**
         * Wraps a single string value; getGold returns null if it was never filled.
         */
        public static class CreditBean {
            private String gold;//积分

            public String getGold() {
                return gold;
            }
        }
    }
}
