/*
 * Holds the client configuration handed to the SDK: a ConfigBean wraps one Config object whose
 * fields are switches, links, contact details, review flags, anti-addiction times, update details
 * and phone-binding settings. Nearly every value is a string, including on/off flags coded as "0"
 * and "1", so callers compare text rather than numbers; only channel_callback is a boolean. Values
 * come in through the setters or through Gson parsing, which the @SerializedName annotation on one
 * field ties the class to. Fields with an initializer keep that value when the data leaves them
 * out, while the rest stay null.
 */
package com.ralrirex.mobile.model;

import com.google.gson.annotations.SerializedName;

public class ConfigBean extends BaseBean {


    /**
     * The whole configuration sits under one nested object, carried in the data as a "config"
     * member. It stays null until it is set or parsed.
     */
    private Config config;

    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    @Override
    public String toString() {
        return "ConfigBean{" +
                "config=" + config +
                '}';
    }

    /**
     * Static, so it can be built on its own without an enclosing ConfigBean. Its implicit
     * no-argument constructor runs the field initializers below.
     */
    public static class Config {


        /**
         * 配置开关
         */
        private String login_swift;//密码与验证码登录方式开关：password为密码登录（默认），code为验证码登陆
        /**
         * Read as the text "0" or "1" and compared with equals. An absent key leaves null here.
         */
        private String buoy;//悬浮球开关0：关 1：开
        private String examining;//审核的版本号

        /**
         * 上报开关
         */
        private boolean channel_callback;//数据上报开关 true开 false关

        /**
         * 积分换红包
         */

        private String red_bag_url;//领取红包跳转链接

        private String backup_app_url;
        private String caict_cn;
        private String wechat_appid;
        private String wechat_mp;
        private String wechat_mp_img;

        /**
         * 客服联系方式
         */

        private String gm_url = "";// 客服地址
        /**
         * The contact fields gm_url, gm_qq and gm_phone start as empty strings, so display code
         * gets "" rather than null when the data omits them. gm_qq_group_key has no initializer
         * and can be null.
         */
        private String gm_qq = "";// 客服QQ
        private String gm_qq_group_key;// 客服QQ群KEY
        private String gm_phone = "";// 客服电话

        /**
         * 官网
         */

        private String game_url = "";// 游戏官网

        /**
         * 广告
         */
        private String notice;//公告
        private String update_url;//更新地址
        private String customize_popup_url = "";//自定义弹窗链接

        /**
         * 游戏接口返回的参数
         */

        //参数  是否绑定手机号   1:是 0:否
        private String bind_cellphone = "";
        //参数  是否强制实名验证   1：强制 0：不管
        private String adult_verify = "";
        //参数  强制实名认证 等级   1：强制 0：不管
        private String force_adult_verify;
        //参数   是否为苹果审核中        0：不是         1：是
        @SerializedName("native")
        private String isnative = "";
        /**
         * is_holiday, is_login and customize_popup default to "0". When the data leaves them out,
         * the code reads the off case: not a holiday, no login prompt on first run and no update
         * box.
         */
        private String is_holiday = "0";//是否为节假日        0：不是         1：是
        private String minigame_url = "";//迷你小游戏地址
        /**
         * The empty default matches the 'not sent' case, so both an omitted key and "" mean
         * reading is allowed. Only "1" forbids it.
         */
        private String ban_sim = "";//是否禁止读取SIM1    1：禁止读取  不传：不禁止读取
        private String user_protocol_switch = "";//用户协议和隐私   0用户协议和隐私关闭   1开启
        /**
         * The codes combine: 3 shows both documents that 1 and 2 show alone. The empty default is
         * acceptable only while user_protocol_switch is not "1".
         */
        private String user_protocol_show = "";//用户协议和隐私      1为用户协议    2为隐私    3为用户协议和隐私条款    (开关打开后此项必填)
        private String is_login = "0";//首次运行是否需要弹出登录  0：不需要  1：需要
        private String show_permission = "";//是否开启权限弹窗        0不启用    1启用
        private String customize_popup = "0";//判断是否需要显示更新框：0:不需要显示更新框   1:需要

        /**
         * 注册接口参数
         */
        private String register_captcha;//注册是否开启验证码        1开启  0关闭

        /**
         * 防沉迷接口参数
         */
        private String kid_online_time;//在线游戏时间
        /**
         * Both anti-addiction times arrive as text with no unit given here. They must be parsed
         * before use and may be null.
         */
        private String kid_ban_time;//禁止游戏时间

        /**
         * 引导页参数
         */
        private String guide_url;//引导页图片资源地址 (由 | 分割)

        /**
         * 更新接口参数
         */
        private String update_switch;//更新开关
        private String update_content;//更新内容
        private String update_imei;
        private String download_url;//下载地址

