/*
 * Carries the red packet values from the page to native code. The display values (url, show, pre,
 * money, red_bag_name, role_name, sname) have getters and setters. json, level, zhuanshengLv,
 * red_bag_lv, role_id and game_id only have setters. Every field is a string except json.
 */
package com.ralrirex.mobile.model;

/**
 * Red packet parameters handed over by the page's openRedPacket call (url is its "uri").
 */
public class OpenRadParams {

    /**
     * An int, unlike the other fields; it stays 0 unless setJson is called.
     */
    private int json;
    private String url;
    private String show;
    private String pre;
    private String level;
    private String zhuanshengLv;
    private String red_bag_lv;
    /**
     * Kept as the page's string; nothing here parses it into a number.
     */
    private String money;
    private String role_id;
    private String game_id;
    private String red_bag_name;
    private String role_name;
    private String sname;

    /**
     * Only a setter; the value cannot be read back through this class.
     */
    public void setJson(int json) {
        this.json = json;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public String getPre() {
        return pre;
    }

    public void setPre(String pre) {
        this.pre = pre;
    }

    /**
     * Like the role and game ids below, this value has a setter but no getter.
     */
    public void setLevel(String level) {
        this.level = level;
    }

    public void setZhuanshengLv(String zhuanshengLv) {
        this.zhuanshengLv = zhuanshengLv;
    }

    public void setRed_bag_lv(String red_bag_lv) {
        this.red_bag_lv = red_bag_lv;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getRed_bag_name() {
        return red_bag_name;
    }

    public void setRed_bag_name(String red_bag_name) {
        this.red_bag_name = red_bag_name;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }
}