        /**
         * 绑定手机号参数
         */
        private String bind_cellphone_money;//绑定奖励金额
        /**
         * Like the reward amount, this frequency is text with no default. Parse it and guard
         * against null before using it as a number.
         */
        private String bind_cellphone_frequency;//绑定手机号接口调用频率

        /**
         * channel_callback is a primitive boolean, so a missing key yields false. Reporting is
         * therefore off unless the data turns it on.
         */
        public boolean getChannelCallback() {
            return channel_callback;
        }

        public void setChannelCallback(boolean channel_callback) {
            this.channel_callback = channel_callback;
        }

        /**
         * Accessor names mix camel case and underscores independently of the field names. For
         * example, getUpdateSwitch reads update_switch while setWechat_mp writes wechat_mp, so
         * search by field name when tracing a value.
         */
        public String getUpdateSwitch() {
            return update_switch;
        }

        public void setUpdateSwitch(String update_switch) {
            this.update_switch = update_switch;
        }

        public String getUpdateContent() {
            return update_content;
        }

        public void setUpdateContent(String update_content) {
            this.update_content = update_content;
        }

        public String getUpdateImei() {
            return update_imei;
        }

        public void setUpdateImei(String update_imei) {
            this.update_imei = update_imei;
        }

        public String getDownloadUrl() {
            return download_url;
        }

        public void setDownloadUrl(String download_url) {
            this.download_url = download_url;
        }

        /**
         * The "" default means an absent key reads as neither "1" nor "0". Callers testing for "0"
         * will not match it.
         */
        public String getBind_cellphone() {
            return bind_cellphone;
        }

        public void setBind_cellphone(String bind_cellphone) {
            this.bind_cellphone = bind_cellphone;
        }

        public String getShow_permission() {
            return show_permission;
        }

        public void setShow_permission(String show_permission) {
            this.show_permission = show_permission;
        }

        public String getBackup_app_url() {
            return backup_app_url;
        }

        public void setBackup_app_url(String backup_app_url) {
            this.backup_app_url = backup_app_url;
        }

        public String getCustomize_popup() {
            return customize_popup;
        }

        public void setCustomize_popup(String customize_popup) {
            this.customize_popup = customize_popup;
        }

        public String getCustomize_popup_url() {
            return customize_popup_url;
        }

        public void setCustomize_popup_url(String customize_popup_url) {
            this.customize_popup_url = customize_popup_url;
        }

        /**
         * privacy_protocol_url and user_protocol_url are declared after their accessors. Field
         * placement in a class has no effect on access or parsing, and both stay null when absent.
         */
        public String getPrivacyProtocolUrl() {
            return privacy_protocol_url;
        }

        public void setPrivacyProtocolUrl(String privacy_protocol_url) {
            this.privacy_protocol_url = privacy_protocol_url;
        }

        /**
         * 隐私协议跳转链接
         */
        private String privacy_protocol_url;


        public String getUserProtocolUrl() {
            return user_protocol_url;
        }

        public void setUserProtocolUrl(String user_protocol_url) {
            this.user_protocol_url = user_protocol_url;
        }

        /**
         * 用户协议跳转链接
         */
        private String user_protocol_url;


        public String getWechatMp() {
            return wechat_mp;
        }

        public void setWechat_mp(String wechat_mp) {
            this.wechat_mp = wechat_mp;
        }

        public String getWechatMpImg() {
            return wechat_mp_img;
        }

        public void setWechat_mp_img(String wechat_mp_img) {
            this.wechat_mp_img = wechat_mp_img;
        }

        /**
         * Returns the value stored from the JSON key "native". The field is named isnative because
         * native is a reserved word in Java and cannot name a field.
         */
        public String getNative() {
            return isnative;
        }

        public void setNative(String isnative) {
            this.isnative = isnative;
        }

        public String getIs_holiday() {
            return is_holiday;
        }

        public void setIs_holiday(String is_holiday) {
            this.is_holiday = is_holiday;
        }

        public String getLogin_swift() {
            return login_swift;
        }

        public void setLogin_swift(String login_swift) {
            this.login_swift = login_swift;
        }

        public String getGm_url() {
            return gm_url;
        }

        public void setGm_url(String gm_url) {
            this.gm_url = gm_url;
        }

        public String getGm_qq() {
            return gm_qq;
        }

        public void setGm_qq(String gm_qq) {
            this.gm_qq = gm_qq;
        }

        public String getGm_qq_group_key() {
            return gm_qq_group_key;
        }

        public void setGm_qq_group_key(String gm_qq_group_key) {
            this.gm_qq_group_key = gm_qq_group_key;
        }

        public String getGm_phone() {
            return gm_phone;
        }

        public void setGm_phone(String gm_phone) {
            this.gm_phone = gm_phone;
        }

        public String getGame_url() {
            return game_url;
        }

        public void setGame_url(String game_url) {
            this.game_url = game_url;
        }

        public String getCaict_cn() {
            return caict_cn;
        }

        public void setCaict_cn(String caict_cn) {
            this.caict_cn = caict_cn;
        }

        public String getExamining() {
            return examining;
        }

        public void setExamining(String examining) {
            this.examining = examining;
        }

        public String getMiniGame_url() {
            return minigame_url;
        }

        public void setMiniGame_url(String minigame_url) {
            this.minigame_url = minigame_url;
        }

        public String getUser_protocol_show() {
            return user_protocol_show;
        }

        public void setUser_protocol_show(String user_protocol_show) {
            this.user_protocol_show = user_protocol_show;
        }

        public String getUser_protocol_switch() {
            return user_protocol_switch;
        }

        public void setUser_protocol_switch(String user_protocol_switch) {
            this.user_protocol_switch = user_protocol_switch;
        }

        public String getIs_login() {
            return is_login;
        }

        public void setIs_login(String is_login) {
            this.is_login = is_login;
        }

        public String getAdult_verify() {
            return adult_verify;
        }

        public void setAdult_verify(String adult_verify) {
            this.adult_verify = adult_verify;
        }

        /**
         * adult_verify defaults to "" while force_adult_verify has no initializer. An absent
         * verify level therefore reads as null, and an absent verify switch reads as empty text.
         */
        public String getForceAdultVerify() {
            return force_adult_verify;
        }

        public void setForceAdultVerify(String force_adult_verify) {
            this.force_adult_verify = force_adult_verify;
        }

        public String getRegisterMethod() {
            return register_method;
        }

        public void setRegisterMethod(String register_method) {
            this.register_method = register_method;
        }

        /**
         * Declared below its accessors and without an initializer, so it reads null until it is
         * set or parsed.
         */
        private String register_method;//注册方式

        public String getBuoy() {
            return buoy;
        }

        public void setBuoy(String buoy) {
            this.buoy = buoy;
        }

        public String getKid_online_time() {
            return kid_online_time;
        }

        public void setKid_online_time(String kid_online_time) {
            this.kid_online_time = kid_online_time;
        }

        public String getKid_ban_time() {
            return kid_ban_time;
        }

        public void setKid_ban_time(String kid_ban_time) {
            this.kid_ban_time = kid_ban_time;
        }

        public String getNotice() {
            return notice;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        public String getUpdateUrl() {
            return update_url;
        }

        public void setUpdateUrl(String update_url) {
            this.update_url = update_url;
        }

        /**
         * The value lists image addresses joined by a bar, so "a.png|b.png" gives two entries.
         * String.split takes a regular expression, so split on "\\|" rather than "|" to get them.
         */
        public String getGuide_url() {
            return guide_url;
        }

        public void setGuide_url(String guide_url) {
            this.guide_url = guide_url;
        }

        public String getBindCellphoneMoney() {
            return bind_cellphone_money;
        }

        public void setBind_cellphone_money(String bind_cellphone_money) {
            this.bind_cellphone_money = bind_cellphone_money;
        }

        public String getBindCellphoneFrequency() {
            return bind_cellphone_frequency;
        }

        public void setBind_cellphone_frequency(String bind_cellphone_frequency) {
            this.bind_cellphone_frequency = bind_cellphone_frequency;
        }

        public String getRedBagUrl() {
            return red_bag_url;
        }

        public void setRed_bag_url(String red_bag_url) {
            this.red_bag_url = red_bag_url;
        }

        public String getWechat_appid() {
            return wechat_appid;
        }

        public void setWechat_appid(String wechat_appid) {
            this.wechat_appid = wechat_appid;
        }

        public String getRegister_captcha() {
            return register_captcha;
        }

        public void setRegister_captcha(String register_captcha) {
            this.register_captcha = register_captcha;
        }

        public String getBan_sim() {
            return ban_sim;
        }

        public void setBan_sim(String ban_sim) {
            this.ban_sim = ban_sim;
        }

        /**
         * Prints only seven fields: the first three without quotes and the contact fields with
         * quotes. A default gm_url shows as gm_url='' while an unset buoy shows as buoy=null.
         */
        @Override
        public String toString() {
            return "Config{" +
                    "login_swift=" + login_swift +
                    ", buoy=" + buoy +
                    ", examining=" + examining +
                    ", gm_url='" + gm_url + '\'' +
                    ", gm_qq='" + gm_qq + '\'' +
                    ", gm_phone='" + gm_phone + '\'' +
                    ", game_url='" + game_url + '\'' +
                    '}';
        }
    }


}
